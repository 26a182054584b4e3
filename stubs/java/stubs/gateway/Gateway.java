// Stand-in for the home gateway device (HOSTS.md §1.2, L1): an XMPP client (Smack 4.1.9) that logs in to the
// local prosody as gw_<sn>@hub.example (registering the account in-band when needed), approves the user's roster
// request (and subscribes back, so the roster item becomes "both"), answers each body with stubs.gateway.Home,
// and plays the box side of the set-up: the gateway being set up (the running one started last) hears the Wi-Fi
// name and password that Cooee sends (com.broadcom.cooee.Cooee: "ssid\npassword" on UDP 127.0.0.1:8301) and then
// plays the handshake with the app's ServerSocket on TCP 8300; in AP mode
// (com.braverix.wifiapconnection.assi.ApConnectionClient) it is the one on the hot-spot address, TCP 8303 on 127.0.0.1.
// Start: Gateway.start("<sn>") in-process (tests, start runner) or `java stubs.gateway.Gateway <sn> [host] [port]`.
package stubs.gateway;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.util.XmppStringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Gateway {

    public static final String DOMAIN = "hub.example";
    public static final int XMPP_PORT = 5222;
    public static final int SETUP_PORT = 8300;
    public static final int AP_PORT = 8303;
    public static final int COOEE_PORT = 8301;
    public static final String PASSWORD = "gateway";
    private static final Map<String, Gateway> RUNNING = new ConcurrentHashMap<>();

    public final String sn;
    public final String user;
    public final Home home = new Home();
    /** The last user name that the app sent over the set-up handshake (null before). */
    public volatile String setupUser;
    /** Gateways started in this process, in start order: the last one is being set up. */
    private static final List<Gateway> STARTED = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Cooee's port and the AP-mode hot-spot, open while a gateway runs; they answer for the one being set up. */
    private static DatagramSocket air;
    private static ServerSocket hotSpot;
    /** true from hearing the Wi-Fi until a set-up handshake fails: a gateway on the network hears Cooee no more. */
    private volatile boolean joined;
    private final XMPPTCPConnection connection;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "gateway-timer");
        t.setDaemon(true);
        return t;
    });

    /** Local part the app uses for serial number sn (ConnectionManager.getUserJid). */
    public static String userFor(String sn) {
        String u = sn.toLowerCase();
        return u.contains("gw") ? u : "gw_" + u;
    }

    /** Starts a gateway for sn on the XMPP server of -Ddsns.hosts (default 127.0.0.1), port 5222. */
    public static Gateway start(String sn) throws Exception {
        String host = System.getProperty("dsns.hosts", "");
        return start(sn, host.trim().isEmpty() ? "127.0.0.1" : host.trim(), XMPP_PORT);
    }

    public static synchronized Gateway start(String sn, String host, int port) throws Exception {
        Gateway old = RUNNING.get(sn);
        if (old != null && old.connection.isAuthenticated()) {
            return old;
        }
        Gateway g = new Gateway(sn, host, port);
        RUNNING.put(sn, g);
        STARTED.add(g);
        openSetUpPorts();
        return g;
    }

    /** Gateways started in this process, by serial number. */
    public static Map<String, Gateway> running() {
        return RUNNING;
    }

    /** The gateway being set up: the running one started last, or null. */
    public static Gateway beingSetUp() {
        Gateway last = null;
        for (Gateway g : STARTED) {
            last = g;
        }
        return last;
    }

    private Gateway(String sn, String host, int port) throws Exception {
        this.sn = sn;
        this.user = userFor(sn);
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setServiceName(DOMAIN).setHost(host).setPort(port)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(user, PASSWORD).setResource("gateway").setSendPresence(true).build();
        connection = new XMPPTCPConnection(config);
        connection.connect();
        AccountManager accounts = AccountManager.getInstance(connection);
        accounts.sensitiveOperationOverInsecureConnection(true);
        try {
            accounts.createAccount(user, PASSWORD);
            log("registered " + jid());
        } catch (XMPPException.XMPPErrorException e) {
            // conflict: the account exists already
        }
        Roster roster = Roster.getInstanceFor(connection);
        roster.setSubscriptionMode(Roster.SubscriptionMode.manual);
        connection.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) {
                onPresence((Presence) stanza);
            }
        }, StanzaTypeFilter.PRESENCE);
        connection.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) {
                onMessage((Message) stanza);
            }
        }, StanzaTypeFilter.MESSAGE);
        connection.login();
        roster.reloadAndWait();
        synchronized (home) {
            for (RosterEntry e : roster.getEntries()) {
                if (e.getType() == RosterPacket.ItemType.both || e.getType() == RosterPacket.ItemType.from) {
                    home.users.add(e.getUser().toLowerCase());
                }
            }
        }
        log("online as " + jid() + ", users " + home.users);
    }

    public String jid() {
        return user + "@" + DOMAIN;
    }

    public boolean isOnline() {
        return connection.isAuthenticated();
    }

    public void stop() {
        RUNNING.remove(sn, this);
        STARTED.remove(this);
        timer.shutdownNow();
        synchronized (Gateway.class) {
            if (STARTED.isEmpty() && air != null) {
                air.close();
                try {
                    hotSpot.close();
                } catch (java.io.IOException ignored) {
                }
                air = null;
                hotSpot = null;
            }
        }
        connection.disconnect();
        log("stopped");
    }

    private void log(String text) {
        System.out.println("[gateway " + sn + "] " + text);
    }

    private void onPresence(Presence p) {
        String from = XmppStringUtils.parseBareJid(p.getFrom()).toLowerCase();
        try {
            switch (p.getType()) {
                case subscribe:
                    // approve the user's request and ask back, so both sides see "both"
                    send(new Presence(Presence.Type.subscribed), from);
                    RosterEntry e = Roster.getInstanceFor(connection).getEntry(from);
                    if (e == null || e.getType() == RosterPacket.ItemType.none || e.getType() == RosterPacket.ItemType.from) {
                        send(new Presence(Presence.Type.subscribe), from);
                    }
                    synchronized (home) {
                        home.users.add(from);
                    }
                    log("approved " + from);
                    break;
                case unsubscribe:
                case unsubscribed:
                    synchronized (home) {
                        home.users.remove(from);
                        if (from.equals(home.manager)) {
                            home.manager = null;
                        }
                    }
                    if (p.getType() == Presence.Type.unsubscribe) {
                        send(new Presence(Presence.Type.unsubscribed), from);
                    }
                    log("removed " + from);
                    break;
                default:
            }
        } catch (Exception ex) {
            log("presence: " + ex);
        }
    }

    private void send(Presence p, String to) throws Exception {
        p.setTo(to);
        connection.sendStanza(p);
    }

    private void onMessage(Message m) {
        String body = m.getBody();
        if (body == null || body.trim().isEmpty() || m.getType() == Message.Type.error) {
            return;
        }
        String from = XmppStringUtils.parseBareJid(m.getFrom()).toLowerCase();
        log("<- " + from + " " + body.trim());
        List<Home.Out> out;
        try {
            out = home.handle(from, body);
        } catch (RuntimeException e) {
            log("unreadable body: " + e);
            return;
        }
        for (Home.Out o : out) {
            if (o.delayMs > 0) {
                timer.schedule(() -> deliver(o, m.getFrom()), o.delayMs, TimeUnit.MILLISECONDS);
            } else {
                deliver(o, m.getFrom());
            }
        }
    }

    /** Sends a reply to the sender's full JID, or an event to every user (and the sender). */
    private void deliver(Home.Out o, String sender) {
        Set<String> to = new HashSet<>();
        if (o.event) {
            synchronized (home) {
                to.addAll(home.users);
            }
            if (sender != null) {
                to.remove(XmppStringUtils.parseBareJid(sender).toLowerCase());
            }
        }
        List<String> targets = new ArrayList<>(to);
        if (sender != null) {
            targets.add(sender);
        }
        for (String jid : targets) {
            try {
                Message msg = new Message(jid, o.body);
                msg.setType(Message.Type.normal);
                connection.sendStanza(msg);
                log("-> " + jid + " " + o.body);
            } catch (Exception e) {
                log("send: " + e);
            }
        }
    }

    /** Sends an event (e.g. a sensor alarm from Home.alarm(mac)) to every user. */
    public void emit(Home.Out event) {
        deliver(event, null);
    }

    /** A sensor at mac (e.g. 0x1006 door magnet) raises an alarm: PID 0 with MESSAGETIME to every user. */
    public void alarm(int mac) {
        emit(home.alarm(mac));
    }

    /**
     * The box side of the set-up handshake: connects to the app's ServerSocket on phoneHost:8300 (retrying
     * for 60 s), sends "connect wifi success#_@#!<sn>#_@#!127.0.0.1#_@#!<port>", then accepts the app's
     * connection on that port and reads "<user>#_@#!<user>#_@#!<user>" into setupUser.
     */
    public Thread provision(String phoneHost) {
        Thread t = new Thread(() -> {
            try (ServerSocket box = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                box.setSoTimeout(60000);
                long end = System.currentTimeMillis() + 60000;
                while (true) {
                    try (Socket s = new Socket()) {
                        s.connect(new InetSocketAddress(phoneHost, SETUP_PORT), 1000);
                        OutputStream os = s.getOutputStream();
                        os.write(("connect wifi success#_@#!" + sn + "#_@#!127.0.0.1#_@#!" + box.getLocalPort())
                                .getBytes(StandardCharsets.UTF_8));
                        os.flush();
                        break;
                    } catch (java.io.IOException e) {
                        if (System.currentTimeMillis() > end) {
                            throw e;
                        }
                        Thread.sleep(300);
                    }
                }
                try (Socket app = box.accept()) {
                    String line = new BufferedReader(new InputStreamReader(app.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    setupUser = line == null ? null : line.split("#_@#!")[0];
                    log("set-up handshake done, user " + setupUser);
                }
            } catch (Exception e) {
                joined = false;
                log("set-up handshake failed: " + e);
            }
        }, "gateway-setup-" + sn);
        t.setDaemon(true);
        t.start();
        return t;
    }

    /**
     * Opens Cooee's port and the hot-spot once. Cooee's datagrams "ssid\npassword" reach the gateway being set up,
     * which joins (provision) unless it has already. The box side of AP-mode set-up
     * (ApConnectionClient.sendWifiInfoToBox): each connection sends one line
     * "ssid#_@#!password#_@#!encryptType#_@#!phone#_@#!userId"; the gateway being set up keeps the user id in
     * setupUser and answers its serial number on one line.
     */
    private static synchronized void openSetUpPorts() {
        if (air != null) {
            return;
        }
        try {
            air = new DatagramSocket(null);
            air.setReuseAddress(true);
            air.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), COOEE_PORT));
            hotSpot = new ServerSocket();
            hotSpot.setReuseAddress(true);
            hotSpot.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), AP_PORT));
        } catch (java.io.IOException e) {
            System.out.println("[gateway] set-up ports " + COOEE_PORT + "/" + AP_PORT + " taken, no set-up: " + e);
            if (air != null) {
                air.close();
            }
            air = null;
            hotSpot = null;
            return;
        }
        final DatagramSocket cooee = air;
        Thread listen = new Thread(() -> {
            byte[] buf = new byte[512];
            while (!cooee.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    cooee.receive(p);
                    Gateway g = beingSetUp();
                    if (g != null && !g.joined) {
                        g.joined = true;
                        g.log("heard Wi-Fi \"" + new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).split("\n")[0]
                                + "\", starting the set-up handshake");
                        g.provision("127.0.0.1");
                    }
                } catch (java.io.IOException e) {
                    // closed by the last stop
                }
            }
        }, "gateway-air");
        listen.setDaemon(true);
        listen.start();
        final ServerSocket server = hotSpot;
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket app = server.accept()) {
                    app.setSoTimeout(10000);
                    String line = new BufferedReader(new InputStreamReader(app.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    String[] f = line == null ? new String[0] : line.split("#_@#!", -1);
                    Gateway g = beingSetUp();
                    if (f.length < 5 || g == null) {
                        System.out.println("[gateway] hot-spot: unreadable line " + line);
                        continue;
                    }
                    g.setupUser = f[4];
                    g.log("hot-spot got Wi-Fi \"" + f[0] + "\", user " + g.setupUser);
                    OutputStream os = app.getOutputStream();
                    os.write((g.sn + "\n").getBytes(StandardCharsets.UTF_8));
                    os.flush();
                } catch (java.io.IOException e) {
                    if (!server.isClosed()) {
                        System.out.println("[gateway] hot-spot: " + e);
                    }
                }
            }
        }, "gateway-ap");
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: stubs.gateway.Gateway <sn> [host] [port]");
            System.exit(2);
        }
        Gateway g = args.length > 1 ? start(args[0], args[1], args.length > 2 ? Integer.parseInt(args[2]) : XMPP_PORT)
                : start(args[0]);
        Runtime.getRuntime().addShutdownHook(new Thread(g::stop));
        Thread.currentThread().join();
    }
}
