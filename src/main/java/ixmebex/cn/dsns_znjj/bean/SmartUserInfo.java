package ixmebex.cn.dsns_znjj.bean;

/**
 * Reply of the API call szhaccount (smart-home account id). The app never sends that request, so no field of the reply
 * is read; the type only completes the DSNSserversIntef callback.
 */
public class SmartUserInfo {
}
