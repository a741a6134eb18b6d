/*
 * Checks pay, role reports, customer service, help and exit as the script would call them, reading
 * what the fake server recorded in server.last after settle lets the worker and UI thread finish.
 */
package com.velsatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.fragment.AgreementFrag;
import zty.sdk.fragment.HelpFrag;
import zty.sdk.fragment.PhoneLoginFrag;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.GameSDKLoginListener;

/** The in-game jobs, called as the game's script calls the helper. */
public class GameJobsTest extends SdkTest {
	/**
	 * org.json accepts single quotes and bare keys, so this text parses as a normal object.
	 */
	static final String ROLE = "{serverId:'s1',serverName:'一区',roleId:'r9',roleName:'张三',roleLevel:'12',"
			+ "roleVipLevel:'3',score:'100',orderMoney:'6',orderId:'o77',productName:'钻石'}";

	@Test
	public void payReachesServerAndOnlyPaidReachesListener() throws Exception {
		start();
		final String[] paid = { null };
		// Replaced after start, so this test sees onPaySucess directly.
		GameSDK.getOkInstance().listener = new GameSDKLoginListener() {
			public void onPaySucess(String amount, int status) {
				paid[0] = amount;
			}

			public void onLogoutSucess() {
			}

			public void onLoginSucess(String timestamp, String loginName, int userId, String token) {
			}

			public void onLoginCancelled() {
			}
		};
		helper.pay(new JSONObject(ROLE));
		// Needed because post sends on the worker thread and answers on the UI thread.
		settle();
		JSONObject order = server.last.get("pay");
		assertEquals("s1 一区 r9 张三 o77 6 钻石", order.getString("server_id") + " " + order.getString("server_name") + " "
				+ order.getString("role_id") + " " + order.getString("role_name") + " " + order.getString("order_id")
				+ " " + order.getInt("money") + " " + order.getString("product_name"));
		// Not paid: the server's msg is toasted and the listener stays silent.
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		assertEquals(null, paid[0]);

		server.paid = true;
		helper.pay(new JSONObject(ROLE));
		settle();
		// String.valueOf of money 6 gives 6.
		assertEquals("6", paid[0]);

		server.last.remove("pay");
		// No request reaches the server for an orderMoney of 6.00, so the entry removed above
		// stays empty.
		helper.pay(new JSONObject(ROLE.replace("'6'", "'6.00'")));
		settle();
		assertEquals(null, server.last.get("pay"));
	}

	@Test
	public void roleReportsReachServer() throws Exception {
		start();
		helper.createRoleLog(new JSONObject(ROLE));
		settle();
		JSONObject role = server.last.get("role");
		// createRoleLog sends vip_level, like subRoleInfo.
		assertEquals("s1 一区 r9 张三 3", role.getString("server_id") + " " + role.getString("server_name") + " "
				+ role.getString("role_id") + " " + role.getString("role_name") + " " + role.getString("vip_level"));

		helper.levelUpLog(new JSONObject(ROLE.replace("张三", "李四")));
		settle();
		assertEquals("李四", server.last.get("role").getString("role_name"));
		// levelUpLog sends no vip_level, like submitRoleLevel.
		assertFalse(server.last.get("role").has("vip_level"));
	}

	@Test
	public void showServerOpensCustomerService() throws Exception {
		start();
		helper.showServer(new JSONObject(ROLE.replace("}", ",gameName:'仙途'}")));
		// Opened in the browser through ACTION_VIEW, with the values percent-encoded in the query.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost:28616/csc?game=%E4%BB%99%E9%80%94&server_name=%E4%B8%80%E5%8C%BA&role_name=%E5%BC%A0%E4%B8%89",
				intent.getDataString());
		helper.showServer(new JSONObject("{serverId:'s1',serverName:'一区'}"));
		// A missing roleName reaches the link as 游客.
		assertEquals("游客", shadowOf(game).getNextStartedActivity().getData().getQueryParameter("role_name"));
	}

	@Test
	public void helpOpensFromHeaderAndUserCenter() throws Exception {
		start();
		LoginActivity login = login();
		// BaseFragment wires wenhao to open HelpFrag, and back returns to the form beneath it.
		click(login, R.id.wenhao);
		assertTrue(current(login) instanceof HelpFrag);
		click(login, R.id.back);
		assertTrue(current(login) instanceof PhoneLoginFrag);

		// Makes HelpFrag the root of a new LoginActivity.
		GameSDK.startUserCenter(game);
		LoginActivity center = next();
		assertEquals("版本号:4.1.8.6", ((TextView) center.findViewById(R.id.tv_version)).getText().toString());
		click(center, R.id.kefu_btn);
		// The customer service link carries the manifest's game id.
		assertEquals("1001", shadowOf(game).getNextStartedActivity().getData().getQueryParameter("game"));
		click(center, R.id.xieyi_btn);
		assertTrue(current(center) instanceof AgreementFrag);
		click(center, R.id.back);
		assertTrue(current(center) instanceof HelpFrag);
		// Back on the root screen finishes the activity, since there is nothing left to pop.
		click(center, R.id.back);
		assertTrue(center.isFinishing());
	}

	@Test
	public void backAsksBeforeExit() throws Exception {
		start();
		// The helper takes the back key and returns true, so an exit prompt opens instead of the
		// activity closing.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		// Declining the prompt shows this toast.
		assertEquals("退出取消", ShadowToast.getTextOfLatestToast());
	}
}
