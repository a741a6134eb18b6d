/*
 * Walks each login path through the SDK screens: the phone form and its agreement checks, SMS code
 * login, account register and login, the invitation code gate, closing, and switching account.
 */
package com.velsatec.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.fragment.AgreementFrag;
import zty.sdk.fragment.InvitationCodeFrag;
import zty.sdk.fragment.LoginFrag;
import zty.sdk.fragment.PhoneLoginFrag;
import zty.sdk.fragment.PrivacyFrag;

/** The login paths of the SDK's screens, through the helper as the game calls it. */
public class LoginTest extends SdkTest {

	@Test
	public void phoneFormChecksNumberAndAgreement() throws Exception {
		start();
		LoginActivity login = login();
		// Ten digits fail the format check with a toast.
		type(login, R.id.regist_phnum_et, "1380013800");
		click(login, R.id.regist_bt);
		assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());

		type(login, R.id.regist_phnum_et, "13800138000");
		// The agreement link opens AgreementFrag with OK and cancel; cancel leaves the box
		// unchecked, so the form refuses to go on.
		click(login, R.id.checkBox_click);
		assertTrue(current(login) instanceof AgreementFrag);
		click(login, R.id.cancel);
		assertFalse(((CheckBox) login.findViewById(R.id.checkBox)).isChecked());
		click(login, R.id.regist_bt);
		assertEquals(login.getString(R.string.please_agree_user_agreement), ShadowToast.getTextOfLatestToast());

		click(login, R.id.yhxy_tv);
		// Opened from the text link, the agreement shows no buttons, as in NORMAL mode.
		assertEquals(View.GONE, login.findViewById(R.id.btn_layout).getVisibility());
		click(login, R.id.back);
		click(login, R.id.ysxy_tv);
		assertTrue(current(login) instanceof PrivacyFrag);
		// The privacy page's URL carries the manifest's game id.
		assertEquals("https://www.vendor.example/site/privacy.html?game_id=1001",
				shadowOf((WebView) login.findViewById(R.id.webView1)).getLastLoadedUrl());
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// popBackStack is asynchronous, so the looper must idle before the current screen is
		// checked.
		shadowOf(getMainLooper()).idle();
		assertTrue(current(login) instanceof PhoneLoginFrag);
	}

	@Test
	public void phoneNumberLogsInWithSmsCode() throws Exception {
		start();
		LoginActivity login = loginAgreed();
		type(login, R.id.regist_phnum_et, "13800138000");
		click(login, R.id.regist_bt);
		// regist_bt opened the code form, so this login_btn is VerificationCodeFrag's; an empty
		// code stops with a toast.
		click(login, R.id.login_btn);
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());

		// The fake server keeps the code it sent for each number.
		type(login, R.id.psd_et, server.sms.get("13800138000"));
		click(login, R.id.login_btn);
		assertTrue(scriptJson().getBoolean("isOK"));
		// The phone number becomes the login name.
		assertEquals("13800138000", scriptJson().getString("loginName"));
	}

	@Test
	public void accountRegistersThenLogsIn() throws Exception {
		start();
		LoginActivity login = login();
		// Opens RegistFrag, type 2, whose success logs the new account in.
		click(login, R.id.user_name_regist_btn);
		type(login, R.id.usn_et, "player1");
		type(login, R.id.psd_et, "secret1");
		click(login, R.id.login_btn);
		assertEquals("player1", scriptJson().getString("loginName"));

		// A new login screen, as the first one has finished.
		login = login();
		click(login, R.id.account_login_btn);
		type(login, R.id.usn_et, "player1");
		type(login, R.id.psd_et, "wrong");
		click(login, R.id.login_btn);
		// A wrong password pops back to the form, so the typed name stays for another try.
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(current(login) instanceof LoginFrag);
		type(login, R.id.psd_et, "secret1");
		click(login, R.id.login_btn);
		// The right password finishes LoginActivity.
		assertTrue(login.isFinishing());
		assertEquals("player1", scriptJson().getString("loginName"));
	}

	@Test
	public void invitationCodeUnlocksLogin() throws Exception {
		// The fake server requires ABC123 before a quick register may log in.
		start("ABC123");
		LoginActivity login = loginAgreed();
		click(login, R.id.quick_regist_btn);
		// Answer code 2 swapped the form for the invitation code screen.
		assertTrue(current(login) instanceof InvitationCodeFrag);

		type(login, R.id.invitation_code_et, "ABC12");
		click(login, R.id.ok_bt);
		// A five-character code is refused with a toast.
		assertEquals("请输入正确的邀请码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.invitation_code_et, "ZZZ999");
		click(login, R.id.ok_bt);
		// A six-character code the server does not know gets this toast.
		assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());

		type(login, R.id.invitation_code_et, "ABC123");
		click(login, R.id.ok_bt);
		// The right code logs in under the quick register's name.
		assertTrue(scriptJson().getBoolean("isOK"));
		assertEquals("u10001", scriptJson().getString("loginName"));
	}

	@Test
	public void closeCancelsLogin() throws Exception {
		start();
		LoginActivity login = login();
		click(login, R.id.close);
		// close finishes the activity and calls onLoginCancelled, which the script hears as a
		// failed login.
		assertTrue(login.isFinishing());
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertEquals("window.globalCallByNativeWithInfo('{\"msgType\":\"login\",\"isOK\":false}')", script());
	}

	@Test
	public void switchAccountAsksFirst() throws Exception {
		start();
		helper.switchAccount();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// No sends the script nothing.
		assertNull(script());

		helper.switchAccount();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// Yes tells the script to return to the login menu, and a new login screen opens.
		assertEquals("window.globalCallByNativeWithInfo('{\"msgType\":\"toMenuLoginOut\"}')", script());
		assertTrue(current(next()) instanceof PhoneLoginFrag);
	}
}
