/*
 * Shows a message with two buttons and turns the choice into a Boolean for a CallbackListener.
 */
package zty.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import zty.sdk.listener.CallbackListener;

public class DialogUtil {

	public interface DialogCallBack {
		void callBack();
	}

	/** A yes/no dialog: the listener gets true for yes, false for no. */
	public static void confirm(Activity activity, String msg, final CallbackListener listener) {
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both buttons share this listener, so the which code decides; dismissing the
				// dialog with the back key runs neither button, and the listener is not called.
				listener.callback(which == DialogInterface.BUTTON_POSITIVE);
			}
		};
		new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", onClick)
				.setNegativeButton("取消", onClick).show();
	}
}
