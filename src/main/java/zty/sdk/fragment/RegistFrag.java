/*
 * The account form sent as type 2, which also labels its button as register.
 */
package zty.sdk.fragment;

/**
 * 描述：账号注册
 */
public class RegistFrag extends LoginFrag {

	public RegistFrag() {
		type = 2;
	}
}
