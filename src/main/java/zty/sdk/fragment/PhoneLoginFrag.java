/*
 * Phone-number entry screen of the login flow: it checks for an 11-character number and a ticked
 * agreement box, then hands the number to VerificationCodeFrag. initView wires every control once
 * the activity exists. onStart then copies isAgreedAgreement onto the checkbox, so a choice made
 * in the agreement screen shows up on return. The other buttons switch to account login, username
 * registration, quick registration, or the agreement and privacy pages through startFragment. The
 * back key is routed through goback.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

/**
 * 描述：手机注册
 */
public class PhoneLoginFrag extends BaseFragment implements LoginActivity.LKeyListener {
    private EditText regist_phnum_et;
    private CheckBox checkBox;
    private ImageView phonedelete;
    /**
     * Set by the AgreementFrag callbacks opened from checkBox_click and copied to the checkbox in
     * onStart; it starts false, so the box is unchecked on first show.
     */
    private boolean isAgreedAgreement = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "f_phone_login"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // checkBox is looked up in initView, which runs from onActivityCreated before onStart, so
        // it is already assigned here.
        checkBox.setChecked(isAgreedAgreement);
    }

    public void initView() {
        ImageView logo = (ImageView) findViewById(Helper.getResId(activity, "img_mz_logo"));
        // An is_logo value of "1" hides the logo; any other value leaves it shown.
        if (sdk.is_logo.equals("1")) {
            logo.setVisibility(View.GONE);
        }

        regist_phnum_et = (EditText) findViewById(R.id.regist_phnum_et);
        regist_phnum_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Util_G.debug_i("LINILQTEST", "beforeTextChanged");
                // This runs before the edit lands, so it sees the old text; afterTextChanged
                // repeats the check on the new text, and that result is the one that sticks.
                if (StringUtil.isEmpty(regist_phnum_et.getText().toString())) {
                    phonedelete.setVisibility(View.GONE);
                } else {
                    phonedelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Util_G.debug_i("LINILQTEST", "afterTextChanged");
                if (StringUtil.isEmpty(regist_phnum_et.getText().toString())) {
                    phonedelete.setVisibility(View.GONE);
                } else {
                    phonedelete.setVisibility(View.VISIBLE);
                }
            }
        });
        phonedelete = (ImageView) findViewById(R.id.phoneregist_delete_iv);
        // The icon starts INVISIBLE and keeps its layout space, while the watcher uses GONE for
        // empty text, so the layout can shift after the first edit empties the field.
        phonedelete.setVisibility(View.INVISIBLE);
        phonedelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers the watcher, which hides this icon again.
                regist_phnum_et.setText("");
            }
        });

        findViewById(R.id.checkBox_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement opens in AGREE_BUTTON mode, whose buttons report back through
                // okCallback and cancelCallback; these only set the flag, and the checkbox picks
                // it up in onStart.
                AgreementFrag agreementFrag = new AgreementFrag();
                agreementFrag.uiType = AgreementFrag.UIType.AGREE_BUTTON;
                agreementFrag.okCallback = new DialogUtil.DialogCallBack() {
                    @Override
                    public void callBack() {
                        isAgreedAgreement = true;
                    }
                };
                agreementFrag.cancelCallback = new DialogUtil.DialogCallBack() {
                    @Override
                    public void callBack() {
                        isAgreedAgreement = false;
                    }
                };
                startFragment(agreementFrag);
            }
        });

        checkBox = (CheckBox) findViewById(R.id.checkBox);
        findViewById(R.id.regist_bt).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String phnum = regist_phnum_et.getText().toString().trim();
                // Only the length is checked after trimming: "13800000000" passes, but "138 0000
                // 0000" is 13 characters and is rejected; digits are not verified.
                if (StringUtil.isEmpty(phnum) || phnum.length() != 11) {
                    sdk.makeToast("请输入正确格式的手机号码");
                    return;
                }


                // The number check runs first, so a bad number shows its toast even when the
                // agreement is unchecked.
                if (!checkBox.isChecked()) {
                    sdk.makeToast(getString(R.string.please_agree_user_agreement));
                    return;
                }

                VerificationCodeFrag vcodeFrag = new VerificationCodeFrag();
                vcodeFrag.phnum = phnum;
                startFragment(vcodeFrag);
            }
        });
        findViewById(R.id.yhxy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops any queued what=10 message on the shared handler before this screen is
                // left.
                if (handler.hasMessages(10)) {
                    handler.removeMessages(10);
                }
                startFragment(new AgreementFrag());
            }
        });

        findViewById(R.id.ysxy_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (handler.hasMessages(10)) {
                    handler.removeMessages(10);
                }
                startFragment(new PrivacyFrag());

            }
        });

        // A flag of "0" hides quick registration and its spacer; any other value wires the button
        // to quickRegister.
        if (sdk.is_showOtherRegist.equals("0")) {
            findViewById(R.id.quick_regist_btn).setVisibility(View.GONE);
            findViewById(R.id.quick_regist_space).setVisibility(View.GONE);
        } else {
            findViewById(R.id.quick_regist_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quickRegister();
                }
            });
        }
        // The back arrow is hidden but keeps its space; leaving goes through the other buttons or
        // the back key.
        findViewById(Helper.getResId(activity, "back")).setVisibility(View.INVISIBLE);
        View v = findViewById(R.id.account_login_btn);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoginFrag loginFrag = new LoginFrag();
                // Message 1 is queued on the new fragment's handler before it is started; its
                // effect is defined by LoginFrag.
                loginFrag.handler.sendEmptyMessage(1);
                startFragment(loginFrag);

            }
        });
        v = findViewById(R.id.user_name_regist_btn);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RegistFrag registFrag = new RegistFrag();
                startFragment(registFrag);

            }
        });
    }


    /**
     * Requires the agreement checkbox. It then resets the shared sdk.info to type 0 with null
     * username and password before opening LoginUitlFrag, so no earlier credentials carry over.
     */
    private void quickRegister() {
        if (!checkBox.isChecked()) {
            sdk.makeToast(getString(R.string.please_agree_user_agreement));
            return;
        }
        sdk.info.setType(0);
        sdk.info.setPsdStr(null);
        sdk.info.setUsnStr(null);
        startFragment(new LoginUitlFrag());
    }


    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        // The back key delegates to goback, and the method returns false whether or not the key
        // was back.
        if (KeyCode == KeyEvent.KEYCODE_BACK)
            goback();
        return false;
    }

    public void goback() {

    }

}
