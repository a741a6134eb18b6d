/*
 * Receives the answer to the switch-account prompt: true after yes.
 */
package zty.sdk.listener;

public interface ChangeUsnListener {
	void changeUsnSucc(boolean success);
}
