// Starts the Java stand-ins for the app's outside hosts in this process (prosody itself comes from stubs/hosts.sh):
// the HTTP servers (stubs.http.HttpHosts, 127.0.0.1:8680), the FTP file store (stubs.ftp.FtpHost, 127.0.0.1:21, when
// Apache FtpServer is on the class path), the background-music host (stubs.music.MusicHost, 127.0.0.1:8080) and one
// gateway (stubs.gateway.Gateway) per serial number given.
// Use: StandIns.start("TEST01") from a test or the start runner, or `java stubs.StandIns TEST01 ...`.
package stubs;

import stubs.gateway.Gateway;
import stubs.http.HttpHosts;
import stubs.music.MusicHost;

import java.util.ArrayList;

public final class StandIns {

    private StandIns() {
    }

    public static void start(String... gatewaySns) throws Exception {
        if (System.getProperty("dsns.hosts") == null) {
            System.setProperty("dsns.hosts", "127.0.0.1"); // only helps classes that have not loaded yet
        }
        HttpHosts.start();
        ftp("start");
        try {
            MusicHost.start();
        } catch (java.io.IOException e) { // TCP 8080 taken: the other hosts still start
            System.out.println("[music] not started: " + e);
        }
        for (String sn : gatewaySns) {
            Gateway.start(sn);
        }
    }

    public static void stop() {
        for (Gateway g : new ArrayList<>(Gateway.running().values())) {
            g.stop();
        }
        MusicHost.stop();
        ftp("stop");
        HttpHosts.stop();
    }

    private static void ftp(String method) {
        try {
            Class.forName("stubs.ftp.FtpHost").getMethod(method).invoke(null);
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            System.out.println("[ftp] not started: Apache FtpServer is not on the class path");
        } catch (Exception e) {
            System.out.println("[ftp] " + method + " failed: " + (e.getCause() != null ? e.getCause() : e));
        }
    }

    public static void main(String[] args) throws Exception {
        start(args);
        Runtime.getRuntime().addShutdownHook(new Thread(StandIns::stop));
        Thread.currentThread().join();
    }
}
