// Stand-in for the home gateway device (HOSTS.md §1.2, L1): an XMPP client (Smack 4.1.9) that logs in to the
// local prosody as gw_<sn>@hub.example (registering the account in-band when needed), approves the user's roster
// request (and subscribes back, so the roster item becomes "both"), answers each body with stubs.gateway.Home,
// and plays the box side of the Wi-Fi set-up handshake with the app's ServerSocket on TCP 8300, and of the AP-mode
// set-up (com.braverix.wifiapconnection.assi.ApConnectionClient) on its hot-spot address, TCP 8303 on 127.0.0.1.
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
    public static final String PASSWORD = "gateway";
    private static final Map<String, Gateway> RUNNING = new ConcurrentHashMap<>();

    public final String sn;
    public final String user;
    public final Home home = new Home();
    /** The last user name that the app sent over the set-up handshake (null before). */
    public volatile String setupUser;
    /** The AP-mode hot-spot port while this gateway holds it (one gateway per process), else null. */
    private volatile ServerSocket hotSpot;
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
        return g;
    }

    /** Gateways started in this process, by serial number. */
    public static Map<String, Gateway> running() {
        return RUNNING;
    }

    /** Called by the Wi-Fi provisioning stand-ins (Cooee/Elian) instead of the air: every running gateway joins. */
    public static void onWifiInfo(String ssid, String password) {
        for (Gateway g : RUNNING.values()) {
            g.log("got Wi-Fi \"" + ssid + "\", starting the set-up handshake");
            g.provision("127.0.0.1");
        }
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
        openHotSpot();
    }

    public String jid() {
        return user + "@" + DOMAIN;
    }

    public boolean isOnline() {
        return connection.isAuthenticated();
    }

    public void stop() {
        RUNNING.remove(sn, this);
        timer.shutdownNow();
        ServerSocket ap = hotSpot;
        if (ap != null) {
            try {
                ap.close();
            } catch (java.io.IOException ignored) {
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
                log("set-up handshake failed: " + e);
            }
        }, "gateway-setup-" + sn);
        t.setDaemon(true);
        t.start();
        return t;
    }

    /**
     * The box side of AP-mode set-up (ApConnectionClient.sendWifiInfoToBox), while this gateway holds 127.0.0.1:8303:
     * each connection sends one line "ssid#_@#!password#_@#!encryptType#_@#!phone#_@#!userId"; the box keeps the
     * user id in setupUser and answers its serial number on one line.
     */
    private void openHotSpot() {
        ServerSocket server;
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), AP_PORT));
        } catch (java.io.IOException e) {
            log("hot-spot port " + AP_PORT + " taken, no AP mode: " + e);
            return;
        }
        hotSpot = server;
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket app = server.accept()) {
                    app.setSoTimeout(10000);
                    String line = new BufferedReader(new InputStreamReader(app.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    String[] f = line == null ? new String[0] : line.split("#_@#!", -1);
                    if (f.length < 5) {
                        log("hot-spot: unreadable line " + line);
                        continue;
                    }
                    setupUser = f[4];
                    log("hot-spot got Wi-Fi \"" + f[0] + "\", user " + setupUser);
                    OutputStream os = app.getOutputStream();
                    os.write((sn + "\n").getBytes(StandardCharsets.UTF_8));
                    os.flush();
                } catch (java.io.IOException e) {
                    if (!server.isClosed()) {
                        log("hot-spot: " + e);
                    }
                }
            }
        }, "gateway-ap-" + sn);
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
