/*
 * Pairs a command type string with one socket bean, the single-device counterpart of the list
 * package; both fields stay null until set.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * 	智能插座的单个设备返回数据
 *
 */
public class SmartSocketReceivePkg {

	private String commandType;
	
	private SmartSocketBean deviceInfo;

	public String getCommandType() {
		return commandType;
	}

	public void setCommandType(String commandType) {
		this.commandType = commandType;
	}

	public SmartSocketBean getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(SmartSocketBean deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
}
