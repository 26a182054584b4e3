/*
 * sendMultiCast starts a background thread that sends the ip string as UTF-8 to the address
 * Hosts.host gives for MULTICAST_GROUP, on port 8089, once per INTERVAL_MS while running is true.
 * The callback runs on the main thread exactly once per call: with true after the first packet
 * goes out, or with false if the thread fails before that. stopSendMultiCast clears running, and
 * the loop ends at its next check.
 */
package ixmebex.cn.dsns_znjj.activity.music.local;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ixmebex.cn.dsns_znjj.constants.Hosts;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;

/**
 * Multicasts the phone's IP on the LAN once a second, so the box answers with its play state on
 * UDP 8088 (Sniffer), until stopSendMultiCast. The callback hears once whether sending worked.
 */
public class Sender {
    public static final String MULTICAST_GROUP = "239.255.18.18";
    public static final int MULTICAST_PORT = 8089;
    private static final long INTERVAL_MS = 1000;

    /**
     * volatile, so the sending thread sees the write made by stopSendMultiCast on another thread.
     */
    private volatile boolean running;

    public interface SenderCallback {
        void onSenderCallback(boolean isSucc);
    }

    public void sendMultiCast(final String ip, Context context, final SenderCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // The flag is shared, so stopSendMultiCast stops every thread started by this Sender, and
        // a new call sets it again.
        running = true;
        new Thread(() -> {
            boolean reported = false;
            // try-with-resources closes the socket whether the loop ends normally or throws.
            try (MulticastSocket socket = new MulticastSocket()) {
                InetAddress group = InetAddress.getByName(Hosts.host(MULTICAST_GROUP));
                byte[] data = ip.getBytes(StandardCharsets.UTF_8);
                while (running) {
                    socket.send(new DatagramPacket(data, data.length, group, MULTICAST_PORT));
                    if (!reported) {
                        reported = true;
                        handler.post(() -> callback.onSenderCallback(true));
                    }
                    // An interrupt during this sleep throws and ends the thread through the catch
                    // below.
                    Thread.sleep(INTERVAL_MS);
                }
            } catch (Exception e) {
                // A failure after the first success is not reported, because true has already been
                // posted.
                if (!reported) {
                    handler.post(() -> callback.onSenderCallback(false));
                }
            }
        }, "music-multicast").start();
    }

    public void stopSendMultiCast() {
        // Takes effect within about one interval, when the loop next checks running after its
        // sleep.
        running = false;
    }
}
