// Stand-in for the liuli TimeSelector library: its small text helpers.
package org.feezu.liuli.timeselector;

public class Utils {
    public static class TextUtil {
        /** True for null, blank text or the text "null". */
        public static boolean isEmpty(String str) {
            return str == null || str.trim().isEmpty() || "null".equalsIgnoreCase(str.trim());
        }
    }
}
