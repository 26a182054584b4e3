/*
 * Sends HTTP requests with a sign parameter to a remote server and hands the parsed JSON replies
 * to a DSNSserversIntef listener. HttpPostJsonRequest and HttpGetJsonRequest both turn the
 * parameter map into name:value pairs and derive a sign value from them. They then enqueue the
 * call on one shared OkHttpClient. When a reply arrives, resultCall picks the bean class and
 * listener method from the method name. The single instance reuses the SING and REQUEST_HEAD_URL
 * fields, and each request resets them before use.
 */
package ixmebex.cn.dsns_znjj.utils;

import ixmebex.cn.dsns_znjj.constants.Hosts;
import android.net.Uri;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.bean.APPUpdatebean;
import ixmebex.cn.dsns_znjj.bean.EZTokenBean;
import ixmebex.cn.dsns_znjj.bean.GetWrtAccountBean;
import ixmebex.cn.dsns_znjj.bean.GetWrtStatus;
import ixmebex.cn.dsns_znjj.bean.PostMessage;
import ixmebex.cn.dsns_znjj.bean.RegistSmartHomeBean;
import ixmebex.cn.dsns_znjj.bean.SmartUserInfo;
import ixmebex.cn.dsns_znjj.bean.SmsPostMessage;
import ixmebex.cn.dsns_znjj.bean.SplashAdvert;
import ixmebex.cn.dsns_znjj.interf.DSNSserversIntef;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DSNSserversUtils {

    /**
     * Holds the signature text while a request is built; each request method clears it first.
     */
    private String SING = "";
    private String TAG = DSNSserversUtils.class.getSimpleName();
    private Gson gson = new Gson();
    private static DSNSserversUtils dsnSserversUtils;
    private OkHttpClient okHttpClient = new OkHttpClient();
    private static final String BASE_URL = Hosts.url("http://xxx.com/openapi");
    private static final String REQUEST_HEAD_DOMAIN = Hosts.url("https://api.smarthome.example");
    /**
     * Base path for the current request, chosen again on every call.
     */
    private String REQUEST_HEAD_URL = "";
    /**
     * Last parsed splash and update replies are kept in fields, and the lambdas posted by
     * resultCall read them from there.
     */
    private SplashAdvert splashAdvert;
    private APPUpdatebean appUpdatebean;
    private DSNSserversUtils() {
    }

    /**
     * 单例模式
     */
    public synchronized static DSNSserversUtils getInstance() {
        if (dsnSserversUtils == null)
            dsnSserversUtils = new DSNSserversUtils();
        return dsnSserversUtils;
    }

    /**
     * Posts the parameters as a form body to REQUEST_HEAD_DOMAIN + "/v1/user/" + method + ".api".
     * The reply is handled later in resultCall, and this method returns before it arrives.
     */
    public void HttpPostJsonRequest(final String method, Map<String, String> parameter, final DSNSserversIntef dsnSserversIntef) {
        REQUEST_HEAD_URL = REQUEST_HEAD_DOMAIN + "/v1/user/";
        SING = "";

        FormBody.Builder builder = new FormBody.Builder();
        // Each entry goes into the form and into the signature text in the map's iteration order,
        // so the signed order is whatever the caller's map type yields. A null value is sent and
        // signed as an empty string.
        for (Object o : parameter.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String parameterName = (String) entry.getKey();
            String parameterValue = (String) entry.getValue();
            if (parameterValue == null)
                parameterValue = "";
            builder.add(parameterName, parameterValue);
            SING = SING + parameterName + ":" + parameterValue + ",";
        }
        // Drops the trailing comma, e.g. {phone=123, type=1} gives phone:123,type:1. The map must
        // not be empty, since substring(0, -1) throws StringIndexOutOfBoundsException.
        SING = SING.substring(0, SING.length() - 1);
        LogUtil.d(TAG, "method" + method + "SING" + SING);
        // The joined text goes through Commonutils.encode and then Md5Util.getMD5Str. The result
        // is added as one more field named sign, which is not itself part of the signed text.
        SING = Commonutils.encode(SING);
        SING = Md5Util.getMD5Str(SING);
        builder.add("sign", SING);
        LogUtil.d(TAG, "SING" + SING);
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .post(requestBody)
                .url(REQUEST_HEAD_URL + method + ".api")
                .build();
        // Callbacks run on an OkHttp worker thread. On a network failure the listener gets no
        // call; the exception is only printed.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Exceptions from reading or parsing the body, or thrown by the listener, are
                // caught here and printed.
                try {
                    resultCall(method, response, dsnSserversIntef);
                    LogUtil.d(TAG, "response" + response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Signs the same way as the POST variant, but the pairs become query parameters. update and
     * splash are served under /v1/policy/ and every other method under /v1/user/, so splash
     * becomes REQUEST_HEAD_DOMAIN + "/v1/policy/splash.api?...&sign=...".
     */
    public void HttpGetJsonRequest(final String method, Map<String, String> parameter, final DSNSserversIntef dsnSserversIntef) {
        if ("update".equals(method) || "splash".equals(method)){
            REQUEST_HEAD_URL = REQUEST_HEAD_DOMAIN + "/v1/policy/";
        }else{
            REQUEST_HEAD_URL = REQUEST_HEAD_DOMAIN + "/v1/user/";
        }
        String uriString = REQUEST_HEAD_URL + method + ".api";
        LogUtil.d(TAG, "uriString" + uriString);
        Uri.Builder builder = Uri.parse(uriString).buildUpon();
        SING = "";
        for (Object o : parameter.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String parameterName = (String) entry.getKey();
            String parameterValue = (String) entry.getValue();
            if (parameterValue == null)
                parameterValue = "";
            // appendQueryParameter encodes the name and value for the URL, while the signature
            // text uses the raw value.
            builder.appendQueryParameter(parameterName, parameterValue);
            SING = SING + parameterName + ":" + parameterValue + ",";
        }
        // Same precondition as the POST path: an empty map makes this substring call throw.
        SING = SING.substring(0, SING.length() - 1);
        SING = Commonutils.encode(SING);
        LogUtil.d(TAG, "SING Top:" + SING);
        SING = Md5Util.getMD5Str(SING);
        builder.appendQueryParameter("sign", SING);
        Uri uri = builder.build();
        LogUtil.d(TAG, "URI" + uri.toString());
        Request request = new Request.Builder().url(uri.toString()).build();
        LogUtil.d(TAG, "SING" + SING);

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d(TAG, "call" + call.toString());
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    resultCall(method, response, dsnSserversIntef);
                    LogUtil.d(TAG, "onResponse responses" + response.toString() + "dsnSserversIntef" + dsnSserversIntef.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 分离请求返回结果
     */
    private void resultCall(String method, Response response, DSNSserversIntef dsnSserversIntef) throws Exception {
        if ("sms".equals(method)) {
            int code = response.code();
            // Every hyphen in the body becomes an underscore before parsing, in keys and values
            // alike, so a key a-b maps to a field a_b.
            String res = response.body().string().replace("-", "_");
            SmsPostMessage postMessage = gson.fromJson(res, SmsPostMessage.class);
            dsnSserversIntef.sms(code, postMessage);
            LogUtil.d(TAG, "res" + res);
        } else if ("resetpassword".equals(method)) {
            int code = response.code();
            PostMessage postMessage = gson.fromJson(response.body().string(), PostMessage.class);
            dsnSserversIntef.resetpassword(code, postMessage);
            LogUtil.d(TAG, code + "code");
        } else if ("registerwrt".equals(method)) {
            String codeJson = response.body().string();
            GetWrtStatus getWrtStatus = gson.fromJson(codeJson, GetWrtStatus.class);
            dsnSserversIntef.registerwrt(getWrtStatus);
        } else if ("wrtaccount".equals(method)) {
            String codeJson = response.body().string();
            GetWrtAccountBean getWrtAccountBean = gson.fromJson(codeJson, GetWrtAccountBean.class);
            dsnSserversIntef.wrtaccount(getWrtAccountBean);
        } else if ("registerszh".equals(method)) {
            String codeJson = response.body().string();
            RegistSmartHomeBean registSmartHomeBean = gson.fromJson(codeJson, RegistSmartHomeBean.class);
            dsnSserversIntef.registerszh(registSmartHomeBean);
        } else if ("szhaccount".equals(method)) {
            String codeJson = response.body().string();
            SmartUserInfo smartUserInfo = gson.fromJson(codeJson, SmartUserInfo.class);
            dsnSserversIntef.szhaccount(smartUserInfo);
            LogUtil.d(TAG, codeJson + "codeJson");
        } else if ("feedback".equals(method)) {
            int code = response.code();
            PostMessage postMessage = gson.fromJson(response.body().string(), PostMessage.class);
            dsnSserversIntef.feedback(code, postMessage);
            LogUtil.d(TAG, code + "");
        } else if ("ystoken".equals(method)) {
            response.code();
            String respos = response.body().string();
            EZTokenBean ezTokenBean = gson.fromJson(respos, EZTokenBean.class);
            dsnSserversIntef.ystoken(ezTokenBean);
            LogUtil.d(TAG, " String headers" + response.headers().toString() + "\nMessage" + response.message());
        }else if ("update".equals(method)){
            String respos = response.body().string();
            appUpdatebean = gson.fromJson(respos, APPUpdatebean.class);
            Commonutils.runOnuiThread(() -> dsnSserversIntef.update(appUpdatebean));
            LogUtil.d(TAG, "update:"+respos);
        }else if ("splash".equals(method)){
            String respos = response.body().string();
            splashAdvert = gson.fromJson(respos, SplashAdvert.class);
            Commonutils.runOnuiThread(()-> dsnSserversIntef.splash(splashAdvert));
            LogUtil.d(TAG, respos);
        }
    }
}
