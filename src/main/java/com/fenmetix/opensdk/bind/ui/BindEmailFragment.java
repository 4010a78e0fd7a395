/*
 * First screen of email binding: it takes an address, checks it, and routes to the code-entry
 * screen. The send button reads the text field and runs captchaPage. That method rejects an empty
 * or malformed address with a toast. Otherwise it navigates to CaptchaLoginFragment with the
 * address under EMAIL_KEY plus this fragment's object map, which carries the "info" login result
 * on. The close button marks that result as not needing binding and reports a cancel through the
 * bridge.
 */
package com.fenmetix.opensdk.bind.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenmetix.libopensdk.base.AbstractLoginFragment;
import com.fenmetix.libopensdk.bus.Navigator;
import com.fenmetix.libopensdk.model.UserResponse;
import com.fenmetix.libopensdk.util.ValidTools;
import com.fenmetix.opensdk.plugin.loginBind.R;

public class BindEmailFragment extends AbstractLoginFragment {
    @Override
    public int setRootLayoutId() {
        return R.layout.opensdk_bind_email;
    }

    @Override
    public void initView(View view) {
        EditText emailView = view.findViewById(R.id.account_id);
        // Returning false leaves the keyboard action to default handling, so pressing it does not
        // submit.
        emailView.setOnEditorActionListener((v, actionId, event) -> false);
        ImageView backView = view.findViewById(R.id.back);
        backView.setOnClickListener(v -> onBack());
        Button sendView = view.findViewById(R.id.sure);
        sendView.setOnClickListener(v -> captchaPage(emailView.getText().toString()));
        ImageView closeView = view.findViewById(R.id.close);
        closeView.setOnClickListener(v -> onCancelBind());

        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between modes.
        if (isShowBackBtn()) {
            backView.setVisibility(View.VISIBLE);
        }else {
            backView.setVisibility(View.INVISIBLE);
        }

        if (isShowCloseBtn()) {
            closeView.setVisibility(View.VISIBLE);
        }else {
            closeView.setVisibility(View.INVISIBLE);
        }

    }

    private void captchaPage(String emailParam) {
        if (TextUtils.isEmpty(emailParam)) {
            showToast(getString(R.string.opensdk_email_can_not_be_empty));
            return;
        }

        if (!ValidTools.isValidEmail(emailParam)) {
            showToast(getString(R.string.opensdk_email_format_error));
            return;
        }
        // CaptchaLoginFragment reads "info" from its params when binding, so the forwarded map
        // must still contain it.
        Navigator.INSTANCE.buildEvent()
                .fragment(CaptchaLoginFragment.class)
                .withStr(CaptchaLoginFragment.EMAIL_KEY, emailParam)
                .withAnyMap(getObjMap())
                .route();
    }

    private void onCancelBind() {
        // The "info" param is expected to be a UserResponse, and the cast fails otherwise. Its
        // needBind is set to 0 before the cancel is reported.
        UserResponse userResponse = (UserResponse) getObjFromParams("info");
        userResponse.setNeedBind(0);
        getBridge().bindCancel(userResponse);
    }
}
