// Stands in for the LAN background-music host (the music box that the home tile finds, HOSTS.md L4): the app's
// BackGroundMusicSocketUtils / BackGroundMusicUtils. Frames both ways: 7E 7E lenHi lenLo cmd data... 01 0D 0A, with
// len = data + 4; the app reads a reply's data from byte 5. It keeps a song list and a play state (song, playing or
// paused, position, loop mode, volume) and answers on TCP 127.0.0.1:8080 the commands the app sends: 0xC1 play/pause,
// 0xC2/0xC3 previous/next, 0xC4 loop mode ('0' read, '1' next mode), 0xC5 volume ('1' up, '0' down), 0xC6 play state
// (1 playing, 2 paused), 0xC8 length and 0xC9 position (ms, big-endian), 0xCA song name, 0xCC seek (ms), 0xCE song
// count, 0xCF song record "index::name::length ms::singer::album", 0xD0 play by index, 0xD1 singer.
// Discovery: the app sends 0xC0 by UDP to the broadcast address (127.0.0.1 with -Ddsns.hosts=127.0.0.1) port 8080
// and then listens on UDP 8080 itself for the answer, taking its sender as the host. On one machine both sides can't
// hold UDP 8080, so this stand-in sends its 0xC0 answer to 127.0.0.1:8080 every 250 ms instead of waiting to hear
// the request; the app takes it while it listens (BackGroundMusicSocketUtils.acceptUdp).
// Use: MusicHost.start() / MusicHost.stop() (StandIns starts it); MusicHost.get() for its state.
package stubs.music;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class MusicHost {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8080;
    public static final int PLAYING = 1, PAUSED = 2;
    /** name, singer, album, length in ms */
    public static final String[][] SONGS = {
            {"茉莉花", "宋祖英", "中国民歌", "185000"},
            {"月亮代表我的心", "邓丽君", "岛国之情歌", "209000"},
            {"夜曲", "周杰伦", "十一月的萧邦", "226000"},
    };

    private static MusicHost running;

    public volatile int song;
    public volatile int state = PAUSED;
    public volatile int mode = 1; // 0 no loop, 1 list loop, 2 single loop, 3 shuffle
    public volatile int volume = 50;
    private long position; // ms, at playingSince when playing
    private long playingSince;

    private final ServerSocket server;
    private final DatagramSocket udp;
    private volatile boolean on = true;

    private MusicHost() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(HOST, PORT));
        udp = new DatagramSocket(new InetSocketAddress(HOST, 0));
    }

    public static synchronized MusicHost start() throws IOException {
        if (running == null) {
            running = new MusicHost();
            Thread tcp = new Thread(running::serve, "music-host-tcp");
            Thread announce = new Thread(running::announce, "music-host-udp");
            tcp.setDaemon(true);
            announce.setDaemon(true);
            tcp.start();
            announce.start();
            System.out.println("[music] host on " + HOST + ":" + PORT + " with " + SONGS.length + " songs");
        }
        return running;
    }

    public static synchronized MusicHost get() {
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.on = false;
            try {
                running.server.close();
            } catch (IOException ignored) {
            }
            running.udp.close();
            running = null;
        }
    }

    public synchronized String songName() {
        return SONGS[song][0];
    }

    public synchronized long position() {
        long p = state == PLAYING ? position + System.currentTimeMillis() - playingSince : position;
        return Math.min(p, Long.parseLong(SONGS[song][3]));
    }

    private void announce() {
        byte[] answer = frame(0xC0, new byte[0]);
        while (on) {
            try {
                udp.send(new DatagramPacket(answer, answer.length, InetAddress.getByName(HOST), PORT));
                Thread.sleep(250);
            } catch (Exception e) {
                return;
            }
        }
    }

    private void serve() {
        while (on) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> talk(s), "music-host-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void talk(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] head = new byte[4];
            while (true) {
                in.readFully(head);
                if ((head[0] & 0xFF) != 0x7E || (head[1] & 0xFF) != 0x7E) {
                    return;
                }
                byte[] rest = new byte[((head[2] & 0xFF) << 8 | (head[3] & 0xFF))]; // cmd, params, 01 0D 0A
                in.readFully(rest);
                if (rest.length < 4 || rest[rest.length - 2] != 0x0D || rest[rest.length - 1] != 0x0A) {
                    return;
                }
                int cmd = rest[0] & 0xFF;
                byte[] data = answer(cmd, Arrays.copyOfRange(rest, 1, rest.length - 3));
                if (data == null) {
                    return; // a command this host doesn't know: no answer
                }
                out.write(frame(cmd, data)); // one write: the app reads its answer with one read
                out.flush();
            }
        } catch (IOException e) {
            // the app closes after each answer
        }
    }

    synchronized byte[] answer(int cmd, byte[] p) {
        switch (cmd) {
            case 0xC1: // play / pause
                setState(state == PLAYING ? PAUSED : PLAYING);
                return new byte[]{(byte) state};
            case 0xC2: // previous
            case 0xC3: // next
                play((song + (cmd == 0xC3 ? 1 : SONGS.length - 1)) % SONGS.length);
                return new byte[]{(byte) song};
            case 0xC4: // loop mode: '0' reads it, '1' moves to the next one
                if (p.length > 0 && p[0] == '1') {
                    mode = (mode + 1) % 4;
                }
                return new byte[]{(byte) mode};
            case 0xC5: // volume: '1' up, '0' down
                volume = Math.max(0, Math.min(100, volume + (p.length > 0 && p[0] == '1' ? 5 : -5)));
                return new byte[]{(byte) volume};
            case 0xC6: // play state
                return new byte[]{(byte) state};
            case 0xC8: // length of the song, ms
                return int4(Integer.parseInt(SONGS[song][3]));
            case 0xC9: // position, ms
                return int4((int) position());
            case 0xCA: // song name
                return SONGS[song][0].getBytes(StandardCharsets.UTF_8);
            case 0xCC: { // seek to ms (big-endian, any number of bytes)
                long ms = 0;
                for (byte b : p) {
                    ms = ms << 8 | (b & 0xFF);
                }
                position = Math.min(ms, Long.parseLong(SONGS[song][3]));
                playingSince = System.currentTimeMillis();
                return new byte[0];
            }
            case 0xCE: // number of songs
                return int4(SONGS.length);
            case 0xCF: { // one song's record
                int i = p.length > 0 ? p[0] & 0xFF : -1;
                if (i < 0 || i >= SONGS.length) {
                    return new byte[0];
                }
                String[] s = SONGS[i];
                return (i + "::" + s[0] + "::" + s[3] + "::" + s[1] + "::" + s[2]).getBytes(StandardCharsets.UTF_8);
            }
            case 0xD0: { // play by index
                int i = p.length > 0 ? p[0] & 0xFF : -1;
                if (i < 0 || i >= SONGS.length) {
                    return null;
                }
                play(i);
                return new byte[]{(byte) song};
            }
            case 0xD1: // singer
                return SONGS[song][1].getBytes(StandardCharsets.UTF_8);
            default:
                return null;
        }
    }

    private void play(int i) {
        song = i;
        position = 0;
        playingSince = System.currentTimeMillis();
        state = PLAYING;
    }

    private void setState(int s) {
        position = position();
        playingSince = System.currentTimeMillis();
        state = s;
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    static byte[] frame(int cmd, byte[] data) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int len = data.length + 4;
        b.write(0x7E);
        b.write(0x7E);
        b.write(len >> 8);
        b.write(len);
        b.write(cmd);
        b.write(data, 0, data.length);
        b.write(0x01);
        b.write(0x0D);
        b.write(0x0A);
        return b.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }
}
