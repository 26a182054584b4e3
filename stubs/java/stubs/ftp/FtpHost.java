// Stand-in for the app's file store (HOSTS.md H5, FTPUploadClient -> UserDao.FTP_SERVER_HOST_IP:21): Apache FtpServer
// (org.apache.ftpserver:ftpserver-core:1.2.0 from Maven) on 127.0.0.1, with the accounts that UserDao names, writing
// into stubs.http.HttpHosts.ftpRoot, which HttpHosts serves back under /smart360 (the address upload() returns).
// Start: FtpHost.start() in-process (port 21, as FTPUploadClient hard-codes it: needs root or CAP_NET_BIND_SERVICE),
// FtpHost.start(port) for a test of its own, or `java stubs.ftp.FtpHost [port]`.
package stubs.ftp;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class FtpHost {

    public static final int PORT = 21;
    /** Accounts as UserDao holds them (release and debug). */
    public static final String[][] USERS = {{"ftp_user", "FTP_PASSWORD_PLACEHOLDER"}, {"ftp_user_dev", "FTP_DEV_PASSWORD_PLACEHOLDER"}};
    private static FtpServer server;

    public static synchronized FtpServer start() throws Exception {
        return start(PORT);
    }

    public static synchronized FtpServer start(int port) throws Exception {
        if (server != null) {
            return server;
        }
        File root = stubs.http.HttpHosts.ftpRoot.getAbsoluteFile();
        new File(root, "image").mkdirs(); // VoiceFragment uploads to /image/<date> and /voice/<date>, made by
        new File(root, "voice").mkdirs(); // one MKD each, which needs the parent to exist
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        List<Authority> write = Collections.singletonList(new WritePermission());
        for (String[] u : USERS) {
            BaseUser user = new BaseUser();
            user.setName(u[0]);
            user.setPassword(u[1]);
            user.setHomeDirectory(root.getPath());
            user.setAuthorities(write);
            factory.getUserManager().save(user);
        }
        server = factory.createServer();
        server.start();
        System.out.println("[ftp] listening on 127.0.0.1:" + port + ", root " + root);
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
    }
}
