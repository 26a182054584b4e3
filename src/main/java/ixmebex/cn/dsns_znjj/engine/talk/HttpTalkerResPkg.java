package ixmebex.cn.dsns_znjj.engine.talk;

/** Answer of the HTTP talk server (/DeviceServer/app) to a chat message: its command type and reply text. */
public class HttpTalkerResPkg {
	private String commandType = "";
	private String text = "";

	public String getCommandType() {
		return commandType;
	}

	public String getText() {
		return text;
	}
}
