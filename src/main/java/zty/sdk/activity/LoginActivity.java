/*
 * Hosts the SDK's screens in one container. On a fresh start it adds the fragment GameSDK left in
 * rootFragment, and later screens replace it through BaseFragment.startFragment. The back key goes
 * to the current screen when that screen implements LKeyListener.
 */
package zty.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import zty.sdk.R;
import zty.sdk.game.GameSDK;

/** Shows the SDK's screens, starting from the one that GameSDK hands it. */
public class LoginActivity extends FragmentActivity {

	/** A screen that handles the back key itself. */
	public interface LKeyListener {
		boolean onKeyDown(int keyCode, KeyEvent event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Only on a fresh start: after recreation the fragment manager restores the screens
		// itself, and adding rootFragment again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, GameSDK.getOkInstance().rootFragment).commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
		// The key is consumed whatever the screen returns, so super never pops or finishes for it.
		if (keyCode == KeyEvent.KEYCODE_BACK && fragment instanceof LKeyListener) {
			((LKeyListener) fragment).onKeyDown(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
