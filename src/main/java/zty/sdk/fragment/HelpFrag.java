/*
 * Shows a help screen with a back button, a customer-service button, an agreement button and a
 * version label. Back, whether tapped or pressed as the hardware key, finishes the host activity
 * when the fragment back stack is empty and otherwise pops one entry.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.utils.Helper;

public class HelpFrag extends BaseFragment implements LoginActivity.LKeyListener{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "f_help"), container, false);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hides the close and question-mark views so that only the back control stays in the
		// header.
		findViewById(R.id.close).setVisibility(View.GONE);
		findViewById(R.id.wenhao).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goback();
				
			}
		});
		findViewById(R.id.kefu_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showKefu();
			}
		});
		findViewById(R.id.xieyi_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showXieYi();
			}
		});
		((TextView)findViewById(R.id.tv_version)).setText("版本号:4.1.8.6");
		
		
	}
	private void showKefu(){
		// Opens customer service for the game id held by the GameSDK instance, passing null for
		// the last two arguments.
		GameSDK.startCsc(getActivity(), GameSDK.getOkInstance().gameId, null, null);
	}
	private void showXieYi(){
		// The agreement screen replaces this one in the container and is added to the back stack,
		// so going back returns here.
		AgreementFrag agreementFrag = new AgreementFrag();
		agreementFrag.uiType = AgreementFrag.UIType.NORMAL;
		getActivity()
        .getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.container, agreementFrag)
        .addToBackStack(null)
        .commit();
	}
	
	public void goback(){
		// A zero count means nothing sits beneath this fragment, so the whole activity is closed
		// instead of popping.
		if(getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0){
			getActivity().finish();
		}else{
			popBackStack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			goback();
		}
		// Returns false whether or not the back key was handled.
		return false;
	}
	
	
	
}
