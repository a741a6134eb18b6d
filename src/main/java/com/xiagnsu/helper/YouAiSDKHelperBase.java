/*
 * Declares the calls a concrete helper must provide; each JSON-taking call gets the role and order
 * fields the script sends, such as serverId, roleName or orderMoney.
 */
package com.xiagnsu.helper;

import android.app.Activity;

import org.json.JSONObject;

/** The calls that the game's script makes on the SDK helper. */
public abstract class YouAiSDKHelperBase {
	/**
	 * Static, so every helper instance sees the same activity.
	 */
	protected static Activity sActivity;

	public abstract void login();

	public abstract void switchAccount();

	public abstract void pay(JSONObject jsonObj);

	public abstract void createRoleLog(JSONObject jsonObj);

	public abstract void levelUpLog(JSONObject jsonObj);

	public abstract void enterGameLog(JSONObject jsonObj);

	public abstract void showServer(JSONObject jsonObj);

	public abstract void changeNameLog(JSONObject jsonObj);
}
