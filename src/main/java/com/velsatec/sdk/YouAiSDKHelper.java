/*
 * Bridges a Cocos2d-x JavaScript game to the GameSDK account and payment service through one
 * lazily created shared instance. Setup must start with initSDK, which first shows the privacy
 * policy, re-enters itself once it is accepted, then initialises GameSDK on the UI thread with a
 * listener whose callbacks drive the login state. The flags sInit, logining and logoutAccount are
 * shared between that listener and login, switchAccount and changeUsn, and decide whether a login
 * is refused, ignored, or run as a fresh or changed login. Results go back to the script as JSON
 * passed to window.globalCallByNativeWithInfo on the GL thread. pay and the role and server
 * methods copy fields from script JSON into GameSDK calls.
 */
package com.velsatec.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.xiagnsu.helper.YouAiSDKHelperBase;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.game.GameSDK;
import zty.sdk.listener.CallbackListener;
import zty.sdk.listener.ChangeUsnListener;
import zty.sdk.listener.ExitListener;
import zty.sdk.listener.ExitQuitListener;
import zty.sdk.listener.GameSDKLoginListener;
import zty.sdk.utils.Util_G;

public class YouAiSDKHelper extends YouAiSDKHelperBase {

	/**
	 * Each notch flag is a distinct single bit (1024 = 1<<10, 512 = 1<<9, 256 = 1<<8), so they can
	 * be OR-ed together and tested with a mask.
	 */
	public static final int FLAG_NOTCH_HORIZONTAL = 1024;
	public static final int FLAG_NOTCH_PORTRAIT = 512;
	public static final int FLAG_NOTCH_SUPPORT = 256;

	private static final int PERMISSIONCODE = 1;
	
	private int _userId;
	private String _username;
	private String _sign;

	/**
	 * Passed as the last argument of GameSDK.initSDK; nothing in this class sets it to true.
	 */
	private boolean bShowLogin = false;
	/**
	 * Whether the privacy policy was accepted in this instance; it is held only in this field and
	 * is not stored.
	 */
	private boolean policy = false;
	
	/**
	 * Becomes true only in onLoginSucess; until then login answers every request with a failure
	 * message.
	 */
	private boolean sInit = false;
	private boolean sIniting = false;
	/**
	 * True from a login request until the SDK reports success, cancel or logout, so repeated login
	 * calls in that window are ignored.
	 */
	private boolean logining = false;
	/**
	 * Set when the SDK reports a logout so that the next login uses ChangeLogin instead of Login;
	 * login clears it again.
	 */
	private boolean logoutAccount = false;
	private boolean paying = false;
	
	private static YouAiSDKHelper mYouAiSDKHelper = null;

	private String _timestamp = "";

    
	/**
	 * Comma-joined list that evaluates to "ALIPAY2,WECHAT,UNIONPAY2,WEB".
	 */
	private static String needChannels = "ALIPAY2"+","+"WECHAT"+","+"UNIONPAY2"+","+"WEB";

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static YouAiSDKHelper GetInitYouAiSDKHelper () {
		if (mYouAiSDKHelper == null) {
			mYouAiSDKHelper = new YouAiSDKHelper();
		}
		return mYouAiSDKHelper;
	}
	private String tag = "YouAiSDKHelper_mzywapk";
    
	public void initSDK(final Activity activity, final boolean isFirst) {
        Log.i("0", "initSDK ");
		if (sInit) {return;}
		// Every later SDK call, toast and script dispatch uses this activity, and it must be a
		// Cocos2dxActivity because the script callbacks cast it.
		sActivity = activity;
		
		if (!policy) {
			// the privacy policy has to be accepted before the SDK is initialised
			sActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					GameSDK.showPrivacyPolicy(sActivity, new CallbackListener() {
						
						@Override
						public void callback(Object obj) {
							// Marking the policy as accepted before re-entering makes the second
							// initSDK call take the init branch instead of showing the policy
							// again.
							policy = true;
							initSDK(activity, isFirst);
						}
					});
					
				}
			});

		}else {
			
            // sInit stays false here; only the listener's onLoginSucess sets it, so login keeps
            // failing until the SDK answers.
            sInit = false;
			 sActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
			 GameSDK.initSDK(sActivity,new GameSDKLoginListener() {
					
					@Override
					public void onPaySucess(String amount, int status) {

						
					}
					
					// On an SDK logout the script is sent {"msgType":"toMenuLoginOut"} and
					// logining is released, so the next login call is not ignored and goes through
					// ChangeLogin.
					@Override
					public void onLogoutSucess() {
						Log.i(tag, "切换账号成功22");
						logoutAccount = true;
						logining = false;
						Log.i(tag, "登录成功 通知回到主界面");
						JSONObject jsObj = new JSONObject();
						try {
							jsObj.put("msgType", "toMenuLoginOut");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						final String js = String.format("window.globalCallByNativeWithInfo('%s')", jsObj.toString());
						((Cocos2dxActivity)sActivity).runOnGLThread(new Runnable() {
							
							@Override
							public void run() {
								Cocos2dxJavascriptJavaBridge.evalString(js);
							}
						});
					}
					
					@Override
					public void onLoginSucess(String timestamp, String loginName, int userId,
							String token) {
						
						   // Any success marks the SDK as ready; a null token is treated as the
						   // initialisation report and only logged, while a non-null token is a
						   // real login that is forwarded to the script.
						   sInit = true;
                           if (token == null) {
    			              Util_G.debug_i("初始化+usid", ""+userId);
                           }else {
                        	  loginBack( timestamp,  loginName,  userId,  token);
                        	   logining = false;
                        }
						
					}
					
					@Override
					public void onLoginCancelled() {
						// A cancelled login clears the in-progress flag and sends the script a
						// failed login message.
						Toast.makeText(sActivity, "登录失败", Toast.LENGTH_SHORT).show();
						Log.i(tag, "登录取消");
						logining = false;
						loginFail();
					}
				},bShowLogin);
				
					}
					 });
				
		}
		
	}
	
	/**
	 * Builds the success message; for example, userId 42 becomes
	 * {"msgType":"login","isOK":true,"userId":"42",...}, carrying the token, timestamp, loginName
	 * and, when found, game_id.
	 */
	private void loginBack(String timestamp, String loginName, int userId, String token) {
	    Log.i(tag, "登录成功");
	  	Log.i(tag, "sign：***");
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("msgType", "login");
			jsObj.put("isOK", true);
			jsObj.put("userId", userId+"");
			jsObj.put("token", token);
			jsObj.put("timestamp", timestamp);
			jsObj.put("loginName", loginName);
			
			// ZTY_GAME_ID is read from the activity's meta-data first and from the application's
			// only when the activity has none; if neither has meta-data, game_id is left out.
			ActivityInfo appInfo = sActivity.getPackageManager().getActivityInfo(sActivity.getComponentName(), PackageManager.GET_META_DATA);
			
			if(appInfo.metaData != null) {
				int gameId = appInfo.metaData.getInt("ZTY_GAME_ID");
				jsObj.put("game_id", gameId);
			} else if (appInfo.applicationInfo.metaData != null) {
				int gameId = appInfo.applicationInfo.metaData.getInt("ZTY_GAME_ID");
				jsObj.put("game_id", gameId);
			}
			
		} catch (JSONException e) {
			// A failure here is only printed, and the keys added before it are still sent.
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The JSON is inlined in single quotes inside a JS call and evaluated on the GL thread
		// rather than on the thread the callback arrives on.
		final String js = String
				.format("window.globalCallByNativeWithInfo('%s')",
						jsObj.toString());
		((Cocos2dxActivity)sActivity).runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(js);
			}
		});
	}

	/**
	 * Pause and resume are forwarded to GameSDK, so initSDK must already have set sActivity.
	 */
	public void onPause() {
		GameSDK.onPause(sActivity);
	}

	public void onResume() {
		GameSDK.onResume(sActivity);
	}

	/**
	 * Hands exit to GameSDK: confirming ends the process through System.exit, followed by
	 * killProcess, while cancelling only shows a toast.
	 */
	public void onBackPressed() {
		ExitListener exitListener = new ExitListener() {

			@Override
			public void onExit(Object arg0) {
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		};
		ExitQuitListener exitQuitListener = new ExitQuitListener() {

			@Override
			public void onExitQuit(Object arg0) {
				Toast.makeText(sActivity, "退出取消", Toast.LENGTH_SHORT).show();
			}
		};
		GameSDK.exit(sActivity, exitListener, exitQuitListener,null);
	}

	private void startUserCenter () {
		GameSDK.startUserCenter(sActivity);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    Log.i(tag, "main keydown "+keyCode);
	    // The back key is consumed and routed to the exit flow; any other key returns false so
	    // that the caller handles it.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	onBackPressed();
	        return true;
	    } else {
	        return false;
	    }
	}
   
	
	@Override
	public void login() {
		// Before the SDK is ready, the script gets an immediate failed login message.
		if (!sInit) {
			loginFail();
			return;
		}
		// A second call while a login is still open returns without sending any message.
		if(logining){
			return;
		}
		logining = true;
	    Log.i(tag, "授权完成 登录, 登录登录登录");
		// After a logout the switch-account flow is used once, and later calls go back to the
		// normal Login.
		if (logoutAccount) {
			logoutAccount = false;
			GameSDK.ChangeLogin (sActivity);
		}else {
			GameSDK.Login();
		}
	}

	
	/**
	 * Sends {"msgType":"login","isOK":false} to the script on the GL thread.
	 */
	private void loginFail () {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("msgType", "login");
			jsObj.put("isOK", false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		final String js = String.format("window.globalCallByNativeWithInfo('%s')", jsObj.toString());
		((Cocos2dxActivity)sActivity).runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(js);
			}
		});
	}
	
	@Override
	public void switchAccount() {

		sActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				changeUsn();
			}
		});
	
	}

	private void setLogoutCallback() {
	}

	/**
	 * Only a successful change (arg0 true) has any effect: the script is sent toMenuLoginOut, and
	 * in the same GL task, after that script runs, logining is cleared and ChangeLogin starts a
	 * new login.
	 */
	private void changeUsn(){
		GameSDK.ChangeUsn(sActivity, new ChangeUsnListener() {

			@Override
			public void changeUsnSucc(boolean arg0) {
				if (arg0) {
					Util_G.debug("账号切换成功，并通知cp成功回调");
					Log.i(tag, "切换账号成功");

					JSONObject jsObj = new JSONObject();
					try {
						jsObj.put("msgType", "toMenuLoginOut");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					final String js = String.format("window.globalCallByNativeWithInfo('%s')", jsObj.toString());
					((Cocos2dxActivity)sActivity).runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							Cocos2dxJavascriptJavaBridge.evalString(js);
							logining = false;
							GameSDK.ChangeLogin (sActivity);
						}
					});
					
				}
			}
		}, true);
	}
	
	
    @Override
	public void pay(final JSONObject jsonObj) {
    	   // All of the work runs on the UI thread; a missing key or a non-integer amount ends the
    	   // task before startPay, and nothing is sent back to the script.
    	   sActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Map<String,String> payParamMap = new HashMap<String,String>();
				// getString throws at the first missing key, and then no order is started.
				try {
					payParamMap.put("server_id", jsonObj.getString("serverId"));
					payParamMap.put("server_name", jsonObj.getString("serverName"));
					payParamMap.put("role_id", jsonObj.getString("roleId"));
					payParamMap.put("role_name", jsonObj.getString("roleName"));
					payParamMap.put("role_level", jsonObj.getString("roleLevel"));
					payParamMap.put("role_vip_level", jsonObj.getString("roleVipLevel"));
					payParamMap.put("orderMoney", jsonObj.getString("orderMoney"));
					payParamMap.put("orderId", jsonObj.getString("orderId"));
					payParamMap.put("productName", jsonObj.getString("productName"));
					
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				
				//------------------>充值代码
				String serverId = payParamMap.get("server_id");
				String roleId = payParamMap.get("role_id");
				String serverName = payParamMap.get("server_name");
				String roleName = payParamMap.get("role_name");
				String cpOderId = payParamMap.get("orderId");
				// orderMoney must be an integer string such as "6". For one like "6.00" no order is started.
				int orderMoney;
				try {
					orderMoney = Integer.parseInt(payParamMap.get("orderMoney"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				}
				String productName = payParamMap.get("productName");
				Log.i(tag, "GameSDK");
				Log.i(tag, "cpOderId"+cpOderId);
				Log.i(tag, "orderMoney"+payParamMap.get("orderMoney"));

				
				// Script fields reach startPay in this order: serverId, roleId, serverName,
				// roleName, orderId, the integer amount and productName; the 1, the 10 and the
				// empty string are the same for every order.
				GameSDK.startPay(sActivity, serverId, roleId, 1, serverName, roleName, cpOderId, orderMoney, 10, productName,"");
				
			}
        });

		}


	@Override
	public void createRoleLog(JSONObject jsonObj) {

		// Role creation is reported the same way as entering the game.
		subRoleInfo(jsonObj);

	}

	@Override
	public void levelUpLog(final JSONObject jsonObj) {

		sActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				Map<String,String> roleInfo = new HashMap<String,String>();
				Log.i(tag, "server_id"+roleInfo.get("server_id"));
				Log.i(tag, "server_name"+roleInfo.get("server_name"));
				Log.i(tag, "role_name"+roleInfo.get("role_name"));
				Log.i(tag, "role_id"+roleInfo.get("role_id"));
				
				try {
					roleInfo.put("server_id", jsonObj.getString("serverId"));
					roleInfo.put("server_name", jsonObj.getString("serverName"));
					roleInfo.put("role_id", jsonObj.getString("roleId"));
					roleInfo.put("role_name", jsonObj.getString("roleName"));
					roleInfo.put("role_level", jsonObj.getString("roleLevel"));
					roleInfo.put("role_vip_level", jsonObj.getString("roleVipLevel"));
					roleInfo.put("score", jsonObj.getString("score"));
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

				 // getString stops at the first missing key, and the keys after it stay absent;
				 // with no roleName, for example, the name becomes "" while server_id and
				 // server_name, copied earlier, are still sent.
				 String roleName = roleInfo.get("role_name") == null ? "" : roleInfo.get("role_name");
				//-------------->用户角色等级提交代码
				GameSDK.submitRoleLevel(roleInfo.get("server_id"), roleInfo.get("server_name"), roleName, 1);

			}
		});

	}


	@Override
	public void enterGameLog(JSONObject jsonObj) {

		subRoleInfo(jsonObj);
	}

	/**
	 * Shared by createRoleLog and enterGameLog, it sends two reports built from the same copied
	 * map.
	 */
	private void subRoleInfo(final JSONObject jsonObj) {
		sActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Map<String,String> roleInfo = new HashMap<String,String>();
				Log.i(tag, "server_id"+roleInfo.get("server_id"));
				Log.i(tag, "server_name"+roleInfo.get("server_name"));
				Log.i(tag, "role_name"+roleInfo.get("role_name"));
				Log.i(tag, "role_id"+roleInfo.get("role_id"));
				
				try {
					roleInfo.put("server_id", jsonObj.getString("serverId"));
					roleInfo.put("server_name", jsonObj.getString("serverName"));
					roleInfo.put("role_id", jsonObj.getString("roleId"));
					roleInfo.put("role_name", jsonObj.getString("roleName"));
					roleInfo.put("role_level", jsonObj.getString("roleLevel"));
					roleInfo.put("role_vip_level", jsonObj.getString("roleVipLevel"));
					roleInfo.put("score", jsonObj.getString("score"));
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// This call gets the raw map values, which are null for any key the copy did not
				// reach; the defaults below apply only to subRoleInfo.
				GameSDK.submitRoleLevel(roleInfo.get("server_id"), roleInfo.get("server_name"), roleInfo.get("role_name"), 1);
				

				// Defaults for missing keys are VIP level "1", an empty name and an empty role id.
				String roleVipLevel =  roleInfo.get("role_vip_level") == null ? "1" : roleInfo.get("role_vip_level");
				String roleName = roleInfo.get("role_name") == null ? "" : roleInfo.get("role_name");
				String userRoleId = roleInfo.get("role_id") == null ? "" : roleInfo.get("role_id");
				GameSDK.subRoleInfo("YOUR_APP_KEY", "YOUR_APP_KEY", roleInfo.get("server_id"), roleInfo.get("server_name"), userRoleId, roleName, "1", roleVipLevel);
				
				
			}
		});
	}

	@Override
	public void showServer(final JSONObject jsonObj) {
		sActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				// Only these four keys are read, and a missing one stops the copy at that point.
				Map<String,String> gameInfo = new HashMap<String,String>();
				try {
					gameInfo.put("server_id", jsonObj.getString("serverId"));
					gameInfo.put("server_name", jsonObj.getString("serverName"));
					gameInfo.put("role_name", jsonObj.getString("roleName"));
			
					gameInfo.put("gameName", jsonObj.getString("gameName"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Without a roleName, the service screen receives the name 游客.
				String roleName = gameInfo.get("role_name") == null ? "游客" : gameInfo.get("role_name");

				Log.i(tag, "showServer 进入客服中心");
				Log.i(tag, "role_name："+roleName);
				
				GameSDK.startCsc(sActivity, gameInfo.get("gameName"), gameInfo.get("server_name"), roleName);
			}
		});

	}

	/**
	 * Name changes are not passed to GameSDK.
	 */
	@Override
	public void changeNameLog(JSONObject jsonObj) {
	}

	/**
	 * These lifecycle hooks are empty; among the lifecycle callbacks here, only onPause and
	 * onResume reach GameSDK.
	 */
	public void onStart() {
		
	}

		public void onStop() {
			
		}

		public void onDestroy() {
			
		}

		public void onRestart() {
			
		}

		public void onNewIntent(Intent intent) {
			
		}

		public void onSaveInstanceState(Bundle outState) {
			
		}

		public void onRestoreInstanceState(Bundle savedInstanceState) {
			
		}

		public void onWindowFocusChanged(boolean hasFocus) {
			
		}

		public void onConfigurationChanged(Configuration newConfig) {
			
		}

		public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
			
		}

		public void onCreate(Bundle savedInstanceState) {
			
		}

		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			
		}

		public void onRequestPermissionsResult(int requestCode,
				String[] permissions, int[] grantResults) {
			
		}


}
