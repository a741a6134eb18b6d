/*
 * Collects a name and password, stores them with this screen's type in sdk.info and pushes
 * LoginUitlFrag, which sends them. Subclasses change only the type and details of the form.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import zty.sdk.R;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;

/**
 * 描述：账号登录 (type 1); RegistFrag and VerificationCodeFrag send the same form as another type.
 */
public class LoginFrag extends BaseFragment {
	/**
	 * Subclasses assign it in their constructors, which run before onActivityCreated reads it for
	 * the button text.
	 */
	protected int type = 1;
	protected EditText usnEdit;
	protected EditText psdEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "f_login"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		usnEdit = (EditText) findViewById(R.id.usn_et);
		psdEdit = (EditText) findViewById(R.id.psd_et);
		Button loginBtn = (Button) findViewById(R.id.login_btn);
		// Only type 2 reads as register; types 1 and 3 keep the login text.
		loginBtn.setText(type == 2 ? "注册" : "登录");
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		// Trimmed, so input of spaces only counts as empty below.
		String usn = usnEdit.getText().toString().trim();
		String psd = psdEdit.getText().toString().trim();
		if (StringUtil.isEmpty(usn) || StringUtil.isEmpty(psd)) {
			sdk.makeToast("请填写完整");
			return;
		}
		// The type travels with the form, so one request can carry an account login, a register or
		// a code login.
		sdk.info.setType(type);
		sdk.info.setUsnStr(usn);
		sdk.info.setPsdStr(psd);
		startFragment(new LoginUitlFrag());
	}
}
