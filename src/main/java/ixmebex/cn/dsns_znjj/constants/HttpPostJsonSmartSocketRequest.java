/*
 * Builds an Apache HttpPost whose body is a JSON envelope of fixed header fields, the caller's
 * userId and a "content" payload. Constructors chain toward two base constructors, one taking any
 * object serialized through Gson and one taking a ready JSONObject, which also uses different app,
 * robot and SN values. The expected result class and list flag are only stored here and read back
 * through getters by whoever sends the request. The app version shared by all requests is read
 * once when the class loads.
 */
package ixmebex.cn.dsns_znjj.constants;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.callator.smart360.assistant.entity.BoxEntity;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.exception.UserIdIsNullException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HttpPostJsonSmartSocketRequest {

    private static final String LOGTAG = "[HttpPostJsonSmartSocketRequest]";

    private HttpPost mHttpPost;

    private static final Gson mGson = new Gson();

    private static final String APPLICATION_JSON = "application/json";

    private static final String REQUEST_HEAD_PROTOCALVERSION_KEY = "protocolVersion";
    private static final String REQUEST_HEAD_APPID_KEY = "appId";
    private static final String REQUEST_HEAD_ROBOTID_KEY = "robotId";
    private static final String REQUEST_HEAD_SN_KEY = "sn";
    private static final String REQUEST_HEAD_OSTYPE_KEY = "osType";
    private static final String REQUEST_HEAD_APPVERSION_KEY = "appVersion";
    private static final String REQUEST_HEAD_USER_ID_KEY = "userId";
    private static final String REQUEST_CONTENT_KEY = "content";

    private static final String REQUEST_HEAD_PROTOCALVERSION_VALUE = "1.0.0.0";
    private static final String REQUEST_HEAD_APPID_VALUE = "com.voice.assistant.robot";
    private static final String REQUEST_HEAD_ROBOTID_VALUE = "YOUR_ROBOT_ID";
    private static final String REQUEST_HEAD_SN_VALUE = "";
    private static final String REQUEST_HEAD_OSTYPE_VALUE = "android";
    /**
     * Not final because it is assigned once in the static block below, after the package lookup
     * succeeds or fails.
     */
    private static String REQUEST_HEAD_APPVERSION_VALUE;

    static {
        // Fallback kept if the lookup throws, for example when the application instance is still
        // null, since any Exception is caught.
        String tempAppVersion = "1.0.0";
        try {
            tempAppVersion = Smart360Application.instance.getPackageManager().getPackageInfo(Smart360Application.instance.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        REQUEST_HEAD_APPVERSION_VALUE = tempAppVersion;
    }

    /**
     * Held only for callers, which read it back through getResultType and isList; nothing in this
     * class uses it.
     */
    private Class resultType;
    private boolean isList;

    /**
     * Delegates with request id 0, so isList keeps its default of false.
     */
    public HttpPostJsonSmartSocketRequest(String url, Object requestObj, String userId, Class resultType) throws Exception {
        this(url, requestObj, userId, resultType, 0);
    }

    /**
     * isList is set only after the chained constructor has built the body, so a failing build
     * never reaches this assignment.
     */
    public HttpPostJsonSmartSocketRequest(String url, Object requestObj, String userId, Class resultType, boolean isList) throws Exception {
        this(url, requestObj, userId, resultType);
        this.isList = isList;
    }

    public HttpPostJsonSmartSocketRequest(String url, Object requestObj, String userId, Class resultType, int requestId) throws Exception {
        // A null or empty userId fails here; any later failure is printed and then rethrown,
        // so no object is returned without a body.
        if (TextUtils.isEmpty(userId)) {
            throw new UserIdIsNullException("userId is empty!!!");
        }
        try {
            this.resultType = resultType;

            this.mHttpPost = new HttpPost(url);
            mHttpPost.setHeader("Content-Type", APPLICATION_JSON);
            JSONObject obj = new JSONObject();
            obj.put(REQUEST_HEAD_PROTOCALVERSION_KEY, REQUEST_HEAD_PROTOCALVERSION_VALUE);
            obj.put(REQUEST_HEAD_APPID_KEY, REQUEST_HEAD_APPID_VALUE);
            obj.put(REQUEST_HEAD_ROBOTID_KEY, REQUEST_HEAD_ROBOTID_VALUE);
            obj.put(REQUEST_HEAD_SN_KEY, REQUEST_HEAD_SN_VALUE);
            obj.put(REQUEST_HEAD_OSTYPE_KEY, REQUEST_HEAD_OSTYPE_VALUE);
            obj.put(REQUEST_HEAD_APPVERSION_KEY, REQUEST_HEAD_APPVERSION_VALUE);
            obj.put(REQUEST_HEAD_USER_ID_KEY, userId);

            if (requestObj == null) {
                // With org.json, putting null removes the mapping, so the body has no "content"
                // key at all rather than a JSON null.
                obj.put(REQUEST_CONTENT_KEY, null);
            } else {
                // The Gson output is parsed back so "content" nests as an object, not a quoted
                // string; a list or primitive makes the JSONObject constructor throw, which fails
                // construction.
                String json = mGson.toJson(requestObj);
                JSONObject contentObj = new JSONObject(json);
                obj.put(REQUEST_CONTENT_KEY, contentObj);
            }

            // The envelope is serialized once here; later changes to requestObj do not alter the
            // body already set.
            StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
            mHttpPost.setEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * With four arguments, a JSONObject payload picks this overload over the Object one because it
     * is more specific; a null payload likewise leaves "content" out.
     */
    public HttpPostJsonSmartSocketRequest(String url, JSONObject requestObj, String userId, Class resultType) throws Exception {
        if (TextUtils.isEmpty(userId)) {
            throw new UserIdIsNullException("userId is empty!!!");
        }
        try {
            this.resultType = resultType;

            this.mHttpPost = new HttpPost(url);
            mHttpPost.setHeader("Content-Type", APPLICATION_JSON);
            JSONObject obj = new JSONObject();

            // This request uses its own app id, robot id and the selected box SN
            obj.put(REQUEST_HEAD_PROTOCALVERSION_KEY, REQUEST_HEAD_PROTOCALVERSION_VALUE);
            obj.put(REQUEST_HEAD_APPID_KEY, "com.voice.assistant.main");
            obj.put(REQUEST_HEAD_ROBOTID_KEY, "YOUR_MAIN_ROBOT_ID");
            // String concatenation turns a null SN into the text "null" instead of throwing.
            obj.put(REQUEST_HEAD_SN_KEY, "" + BoxEntity.getInstance().getSelBoxSN());
            obj.put(REQUEST_HEAD_OSTYPE_KEY, REQUEST_HEAD_OSTYPE_VALUE);
            obj.put(REQUEST_HEAD_APPVERSION_KEY, REQUEST_HEAD_APPVERSION_VALUE);
            obj.put(REQUEST_HEAD_USER_ID_KEY, userId);

            obj.put(REQUEST_CONTENT_KEY, requestObj);

            StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
            mHttpPost.setEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Same order as the two-flag overload: build first, then set isList.
     */
    public HttpPostJsonSmartSocketRequest(String url, Object requestObj, String userId, Class resultType, int requestId, boolean isList) throws Exception {
        this(url, requestObj, userId, resultType, requestId);
        this.isList = isList;
    }

    public Class getResultType() {
        return resultType;
    }

    public boolean isList() {
        return isList;
    }

    /**
     * Returns the same instance on every call, so headers or entity changed by one caller are seen
     * by all.
     */
    public HttpPost getHttpPost() {
        return mHttpPost;
    }

}
