package ixmebex.cn.dsns_znjj.engine.talk;

/**
 * One entry of the message centre on the HTTP server (findMessageCenterPage/findMessageDetail):
 * its id, type ("1" = push message), time, title, short text and owner. Built with an id it is the
 * detail request.
 */
public class MessageBasePkg {
	private String id;
	private String type;
	private String createTime;
	private String title;
	private String contentIntro;
	private Integer userId;

	public MessageBasePkg() {
	}

	public MessageBasePkg(String id) {
		this.id = id;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getCreateTime() { return createTime; }
	public void setCreateTime(String createTime) { this.createTime = createTime; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getContentIntro() { return contentIntro; }
	public void setContentIntro(String contentIntro) { this.contentIntro = contentIntro; }
	public Integer getUserId() { return userId; }
	public void setUserId(Integer userId) { this.userId = userId; }
}
