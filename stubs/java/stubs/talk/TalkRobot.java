// Stand-in for the chat robot of the voice/chat link (HOSTS.md H2: talkservice@cluster.openfire/Smack on the chat
// XMPP server, prosody 127.0.0.1:8222 with TLS; SmackHelper talks to it). It logs in (made by in-band registration
// if missing) and answers each chat package of the app (JSON, pkgType "[SESSION]...Req") with a package the app's
// JsonAnalysiser reads: text and voice requests get a "[SESSION]TxtRes" whose text is computed from the request
// (the time for a time question, else the words it understood: of a voice request, the recognised text after its
// recording address), an image request gets the uploaded picture back as
// "[SESSION]ImgRes". Receipts and empty bodies are not answered. push() sends a package of the service side
// (push message, banner, home page, a reply) to the app that last talked to the robot.
// Start: TalkRobot.start() in-process (tests), or `java stubs.talk.TalkRobot`. Needs the trust store of hosts.sh env.
package stubs.talk;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class TalkRobot {
    public static final String DOMAIN = "cluster.openfire";
    public static final int PORT = 8222;
    public static final String USER = "talkservice";
    public static final String PASSWORD = "talkservice";
    private static XMPPTCPConnection connection;
    private static volatile String lastClient;

    public static synchronized void start() throws Exception {
        if (connection != null && connection.isAuthenticated()) {
            return;
        }
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName(DOMAIN).setHost("127.0.0.1").setPort(PORT).setResource("Smack")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        c.connect();
        try {
            AccountManager am = AccountManager.getInstance(c);
            am.sensitiveOperationOverInsecureConnection(true);
            am.createAccount(USER, PASSWORD);
        } catch (XMPPException.XMPPErrorException exists) {
            // already registered
        }
        c.login(USER, PASSWORD, "Smack");
        c.addAsyncStanzaListener(stanza -> answer(c, (Message) stanza),
                stanza -> stanza instanceof Message && ((Message) stanza).getBody() != null
                        && !((Message) stanza).getBody().isEmpty());
        connection = c;
        System.out.println("[talk] robot " + USER + "@" + DOMAIN + " up");
    }

    public static synchronized void stop() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /** Sends a package (pkgType, content) to the app that last talked to the robot. */
    public static synchronized void push(String pkgType, String content) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("protocolVersion", "1.0.0.0");
        p.addProperty("protocolType", "Server_App");
        p.addProperty("pkgType", pkgType);
        p.addProperty("pkgSeqId", UUID.randomUUID().toString());
        p.addProperty("sendTime", System.currentTimeMillis());
        p.addProperty("sendName", USER);
        p.addProperty("content", content);
        Message out = new Message(lastClient, Message.Type.chat);
        out.setBody(p.toString());
        connection.sendStanza(out);
    }

    private static void answer(XMPPTCPConnection c, Message in) {
        lastClient = in.getFrom();
        try {
            JsonObject req = JsonParser.parseString(in.getBody()).getAsJsonObject();
            String type = req.has("pkgType") ? req.get("pkgType").getAsString() : "";
            String content = req.has("content") && req.get("content").isJsonPrimitive() ? req.get("content").getAsString() : "";
            JsonObject res = new JsonObject();
            res.addProperty("protocolVersion", "1.0.0.0");
            res.addProperty("protocolType", "Server_App");
            res.addProperty("pkgDirection", "Response");
            res.addProperty("pkgSeqId", UUID.randomUUID().toString());
            res.addProperty("sendTime", System.currentTimeMillis());
            res.addProperty("sendName", USER);
            res.addProperty("errorCode", "0");
            if (type.equals("[SESSION]ImgReq")) {
                res.addProperty("pkgType", "[SESSION]ImgRes");
                res.addProperty("content", content);
            } else if (type.startsWith("[SESSION]") && type.endsWith("Req")) {
                res.addProperty("pkgType", "[SESSION]TxtRes");
                // a voice request's content: "#@" + recording address + "#@" + recognised text
                if (type.equals("[SESSION]VoiceReq") && content.contains("#@")) {
                    content = content.substring(content.lastIndexOf("#@") + 2);
                }
                res.addProperty("content", reply(content));
            } else {
                return;
            }
            Message out = new Message(in.getFrom(), Message.Type.chat);
            out.setBody(res.toString());
            c.sendStanza(out);
        } catch (Exception e) {
            System.out.println("[talk] cannot answer " + in.getBody() + ": " + e);
        }
    }

    /** The robot's text for a request text. */
    static String reply(String text) {
        String t = text == null ? "" : text.trim();
        if (t.contains("几点") || t.contains("时间")) {
            return "现在是" + new SimpleDateFormat("HH:mm").format(new Date());
        }
        if (t.isEmpty()) {
            return "我没有听清楚,请再说一遍";
        }
        return "收到: " + t;
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }
}
