/*
 * Plain holder for the login that GameSDK keeps in info; the screens write it and LoginUitlFrag
 * reads it to build the request.
 */
package zty.sdk.model;

/** The pending login: its type (0 quick register, 1 account, 2 register, 3 phone code), name and password. */
public class LoginInfo {
	/**
	 * One of the four codes in the class comment; it goes to the server as type.
	 */
	private int type;
	private String usnStr;
	private String psdStr;
	private int comeFrom;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUsnStr() {
		return usnStr;
	}

	public void setUsnStr(String usnStr) {
		this.usnStr = usnStr;
	}

	public String getPsdStr() {
		return psdStr;
	}

	public void setPsdStr(String psdStr) {
		this.psdStr = psdStr;
	}

	public void setComeFrom(int comeFrom) {
		this.comeFrom = comeFrom;
	}
}
