/*
 * Bridges a native library to Java listeners for a smart box assistant that covers box management,
 * music playback and home appliance control. Requests go out through static native methods. Every
 * native method except SnEncrypt and SnDecrypt returns a long, and the music and appliance
 * requests take a handle from Music_Create or Appliance_Create. Results come back through the
 * static upper-case *_CALLBACK methods, which either switch on a numeric command code or forward a
 * typed payload to one of three listeners held in static fields. Those listeners are shared by
 * every caller and are set through init or the three static setters, and a callback that finds its
 * listener null drops the result.
 */
package com.callator.smart360.assistant.model.smartboxengine;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;
import com.callator.smart360.assistant.devicemanager.SBRemindInfo;
import com.callator.smart360.assistant.devicemanager.SBVersionInfo;
import com.callator.smart360.assistant.devicemanager.SBWifiInfo;
import com.callator.smart360.assistant.model.smartboxengine.media.SBAlbumInfo;
import com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;
import com.callator.smart360.assistant.smarthome.SBBrandAccountInfo;
import com.callator.smart360.assistant.smarthome.SBChannel;
import com.callator.smart360.assistant.smarthome.SBPlugInfo;
import com.callator.smart360.assistant.smarthome.SBProFunction;
import com.callator.smart360.assistant.smarthome.SBRoom;
import com.callator.smart360.assistant.smarthome.SBSceneInfo;

import java.util.ArrayList;

/**
 * Has only a private constructor, so the single instance comes from getInstance; every callback
 * and native method is static and can be called without that instance.
 */
public class SmartBoxEngine {
    private static final String TAG = "TAG_SMARTBOXENGINE";

    /**
     * 盒子管理回调接口
     */
    static ISmartBoxCallback mBoxCallback = null;

    /**
     * 音乐回调接口
     */
    static ISBMusicCallback mMusicCallback = null;

    /**
     * 家电控制回调接口
     */
    static ISBApplianceCallback mApplianceCallback = null;

    /**
     * Created lazily by getInstance and kept for the life of the class; the instance has no fields
     * of its own, so the static listeners are the only state this class holds.
     */
    private static SmartBoxEngine boxEngine = null;

    static {
        // Runs once when the class is first initialized, before any native method can be reached;
        // if the SBEngine library cannot be found, System.loadLibrary throws UnsatisfiedLinkError
        // and the class cannot be used.
        System.loadLibrary("SBEngine");
    }

    private SmartBoxEngine() {
    }

    /**
     * Returns the shared instance and creates it on the first call; later calls find boxEngine
     * already set and skip both the lock and the construction.
     */
    public static SmartBoxEngine getInstance() {
        if (boxEngine == null) {
            synchronized (SmartBoxEngine.class) {
                boxEngine = new SmartBoxEngine();
            }
        }
        return boxEngine;
    }

    /**
     * Stores all three listeners by calling the static setters. These setters write static fields,
     * so a second init on the instance replaces the listeners for every caller, and passing null
     * for one kind stops results of that kind from being forwarded.
     */
    public void init(ISmartBoxCallback boxCallback, ISBMusicCallback musicCallback, ISBApplianceCallback appCallback) {
        setSmartBoxCallback(boxCallback);
        setMusicCallback(musicCallback);
        setApplianceCallback(appCallback);
    }


    /**
     * Replaces the listener read by BOXINFO_CALLBACK and the other BOX* callbacks; null makes them
     * return without forwarding anything.
     */
    public static void setSmartBoxCallback(ISmartBoxCallback callback) {
        mBoxCallback = callback;
    }

    /**
     * Replaces the listener read by every MUSIC_* callback; while it is null, those callbacks
     * return without effect.
     */
    public static void setMusicCallback(ISBMusicCallback callback) {
        mMusicCallback = callback;
    }

    /**
     * Replaces the listener read by every APPLIANCE_* callback; while it is null, none of their
     * results reach a listener.
     */
    public static void setApplianceCallback(ISBApplianceCallback callback) {
        mApplianceCallback = callback;
    }

    /**
     * 智能盒子相关回调函数
     *
     * @param cmdId
     * @param result
     * @param errMsg
     */
    public static void BOXINFO_CALLBACK(int cmdId, long result, String errMsg) {
        if (mBoxCallback != null) {
            // The switch has no default, so a cmdId that matches no case is ignored. The same
            // happens to every call made while no box listener is set.
            switch (cmdId) {
                // Each of these cases hands result and errMsg straight to one listener method; for
                // example, cmdId 196611 reaches onUnbindDone(result, errMsg) and nothing else.
                case 196610://绑定盒子结果
                    mBoxCallback.onBindDone(result, errMsg);
                    break;
                case 196611://解绑盒子结果
                    mBoxCallback.onUnbindDone(result, errMsg);
                    break;
                case 196613://设置设备参数结果
                    mBoxCallback.onSetDeviceParam(result, errMsg);
                    break;
                case 196614://助手上线结果
                    mBoxCallback.onAssistantOnlineDone(result, errMsg);
                    break;
                case 196615://助手下线结果
                    mBoxCallback.onAssistantOfflineDone(result, errMsg);
                    break;
                case 196619://设置默认设备结果
                    mBoxCallback.onSetDefaultDevice(result, errMsg);
                    break;
                case 196620://设置盒子wifi结果
                    mBoxCallback.onSetDeviceWlan(result, errMsg);
                    break;
                case 196623://更新提醒备忘结果
                    mBoxCallback.onUpdateRemindMemo(result, errMsg);
                    break;
                case 196624://删除提醒备忘结果
                    mBoxCallback.onDeleteRemindMemo(result, errMsg);
                    break;
                // Unlike the other cases, this one passes neither result nor errMsg, so the
                // listener learns only that the event occurred.
                case 200704://盒子版本过低
                    mBoxCallback.onVersionLow();
                    break;
            }
        }
    }

    /**
     * 返回盒子列表结果回调
     *
     * @param result
     * @param number
     * @param boxList
     */
    public static void BOXLIST_CALLBACK(long result, int number, SBBoxInfo[] boxList) {

        // The list is created even when no listener is set, but it is filled and passed on only
        // inside the check below.
        ArrayList<SBBoxInfo> tmpBoxList = new ArrayList<SBBoxInfo>();
        if (mBoxCallback != null) {
            // Copies the first number entries, so number must not exceed boxList.length or
            // indexing throws ArrayIndexOutOfBoundsException. For example, number 2 with a
            // three-element array gives a list of the first two entries, and number 0 gives an
            // empty list without reading boxList at all.
            for (int i = 0; i < number; i++) {
                tmpBoxList.add(boxList[i]);
            }
            // The listener gets a new ArrayList, so adding to or removing from it leaves boxList
            // unchanged, although the SBBoxInfo objects inside it are the same ones.
            mBoxCallback.onBoxList(result, tmpBoxList);
        }

    }

    /**
     * 返回盒子上下线信息回调
     *
     * @param boxList
     */
    public static void BOXONOFFLINE_CALLBACK(SBBoxInfo boxList) {
        // Forwards one SBBoxInfo to onOnOffLine; this notification carries no result code.
        if (mBoxCallback != null) {
            mBoxCallback.onOnOffLine(boxList);
        }
    }

    /**
     * 返回获取盒子版本信息结果回调
     *
     * @param result
     * @param info
     */
    public static void BOXGETVERSIONINFO_CALLBACK(long result, SBVersionInfo info) {
        // Both result and info are passed on unchanged, with no check of either here.
        if (mBoxCallback != null) {
            mBoxCallback.onGetVersionInfoDone(result, info);
        }
    }


    /**
     * 返回获取盒子wifi 信息回调
     *
     * @param result
     * @param info
     */
    public static void BOXGETWIFIINFO_CALLBACK(long result, SBWifiInfo[] info) {
        if (mBoxCallback != null) {
            ArrayList<SBWifiInfo> tmpWifiInfo = new ArrayList<>();
            // The count here comes from info.length rather than from a separate number as in
            // BOXLIST_CALLBACK, so every array entry is copied. A null array throws
            // NullPointerException at info.length, and an empty array yields an empty list.
            for (int i = 0; i < info.length; i++) {
                tmpWifiInfo.add(info[i]);
            }
            // As with the box list, the listener gets a new list that holds the same SBWifiInfo
            // objects.
            mBoxCallback.onGetDeviceWifiInfo(result, tmpWifiInfo);
        }
    }

    /**
     * 返回所有提醒、备忘回调
     *
     * @param result
     * @param remindList
     */
    public static void BOXGETREMINDINFO_CALLBACK(long result, ArrayList<SBRemindInfo> remindList) {
        // The remind list already arrives as an ArrayList and is forwarded as that same object, so
        // the caller and the listener share it.
        if (mBoxCallback != null) {
            mBoxCallback.onGetAllRemindMemos(result, remindList);
        }
    }

    /**
     * 音乐相关回调函数
     */
    public static void MUSIC_CALLBACK(int cmdType, long result, Object musicInfo) {

        if (mMusicCallback != null) {
            // cmdType selects one listener method, and each method receives only result; unknown
            // values reach the default branch and are ignored.
            switch (cmdType) {
                case 65537:
                    mMusicCallback.onPlayDone(result);
                    break;
                case 65538:
                    mMusicCallback.onPauseDone(result);
                    break;
                case 65539:
                    mMusicCallback.onStopDone(result);
                    break;
                case 65540:
                    mMusicCallback.onPrevSongDone(result);
                    break;
                case 65541:
                    mMusicCallback.onNextSongDone(result);
                    break;
                case 65544:
                    mMusicCallback.onSingleLoopDone(result);
                    break;
                case 65545:
                    mMusicCallback.onSequenceDone(result);
                    break;
                case 65546:
                    mMusicCallback.onRandomDone(result);
                    break;
                // 65557 sits among the play-mode cases out of numeric order. Case order in a
                // switch has no effect, so it dispatches to onListLoopDone like any other case.
                case 65557:
                    mMusicCallback.onListLoopDone(result);
                    break;
                case 65547:
                    mMusicCallback.onSetVolumeDone(result);
                    break;
                case 65555:
                    mMusicCallback.onSeekDone(result);
                    break;
                case 65556:
                    // 准备时暂停，同时通知暂停完成
                    mMusicCallback.onPuasePlayDone(result);
                    // Runs after onPuasePlayDone, so listeners waiting for an ordinary pause
                    // result also complete when playback is paused during preparation.
                    mMusicCallback.onPauseDone(result);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取播放状态
     *
     * @param result
     * @param playerState
     */
    public static void MUSIC_GETPLAYSTATE_CALLBACK(long result, SBMusicPlayState playerState) {

        // Answers a play-state query and carries result along with the state;
        // MUSIC_PLAYSTATE_CALLBACK below carries the same type with no result code.
        if (mMusicCallback != null) {
            mMusicCallback.onGetPlayState(result, playerState);
        }
    }

    /**
     * 播放状态通知推送回调
     *
     * @param playerState
     */
    public static void MUSIC_PLAYSTATE_CALLBACK(SBMusicPlayState playerState) {

        // The pushed state arrives without a result code, so the listener receives only the state
        // object.
        if (mMusicCallback != null) {
            mMusicCallback.onMusicPlayState(playerState);
        }

    }

    /**
     * 播放进度回调（不做处理）
     *
     * @param url
     * @param playA
     * @param playB
     * @param playerPercent
     */
    public static void MUSIC_PROGRESS_CALLBACK(String url, int playA, int playB, int playerPercent) {

        if (mMusicCallback != null) {
        }
    }

    /**
     * 获取正在播放列表回调
     *
     * @param result
     * @param playList
     * @param flag
     */
    public static void MUSIC_GETPLAYINGLIST_CALLBACK(long result, ArrayList<SBSongInfo> playList, boolean flag) {

        // result, the song list and flag are passed to onGetPlayingListDone unchanged, and the
        // list is the same object that arrived.
        if (mMusicCallback != null) {
            mMusicCallback.onGetPlayingListDone(result, playList, flag);
        }
    }

    /**
     * 获取收藏列表回调
     */
    public static void MUSIC_GETFAVOURITELIST_CALLBACK(long result, ArrayList<SBSongInfo> playList, boolean flag) {

        // Has the same shape as the playing-list callback: result, the song list and flag go to
        // onGetFavouriteListDone unchanged.
        if (mMusicCallback != null) {
            mMusicCallback.onGetFavouriteListDone(result, playList, flag);
        }
    }

    /**
     * 获取播放历史播放列表
     *
     * @param result
     * @param playList
     * @param flag
     */
    public static void MUSIC_GETHISTORYLIST_CALLBACK(long result, ArrayList<SBSongInfo> playList, boolean flag) {
        // Forwards result, the list and flag to onGetHistoryListDone in the order they arrived.
        if (mMusicCallback != null) {
            mMusicCallback.onGetHistoryListDone(result, playList, flag);
        }
    }

    /**
     * 删除播放列表歌曲回调
     *
     * @param result
     * @param listtype
     * @param list
     */
    public static void MUSIC_DELETESONG_CALLBACK(long result, int listtype, ArrayList<String> list) {

        // listtype and the list of strings reach onDeleteSongDone unchanged, along with result.
        if (mMusicCallback != null) {
            mMusicCallback.onDeleteSongDone(result, listtype, list);
        }
    }

    /**
     * 更新url回调
     *
     * @param oldlist
     * @param newlist
     */
    public static void MUSIC_UPDATEURL_CALLBACK(ArrayList<String> oldlist, ArrayList<String> newlist) {

        // Carries no result code; oldlist and newlist are handed on as two separate lists, with no
        // check here that their sizes match.
        if (mMusicCallback != null) {
            mMusicCallback.onUpdateUrl(oldlist, newlist);
        }
    }

    /**
     * 添加歌曲结果
     *
     * @param result
     * @param listtype
     * @param songsInfo
     */
    public static void MUSIC_ADDSONG_CALLBACK(long result, int listtype, ArrayList<SBSongInfo> songsInfo) {

        // Reports the outcome of an add request with result, whereas MUSIC_SONGADDED_CALLBACK
        // below carries no result.
        if (mMusicCallback != null) {
            mMusicCallback.onAddSongDone(result, listtype, songsInfo);
        }
    }

    /**
     * 歌曲添加回调
     *
     * @param listtype
     * @param songsInfo
     */
    public static void MUSIC_SONGADDED_CALLBACK(int listtype, ArrayList<SBSongInfo> songsInfo) {

        // The third argument to onAddSong is always the constant true here.
        if (mMusicCallback != null) {
            mMusicCallback.onAddSong(listtype, songsInfo, true);
        }
    }

    /**
     * 歌曲删除回调
     *
     * @param listtype
     * @param uniqueId
     * @param songsInfo
     */
    public static void MUSIC_SONGDELETED_CALLBACK(int listtype, ArrayList<String> uniqueId, ArrayList<String> songsInfo) {

        // As in the add notification, onDeleteSong always receives true as its last argument.
        if (mMusicCallback != null) {
            mMusicCallback.onDeleteSong(listtype, uniqueId, songsInfo, true);
        }
    }

    /**
     * Passes listtype, the song list held in the parameter named flag, and enable on to
     * onUpdateSongList.
     */
    public static void MUSIC_UPDATESONG_CALLBACK(long result, int listtype, ArrayList<SBSongInfo> flag, boolean enable) {

        if (mMusicCallback != null) {
            mMusicCallback.onUpdateSongList(listtype, flag, enable);
        }
    }

    /**
     * Forwards result and listtype to onReplaceSongDone.
     */
    public static void MUSIC_REPLACESONG_CALLBACK(long result, int listtype) {

        if (mMusicCallback != null) {
            mMusicCallback.onReplaceSongDone(result, listtype);
        }
    }

    /**
     * 搜索歌曲
     *
     * @param result
     * @param songslist
     * @param songname
     * @param artist
     * @param album
     * @param keyword
     */
    public static void MUSIC_SEARCHSONG_CALLBACK(long result,
                                                 ArrayList<SBSongInfo> songslist, String songname, String artist, String album, boolean keyword) {

        // The search terms and the keyword value come back alongside the results, and all six
        // values are passed on in the order received. Here keyword is a boolean, although
        // Music_SearchSong takes keyword as a String.
        if (mMusicCallback != null) {
            mMusicCallback.onSearchSongDone(result, songslist, songname, artist, album, keyword);
        }
    }

    /**
     * 搜索专辑
     *
     * @param result
     * @param album
     * @param songname
     * @param artist
     * @param albumId
     * @param keyword
     */
    public static void MUSIC_SEARCHALBUM_CALLBACK(long result,
                                                  ArrayList<SBAlbumInfo> album, String songname, String artist, String albumId, boolean keyword) {

        // Follows the same pattern as the song search, forwarding the album list with songname,
        // artist, albumId and keyword unchanged.
        if (mMusicCallback != null) {
            mMusicCallback.onSearchAlbumDone(result, album, songname, artist, albumId, keyword);
        }
    }

    /**
     * 获取搜索历史
     *
     * @param result
     * @param oldWords
     */
    public static void MUSIC_GETSEARCHHISTORY_CALLBACK(long result,
                                                       ArrayList<String> oldWords) {

        // oldWords is forwarded as the same list object.
        if (mMusicCallback != null) {
            mMusicCallback.onGetSearchHistoryDone(result, oldWords);
        }
    }

    /**
     * 清空历史记录
     *
     * @param result
     */
    public static void MUSIC_CLEARSEARCHHISTORY_CALLBACK(long result) {

        // Clearing the search history reports only result.
        if (mMusicCallback != null) {
            mMusicCallback.onClearSearchHistoryDone(result);
        }
    }

    /**
     * 家电相关回调函数
     *
     * @param cmdType
     */
    public static void APPLIANCE_CALLBACK(int cmdType, int entityId, long param,
                                          String priData) {

        if (mApplianceCallback != null) {
            // cmdType picks the listener method. Only the first two cases also pass priData, the
            // others pass param alone, and unknown codes fall into the empty default.
            switch (cmdType) {
                case 131073:
                    mApplianceCallback.onRegisterWifiDone(param, priData);
                    break;
                case 131074:
                    mApplianceCallback.onUnRegisterDone(param, priData);
                    break;
                case 131077:
                    mApplianceCallback.onAddRoomDone(param);
                    break;
                case 131078:
                    mApplianceCallback.onRemoveRoomDone(param);
                    break;
                case 131079:
                    mApplianceCallback.onSetBrandAccountDone(param);
                    break;
                case 131089:
                    mApplianceCallback.onSetNormalChannelDone(param);
                    break;
                case 131094:
                    mApplianceCallback.onRegisterRedstarDone(param);
                    break;
                case 131095:
                    mApplianceCallback.onRenameRoomDone(param);
                    break;
                case 131096:
                    mApplianceCallback.onChangeDevRoomDone(param);
                    break;
                case 131097:
                    mApplianceCallback.onSetDevPlugDone(param);
                    break;
                case 131101:
                    mApplianceCallback.onSetProStudyResult(param);
                    break;
                // 131588 lies apart numerically from the other codes but is handled the same way,
                // forwarding only param to onInfraredConfig.
                case 131588:
                    mApplianceCallback.onInfraredConfig(param);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 添加红外设备回调
     *
     * @param param  错误码
     * @param device
     */
    public static void APPLIANCE_REGISTERINFRAREDCALLBACK(long param, SBDevice device) {

        // The javadoc describes param as the error code; device is forwarded along with it, with
        // no check here of either value.
        if (mApplianceCallback != null) {
            mApplianceCallback.onRegisterInfraredDone(param, device);
        }
    }

    /**
     * 添加射频设备回调
     *
     * @param param  错误码
     * @param device
     */
    public static void APPLIANCE_REGISTERRFCALLBACK(long param, SBDevice device) {

        // Works the same way as the infrared registration callback, but delivers to
        // onRegisterRfDone.
        if (mApplianceCallback != null) {
            mApplianceCallback.onRegisterRfDone(param, device);
        }
    }

    /**
     * 查询房间回调
     *
     * @param param    错误码
     * @param rinfo    房间信息
     * @param devInfos 设备信息数组
     */
    public static void APPLIANCE_QUERYCALLBACK(long param,
                                               ArrayList<SBRoom> rinfo,
                                               ArrayList<SBDevice> devInfos) {
        if (param == 0L) {
            for (SBRoom rm : rinfo) {
            }
        }


        // The listener gets rinfo and devInfos as the same list objects that arrived.
        if (mApplianceCallback != null) {
            mApplianceCallback.onQueryRoomDone(param, rinfo, devInfos);
        }
    }

    /**
     * 设备自学回调
     *
     * @param param        错误码
     * @param strCmdName   命令名
     * @param strStudedCmd 自学到红外码
     */
    public static void APPLIANCE_PROSTUDY_CALLBACK(long param,
                                                   String strCmdName, String strStudedCmd) {
        // Forwards the command name and the learned code string exactly as received.
        if (mApplianceCallback != null) {
            mApplianceCallback.onProStudy(param, strCmdName, strStudedCmd);
        }
    }

    /**
     * 获取已自学功能回调
     *
     * @param param   错误码
     * @param cmdInfo 返回自学功能
     */
    public static void APPLIANCE_GETPROSTUDY_CALLBACK(long param,
                                                      ArrayList<SBProFunction> cmdInfo) {
        // cmdInfo reaches onGetProStudyResult as the same list.
        if (mApplianceCallback != null) {
            mApplianceCallback.onGetProStudyResult(param, cmdInfo);
        }
    }

    /**
     * 更新房间回调
     *
     * @param param    错误码
     * @param rinfo    房间信息
     * @param devInfos 设备信息数组
     */
    public static void APPLIANCE_UPDATEROOMCALLBACK(long param,
                                                    ArrayList<SBRoom> rinfo,
                                                    ArrayList<SBDevice> devInfos) {

        // Takes the same argument types as the room query result but delivers them to
        // onUpdateRoom.
        if (mApplianceCallback != null) {
            mApplianceCallback.onUpdateRoom(param, rinfo, devInfos);
        }
    }

    /**
     * 更新设备回调
     *
     * @param param    错误码
     * @param rinfo    房间信息
     * @param devInfos 设备信息数组
     */
    public static void APPLIANCE_UPDATEDEVICECALLBACK(long param,
                                                      ArrayList<SBRoom> rinfo, ArrayList<SBDevice> devInfos) {
        // Carries rooms and devices like the room update, routed to onUpdateDevice.
        if (mApplianceCallback != null) {
            mApplianceCallback.onUpdateDevice(param, rinfo, devInfos);
        }
    }

    /**
     * 获取所有品牌帐号信息回调
     *
     * @param errCode 错误码
     * @param info    品牌帐号信息数组
     */
    public static void APPLIANCE_GETREGEDBRAND_CALLBACK(long errCode,
                                                        ArrayList<SBBrandAccountInfo> info) {

        // errCode and the account list go to onGetRegedBrandInfo unchanged.
        if (mApplianceCallback != null) {
            mApplianceCallback.onGetRegedBrandInfo(errCode, info);
        }
    }

    /**
     * 获取房间列表回调
     *
     * @param errCode   错误码
     * @param roomInfos
     */
    public static void APPLIANCE_GETROOMLIST_CALLBACK(long errCode,
                                                      ArrayList<SBRoom> roomInfos) {
        // Forwards errCode and the room list to onGetRoomListDone.
        if (mApplianceCallback != null) {
            mApplianceCallback.onGetRoomListDone(errCode, roomInfos);
        }
    }

    /**
     * 获取设备控制命令
     */
    public static void APPLIANCE_GETDEVCONTROLCMD_CALLBACK(long errCode,
                                                           ArrayList<String> cmdInfos) {

        // The command strings are forwarded as one list.
        if (mApplianceCallback != null) {
            mApplianceCallback.onGetControlCmdDone(errCode, cmdInfos);
        }

    }

    /**
     * 获取设备列表回调
     *
     * @param errCode    错误码
     * @param deviceInfo 设备信息
     */
    public static void APPLIANCE_GETDEVICELIST_CALLBACK(long errCode,
                                                        ArrayList<SBDeviceInfo> deviceInfo) {

        // The specific-device callback below has the same argument types but calls a separate
        // listener method, so the two kinds of result stay apart.
        if (mApplianceCallback != null) {
            mApplianceCallback.onGetDeviceListDone(errCode, deviceInfo);
        }
    }

    /**
     * 获取特定设备列表
     *
     * @param errCode    错误码
     * @param deviceInfo 设备信息
     */
    public static void APPLIANCE_GETSPECDEVICELIST_CALLBACK(long errCode,
                                                            ArrayList<SBDeviceInfo> deviceInfo) {

        if (mApplianceCallback != null) {
            // Forwards errCode and the device list to onGetSpecDeviceListDone.
            mApplianceCallback.onGetSpecDeviceListDone(errCode, deviceInfo);
        }
    }

    /**
     * 获取未注册设备信息
     *
     * @param errCode
     * @param devInfo
     * @param wifiEditable
     */
    public static void APPLIANCE_GETUNREGDEV_CALLBACK(long errCode,
                                                      ArrayList<SBDeviceInfo> devInfo, boolean wifiEditable) {

        // wifiEditable travels with the device list to onGetUnregDevDone.
        if (mApplianceCallback != null) {
            mApplianceCallback.onGetUnregDevDone(errCode, devInfo, wifiEditable);
        }
    }

    /**
     * 获取指定品牌帐号信息回调
     *
     * @param errCode 错误码
     * @param info    品牌帐号时信息
     */
    public static void APPLIANCE_GETSPECACCOUNTINFO_CALLBACK(long errCode,
                                                             SBBrandAccountInfo info) {

        // Forwards a single account object, not a list, together with its error code.
        if (mApplianceCallback != null) {
            mApplianceCallback.onGetSpecBrandInfo(errCode, info);
        }
    }

    /**
     * 搜索品牌结果
     *
     * @param errCode
     * @param strBrands
     */
    public static void APPLIANCE_INFRAREDGETBRAND_CALLBACK(long errCode, ArrayList<String> strBrands) {
        // The brand names arrive as strings and are forwarded as the same list.
        if (mApplianceCallback != null) {
            mApplianceCallback.onInfraredGetBrand(errCode, strBrands);
        }
    }

    /**
     * 开始匹配回调
     *
     * @param errCode
     * @param strDescription
     * @param currIndex
     * @param totalCount
     * @param actionFlag
     */
    public static void APPLIANCE_INFRAREDMATCHSTART_CALLBACK(long errCode, String strDescription, int currIndex, int totalCount, boolean actionFlag) {
        // Passes errCode, strDescription, currIndex and totalCount to onInfraredStartExactMatch.
        if (mApplianceCallback != null) {
            mApplianceCallback.onInfraredStartExactMatch(errCode, strDescription, currIndex, totalCount);
        }
    }

    /**
     * 精确匹配回调
     *
     * @param errCode
     * @param strDescription
     * @param currIndex
     * @param totalCount
     */
    public static void APPLIANCE_INFRAREDMATCH_CALLBACK(long errCode, String strDescription, int currIndex, int totalCount) {
        // Passes the same four values as the start callback, delivered to onInfraredExactMatch.
        if (mApplianceCallback != null) {
            mApplianceCallback.onInfraredExactMatch(errCode, strDescription, currIndex, totalCount);
        }
    }


    /**
     * 匹配结果回调
     *
     * @param errCode
     * @param isActionFlag
     * @param strDescription
     * @param strCurrCode
     * @param currIndex
     * @param totalCount
     */
    public static void APPLIANCE_INFRAREDMATCHRST_CALLBACK(long errCode, boolean isActionFlag, String strDescription, String strCurrCode, int currIndex, int totalCount) {
        // All six values go to onInfraredExactMatchWrongRight in the order they arrived.
        if (mApplianceCallback != null) {
            mApplianceCallback.onInfraredExactMatchWrongRight(errCode, isActionFlag, strDescription, strCurrCode, currIndex, totalCount);
        }
    }

    /**
     * 判断数据包下载是否完成
     *
     * @param errCode
     */
    public static void APPLIANCE_INFRAREDBOXDOWNLOAD_CALLBACK(long errCode) {
        // Only the error code is reported here.
        if (mApplianceCallback != null) {
            mApplianceCallback.onInfraredBoxDownlaodRst(errCode);
        }
    }

    /**
     * 模糊匹配回调
     *
     * @param errCode
     * @param strCode
     */
    public static void APPLIANCE_INFRAREDMODELSEARCH_CALLBACK(long errCode, ArrayList<String> strCode) {
        // strCode is forwarded as the same list to onInfraredModelSearch.
        if (mApplianceCallback != null) {
            mApplianceCallback.onInfraredModelSearch(errCode, strCode);
        }
    }

    /**
     * 匹配确认回调
     *
     * @param errCode
     * @param rstStudyCode
     */
    public static void APPLIANCE_INFRAREDMODELCONFIRM_CALLBACK(long errCode, String rstStudyCode) {
        if (mApplianceCallback != null) {
            mApplianceCallback.onInfraredModelConfirm(errCode);
        }
    }

    /**
     * 获取情景模式回调
     */
    public static void APPLIANCE_QUERYSCENEMODE_CALLBACK(long result, ArrayList<SBSceneInfo> scInfos) {
        if (result == 0) {
            int i = 0, j = 0;
            for (i = 0; i < scInfos.size(); i++) {
                for (j = 0; j < scInfos.get(i).mDeviceList.size(); j++) {
                }
            }
        }

        // result and scInfos are forwarded whether or not result is zero.
        if (mApplianceCallback != null) {
            mApplianceCallback.onQuerySceneMode(result, scInfos);
        }
    }

    /**
     * 设置情景模式回调
     */
    public static void APPLIANCE_SETSCENEMODE_CALLBACK(long result, ArrayList<SBSceneInfo> scInfos) {
        int i = 0, j = 0;
        for (i = 0; i < scInfos.size(); i++) {
            for (j = 0; j < scInfos.get(i).mDeviceList.size(); j++) {
            }
        }
        // The scene list goes to onSetSceneMode together with result, whatever value result holds.
        if (mApplianceCallback != null) {
            mApplianceCallback.onSetSceneMode(result, scInfos);
        }
    }

    /**
     * Returns a long like the other requests; in BOXINFO_CALLBACK, case 196614 is the one labelled
     * as the assistant-online result.
     */
    public static native long Assistant_Online();

    /**
     * Counterpart of Assistant_Online; in BOXINFO_CALLBACK, case 196615 is labelled as the
     * assistant-offline result.
     */
    public static native long Assistant_Offline();

    /**********************请求信息接口*******************************************************/
    /**
     * 获取盒子列表
     */
    public static native long SmartBox_GetBoxList();

    /**
     * 绑定智能盒子
     */
    public static native long SmartBox_Bind(String boxId, String valifyCode);

    /**
     * 解绑绑定智能盒子
     */
    public static native long SmartBox_UnBind(String boxId, String valifyCode);

    /**
     * 获取智能盒子版本信息
     */
    public static native long SmartBox_GetVersionInfo(String boxId);

    /**
     * 设置家庭设备信息
     */
    public static native long SmartBox_SetParam(String boxId, String homeKey, boolean homeValue, String valifyCode, String relation);

    /**
     * 设置默认设备信息
     */
    public static native long SmartBox_SetDefaultDevice(String boxId);

    /**
     * 盒子更新版本
     */
    public static native long SmartBox_UpdateVersion(String boxId);

    /**
     * 获取盒子wifi信息
     */
    public static native long SmartBox_GetWifiInfo(String boxId);

    /**
     * 设置盒子wifi信息
     */
    public static native long SmartBox_SetDeviceWlan(String boxId, String ssid, String password, String relation);

    /**
     * 更新提醒备忘
     */
    public static native long UpdateRemindMemo(String boxId, ArrayList<SBRemindInfo> remindList);

    /**
     * 删除提醒备忘
     */
    public static native long DeleteRemindMemo(String boxId, ArrayList<SBRemindInfo> remindList);

    /**
     * 获取所有提醒备忘信息
     */
    public static native long GetAllRemindMemos(String boxId);
    /**********************相关接口************************************************************/

    /**
     * 创建盒子引擎
     */
    public static native long SmartBoxEng_Create(String XMPPServerIP, String XMPPServerName, String XMPPName, String XMPPPassword, String XMPPResource, String UUID);

    /**
     * 销毁盒子引擎
     */
    public static native long SmartBoxEng_Destroy();

    /**
     * 设置服务器URL
     */
    public static native long SmartBoxEng_SetServerUrl(String url);
    /**********************************音乐引擎接口********************************************************/

    /**
     * 创建音乐引擎
     *
     * @param boxId 盒子id
     * @return 音乐引擎handle
     */
    public static native long Music_Create(String boxId);

    /**
     * 销毁音乐引擎
     */
    public static native long Music_Destroy(long handle);

    /**********************************音乐相关接口*******************************************************/
    /**
     * 播放歌曲
     */
    public static native long Music_Play(long handle);

    /**
     * 指定播放歌曲
     */
    public static native long Music_Play(long handle, String uniqueid);

    /**
     * 暂停播放
     */
    public static native long Music_Pause(long handle);

    /**
     * 停止播放
     */
    public static native long Music_Stop(long handle);

    /**
     * 上一首
     */
    public static native long Music_PrevSong(long handle);

    /**
     * 下一首
     */
    public static native long Music_NextSong(long handle);

    /**
     * 单曲循环
     */
    public static native long Music_SingleLoop(long handle);

    /**
     * 顺序播放
     */
    public static native long Music_Sequence(long handle);

    /**
     * 随机播放
     */
    public static native long Music_Random(long handle);

    /**
     * 列表循环
     */
    public static native long Music_ListLoop(long handle);

    /**
     * 设置音量
     */
    public static native long Music_SetVolume(long handle, int value);

    /**
     * 跳转播放进度
     */
    public static native long Music_Seek(long handle, String url, int value);

    /**
     * 获取播放状态
     */
    public static native long Music_GetPlayState(long handle);
    /**********************************播放列表相关接口*************************************************/

    /**
     * 获取正在播放列表
     */
    public static native long Music_GetPlayingList(long handle);

    /**
     * 获取收藏列表
     */
    public static native long Music_GetFavouriteList(long handle);

    /**
     * 获取播放历史列表
     */
    public static native long Music_GetHistoryList(long handle);

    /**
     * 删除播放列表歌曲
     */
    public static native long Music_RemoveSong(long handle, int value, ArrayList<String> referid);

    /**
     * 删除播放列表歌曲通过url
     */
    public static native long Music_RemoveSongByUrl(long handle, int value, ArrayList<String> list);

    /**
     * 添加歌曲到指定列表
     */
    public static native long Music_AddSong(long handle, int value, ArrayList<SBSongInfo> valuelsit);

    /**
     * 列表替换
     */
    public static native long Music_ReplaceSong(long handle, int value, ArrayList<SBSongInfo> valuelsit);

    /**
     * 搜索歌曲
     */
    public static native long Music_SearchSong(long handle,
                                               String name, String artist, String album,
                                               String keyword, int page, int offset);

    /**
     * 搜索专辑
     */
    public static native long Music_SearchAlbum(long handle,
                                                String name, String artist, String album,
                                                String keyword, int page, int offset);

    /**
     * 获取搜索历史
     */
    public static native long Music_GetSearchHistory(long handle);

    /**
     * 清空搜索历史
     */
    public static native long Music_ClearSearchHistory(long handle);
    /*********************************播放列表相关接口***********************************************/

    /*********************************SN加解密***********************************************/
    /**
     * 加密SN
     */
    public static native String SnEncrypt(String sn);

    /**
     * 解密SN
     */
    public static native String SnDecrypt(String string);

    /**********************************控制相关接口***********************************************************/

    /**
     * 创建家电引擎
     */
    public static native long Appliance_Create(String boxId);

    /**
     * 销毁家电引擎
     */
    public static native long Appliance_Destroy(long handle);

    /**
     * 注册wifi设备
     */
    public static native long Appliance_RegisterWifi(long handle, int devType, String deviceName, String roomId, String wifiName, String wifiPwd, String scenId, ArrayList<SBPlugInfo> plugInfo);

    /**
     * 注销设备
     */
    public static native long Appliance_UnRegister(long handle, String deviceId, String roomId);

    /**
     * 添加房间
     */
    public static native long Appliance_AddRoom(long handle, String roomName, String roomType, String imgUrl);

    /**
     * 删除房间
     */
    public static native long Appliance_RemoveRoom(long handle, String roomId);

    /**
     * 设置品牌帐号
     */
    public static native long Appliance_SetBrandAccount(long handle, int brandId, String userName, String pwd);

    /**
     * 设置红外设备频道
     */
    public static native long Appliance_SetInfraredNormalChannel(long handle, String deviceName, String category, String brandId, String modelId, ArrayList<SBChannel> channelList);

    /**
     * 注册红外
     */
    public static native long Appliance_RegisterInfrared(long handle, String category,
                                                         String brand, String model, String extName,
                                                         String roomId, ArrayList<SBChannel> channelList);

    /**
     * 注册射频设备
     */
    public static native long Appliance_RegisterRf(long handle, String devName, String devType,
                                                   String learnBtnName, String learnCodeIdName,
                                                   String roomId);

    /**
     * 注册RedStar设备
     */
    public static native long Appliance_RegisterRedStar(long handle,
                                                        String quCode, String bandId, String remoteId,
                                                        String roomId);

    /**
     * 设备自学
     */
    public static native long Appliance_ProStudy(long handle, String boxId, String strDevIds,
                                                 String strCmdName, String strStudedCmd, String strFeature);

    /**
     * 查询房间
     */
    public static native long Appliance_QueryRoom(long handle);

    /**
     * 重命名房间
     */
    public static native long Appliance_RenameRoom(long handle, String decId, String newName, String newImgUrl);

    /**
     * 更改设备所在房间
     */
    public static native long Appliance_DevChangeRoom(long handle, String boxId, String decId, String newUrl);

    /**
     * 获取已注册品牌信息
     */
    public static native long Appliance_GetRegedBrandInfo(long handle);

    /**
     * 获取房间列表
     */
    public static native long Appliance_GetRoomList(long handle);

    /**
     * 获取单个品牌帐号信息
     */
    public static native long Appliance_GetSpecBrandInfo(long handle, int brandId);

    /**
     * 获取设备控制命令
     */
    public static native long Appliance_GetDevCtrlCmd(long handle, String deviceId);


    /**
     * 获取设备列表
     */
    public static native long Appliance_GetDeviceList(long handle);

    /**
     * 获取指定房间内设备列表
     */
    public static native long Appliance_GetSpecDeviceList(long handle, String roomId);

    /**
     * 获取未注册设备
     */
    public static native long Appliance_GetUnregDevice(long handle, int devType);

    /**
     * 设置设备插座信息
     */
    public static native long Appliance_SetDevPlug(long handle, String deviceId, String funcName, ArrayList<SBPlugInfo> pulgXIds);

    /**
     * 获取已自学功能
     */
    public static native long Appliance_GetProStudyResult(long handle, String deviceId);

    /**
     * 设置自学结果
     */
    public static native long Appliance_SetProStudyResult(long handle, String devId, String cmdName, ArrayList<SBProFunction> funcList);

    /**
     * 红外配置
     */
    public static native long Appliance_InfraredConfig(long handle, int mode);

    /**
     * 获取红外品牌列表
     */
    public static native long Appliance_InfraredGetBrand(long handle, String category);

    /**
     * 开始匹配
     */
    public static native long Appliance_InfraredStartExactMatch(long handle, String category, String brand, String action);

    /**
     * 精确匹配
     */
    public static native long Appliance_InfraredExactMatch(long handle, String category, String brand, String action);

    /**
     * 精确匹配错误
     */
    public static native long Appliance_InfraredExactMatchWrong(long handle, String category, String brand, String action);

    /**
     * 精确匹配成功
     */
    public static native long Appliance_InfraredExactMatchRight(long handle, String category, String brand, String action);

    /**
     * 获取模型
     */
    public static native long Appliance_InfraredModelSearch(long handle, String category, String brand, String action, String model);

    /**
     * 模型确定
     */
    public static native long Appliance_InfraredModelConfirm(long handle, String category, String brand, String action, String model);

    /**
     * 获取云端支持的情景模式
     */
    public static native long Appliance_QuerySceneMode(long handle);

    /**
     * 设置当前家庭的情景模式
     */
    public static native long Appliance_SetSceneMode(long handle, SBSceneInfo scene);

    /**
     * 手机通知JNI层网络发生变化
     */
    public static native long WifiStatusChanged(boolean flage);

    /**
     * 收到xmpp消息交给JNI处理
     */
    public static native long XMPP_OnReceive(String msg);
    /**********************************相关接口完成***********************************************************/

}
