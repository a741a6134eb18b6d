/*
 * Gives every SDK screen its host activity, the GameSDK singleton and the header buttons: once the
 * view exists, back, close and wenhao get this fragment as click listener when the layout has
 * them. startFragment pushes a screen onto the back stack and popBackStack returns to the one
 * before.
 */
package zty.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import zty.sdk.R;
import zty.sdk.game.GameSDK;

/**
 * A screen of LoginActivity. It wires the shared header when the layout has one: back pops,
 * close cancels the login, wenhao opens help. Screens may set their own listeners afterwards.
 */
public class BaseFragment extends Fragment implements Handler.Callback, View.OnClickListener {
	protected FragmentActivity activity;
	/**
	 * Taken when the fragment is constructed, so it is the same singleton that GameSDK.show stored
	 * the screen in.
	 */
	protected GameSDK sdk = GameSDK.getOkInstance();
	/**
	 * handleMessage returns false, so messages are left unhandled unless a subclass overrides it.
	 */
	public Handler handler = new Handler(this);

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Set before onCreate, so subclasses may use activity there, as LoginUitlFrag does to post
		// its request.
		activity = (FragmentActivity) context;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		for (int id : new int[] { R.id.back, R.id.close, R.id.wenhao }) {
			View view = findViewById(id);
			if (view != null) {
				view.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			popBackStack();
		} else if (v.getId() == R.id.close) {
			// Finishes first, then onLoginCancelled tells the game the login ended without a user.
			activity.finish();
			sdk.listener.onLoginCancelled();
		} else {
			startFragment(new HelpFrag());
		}
	}

	public View findViewById(int id) {
		// getView is null before onCreateView returns and after the view is destroyed, so call
		// this only from onActivityCreated on while the view lives.
		return getView().findViewById(id);
	}

	public void startFragment(Fragment fragment) {
		// Put on the back stack, so popBackStack or the back key brings the replaced screen back.
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
				.addToBackStack(null).commit();
	}

	public void popBackStack() {
		activity.getSupportFragmentManager().popBackStack();
	}

	public void popAllBackStack() {
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving only the root screen
		// that LoginActivity added without a back stack entry.
		activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
