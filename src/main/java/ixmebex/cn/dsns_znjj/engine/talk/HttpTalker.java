/*
 * Sends a chat message to the talk server over HTTP and turns the reply into a receipt and an
 * incoming message, both posted through SmackPostMan. sendMessage adds request fields to the JSON
 * message and hands it to HttpTalkerDao, whose worker thread calls back into handleResult. A reply
 * with command type HomeApplianceCtrl is treated as a plug command and carried out locally through
 * the WsSdk device manager. For any other reply, its text is posted as an incoming message.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.text.TextUtils;
import android.util.Log;

import com.ws.sdk.WsSdk;
import com.ws.up.frame.UniId;

import ixmebex.cn.dsns_znjj.engine.UserEntity;
import ixmebex.cn.dsns_znjj.exception.BadStateException;
import ixmebex.cn.dsns_znjj.exception.MicroForbiddenException;
import ixmebex.cn.dsns_znjj.exception.NoSmallzhiBoxException;
import ixmebex.cn.dsns_znjj.exception.SmallzhiBoxNotOnlineException;
import ixmebex.cn.dsns_znjj.exception.Smart360ControlException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class HttpTalker implements BaseTalker {
	private static final String TAG = "HttpTalker";

	private static final String COMMAND_TYPE_CHAT = "chat";
	private static final String COMMAND_TYPE_HOME_CONTROL = "homeControl";
	private static final String COMMAND_TYPE_HOME_APPLIANCE_CONTROL = "HomeApplianceCtrl";
	private static final String COMMAND_TYPE_MEDIA = "media";
	private static final String COMMAND_TYPE_O2O = "O2O";

    @Override
    public void sendMessage(String message, final String id) {
    	// An empty result means the message was not valid JSON or had no numeric sendTime, and in
    	// that case nothing is sent.
    	String msg = addHttpColumns(message);
    	if(TextUtils.isEmpty(msg)){
    		Log.e(TAG, "Error on translating xmpp package.");
    		return;
    	}
    	Log.d(TAG, msg);
		try {
			HttpTalkerDao dao = new HttpTalkerDao();
			UserEntity.getInstance();
			dao.sendTalkMessage(UserEntity.getUserPhone(), msg, id, new HttpTalkerDao.HttpTalkerListener(){
				@Override
				public void onResult(int state, Object data) {
					handleResult(state, data, id);
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private String addHttpColumns(String xmlMessage){
    	String result = "";
        try {
			JSONObject msgObj = new JSONObject(xmlMessage);
			long sendTime = msgObj.getLong("sendTime");
			// Seconds and milliseconds use single letters, so they are not padded: a sendTime of
			// 09:05:07.042 local time gives "09#05#7#42".
			String dateString="HH#mm#s#S";
			SimpleDateFormat df = new SimpleDateFormat(dateString);
			String timeStr = df.format(new Date(sendTime));
			msgObj.put("requestTimeStamp", timeStr);
			msgObj.put("commandType", "APPNLPCommand");
			msgObj.put("sequenceId", "1");
			msgObj.put("receiveName",SmackHelper.getHelper().currentTalkServer());
			result = msgObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return result;
    }

    private void handleResult(int state, Object data, String id){
    	if(state ==  HttpTalkerDao.HTTP_TALKER_RESULT_NORMAL){
    		HttpTalkerResPkg resPkg = (HttpTalkerResPkg)data;
    		Log.d(TAG, "HttpTalker send succeed, type = " + resPkg.getCommandType());
    		if(resPkg.getCommandType().equals(COMMAND_TYPE_HOME_APPLIANCE_CONTROL)){
    			String text = resPkg.getText();	
    			// The receipt for id is posted before any text message, even when the text is
    			// empty or has too few parts.
    			HttpTalker.this.makeFakeReceipt(id);
    			if(!TextUtils.isEmpty(text)){
    					// text is "<device uuid>#@<plug position>#@<action>"
    					String[] res = text.split("#@");
    					// Text with fewer than three parts gets the receipt but no message.
    					if(res.length >= 3){
    						String wsId = res[0];
    						String pos = res[1];
    						String flag = res[2];
    						// Bit pos+16 is always set, and bit pos is set only for the action 打开.
    						// For position 2 this gives 1<<18 = 262144, or 262148 when switching
    						// on.
    						int status = 1 << (Integer.parseInt(pos) + 16);
    						if(flag.equals("打开")){
    							status += 1 << Integer.parseInt(pos);
    						}
    						UUID uuid = UUID.fromString(wsId);
    						UniId uniId = new UniId(uuid);			
    						int connectionStatus = WsSdk.getDevManager().getDevice(uniId).getConnectionStatus();
    						// For these connection status codes the plug value is not sent and a
    						// fixed notice is posted instead. Any other status sends the value and
    						// posts a confirmation.
    						if(connectionStatus == 6 || connectionStatus == 2 || connectionStatus == 9 || connectionStatus == 1){
    							HttpTalker.this.makeFakeMessage("设备不在线");
    						}else{
    							WsSdk.getDevManager().getDeviceController(uniId).
    							setPlugValue(status);
    							HttpTalker.this.makeFakeMessage("操作已执行");
    						}
    					}
    				}    			
    		}else{
    			String text = resPkg.getText();	
    			HttpTalker.this.makeFakeReceipt(id);
    			if(!TextUtils.isEmpty(text)){
    				HttpTalker.this.makeFakeMessage(text);
    			}
    		}
    	}else{
    		Exception e = (Exception)data;
    		Log.d(TAG, "HttpTalker send failed.");
    		// Only these exception types produce a receipt and a message carrying the exception's
    		// text. Any other failure is only logged, and the id gets no receipt.
    		if(e instanceof Smart360ControlException
    				|| e instanceof NoSmallzhiBoxException
    				|| e instanceof SmallzhiBoxNotOnlineException
    				|| e instanceof MicroForbiddenException
    				|| e instanceof BadStateException){
    			HttpTalker.this.makeFakeReceipt(id);
    			HttpTalker.this.makeFakeMessage(e.getMessage());
    		}
    	}
    }
    
    private void makeFakeMessage(String msg){
    	SmackPostMan.getInstance().onFakeTalkMessage(msg);
    }
    
    private void makeFakeReceipt(String id){
    	SmackPostMan.getInstance().onReceipt(id);
    }
}
