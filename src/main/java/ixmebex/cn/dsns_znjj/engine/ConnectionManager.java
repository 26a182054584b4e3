/*
 * Keeps one process-wide XMPP connection through the Smack library and offers the operations the
 * app builds on it: connecting, logging in, sending command bodies to gateway accounts, managing
 * roster friends, and editing the account and its vCard. getInstance hands out a single instance,
 * but the connection lives in a static field that the instance methods and the static roster
 * helpers share. Most methods call the connection directly, so connect or login must run first;
 * otherwise they hit a null connection. login connects when needed, attaches the incoming message
 * listener and records the login state and credentials. When a keepalive ping fails, the
 * connection is closed and a Timetask runs once, 200 ms later, on a timer thread.
 */
package ixmebex.cn.dsns_znjj.engine;

import android.text.TextUtils;
import android.util.Log;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.User;
import ixmebex.cn.dsns_znjj.constants.Hosts;
import ixmebex.cn.dsns_znjj.interf.MessageJsonFilter;
import ixmebex.cn.dsns_znjj.interf.MessageJsonListener;
import ixmebex.cn.dsns_znjj.interf.TaxiConnectionListener;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.Md5Util;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.Timetask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ExceptionCallback;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

/**
 * Implementing PingFailedListener lets connect register this instance with the PingManager, so a
 * failed ping calls pingFailed.
 */
public class ConnectionManager implements PingFailedListener {

    private static String TAG = ConnectionManager.class.getSimpleName();
    private static String HOST = Hosts.host("xmpp.server.example");
    private static String serviceName = "hub.example";
    /**
     * Domain suffix that getUserJid appends to bare gateway names; it is also compared with
     * contains, so a name that already carries it is left alone.
     */
    public static String xmppJidResoure = "@hub.example";

    public Roster getRoster() {
        return Roster.getInstanceFor(connection);
    }

    public AbstractXMPPConnection getConnection() {
        return connection;
    }

    /**
     * Each connect call assigns a new connection here, and every method reads it; the static
     * methods need it because they have no instance.
     */
    private static AbstractXMPPConnection connection = null;
    private static ConnectionManager connectionManager;
    private TaxiConnectionListener connectionListener;
    private PingManager pingManager;

    private ConnectionManager() {

    }

    /**
     * Synchronized, so concurrent first calls cannot create two managers.
     */
    public static synchronized ConnectionManager getInstance() {
        if (connectionManager == null) {
            connectionManager = new ConnectionManager();
        }
        return connectionManager;
    }

    /**
     * 连接服务器
     *
     * @throws Exception
     */
    public void connect() throws Exception {
        // The stream uses port 5222 with TLS negotiation disabled and the fixed resource, so every
        // session of this app ends its full JID in that resource.
        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
        builder.setSendPresence(true);
        XMPPTCPConnectionConfiguration config = builder.setServiceName(serviceName)
                .setHost(HOST)
                .setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setSendPresence(true)
                .setResource("dsns")
                .build();
        connection = new XMPPTCPConnection(config);
        // connect blocks and throws if the server cannot be reached, so the listener and the ping
        // manager are attached only to a connection that came up.
        connection.connect();
        connectionListener = new TaxiConnectionListener();
        connection.addConnectionListener(connectionListener);
        // PingManager keeps one instance per connection; registering here is what makes pingFailed
        // fire for this connection.
        pingManager = PingManager.getInstanceFor(connection);
        pingManager.registerPingFailedListener(this);
    }

    /**
     * 登录
     *
     * @param userName
     * @param passWord
     * @return
     * @throws Exception
     */
    public boolean login(String userName, String passWord) throws Exception {
        // A live connection is reused; otherwise connect builds a new one before authenticating.
        if(!isConnected()){
            connect();
        }
        // Smack keeps the SASL blacklist as global static state, so these calls affect every
        // connection. PLAIN is allowed and DIGEST-MD5 and SCRAM-SHA-1 are excluded.
        SASLAuthentication.unBlacklistSASLMechanism("PLAIN");
        SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
        SASLAuthentication.blacklistSASLMechanism("SCRAM-SHA-1");
        // A failed authentication throws here, so the listener and the stored login state below
        // are set only after a successful login.
        connection.login(userName, passWord);
        // Each call adds a new listener instance, so logging in twice on the same connection makes
        // each matching stanza reach two listeners.
        receive();
        // the flag that Splash/Login clear and the reconnect (Timetask, TaxiConnectionListener) reads
        SPUtils.put(Smart360Application.getInstance(), "isLogin", true);
        // the account that the chat link and the box engine read (UserEntity's login keys)
        UserEntity.setUserLoginStatusInfo(new User(userName), Md5Util.getMD5Str(passWord), passWord);
        // Never returns false; every failure surfaces as an exception.
        return true;
    }

    /**
     * Re-login after a lost connection (Timetask); login(...) marks the session as logged in.
     */
    public boolean login(android.content.Context context, String userName, String passWord) throws Exception {
        // The context is not used; this overload only delegates to the two-argument login.
        return login(userName, passWord);
    }

    /**
     * 添加用户
     *
     * @param Gatewaysn      gw的sn
     * @param gatewayNickName 昵称
     * @throws SmackException.NotLoggedInException
     * @throws XMPPException.XMPPErrorException
     * @throws SmackException.NotConnectedException
     * @throws SmackException.NoResponseException
     */
    public void addUser(String Gatewaysn, String gatewayNickName) throws SmackException.NotLoggedInException, XMPPException.XMPPErrorException, SmackException.NotConnectedException, SmackException.NoResponseException {
        // A null or empty nickname falls back to the default home label.
        String nickName = TextUtils.isEmpty(gatewayNickName) ? "智慧之家-我的家" : gatewayNickName;
        String TO = getUserJid(Gatewaysn);
        Log.e(TAG, "ConnectionManager:" + TO);
        // Passing null groups creates an ungrouped roster item; Smack also sends a subscription
        // request to the gateway.
        Roster.getInstanceFor(connection).createEntry(TO, nickName, null);

    }

    /**
     * Normalises a gateway serial to a JID. For example, "ABC123" becomes "abc123", then
     * "gw_abc123", then that name plus the suffix. Any name already containing "gw" anywhere gets
     * no prefix. A null serial throws a NullPointerException.
     */
    public String getUserJid(String Gatewaysn) {
        String TO = Gatewaysn.toLowerCase();
        if (!TO.contains("gw")) {
            TO = "gw_" + TO;
        }
        if (!TO.contains(xmppJidResoure)) {
            TO = TO + xmppJidResoure;
        }
        return TO;
    }


    /**
     * 接收消息
     */
    public void receive() {
        connection.addAsyncStanzaListener(new MessageJsonListener(),
                new MessageJsonFilter());
    }

    /**
     * 发送信息
     *
     * @throws Exception
     */
    public synchronized void send(String message) throws Exception {
        // The target is the gateway currently selected in preferences; if none is stored, the call
        // returns silently and sends nothing.
        String TO = SPUtils.getString(Smart360Application.getInstance(), "gateawy_sel_jid");
        if (TextUtils.isEmpty(TO)) {
            return;
        }
        // When logged in but the gateway shows neither available nor away, the user sees a toast
        // and the message is dropped. When the stream is connected but not authenticated, the
        // manager logs in again with the stored properties and then sends. When the stream is
        // down, neither branch runs and sendStanza throws.
        if (isLogin() && !friendStatus(TO)) {
            Commonutils.showToast(Smart360Application.getInstance(), "亲,您选择的机器人状态有误,请立即检查~");
            return;
        } else if (isConnected() && !isLogin()) {
            Properties pro = Commonutils.getProObject(Smart360Application.instance);
            if (pro != null) {

                String username = pro.getProperty("username");
                String password = pro.getProperty("password");
                // Goes through the static singleton field; login may itself open a new connection
                // first.
                connectionManager.login(username, password);
            }
        }
        Message msg = new Message(TO,message);
        msg.setType(Message.Type.normal); // was Type.cmd of a patched Smack; the gateway reads only the body
        Log.d(TAG, TO + message);
        // Because this overload is synchronized, only calls to it are serialised; the two-argument
        // send can run alongside it.
        connection.sendStanza(msg);
    }

    /**
     * 单一指定发送
     *
     * @param message
     * @param gatewayJid
     * @throws Exception
     */
    public void send(String message, String gatewayJid) throws Exception {
        // Unlike send(String), this skips the presence and login checks. It stores the target JID
        // in preferences before sending, so the JID is saved even if the send then fails.
        Message msg = new Message(gatewayJid, message);
        msg.setType(Message.Type.normal); // was Type.cmd of a patched Smack; the gateway reads only the body
        Log.d(TAG, gatewayJid + message);
        SPUtils.put(Smart360Application.getInstance(), "appoint_gateawy_jid", gatewayJid);
        connection.sendStanza(msg);
    }


    /**
     * 转发好友申请
     *
     * @param gatewayJid
     * @throws SmackException.NotConnectedException
     */
    public void subscribeFrend(String gatewayJid) throws SmackException.NotConnectedException {
        // A "subscribed" presence approves the gateway's subscription request; it does not ask for
        // one.
        Presence presence = new Presence(Presence.Type.subscribed);
        presence.setTo(gatewayJid);
        connection.sendStanza(presence);
        Log.d("ConnectionManager", "presence:" + presence.toXML().toString());
    }

    /**
     * 删除用户
     *
     * @param user
     * @return
     */
    public static boolean removeUser(String user) {
        // Any exception from the roster lookup or the removal is printed and turned into false;
        // true means removeEntry returned normally.
        boolean flag = false;
        try {
            String friendUser = user;
            Roster roster = Roster.getInstanceFor(connection);
            RosterEntry rosterEntry = roster.getEntry(friendUser);
            roster.removeEntry(rosterEntry);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 设置用户权限管理
     */
    public void userManager(String gatewayAccount, String guestAccount) throws SmackException.NotConnectedException {

        // The guest account gets the service domain appended, and the request goes to the gateway
        // account as a set IQ.
        UserManagerIQ userManagerIQ = new UserManagerIQ("query", "jabber:iq:gateway", "jid", guestAccount + "@hub.example");
        userManagerIQ.setType(IQ.Type.set);
        userManagerIQ.setTo(gatewayAccount);
        // The stanza id is fixed, so every such request carries the same id.
        userManagerIQ.setStanzaId("sd17");
        Log.d(TAG, userManagerIQ.toXML().toString());
        // Returns at once; the reply and any error are only logged from the asynchronous
        // callbacks.
        connection.sendIqWithResponseCallback(userManagerIQ, new StanzaListener() {
                    @Override
                    public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
                        Log.d("ConnectionManager", "ConnectionManager" + packet);
                    }
                },
                new ExceptionCallback() {
                    @Override
                    public void processException(Exception exception) {
                        Log.d(TAG, exception.getMessage());
                    }
                });
    }

    /**
     * 注册用户
     *
     * @param userName
     * @param passWord
     */
    public void register(String userName, String passWord) throws Exception {

        final AccountManager amgr = AccountManager.getInstance(connection);
        // Smack's AccountManager refuses account changes over a stream that is not secured unless
        // this is enabled. The configuration disables TLS, so createAccount would otherwise be
        // rejected.
        amgr.sensitiveOperationOverInsecureConnection(true);
        //注册新用户的函数 .
        amgr.createAccount(userName, passWord);

    }

    /**
     * 修改密码
     *
     * @param pwd
     */
    public void changePassword(String pwd) throws SmackException.NotConnectedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        AccountManager instance = AccountManager.getInstance(connection);
        instance.sensitiveOperationOverInsecureConnection(true);
        // Changes the password of the logged-in account on the server only; the credentials that
        // login stored in preferences and in UserEntity are not updated here.
        instance.changePassword(pwd);
    }


    /**
     * 判断Connection是否是连接状态
     *
     * @return
     */
    public boolean isConnected() {
        // The null check makes this safe to call before connect has ever run.
        return connection != null && connection.isConnected();
    }

    /**
     * 判断Connection是否是登录状态
     *
     * @return
     */
    public boolean isLogin() {
        return connection != null && connection.isAuthenticated();
    }

    /**
     * 获取好友列表
     *
     * @return
     */
    public static List<org.jivesoftware.smack.roster.RosterEntry> getAllEntries() {
        // Returns an empty list when there is no connection. Otherwise contacts that are available
        // or away come first and the rest follow, keeping roster iteration order within each
        // group. If a status check throws part way, the list stays in plain roster order, because
        // clear has not yet run.
        List<org.jivesoftware.smack.roster.RosterEntry> Entrieslist = new ArrayList<>();
        if (connection != null) {
            Roster roster = Roster.getInstanceFor(connection);
            Collection<RosterEntry> rosterEntry = roster.getEntries();
            Entrieslist.addAll(rosterEntry);
            //  添加排序
            List<org.jivesoftware.smack.roster.RosterEntry> isAvailableEntries = new ArrayList<>();
            List<org.jivesoftware.smack.roster.RosterEntry> isUnAvailableEntries = new ArrayList<>();
            try {
                for (RosterEntry allEntry : Entrieslist) {
                    if (friendStatus(allEntry.getUser())) {
                        isAvailableEntries.add(allEntry);
                    } else {
                        isUnAvailableEntries.add(allEntry);
                    }
                }
                Entrieslist.clear();
                Entrieslist.addAll(isAvailableEntries);
                Entrieslist.addAll(isUnAvailableEntries);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Entrieslist;
    }

    /**
     * The JIDs come out in the same online-first order as getAllEntries.
     */
    public static List<String> getAllFriendJid() {
        List<String> allFriendJids = new ArrayList<>();
        List<org.jivesoftware.smack.roster.RosterEntry> allEntries = getAllEntries();
        for (RosterEntry allEntry : allEntries) {
            allFriendJids.add(allEntry.getUser());
        }
        return allFriendJids;
    }

    /**
     * 设置好友的昵称
     *
     * @param friendJid
     * @param nickName
     */
    public void setFriendNickName(String friendJid, String nickName) throws SmackException.NotConnectedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        Roster roster = Roster.getInstanceFor(connection);
        // getEntry returns null for a JID not on the roster, which makes setName throw a
        // NullPointerException. setName pushes the new name to the server.
        RosterEntry rosterEntry = roster.getEntry(friendJid);
        rosterEntry.setName(nickName);
    }

    /**
     * 判断jid是否在线
     *
     * @param friendJid
     * @return
     */
    public static boolean friendStatus(String friendJid) {
        // Smack returns an unavailable presence rather than null for unknown JIDs, so an unknown
        // contact reads as offline.
        Roster roster = Roster.getInstanceFor(connection);
        Presence presence = roster.getPresence(friendJid);
        return presence.isAvailable() || presence.isAway();
    }

    /**
     * 判断对方在线状态
     *
     * @param friendJid
     * @return
     */
    public static friendState friendStatusThreeTypes(String friendJid) {
        Roster roster = Roster.getInstanceFor(connection);
        RosterEntry rosterEntry = roster.getEntry(friendJid);
        Presence presence = roster.getPresence(friendJid);
        // nofriend wins whenever an entry exists and the subscription is not mutual. For example,
        // an entry of type "to" is nofriend even while online. With no entry at all, the result
        // rests on presence alone: unonline or isOnline.
        return (rosterEntry != null && !RosterPacket.ItemType.both.equals(rosterEntry.getType())) ? friendState.nofriend : !presence.isAvailable() && !presence.isAway() ? friendState.unonline : friendState.isOnline;
    }

    public enum friendState {
        isOnline, unonline, nofriend
    }

    /**
     * 关闭连接
     */
    public void closeConnection() {
        // Disconnects only a live stream, but the cat-eye logout runs every time; the connection
        // object stays in the static field.
        if (isConnected()) {
            connection.disconnect();
        }
        Smart360Application.catEyeUtils.logout();
    }


    /**
     * 修改用户信息
     *
     * @param userName
     */
    public void changeUsername(String userName) throws SmackException.NotConnectedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        // loadVCard with no argument fetches the user's own card; the whole card is saved back
        // with only the nickname changed.
        VCard vcard = VCardManager.getInstanceFor(connection).loadVCard();
        vcard.setNickName(userName);
        VCardManager.getInstanceFor(connection).saveVCard(vcard);
    }

    /**
     * 获取用户信息
     *
     * @return
     * @throws SmackException.NotConnectedException
     * @throws XMPPException.XMPPErrorException
     * @throws SmackException.NoResponseException
     */
    public String getUserName() throws SmackException.NotConnectedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        VCard vcard = VCardManager.getInstanceFor(connection).loadVCard();
        return vcard.getNickName();
    }

    public byte[] getuserImage() throws XMPPException, IOException, SmackException.NotConnectedException, SmackException.NoResponseException {
        VCard vcard = VCardManager.getInstanceFor(connection).loadVCard();
        // Returns the stored avatar bytes, or null when the card has no photo.
        return vcard.getAvatar();
    }

    @Override
    public void pingFailed() {
        // The listener is removed first, so this dead connection cannot report again. The
        // support-view flag is then cleared and the connection closed. The Timetask runs once
        // after 200 ms, and the finally block cancels the Timer so its thread ends even if the
        // task throws.
        if (pingManager != null) {
            pingManager.unregisterPingFailedListener(this);
            SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false);
            getInstance().closeConnection();
            final Timer tExit = new Timer();
            final Timetask task = new Timetask();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        tExit.cancel();
                    }
                }
            }, 200L);
        }
    }
}
