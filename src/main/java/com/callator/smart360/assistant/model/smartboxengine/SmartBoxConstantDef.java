/*
 * Holds shared constants for the box engine: a data directory path, JSON fields, long result
 * codes, int message IDs for box, appliance and music traffic, music list types, page defaults,
 * and string values for play states, device types and infrared matching. Each message ID puts a
 * group number in the upper 16 bits and an index in the lower 16 bits. The class has only static
 * final fields and no instance state.
 */
package com.callator.smart360.assistant.model.smartboxengine;

import android.os.Environment;

public class SmartBoxConstantDef {

    /**
     * The path is built once, when the class loads, from Environment.getDataDirectory() with a
     * fixed files folder appended.
     */
    public static final String DATA_PATH = Environment.getDataDirectory().toString()+"/data/com.voice.assistant.main/files";

    //json
    public static final String OS_TYPE = "android";
    public static final String APP_LEVEL = "1.0";

    //return
    public static final long RESULT_SUCC = 0L;
    public static final long RESULT_FAIL = 1L;
    public static final long RESULT_ERR  = 3604L;
    public static final long RESULT_VERSION_ERR  = 2006L;

    //messageid
    public static final int ASSISTANT_ONLINE = (3 << 16) + 6;
    public static final int ASSISTANT_OFFLINE = (3 << 16) + 7;

    //boxinfo
    public static final int BOXINFO_LIST = (3 << 16) + 1;
    public static final int BOXINFO_BIND = (3 << 16) + 2;
    public static final int BOXINFO_UNBIND = (3 << 16) + 3;
    public static final int BOXINFO_ONOFFLINE = (3 << 16) + 4;
    public static final int BOXINFO_SETPARAM = (3 << 16) + 5;
    public static final int BOXINFO_GETVERSION = (3 << 16) + 8;
    public static final int BOXINFO_UPDATEVERSION = (3 << 16) + 9;
    public static final int BOXINFO_GETDEVICEWIFIINFO = (3 << 16) + 10;
    public static final int BOXINFO_SETDEFAULTBOX = (3 << 16) + 11;
    public static final int BOXINFO_SETDEVICEWLAN = (3 << 16) + 12;
    public static final int BOXINFO_GETALLREMINDMEMOS = (3 << 16) + 14;
    public static final int BOXINFO_UPDATEREMINDMEMO = (3 << 16) + 15;
    public static final int BOXINFO_DELETEREMINDMEMO = (3 << 16) + 16;
    /**
     * Index 4096 sits far above the other group 3 indices and gives 196608 + 4096 = 200704, so it
     * cannot collide with them.
     */
    public static final int VERSION_LOW = (3 << 16) + 4096;

    //appliance
    public static final int APPLIANCE_REGISTER = (2 << 16) + 1;
    public static final int APPLIANCE_UNREGISTER = (2 << 16) + 2;
    public static final int APPLIANCE_GETREGISTERED = (2 << 16) + 3;
    public static final int APPLIANCE_QURYROOM = (2 << 16) + 4;
    public static final int APPLIANCE_ADDROOM = (2 << 16) + 5;
    public static final int APPLIANCE_GETROOM = (2 << 16) + 9;
    public static final int APPLIANCE_REMOVEROOM = (2 << 16) + 6;
    public static final int APPLIANCE_DEVCHANGEROOM = (2 << 16) + 24;
    public static final int APPLIANCE_DEVSETPLUG = (2 << 16) + 25;
    public static final int APPLIANCE_GETDEVICES = (2 << 16) + 10;
    public static final int APPLIANCE_GETUNREGDEV = (2 << 16) + 8;
    public static final int APPLIANCE_REGISTERINFRARED = (2 << 16) + 18;
    public static final int APPLIANCE_REGISTERREDSTAR = (2 << 16) + 22;
    public static final int APPLIANCE_REGISTERRF = (2 << 16) + 27;
    public static final int APPLIANCE_SETBRANDACCOUNT = (2 << 16) + 7;
    public static final int APPLIANCE_GETREGEDBRAND = (2 << 16) + 11;
    public static final int APPLIANCE_INFRAREDSTUDY = (2 << 16) + 12;
    public static final int APPLIANCE_INFRAREDSTUDYSUCC = (2 << 16) + 13;
    public static final int APPLIANCE_REMOTECONTROLSUCC = (2 << 16) + 14;
    public static final int APPLIANCE_QUERYSCENEMODE = (2 << 16) + 15;
    public static final int APPLIANCE_SETSCENEMODE = (2 << 16) + 16;
    public static final int APPLIANCE_SETNORMALCHANNEL = (2 << 16) + 17;
    public static final int APPLIANCE_RENAMEROOM = (2 << 16) + 23;
    /**
     * Index 516 gives 131072 + 516 = 131588, still below 196608 where group 3 starts, because any
     * index under 65536 stays inside its own group.
     */
    public static final int APPLIANCE_INFRAREDCONFIG = (2 << 16) + 516;
    public static final int APPLIANCE_SETPROSTUDY = (2 << 16) + 29;

    //musicinfo
    public static final int MUSIC_PALY = (1 << 16) + 1;
    public static final int MUSIC_PAUSE = (1 << 16) + 2;
    public static final int MUSIC_STOP = (1 << 16) + 3;
    public static final int MUSIC_NEXTSONG = (1 << 16) + 5;
    public static final int MUSIC_PREVSONG = (1 << 16) + 4;
    public static final int MUSIC_LISTLOOP = (1 << 16) + 21;
    public static final int MUSIC_SINGLELOOP = (1 << 16) + 8;
    public static final int MUSIC_SEQUENCE = (1 << 16) + 9;
    public static final int MUSIC_RANDOM = (1 << 16) + 10;
    public static final int MUSIC_SETVOLUME = (1 << 16) + 11;
    public static final int MUSIC_GETMUSICLIST = (1 << 16) + 12;
    public static final int MUSIC_SCHEDULECONTROL = (1 << 16) + 13;
    public static final int MUSIC_QUALITY = (1 << 16) + 14;
    public static final int MUSIC_SHARE = (1 << 16) + 16;
    public static final int MUSIC_FAVORITEADD = (1 << 16) + 6;
    public static final int MUSIC_FAVORITEREMOVE = (1 << 16) + 7;
    public static final int MUSIC_CURRENTINFO = (1 << 16) + 17;
    public static final int MUSIC_DELETESONG = (1 << 16) + 18;
    /**
     * Unlike the IDs around them, these list types are plain 1, 2 and 3 and are not shifted into a
     * group, so they stand apart from the message IDs.
     */
    public static final int MUISC_LIST_TYPE_PLAYING = 1;
    public static final int MUISC_LIST_TYPE_FAVOURITE = 2;
    public static final int MUISC_LIST_TYPE_HISTORY = 3;
    public static final int MUSIC_SEEK = (1 << 16) + 19;
    public static final int MUSIC_PAUSEPLAY = (1 << 16) + 20;

    //pageinfo
    public static final int NORMAL_PAGE_INDEX = 1;
    public static final int NORMAL_PAGE_SIZE = 25;

    // playstate
    public static final String MUSIC_STATE_PLAY = "play";
    public static final String MUSIC_STATE_PLAYING = "playing";
    public static final String MUSIC_STATE_PAUSE = "pause";

    //devtype
    public static final String APPLIANCE_DEV_TYPE = "DEV_TYPE";
    public static final String APPLIANCE_DEV_TYPE_NORMAL = "normal";
    public static final String APPLIANCE_DEV_TYPE_INFRARED = "infrared";
    public static final String APPLIANCE_DEV_TYPE_PRO = "pro";
    public static final String APPLIANCE_DEV_TYPE_PROINFRARED = "proInfrared";
    public static final String APPLIANCE_DEV_TYPE_STAR = "redstar";
    public static final String APPLIANCE_DEV_TYPE_WIFI = "wifi";
    public static final String APPLIANCE_DEV_TYPE_RF = "rf";

    //infrared
    public static final String INFRARED_EXACT_CONTINUE = "continue";
    public static final String INFRARED_EXACT_SUCC = "done";
    public static final String INFRARED_EXACT_ERROR = "error";

    //deventry
    public static final int DEVENTRY_ID_DUMMY = 0;
    /**
     * Entry IDs are small integers written as sums of powers of two, not independent bit flags.
     * The third entry is 1 + 2 = 3 and the entry after the fourth is 4 + 1 = 5, so a bit test
     * against 1 would also match 3, 5 and 7; compare entry IDs by equality instead.
     */
    public static final int DEVENTRY_ID_BROADLINK = (1 << 0);
    public static final int DEVENTRY_ID_ORVIBO = (1 << 1);
    public static final int DEVENTRY_ID_HUANTENG = (1 << 1) + (1 << 0);
    public static final int DEVENTRY_ID_AMAZINGBOX = (1 << 2);
    public static final int DEVENTRY_ID_HAIER = (1 << 2) + (1 << 0);
    public static final int DEVENTRY_ID_XIAOKAI2 = (1 << 2) + (1 << 1);
    public static final int DEVENTRY_ID_MEIDI = (1 << 2) + (1 << 1) + (1 << 0);
    public static final int DEVENTRY_ID_YAOKONGBAO = (1 << 3);
    /**
     * The later entries use bits 8 to 11: this one is 512 + 256 = 768, the next is 1024, and
     * further down come 2048 + 1024 = 3072 and 2048 + 1024 + 512 = 3584.
     */
    public static final int DEVENTRY_ID_HOA = (1 << 9) + (1 << 8);
    public static final int DEVENTRY_ID_HDL = (1 << 10);
    public static final int DEVENTRY_ID_LETV = (1 << 11);
    public static final int DEVENTRY_ID_WOWO = (1 << 11) + (1 << 10);
    public static final int DEVENTRY_ID_XIAOMIROUTER = (1 << 11) + (1 << 10) + (1 << 9);
    public static final int DEVENTRY_ID_GIZWITS = (1 << 10) + (1 << 9) + (1 << 8);
    public static final int DEVENTRY_ID_WULIAN = (1 << 11) + (1 << 9);
    public static final int DEVENTRY_ID_HONYAR = (1 << 10) + (1 << 8);
    /**
     * Setting every bit from 0 to 15 gives 65535, the largest value that fits in the low 16 bits
     * and above every other entry ID here.
     */
    public static final int DEVENTRY_ID_RESERVED = (1 << 15) + (1 << 14) + (1 << 13) + (1 << 12) + (1 << 11)
            + (1 << 10) + (1 << 9) + (1 << 8) + (1 << 7) + (1 << 6) + (1 << 5) + (1 << 4) + (1 << 3) + (1 << 2) + (1 << 1) + 1;

}
