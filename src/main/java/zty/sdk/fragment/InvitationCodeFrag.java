/*
 * Shows a form for entering an invitation code and binding it to the account through the SDK. The
 * OK button checks the code locally and then calls the SDK's bind method. On success, the back
 * stack is cleared and a LoginUitlFrag is started after info's type is set to 1. On failure, only
 * the message is shown and the form stays open. The back button and the back key both pop one
 * back-stack entry.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.listener.InvitationCodeListener;
import zty.sdk.model.InvitationCodeResult;
import zty.sdk.utils.Helper;

public class InvitationCodeFrag extends BaseFragment implements LoginActivity.LKeyListener {
	private EditText codeEdit;
	private Button okBtn;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity,
				"f_invitation_code"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	private void initView(){
		codeEdit = (EditText) findViewById(R.id.invitation_code_et);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				popBackStack();
				
			}
		});
		okBtn = (Button) findViewById(R.id.ok_bt);
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				bindInvitationCode();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			popBackStack();
			break;
		}
		return false;
	}
	private void bindInvitationCode(){
		String code = codeEdit.getText().toString();
		// Only the length is checked, so "12345" is rejected with a toast, while any six
		// characters, such as "ABCDEF", go to the server.
		if(code.length() != 6){
			sdk.makeToast("请输入正确的邀请码");
			return;
		}
		sdk.bindInvitaitonCode(code, new InvitationCodeListener() {
			@Override
			public void onSuccess(InvitationCodeResult result) {
				// Clears every earlier screen first, so going back from the next fragment cannot
				// return to this form.
				popAllBackStack();
				LoginUitlFrag fragment = new LoginUitlFrag();
				sdk.info.setType(1);
				startFragment(fragment);
			}
			
			@Override
			public void onFailure(String code, String msg) {
				sdk.makeToast(msg);
			}
		}, activity);
	}
}
