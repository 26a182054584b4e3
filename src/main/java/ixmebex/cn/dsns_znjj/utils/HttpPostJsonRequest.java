/*
 * Builds an Apache HttpClient POST whose body is a JSON envelope: three fixed header fields, plus
 * the request object serialized by Gson and nested under "content". All the work happens in the
 * constructors, so the post is ready to execute as soon as one returns. Every overload ends up in
 * the four-argument constructor, and the isList overloads set that flag afterwards. The result
 * class and isList flag are only stored, so the caller can read them back through the getters when
 * it handles the reply.
 */
package ixmebex.cn.dsns_znjj.utils;

import com.google.gson.Gson;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/*******************************************************************************
 * Http post request，post body contain json object.
 *******************************************************************************/
public class HttpPostJsonRequest {

	/**
	 * One Gson is shared by all instances; it turns any request object into JSON text.
	 */
	private static final Gson mGson = new Gson();
	private static final String APPLICATION_JSON = "application/json";

	private static final String REQUEST_HEAD_PROTOCALVERSION_KEY = "protocolVersion";
	private static final String REQUEST_HEAD_APPID_KEY = "appId";
	private static final String REQUEST_HEAD_ROOTID_KEY = "rootId";
	private static final String REQUEST_CONTENT_KEY = "content";
	private static final String REQUEST_HEAD_PROTOCALVERSION_VALUE = "1.0.0.0";
	private static final String REQUEST_HEAD_APPID_VALUE = "com.voice.assistant.main";
	/**
	 * Sent unchanged in every request body, whatever the caller passes.
	 */
	private static final String REQUEST_HEAD_ROOTID_VALUE = "YOUR_ROOT_ID";

	private static final String LOGTAG = "[HttpPostJsonRequest]";
	private HttpPost mHttpPost;
	/**
	 * Nothing in this class reads this value; it is kept only for the getter.
	 */
	private Class resultType;
	/**
	 * Stays false unless one of the isList overloads sets it.
	 */
	private boolean isList;

	/**
	 * RequestID is accepted here and by the overloads. Any exception is printed and then rethrown,
	 * so no request is made without a post or a body.
	 */
	public HttpPostJsonRequest(String Url, Object requestObj, Class resultType, int RequestID) {
		try {
			this.resultType = resultType;
			mHttpPost = new HttpPost(Url);
			mHttpPost.setHeader("Content-Type", APPLICATION_JSON);

			JSONObject jsonObject = new JSONObject();
			// 添加head 请求数据头
			jsonObject.put(REQUEST_HEAD_PROTOCALVERSION_KEY, REQUEST_HEAD_PROTOCALVERSION_VALUE);
			jsonObject.put(REQUEST_HEAD_APPID_KEY, REQUEST_HEAD_APPID_VALUE);
			jsonObject.put(REQUEST_HEAD_ROOTID_KEY, REQUEST_HEAD_ROOTID_VALUE);

			// With org.json, putting a null value removes the key, so a null requestObj gives a
			// body with no content field at all.
			if (requestObj == null) {
				jsonObject.put(REQUEST_CONTENT_KEY, null);
			} else {
				// Parsing Gson's text back into a JSONObject nests the content as an object
				// instead of as one escaped string value.
				String jsonStr = mGson.toJson(requestObj);
				// requestObj must serialize to a JSON object; an array or a primitive throws here
				// and fails construction.
				JSONObject contentJsonObject = new JSONObject(jsonStr);
				jsonObject.put(REQUEST_CONTENT_KEY, contentJsonObject);
			}
			// The body is encoded as UTF-8, so non-ASCII field values are kept intact.
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			mHttpPost.setEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * RequestID defaults to 0.
	 */
	public HttpPostJsonRequest(String Url, Object requestObj, Class resultType) {
		this(Url, requestObj, resultType, 0);
	}

	public HttpPostJsonRequest(String Url, Object requestObj, Class resultType, boolean isList) {
		this(Url, requestObj, resultType);
		// This is set after delegating because the chained constructor leaves isList false.
		this.isList = isList;
	}

	public HttpPostJsonRequest(String Url, Object requestObj, Class resultType, int RequestID, boolean isList) {
		this(Url, requestObj, resultType, RequestID);
		this.isList = isList;
	}

	public Class getResultType() {
		return resultType;
	}

	public boolean isList() {
		return isList;
	}

	public HttpPost getHttpPost() {
		return mHttpPost;
	}
}
