/*
 * The game's receiver for SDK outcomes: login, cancel, logout and paid orders.
 */
package zty.sdk.listener;

public interface GameSDKLoginListener {
	void onPaySucess(String amount, int status);

	void onLogoutSucess();

	/** A null token is the init report, not a login. */
	void onLoginSucess(String timestamp, String loginName, int userId, String token);

	void onLoginCancelled();
}
