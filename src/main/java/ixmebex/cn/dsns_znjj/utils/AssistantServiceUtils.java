/*
 * Turns app-level requests into commands for AssistantService. The request methods pack their
 * arguments into an explicit Intent from getIntent, which carries a group tag ("box_engine",
 * "device_mgr", "smart_home" or "music") and an integer action code, and pass it to startService
 * on the application instance. Every method first reads Smart360Application's isContainAssistant
 * flag and sends nothing when it is false. The boolean results only say whether an intent was
 * dispatched; no reply comes back through these methods. The private create and destroy helpers
 * are reached only through UserExitLogin and CreateModuleEngineByDefaultBox, which issue several
 * intents in a fixed order.
 */
package ixmebex.cn.dsns_znjj.utils;

import android.content.Intent;
import android.os.Bundle;

import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.devicemanager.SBRemindInfo;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;
import com.callator.smart360.assistant.smarthome.SBPlugInfo;
import com.callator.smart360.assistant.smarthome.SBProFunction;
import com.callator.smart360.assistant.smarthome.SBSceneInfo;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.engine.UserEntity;
import ixmebex.cn.dsns_znjj.service.AssistantService;

import java.util.ArrayList;

/**
 * 助手服务管理类
 */

public class AssistantServiceUtils {

    private final static String TAG = "AssistantServiceUtils";

    /**
     * Builds the explicit intent every request starts from: the component is AssistantService,
     * "tag" names the command group and "action" the code within it. Callers add their own extras
     * afterwards, so a caller that used the key "tag" or "action" would overwrite these two
     * values.
     */
    private static Intent getIntent(String tag, int action) {
        // The application singleton is the context, so the intent is not bound to any Activity and
        // can be sent from any caller that can reach Smart360Application.
        Intent intent = new Intent(Smart360Application.getInstance(),
                AssistantService.class);
        intent.putExtra("tag", tag);
        intent.putExtra("action", action);
        return intent;

    }

    /**
     * BOX引擎创建
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean BoxEngineCreate() {

        // bRet starts true and is cleared only when the assistant flag is off. True therefore
        // means the create intent was handed to startService, which is asynchronous, not that the
        // engine already exists.
        boolean bRet = true;
        // The flag is read on every call rather than cached, so a change to isContainAssistant at
        // runtime applies from the next request on.
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("box_engine", 1);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * BOX引擎销毁
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean BoxEngineDestroy() {
        // Same pattern as BoxEngineCreate, with the destroy code in the same "box_engine" group.
        // UserExitLogin sends this one last, after the music and app engines have been torn down.
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("box_engine", 2);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 绑定设备
     * @param userId
     *            用户ID
     * @param boxSN
     *            SN
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean BoxEngineBind(String userId, String boxSN) {
        // Starts false, so true is returned only after the intent is sent. A null boxSN or a
        // missing assistant returns false and sends nothing; an empty boxSN is not rejected.
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant && boxSN != null) {
            // The userId argument is overwritten here with UserEntity.getUserPhone(), so whatever
            // the caller passed is never sent; the "userId" extra always holds the phone value.
            userId = UserEntity.getUserPhone();
            Intent intent = getIntent("device_mgr", 4097);
            intent.putExtra("userId", userId);
            intent.putExtra("boxSN", boxSN);
            Smart360Application.getInstance().startService(intent);
            bRet = true;
        }
        return bRet;
    }

    /**
     * 解绑定设备
     * @param userId
     *            用户ID
     * @param boxSN
     *            SN
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean BoxEngineUnbind(String userId, String boxSN) {
        // Same checks as BoxEngineBind: the assistant must be present and boxSN non-null,
        // otherwise false with no intent.
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant && boxSN != null) {
            // As in BoxEngineBind, the caller's userId is replaced by the phone value from
            // UserEntity before it goes into the intent.
            userId = UserEntity.getUserPhone();
            Intent intent = getIntent("device_mgr", 4098);
            intent.putExtra("userId", userId);
            intent.putExtra("boxSN", boxSN);
            Smart360Application.getInstance().startService(intent);
            bRet = true;
        }
        return bRet;
    }

    /**
     * 上线
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean BoxEngineOnline() {
        // Takes no arguments, so the assistant flag alone decides the result.
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("device_mgr", 4099);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 下线
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean BoxEngineOffline() {
        // Differs from BoxEngineOnline only in the action code; both use the "device_mgr" group.
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("device_mgr", 4100);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 设置多设备下的默认BOX
     * @param boxSN 此库支持非默认的多个设备，请调此函数设置其中一个设备为默认设备
     *
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean BoxEngineSetDefaultBox(String boxSN) {
        // Only boxSN is checked, and only for null; an empty string passes and is sent under
        // "boxSN".
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant && boxSN != null) {
            Intent intent = getIntent("device_mgr", 4101);
            intent.putExtra("boxSN", boxSN);
            Smart360Application.getInstance().startService(intent);
            bRet = true;
        }
        return bRet;
    }

    /**
     * 获取已绑定设备
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean BoxEngineGetBoxList() {
        // Returns just the dispatch flag. The bound-box list itself is not produced by this
        // method.
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("device_mgr", 4102);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 获取wifi列表
     * @param boxSN
     *            SN
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean BoxEngineGetWifiList(String boxSN) {
        // A null boxSN returns false with nothing sent; an empty string is accepted.
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant && boxSN != null) {
            Intent intent = getIntent("device_mgr", 4103);
            intent.putExtra("boxSN", boxSN);
            Smart360Application.getInstance().startService(intent);
            bRet = true;
        }
        return bRet;
    }

    /**
     * 设置昵称，蓝牙，本地命令词等属性
     * @param nickName
     *            profile名称
     * @param blueToothEnable
     *            true 打开 false 关闭
     * @param wakeupName
     *            C+空格+CBox 格式
     * @param envName
     *            C+空格+CBox 格式
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean BoxEngineSetBoxPrpperty(String boxSN, String nickName,
            boolean blueToothEnable, String wakeupName, String envName) {
        // boxSN and all three name strings must be non-null. blueToothEnable is a primitive and
        // always goes along. Empty strings pass this check.
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant && boxSN != null
                && nickName != null && wakeupName != null && envName != null) {
            Intent intent = getIntent("device_mgr", 4104);
            intent.putExtra("boxSN", boxSN);
            intent.putExtra("nickName", nickName);
            // Stored as a boolean extra, so it has to be read back with the boolean getter under
            // this same key.
            intent.putExtra("blueToothEnable", blueToothEnable);
            intent.putExtra("wakeupName", wakeupName);
            intent.putExtra("envName", envName);
            Smart360Application.getInstance().startService(intent);
            bRet = true;
        }
        return bRet;
    }

    /**
     * 设置盒子连接wifi
     * @param ssid
     *            ssid名称
     * @param pw
     *            密码
     * @param method
     *            加密方式
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean BoxEngineSetBoxWlan(String boxSN, String ssid, String pw,
            String method) {
        // All four strings must be non-null, so pw must be given even when it is empty, e.g. ""
        // rather than null.
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant && boxSN != null
                && ssid != null && pw != null && method != null) {
            Intent intent = getIntent("device_mgr", 4105);
            intent.putExtra("boxSN", boxSN);
            intent.putExtra("ssid", ssid);
            // The extra keys differ from the parameter names: pw is sent as "password" and method
            // as "cryptoType".
            intent.putExtra("password", pw);
            intent.putExtra("cryptoType", method);
            Smart360Application.getInstance().startService(intent);
            bRet = true;
        }
        return bRet;
    }

    /**
     * 获取盒子闹铃与提醒事件列表
     * @param boxSN SN
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean BoxEngineGetRemindList(String boxSN) {
        // Validation goes through AssiUtils.checkParamIsValid instead of a plain null test, so
        // which boxSN values are accepted is decided by that check.
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant
                && AssiUtils.getInstance().checkParamIsValid(boxSN)) {
            Intent intent = getIntent("device_mgr", 4112);
            intent.putExtra("boxSN", boxSN);
            Smart360Application.getInstance().startService(intent);

            bRet = true;
        }
        return bRet;
    }

    /**
     * 修改盒子闹铃与提醒事件（参数为单个）
     * @param boxSN SN
     * @param infoList SBRemindInfo
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean BoxEngineUpdateRemind(String boxSN, SBRemindInfo infoList) {
        // Null is rejected before the assistant flag is read, so a null item returns false even
        // when the assistant is present.
        if (infoList == null)
            return false;
        // Wraps the single reminder in a one-element list so that both overloads send the same
        // "KEY_BOX_REMIND_LIST" extra.
        ArrayList<SBRemindInfo> mInfoList = new ArrayList<SBRemindInfo>();
        mInfoList.add(infoList);
        return BoxEngineUpdateRemind(boxSN, mInfoList);
    }

    /**
     * 修改盒子闹铃与提醒事件
     * @param boxSN SN
     * @param infoList ArrayList< SBRemindInfo>
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean BoxEngineUpdateRemind(String boxSN,
            ArrayList<SBRemindInfo> infoList) {
        // Only the assistant flag is checked; boxSN and infoList go into the intent as given,
        // including null or an empty list, and the result is then true.
        if(!Smart360Application.getInstance().isContainAssistant)return false;
        Intent intent = getIntent("device_mgr", 4113);
        intent.putExtra("boxSN", boxSN);
        // putParcelableArrayListExtra accepts only lists of Parcelable elements, so SBRemindInfo
        // must implement Parcelable for this call to compile.
        intent.putParcelableArrayListExtra("KEY_BOX_REMIND_LIST", infoList);
        Smart360Application.getInstance().startService(intent);

        return true;
    }

    /**
     * 删除盒子闹铃与提醒事件
     * @param boxSN SN
     * @param infoList ArrayList<SBRemindInfo>
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean BoxEngineDeleteRemind(String boxSN,
            ArrayList<SBRemindInfo> infoList) {
        // Mirrors the list overload of BoxEngineUpdateRemind with the delete action. The same key
        // carries the reminders to remove, and boxSN and infoList are likewise passed unchecked.
        if(!Smart360Application.getInstance().isContainAssistant)return false;
        Intent intent = getIntent("device_mgr", 4114);
        intent.putExtra("boxSN", boxSN);
        intent.putParcelableArrayListExtra("KEY_BOX_REMIND_LIST", infoList);
        Smart360Application.getInstance().startService(intent);

        return true;
    }

    // ------------------------HE相关--------------------------------

    /**
     * 设备界面引擎创建
     * @param boxSN
     *            SN
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    private static boolean AppEngineCreate(String boxSN) {
        // Private. It is reached only through CreateModuleEngineByDefaultBox, after the app and
        // music engines have been destroyed. A null boxSN sends nothing.
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant && boxSN != null) {
            Intent intent = getIntent("smart_home", 8193);
            intent.putExtra("boxSN", boxSN);
            Smart360Application.getInstance().startService(intent);
            bRet = true;
        }
        return bRet;
    }

    /**
     * 设备界面引擎销毁
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    private static boolean AppEngineDestroy() {
        // Private. UserExitLogin and CreateModuleEngineByDefaultBox both call it and both ignore
        // its result.
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("smart_home", 8194);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 房间查询
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineQueryRoom() {
        // Carries no arguments, so the result depends only on the assistant flag.
        boolean bRet = true;

        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("smart_home", 8195);
            Smart360Application.getInstance().startService(intent);

        } else {
            bRet = false;
        }

        return bRet;
    }

    /**
     * 房间新增
     * @param roomName
     *            房间名称
     * @param roomType
     *            房间类型
     * @param roomAlias
     *            房间别名
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineAddRoom(String roomName, String roomType,
            String roomAlias) {
        // None of the three room strings is checked. Nulls are sent as null extras, and the method
        // still returns true when the assistant is present.
        boolean bRet = true;

        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("smart_home", 8196);
            intent.putExtra("roomName", roomName);
            intent.putExtra("roomType", roomType);
            intent.putExtra("roomAlias", roomAlias);
            Smart360Application.getInstance().startService(intent);

        } else {
            bRet = false;
        }

        return bRet;
    }

    /**
     * 房间删除
     * @param roomID
     *            房间id
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineDelRoom(String roomID) {
        // Starts false. It becomes true only on the path that sends the intent.
        boolean bRet = false;

        if (Smart360Application.getInstance().isContainAssistant) {
            // roomID must be non-null and non-empty; for example "" gives false with no intent
            // sent.
            if (roomID != null && roomID.length() > 0) {
                bRet = true;
                Intent intent = getIntent("smart_home", 8197);
                intent.putExtra("roomID", roomID);
                Smart360Application.getInstance().startService(intent);

            }
        }
        return bRet;
    }

    /**
     * 房间名修改
     * @param roomId
     *            房间id
     * @param roomType
     *            房间类型
     * @param newRoomName
     *            房间新名称
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineRenameRoom(String roomId, String roomType,
            String newRoomName) {
        boolean bRet = false;

        // All three values go through checkParamIsValid. The id is sent under "roomID" and the new
        // name under "roomName", the same key AppEngineAddRoom uses for a new room's name.
        if (Smart360Application.getInstance().isContainAssistant
                && AssiUtils.getInstance().checkParamIsValid(roomId, roomType,
                        newRoomName)) {

            bRet = true;
            Intent intent = getIntent("smart_home", 8198);
            intent.putExtra("roomID", roomId);
            intent.putExtra("roomType", roomType);
            intent.putExtra("roomName", newRoomName);
            Smart360Application.getInstance().startService(intent);
        }
        return bRet;
    }

    /**
     * HE账号绑定
     * @param brandID
     *            厂商id
     * @param userName
     *            用户名
     * @param password
     *            用户密码
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineSetBrandAccount(int brandID, String userName,
            String password) {
        // brandID is sent as an int extra. userName and password are not checked and may be null.
        boolean bRet = true;

        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("smart_home", 8199);
            intent.putExtra("brandID", brandID);
            intent.putExtra("userName", userName);
            intent.putExtra("password", password);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }

        return bRet;
    }

    /**
     * 获取厂商账号是否绑定
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineGetRegBrandInfo() {
        boolean bRet = true;

        // No arguments; only the assistant flag decides the result.
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("smart_home", 8200);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 获取未绑定厂商的设备列表
     * @param platId
     *            厂商id
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineGetUnregDevice(int platId) {

        // Like the other flag-only methods, bRet stays true unless the assistant is absent.
        boolean bRet = true;

        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("smart_home", 8201);
            // platId is sent under "brandID", the same key AppEngineSetBrandAccount uses for its
            // brand id.
            intent.putExtra("brandID", platId);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }

        return bRet;
    }

    /**
     * 获取房间列表
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineGetRoomList() {

        boolean bRet = true;

        // Uses its own action code, separate from AppEngineQueryRoom, although neither carries any
        // arguments.
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("smart_home", 8208);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }

        return bRet;
    }

    /**
     * 获取设备列表
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineGetDeviceList() {
        boolean bRet = true;

        // Needs no arguments; the whole device list is requested.
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("smart_home", 8209);
            Smart360Application.getInstance().startService(intent);

        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 通过类型获取设备列表
     * @param type
     *            设备类型
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineGetDeviceListByType(String type) {
        // type is not checked, so null or empty is sent and still reported as true.
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("smart_home", 8210);
            intent.putExtra("type", type);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 获取设备控制信息
     * @param devId
     *            设备Id
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineGetDeviceCtrlCmd(String devId) {
        boolean bRet = false;

        // devId must be non-null and non-empty. It is sent under "deviceId", not "devID" as in the
        // room and delete methods.
        if (Smart360Application.getInstance().isContainAssistant && devId != null
                && devId.length() != 0) {
            bRet = true;
            Intent intent = getIntent("smart_home", 8211);
            intent.putExtra("deviceId", devId);
            Smart360Application.getInstance().startService(intent);

        }
        return bRet;
    }

    /**
     * 添加普通智能设备
     * @param device
     *            设备信息实体类
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineAddSmartDevice(SBDevice device) {
        boolean bRet = false;
        // A null device returns false with nothing sent. No field inside the device is checked
        // here.
        if (Smart360Application.getInstance().isContainAssistant && device != null) {
            bRet = true;
            Intent intent = getIntent("smart_home", 8212);
            // The device is nested in a Bundle under "KEY_APP_DEV", and that Bundle goes into the
            // intent under "KEY_BUNDLE". A reader must fetch the bundle first, then the parcelable
            // from it. AppEngineSetNormalChannel uses the same two-level layout.
            Bundle bundle = new Bundle();
            String KEY_APP_DEV = "KEY_APP_DEV";
            String KEY_BUNDLE = "KEY_BUNDLE";

            bundle.putParcelable(KEY_APP_DEV, device);
            intent.putExtra(KEY_BUNDLE, bundle);

            Smart360Application.getInstance().startService(intent);
        }
        return bRet;
    }

    /**
     * 添加红外智能设备
     * @param roomID
     *            房间ID
     * @param brand
     *            品牌
     * @param devName
     *            设备名
     * @param devAlias
     *            设备别名
     * @param devType
     *            设备类型
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineAddInfraredDevice(String roomID, String brand,
            String devName, String devAlias, String devType) {
        boolean bRet = false;

        // roomID, devName, devAlias and devType are checked but brand is not, so brand may be null
        // and is still sent.
        if (Smart360Application.getInstance().isContainAssistant
                && AssiUtils.getInstance().checkParamIsValid(roomID, devName, devAlias,
                        devType)) {

            bRet = true;
            Intent intent = getIntent("smart_home", 8213);
            intent.putExtra("roomID", roomID);
            intent.putExtra("brand", brand);
            intent.putExtra("devName", devName);
            intent.putExtra("devAlias", devAlias);
            intent.putExtra("devType", devType);
            Smart360Application.getInstance().startService(intent);

        }
        return bRet;
    }

    /**
     * 设备转移到其它房间接口
     * @param devID
     *            设备ID
     * @param roomID
     *            房间ID
     * @param roomName
     *            房间名
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineModifyDeviceRoom(String devID, String roomID,
            String roomName) {
        boolean bRet = false;
        // devID, roomID and roomName all have to pass checkParamIsValid before anything is sent.
        if (Smart360Application.getInstance().isContainAssistant
                && AssiUtils.getInstance().checkParamIsValid(devID, roomID, roomName)) {
            bRet = true;
            Intent intent = getIntent("smart_home", 8215);
            intent.putExtra("devID", devID);
            intent.putExtra("roomID", roomID);
            // The room name uses the key "KEY_APP_ROOM_NAME", not the "roomName" key used by the
            // room methods.
            intent.putExtra("KEY_APP_ROOM_NAME", roomName);
            Smart360Application.getInstance().startService(intent);
        }
        return bRet;
    }

    /**
     * 设置普通智能设备
     * @param id
     *            设备ID
     * @param devId
     *            网关ID
     * @param plugInfoList
     *            SBPlugInfo列表
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineModifyDevicePlug(String id, String devId,
            ArrayList<SBPlugInfo> plugInfoList) {
        boolean bRet = false;
        // Only id is validated; devId and plugInfoList are put into the bundle unchecked.
        if (Smart360Application.getInstance().isContainAssistant
                && AssiUtils.getInstance().checkParamIsValid(id)) {
            Intent intent = getIntent("smart_home", 8216);
            Bundle bundle = new Bundle();
            String KEY_APP_PLUG_INFO_LIST = "KEY_APP_PLUG_INFO_LIST";
            String KEY_BUNDLE = "KEY_BUNDLE";

            // All three values live inside the Bundle under "KEY_BUNDLE", not as top-level extras,
            // under the keys "KEY_APP_PLUG_INFO_LIST", "ID" and "devID".
            bundle.putParcelableArrayList(KEY_APP_PLUG_INFO_LIST, plugInfoList);
            bundle.putString("ID", id);
            bundle.putString("devID", devId);
            intent.putExtra(KEY_BUNDLE, bundle);
            Smart360Application.getInstance().startService(intent);
            bRet = true;
        }
        return bRet;
    }

    /**
     * 确认红卫星设备接口
     * @param redStlId
     *            红卫星ID
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineConfirmRedSatellite(int redStlId) {
        // redStlId is an int here, while the matching and model methods below take it as a String.
        // The key "redStlId" therefore carries an int extra for this action and a string extra for
        // the others.
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("smart_home", 8217);
            intent.putExtra("redStlId", redStlId);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 添加红卫星设备接口
     * @param roomID
     *            房间ID
     * @param devID
     *            设备ID
     * @param devName
     *            设备姓名
     * @param devAlias
     *            设备别名
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineAddRedSatellite(String roomID, String devID,
            String devName, String devAlias) {
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            // bRet is cleared when any of the four values fails checkParamIsValid, and in the else
            // branch when the assistant is absent; in both cases no intent is sent.
            if (!AssiUtils.getInstance().checkParamIsValid(roomID, devID, devName,
                    devAlias)) {
                bRet = false;
            } else {
                Intent intent = getIntent("smart_home", 8214);
                intent.putExtra("roomID", roomID);
                intent.putExtra("devID", devID);
                intent.putExtra("devName", devName);
                intent.putExtra("devAlias", devAlias);
                Smart360Application.getInstance().startService(intent);

            }
        } else {
            bRet = false;
        }

        return bRet;
    }

    /**
     * 设置普通串口设备接口
     * @param device
     *            设备信息类
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineSetNormalChannel(SBDevice device) {
        boolean bRet = false;
        // Same nested-bundle layout as AppEngineAddSmartDevice, differing only in the action code.
        // A null device returns false.
        if (Smart360Application.getInstance().isContainAssistant && device != null) {
            bRet = true;
            Intent intent = getIntent("smart_home", 8224);
            Bundle bundle = new Bundle();
            String KEY_APP_DEV = "KEY_APP_DEV";
            String KEY_BUNDLE = "KEY_BUNDLE";

            bundle.putParcelable(KEY_APP_DEV, device);
            intent.putExtra(KEY_BUNDLE, bundle);
            Smart360Application.getInstance().startService(intent);
        }
        return bRet;
    }

    /**
     * 删除设备
     * @param devId
     *            设备ID
     * @param roomId
     *            房间ID
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineDeleteDevice(String devId, String roomId) {
        boolean bRet = false;
        // Both ids must be non-null and non-empty; for example devId "d1" with roomId "" returns
        // false with nothing sent.
        if (Smart360Application.getInstance().isContainAssistant && devId != null
                && devId.length() > 0 && roomId != null && roomId.length() > 0) {
            bRet = true;
            Intent intent = getIntent("smart_home", 8225);
            intent.putExtra("devID", devId);
            intent.putExtra("roomID", roomId);
            Smart360Application.getInstance().startService(intent);
        }
        return bRet;
    }

    /**
     * 获取红外品牌型号
     * @param devType
     *            红外设备的类型值
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineGetInfraredDevBrand(String devType) {
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            // devType must pass checkParamIsValid. The else branches only restate the initial
            // false.
            if (AssiUtils.getInstance().checkParamIsValid(devType)) {
                bRet = true;
                Intent intent = getIntent("smart_home", 8232);
                intent.putExtra("devType", devType);
                Smart360Application.getInstance().startService(intent);
            } else {
                bRet = false;
            }
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 开始匹配设备
     * @param brandName
     *            设备品牌
     * @param redStlId
     *            红卫星Id
     * @param devType
     *            设备类型
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineStartExactMatch(String brandName, String redStlId,
            String devType) {
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            // AppEngineStartExactMatch, AppEngineExactMatch, AppEngineExactMatchRight and
            // AppEngineExactMatchWrong share the same check and the same three extras and differ
            // only in action code. The step is chosen by which method is called, not by any
            // argument.
            if (AssiUtils.getInstance().checkParamIsValid(brandName, redStlId, devType)) {
                bRet = true;
                Intent intent = getIntent("smart_home", 8226);
                intent.putExtra("brandName", brandName);
                intent.putExtra("redStlId", redStlId);
                intent.putExtra("devType", devType);
                Smart360Application.getInstance().startService(intent);
            } else {
                bRet = false;
            }
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 开始精准匹配设备（兼容性）
     * @param brandName
     *            设备品牌
     * @param redStlId
     *            红卫星Id
     * @param devType
     *            设备类型
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineExactMatch(String brandName, String redStlId,
            String devType) {
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            // Same check and extras as AppEngineStartExactMatch; only the action code differs.
            if (AssiUtils.getInstance().checkParamIsValid(brandName, redStlId, devType)) {
                bRet = true;
                Intent intent = getIntent("smart_home", 8227);
                intent.putExtra("brandName", brandName);
                intent.putExtra("redStlId", redStlId);
                intent.putExtra("devType", devType);
                Smart360Application.getInstance().startService(intent);

            } else {
                bRet = false;
            }
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 匹配正确
     * @param brandName
     *            设备品牌
     * @param redStlId
     *            红卫星Id
     * @param devType
     *            设备类型
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineExactMatchRight(String brandName, String redStlId,
            String devType) {
        boolean bRet = false;

        if (Smart360Application.getInstance().isContainAssistant) {
            if (AssiUtils.getInstance().checkParamIsValid(brandName, redStlId, devType)) {
                bRet = true;
                // Sends the same three fields as the match requests under its own action code.
                Intent intent = getIntent("smart_home", 8228);
                intent.putExtra("brandName", brandName);
                intent.putExtra("redStlId", redStlId);
                intent.putExtra("devType", devType);

                Smart360Application.getInstance().startService(intent);
            } else {
                bRet = false;
            }
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 匹配错误
     * @param brandName
     *            设备品牌
     * @param redStlId
     *            红卫星Id
     * @param devType
     *            设备类型
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineExactMatchWrong(String brandName, String redStlId,
            String devType) {
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            if (AssiUtils.getInstance().checkParamIsValid(brandName, redStlId, devType)) {
                bRet = true;
                // Counterpart of AppEngineExactMatchRight with a different action code; the
                // payload is identical.
                Intent intent = getIntent("smart_home", 8229);
                intent.putExtra("brandName", brandName);
                intent.putExtra("redStlId", redStlId);
                intent.putExtra("devType", devType);
                Smart360Application.getInstance().startService(intent);

            } else {
                bRet = false;
            }
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 查询红外型号
     * @param brandName
     *            设备品牌
     * @param redStlId
     *            红卫星id
     * @param devType
     *            设备类型
     * @param exactModelName
     *            精确匹配的型号名称
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineSearchInfraredModel(String brandName, String redStlId,
            String devType, String exactModelName) {
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            // Only brandName, redStlId and devType are validated. exactModelName is sent under
            // "model" even when it is null.
            if (AssiUtils.getInstance().checkParamIsValid(brandName, redStlId, devType)) {
                bRet = true;
                Intent intent = getIntent("smart_home", 8230);
                intent.putExtra("brandName", brandName);
                intent.putExtra("redStlId", redStlId);
                intent.putExtra("devType", devType);
                intent.putExtra("model", exactModelName);
                Smart360Application.getInstance().startService(intent);
            } else {
                bRet = false;
            }
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 确认型号
     * @param brandName
     *            设备品牌
     * @param redStlId
     *            红卫星id
     * @param devType
     *            设备类型
     * @param modelName
     *            复杂匹配的型号名称
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineConfirmInfraredModel(String brandName,
            String redStlId, String devType, String modelName) {
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            // Unlike AppEngineSearchInfraredModel, the model name is part of the validity check
            // here. It uses the same "model" key.
            if (AssiUtils.getInstance().checkParamIsValid(brandName, redStlId, devType,
                    modelName)) {
                bRet = true;
                Intent intent = getIntent("smart_home", 8231);
                intent.putExtra("brandName", brandName);
                intent.putExtra("redStlId", redStlId);
                intent.putExtra("devType", devType);
                intent.putExtra("model", modelName);
                Smart360Application.getInstance().startService(intent);
            } else {
                bRet = false;
            }
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * RF类设备添加
     * @param roomId
     *            房间ID
     * @param proSn
     *            设备唯一ID
     * @param devType
     *            设备类型
     * @param devName
     *            设备名字
     * @param devAlias
     *            设备别名
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineAddRFDevice(String roomId, String proSn,
            String devType, String devName, String devAlias) {
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            // devAlias is left out of the check, so it may be null. proSn is sent under "proSN"
            // with a capital N.
            if (AssiUtils.getInstance().checkParamIsValid(roomId, proSn, devType,
                    devName)) {
                bRet = true;
                Intent intent = getIntent("smart_home", 8233);
                intent.putExtra("roomID", roomId);
                intent.putExtra("proSN", proSn);
                intent.putExtra("devName", devName);
                intent.putExtra("devAlias", devAlias);
                intent.putExtra("devType", devType);
                Smart360Application.getInstance().startService(intent);
            } else {
                bRet = false;
            }
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 发送学习码接口
     * @param deviceId
     *            设备ID
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineGetDeviceStudy(String deviceId) {
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            // deviceId must pass checkParamIsValid. It is sent under "deviceId", the same key
            // AppEngineGetDeviceCtrlCmd uses.
            if (AssiUtils.getInstance().checkParamIsValid(deviceId)) {
                bRet = true;
                Intent intent = getIntent("smart_home", 8241);
                intent.putExtra("deviceId", deviceId);
                Smart360Application.getInstance().startService(intent);
            } else {
                bRet = false;
            }
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 学习结果反馈
     * @param proSN
     *            学习码
     * @param devId
     *            红卫星Id
     * @param devName
     *            设备姓名
     * @param type
     *            设备类型
     * @param functionName
     *            模块功能标识
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineStudyResult(String proSN, String devId,
            String devName, String type, String functionName) {
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            // proSN, devName, type and functionName are validated but devId is not. The keys here
            // are "proSn" and "devId", different spellings from "proSN" in AppEngineAddRFDevice
            // and "deviceId" in AppEngineGetDeviceStudy.
            if (AssiUtils.getInstance().checkParamIsValid(proSN, devName, type,
                    functionName)) {
                bRet = true;
                Intent intent = getIntent("smart_home", 8240);
                intent.putExtra("proSn", proSN);
                intent.putExtra("devId", devId);
                intent.putExtra("devName", devName);
                intent.putExtra("type", type);
                intent.putExtra("functionName", functionName);
                Smart360Application.getInstance().startService(intent);
            } else {
                bRet = false;
            }
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 最终确定学习码
     * @param proSn
     *            学习码
     * @param deviceId
     *            红卫星Id
     * @param function
     *            模块功能标识
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineConfigDeviceStudy(String proSn, String deviceId,
            ArrayList<SBProFunction> function) {
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            // The function list is passed to the same checkParamIsValid call as the two strings,
            // so what counts as a valid list is decided by AssiUtils.
            if (AssiUtils.getInstance().checkParamIsValid(proSn, deviceId, function)) {
                bRet = true;
                Intent intent = getIntent("smart_home", 8242);
                intent.putExtra("proSn", proSn);
                intent.putExtra("deviceId", deviceId);
                // Sent as a parcelable array list extra, which requires SBProFunction to be
                // Parcelable.
                intent.putParcelableArrayListExtra("function", function);
                Smart360Application.getInstance().startService(intent);
            } else {
                bRet = false;
            }
        } else {
            bRet = false;
        }
        return bRet;
    }
    /**
     * 查询场景模式
     *
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineQuerySceneMode() {
        // bRet is set explicitly in both branches, but the result still depends only on the
        // assistant flag.
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("smart_home", 8243);
            Smart360Application.getInstance().startService(intent);
            bRet = true;
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 设置场景模式
     *
     * @param sceneInfo
     *            SBSceneInfo实体类
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean AppEngineSetSceneMode(SBSceneInfo sceneInfo) {
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            // A null sceneInfo returns false with nothing sent.
            if (sceneInfo != null) {
                Intent intent = getIntent("smart_home", 8244);
                // putExtra picks its overload from the static type of sceneInfo, so SBSceneInfo
                // must be Parcelable or Serializable for this to compile.
                intent.putExtra("KEY_APP_SCENE_INFO", sceneInfo);
                Smart360Application.getInstance().startService(intent);
                bRet = true;
            } else {
                bRet = false;
            }
        } else {
            bRet = false;
        }
        return bRet;
    }
    //------------------------Music相关-----------------------------

    /**
     * 创建music相关引擎
     *
     * @param boxSN
     *            盒子SN
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    private static boolean MusicEngineCreate(String boxSN) {
        // Private; reached only via CreateModuleEngineByDefaultBox, after both engines are
        // destroyed and the app engine is recreated. A null boxSN sends nothing and returns false.
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            if (boxSN != null) {
                Intent intent = getIntent("music", 12289);
                intent.putExtra("boxSN", boxSN);
                Smart360Application.getInstance().startService(intent);
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * 销毁music相关引擎
     *
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    private static boolean MusicEngineDestroy() {
        // Called first by both UserExitLogin and CreateModuleEngineByDefaultBox, whose results do
        // not depend on this return value.
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("music", 12290);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 获取播放状态
     *
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicGetPlayState() {
        // bRet is set before the dispatch, giving the same result as the other no-argument music
        // calls.
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            bRet = true;
            Intent intent = getIntent("music", 12291);
            Smart360Application.getInstance().startService(intent);
        }
        return bRet;
    }

    /**
     * 播放下一首
     *
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicNextSong() {
        // No arguments; only the assistant flag decides the result.
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("music", 12297);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 修改音乐播放模式
     *
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicPlayMode() {
        // Takes no mode argument, so the intent carries only tag and action and no mode value is
        // sent.
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("music", 12296);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 播放音乐状态切换
     *
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicPlayOrPause() {
        // A single toggle command: the caller does not say which state to move to.
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("music", 12292);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 播放歌曲
     *
     * @param uniqueId
     *            歌曲ID
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicPlay(String uniqueId) {
        // uniqueId is not checked, so null is sent and the result is still true when the assistant
        // is present.
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("music", 12293);
            intent.putExtra("uniqueId", uniqueId);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 播放上一首
     *
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicPrevSong() {
        // No arguments; it mirrors MusicNextSong with its own action code.
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("music", 12304);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 调整歌曲的播放位置
     *
     * @param uniqueId
     *            歌曲ID
     * @param position
     *            播放位置
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicSeekTo(String uniqueId, int position) {
        // position is not range-checked; for example -5 or a value past the song's end is sent as
        // given. uniqueId is likewise unchecked.
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("music", 12294);
            intent.putExtra("uniqueId", uniqueId);
            intent.putExtra("position", position);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 设置系统音量
     *
     * @param volumn
     *            音量
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicSetVolumn(int volumn) {
        // volumn is sent unclamped, under a key spelled exactly as the parameter, "volumn".
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("music", 12295);
            intent.putExtra("volumn", volumn);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;

    }

    /**
     * 播放某种音乐列表，用列表中的数据直接替换掉它现有的播放列表
     *
     * @param listType
     *            列表类型
     * @param songList
     *            歌曲信息列表
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicReplaceSong(int listType,
            ArrayList<SBSongInfo> songList) {
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            // A null or empty songList returns false with nothing sent, so this method cannot send
            // an empty replacement list.
            if (songList != null && songList.size() > 0) {
                bRet = true;
                Intent intent = getIntent("music", 12305);

                Bundle musicBun = new Bundle();
                String SONG_INFO_LIST = "SONG_INFO_LIST";

                // listType and the list both go inside the Bundle under "KEY_BUNDLE".
                // MusicAddMusicToList puts the same "SONG_INFO_LIST" key directly on the intent
                // instead.
                musicBun.putInt("listType", listType);
                musicBun.putParcelableArrayList(SONG_INFO_LIST, songList);
                String KEY_BUNDLE = "KEY_BUNDLE";
                intent.putExtra(KEY_BUNDLE, musicBun);

                Smart360Application.getInstance().startService(intent);
            }
        }
        return bRet;
    }

    /**
     * 获取当前正在播放的音乐列表
     *
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicGetPlayingList() {
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            // No arguments; only the assistant flag decides the result.
            Intent intent = getIntent("music", 12306);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 获取喜欢歌曲列表
     *
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicGetFavouriteList() {
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            // Same flag-only pattern as MusicGetPlayingList, with its own action code.
            Intent intent = getIntent("music", 12307);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 获取历史歌曲列表
     *
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicGetHistoryList() {
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            // Same flag-only pattern, with its own action code.
            Intent intent = getIntent("music", 12308);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 从播放列表中删除一个或多个歌曲
     *
     * @param listType
     *            列表类型
     * @param uniqueIdList
     *            歌曲ID 列表(字符串数组)
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicDeleteMusicListItem(int listType,
            ArrayList<String> uniqueIdList) {
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            // A null or empty id list returns false. The ids go under "uniqueId" as a string list,
            // the same key MusicPlay and MusicSeekTo use for a single String.
            if (uniqueIdList != null && uniqueIdList.size() != 0) {
                bRet = true;
                Intent intent = getIntent("music", 12309);
                intent.putExtra("listType", listType);
                intent.putStringArrayListExtra("uniqueId",
                        uniqueIdList);
                Smart360Application.getInstance().startService(intent);
            }
        }
        return bRet;
    }

    /**
     * 向播放列表中添加一个或多个歌曲
     *
     * @param listType
     *            列表类型
     * @param songInfoList
     *            歌曲信息列表
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicAddMusicToList(int listType,
            ArrayList<SBSongInfo> songInfoList) {
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            // A null or empty list returns false. Here listType and the list are top-level extras,
            // not wrapped in a Bundle.
            if (songInfoList != null && songInfoList.size() != 0) {
                bRet = true;
                Intent intent = getIntent("music", 12310);
                intent.putExtra("listType", listType);
                String SONG_INFO_LIST = "SONG_INFO_LIST";
                intent.putParcelableArrayListExtra(SONG_INFO_LIST, songInfoList);
                Smart360Application.getInstance().startService(intent);
            }
        }
        return bRet;
    }

    /**
     * 搜索歌曲（默认第一页，每页25条数据）
     *
     * @param keyword
     *            关键词
     * @param songName
     *            歌曲名
     * @param artist
     *            歌手名
     * @param album
     *            专辑
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicSearchSong(String keyword, String songName,
            String artist, String album) {
        // Fills in page 1 and size 25, so MusicSearchSong("x", null, null, null) sends keyword
        // "x", page=1 and size=25.
        return MusicSearchSong(keyword, songName, artist, album, 1, 25);
    }

    /**
     * 搜索歌曲
     *
     * @param keyword
     *            关键词
     * @param songName
     *            歌曲名
     * @param artist
     *            歌手名
     * @param album
     *            专辑
     * @param page
     *            页面
     * @param size
     *            每页大小
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicSearchSong(String keyword, String songName,
            String artist, String album, int page, int size) {
        // No argument is checked: every string, null included, is sent, and page and size go as
        // given, e.g. page 0 or size -1.
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("music", 12311);
            String KEY_KEYWORD = "keyword";
            intent.putExtra(KEY_KEYWORD, keyword);
            String KEY_SONGNAME = "songName";
            intent.putExtra(KEY_SONGNAME, songName);
            String KEY_ARTIST = "artist";
            intent.putExtra(KEY_ARTIST, artist);
            String KEY_ALBUM = "album";
            intent.putExtra(KEY_ALBUM, album);
            String KEY_PAGE = "page";
            intent.putExtra(KEY_PAGE, page);
            String KEY_SIZE = "size";
            intent.putExtra(KEY_SIZE, size);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 搜索专辑（默认第一页，每页25条数据）
     *
     * @param keyword
     *            关键词
     * @param songName
     *            歌曲名
     * @param artist
     *            歌手名
     * @param album
     *            专辑
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicSearchAlbum(String keyword, String songName,
            String artist, String album) {
        // Fills in the same defaults as the short MusicSearchSong, page 1 and size 25.
        return MusicSearchAlbum(keyword, songName, artist, album, 1, 25);
    }

    /**
     * 搜索专辑
     *
     * @param keyword
     *            关键词
     * @param songName
     *            歌曲名
     * @param artist
     *            歌手名
     * @param album
     *            专辑
     * @param page
     *            页面
     * @param size
     *            每页大小
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean MusicSearchAlbum(String keyword, String songName,
            String artist, String album, int page, int size) {
        // Same six extras and keys as MusicSearchSong; only the action code differs.
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            Intent intent = getIntent("music", 12312);
            String KEY_KEYWORD = "keyword";
            intent.putExtra(KEY_KEYWORD, keyword);
            String KEY_SONGNAME = "songName";
            intent.putExtra(KEY_SONGNAME, songName);
            String KEY_ARTIST = "artist";
            intent.putExtra(KEY_ARTIST, artist);
            String KEY_ALBUM = "album";
            intent.putExtra(KEY_ALBUM, album);
            String KEY_PAGE = "page";
            intent.putExtra(KEY_PAGE, page);
            String KEY_SIZE = "size";
            intent.putExtra(KEY_SIZE, size);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }

        return bRet;
    }

    /**
     * 获取历史搜索词
     *
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean getSearchHistory() {
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            // No arguments; only the assistant flag decides the result.
            Intent intent = getIntent("music", 12313);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 清除搜索历史记录
     *
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean clearSearchHistory() {
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            // Flag-only, like getSearchHistory, with its own action code.
            Intent intent = getIntent("music", 12320);
            Smart360Application.getInstance().startService(intent);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 调用assistant内部，所有引擎销毁方法
     *
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean UserExitLogin() {
        // The flag is checked once here. Each destroy helper checks it again and their results are
        // ignored, so the return value reflects only this first check.
        boolean bRet = true;
        if (Smart360Application.getInstance().isContainAssistant) {
            // Teardown goes music, then app, then box engine, each as a separate intent issued in
            // that order.
            MusicEngineDestroy();
            AppEngineDestroy();
            BoxEngineDestroy();
            // Clears BoxEntity's default box in this process right after the intents are issued,
            // without waiting for the service to act on them.
            BoxEntity.getInstance().clearDefaultBox();
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 只销毁和创建HE和music相关引擎
     * @param boxSN 盒子SN
     * @return true:操作成功 false:操作失败(没有引用或者参数不正确)
     */
    public static boolean CreateModuleEngineByDefaultBox(String boxSN) {
        boolean bRet = false;
        if (Smart360Application.getInstance().isContainAssistant) {
            // A null boxSN returns false before anything is destroyed, so the current engines are
            // left in place.
            if (boxSN != null) {
                // Destroys are issued before creates, so each switch of boxSN first tears down the
                // previous music and app engines. The "box_engine" group is not touched.
                MusicEngineDestroy();
                AppEngineDestroy();

                // The app engine is created before the music engine, the reverse of the destroy
                // order. The create helpers' results are ignored, and true is returned once boxSN
                // is non-null and the assistant is present.
                AppEngineCreate(boxSN);
                MusicEngineCreate(boxSN);
                bRet = true;
            }
        }
        return bRet;
    }

}
