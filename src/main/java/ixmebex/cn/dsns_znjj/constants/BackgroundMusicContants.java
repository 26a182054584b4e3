package ixmebex.cn.dsns_znjj.constants;

/**
 * desc   :背景音乐常量参数
 */
public interface BackgroundMusicContants {
    /*功能位*/
    int START_BIT = 0x7e;
    //长度落位索引
    int LOW_LENGTH_INDEX = 3;
    //长度高位索引
    int HIGHT_LENGTH_INDEX = 2;
    //帧编号
    int FRAME_NUMBER = 1;
    //固定值
    int FIXED_VALUE = 4;
    /*协议标识 00  01*/
    int PROTOTOL_INDEX = 4;
    //结束位 1
    int END_BIT_ONE = 0x0d;
    //结束位 2
    int END_BIT_TOW = 0x0a;

    /*播放模式音乐默认 背景音乐独有*/
    /*不循环*/
    int MPM_NORMAL = 0x00;
    /*列表循环*/
    int MPM_REPEAT_ALL = 0x01;
    /*单曲循环*/
    int MPM_REPEAT_ONE = 0x02;
    /*随机播放*/
    int MPM_SHUFFLE = 0x03;
    /*错误*/
    int MPM_ERROR = -0x01;
    /*播放状态*/
    /*无效*/
    int MPS_INVALID = 0x00;
    /*播放中*/
    int MPS_PLAYING = 0x01;
    /*暂停播放*/
    int MPS_PAUSE = 0x02;


    /*资源*/
    int BACK_MUSIC_RESOURT = 0x63C0;
    /*背景音乐 开启*/
    int BACK_MUSIC_START = 0x63BF;
    /*背景音乐 设备型号*/
    String BACK_MUSIC_DEVICE_MODEL = "devicemodel";
    /*背景音乐 设备IP*/
    String BACK_MUSIC_DEVICE_IP = "ip";
    /*心跳*/
    int TCPCMD_PALPITANT = 0xC0;
    /*播放/暂停 键 */
    int TCPCMD_PLAY_PAUSE = 0xC1;
    /*‘上一曲’键 */
    int TCPCMD_PRE = 0xC2;
    /*‘下一曲’键*/
    int TCPCMD_NEXT = 0xC3;
    /*循环模式 设置 关闭*/
    int TCPCMD_LOOPMODE = 0xC4;
    /* 音量值控制命令*/
    int TCPCMD_VOL_CTRL = 0xC5;
    /*播放状态查询命令 */
    int TCPCMD_PLAYSTATUS = 0xC6;
    /* 关闭主机音响电源的命令信息*/
    int TCPCMD_SHUTDOWN = 0xC7;
    /* 音频总时长*/
    int TCPCMD_DURATION = 0xC8;
    /* 音频当前播放到的播放位置*/
    int TCPCMD_POSITION = 0xC9;
    /*主机推送的当前正在播放的歌曲名称*/
    int TCPCMD_SONGNAME = 0xCA;
    /*主机推送的当前音箱的房间名称*/
    int TCPCMD_ROOMNAME = 0xCB;
    /* 主机推送的当前正在播放音乐的进度百分比信息*/
    int TCPCMD_PROGRESS = 0xCC;
    /* 主机推送的当前正在播放的媒体类型 */
    int TCPCMD_MEDIATYPE = 0xCD;
    /*当前媒体列表种歌曲的总数信息*/
    int TCPCMD_MEDIA_LIST_SIZE = 0xCE;
    /*获取媒体列表命令*/
    int TCPCMD_GET_MEDIA_LIST = 0xCF;
    /*歌单定位播放命令*/
    int TCPCMD_PLAY_POS = 0xD0;
    /*当前正在播放歌曲所属歌手姓名的命令信息*/
    int TCPCMD_ARTIST = 0xD1;
    /*音量设置命令*/
    int TCPCMD_VOL_SET = 0xD2;
    /*音量获取命令*/
    int TCPCMD_VOL_GET = 0xD3;
    /*房间名修改命令*/
    int TCPCMD_UPDATE_ROOMNAME = 0xD4;
    /* 设备ID修改命令*/
    int TCPCMD_UPDATE_ROOMNO = 0xD5;
    /*切换音源命令*/
    int TCPCMD_SIWTCH_SOUND_SOURCE = 0xD6;
    /*获取定时数据的最大容量命令*/
    int TCPCMD_GET_TIMER_SIZE = 0xD7;
    /*获取音箱指定索引ID的定时数据信息命令*/
    int TCPCMD_GET_TIMER_DATA = 0xD8;
    /*更新音箱定时数据信息命令*/
    int TCPCMD_SET_TIMER_DATA = 0xD9;
    /*获取音箱当前定时器的开启状态命令*/
    int TCPCMD_GET_TIMER_SWITCH = 0xDA;
    /*设置音箱当前定时器开关状态命令*/
    int TCPCMD_SET_TIMER_SWITCH = 0xDB;
    /*获取音箱当前的音频分区配置命令*/
    int TCPCMD_GET_SUBAREA_CONTROL = 0xDC;
    /* 设置音箱的音频分区配置命令*/
    int TCPCMD_SET_SUBAREA_CONTROL = 0xDD;
    /* 获取音效EQ参数命令*/
    int TCPCMD_GET_EQ = 0xDE;
    /* 设置音效EQ参数命令*/
    int TCPCMD_SET_EQ = 0xDF;
    /*查询音效EQ功能状态命令*/
    int TCPCMD_GET_EQ_SWITCH = 0xE0;
    /* 设置音效EQ功能启/停控制命令*/
    int TCPCMD_SET_EQ_SWITCH = 0xE1;
    /* 设置静音命令*/
    int TCPCMD_SET_MUTE = 0xE3;
}
