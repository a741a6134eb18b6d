/*
 * Drives the SDK through its screens under Robolectric against an in-process SdkServer, for
 * subclasses to build tests on. A test must call launch or start first: they set server, helper
 * and game, which the other methods use and which stopServer dereferences after each test. launch
 * clears the YouAiSDKHelper singleton by reflection, builds AppActivity, and pops the screen it
 * started. Every click is followed by settle, which drains GameSDK's background worker and the
 * main looper. script and scriptJson read back from the log what the game's script was sent last.
 */
package com.velsatec.sdk;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.server.SdkServer;
import zty.sdk.utils.MetaDataUtil;

/** Starts the SDK server stand-in on the manifest's port and the game as a new process would. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
	SdkServer server;
	YouAiSDKHelper helper;
	AppActivity game;

	/** Launches the game with a fresh helper; returns the privacy screen that it opens. */
	LoginActivity launch(String... invitationCodes) throws Exception {
		// The port comes from the URI in the ZTY_SERVER metadata; a URI without a port gives -1,
		// which InetSocketAddress rejects. With no invitation codes the server asks no account for
		// one.
		server = new SdkServer(Uri.parse(MetaDataUtil.get("ZTY_SERVER")).getPort(), invitationCodes);
		// Clearing the static mYouAiSDKHelper drops any helper that an earlier test in the same
		// JVM left behind.
		Field single = YouAiSDKHelper.class.getDeclaredField("mYouAiSDKHelper");
		single.setAccessible(true);
		single.set(null, null);
		helper = YouAiSDKHelper.GetInitYouAiSDKHelper();
		// setup() runs the activity through create, start and resume, so whatever AppActivity
		// starts in those steps is already queued when next() runs.
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
		return next();
	}

	/** Launches the game and accepts the privacy policy, which initialises the SDK. */
	void start(String... invitationCodes) throws Exception {
		click(launch(invitationCodes), R.id.ok);
	}

	@After
	public void stopServer() {
		// If launch was never reached, server is still null and this throws.
		server.stop();
	}

	/** Builds the LoginActivity that was started last. */
	LoginActivity next() throws Exception {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// built once. Only activities started from game are seen; with none, the intent is null.
		return Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	/**
	 * Needs launch or start first, since helper and the game activity that next() reads come from
	 * there.
	 */
	LoginActivity login() throws Exception {
		helper.login();
		return next();
	}

	/** Opens the login screen and ticks the agreement on its agreement page. */
	LoginActivity loginAgreed() throws Exception {
		LoginActivity login = login();
		click(login, R.id.checkBox_click);
		click(login, R.id.ok);
		return login;
	}

	static void click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		// Settling after the press lets requests made by the click get their answers before the
		// test looks at the screen.
		settle();
	}

	/**
	 * Typing sends no request, so unlike click it does not settle.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static Fragment current(LoginActivity activity) {
		// Null when no fragment is in the container.
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Waits for the SDK's requests and runs their answers, and what those start, on the UI thread. */
	static void settle() throws Exception {
		// worker is a private static of GameSDK, read by reflection on every call, so a replaced
		// executor is still picked up.
		Field worker = GameSDK.class.getDeclaredField("worker");
		worker.setAccessible(true);
		// Each round waits for an empty task on worker and then runs what is on the main looper. A
		// request whose answer on the UI thread sends another request, whose answer starts more
		// work, therefore completes within three rounds; longer chains are not waited for.
		for (int i = 0; i < 3; i++) {
			((ExecutorService) worker.get(null)).submit(new Runnable() {
				@Override
				public void run() {
				}
			}).get();
			// idle() runs every task already posted to the main looper, including any posted by
			// the tasks it runs.
			shadowOf(getMainLooper()).idle();
		}
	}

	/** What the game's script received last, or null. */
	static String script() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge");
		// Null until the bridge has logged a script in this test.
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	static JSONObject scriptJson() throws Exception {
		// The pattern strips everything up to the first "('" and a trailing "')", so cb('{"a":1}')
		// leaves {"a":1}. A null script() throws here.
		return new JSONObject(script().replaceAll("^[^(]*\\('|'\\)$", ""));
	}
}
