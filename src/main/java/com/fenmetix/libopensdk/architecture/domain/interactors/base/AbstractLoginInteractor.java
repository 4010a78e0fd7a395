/*
 * Base class for login interactors that call the "open/oauth" endpoint through a
 * ResponseRepository and report a UserResponse to an Interactor.Callback. request posts the
 * parameters the caller supplies, while refreshToken sends a GET built from a stored User's
 * open_id and token. Both treat an "ok" status as success, turn any other status into an ErrorUtil
 * response error, and pass transport errors straight through. Each success goes through
 * responseOk, which uses the shared Handler to hold it back until DELAY_TIME ms have passed since
 * the request started. Failures are never delayed.
 */
package com.fenmetix.libopensdk.architecture.domain.interactors.base;

import android.os.Handler;

import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.model.UserExtra;
import com.fenmetix.libopensdk.model.UserResponse;
import com.fenmetix.libopensdk.repository.dao.User;
import com.fenmetix.libopensdk.util.ErrorUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractLoginInteractor extends AbstractInteractor {


    /**
     * The one repository that both request and refreshToken send through.
     */
    private ResponseRepository responseRepository;

    /**
     * The minimum time in milliseconds between the start of a request and delivery of its success;
     * failures are not held back.
     */
    public static final int DELAY_TIME = 2000;

    /**
     * new Handler() binds to the Looper of the constructing thread, so the interactor must be
     * built on a thread that has a Looper, and delayed successes run on that thread.
     */
    private Handler handler;

    public AbstractLoginInteractor(Executor executor, MainThread mainThread, ResponseRepository responseRepository) {
        super(executor, mainThread);
        this.responseRepository = responseRepository;
        this.handler = new Handler();
    }

    @Override
    public void run() {
    }


    /**
     * pageId is stamped onto the response only when the status is "ok". The status check ignores
     * case, so "OK" also succeeds, and a null status fails.
     */
    protected void request(final UIPageType pageId, Map<String, Object> params, final Interactor.Callback<UserResponse> callback) {
        // The clock starts before the post, so network time counts toward DELAY_TIME.
        long startTime = System.currentTimeMillis();
        responseRepository.doPost("open/oauth", params, new ConnectApi.Callback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse userResponse) {
                if ("ok".equalsIgnoreCase(userResponse.getStatus())) {
                    userResponse.setPageId(pageId);
                    responseOk(callback, userResponse, startTime);
                } else {
                    callback.fail(ErrorUtil.INSTANCE.responseError(userResponse.getErrorMsg()));
                }
            }

            @Override
            public void onFail(ApiError error) {
                callback.fail(error);
            }
        }, new UserHandler());
    }

    /**
     * refresh user token
     *
     * @param user model
     * @param callback callback
     */
    protected void refreshToken(final User user, final Interactor.Callback<UserResponse> callback) {
        long startTime = System.currentTimeMillis();
        // Only open_id and token are sent from here; ApiClient adds the SDK-wide fields before
        // encrypting.
        Map<String, Object> params = new HashMap<>();
        params.put("open_id", user.getOpenId());
        params.put("token", user.getToken());
        responseRepository.doGet("open/oauth", params, new ConnectApi.Callback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse userRes) {
                // The page id and the default extra are applied before the status check, so both
                // are set even when the status is not "ok" (a refusal may come without a user).
                userRes.setPageId(user.getPageId());
                if (userRes.getUser() != null && userRes.getUser().getExtra() == null) {
                    UserExtra extra = new UserExtra(user.getName());
                    userRes.getUser().setExtra(extra);
                }
                // Unlike request, this comparison is case-sensitive, so "OK" is treated as a
                // failure here.
                if ("ok".equals(userRes.getStatus())) {
                    responseOk(callback, userRes, startTime);
                } else {
                    callback.fail(ErrorUtil.INSTANCE.responseError(userRes.getErrorMsg()));
                }
            }

            @Override
            public void onFail(ApiError error) {
                callback.fail(error);
            }
        }, new UserHandler());
    }


    // Delivers the result no earlier than DELAY_TIME ms after the request started
    private void responseOk(final Interactor.Callback<UserResponse> callback, final UserResponse userRes, long startTime) {
        // Example: a response that arrives 500 ms after the start is posted with a 1500 ms delay,
        // while one that arrives after 2300 ms is delivered at once on the current thread.
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost >= DELAY_TIME) {
            callback.success(userRes);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.success(userRes);
                }
            }, DELAY_TIME - timeCost);
        }
    }
}
