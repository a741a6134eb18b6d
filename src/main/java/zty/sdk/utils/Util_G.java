/*
 * Thin wrappers over Log: debug_i at info level under the given tag, debug at debug level under
 * Util_G.
 */
package zty.sdk.utils;

import android.util.Log;

public class Util_G {

	public static void debug_i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void debug(String msg) {
		Log.d("Util_G", msg);
	}
}
