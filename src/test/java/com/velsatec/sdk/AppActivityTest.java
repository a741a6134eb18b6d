/*
 * Drives the app from its first start: the privacy screen, the login screen that opens once init
 * succeeds, and a quick register whose result reaches the script.
 */
package com.velsatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.fragment.PhoneLoginFrag;
import zty.sdk.fragment.PrivacyFrag;

/** The app's start; the README runs this class to show what the game's script receives. */
public class AppActivityTest extends SdkTest {

	@Test
	public void startShowsPrivacyPolicyThenInitOpensLogin() throws Exception {
		LoginActivity privacy = launch();
		// The first GDTAction log shows init ran with the manifest's set id and key.
		assertEquals("init gdt-set-1001 gdt-key-1001", ShadowLog.getLogsForTag("GDTAction").get(0).msg);
		assertTrue(current(privacy) instanceof PrivacyFrag);
		// Visible buttons mean the privacy screen is in agree mode, as showPrivacyPolicy sets.
		assertEquals(View.VISIBLE, privacy.findViewById(R.id.btn_layout).getVisibility());

		helper.login();
		// Before the user agrees, the script is told the login failed.
		assertEquals("window.globalCallByNativeWithInfo('{\"msgType\":\"login\",\"isOK\":false}')", script());

		// Set before agreeing, because init runs after it and reads these; the asserts below show
		// that is_logo 1 hides the logo and show_other_regist 0 hides quick register.
		server.isLogo = "1";
		server.showOtherRegist = "0";
		click(privacy, R.id.ok);
		assertTrue(privacy.isFinishing());
		LoginActivity login = login();
		assertTrue(current(login) instanceof PhoneLoginFrag);
		assertEquals(View.GONE, login.findViewById(R.id.img_mz_logo).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.quick_regist_btn).getVisibility());

		helper.login();
		// Asking for login again while the login screen is open starts no second activity.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void quickRegisterLogsIn() throws Exception {
		start();
		LoginActivity login = loginAgreed();
		// loginAgreed leaves the agreement box checked, which the form needs before it goes on.
		assertTrue(((CheckBox) login.findViewById(R.id.checkBox)).isChecked());
		click(login, R.id.quick_regist_btn);

		assertTrue(login.isFinishing());
		JSONObject sent = scriptJson();
		assertEquals("login", sent.getString("msgType"));
		assertTrue(sent.getBoolean("isOK"));
		// userId reaches the script as a string, while game_id is a number.
		assertEquals("10001", sent.getString("userId"));
		assertEquals("u10001", sent.getString("loginName"));
		assertEquals(1001, sent.getInt("game_id"));
		assertTrue(sent.getString("token").length() > 0 && sent.getLong("timestamp") > 0);
	}
}
