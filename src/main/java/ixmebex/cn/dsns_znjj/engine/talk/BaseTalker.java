/*
 * Declares the one operation a talker offers: sending content to a named receiver.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

public abstract interface BaseTalker {
	public abstract void sendMessage(String receiver, String content);
}
