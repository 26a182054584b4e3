package ixmebex.cn.dsns_znjj.engine.talk;

/** A text, image, text-and-image or URL package: content is the text or the file's URL. */
public class NormalXMPPPackage extends AbsXMPPPackage {
	private String content = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
