/*
 * Wraps the code the caller sent, once the server has accepted it.
 */
package zty.sdk.model;

/** The invitation code that the server bound to the account. */
public class InvitationCodeResult {
	public final String code;

	public InvitationCodeResult(String code) {
		this.code = code;
	}
}
