package ixmebex.cn.dsns_znjj.constants;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 作用：外部主机设置。One setting for every outside host that the code names (host names, fixed IPs,
 * broadcast addresses, base URLs): the system property {@value #PROPERTY}. Unset (a phone), every value
 * stays as the code writes it; tests, .ci/run and the README start set {@code -Ddsns.hosts=127.0.0.1}, so
 * everything goes to the local stand-ins (stubs/hosts.sh, stubs/java/stubs/*). Read where each value is
 * read, e.g. {@code Hosts.host("xmpp.server.example")}; set it before the classes that hold the values load.
 */
public final class Hosts {

    public static final String PROPERTY = "dsns.hosts";
    /** Port of the one HTTP stand-in (stubs.http.HttpHosts) that takes every mapped http(s) address. */
    public static final int HTTP_PORT = 8680;

    private Hosts() {
    }

    /** The address that replaces every named host, or null when the names stand as written. */
    public static String override() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    /** A host name or fixed IP, with or without ":port", e.g. "xmpp.server.example", "thirdparty.ecamzone.cc:8443". */
    public static String host(String name) {
        String o = override();
        int colon = name == null ? -1 : name.lastIndexOf(':');
        return o == null ? name : colon < 0 ? o : o + name.substring(colon);
    }

    /** A broadcast or other computed address. */
    public static InetAddress addr(InetAddress address) {
        String o = override();
        try {
            return o == null ? address : InetAddress.getByName(o);
        } catch (UnknownHostException e) {
            return address;
        }
    }

    /** "host[:port][/path]" as written after "http://", e.g. "feedback.example/exec.php". */
    public static String http(String hostAndPath) {
        String o = override();
        if (o == null || hostAndPath == null) {
            return hostAndPath;
        }
        int slash = hostAndPath.indexOf('/');
        return o + ":" + HTTP_PORT + (slash < 0 ? "" : hostAndPath.substring(slash));
    }

    /** A whole address "scheme://host[:port][/path]", e.g. "https://api.smarthome.example" → "http://127.0.0.1:8680". */
    public static String url(String url) {
        int scheme = url == null ? -1 : url.indexOf("://");
        return override() == null || scheme < 0 ? url : "http://" + http(url.substring(scheme + 3));
    }
}
