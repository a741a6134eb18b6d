/*
 * Shows the agreement page for sdk.gameId in a WebView with the close button hidden; in
 * AGREE_BUTTON mode it also shows OK and cancel, each running its callback and then popping back
 * to the screen that opened it.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import zty.sdk.R;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;

/**
 * 描述：用户协议
 */
public class AgreementFrag extends BaseFragment {
	/**
	 * NORMAL leaves btn_layout as the layout has it; set this before the fragment is added, since
	 * onActivityCreated reads it once.
	 */
	public UIType uiType = UIType.NORMAL;
	/**
	 * Both callbacks must be set for AGREE_BUTTON, because the clicks call them with no null
	 * check.
	 */
	public DialogUtil.DialogCallBack okCallback;
	public DialogUtil.DialogCallBack cancelCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "privacy_text"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TextView) findViewById(R.id.txt_agreement_name)).setText("用户协议");
		findViewById(R.id.close).setVisibility(View.GONE);
		((WebView) findViewById(R.id.webView1)).loadUrl("https://www.vendor.example/site/agreement.html?game_id=" + sdk.gameId);
		if (uiType == UIType.AGREE_BUTTON) {
			findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
			answer(R.id.ok, okCallback);
			answer(R.id.cancel, cancelCallback);
		}
	}

	/** The button runs its callback and goes back to the screen that asked. */
	private void answer(int buttonId, final DialogUtil.DialogCallBack callback) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before the pop, so it can change the asking screen, for
				// example its agreement box, before that screen shows again.
				callback.callBack();
				popBackStack();
			}
		});
	}

	public enum UIType {
		NORMAL,
		AGREE_BUTTON
	}
}
