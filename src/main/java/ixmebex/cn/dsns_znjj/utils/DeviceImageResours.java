/*
 * Supplies drawable resource ids for device icons in three states: open, close and broke. All
 * three maps use the same integer codes 1, 2, 3, 4, 9 and 32 as keys. Each method builds a new
 * HashMap on every call, so a caller may change its copy without affecting others. A code outside
 * these six gives null from get.
 */
package ixmebex.cn.dsns_znjj.utils;

import android.annotation.SuppressLint;

import ixmebex.cn.dsns_znjj.R;

import java.util.HashMap;

public class DeviceImageResours {
    @SuppressLint("UseSparseArrays")
    public static HashMap<Integer, Integer> MapDeviceOpen(){
        HashMap<Integer, Integer>  myHashMap = new HashMap<>();
        myHashMap.put(1, R.drawable.scene_putongdeng_open);
        myHashMap.put(2, R.drawable.scene_lighttwo_open);
        myHashMap.put(3, R.drawable.scene_lightthree_open);
        myHashMap.put(4, R.drawable.scene_chuanglian_open);
        myHashMap.put(9, R.drawable.scene_chazuo_open);
        myHashMap.put(32, R.drawable.online_away_home);
        return myHashMap;
    }
    @SuppressLint("UseSparseArrays")
    public static HashMap<Integer, Integer> MapDeviceClose(){
        HashMap<Integer, Integer>  myHashMap = new HashMap<>();
        myHashMap.put(1, R.drawable.scene_putongdeng_close);
        myHashMap.put(2, R.drawable.scene_putongdeng_close2);
        myHashMap.put(3, R.drawable.scene_putongdeng_close3);
        myHashMap.put(4, R.drawable.scene_chuanglian_close);
        myHashMap.put(9, R.drawable.scene_chazuo_close);
        myHashMap.put(32, R.drawable.online_go_home);
        return myHashMap;
    }
    /**
     * Codes 1, 2 and 3 share one drawable in this map, while the open and close maps give each of
     * them its own.
     */
    @SuppressLint("UseSparseArrays")
    public static HashMap<Integer, Integer> MapDeviceBroke(){
        HashMap<Integer, Integer>  myHashMap = new HashMap<>();
        myHashMap.put(1, R.drawable.scene_putongdeng_broke);
        myHashMap.put(2, R.drawable.scene_putongdeng_broke);
        myHashMap.put(3, R.drawable.scene_putongdeng_broke);
        myHashMap.put(4, R.drawable.scene_chuanglian_broke);
        myHashMap.put(9, R.drawable.scene_chazuo_broke);
        myHashMap.put(32, R.drawable.scene_athome_broke);
        return myHashMap;
    }
}
