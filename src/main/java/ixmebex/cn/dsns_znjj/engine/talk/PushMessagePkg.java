/*
 * Pairs the inherited message fields with a PushMessageContentPkg body and builds a debug string
 * from them.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

/**
 *服务返回小包数据
 *
 *
 */
public class PushMessagePkg extends MessageBasePkg
{
	private PushMessageContentPkg content;
	
	public PushMessageContentPkg getContent() {
		return content;
	}
	public void setContent(PushMessageContentPkg content) {
		this.content = content;
	}
	/**
	 * Lists content twice, then the inherited fields and Object's class, hash code and toString; a
	 * null content prints as null.
	 */
	@Override
	public String toString() {
		return "PushMessagePkg [content=" + content + ", getContent()="
				+ getContent() + ", getId()=" + getId() + ", getType()="
				+ getType() + ", getCreateTime()=" + getCreateTime()
				+ ", getTitle()=" + getTitle() + ", getContentIntro()="
				+ getContentIntro() + ", getUserId()=" + getUserId()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
	
    
}
