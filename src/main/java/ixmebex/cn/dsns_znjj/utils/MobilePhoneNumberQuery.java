package ixmebex.cn.dsns_znjj.utils;

/**
 * Looks up which network a mainland mobile number belongs to from its three-digit segment
 * (SettingFragment, tap on the user name, which is the phone number). Runs off the main thread.
 */
public class MobilePhoneNumberQuery {
    private static final String[] CMCC = {"134", "135", "136", "137", "138", "139", "147", "150", "151", "152",
            "157", "158", "159", "172", "178", "182", "183", "184", "187", "188", "195", "197", "198"};
    private static final String[] UNICOM = {"130", "131", "132", "145", "155", "156", "166", "167", "171", "175",
            "176", "185", "186", "196"};
    private static final String[] TELECOM = {"133", "149", "153", "173", "177", "180", "181", "189", "190", "191",
            "193", "199"};

    /** Returns "<number> 中国移动/中国联通/中国电信", or a message when the number is no mobile number. */
    public static String getRequest(String phone) {
        if (phone == null || !phone.matches("^1\\d{10}$")) {
            return "不是有效的手机号码";
        }
        String segment = phone.substring(0, 3);
        String carrier = contains(CMCC, segment) ? "中国移动" : contains(UNICOM, segment) ? "中国联通"
                : contains(TELECOM, segment) ? "中国电信" : "未知运营商";
        return phone + " " + carrier;
    }

    private static boolean contains(String[] segments, String segment) {
        for (String s : segments) {
            if (s.equals(segment)) {
                return true;
            }
        }
        return false;
    }
}
