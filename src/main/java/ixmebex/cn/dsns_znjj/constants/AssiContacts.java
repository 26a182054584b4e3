/*
 * Gathers the string names of the box assistant's events, grouped by area, and the fixed arrays
 * its pickers and players show. Each event name is a compile-time constant, so code that uses it
 * keeps its own copy of the value; after a value changes, the classes that use it must be built
 * again. Each event value is its group's prefix plus the constant's name in lower case, which
 * keeps names of different groups apart when observers compare them with equals.
 */
package ixmebex.cn.dsns_znjj.constants;

import ixmebex.cn.dsns_znjj.R;

/**
 * Event names of the box assistant (the listeners post them to observers, which match them
 * with equals) and the fixed lists its screens offer.
 */
public interface AssiContacts {

    /** Names of the smart-home (rooms, devices, IR, scenes) replies of the box engine. */
    interface AppAction {
        /**
         * Values must stay distinct across all three groups, because an observer matching with
         * equals would treat two events that share a value as the same event.
         */
        String NOTIRY_WHETHER_OF_BOX = "appaction.notiry_whether_of_box";
        String RET_ASK_ADD_INFRARED_DEV = "appaction.ret_ask_add_infrared_dev";
        String RET_ASK_ADD_RED_STAR = "appaction.ret_ask_add_red_star";
        String RET_ASK_ADD_RF_DEVICE = "appaction.ret_ask_add_rf_device";
        String RET_ASK_ADD_SCENE_MODEL = "appaction.ret_ask_add_scene_model";
        String RET_ASK_ADD_SMART_DEVICE = "appaction.ret_ask_add_smart_device";
        String RET_ASK_ADD_SMART_ROOM = "appaction.ret_ask_add_smart_room";
        String RET_ASK_CONFIG_STUDY_RESULT = "appaction.ret_ask_config_study_result";
        String RET_ASK_CONFIRM_INFRAREM_MODEL = "appaction.ret_ask_confirm_infrarem_model";
        String RET_ASK_CONFIRM_RED_STALLITE = "appaction.ret_ask_confirm_red_stallite";
        String RET_ASK_DEL_SMART_ROOM = "appaction.ret_ask_del_smart_room";
        String RET_ASK_DOWNLOAD_REST = "appaction.ret_ask_download_rest";
        String RET_ASK_EXACT_MATCH = "appaction.ret_ask_exact_match";
        String RET_ASK_EXACT_MATCH_RESULT = "appaction.ret_ask_exact_match_result";
        String RET_ASK_GET_DEVICE_LIST = "appaction.ret_ask_get_device_list";
        String RET_ASK_GET_DEV_CTRL_CMD = "appaction.ret_ask_get_dev_ctrl_cmd";
        String RET_ASK_GET_INFRARED_DEV_BRAND = "appaction.ret_ask_get_infrared_dev_brand";
        String RET_ASK_GET_REG_BRAND_INFO = "appaction.ret_ask_get_reg_brand_info";
        String RET_ASK_GET_SMART_ROOM_LIST = "appaction.ret_ask_get_smart_room_list";
        String RET_ASK_GET_STUDY_RESULT = "appaction.ret_ask_get_study_result";
        String RET_ASK_GET_UNREG_DEVICE = "appaction.ret_ask_get_unreg_device";
        String RET_ASK_KEY_STUDY_RESULT = "appaction.ret_ask_key_study_result";
        String RET_ASK_MODIFY_DEVICE_PLUG = "appaction.ret_ask_modify_device_plug";
        String RET_ASK_MODIFY_DEVICE_ROOM = "appaction.ret_ask_modify_device_room";
        String RET_ASK_MODIFY_ROOM_NAME = "appaction.ret_ask_modify_room_name";
        String RET_ASK_QUERY_SCENE_MODEL = "appaction.ret_ask_query_scene_model";
        String RET_ASK_QUERY_SMART_ROOM = "appaction.ret_ask_query_smart_room";
        String RET_ASK_REMOVE_DEVICE = "appaction.ret_ask_remove_device";
        String RET_ASK_SEARCH_INFRARED_MODEL = "appaction.ret_ask_search_infrared_model";
        String RET_ASK_SET_BRAND_INFO = "appaction.ret_ask_set_brand_info";
        String RET_ASK_SET_NORMAL_CHANNEL = "appaction.ret_ask_set_normal_channel";
        String RET_ASK_START_EXACT_MATCH = "appaction.ret_ask_start_exact_match";
        String RET_ASK_UPDATE_DEVICE = "appaction.ret_ask_update_device";
        String RET_ASK_UPDATE_ROOM = "appaction.ret_ask_update_room";
    }

    /** Names of the box (assistant robot) management replies and pushes. */
    interface BoxAction {
        String RET_ASK_BIND_BOX = "boxaction.ret_ask_bind_box";
        String RET_ASK_BOX_AROUND_SSID = "boxaction.ret_ask_box_around_ssid";
        String RET_ASK_BOX_ON_OFF_LINE = "boxaction.ret_ask_box_on_off_line";
        String RET_ASK_BOX_SET_PARAM = "boxaction.ret_ask_box_set_param";
        String RET_ASK_DEF_BOX_ONOFF_LINE = "boxaction.ret_ask_def_box_onoff_line";
        String RET_ASK_DELETE_REMIND = "boxaction.ret_ask_delete_remind";
        String RET_ASK_GET_BOX_LIST = "boxaction.ret_ask_get_box_list";
        String RET_ASK_GET_REMIND_LIST = "boxaction.ret_ask_get_remind_list";
        String RET_ASK_SELF_UNBUNDED = "boxaction.ret_ask_self_unbunded";
        String RET_ASK_SET_BOX_WLAN = "boxaction.ret_ask_set_box_wlan";
        String RET_ASK_SET_DEFAULT_BOX = "boxaction.ret_ask_set_default_box";
        String RET_ASK_SWITCH_DEFAULT_BOX = "boxaction.ret_ask_switch_default_box";
        String RET_ASK_UNBIND_BOX = "boxaction.ret_ask_unbind_box";
        String RET_ASK_UPDATE_REMIND = "boxaction.ret_ask_update_remind";
    }

    /** Names of the music replies and pushes of the box. */
    interface MediaAction {
        /**
         * This constant's name lacks the RET_ prefix used by the rest of this group, but its value
         * still follows the same lower-case rule.
         */
        String CHANGE_ALBUM_BITMAP = "mediaaction.change_album_bitmap";
        String RET_ASK_ADD_MUSIC_TO_LIST = "mediaaction.ret_ask_add_music_to_list";
        String RET_ASK_CLEAR_SEARCH_HISTORY = "mediaaction.ret_ask_clear_search_history";
        String RET_ASK_DELETE_FAVOURITE_ITEM = "mediaaction.ret_ask_delete_favourite_item";
        String RET_ASK_DELETE_HISTORY_ITEM = "mediaaction.ret_ask_delete_history_item";
        String RET_ASK_FAVORITE_ADD = "mediaaction.ret_ask_favorite_add";
        String RET_ASK_FAVORITE_REMOVE = "mediaaction.ret_ask_favorite_remove";
        String RET_ASK_GET_FAVOURITE_LIST = "mediaaction.ret_ask_get_favourite_list";
        String RET_ASK_GET_HISTORY_LIST = "mediaaction.ret_ask_get_history_list";
        String RET_ASK_GET_PLAYING_LIST = "mediaaction.ret_ask_get_playing_list";
        String RET_ASK_GET_SEARCH_HISTORY = "mediaaction.ret_ask_get_search_history";
        String RET_ASK_LIST_LOOP = "mediaaction.ret_ask_list_loop";
        String RET_ASK_MEDIA_STATE = "mediaaction.ret_ask_media_state";
        String RET_ASK_NEXT_MUSIC = "mediaaction.ret_ask_next_music";
        String RET_ASK_PAUSE_MUSIC = "mediaaction.ret_ask_pause_music";
        String RET_ASK_PAUSE_PLAY_MUSIC = "mediaaction.ret_ask_pause_play_music";
        String RET_ASK_PLAY_MUSIC = "mediaaction.ret_ask_play_music";
        String RET_ASK_PREV_MUSIC = "mediaaction.ret_ask_prev_music";
        String RET_ASK_RANDOM = "mediaaction.ret_ask_random";
        String RET_ASK_REPLACE_SONG_LIST = "mediaaction.ret_ask_replace_song_list";
        String RET_ASK_SEARCH_ALBUM = "mediaaction.ret_ask_search_album";
        String RET_ASK_SEARCH_SONG = "mediaaction.ret_ask_search_song";
        String RET_ASK_SEEK = "mediaaction.ret_ask_seek";
        String RET_ASK_SEQUENCE = "mediaaction.ret_ask_sequence";
        String RET_ASK_SET_VOLUME = "mediaaction.ret_ask_set_volume";
        String RET_ASK_SINGLE_LOOP = "mediaaction.ret_ask_single_loop";
        String RET_ASK_STOP_MUSIC = "mediaaction.ret_ask_stop_music";
        /**
         * The RET_PUSH_ names sit beside the RET_ASK_ ones under the same mediaaction. prefix, so
         * only the part after the prefix tells them apart.
         */
        String RET_PUSH_MEDIA_STATE = "mediaaction.ret_push_media_state";
        String RET_PUSH_MUSIC_PROGRESS = "mediaaction.ret_push_music_progress";
    }

    /**
     * Fields of an interface are implicitly public, static and final, so each array here is one
     * object shared by all its users, and a write to an element is seen everywhere. BG_IMAGE_ARRAY
     * refers to the very same array object as ALBUM_IMAGE_ARRAY, so the two cannot differ.
     */
    interface KeyList {
        /** Preset room names offered when adding a room. */
        String[] SMART_ROOM_NAME_ARRY = {"客厅", "主卧", "次卧", "书房", "厨房", "餐厅", "卫生间", "阳台", "儿童房", "客房"};
        /** Device type names; AssiUtils.getDevImgByName picks the icon by position. */
        String[] SMART_DEV_NAME_ARRY = {"灯", "遥控器", "插座", "主机", "热水器", "烤箱", "洗衣机", "冰箱", "空气盒子",
                "空调", "遥控盒", "智能插座", "电视", "风扇", "投影仪", "机顶盒", "DVD", "摄像头", "台灯", "功放",
                "网络机顶盒", "WiFi盒子", "卫星接收器", "卫星电视", "智能电视", "电风扇", "无线路由", "吊灯", "排插", "投影"};
        /**
         * Built once, when KeyList is first used: numbers(24) gives the 24 strings "00" to "23".
         */
        String[] SCENE_TIME_HOUR_ARRY = numbers(24);
        /**
         * numbers(60) gives "00" to "59", so a minute's index and its label share one position.
         */
        String[] SCENE_TIME_MINUTE_ARRY = numbers(60);
        /** Week days in the order of the scene's week ids 1..7. */
        String[] SCENE_WEEK_ARRAY = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        /** Album pictures; MusicUtil picks one of the first ten at random. */
        int[] ALBUM_IMAGE_ARRAY = {R.drawable.shared_music_img_0, R.drawable.shared_music_img_1,
                R.drawable.shared_music_img_2, R.drawable.shared_music_img_3, R.drawable.shared_music_img_4,
                R.drawable.shared_music_img_5, R.drawable.shared_music_img_6, R.drawable.shared_music_img_7,
                R.drawable.shared_music_img_8, R.drawable.shared_music_img_9};
        /** Player backgrounds, one per album picture (same index). */
        int[] BG_IMAGE_ARRAY = ALBUM_IMAGE_ARRAY;
    }

    /** "00", "01", ... up to count - 1. */
    static String[] numbers(int count) {
        // As an interface static method it is implicitly public and is called through the
        // interface name. A count of 0 gives an empty array, and a negative count throws
        // NegativeArraySizeException here.
        String[] values = new String[count];
        // Index i gets the label at position i, so a picker's selected index is also the number it
        // shows.
        for (int i = 0; i < count; i++) {
            // "%02d" pads to two digits, so 5 becomes "05" while 12 stays "12". Locale.ROOT keeps
            // ASCII digits whatever the device's locale, which a locale-aware format could
            // otherwise replace.
            values[i] = String.format(java.util.Locale.ROOT, "%02d", i);
        }
        // Each call builds a new array, so the hour and minute arrays share nothing.
        return values;
    }
}
