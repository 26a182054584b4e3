// Stand-in for the MediaTek Elian smart-connection SDK (JNI library that provisions a device by
// encoding SSID/password into Wi-Fi packets "through the air"). Instead of the air and the native
// library, StartSmartConnection starts a thread sending the Wi-Fi name and password as one UDP
// datagram, text "ssid\npassword" (UTF-8), to 127.0.0.1 port 8302, every PACKET_INTERVAL_MS
// milliseconds until StopSmartConnection. Return codes: 0 = done, -1 = refused.
package com.mediatek.elian;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class ElianNative {
    public static final int PORT = 8302;
    public static final int PACKET_INTERVAL_MS = 100;
    private static boolean libLoaded;

    private boolean initialized;
    private int sendV1, sendV4;
    private String target;
    private Thread sender;
    private volatile boolean running;

    /** No native library is needed here, so loading always succeeds. */
    public static boolean LoadLib() {
        libLoaded = true;
        return true;
    }

    public int InitSmartConnection(String target, int sendV1, int sendV4) {
        this.target = target;
        this.sendV1 = sendV1;
        this.sendV4 = sendV4;
        initialized = true;
        return 0;
    }

    public synchronized int StartSmartConnection(String ssid, String password, String target, byte authMode) {
        if (!initialized) {
            return -1;
        }
        StopSmartConnection();
        final byte[] data = ((ssid == null ? "" : ssid) + "\n" + (password == null ? "" : password))
                .getBytes(StandardCharsets.UTF_8);
        running = true;
        sender = new Thread("ElianSender") {
            @Override
            public void run() {
                try (DatagramSocket socket = new DatagramSocket()) {
                    InetAddress local = InetAddress.getByName("127.0.0.1");
                    while (running) {
                        socket.send(new DatagramPacket(data, data.length, local, PORT));
                        Thread.sleep(PACKET_INTERVAL_MS);
                    }
                } catch (IOException | InterruptedException e) {
                    // stopped or the socket could not be opened
                }
            }
        };
        sender.setDaemon(true);
        sender.start();
        return 0;
    }

    public synchronized int StopSmartConnection() {
        running = false;
        if (sender != null) {
            sender.interrupt();
            sender = null;
        }
        return 0;
    }
}
