/*
 * Posts a talk message to the DeviceServer app endpoint and reports the parsed reply through a
 * listener. The public method parses the JSON on the caller's thread, so malformed input throws
 * there; it then runs the request on a new thread. The listener is called on that thread, either
 * with HTTP_TALKER_RESULT_NORMAL and an HttpTalkerResPkg, or with HTTP_TALKER_RESULT_ERROR and the
 * exception.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import ixmebex.cn.dsns_znjj.constants.HttpPostJsonSmartSocketRequest;
import ixmebex.cn.dsns_znjj.dao.UserDao;

import org.json.JSONObject;

public class HttpTalkerDao extends UserDao {
	public static final String HTTP_TALKER_URL = HTTP_URL + "/DeviceServer/app";
	public static final int HTTP_TALKER_RESULT_NORMAL = 1;
	public static final int HTTP_TALKER_RESULT_ERROR = 2;

	public void sendTalkMessage(final String userIdent, String msg, String id, final HttpTalkerListener listener)
			throws Exception {

		final JSONObject msgObj = new JSONObject(msg);
		Thread thread = new Thread() {
			public void run() {
				HttpTalkerResPkg resPkg;
				try {
					resPkg = sendTalkMessage(userIdent, msgObj);
					listener.onResult(HTTP_TALKER_RESULT_NORMAL, resPkg);
				} catch (Exception e) {
					e.printStackTrace();
					listener.onResult(HTTP_TALKER_RESULT_ERROR, e);
				}
			}
		};
		thread.start();
	}

	private HttpTalkerResPkg sendTalkMessage(String userIdent, JSONObject msgObj) throws Exception {
		HttpPostJsonSmartSocketRequest request = new HttpPostJsonSmartSocketRequest(HTTP_TALKER_URL, msgObj, userIdent,
				HttpTalkerResPkg.class);
		HttpTalkerResPkg resPkg = (HttpTalkerResPkg) execute(request);
		return resPkg;
	}
	public static interface HttpTalkerListener{
		public void onResult(int state, Object data);
	}
}
