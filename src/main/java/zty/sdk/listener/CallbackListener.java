/*
 * A one-method callback whose argument type each caller chooses, such as a JSONObject or a
 * Boolean.
 */
package zty.sdk.listener;

public interface CallbackListener {
	void callback(Object obj);
}
