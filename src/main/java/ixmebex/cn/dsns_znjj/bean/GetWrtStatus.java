package ixmebex.cn.dsns_znjj.bean;

/**
 * Reply of the API call registerwrt (gateway account). The app never sends that request, so no field of the reply
 * is read; the type only completes the DSNSserversIntef callback.
 */
public class GetWrtStatus {
}
