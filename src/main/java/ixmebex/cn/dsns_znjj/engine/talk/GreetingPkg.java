package ixmebex.cn.dsns_znjj.engine.talk;

import java.io.Serializable;

/** The robot's greeting, kept on the phone by GreetingPkgSerializableManager. */
public class GreetingPkg implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
