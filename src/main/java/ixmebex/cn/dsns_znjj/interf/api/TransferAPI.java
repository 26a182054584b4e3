package ixmebex.cn.dsns_znjj.interf.api;

import org.json.JSONObject;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.constants.Hosts;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Opens the camera cloud (EZ) service for an account, which ystoken answers with status 10011
 * until it is open: first an SMS code is sent to the phone, then the service is opened with it.
 * Both are form POSTs to the camera open platform ({@link #API_URL}, with the app key) answering
 * {"result":{"code":"200","msg":"..."}}; any other code is thrown as an Exception with its msg.
 * Blocking: call off the main thread.
 */
public class TransferAPI {
    public static final String API_URL = "https://open.ys7.com/api/method";
    private static final OkHttpClient client = new OkHttpClient();

    public static void openYSServiceSmsCode(String phone) throws Exception {
        post(new FormBody.Builder().add("method", "msg/sdk/sendCode").add("phone", phone));
    }

    public static void openYSService(String phone, String smsCode) throws Exception {
        post(new FormBody.Builder().add("method", "msg/sdk/openYSService").add("phone", phone)
                .add("smsCode", smsCode));
    }

    private static void post(FormBody.Builder form) throws Exception {
        form.add("appKey", Smart360Application.APP_KEY);
        Request request = new Request.Builder().url(Hosts.url(API_URL)).post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new Exception("HTTP " + response.code());
            }
            JSONObject result = new JSONObject(response.body().string()).optJSONObject("result");
            String code = result == null ? "" : result.optString("code");
            if (!"200".equals(code)) {
                throw new Exception(result == null ? "no result" : result.optString("msg", code));
            }
        }
    }
}
