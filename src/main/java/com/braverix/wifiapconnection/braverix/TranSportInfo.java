package com.braverix.wifiapconnection.braverix;

/**
 * What the phone sends to the box over its hot-spot (SSID, password, encryption, the user) and,
 * in the reply, the box's serial number.
 */
public class TranSportInfo {
	/** Field separator of the set-up lines, as in the Cooee handshake on port 8300. */
	public static final String SEPARATOR = "#_@#!";

	private String SSID = "";
	private String password = "";
	private int encryptType = -1;
	private String phoneNumber = "";
	private String userId = "";
	private String boxSn;

	public void setSSID(String SSID) {
		this.SSID = SSID == null ? "" : SSID;
	}

	public void setPassword(String password) {
		this.password = password == null ? "" : password;
	}

	public void setEncryptType(int encryptType) {
		this.encryptType = encryptType;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber == null ? "" : phoneNumber;
	}

	public void setUserId(String userId) {
		this.userId = userId == null ? "" : userId;
	}

	public String getBoxSn() {
		return boxSn;
	}

	public void setBoxSn(String boxSn) {
		this.boxSn = boxSn;
	}

	/** One line: "ssid#_@#!password#_@#!encryptType#_@#!phoneNumber#_@#!userId". */
	public String toLine() {
		return SSID + SEPARATOR + password + SEPARATOR + encryptType + SEPARATOR + phoneNumber + SEPARATOR + userId;
	}
}
