package ixmebex.cn.dsns_znjj.interf;

/**
 *
 * TCp发送和接受的监听
 */
public interface TcpSendAcceptListener {
    /**
     * 监听发送成功
     *
     * @param bytes
     */
    void onAcceptSuccess(byte[] bytes);

    /**
     * 监听发送失败
     *
     * @param message
     */
    void onAcceptFiled(String message);
}
