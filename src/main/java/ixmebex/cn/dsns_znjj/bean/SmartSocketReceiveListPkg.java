/*
 * Pairs a command type string with a list of socket beans; the setter keeps the caller's ArrayList
 * itself, so later changes to it show through getDeviceInfo.
 */
package ixmebex.cn.dsns_znjj.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 	智能插座列表数据
 */
public class SmartSocketReceiveListPkg implements Serializable {

	private String commandType;

	private ArrayList<SmartSocketBean> deviceInfo;

	public String getCommandType() {
		return commandType;
	}

	public void setCommandType(String commandType) {
		this.commandType = commandType;
	}

	public ArrayList<SmartSocketBean> getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(ArrayList<SmartSocketBean> deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

}
