/*
 * Caches the manifest's meta-data Bundle; init must run before get or getZtyGameId.
 */
package zty.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The application's meta-data from the manifest, read once at start. */
public class MetaDataUtil {
	private static Bundle metaData;

	public static void init(Context context) {
		try {
			metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static String get(String key) {
		// String.valueOf turns a missing key into the text null, not a Java null.
		return String.valueOf(metaData.get(key));
	}

	public static int getZtyGameId() {
		// getInt returns 0 when the key is missing or not an int.
		return metaData.getInt("ZTY_GAME_ID");
	}
}
