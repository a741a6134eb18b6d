/*
 * Holds the state the SDK screens share and the game's calls into the SDK. post builds a JSON
 * body, sends it from one background thread and hands the parsed answer to the listener on the
 * given activity's UI thread. initSDK stores the game activity and listener, asks the server for
 * settings and may open login. show stores a root screen and starts LoginActivity, whose screens
 * then read and write info, userId and listener on this singleton.
 */
package zty.sdk.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.activity.LoginActivity;
import zty.sdk.fragment.HelpFrag;
import zty.sdk.fragment.PhoneLoginFrag;
import zty.sdk.fragment.PrivacyFrag;
import zty.sdk.listener.CallbackListener;
import zty.sdk.listener.ChangeUsnListener;
import zty.sdk.listener.ExitListener;
import zty.sdk.listener.ExitQuitListener;
import zty.sdk.listener.GameSDKLoginListener;
import zty.sdk.listener.InvitationCodeListener;
import zty.sdk.model.InvitationCodeResult;
import zty.sdk.model.LoginInfo;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.MetaDataUtil;
import zty.sdk.utils.Util_G;

/**
 * The SDK's entry points. Requests go to the SDK server one at a time on a background thread;
 * their answers come back on the UI thread.
 */
public class GameSDK {
	/**
	 * Created on the first getOkInstance; MetaDataUtil.init must run before that, because the
	 * gameId initializer reads the manifest.
	 */
	private static GameSDK instance;
	/**
	 * A single thread, so requests are sent and answered in the order they were posted.
	 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();

	public String gameId = String.valueOf(MetaDataUtil.getZtyGameId());
	/**
	 * Defaults kept when init fails; a successful init overwrites both from is_logo and
	 * is_show_other_regist.
	 */
	public String is_logo = "0";
	public String is_showOtherRegist = "1";
	/** The pending login. */
	public LoginInfo info = new LoginInfo();
	/**
	 * 0 means no user: forgetUser resets it, and pay and role reports send it as user_id.
	 */
	public int userId;
	public GameSDKLoginListener listener;
	/** The screen that LoginActivity shows next as its root. */
	public Fragment rootFragment;
	/**
	 * Set by initSDK and by every onResume; Login, role reports and makeToast use it.
	 */
	private Activity activity;

	public static GameSDK getOkInstance() {
		if (instance == null) {
			instance = new GameSDK();
		}
		return instance;
	}

	/**
	 * POSTs {action} with game_id and the given name/value pairs; the listener gets the answer,
	 * or code -1 when the server can't be reached.
	 */
	public static void post(final Activity activity, String action, final CallbackListener listener, final Object... pairs) {
		// Read on every call from the manifest; for a server value S and the action pay the URL is
		// S/pay.
		final String url = MetaDataUtil.get("ZTY_SERVER") + "/" + action;
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// Fallback answer kept when sending or reading fails, so the listener still hears
				// back, with code -1.
				String text = "{\"code\":-1,\"msg\":\"网络异常\"}";
				try {
					JSONObject body = new JSONObject();
					body.put("game_id", getOkInstance().gameId);
					// Read as name, value pairs; an odd count throws inside the try and leaves the
					// -1 answer. A null value is left out, since JSONObject.put with null removes
					// the name.
					for (int i = 0; i < pairs.length; i += 2) {
						body.put((String) pairs[i], pairs[i + 1]);
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
					// The \A delimiter makes the whole body one token; an empty body throws and
					// leaves the -1 answer.
					text = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
				} catch (Exception e) {
					Util_G.debug_i("GameSDK", url + " " + e);
				}
				final String answer = text;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if (listener != null) {
								listener.callback(new JSONObject(answer));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	private static void show(Activity activity, Fragment fragment) {
		// Set before the start, so LoginActivity.onCreate finds this screen.
		getOkInstance().rootFragment = fragment;
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	public static void showPrivacyPolicy(Activity activity, final CallbackListener listener) {
		PrivacyFrag frag = new PrivacyFrag();
		frag.uiType = PrivacyFrag.UIType.AGREE_BUTTON;
		// Wraps the game's listener, which gets null, so only the call itself carries meaning.
		frag.callback = new DialogUtil.DialogCallBack() {
			@Override
			public void callBack() {
				listener.callback(null);
			}
		};
		show(activity, frag);
	}

	public static void initSDK(Activity activity, GameSDKLoginListener listener, final boolean showLogin) {
		final GameSDK sdk = getOkInstance();
		sdk.activity = activity;
		sdk.listener = listener;
		post(activity, "init", new CallbackListener() {
			@Override
			public void callback(Object obj) {
				JSONObject answer = (JSONObject) obj;
				// Any non-zero code, -1 for a network failure included, stops here: the settings
				// keep their defaults, no report is made and login is not shown.
				if (answer.optInt("code") != 0) {
					return;
				}
				sdk.is_logo = answer.optString("is_logo", "0");
				sdk.is_showOtherRegist = answer.optString("is_show_other_regist", "1");
				// The null token marks this as the init report, not a login.
				sdk.listener.onLoginSucess(null, null, 0, null);
				if (showLogin) {
					Login();
				}
			}
		});
	}

	public static void Login() {
		// Uses the activity from initSDK or the last onResume, so initSDK must have run first.
		show(getOkInstance().activity, new PhoneLoginFrag());
	}

	public static void ChangeLogin(Activity activity) {
		// Clears userId and info before the screen opens, so nothing from the old account is sent.
		getOkInstance().forgetUser();
		show(activity, new PhoneLoginFrag());
	}

	private void forgetUser() {
		userId = 0;
		info = new LoginInfo();
	}

	public static void ChangeUsn(Activity activity, final ChangeUsnListener listener, boolean show) {
		DialogUtil.confirm(activity, "确定要切换账号吗？", new CallbackListener() {
			@Override
			public void callback(Object yes) {
				// Only yes clears the user; either answer goes to the listener.
				if ((Boolean) yes) {
					getOkInstance().forgetUser();
				}
				listener.changeUsnSucc((Boolean) yes);
			}
		});
	}

	public static void startUserCenter(Activity activity) {
		show(activity, new HelpFrag());
	}

	/** Opens the customer service page in the browser. */
	public static void startCsc(Activity activity, String game, String serverName, String roleName) {
		Uri.Builder uri = Uri.parse(MetaDataUtil.get("ZTY_SERVER") + "/csc").buildUpon();
		// Name, value pairs; null values are skipped, so serverName null gives only game and
		// role_name, in that order.
		String[] query = { "game", game, "server_name", serverName, "role_name", roleName };
		for (int i = 0; i < query.length; i += 2) {
			if (query[i + 1] != null) {
				uri.appendQueryParameter(query[i], query[i + 1]);
			}
		}
		// appendQueryParameter percent-encodes each value, so non-ASCII names show encoded in the
		// link.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
	}

	public static void exit(Activity activity, final ExitListener exitListener, final ExitQuitListener quitListener,
			final Object obj) {
		DialogUtil.confirm(activity, "确定要退出游戏吗？", new CallbackListener() {
			@Override
			public void callback(Object yes) {
				if ((Boolean) yes) {
					exitListener.onExit(obj);
				} else {
					quitListener.onExitQuit(obj);
				}
			}
		});
	}

	public static void startPay(Activity activity, String serverId, String roleId, int payType, String serverName,
			String roleName, String cpOrderId, final int money, int rate, String productName, String ext) {
		final GameSDK sdk = getOkInstance();
		post(activity, "pay", new CallbackListener() {
			@Override
			public void callback(Object obj) {
				JSONObject answer = (JSONObject) obj;
				// Only the status paid counts; a network failure answers code -1 with no status,
				// so its msg is toasted.
				if ("paid".equals(answer.optString("status"))) {
					// money 6 is reported as 6; the 1 is a fixed status.
					sdk.listener.onPaySucess(String.valueOf(money), 1);
				} else {
					sdk.makeToast(answer.optString("msg"));
				}
			}
		}, "user_id", sdk.userId, "server_id", serverId, "role_id", roleId, "server_name", serverName, "role_name",
				roleName, "order_id", cpOrderId, "money", money, "product_name", productName, "ext", ext);
	}

	/** Reports the role's level. */
	public static void submitRoleLevel(String serverId, String serverName, String roleName, int level) {
		GameSDK sdk = getOkInstance();
		// Uses the same role action as subRoleInfo but sends neither role_id nor vip_level.
		post(sdk.activity, "role", null, "user_id", sdk.userId, "server_id", serverId, "server_name", serverName,
				"role_name", roleName, "level", level);
	}

	public static void subRoleInfo(String appKey, String appKey2, String serverId, String serverName, String roleId,
			String roleName, String level, String vipLevel) {
		GameSDK sdk = getOkInstance();
		// level and vipLevel go as strings here, while submitRoleLevel sends level as a number.
		post(sdk.activity, "role", null, "user_id", sdk.userId, "server_id", serverId, "server_name", serverName,
				"role_id", roleId, "role_name", roleName, "level", level, "vip_level", vipLevel);
	}

	/** The SDK takes the resumed activity as the game's. */
	public static void onResume(Activity activity) {
		getOkInstance().activity = activity;
	}

	public static void onPause(Activity activity) {
	}

	public void makeToast(String msg) {
		// Uses the game activity stored here, not the screen's activity, even when called from
		// LoginActivity's screens.
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	public void bindInvitaitonCode(final String code, final InvitationCodeListener listener, Activity activity) {
		// Sends the name held in info, which LoginUitlFrag set from the answer to the refused
		// login.
		post(activity, "invitation", new CallbackListener() {
			@Override
			public void callback(Object obj) {
				JSONObject answer = (JSONObject) obj;
				if (answer.optInt("code") == 0) {
					listener.onSuccess(new InvitationCodeResult(code));
				} else {
					// The numeric code is passed as text, so a network failure gives -1 together
					// with its msg.
					listener.onFailure(answer.optString("code"), answer.optString("msg"));
				}
			}
		}, "usn", info.getUsnStr(), "code", code);
	}
}
