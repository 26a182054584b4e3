/*
 * Returns a new HTTP talker when the application instance's useHttpTalker flag is set, and a new
 * XMPP talker otherwise.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import ixmebex.cn.dsns_znjj.application.Smart360Application;

public class ETalkerFactory {
	
	public static BaseTalker getTalker() {
		Smart360Application context = Smart360Application.getInstance();
		if(context.useHttpTalker)
			return new HttpTalker();
		else 
			return new XmppTalker();
	} 
}
