/*
 * Phone-number entry page that leads to the code page. The OK button checks the number, checking
 * only that it is not empty and is exactly 11 digits whatever country is chosen, and checks the
 * agreement box when the agreement area is visible. It then routes to CaptchaLoginFragment with
 * the number and the chosen country code. A popup list built from the shared country list lets the
 * user change the country code. Button visibility and the checkbox state come from the arguments
 * when the view is built, and withStrMap can update them later. The agreement and privacy links,
 * and the switch to other login types, are sent as navigation events instead of being handled
 * here.
 */
package com.fenmetix.opensdk.phone.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.base.AbstractLoginFragment;
import com.fenmetix.libopensdk.bus.Navigator;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.repository.Country;
import com.fenmetix.libopensdk.repository.InitConfigRepository;
import com.fenmetix.libopensdk.util.AndroidUtil;
import com.fenmetix.opensdk.phone.ui.CountryRecyclerViewAdapter;
import com.fenmetix.opensdk.plugin.phonelogin.R;

import java.util.List;
import java.util.Map;

public class MobileLoginFragment extends AbstractLoginFragment {
    /**
     * Defaults to "CN" until a country is picked from the popup; this value is sent to the code
     * page.
     */
    private String countryCode = "CN";
    private CountryRecyclerViewAdapter adapter;
    private TextView countryNumberView;
    private PopupWindow popupWindow;

    private CheckBox checkBox;
    private LinearLayout contractContainer;
    private ImageView backView;

    @Override
    public int setRootLayoutId() {
        return R.layout.opensdk_phone_login;
    }

    @Override
    public void initView(View rootView) {
        // The popup is built once per view from the country list as it is at that moment.
        // Selections later look up the same repository by position.
        popupWindow = initPopUpWindow(requireActivity(),
                InitConfigRepository.INSTANCE.getCountryList());

        final EditText mobileView = rootView.findViewById(R.id.account_id);
        // Returning false leaves every editor action, such as the keyboard's done key, to the
        // default handling.
        mobileView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        backView = rootView.findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileLoginFragment.this.onBack();
            }
        });
        final LinearLayout accountFrameView = rootView.findViewById(R.id.account_input_frame);
        LinearLayout countryCodeView = rootView.findViewById(R.id.country_code_view);
        countryCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreAccount(accountFrameView);
            }
        });

        countryNumberView = rootView.findViewById(R.id.country_code);

        Button okButton = rootView.findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read at click time, so whatever is typed when OK is pressed is
                // what gets validated.
                String account = mobileView.getText().toString();
                captchaPage(account);
            }
        });

        ImageView close = rootView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileLoginFragment.this.onClose();
            }
        });

        TextView moreLogin = rootView.findViewById(R.id.more_login);
        moreLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换到其他登录方式
                MobileLoginFragment.this.loginTypeClick(UIPageType.ALL,
                        !contractNotChecked());
            }
        });

        contractContainer = rootView.findViewById(R.id.contract_container);
        checkBox = rootView.findViewById(R.id.check_contract);

        Bundle bundle = getArguments();
        // Without arguments the layout's defaults stand. With arguments, a missing key counts as
        // "true"; any value other than a case-insensitive "true", including null, hides the
        // button.
        if (bundle != null) {
            String backText = "true";
            if (bundle.containsKey("back_button")) {
                backText = bundle.getString("back_button");
            }
            String closeText = "true";
            if (bundle.containsKey("close_button")) {
                closeText = bundle.getString("close_button");
            }

            if (Boolean.parseBoolean(backText)) {
                backView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the header layout does
                // not shift.
                backView.setVisibility(View.INVISIBLE);
            }

            if (Boolean.parseBoolean(closeText)) {
                close.setVisibility(View.VISIBLE);
            } else {
                close.setVisibility(View.INVISIBLE);
            }

            // The checkbox is only changed when the key is present; otherwise it keeps its layout
            // state.
            if (bundle.containsKey("check_status")) {
                String status = bundle.getString("check_status");
                checkBox.setChecked(Boolean.parseBoolean(status));
            }
        }

        TextView contractView = rootView.findViewById(R.id.game_contract_view);
        TextView privacyView = rootView.findViewById(R.id.game_privacy_view);
        contractView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayContract();
            }
        });
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayPrivacy();
            }
        });

    }

    @Override
    public void withStrMap(Map<String, String> data) {
        // Data that arrives before the view is set up finds these fields null and is ignored. Only
        // check_status and back_button are handled here, not close_button.
        if (checkBox != null && data != null) {
            if (data.containsKey("check_status")) {
                String status = data.get("check_status");
                checkBox.setChecked(Boolean.parseBoolean(status));
            }
        }
        if (backView != null && data != null) {
            if (data.containsKey("back_button")) {
                String backText = data.get("back_button");
                if (Boolean.parseBoolean(backText)) {
                    backView.setVisibility(View.VISIBLE);
                } else {
                    backView.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * 验证码登录页面
     */
    private void captchaPage(String account) {
        //账号为空
        if (TextUtils.isEmpty(account)) {
            showToast(getString(R.string.opensdk_mobile_can_not_be_empty));
            return;
        }
        //账号格式错误
        //号码须为11位纯数字
        if (!TextUtils.isDigitsOnly(account) || account.length() != 11) {
            showToast(getString(R.string.opensdk_mobile_format_error));
            return;
        }
        //未勾选协议
        if (contractNotChecked()) {
            showToast(getString(R.string.opensdk_agreement_not_checked));
            return;
        }
        //发送验证码
        Navigator.INSTANCE.buildEvent()
                .fragment(CaptchaLoginFragment.class)
                .withStr(CaptchaLoginFragment.MOBILE_KEY, account)
                .withStr(CaptchaLoginFragment.COUNTRY_KEY, countryCode)
                .route();

    }

    /**
     * 点击账号框更多
     *
     * @param anchorView 下拉框
     */
    private void showMoreAccount(final View anchorView) {
        // A null anchor makes the tap do nothing rather than crash.
        if (anchorView == null) {
            return;
        }

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        View view = popupWindow.getContentView();
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED
        ));
        // The list drops down below the account input frame, not below the country-code view that
        // was tapped.
        popupWindow.showAsDropDown(anchorView);
    }

    private PopupWindow initPopUpWindow(Activity context, List<Country> data) {
        LayoutInflater inflater = context.getLayoutInflater();
        // The layout and the list id are resolved by name at runtime through AndroidUtil, not
        // through the generated R class.
        @SuppressLint("InflateParams") View layout = inflater.inflate(AndroidUtil
                .getLayoutIdentifier(context, "opensdk_country_code_window"), null);

        RecyclerView recyclerView = layout.findViewById(AndroidUtil
                .getIdentifier(context, "country_list"));
        adapter = new CountryRecyclerViewAdapter(context, data, new CountryRecyclerViewAdapter.Callback() {
            @Override
            public void onClick(int position) {
                // The adapter was filled from getCountryList, so a tapped position maps to the
                // same index in getCountryByIndex. The popup closes after each pick.
                MobileLoginFragment.this.onSelectCountryCode(position);
                popupWindow.dismiss();
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        PopupWindow popup = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        // Being focusable and having a background drawable let the popup take touches and key
        // events and close on touches outside it.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0x033ff000));
        return popup;
    }

    /**
     * 选择国家代码
     *
     * @param position 位置
     */
    private void onSelectCountryCode(int position) {
        Country country = InitConfigRepository.INSTANCE.getCountryByIndex(position);
        // Both the shown dialing number and the stored country code change together, so the label
        // and the value sent onward stay matched.
        countryNumberView.setText(country.getNumber());
        countryCode = country.getCode();
    }


    /**
     * 登录类型点击
     */

    private void loginTypeClick(UIPageType type, boolean checked) {
        // When this page was opened from the quick page, an event is sent to the target page
        // carrying the agreement state; otherwise the user simply goes back.
        if (getPreviousPage() == UIPageType.QUICK) {
            Navigator.INSTANCE.buildEvent()
                    .pageId(type)
                    .withStr("check_status", String.valueOf(checked))
                    .broadcast();
        } else {
            onBack();
        }
    }

    private void displayContract() {
        Navigator.INSTANCE.buildEvent()
                .pageId(UIPageType.GAME_CONTRACT)
                .broadcast();
    }

    private void displayPrivacy() {
        Navigator.INSTANCE.buildEvent()
                .pageId(UIPageType.GAME_PRIVACY)
                .broadcast();
    }

    private boolean contractNotChecked() {
        // A hidden agreement area means no agreement is required, so only a visible, unticked box
        // blocks progress.
        return contractContainer.getVisibility() == View.VISIBLE && !checkBox.isChecked();
    }
}
