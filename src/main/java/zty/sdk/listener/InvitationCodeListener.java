/*
 * Gets the outcome of binding an invitation code: the code, or the server's code and msg.
 */
package zty.sdk.listener;

import zty.sdk.model.InvitationCodeResult;

public interface InvitationCodeListener {
	void onSuccess(InvitationCodeResult result);

	void onFailure(String code, String msg);
}
