package ixmebex.cn.dsns_znjj.engine.talk;

/**
 * One job for SmackHelper's worker: log in or out, send a message (content with its id), send a
 * receipt for a message id, or clean up. A failed job may be queued again until its retries run
 * out.
 */
public class SmackTask {
	public enum TASK_TYPE {
		TASK_NONE, TASK_LOGIN, TASK_LOGOUT, TASK_SEND, TASK_SEND_RECEIPT, TASK_CLEAN
	}

	private static final int MAX_RETRY = 3;

	private final TASK_TYPE type;
	private String id;
	private String content;
	private int retryTime = MAX_RETRY;

	public SmackTask(TASK_TYPE type) {
		this.type = type;
	}

	public TASK_TYPE getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** Retries left. */
	public int getRetryTime() {
		return retryTime;
	}

	public void onTaskFailed() {
		if (retryTime > 0) {
			retryTime--;
		}
	}
}
