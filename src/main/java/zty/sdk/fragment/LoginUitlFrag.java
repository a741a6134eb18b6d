/*
 * Shows a waiting screen while it sends the login held in sdk.info. The answer either finishes
 * LoginActivity and reports the user to the game's listener, or pops back to the form with a
 * toast, or swaps the form for the invitation code screen.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import zty.sdk.game.GameSDK;
import zty.sdk.listener.CallbackListener;
import zty.sdk.utils.Helper;

/**
 * 描述：登录中，sends the pending login in sdk.info to the server once.
 */
public class LoginUitlFrag extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sent in onCreate, which runs once per instance, so each visit to this screen is a new
		// fragment and a new request.
		GameSDK.post(activity, "login", new CallbackListener() {
			@Override
			public void callback(Object obj) {
				JSONObject answer = (JSONObject) obj;
				int code = answer.optInt("code");
				// Stored even on failure; for a quick register this is the name the server chose,
				// which bindInvitaitonCode later sends.
				sdk.info.setUsnStr(answer.optString("login_name"));
				sdk.info.setPsdStr(answer.optString("psd"));
				if (code == 0) {
					sdk.userId = answer.optInt("user_id");
					activity.finish();
					sdk.listener.onLoginSucess(answer.optString("timestamp"), answer.optString("login_name"),
							sdk.userId, answer.optString("token"));
					return;
				}
				// The pop is queued before the next commit, so InvitationCodeFrag replaces the
				// form, not this screen.
				popBackStack();
				if (code == 2) {
					// the game asks for an invitation code before this account may log in
					startFragment(new InvitationCodeFrag());
				} else {
					// A network failure arrives as code -1 with the fallback msg from post, so it
					// is toasted here too.
					sdk.makeToast(answer.optString("msg"));
				}
			}
		}, "type", sdk.info.getType(), "usn", sdk.info.getUsnStr(), "psd", sdk.info.getPsdStr());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "f_login_util"), container, false);
	}
}
