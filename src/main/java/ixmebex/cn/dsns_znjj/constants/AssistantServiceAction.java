package ixmebex.cn.dsns_znjj.constants;

/**
 * 通讯时的动作指令值
 *
 */
public class AssistantServiceAction {

    /**
     * Engine init and destroy use plain 1 and 2, below the 0x1000, 0x2000 and 0x3000 blocks
     * further down, so they cannot clash with them. Every value here must stay unique, since a
     * value shared by two actions could not be told apart.
     */
    public static final int ACTION_BOX_INIT_ENGINE = 1; //初始化引擎
    public static final int ACTION_BOX_DESTROY_ENGINE = 2; //销毁引擎

    //////////跟DeviceService之间的通讯///////////////
    public static final int ACTION_DEVICEMGR_ONLINE = 0x1003;	//设备上线
    /**
     * Codes are grouped by leading hex digit: 0x1xxx for the device service, 0x2xxx for smart
     * home, 0x3xxx for music. Declaration order is not numeric order: online is 0x1003 while bind
     * box, further down, is 0x1001.
     */
    public static final int ACTION_DEVICEMGR_OFFLINE = 0x1004;	//设备下线
    public static final int ACTION_DEVICEMGR_BIND_BOX = 0x1001;	//绑定机顶盒
    public static final int ACTION_DEVICEMGR_UNBIND_BOX = 0x1002;	//解绑机顶盒
    public static final int ACTION_DEVICEMGR_GET_BOX_LIST = 0x1006;	//获取机顶盒列表
    public static final int ACTION_DEVICEMGR_SET_DEFAULT_BOX = 0x1005;	//设置默认机顶盒
    public static final int ACTION_DEVICEMGR_GET_BOX_WIFI = 0x1007;	//获取机顶盒无名WIFI
    public static final int ACTION_DEVICEMGR_SET_BOX_PARAM = 0x1008;	//设置机顶盒参数
    public static final int ACTION_DEVICEMGR_SET_BOX_WLAN = 0x1009;	//设置机顶盒无线热点
    public static final int ACTION_DEVICEMGR_UPDATE_REMIND = 0x1011;	//更新定时信息
    /**
     * Reminder codes continue past 0x1009 as 0x1010, 0x1011 and 0x1012, skipping 0x100A to 0x100F.
     * The update code is declared before get list but is the larger value.
     */
    public static final int ACTION_DEVICEMGR_GET_REMIND_LIST = 0x1010;	//获取定时列表
    public static final int ACTION_DEVICEMGR_DELETE_REMIND = 0x1012;	//删除定时信息

    //////////跟MusicListService之间的通讯///////////////
    public static final int ACTION_MUSIC_CREATE_ENGINE = 0x3001; //CREATEENGINE
    /**
     * These codes read like decimal counts but are hex: 0x3009 is 12297 and 0x3010 is 12304. So
     * PREV_SONG is not NEXT_SONG plus one, and no code may be derived by adding to another.
     */
    public static final int ACTION_MUSIC_DESTROY_ENGINE = 0x3002; //DESTROYENGINE
    public static final int ACTION_MUSIC_GET_PLAY_STATE = 0x3003; //GET PLAY STATE
    public static final int ACTION_MUSIC_PLAY_OR_PAUSE = 0x3004; //PLAY OR PAUSE
    public static final int ACTION_MUSIC_PLAY_WITH_UNIQUE_ID = 0x3005; //PLAY WITH UNIQUEID
    public static final int ACTION_MUSIC_SEEKTO = 0x3006; //SEEKTO
    public static final int ACTION_MUSIC_SET_VOLUMN = 0x3007; //SETVOLUMN
    public static final int ACTION_MUSIC_PLAY_MODE = 0x3008; //PLAYMODE
    public static final int ACTION_MUSIC_NEXT_SONG = 0x3009; //NEXTSONG
    public static final int ACTION_MUSIC_PREV_SONG = 0x3010; //PREVSONG
    public static final int ACTION_MUSIC_REPLACE_MUSIC = 0x3011; //REPLACEMUSIC
    public static final int ACTION_MUSIC_GET_PLAYING_LIST = 0x3012; //getPlayingList
    public static final int ACTION_MUSIC_GET_FAVOURITE_LIST = 0x3013; //getFavourite
    public static final int ACTION_MUSIC_GET_HISTORY_LIST = 0x3014; //getHistoryPlayList
    public static final int ACTION_MUSIC_DELETE_LIST_ITEM = 0x3015; //deleteItem
    public static final int ACTION_MUSIC_ADD_MUSIC_TO_PLAYING = 0x3016; //ADD_MUSIC_TO_PLAYINGLIST
    public static final int ACTION_MUSIC_SEARCH_SONG = 0x3017; //SEARCH SONG
    public static final int ACTION_MUSIC_SEARCH_ALBUM = 0x3018; //SEARCH ALBUM
    public static final int ACTION_MUSIC_GET_SEARCH_HISTORY = 0x3019; //GET SEARCH HISTORY
    public static final int ACTION_MUSIC_CLEAR_SEARCH_HISTORY = 0x3020; //CLELAR SEARCH HISTORY

    //////////跟AssistantSmartHomeServce之间的通讯///////////////
    public static final int ACTION_SMARTHOME_CREATE_ENGINE = 0x2001; //AssistantSmartHomeService CREATE ENGINE
    public static final int ACTION_SMARTHOME_DESTROY_ENGINE = 0x2002; //AssistantSmartHomeService DESTROY
    public static final int ACTION_SMARTHOME_QUERY_ROOM = 0x2003; //AssistantSmartHomeService query room
    public static final int ACTION_SMARTHOME_ADD_ROOM= 0x2004;  //AssistantSmartHomeService add room
    public static final int ACTION_SMARTHOME_DELETE_ROOM= 0x2005;  //AssistantSmartHomeService delete room
    public static final int ACTION_SMARTHOME_MODIFY_ROOM_NAME= 0x2006; //AssistantSmartHomeService modify room name
    public static final int ACTION_SMARTHOME_SET_BRAND_ACCOUNT= 0x2007; //AssistantSmartHomeService set brand account
    public static final int ACTION_SMARTHOME_GET_REGED_BRAND_INFO= 0x2008; //AssistantSmartHomeService get reged brand info
    public static final int ACTION_SMARTHOME_GET_UNREG_DEVICE= 0x2009; //AssistantSmartHomeService get unreg device

    /**
     * 0x200A to 0x200F are unused; the block jumps from 0x2009 to 0x2010.
     */
    public static final int ACTION_SMARTHOME_GET_ROOM_LIST= 0x2010; //AssistantSmartHomeService get room list
    public static final int ACTION_SMARTHOME_GET_DEVICE_LIST= 0x2011; //AssistantSmartHomeService get device list
    public static final int ACTION_SMARTHOME_GET_DEVICE_LIST_BY_TYPE= 0x2012; //AssistantSmartHomeService get device list by type
    public static final int ACTION_SMARTHOME_GET_DEVICE_CONTROL_CMD= 0x2013; //AssistantSmartHomeService get device control command

    public static final int ACTION_SMARTHOME_ADD_INFRARED_DEVICE= 0x2015; //AssistantSmartHomeService add infrared device
    public static final int ACTION_SMARTHOME_ADD_RED_SATELLITE= 0x2016; //AssistantSmartHomeService add RF satellite
    public static final int ACTION_SMARTHOME_CONFIRM_RED_SATELLITE= 0x2019; //AssistantSmartHomeService confirm RF satellite
    public static final int ACTION_SMARTHOME_MODIFY_DEVICE_ROOM= 0x2017; //AssistantSmartHomeService modify device room
 	public static final int ACTION_SMARTHOME_MODIFY_DEVICE_PLUG = 0x2018;  //AssistantSmartHomeService modify plug config
	/**
	 * 0x2014 sits here, after 0x2019 and 0x2018, so check the whole block before picking a new
	 * code. The highest code in use is 0x2034.
	 */
	public static final int ACTION_SMARTHOME_ADD_SMART_DEVICE = 0x2014;  //AssistantSmartHomeService add 中心设备

	public static final int ACTION_SMARTHOME_SET_NORMAL_CHANNEL = 0x2020;  //AssistantSmartHomeService set normail channel
	public static final int ACTION_SMARTHOME_DELETE_DEVICE = 0x2021;  //AssistantSmartHomeService delete device
	public static final int ACTION_SMARTHOME_EXACT_MATCH = 0x2023;  //AssistantSmartHomeService exact match
	public static final int ACTION_SMARTHOME_START_EXACT_MATCH = 0x2022;  //AssistantSmartHomeService start exact match
	public static final int ACTION_SMARTHOME_EXACT_MATCH_RIGHT = 0x2024;  //AssistantSmartHomeService exact match right
	public static final int ACTION_SMARTHOME_EXACT_MATCH_WRONG = 0x2025;  //AssistantSmartHomeService exact match wronging
	public static final int ACTION_SMARTHOME_SEARCH_INFRARED_MODEL = 0x2026;  //AssistantSmartHomeService search infra model
	public static final int ACTION_SMARTHOME_CONFIRM_INFRARED_MODEL = 0x2027;  //AssistantSmartHomeService confirm infra model
	public static final int ACTION_SMARTHOME_GET_INFRARED_DEV_BRAND = 0x2028;  //AssistantSmartHomeService get infra device brands
	public static final int ACTION_SMARTHOME_ADD_RF_DEVICE = 0x2029;  //AssistantSmartHomeService add RF device
	public static final int ACTION_SMARTHOME_DEVICE_STUDY = 0x2030;  //AssistantSmartHomeService 智能底盒学习设备
	public static final int ACTION_SMARTHOME_GET_DEIVCE_STUDY = 0x2031;  //AssistantSmartHomeService 第三方云获取底盒学习设备
	public static final int ACTION_SMARTHOME_CONFIG_DEVICE_STUDY = 0x2032;  //AssistantSmartHomeService 第三方云配置学习设备
	public static final int ACTION_SMARTHOME_QUERY_SCENE_MODE = 0x2033;  //AssistantSmartHomeService 查询场景模式
	public static final int ACTION_SMARTHOME_SET_SCENE_MODE = 0x2034; //AssistantSmartHomeService 设置场景模式
}
