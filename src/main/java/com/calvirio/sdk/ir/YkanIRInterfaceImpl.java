/*
 * Provides the remote-control lookups as one shared instance. Each call builds its URL by
 * appending a "c=" selector to a host prefix and sends a POST through HttpUtil. Arguments go as
 * "name=value" strings, and JsonParser maps the reply into the matching model class. The context,
 * HTTP helper and parser come from YkanSDKManager when the object is built, so that manager must
 * be initialised first.
 */
package com.calvirio.sdk.ir;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.calvirio.sdk.api.JsonParser;
import com.calvirio.sdk.api.YkanSDKManager;
import com.calvirio.sdk.ir.model.BrandResult;
import com.calvirio.sdk.ir.model.DeviceTypeResult;
import com.calvirio.sdk.ir.model.MatchRemoteControlResult;
import com.calvirio.sdk.ir.model.RemoteControl;
import com.calvirio.sdk.utils.HttpUtil;
import com.calvirio.sdk.utils.Logger;
import com.calvirio.sdk.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class YkanIRInterfaceImpl implements YkanIRInterface{
	
	private String TAG = YkanIRInterfaceImpl.class.getSimpleName();
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built object to
	 * other threads.
	 */
	private static volatile YkanIRInterfaceImpl ykanIRInterface = null;
	
	private YkanSDKManager sdkManager = YkanSDKManager.getInstance();

	private Context ctx;
	private HttpUtil httpUtil;
	private JsonParser jsonParser;
	
	/**
	 * With no manager, the context, HTTP helper and parser stay unset and the object is not stored
	 * as the shared instance. Otherwise the constructor stores itself there, so calling it
	 * directly replaces whatever getInstance returned before.
	 */
	public YkanIRInterfaceImpl(){
		if(sdkManager == null){
			Logger.d(TAG, "没有调用  YkanSDKManager.init(Context  ctx,String appID)方法，请先执行init()");
		}else {
			this.ctx = sdkManager.getContext();
			this.httpUtil = new HttpUtil(ctx);
			jsonParser = new JsonParser();
			ykanIRInterface = this;
		}
	}
	/**
	 * Checks once without the lock and again inside it, so only one thread creates the instance
	 * when several race here first.
	 */
	public static YkanIRInterfaceImpl getInstance(){
		if(ykanIRInterface == null){
			synchronized (YkanIRInterfaceImpl.class) {
				if(ykanIRInterface == null){
					ykanIRInterface = new YkanIRInterfaceImpl();
				}
			}
		}
		return ykanIRInterface;
	}

	/**
	 * The prefix comes from Hosts.url, and the suffix is appended unchanged, for example prefix +
	 * "c=r".
	 */
	private String getPostUrl(String url_sufx) {
		String url_prefix = ixmebex.cn.dsns_znjj.constants.Hosts.url("http://api.ir-remote.example/open/m.php?"); 
		return url_prefix + url_sufx;
	}
	
	@Override
	public String registerDevice(){
		String func = "c=r";
		String url = getPostUrl(func);
		String result = httpUtil.postMethod(url, null);
		Logger.d(TAG, "registerDevice "+result);
		String msg = "";
		JSONObject jsonObject = null;
		if (!Utility.isEmpty(result)) {
			try {
				// If the reply is not valid JSON, jsonObject stays null, the fallback is skipped,
				// and the method returns "".
				jsonObject = new JSONObject(result);
				msg = jsonObject.getString("ret_msg");
			} catch (JSONException e) {
				// no "ret_msg" in the response: fall back to its "error" field
				if (jsonObject != null) {
					try {
						msg = jsonObject.getString("error");
					} catch (JSONException e1) {
						Logger.d(TAG,"error:"+e1.getMessage());
					}
				}
			}
		}
		return msg;
	}
	
	@Override
	public DeviceTypeResult getDeviceType(){
		String func = "c=t";
		String url = getPostUrl(func);
		
		String result = httpUtil.postMethod(url, null);
		return jsonParser.parseObjecta(result, DeviceTypeResult.class);
	}
	
	@Override
	public BrandResult getBrandsByType(int t){
		String func = "c=f";
		String url = getPostUrl(func);
		List<String> params = new ArrayList<String>(); 
		params.add("t="+t);
		
		String result = httpUtil.postMethod(url, params);
		return jsonParser.parseObjecta(result, BrandResult.class);
	}
	
	@Override
	public MatchRemoteControlResult getRemoteMatched(int bid,int t,int p,int zip){
		String func = "c=l";
		String url = getPostUrl(func);
		// The p argument is sent under the name "v".
		List<String> params = new ArrayList<String>(); 
		params.add("bid="+bid);
		params.add("t="+t);
		params.add("v="+p);
		params.add("zip="+zip);
		
		String result = httpUtil.postMethod(url, params);
		return jsonParser.parseObjecta(result, MatchRemoteControlResult.class);
	}

	@Override
	public MatchRemoteControlResult getRemoteMatched4(int bid,int t,int p,int zip){
		String func = "c=s";
		String url = getPostUrl(func);
		List<String> params = new ArrayList<String>();
		params.add("bid="+bid);
		params.add("t="+t);
		params.add("v="+p);
		params.add("zip="+zip);

		String result = httpUtil.postMethod(url, params);
		return jsonParser.parseObjecta(result, MatchRemoteControlResult.class);
	}

	@Override
	public RemoteControl getRemoteDetails(String rcID, int zip) {
		Logger.d(TAG, "getRemoteDetails begin");
		String func = "c=d";
		String url = getPostUrl(func);
		List<String> params = new ArrayList<String>();
		params.add("r="+rcID);
		params.add("zip="+zip);

		String result = httpUtil.postMethod(url, params);
		Logger.d(TAG, "getRemoteDetails result:"+result);
		// The anonymous TypeToken subclass keeps the generic List<RemoteControl> type, which a
		// plain class literal would lose.
		Type type = new TypeToken<List<RemoteControl>>() {}.getType();
		List<RemoteControl> listResult = jsonParser.parseObjecta(result, type);
		// The server answers with a list, so only its first entry is returned; when the list is
		// empty the method returns null.
		if (!Utility.isEmpty(listResult)) {
			return listResult.get(0);
		} else {
			return null;
		}
	}

	@Override
	public MatchRemoteControlResult getFastMatched(int bid, int t, String rais, int zip) {
		Logger.d(TAG, "getFastMatched begin");
		String func = "c=m";
		String url = getPostUrl(func);
		List<String> params = new ArrayList<String>();
		params.add("bid="+bid);
		params.add("t="+t);
		// rais is sent as the "r" parameter without any escaping.
		params.add("r="+rais);
		params.add("zip="+zip);

		String result = httpUtil.postMethod(url, params);
		Logger.d(TAG, "getFastMatched result"+result);
		return jsonParser.parseObjecta(result, MatchRemoteControlResult.class);
	}


}
