package ixmebex.cn.dsns_znjj.bean;

/**
 * Reply of the API call wrtaccount (account for a gateway's market name and password). The app never sends that request, so no field of the reply
 * is read; the type only completes the DSNSserversIntef callback.
 */
public class GetWrtAccountBean {
}
