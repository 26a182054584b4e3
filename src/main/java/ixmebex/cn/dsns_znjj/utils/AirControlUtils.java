/*
 * Builds lookup tables that turn an integer setting into the short string code for it, and one
 * that turns a speed level into a display label. Each getter returns a new HashMap on every call,
 * so callers may change their copy without affecting other callers.
 */
package ixmebex.cn.dsns_znjj.utils;

import java.util.HashMap;

public class AirControlUtils {
    /**
     * Keys 16 to 30 map to "ar" followed by the number, e.g. 25 gives "ar25"; any key outside that
     * range, such as 31, gives null.
     */
    public static HashMap<Integer,String> getAr(){
        HashMap<Integer, String> myHashMap = new HashMap<Integer, String>();
        myHashMap.put(16, "ar16");
        myHashMap.put(17, "ar17");
        myHashMap.put(18,"ar18");
        myHashMap.put(19,"ar19");
        myHashMap.put(20,"ar20");
        myHashMap.put(21,"ar21");
        myHashMap.put(22,"ar22");
        myHashMap.put(23,"ar23");
        myHashMap.put(24,"ar24");
        myHashMap.put(25,"ar25");
        myHashMap.put(26,"ar26");
        myHashMap.put(27,"ar27");
        myHashMap.put(28,"ar28");
        myHashMap.put(29,"ar29");
        myHashMap.put(30,"ar30");

        return myHashMap;
    }

    /**
     * Same 16 to 30 range as getAr, with the prefix "ah", e.g. 18 gives "ah18".
     */
    public static HashMap<Integer,String> getAh(){
        HashMap<Integer, String> myHashMap = new HashMap<Integer, String>();
        myHashMap.put(16, "ah16");
        myHashMap.put(17, "ah17");
        myHashMap.put(18,"ah18");
        myHashMap.put(19,"ah19");
        myHashMap.put(20,"ah20");
        myHashMap.put(21,"ah21");
        myHashMap.put(22,"ah22");
        myHashMap.put(23,"ah23");
        myHashMap.put(24,"ah24");
        myHashMap.put(25,"ah25");
        myHashMap.put(26,"ah26");
        myHashMap.put(27,"ah27");
        myHashMap.put(28,"ah28");
        myHashMap.put(29,"ah29");
        myHashMap.put(30,"ah30");

        return myHashMap;
    }
    /**
     * Keys 0 to 9 give "s" plus the digit; the same keys in getSpeedString give the label, so 3
     * pairs "s3" with "三档".
     */
    public static HashMap<Integer,String> getSpeed(){
        HashMap<Integer, String> myHashMap = new HashMap<Integer, String>();
        myHashMap.put(0, "s0");
        myHashMap.put(1, "s1");
        myHashMap.put(2, "s2");
        myHashMap.put(3, "s3");
        myHashMap.put(4, "s4");
        myHashMap.put(5, "s5");
        myHashMap.put(6, "s6");
        myHashMap.put(7, "s7");
        myHashMap.put(8, "s8");
        myHashMap.put(9, "s9");
        return myHashMap;
    }
    /**
     * Key 0 is labelled automatic and keys 1 to 9 are labelled first through ninth gear.
     */
    public static HashMap<Integer,String> getSpeedString(){
        HashMap<Integer, String> myHashMap = new HashMap<Integer, String>();
        myHashMap.put(0, "自动");
        myHashMap.put(1, "一档");
        myHashMap.put(2, "二档");
        myHashMap.put(3, "三档");
        myHashMap.put(4, "四档");
        myHashMap.put(5, "五档");
        myHashMap.put(6, "六档");
        myHashMap.put(7, "七档");
        myHashMap.put(8, "八档");
        myHashMap.put(9, "九档");
        return myHashMap;
    }
    /**
     * Eleven entries, keys 0 to 10, with the prefix "u", e.g. 10 gives "u10".
     */
    public static HashMap<Integer,String> getWindu(){
        HashMap<Integer, String> myHashMap = new HashMap<Integer, String>();
        myHashMap.put(0, "u0");
        myHashMap.put(1, "u1");
        myHashMap.put(2, "u2");
        myHashMap.put(3, "u3");
        myHashMap.put(4, "u4");
        myHashMap.put(5, "u5");
        myHashMap.put(6, "u6");
        myHashMap.put(7, "u7");
        myHashMap.put(8, "u8");
        myHashMap.put(9, "u9");
        myHashMap.put(10,"u10");
        return myHashMap;
    }
    /**
     * Same 0 to 10 range as getWindu, with the prefix "l", e.g. 4 gives "l4".
     */
    public static HashMap<Integer, String> getWindl() {
         HashMap<Integer, String> myHashMap = new HashMap<Integer, String>();
        myHashMap.put(0, "l0");
        myHashMap.put(1, "l1");
        myHashMap.put(2, "l2");
        myHashMap.put(3, "l3");
        myHashMap.put(4, "l4");
        myHashMap.put(5, "l5");
        myHashMap.put(6, "l6");
        myHashMap.put(7, "l7");
        myHashMap.put(8, "l8");
        myHashMap.put(9, "l9");
        myHashMap.put(10,"l10");
        return myHashMap;
    }

}
