/*
 * Describes an outgoing socket request: the five constants name the commands a caller can place in
 * commandType, and the public Device field holds the socket bean the command acts on.
 */
package ixmebex.cn.dsns_znjj.bean;

import java.io.Serializable;

/**
 * 	智能插座发送的数据包
 *
 */
public class SmartSocketSendPkg implements Serializable {

	public static final String DELETE_COMMAND = "assistantDeleteSmallZhiSocketCmd";

	public static final String GET_LIST_COMMAND = "assistantShowSmallZhiSocketCmd";

	public static final String UPDATE_COMMAND = "assistantUpdateSmallZhiSocketCmd";

	public static final String GET_ONE_COMMAND = "assistantGetSmallZhiSocketCmd";

	public static final String ADD_COMMAND = "assistantRegisterSmallZhiSocketCmd";

	private String commandType;

	/**
	 * Public and unset by both constructors, so it stays null until the caller assigns it
	 * directly.
	 */
	public SmartSocketBean Device;

	public SmartSocketSendPkg() {

	}

	/**
	 * Goes through setCommandType, so both construction paths store the type the same way.
	 */
	public SmartSocketSendPkg(String commandType) {
		setCommandType(commandType);
	}

	public String getCommandType() {
		return commandType;
	}

	public void setCommandType(String commandType) {
		this.commandType = commandType;
	}

}
