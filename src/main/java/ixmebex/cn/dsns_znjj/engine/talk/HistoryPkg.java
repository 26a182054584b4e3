/*
 * Holds one chat history entry: its time, text content, direction, message type, status and id,
 * plus an optional raw package string. The int constants list the values meant for type, direction
 * and status, but nothing here checks that a field holds one of them. Entries sort by time through
 * compareTo.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

public class HistoryPkg implements Comparable<HistoryPkg>{
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_SPEECH = 2;
	public static final int TYPE_MIX = 3;
	public static final int TYPE_NORMAL_FORM = 4;
	public static final int TYPE_PAYMENT_FORM = 5;
	/**
	 * The constants are not in declaration order: block position is 7 and URL is 6.
	 */
	public static final int TYPE_BLOCK_POSITION = 7;
	public static final int TYPE_URL = 6;
	public static final int FORM_STATUS_NORMAL = 0;
	public static final int FORM_STATUS_OVERDUE = 1;
	public static final int FORM_STATUS_FINISHED = 2;
	public static final int FORM_STATUS_PAID = 3;
	public static final int FORM_STATUS_SENT = 4;
	public static final int DIRECTION_SENT = 0;
	public static final int DIRECTION_RECEIVED = 1;
	/**
	 * Message status codes start at 11, so they never overlap the form status codes 0 to 4.
	 */
	public static final int MESSAGE_STATUS_SENT = 11;
	public static final int MESSAGE_STATUS_NOT_SENT = 12;
	public static final int MESSAGE_STATUS_RECEIVED = 13;
	public static final int MESSAGE_STATUS_SEND_FAILED = 14;
	public static final int MESSAGE_STATUS_UPLOADED = 15;
	public static final int MESSAGE_STATUS_UPLOAD_FAILED = 16;

	private long time;
	private String content;
	private int direction;
	private int type;
	private int status;
	/**
	 * id and pkgContent start as empty strings, not null. The six-argument constructor leaves
	 * pkgContent empty, and the no-argument constructor leaves content null.
	 */
	private String id = "";
	private String pkgContent = "";

	public HistoryPkg() {
	}

	public HistoryPkg(long time, int type, int direction, String content, int status, String id) {
		super();
		this.time = time;
		this.type = type;
		this.direction = direction;
		this.content = content;
		this.status = status;
		this.id = id;		
	}
	
	public HistoryPkg(long time, int type, int direction, String content, int status, String id, String pkgContent) {
		super();
		this.time = time;
		this.type = type;
		this.direction = direction;
		this.content = content;
		this.status = status;
		this.id = id;
		this.pkgContent = pkgContent;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setPkgContent(String pkgContent) {
		this.pkgContent = pkgContent;
	}

	public String getPkgContent() {
		return pkgContent;
	}

	@Override
	public int compareTo(HistoryPkg another) {
		// Compares on time alone, in ascending order: 100 against 200 gives -1, and equal times
		// give 0 whatever the other fields hold. Using explicit comparisons avoids the overflow
		// that subtracting two longs and casting the result to int could cause.
		int ret = 0;
		if(time < another.time){
			ret = -1;
		}else if(time > another.time){
			ret = 1;
		}
		
		return ret;
	}
	
}
