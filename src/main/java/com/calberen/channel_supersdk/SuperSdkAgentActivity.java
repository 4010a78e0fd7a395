/*
 * Hosts the game as a UsdkActivity and forwards Android callbacks to SuperSDKWrapper: lifecycle
 * events, activity and permission results, new intents, back presses and configuration changes. In
 * onCreate the superclass runs first, while every other forwarding override calls the wrapper
 * before the superclass. On destroy the SDK is released before the wrapper's own teardown. The
 * back key goes through the SDK's exit dialog when the SDK supports "exit" and has one; otherwise
 * the agent manager ends the game.
 */
package com.calberen.channel_supersdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fenmetix.libsupersdk.SuperSDK;
import com.fenmetix.libsupersdk.SuperSDKWrapper;
import com.ky.com.usdk.UsdkActivity;
import com.ky.com.usdk.model.AgentAdapter;

public class SuperSdkAgentActivity extends UsdkActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Superclass setup runs before the wrapper receives the context and the saved state.
        super.onCreate(savedInstanceState);
        SuperSDKWrapper.onCreate(getContext(), savedInstanceState);
    }

    @Override
    public void onPause() {
        SuperSDKWrapper.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        SuperSDKWrapper.onResume();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SuperSDKWrapper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        SuperSDKWrapper.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        SuperSDKWrapper.onStop();
        super.onStop();
    }

    @Override
    public void onRestart() {
        SuperSDKWrapper.onRestart();
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        // The SDK is released first, then the wrapper tears down, and only then is the activity
        // destroyed.
        SuperSDK.release();
        SuperSDKWrapper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SuperSDKWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        SuperSDKWrapper.onStart();
        super.onStart();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key uses the SDK's exit only when "exit" is supported and the SDK has its own
        // dialog; both other cases fall back to the manager's exitGame.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SuperSDK.isSupported("exit")) {
                if(SuperSDK.hasExitDialog()) {
                    SuperSDK.call("exit");
                } else {
                    AgentAdapter.manager().exitGame();
                }
            } else {
                AgentAdapter.manager().exitGame();
            }
        }
        // The event still reaches the superclass after exit is started, so the default back-key
        // handling also runs.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The wrapper sees the back press before the superclass's default handling.
     */
    public void onBackPressed() {
        SuperSDKWrapper.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SuperSDKWrapper.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }
}
