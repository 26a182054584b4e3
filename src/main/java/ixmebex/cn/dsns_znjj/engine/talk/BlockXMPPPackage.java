package ixmebex.cn.dsns_znjj.engine.talk;

/** A "small block" package: content.data is the block's text (a JSON list of entries). */
public class BlockXMPPPackage extends AbsXMPPPackage {
	private Content content = new Content();

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public static class Content {
		private String data = "";

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}
	}
}
