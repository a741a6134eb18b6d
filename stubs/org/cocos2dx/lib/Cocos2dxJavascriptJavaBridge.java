/*
 * Stand-in for the Cocos2d-x JavaScript bridge; the game's script engine is not rebuilt.
 * evalString writes the script it was given to the log, where a run reads what the game receives.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

	public static void evalString(String value) {
		// The engine runs the string as JavaScript; here nothing is executed, so the script has no
		// effect.
		Log.i("Cocos2dxJavascriptJavaBridge", value);
	}
}
