package ixmebex.cn.dsns_znjj.engine.talk;

/** Body of a push message of the message centre (type 1): its full text and a link. */
public class PushMessageContentPkg {
	private String content;
	private String url;

	@Override
	public String toString() {
		return "PushMessageContentPkg [content=" + content + ", url=" + url + "]";
	}
}
