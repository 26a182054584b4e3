package ixmebex.cn.dsns_znjj.engine.talk;

import java.util.ArrayList;

/**
 * A page of the message centre: the request (userId, currentPage, pageSize, or the ids to delete,
 * comma separated) and the answer (totalCount and the page's messages in data).
 */
public class MessageListPkg {
	private Integer userId;
	private Integer currentPage;
	private Integer pageSize;
	private String ids;
	private Integer totalCount;
	private ArrayList<MessageBasePkg> data;

	public MessageListPkg() {
	}

	public MessageListPkg(int userId, int currentPage, int pageSize) {
		this.userId = userId;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
	}

	public MessageListPkg(String ids) {
		this.ids = ids;
	}

	public Integer getTotalCount() { return totalCount; }
	public ArrayList<MessageBasePkg> getData() { return data; }
}
