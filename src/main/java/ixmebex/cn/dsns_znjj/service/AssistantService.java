/*
 * Runs as an Android started service that turns command intents into calls on the static
 * SmartBoxEngine API. Each intent carries a string "tag" extra that picks one of four controllers
 * and an int "action" extra that picks the operation. The chosen controller then reads further
 * extras and makes the matching engine call. No result comes back through this class; replies
 * arrive through the listeners registered in onCreate. The smart-home and music controllers each
 * keep a long engine handle for one box serial number, obtained on create and passed to every
 * later call for that family.
 */
package ixmebex.cn.dsns_znjj.service;

import ixmebex.cn.dsns_znjj.constants.Hosts;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.devicemanager.SBRemindInfo;
import com.callator.smart360.assistant.model.smartboxengine.SmartBoxConstantDef;
import com.callator.smart360.assistant.model.smartboxengine.SmartBoxEngine;
import com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;
import com.callator.smart360.assistant.smarthome.SBPlugInfo;
import com.callator.smart360.assistant.smarthome.SBProFunction;
import com.callator.smart360.assistant.smarthome.SBSceneInfo;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.MusicParamStore;
import ixmebex.cn.dsns_znjj.constants.AssistantServiceAction;
import ixmebex.cn.dsns_znjj.engine.UserEntity;
import ixmebex.cn.dsns_znjj.interf.AppListener;
import ixmebex.cn.dsns_znjj.interf.BoxListener;
import ixmebex.cn.dsns_znjj.interf.MediaListener;
import ixmebex.cn.dsns_znjj.utils.AssiUtils;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;

import java.util.ArrayList;

/**
 * Intents are handled one at a time by onStartCommand, so each controller's fields are only
 * touched from that path and from onCreate/onDestroy.
 */
public class AssistantService extends Service {

    /**
     * One controller per engine family; all four are null until onCreate builds them, and each
     * keeps its own state for the life of the service.
     */
    private EngineControl mEngCtrl = null;
    private DeviceMgrEngControl mDevMgrCtrl = null;
    private SmartHomeEngControl mSmartHomeCtrl = null;
    private MusicEngControl mMusicCtrl = null;

    /**
     * Extra keys read from every command intent: TAG holds one of the ENGINE_* strings below,
     * ACTION holds an AssistantServiceAction int.
     */
    public static final String TAG = "tag";
    public static final String ACTION = "action";

    /**
     * Values of the TAG extra; a tag matching none of these makes onStartCommand ignore the
     * intent.
     */
    public static final String ENGINE_BOX_TAG = "box_engine";
    public static final String ENGINE_DEVICEMGR_TAG = "device_mgr";
    public static final String ENGINE_SMARTHOME_TAG = "smart_home";
    public static final String ENGINE_MUSIC_TAG = "music";

    public static final int ENGINE_STATUS_ERROR = 0;
    public static final int ENGINE_STATUS_OK = 1;

    /**
     * Binding is not offered: callers reach the service only through startService-style intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registers the engine listeners before building the controllers, so every controller call
     * made after this point has its callbacks wired up.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The engine's replies reach the app through these listeners (they broadcast them).
        SmartBoxEngine.getInstance().init(new BoxListener(), MediaListener.getInstance(), new AppListener());
        // Constructing EngineControl here also fixes its HTTP_URL, since that field is set once
        // when the object is built.
        mEngCtrl = new EngineControl();
        mDevMgrCtrl = new DeviceMgrEngControl();
        mSmartHomeCtrl = new SmartHomeEngControl();
        mMusicCtrl = new MusicEngControl();
    }

    /**
     * Tears down the per-box music and smart-home handles before destroying the box engine itself;
     * DeviceMgrEngControl keeps no state and has nothing to release.
     */
    @Override
    public void onDestroy() {
        mMusicCtrl.destroy();
        mSmartHomeCtrl.destroy();
        mEngCtrl.destroy();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no tag, so nothing is dispatched.
        if (intent != null) {
            // The tag is compared with the constant first, so a missing tag extra (null) just
            // fails every comparison instead of throwing.
            String tag = intent.getStringExtra(TAG);
            if (ENGINE_BOX_TAG.equals(tag))            //BoxEngine
            {
                doAction_Engine(intent);
            } else if (ENGINE_DEVICEMGR_TAG.equals(tag))//DeviceMgr
            {
                doAction_DeviceMgrEngine(intent);
            } else if (ENGINE_SMARTHOME_TAG.equals(tag))//SmartHome
            {
                doAction_SmartHoumeEngine(intent);
            } else if (ENGINE_MUSIC_TAG.equals(tag))    //Music
            {
                doAction_MusicEngine(intent);
            }
        }
        // START_NOT_STICKY means the system will not restart the service with a null intent after
        // killing it; commands are only run when a caller sends one.
        return START_NOT_STICKY;
    }


    /**
     * A missing ACTION extra yields -1; actions with no matching case do nothing, and the return
     * value is always 0.
     */
    private int doAction_Engine(Intent intent){

        int action = intent.getIntExtra(ACTION, -1);
        switch (action)
        {
            case AssistantServiceAction.ACTION_BOX_INIT_ENGINE:
                // EngineControl.create guards itself, so repeated init actions after a successful
                // create are no-ops.
                mEngCtrl.create();

                break;
            case AssistantServiceAction.ACTION_BOX_DESTROY_ENGINE:
                mEngCtrl.destroy();
                break;
        }

        return 0;
    }

    /**
     * 设备管理引擎行为处理
     */
    private int doAction_DeviceMgrEngine(Intent intent) {
        // Every case hands the whole intent to DeviceMgrEngControl, which reads its own extras; an
        // unmatched action does nothing and 0 is returned.
        int action = intent.getIntExtra(ACTION, -1);
        switch (action) {
            case AssistantServiceAction.ACTION_DEVICEMGR_ONLINE:
                mDevMgrCtrl.online(intent);
                break;
            case AssistantServiceAction.ACTION_DEVICEMGR_OFFLINE:
                mDevMgrCtrl.offline(intent);
                break;
            case AssistantServiceAction.ACTION_DEVICEMGR_BIND_BOX:
                mDevMgrCtrl.bindBox(intent);
                break;
            case AssistantServiceAction.ACTION_DEVICEMGR_UNBIND_BOX:
                mDevMgrCtrl.unbindBox(intent);
                break;
            case AssistantServiceAction.ACTION_DEVICEMGR_GET_BOX_LIST:
                mDevMgrCtrl.getBoxList(intent);
                break;
            case AssistantServiceAction.ACTION_DEVICEMGR_GET_BOX_WIFI:
                mDevMgrCtrl.getBoxWifiList(intent);
                break;
            case AssistantServiceAction.ACTION_DEVICEMGR_SET_DEFAULT_BOX:
                mDevMgrCtrl.setDefaultBox(intent);
                break;
            case AssistantServiceAction.ACTION_DEVICEMGR_SET_BOX_PARAM:
                mDevMgrCtrl.setBoxProperty(intent);
                break;
            case AssistantServiceAction.ACTION_DEVICEMGR_SET_BOX_WLAN:
                mDevMgrCtrl.setBoxWlan(intent);
                break;
            case AssistantServiceAction.ACTION_DEVICEMGR_GET_REMIND_LIST:
                mDevMgrCtrl.getRemindList(intent);
                break;
            case AssistantServiceAction.ACTION_DEVICEMGR_UPDATE_REMIND:
                mDevMgrCtrl.updateRemind(intent);
                break;
            case AssistantServiceAction.ACTION_DEVICEMGR_DELETE_REMIND:
                mDevMgrCtrl.deleteRemind(intent);
                break;
        }
        return 0;
    }

    /**
     * Always returns 0, whether or not the action matched.
     */
    public int doAction_SmartHoumeEngine(Intent intent) {
        // Most cases pass the intent through so SmartHomeEngControl can pull the extras it needs;
        // queryRoom and destroy need none.
        int action = intent.getIntExtra(ACTION, -1);
        switch (action) {
            case AssistantServiceAction.ACTION_SMARTHOME_CREATE_ENGINE:
                mSmartHomeCtrl.create(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_DESTROY_ENGINE:
                mSmartHomeCtrl.destroy();
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_QUERY_ROOM:
                mSmartHomeCtrl.queryRoom();
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_ADD_ROOM:
                mSmartHomeCtrl.addRoom(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_DELETE_ROOM:
                mSmartHomeCtrl.removeRoom(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_MODIFY_ROOM_NAME:
                mSmartHomeCtrl.renameRoom(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_SET_BRAND_ACCOUNT:
                mSmartHomeCtrl.setBrandAccount(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_GET_REGED_BRAND_INFO:
                mSmartHomeCtrl.getRegedBrandInfo(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_GET_UNREG_DEVICE:
                mSmartHomeCtrl.getUnRegDev(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_GET_ROOM_LIST:
                mSmartHomeCtrl.getRoomList(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_GET_DEVICE_LIST:
                mSmartHomeCtrl.getDevList(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_GET_DEVICE_LIST_BY_TYPE:
                mSmartHomeCtrl.getDevListByType(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_GET_DEVICE_CONTROL_CMD:
                mSmartHomeCtrl.getDevCtrlCmd(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_ADD_SMART_DEVICE:
                mSmartHomeCtrl.addSmartDevice(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_ADD_INFRARED_DEVICE:
                mSmartHomeCtrl.addInfraredDevice(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_ADD_RED_SATELLITE:
                mSmartHomeCtrl.addRedSatellite(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_MODIFY_DEVICE_ROOM:
                mSmartHomeCtrl.modifyDeviceRoom(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_MODIFY_DEVICE_PLUG:
                mSmartHomeCtrl.modifyDevicePlug(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_CONFIRM_RED_SATELLITE:
                mSmartHomeCtrl.confirmRedSatellite(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_SET_NORMAL_CHANNEL:
                mSmartHomeCtrl.setNormalChannel(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_DELETE_DEVICE:
                mSmartHomeCtrl.removeDevice(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_START_EXACT_MATCH:
                mSmartHomeCtrl.startExactMatch(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_EXACT_MATCH:
                mSmartHomeCtrl.exactMatch(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_EXACT_MATCH_RIGHT:
                mSmartHomeCtrl.exactMatchRight(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_EXACT_MATCH_WRONG:
                mSmartHomeCtrl.exactMatchWrong(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_SEARCH_INFRARED_MODEL:
                mSmartHomeCtrl.searchInfraredModel(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_CONFIRM_INFRARED_MODEL:
                mSmartHomeCtrl.confirmInfraredModel(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_GET_INFRARED_DEV_BRAND:
                mSmartHomeCtrl.getInfraredDevBrand(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_ADD_RF_DEVICE:
                mSmartHomeCtrl.addRFDevice(intent);
                break;

            case AssistantServiceAction.ACTION_SMARTHOME_DEVICE_STUDY:
                mSmartHomeCtrl.devieStudy(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_GET_DEIVCE_STUDY:
                mSmartHomeCtrl.getDeviceStudyResult(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_CONFIG_DEVICE_STUDY:
                mSmartHomeCtrl.configDeviceStudyResult(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_QUERY_SCENE_MODE:
                mSmartHomeCtrl.querySceneMode(intent);
                break;
            case AssistantServiceAction.ACTION_SMARTHOME_SET_SCENE_MODE:
                mSmartHomeCtrl.setSceneMode(intent);
                break;
        }
        return 0;
    }

    /**
     * Unlike the other dispatchers, three music cases read their extras here and pass plain values
     * to MusicEngControl; the rest pass the whole intent.
     */
    public int doAction_MusicEngine(Intent intent) {
        int action = intent.getIntExtra(ACTION, -1);
        switch (action) {
            case AssistantServiceAction.ACTION_MUSIC_CREATE_ENGINE:
                mMusicCtrl.create(intent);
                break;
            case AssistantServiceAction.ACTION_MUSIC_DESTROY_ENGINE:
                mMusicCtrl.destroy();
                break;
            case AssistantServiceAction.ACTION_MUSIC_GET_PLAY_STATE:
                mMusicCtrl.getPlayState();
                break;
            case AssistantServiceAction.ACTION_MUSIC_PLAY_OR_PAUSE:
                mMusicCtrl.playOrPause();
                break;
            case AssistantServiceAction.ACTION_MUSIC_PLAY_WITH_UNIQUE_ID: {
                // The uniqueId is not checked here, so a missing extra reaches play as null.
                String uniqueId = intent.getStringExtra("uniqueId");
                mMusicCtrl.play(uniqueId);
            }
            break;
            case AssistantServiceAction.ACTION_MUSIC_SEEKTO: {
                String uniqueId = intent.getStringExtra("uniqueId");
                // A missing position extra seeks to 0; a missing uniqueId makes seekTo skip the
                // call.
                int position = intent.getIntExtra("position", 0);
                mMusicCtrl.seekTo(uniqueId, position);
            }
            break;
            case AssistantServiceAction.ACTION_MUSIC_SET_VOLUMN: {
                // The extra key is spelled "volumn"; a caller that omits it sets the volume to 0.
                int volumn = intent.getIntExtra("volumn", 0);
                mMusicCtrl.setVolumn(volumn);
            }
            break;
            case AssistantServiceAction.ACTION_MUSIC_PLAY_MODE:
                mMusicCtrl.playMode();
                break;
            case AssistantServiceAction.ACTION_MUSIC_NEXT_SONG:
                mMusicCtrl.nextSong();
                break;
            case AssistantServiceAction.ACTION_MUSIC_PREV_SONG:
                mMusicCtrl.prevSong();
                break;

            case AssistantServiceAction.ACTION_MUSIC_REPLACE_MUSIC:
                mMusicCtrl.replaceSongList(intent);
                break;
            case AssistantServiceAction.ACTION_MUSIC_GET_PLAYING_LIST:
                mMusicCtrl.getPlayingList(intent);
                break;
            case AssistantServiceAction.ACTION_MUSIC_GET_FAVOURITE_LIST:
                mMusicCtrl.getFavouriteList(intent);
                break;
            case AssistantServiceAction.ACTION_MUSIC_GET_HISTORY_LIST:
                mMusicCtrl.getHistoryList(intent);
                break;

            case AssistantServiceAction.ACTION_MUSIC_DELETE_LIST_ITEM:
                mMusicCtrl.deleteMusicListItem(intent);
                break;
            case AssistantServiceAction.ACTION_MUSIC_ADD_MUSIC_TO_PLAYING:
                mMusicCtrl.addMuiscToList(intent);
                break;
            case AssistantServiceAction.ACTION_MUSIC_SEARCH_SONG:
                mMusicCtrl.searchSong(intent);
                break;
            case AssistantServiceAction.ACTION_MUSIC_SEARCH_ALBUM:
                mMusicCtrl.searchAlbum(intent);
                break;
            case AssistantServiceAction.ACTION_MUSIC_GET_SEARCH_HISTORY:
                mMusicCtrl.getSearchHistory();
                break;
            case AssistantServiceAction.ACTION_MUSIC_CLEAR_SEARCH_HISTORY:
                mMusicCtrl.clearSearchHistory();
                break;
        }
        return 0;
    }

    /**
     * SmartBox引擎行为处理
     */
    class EngineControl {
        /**
         * Acts as a flag: 1 after a successful SmartBoxEng_Create, 0 before that and after
         * destroy.
         */
        private int mInit = 0;

        /**
         * Evaluated once, when EngineControl is built in onCreate, choosing one of two server URLs
         * from the application's isRelease flag; a later change to that flag does not change this
         * value.
         */
        String HTTP_URL = Hosts.url(Smart360Application.getInstance().isRelease ? "http://box.example:8680" : "http://192.168.20.89:8080");

        /**
         * Creates the box engine for the logged-in user, then points it at HTTP_URL and triggers
         * the online step; skipped while mInit is 1.
         */
        public void create() {
            if (mInit != 1) {
                Context context = AssistantService.this.getApplication();
                String name = UserEntity.getInstance().getUserPhone();
                int id =  UserEntity.getInstance().getUserId();
                String phone = UserEntity.getInstance().getUserPhone();
                // Without a non-empty phone nothing is created and mInit stays 0, so a later init
                // action retries once a user is logged in.
                if (null != phone && !phone.equals("")) {
                    String version= AssiUtils.Assistant.getVersionName(context);

                    // The user's phone number is passed both as the name argument and as the phone
                    // argument; the numeric user id is sent as a string.
                    SmartBoxEngine.SmartBoxEng_Create(AssiUtils.Phone.getIMEI(context), version, name, id + "", phone, SmartBoxConstantDef.DATA_PATH);
                    // Set right after create, before the URL and online calls, so a second init
                    // action will not create the engine twice.
                    mInit = 1;

                    // The server URL is set only after the engine exists, and BoxEngineOnline
                    // follows it.
                    SmartBoxEngine.SmartBoxEng_SetServerUrl(HTTP_URL);
                    AssistantServiceUtils.BoxEngineOnline();
                }
            }
        }

        /**
         * Calls SmartBoxEng_Destroy whether or not create succeeded, then clears the flag so the
         * next init action creates again.
         */
        public void destroy() {
            SmartBoxEngine.SmartBoxEng_Destroy();
            mInit = 0;

        }
    }

    /**
     * 管理设备管理引擎
     */
    class DeviceMgrEngControl {

        /**
         * Binding needs both the user id and the box serial; if either extra is missing the
         * request is dropped without any callback from this class.
         */
        public void bindBox(Intent intent) {
            String userId = intent.getStringExtra("userId");
            String boxSN = intent.getStringExtra("boxSN");
            if (userId != null && boxSN != null)
                SmartBoxEngine.SmartBox_Bind(userId, boxSN);
        }

        /**
         * Logs both extras before the null check, so missing values show up in the log as "null"
         * even though the unbind is skipped.
         */
        public void unbindBox(Intent intent) {
            String userId = intent.getStringExtra("userId");
            String boxSN = intent.getStringExtra("boxSN");
            Log.d("dsadasdsa", "userId---" + userId);
            Log.d("dsadasdsa", "boxSN---" + boxSN);
            if (userId != null && boxSN != null)
                SmartBoxEngine.SmartBox_UnBind(userId, boxSN);
        }

        /**
         * The intent parameter is unused here and in offline and getBoxList; they share the
         * dispatcher's signature only.
         */
        public void online(Intent intent) {
            SmartBoxEngine.Assistant_Online();
        }

        public void offline(Intent intent) {
            SmartBoxEngine.Assistant_Offline();
        }

        public void getBoxList(Intent intent) {
            SmartBoxEngine.SmartBox_GetBoxList();
        }

        /**
         * Needs the "boxSN" extra; without it no call is made.
         */
        public void setDefaultBox(Intent intent) {
            String boxSN = intent.getStringExtra("boxSN");
            if (boxSN != null)
                SmartBoxEngine.SmartBox_SetDefaultDevice(boxSN);
        }

        /**
         * Like setDefaultBox, a missing serial skips the engine call.
         */
        public void getBoxWifiList(Intent intent) {
            String boxSN = intent.getStringExtra("boxSN");
            if (boxSN != null)
                SmartBoxEngine.SmartBox_GetWifiInfo(boxSN);
        }

        /**
         * Replaces each missing string extra with an empty string so the engine always receives
         * non-null text, for example a request with only boxSN set sends empty nickName,
         * wakeupName and envName.
         */
        public void setBoxProperty(Intent intent) {
            String boxSN = intent.getStringExtra("boxSN");
            if (boxSN == null) boxSN = "";
            String nickName = intent.getStringExtra("nickName");
            if (nickName == null) nickName = "";
            // A missing Bluetooth flag is sent as false, which may turn Bluetooth off rather than
            // leave it unchanged.
            boolean blueToothEnable = intent.getBooleanExtra("blueToothEnable",
                    false);
            String wakeupName = intent.getStringExtra("wakeupName");
            if (wakeupName == null) wakeupName = "";
            String envName = intent.getStringExtra("envName");
            if (envName == null) envName = "";
            SmartBoxEngine.SmartBox_SetParam(boxSN, nickName, blueToothEnable,
                    wakeupName, envName);
        }

        /**
         * The four strings are forwarded as read, including null for any extra the caller left
         * out.
         */
        public void setBoxWlan(Intent intent) {
            String boxSN = intent.getStringExtra("boxSN");
            String ssid = intent.getStringExtra("ssid");
            String password = intent.getStringExtra("password");
            String cryptoType = intent.getStringExtra("cryptoType");
            SmartBoxEngine.SmartBox_SetDeviceWlan(boxSN, ssid, password, cryptoType);
        }

        /**
         * The extra key is "boxSN" even though the local variable is boxSn; a null serial is
         * forwarded as is.
         */
        public void getRemindList(Intent intent) {
            String boxSn = intent.getStringExtra("boxSN");
            SmartBoxEngine.GetAllRemindMemos(boxSn);
        }

        /**
         * The reminder list is read as a parcelable ArrayList under "KEY_BOX_REMIND_LIST", the
         * same key deleteRemind uses.
         */
        public void updateRemind(Intent intent) {
            String boxSn = intent.getStringExtra("boxSN");
            ArrayList<SBRemindInfo> infoList = intent.getParcelableArrayListExtra("KEY_BOX_REMIND_LIST");
            SmartBoxEngine.UpdateRemindMemo(boxSn, infoList);
        }

        /**
         * Shares its extras with updateRemind; only the engine call differs.
         */
        public void deleteRemind(Intent intent) {
            String boxSn = intent.getStringExtra("boxSN");
            ArrayList<SBRemindInfo> infoList = intent.getParcelableArrayListExtra("KEY_BOX_REMIND_LIST");
            SmartBoxEngine.DeleteRemindMemo(boxSn, infoList);
        }

    }


    /**
     * 管理智能家居引擎
     */
    class SmartHomeEngControl {
        /**
         * Engine handle returned by Appliance_Create; 0 means no engine, and every method below
         * passes it to the engine, so before a successful create they pass 0.
         */
        private long mSmartHomeEng = 0; //智能家居引擎
        /**
         * Serial number the current handle was created for; reset to an empty string by destroy.
         */
        private String mBoxSN = "";     //box序列号

        /**
         * Does nothing while a handle exists, so switching to another box needs a destroy action
         * first.
         */
        public void create(Intent intent) {
            if (mSmartHomeEng == 0) {
                String boxSN = intent.getStringExtra("boxSN");
                // Skips a null serial and a serial equal to mBoxSN; for example with mBoxSN ""
                // (after destroy) a boxSN of "" is ignored, while "SN1" proceeds.
                if (!mBoxSN.equals(boxSN) && boxSN != null) {
                    // mBoxSN is set even if the returned handle is 0, so a repeat create for the
                    // same serial is skipped until destroy clears mBoxSN.
                    mSmartHomeEng = SmartBoxEngine.Appliance_Create(boxSN);
                    mBoxSN = boxSN;
                }
            }
        }

        /**
         * Clears mBoxSN first, even when no handle exists, so a create that returned 0 can be
         * retried after a destroy.
         */
        public void destroy() {
            // With the serial cleared, the next create accepts any non-null, non-empty serial,
            // including the previous one.
            mBoxSN = "";
            if (mSmartHomeEng != 0) {
                SmartBoxEngine.Appliance_Destroy(mSmartHomeEng);
                mSmartHomeEng = 0;
            }

        }

        /**
         * Query and list actions take no extras; the engine reports results through the registered
         * listeners.
         */
        public void queryRoom(){
            SmartBoxEngine.Appliance_QueryRoom(mSmartHomeEng);
        }

        /**
         * All three room strings are forwarded as read, null included.
         */
        public void addRoom(Intent intent){
            String roomName = intent.getStringExtra("roomName");
            String roomType =  intent.getStringExtra("roomType");
            String roomAlias = intent.getStringExtra("roomAlias");
            SmartBoxEngine.Appliance_AddRoom(mSmartHomeEng, roomName, roomType, roomAlias );
        }

        public void removeRoom(Intent intent){
            String roomID = intent.getStringExtra("roomID");
            SmartBoxEngine.Appliance_RemoveRoom(mSmartHomeEng, roomID );
        }

        public void renameRoom(Intent intent){
            String roomId = intent.getStringExtra("roomID");
            String roomType = intent.getStringExtra("roomType");
            String roomName = intent.getStringExtra("roomName");
            SmartBoxEngine.Appliance_RenameRoom( mSmartHomeEng,
                     roomId,  roomType,  roomName);
        }

        /**
         * The brand is read from the "brandID" int extra; a missing one is sent as entity id -1.
         */
        public void setBrandAccount(Intent intent){
            int entityID = intent.getIntExtra("brandID",-1);
            String userName = intent.getStringExtra("userName");
            String password = intent.getStringExtra("password");
            SmartBoxEngine.Appliance_SetBrandAccount(mSmartHomeEng, entityID, userName, password);
        }

        public void getRegedBrandInfo(Intent intent){
            SmartBoxEngine.Appliance_GetRegedBrandInfo(mSmartHomeEng);
        }

        /**
         * Same "brandID" extra and -1 default as setBrandAccount.
         */
        public void getUnRegDev(Intent intent){
            int entityID = intent.getIntExtra("brandID",-1);
            SmartBoxEngine.Appliance_GetUnregDevice(mSmartHomeEng, entityID);
        }

        public void getRoomList(Intent intent){
            SmartBoxEngine.Appliance_GetRoomList(mSmartHomeEng );
        }

        public void getDevList(Intent intent){
            SmartBoxEngine.Appliance_GetDeviceList(mSmartHomeEng );

        }

        public void getDevListByType(Intent intent){
            String type = intent.getStringExtra("type");
            SmartBoxEngine.Appliance_GetSpecDeviceList(mSmartHomeEng, type);
        }

        public void getDevCtrlCmd(Intent intent){
            String devId = intent.getStringExtra("deviceId");
            SmartBoxEngine.Appliance_GetDevCtrlCmd(mSmartHomeEng, devId);
        }

        /**
         * Expects an SBDevice parcelable under "KEY_APP_DEV" inside the "KEY_BUNDLE" bundle extra;
         * if the bundle or device is missing, nothing is registered.
         */
        public void addSmartDevice(Intent intent){
            Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
            if (bundle != null){
                SBDevice device = bundle.getParcelable("KEY_APP_DEV");
                if(device != null){
                    // Brand id, device id, name and type come from the nested mDevInfo, while room
                    // id, alias and plug ownership (mBelongs) come from the SBDevice itself.
                    SmartBoxEngine.Appliance_RegisterWifi(mSmartHomeEng, device.mDevInfo.mBrandID,
                            device.mRoomID, device.mDevInfo.mDevID, device.mDevInfo.mDevName, device.mDevAlias,
                            device.mDevInfo.mDevType, device.mBelongs);

                }
            }
        }

        /**
         * Takes the room, brand, name, alias and type as separate string extras, unlike
         * addSmartDevice which reads a parcelable device.
         */
        public void addInfraredDevice(Intent intent){
            String roomID = intent.getStringExtra("roomID");
            String brand = intent.getStringExtra("brand");
            String devName = intent.getStringExtra("devName");
            String devAlias = intent.getStringExtra("devAlias");
            String devType = intent.getStringExtra("devType");
            // The final argument is always a new empty list; no item from the intent fills it.
            SmartBoxEngine.Appliance_RegisterInfrared(mSmartHomeEng,
                    roomID,
                    brand,
                    devName,
                    devAlias,
                    devType,
                    new ArrayList<>());
        }

        /**
         * The room name is read under "KEY_APP_ROOM_NAME", while the ids use the plain "devID" and
         * "roomID" keys.
         */
        public void modifyDeviceRoom(Intent intent){
            String devID = intent.getStringExtra("devID");
            String roomID = intent.getStringExtra("roomID");
            String roomName = intent.getStringExtra("KEY_APP_ROOM_NAME");
            SmartBoxEngine.Appliance_DevChangeRoom(mSmartHomeEng, devID, roomID, roomName);
        }

        /**
         * Reads "ID", "devID" and the SBPlugInfo list "KEY_APP_PLUG_INFO_LIST" from the
         * "KEY_BUNDLE" bundle extra rather than from the intent's top level.
         */
        public void modifyDevicePlug(Intent intent){
            Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
            String id = bundle.getString("ID");
            String devID = bundle.getString("devID");
            ArrayList<SBPlugInfo> belongs = bundle.getParcelableArrayList("KEY_APP_PLUG_INFO_LIST");
            SmartBoxEngine.Appliance_SetDevPlug(mSmartHomeEng, id, devID,
                    belongs);

        }

        /**
         * Here "redStlId" must be an int extra (missing gives -1), while the exact-match and model
         * actions read the same key as a String; a caller has to use the type each action expects.
         */
        public void confirmRedSatellite(Intent intent){
            int redStlId = intent.getIntExtra("redStlId", -1);
            SmartBoxEngine.Appliance_InfraredConfig( mSmartHomeEng, redStlId);
        }

        /**
         * Registers a red satellite from four string extras, each forwarded as read.
         */
        public void addRedSatellite(Intent intent){
            String roomID = intent.getStringExtra("roomID");
            String devID = intent.getStringExtra("devID");
            String devName = intent.getStringExtra("devName");
            String devAlias = intent.getStringExtra("devAlias");
            SmartBoxEngine.Appliance_RegisterRedStar(mSmartHomeEng, roomID, devID, devName, devAlias);
        }

        /**
         * Same bundle and "KEY_APP_DEV" layout as addSmartDevice; sends the device's mDevInfo.mId
         * and mDevInfo.mDevID along with its mChannels list.
         */
        public void setNormalChannel(Intent intent){
            Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
            if (bundle != null){
                SBDevice device = bundle.getParcelable("KEY_APP_DEV");
                if(device != null){
                    SmartBoxEngine.Appliance_SetInfraredNormalChannel( mSmartHomeEng, device.mDevInfo.mId,
                            device.mDevInfo.mDevID, device.mDevInfo.mDevType, device.mDevInfo.mDevName, device.mChannels);

                }
            }
        }

        /**
         * Unregisters a device using its "devID" and "roomID" extras, forwarded as read.
         */
        public void removeDevice(Intent intent){
            String devID = intent.getStringExtra("devID");
            String roomID = intent.getStringExtra("roomID");
            SmartBoxEngine.Appliance_UnRegister(mSmartHomeEng, devID, roomID);
        }

        public void getInfraredDevBrand(Intent intent){
            String devType = intent.getStringExtra("devType");
            SmartBoxEngine.Appliance_InfraredGetBrand(mSmartHomeEng, devType);
        }

        /**
         * The four exact-match actions read the same three String extras, brandName, redStlId and
         * devType, and differ only in the engine call made.
         */
        public void startExactMatch(Intent intent){
            String brandName = intent.getStringExtra("brandName");
            String redStlId = intent.getStringExtra("redStlId");
            String devType = intent.getStringExtra("devType");
            SmartBoxEngine.Appliance_InfraredStartExactMatch( mSmartHomeEng, brandName, redStlId, devType);
        }

        public void exactMatch(Intent intent){
            String brandName = intent.getStringExtra("brandName");
            String redStlId = intent.getStringExtra("redStlId");
            String devType = intent.getStringExtra("devType");
            SmartBoxEngine.Appliance_InfraredExactMatch( mSmartHomeEng, brandName, redStlId, devType);
        }

        public void exactMatchRight(Intent intent){
            String brandName = intent.getStringExtra("brandName");
            String redStlId = intent.getStringExtra("redStlId");
            String devType = intent.getStringExtra("devType");
            SmartBoxEngine.Appliance_InfraredExactMatchRight( mSmartHomeEng, brandName, redStlId, devType);
        }

        public void exactMatchWrong(Intent intent){
            String brandName = intent.getStringExtra("brandName");
            String redStlId = intent.getStringExtra("redStlId");
            String devType = intent.getStringExtra("devType");
            SmartBoxEngine.Appliance_InfraredExactMatchWrong( mSmartHomeEng,
                     brandName,  redStlId,  devType);
        }

        /**
         * The model search and confirm actions add a "model" extra to the three exact-match
         * extras.
         */
        public void searchInfraredModel(Intent intent){
            String brandName = intent.getStringExtra("brandName");
            String redStlId = intent.getStringExtra("redStlId");
            String devType = intent.getStringExtra("devType");
            String model = intent.getStringExtra("model");
            SmartBoxEngine.Appliance_InfraredModelSearch( mSmartHomeEng, brandName,
                     redStlId,  devType,  model);

        }

        public void confirmInfraredModel(Intent intent){
            String brandName = intent.getStringExtra("brandName");
            String redStlId = intent.getStringExtra("redStlId");
            String devType = intent.getStringExtra("devType");
            String model = intent.getStringExtra("model");
            SmartBoxEngine.Appliance_InfraredModelConfirm( mSmartHomeEng, brandName,
                     redStlId,  devType,  model);

        }

        /**
         * Reads the extras in the order room, proSN, name, alias, type, but the engine takes the
         * type before the name and alias.
         */
        public void addRFDevice(Intent intent){
            String roomId = intent.getStringExtra("roomID");
            String proSN = intent.getStringExtra("proSN");
            String devName = intent.getStringExtra("devName");
            String devAlias = intent.getStringExtra("devAlias");
            String devType = intent.getStringExtra("devType");
            // Argument order here is handle, room, product serial, type, name, alias.
            SmartBoxEngine.Appliance_RegisterRf(  mSmartHomeEng,  roomId,
                     proSN,  devType,  devName,  devAlias);

        }

        /**
         * Extra keys are case-sensitive: this action reads "proSn" and "devId", unlike the "proSN"
         * key addRFDevice reads, so callers must match each spelling.
         */
        public void devieStudy(Intent intent){
            // A caller that puts "proSN" here gets null for the serial.
            String proSN = intent.getStringExtra("proSn");
            String devId = intent.getStringExtra("devId");
            String devName = intent.getStringExtra("devName");
            String type = intent.getStringExtra("type");
            String functionName = intent.getStringExtra("functionName");
            SmartBoxEngine.Appliance_ProStudy( mSmartHomeEng,  proSN,
                     devId,  devName,  type,  functionName);

        }

        /**
         * Fetches study results by the "deviceId" extra, the same key configDeviceStudyResult
         * uses.
         */
        public void getDeviceStudyResult(Intent intent){
            String deviceId = intent.getStringExtra("deviceId");
            SmartBoxEngine.Appliance_GetProStudyResult( mSmartHomeEng,  deviceId);

        }

        /**
         * The learned functions arrive as an SBProFunction parcelable list under the "function"
         * key and are forwarded unchanged.
         */
        public void configDeviceStudyResult(Intent intent){
            String proSN = intent.getStringExtra("proSn");
            String deviceId = intent.getStringExtra("deviceId");
            ArrayList<SBProFunction> function = intent.getParcelableArrayListExtra("function");
            SmartBoxEngine.Appliance_SetProStudyResult( mSmartHomeEng,  proSN,
                     deviceId,  function);

        }

        /**
         * No extras are needed; results come back through the registered listeners.
         */
        public void querySceneMode(Intent intent){
            SmartBoxEngine.Appliance_QuerySceneMode( mSmartHomeEng);

        }

        /**
         * The scene is read as one SBSceneInfo parcelable under "KEY_APP_SCENE_INFO"; a missing
         * extra is forwarded as null.
         */
        public void setSceneMode(Intent intent){
            SBSceneInfo seceneInfo = intent.getParcelableExtra("KEY_APP_SCENE_INFO");
            SmartBoxEngine.Appliance_SetSceneMode( mSmartHomeEng,  seceneInfo);

        }


    }

    /**
     * 管理音乐引擎
     */
    class MusicEngControl {
        /**
         * Music engine handle with the same 0-means-none rule as the smart-home handle; every
         * music call passes it.
         */
        private long mMusicEng = 0; //音乐引擎
        private String mBoxSN = ""; //box序列号

        /**
         * Uses the same guard as the smart-home create: no existing handle, a non-null serial, and
         * a serial different from mBoxSN.
         */
        public void create(Intent intent) {
            if (mMusicEng == 0) {
                String boxSN = intent.getStringExtra("boxSN");
                if (!mBoxSN.equals(boxSN) && boxSN != null) {
                    mMusicEng = SmartBoxEngine.Music_Create(boxSN);
                    mBoxSN = boxSN;
                    // Asks for the play state right after a handle is obtained, so the state the
                    // listeners report matches the new box.
                    getPlayState();
                }
            }
        }

        /**
         * Clears the serial even without a handle, so a later create for the same box is accepted.
         */
        public void destroy() {
            mBoxSN = "";
            if (mMusicEng != 0) {
                SmartBoxEngine.Music_Destroy(mMusicEng);
                mMusicEng = 0;
            }
        }

        /**
         * Uses the Music_Play overload that takes only the handle; play below passes a song id as
         * well.
         */
        public void playOrPause(){
                SmartBoxEngine.Music_Play(mMusicEng);
        }

        /**
         * A null song id skips the seek entirely.
         */
        public void seekTo(String uniqueId, int position){
            if (uniqueId != null)
                SmartBoxEngine.Music_Seek(mMusicEng, uniqueId, position);
        }

        /**
         * Forwards the value unchanged; no range check is done here.
         */
        public void setVolumn(int vol){
            SmartBoxEngine.Music_SetVolume(mMusicEng, vol);
        }

        /**
         * Works out the next play mode from the last cached play state rather than asking the
         * engine.
         */
        public void playMode(){
            // If no play state has been cached yet, mode stays null and no engine call is made.
            SBMusicPlayState playState = MusicParamStore.getInstance().getMusicPlayState();
            String mode = null;
            if (playState != null){
                // getNextMode turns the current mode into the mode to switch to; the result picks
                // one of the four engine calls below.
                mode = SBMusicPlayState.getNextMode(playState.mPlayMode);
            }
            // Matching ignores case, so "LISTLOOP" and "listLoop" both call Music_ListLoop.
            if (mode != null){
                if ("singleLoop".equalsIgnoreCase(mode)){
                    SmartBoxEngine.Music_SingleLoop(mMusicEng);
                }else if ("sequence".equalsIgnoreCase(mode)){
                    SmartBoxEngine.Music_Sequence(mMusicEng);
                } else if ("listLoop".equalsIgnoreCase(mode)){
                    SmartBoxEngine.Music_ListLoop(mMusicEng);
                } else {
                    SmartBoxEngine.Music_Random(mMusicEng);
                }
            }

        }

        public void addFavorite(){
        }

        public void removeFavorite(){
        }

        /**
         * The song id is forwarded without a null check, unlike seekTo.
         */
        public void play(String uniqueId){
                SmartBoxEngine.Music_Play(mMusicEng, uniqueId);
        }

        public void prevSong(){
                SmartBoxEngine.Music_PrevSong(mMusicEng);
        }

        public void nextSong(){
                SmartBoxEngine.Music_NextSong(mMusicEng);
        }

        /**
         * Also called from create; the reply arrives through the registered listeners, not as a
         * return value.
         */
        public void getPlayState(){
            SmartBoxEngine.Music_GetPlayState(mMusicEng);
        }

        /**
         * Reads listType and the "SONG_INFO_LIST" songs from inside the "KEY_BUNDLE" bundle extra,
         * whereas addMuiscToList reads them straight from the intent.
         */
        public void replaceSongList(Intent intent){
            Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
            // Bundle.getInt returns 0 when "listType" is absent, while the other list actions
            // default to -1.
            int listType = bundle.getInt("listType");
            ArrayList<SBSongInfo> songList = bundle.getParcelableArrayList("SONG_INFO_LIST");
            SmartBoxEngine.Music_ReplaceSong(mMusicEng, listType, songList);
        }

        public void getPlayingList(Intent intent){
                SmartBoxEngine.Music_GetPlayingList(mMusicEng);
        }

        public void getFavouriteList(Intent intent){
                SmartBoxEngine.Music_GetFavouriteList(mMusicEng);
        }

        public void getHistoryList(Intent intent){
                SmartBoxEngine.Music_GetHistoryList(mMusicEng);
        }

        /**
         * Removes songs by id: "uniqueId" here is a string ArrayList, not the single string used
         * by play and seek.
         */
        public void deleteMusicListItem(Intent intent){
            int listType = intent.getIntExtra("listType", -1);
            ArrayList<String> uniqueId = intent.getStringArrayListExtra("uniqueId");
            SmartBoxEngine.Music_RemoveSong(mMusicEng, listType, uniqueId);
        }

        /**
         * A missing "listType" is sent as -1, the same default deleteMusicListItem uses.
         */
        public void addMuiscToList(Intent intent){
            int listType = intent.getIntExtra("listType", -1);
            // The song list is read from the intent's top level under "SONG_INFO_LIST", not from a
            // bundle.
            ArrayList<SBSongInfo> songList = intent.getParcelableArrayListExtra("SONG_INFO_LIST");
            SmartBoxEngine.Music_AddSong(mMusicEng, listType, songList);
        }

        /**
         * All four text fields are optional and forwarded as read, null included.
         */
        public void searchSong(Intent intent){
            String keyWord = intent.getStringExtra("keyword");
            String songName = intent.getStringExtra("songName");
            String artist = intent.getStringExtra("artist");
            String album = intent.getStringExtra("album");
            // Paging defaults to page 1 with 20 results per page when the caller omits them.
            int page = intent.getIntExtra("page", 1);
            int size = intent.getIntExtra("size", 20);
            SmartBoxEngine.Music_SearchSong(mMusicEng,  keyWord,
                     songName,  artist,  album,  page,  size);
        }

        /**
         * Same extras as searchSong, but the default page size is 25 instead of 20.
         */
        public void searchAlbum(Intent intent){
            String keyWord = intent.getStringExtra("keyword");
            String songName = intent.getStringExtra("songName");
            String artist = intent.getStringExtra("artist");
            String album = intent.getStringExtra("album");
            int page = intent.getIntExtra("page", 1);
            // With no "size" extra, a first-page album search sends page 1 and size 25.
            int size = intent.getIntExtra("size", 25);
            SmartBoxEngine.Music_SearchAlbum(mMusicEng,  keyWord,
                     songName,  artist,  album,  page,  size);
        }

        /**
         * Search history calls take no extras; the history comes back through the listeners.
         */
        public void getSearchHistory(){
                SmartBoxEngine.Music_GetSearchHistory(mMusicEng);
        }

        public void clearSearchHistory(){
               SmartBoxEngine.Music_ClearSearchHistory(mMusicEng);
        }



    }
}
