/*
 * Hands the launcher activity's lifecycle and key events to the YouAiSDKHelper singleton, each
 * after the Cocos2dxActivity step it overrides, so the helper sees every create, resume and pause.
 */
package com.velsatec.sdk;

import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's launcher activity: it starts the SDK helper and hands it the activity's events. */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YouAiSDKHelper.GetInitYouAiSDKHelper().initSDK(this, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouAiSDKHelper.GetInitYouAiSDKHelper().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		YouAiSDKHelper.GetInitYouAiSDKHelper().onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The helper gets the key first; when it returns true, the || skips super, so the engine
		// never sees a key the helper has taken, such as the back press that opens the exit
		// prompt.
		return YouAiSDKHelper.GetInitYouAiSDKHelper().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
