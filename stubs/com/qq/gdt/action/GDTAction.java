/*
 * Stand-in for the GDT ad-tracking SDK; the ad service is not rebuilt. init only logs its ids.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {

	public static void init(Context context, String actionSetId, String secretKey) {
		Log.i("GDTAction", "init " + actionSetId + " " + secretKey);
	}
}
