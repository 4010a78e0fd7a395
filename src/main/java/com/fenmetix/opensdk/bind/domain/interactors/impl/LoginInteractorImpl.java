/*
 * Binds an email address to an account that signed in through a third party, using the code that
 * was emailed. bindEmail builds form parameters from the address, the code, and the open id and
 * token taken from the third-party login result. It posts them to "open/oauth/binding", where a
 * UserHandler parses the reply. On an "ok" status it carries the page id and nickname over from
 * the original login before handing the new response to the callback. The repository goes to the
 * superclass and is also kept here for this call.
 */
package com.fenmetix.opensdk.bind.domain.interactors.impl;

import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractLoginInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.model.UserExtra;
import com.fenmetix.libopensdk.model.UserResponse;
import com.fenmetix.libopensdk.util.ErrorUtil;
import com.fenmetix.opensdk.bind.domain.interactors.LoginInteractor;

import java.util.HashMap;
import java.util.Map;

public class LoginInteractorImpl extends AbstractLoginInteractor implements LoginInteractor {


    private ResponseRepository responseRepo;


    public LoginInteractorImpl(Executor threadExecutor,
                               MainThread mainThread,
                               ResponseRepository repo) {
        super(threadExecutor, mainThread,repo);
        responseRepo = repo;
    }



    @Override
    public void bindEmail(String email, String captcha, String deviceId, final UserResponse thirdPartyLogin,
                          final Interactor.Callback<UserResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("oauth_type", "EmailCode");
        params.put("username", email);
        params.put("target", "check_bind_mail");
        // thirdPartyLogin must hold a user with open info. Its open id and token identify the
        // third-party session being bound.
        params.put("open_id",thirdPartyLogin.getUser().getOpenInfo().getOpenId());
        params.put("token", thirdPartyLogin.getUser().getOpenInfo().getToken());
        params.put("security",captcha);
        responseRepo.doPost("open/oauth/binding", params, new
                ConnectApi.Callback<UserResponse>(){
            @Override
            public void onSuccess(final UserResponse response) {
                // The status check ignores case, so both "ok" and "OK" succeed.
                if ("ok".equalsIgnoreCase(response.getStatus())) {
                    // The binding reply is given the original login's page id. Its extra is then
                    // replaced with a new UserExtra built only from the third-party nickname.
                    response.setPageId(thirdPartyLogin.getPageId());
                    UserExtra userExtra = new UserExtra(thirdPartyLogin.getUser().getExtra().getNickname());
                    response.getUser().setExtra(userExtra);
                    callback.success(response);
                }else {
                    // Status failures are rebuilt from the reply's error message, while transport
                    // failures below are passed through unchanged.
                    callback.fail(ErrorUtil.INSTANCE.responseError(response.getErrorMsg()));
                }
            }

            @Override
            public void onFail(ApiError error) {
                callback.fail(error);
            }
        },new UserHandler());
    }
}
