/*
 * Checks three SuperSDK rules under Robolectric: how EncryptUtil.generateSign builds a request
 * sign, which error_no SuperSDK.pay reports for each refused order, and that
 * HttpManager.doSubmitRequest asks again when an answer breaks off inside its body. The pay test
 * works through the DataManager and PaySDKCallback singletons, so it sets the main activity and
 * the listener first and clears the user info at the end.
 */
package com.fenmetix.libsupersdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fenmetix.libsupersdk.asdk.PaySDKCallback;
import com.fenmetix.libsupersdk.constants.PayAction;
import com.fenmetix.libsupersdk.manager.HttpManager;
import com.fenmetix.libsupersdk.manager.i.IHttpListener;
import com.fenmetix.libsupersdk.manager.AntiAddictionManager;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.StatusManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.SSDKPayInfo;
import com.fenmetix.libsupersdk.model.UserInfo;
import com.fenmetix.libsupersdk.util.EncryptUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The request sign and the checks SuperSDK makes before a payment. */
@RunWith(RobolectricTestRunner.class)
public class SuperSDKRulesTest {

    @Test
    public void signIsMd5OfSortedBase64PairsBetweenTheKey() {
        // The sign entry must be left out and a null value still adds its key with an empty value,
        // which is why the expected input has no sign pair and ends with c= just before the key.
        Map<String, String> content = new HashMap<>();
        content.put("b", "2");
        content.put("a", "x y");
        content.put("sign", "left out");
        content.put("c", null);
        // md5("K" + "a=eCB5" + "b=Mg==" + "c=" + "K")
        assertEquals("a6c3ff34f7c64b3d7eef812b4a94044e", EncryptUtil.generateSign(content, "K"));
    }

    @Test
    public void payChecksFailWithTheirCodes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataManager.getInstance().setMainActivity(activity);
        final List<String> results = new ArrayList<>();
        // Every result must carry the PAY_FAIL action; the raw result strings are kept in arrival
        // order so payFailCode can take them one at a time.
        PaySDKCallback.getInstance().setSDKListener((action, result) -> {
            assertEquals(PayAction.PAY_FAIL.actionCode, action);
            results.add(result);
        });

        AntiAddictionManager.getInstance().stopHeart();
        DataManager.getInstance().setUserInfo(null);
        assertEquals(10001, payFailCode(pay("100001", "1", "cp1"), results));

        // AResData is subclassed with an empty body so it can be built here; the supersdk_uid it
        // carries is what later orders are compared with, so an empty uid gives 10012 and a
        // different uid gives 10013.
        AResData verified = new AResData() {
        };
        verified.ok();
        verified.setData("supersdk_uid", "100001");
        DataManager.getInstance().setUserInfo(new UserInfo(verified));
        assertEquals(10012, payFailCode(pay("", "1", "cp1"), results));
        assertEquals(10013, payFailCode(pay("100002", "1", "cp1"), results));
        // A grade that is not a number and a cp order id of 31 characters both give 3002.
        assertEquals(3002, payFailCode(pay("100001", "ten", "cp1"), results));
        assertEquals(3002, payFailCode(pay("100001", "1", "0123456789012345678901234567890"), results));
        DataManager.getInstance().setUserInfo(null);
    }

    @Test
    public void anAnswerCutOffMidBodyIsAskedForAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            // The first answer breaks off inside its body; the second comes whole.
            for (String body : new String[]{"20\r\n{\"status\":", "c\r\n{\"status\":1}\r\n0\r\n\r\n"}) {
                try (Socket s = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                    }
                    s.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n" + body)
                            .getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // accept fails once server.close runs at the end of the test, and that ends
                    // this thread.
                    return;
                }
            }
        }).start();
        final String[] answer = new String[1];
        HttpManager.doSubmitRequest(activity, "http://127.0.0.1:" + server.getLocalPort() + "/", new HashMap<>(), null,
                new IHttpListener() {
                    @Override
                    public void onResponse(String response) {
                        // String.valueOf turns a null response into the text null, so a null
                        // answer also ends the wait loop and then fails the assertion.
                        answer[0] = String.valueOf(response);
                    }

                    @Override
                    public void onCancelled() {
                    }
                });
        // Polls for up to 15 seconds, idling the main looper each round so a listener call queued
        // there can run.
        long end = System.currentTimeMillis() + 15000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        server.close();
        assertEquals("{\"status\":1}", answer[0]);
    }

    private static SSDKPayInfo pay(String uid, String roleGrade, String cpOrderId) {
        SSDKPayInfo info = new SSDKPayInfo();
        info.setUid(uid);
        info.setRoleGrade(roleGrade);
        info.setCpOrderId(cpOrderId);
        // Unlocked before each call so every order in a test starts from the same paying status.
        StatusManager.unlockPayingStatus();
        SuperSDK.pay(info);
        return info;
    }

    /**
     * Exactly one result must arrive per order; removing it leaves the list empty for the next
     * check, and the code comes from data.error_no in the JSON result.
     */
    private static int payFailCode(SSDKPayInfo info, List<String> results) throws Exception {
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        return new JSONObject(results.remove(0)).getJSONObject("data").getInt("error_no");
    }
}
