/*
 * Resolves layout and view ids by name at run time.
 */
package zty.sdk.utils;

import android.content.Context;

/** Looks resources up by name in the app's package. */
public class Helper {

	public static int getLayoutId(Context context, String name) {
		// getIdentifier returns 0 when no resource has that name.
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getResId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
