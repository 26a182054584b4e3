// Stand-in for the Broadcom Cooee SDK (Wi-Fi provisioning by encoding SSID/password into broadcast
// packets "through the air"). Instead of the air, send() puts the Wi-Fi name and password as one UDP
// datagram, text "ssid\npassword" (UTF-8), to 127.0.0.1 port 8301, then waits the packet interval
// (ms) so a caller's loop sends at that pace. Cooee has no stop: sending ends when the caller stops
// calling send(). The ip argument (the phone's own address) is only remembered.
package com.broadcom.cooee;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class Cooee {
    public static final int PORT = 8301;
    private static volatile int packetInterval = 8;
    private static volatile int lastIp;

    public static void SetPacketInterval(int ms) {
        packetInterval = Math.max(0, ms);
    }

    public static void send(String ssid, String password, int ip) {
        lastIp = ip;
        byte[] data = ((ssid == null ? "" : ssid) + "\n" + (password == null ? "" : password))
                .getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), PORT));
        } catch (IOException e) {
            // like the radio path: a lost packet is not reported
        }
        try {
            Thread.sleep(packetInterval);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
