/*
 * First step of email login: it takes an address, checks it and the agreement box, and routes to
 * CaptchaFragment with the address under CaptchaFragment.EMAIL_KEY. Other controls leave through
 * the base class or Navigator broadcasts: back and close, the list of all login types, and the
 * contract and privacy pages. The agreement state travels between pages as the string
 * "check_status": loginTypeClick sends it out and withStrMap reads it back in to tick the box.
 */
package com.fenmetix.opensdk.emailcode.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetix.libopensdk.base.AbstractLoginFragment;
import com.fenmetix.libopensdk.bus.Navigator;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.util.ValidTools;
import com.fenmetix.opensdk.plugin.emailcodelogin.R;

import java.util.Map;

public class EmailFragment extends AbstractLoginFragment {
    private ImageView backView;
    private LinearLayout contractContainer;
    private CheckBox checkBox;

    @Override
    public int setRootLayoutId() {
        return R.layout.opensdk_email_login;
    }

    @Override
    public void initView(View view) {
        EditText edit = view.findViewById(R.id.account_id);
        // Returning false leaves the keyboard action to its default handling, so nothing extra
        // happens here.
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        backView = view.findViewById(R.id.back);
        backView.setOnClickListener(v -> onBack());
        Button nextButton = view.findViewById(R.id.ok);
        nextButton.setOnClickListener(v -> captchaPage(edit.getText().toString()));
        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> onClose());
        TextView moreTextView = view.findViewById(R.id.more_login);
        // The agreement counts as accepted when the box is ticked or the agreement row is hidden,
        // and that result is what the next page receives.
        moreTextView.setOnClickListener(v -> loginTypeClick(UIPageType.ALL, !contractNotChecked()));
        contractContainer = view.findViewById(R.id.contract_container);
        checkBox = view.findViewById(R.id.check_contract);
        // The back button, the close button and a pre-ticked agreement follow base-class flags;
        // otherwise the layout's defaults stand.
        if (isShowBackBtn()) {
            backView.setVisibility(View.VISIBLE);
        }
        if (isShowCloseBtn()) {
            close.setVisibility(View.VISIBLE);
        }
        if (isCheckContract()) {
            checkBox.setChecked(true);
        }
        TextView contractView = view.findViewById(R.id.game_contract_view);
        TextView privacyView = view.findViewById(R.id.game_privacy_view);
        contractView.setOnClickListener(v -> displayContract());
        privacyView.setOnClickListener(v -> displayPrivacy());
    }

    @Override
    public void withStrMap(Map<String, String> map) {
        // This only ever ticks the box: "false" or a missing key leaves it as it is, and a call
        // before initView does nothing while checkBox is still null.
        if (map != null) {
            String checked = map.get("check_status");
            if (checkBox != null && "true".equalsIgnoreCase(checked)) {
                checkBox.setChecked(true);
            }
        }
    }

    private void captchaPage(String email) {
        // Checks run in the order empty, format, agreement; the first one to fail shows its toast
        // and nothing is routed.
        if (TextUtils.isEmpty(email)) {
            showToast(getString(R.string.opensdk_email_can_not_be_empty));
            return;
        }
        if (!ValidTools.isValidEmail(email)) {
            showToast(getString(R.string.opensdk_email_format_error));
            return;
        }
        if (contractNotChecked()) {
            showToast(getString(R.string.opensdk_agreement_not_checked));
            return;
        }
        Navigator.INSTANCE.buildEvent().fragment(CaptchaFragment.class).withStr(CaptchaFragment.EMAIL_KEY, email).route();
    }

    private void loginTypeClick(UIPageType pageId, boolean checked) {
        Navigator.INSTANCE.buildEvent()
                .pageId(pageId)
                .withStr("back_button", String.valueOf(true))
                .withStr("check_status", String.valueOf(checked))
                .broadcast();
    }

    private void displayContract() {
        Navigator.INSTANCE.buildEvent()
                .pageId(UIPageType.GAME_CONTRACT).broadcast();
    }

    private void displayPrivacy() {
        Navigator.INSTANCE.buildEvent()
                .pageId(UIPageType.GAME_PRIVACY).broadcast();
    }

    private boolean contractNotChecked() {
        // When the agreement row is hidden no tick is needed, so this returns false whatever the
        // box shows.
        return contractContainer.getVisibility() == View.VISIBLE
                && !checkBox.isChecked();
    }
}
