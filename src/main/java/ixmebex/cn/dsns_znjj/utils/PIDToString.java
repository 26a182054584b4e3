/*
 * Maps numeric device and scene type codes to fixed Chinese display names and back, and lists a
 * subset of those names. Each getter builds a new collection on every call, so a caller may change
 * the result without affecting later calls. The two maps are hand-written inverses over the same
 * 11 codes, so adding or renaming a type means editing both. The four single-scene name constants
 * at the end are not used by any method here.
 */
package ixmebex.cn.dsns_znjj.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设备PID对应名称工具类
 */
public class PIDToString {
    // 时间转换格式：精确到毫秒
    public static final String MS_FORMART = "yyyy-MM-dd HH:mm:ss SSS";

    /***
     * 获取类型:名称键值对
     **/
    public static HashMap<Integer, String> getNameByType() {

        // Codes are not contiguous: 5 to 8, 10 to 15 and 19 to 31 have no entry, so get() on those
        // returns null.
        HashMap<Integer, String> myHashMap = new HashMap<Integer, String>();
        myHashMap.put(1, LIGHT_ONE);// 一路灯
        myHashMap.put(2, LIGHT_TWO);// 二路灯
        myHashMap.put(3, LIGHT_THREE);// 三路灯
        myHashMap.put(4, CURTAIN);// 窗帘
        myHashMap.put(9, JSOCKET);// 插座
        myHashMap.put(16, INFREMISSION);// 红外
        myHashMap.put(17, TV);// TV
        myHashMap.put(18, CONDITIONED);// 空调

        myHashMap.put(32, SCENE_HOME_DEVICE);// 回家/离家模式
        myHashMap.put(33, SCENE_GETUP_DEVICE);// 起床/睡眠模式
        myHashMap.put(34, SCENE_AUTO);// 自定义模式

        return myHashMap;
    }

    /**
     * 获取名称:键值对
     **/
    public static HashMap<String, Integer> getTypeByName() {

        // Exact inverse of getNameByType. Lookups must use the exact constant strings; for example
        // "电视" yields 17, and any other string yields null.
        HashMap<String, Integer> myHashMap = new HashMap<String, Integer>();
        myHashMap.put(LIGHT_ONE, 1);
        myHashMap.put(LIGHT_TWO, 2);
        myHashMap.put(LIGHT_THREE, 3);
        myHashMap.put(CURTAIN, 4);
        myHashMap.put(JSOCKET, 9);
        myHashMap.put(INFREMISSION, 16);
        myHashMap.put(TV, 17);
        myHashMap.put(CONDITIONED, 18);
        myHashMap.put(SCENE_HOME_DEVICE, 32);
        myHashMap.put(SCENE_GETUP_DEVICE, 33);
        myHashMap.put(SCENE_AUTO, 34);

        return myHashMap;
    }

    /**
     * 获取波普设备名称集合
     **/
    public static ArrayList<String> getInfremissionNameList() {

        // Holds three names, in the order socket, TV, air conditioner; INFREMISSION itself is not
        // in the list.
        ArrayList<String> myNameList = new ArrayList<String>();

        myNameList.add(JSOCKET);
        myNameList.add(TV);
        myNameList.add(CONDITIONED);
        return myNameList;
    }

    // ---------------: 内部名称常量

    /**
     * 一路灯
     */
    public static final String LIGHT_ONE = "一路灯";
    /**
     * 二路灯
     */
    public static final String LIGHT_TWO = "二路灯";
    /**
     * 三路灯
     */
    public static final String LIGHT_THREE = "三路灯";
    /**
     * 窗帘
     */
    public static final String CURTAIN = "窗帘";
    public static final String JSOCKET = "插座"; // 插座
    /**
     * 红外
     */
    public static final String INFREMISSION = "红外";

    public static final String TV = "电视"; // TV
    public static final String CONDITIONED = "空调";// 空调

    public static final String SCENE_HOME_DEVICE = "回家/离家";// 回家/离家模式
    public static final String SCENE_GETUP_DEVICE = "起床/睡眠";// 起床/睡眠模式
    public static final String SCENE_AUTO = "自定义";// 自定义模式

    public static final String SCENE_HOME = "回家"; // 回家创景
    public static final String SCENE_LIEVE_HOME = "离家"; // 离家场景
    public static final String SCENE_GETUP = "起床"; // 起床场景
    public static final String SCENE_SLEEP = "睡眠"; //休眠场景

}
