/*
 * Holds remote cloud settings: two domain hosts and a URL prefix resolved through Hosts when the
 * interface initializes, plus key, IV and app ID strings.
 */
package ixmebex.cn.dsns_znjj.constants;

public interface RemoteCloudConstants {
    public static final String domain = Hosts.host("api.jdsh168.com");
    public static final String domain_new = Hosts.host("api.jdshtech.com");
    static String URL_PREFIX = Hosts.url("http://api.jdshtech.com/open/m.php?");
    public static final String KEY = "YOUR_KEY_16_CHAR";
    public static final String IV = "YOUR_IV_16_CHARS";
    public static final String APPID = "YOUR_APP_ID";
}
