package ixmebex.cn.dsns_znjj.utils;

import org.json.JSONObject;

import ixmebex.cn.dsns_znjj.constants.Hosts;

import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Looks up where a mobile number is registered (province and carrier) on the number-segment
 * service, which answers {"province":"广东","carrier":"中国移动"}. Blocking: call it off the main
 * thread. Null when the lookup fails.
 */
public class MobilePhoneNumberQuery {
    public static final String QUERY_URL = "https://phone.lookup.example/mobile_tel_segment";
    private static final OkHttpClient client = new OkHttpClient();

    private MobilePhoneNumberQuery() {
    }

    public static String getRequest(String phone) {
        try {
            String url = Hosts.url(QUERY_URL) + "?tel=" + URLEncoder.encode(phone, "UTF-8");
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                JSONObject json = new JSONObject(response.body().string());
                return (json.optString("province") + " " + json.optString("carrier")).trim();
            }
        } catch (Exception e) {
            LogUtil.d("MobilePhoneNumberQuery", "lookup failed: " + e.getMessage());
            return null;
        }
    }
}
