/*
 * The login form as type 3: the phone number fills the disabled name field, and the SMS code goes
 * in the password field.
 */
package zty.sdk.fragment;

import android.os.Bundle;

import zty.sdk.game.GameSDK;

/**
 * 描述：手机验证码登录; asks the server to text a code to phnum when opened.
 */
public class VerificationCodeFrag extends LoginFrag {
	/**
	 * Must be set before the fragment is added; onCreate sends it and the form shows it.
	 */
	public String phnum;

	public VerificationCodeFrag() {
		type = 3;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No listener, so the answer, even a failure, is dropped.
		GameSDK.post(activity, "sms", null, "phone", phnum);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		usnEdit.setText(phnum);
		usnEdit.setEnabled(false);
		psdEdit.setHint("请输入验证码");
	}
}
