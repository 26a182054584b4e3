/*
 * Sends a chat message by queuing a send-type task, carrying the message tag and package id, on
 * the shared Smack helper.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

/**
 * 对话引擎
 */
class XmppTalker implements BaseTalker {
	private SmackHelper mHelper;
	public XmppTalker() {
		mHelper = SmackHelper.getHelper();
	}
	@Override
	public void sendMessage(String uniqueTag, String packageID) {
		SmackTask task = new SmackTask(SmackTask.TASK_TYPE.TASK_SEND);
		task.setContent(uniqueTag);
		task.setId(packageID);
		mHelper.addNewTask(task);
	}
}
