package ixmebex.cn.dsns_znjj.interf;

import java.net.DatagramPacket;

/**
 * UDP发送和接受的监听
 */
public interface UdpSendAcceptListener {
    /**
     * 监听发送成功
     *
     * @param datagramPacket
     */
    void onAcceptSuccess(DatagramPacket datagramPacket);

    /**
     * 监听发送失败
     *
     * @param message
     */
    void onAcceptFiled(String message);
}
