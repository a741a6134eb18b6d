/*
 * Loads the manifest meta-data, then starts GDTAction with its set id and key; reads of the
 * meta-data need this to run first.
 */
package zty.sdk.utils;

import android.content.Context;

import com.qq.gdt.action.GDTAction;

/** Starts the GDT ad-tracking SDK with the manifest's ids. */
public class GATUtils {

	public static void initGDTSDK(Context context) {
		MetaDataUtil.init(context);
		GDTAction.init(context, MetaDataUtil.get("GDT_ACTION_SET_ID"), MetaDataUtil.get("GDT_SECRET_KEY"));
	}
}
