/*
 * Turns the smart box engine's callbacks into app-wide notifications. Most handlers build an
 * Intent whose KEY_RESULT is KEY_RESULT_SUCC for a zero code and KEY_RESULT_FAIL otherwise, set an
 * AssiContacts.BoxAction action on it, and pass it to
 * ObserverFactory.objectSubject().notifyChanged keyed by that same action. The box list and
 * on/offline handlers also update the shared BoxEntity singleton, which holds the box list and the
 * selected box. The box list handler also posts the list on EventBus. Assistant online and offline
 * results trigger AssistantServiceUtils calls instead of notifications.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.devicemanager.SBRemindInfo;
import com.callator.smart360.assistant.devicemanager.SBVersionInfo;
import com.callator.smart360.assistant.devicemanager.SBWifiInfo;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.smartboxengine.ISmartBoxCallback;

import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.utils.AssiUtils;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BoxListener implements ISmartBoxCallback {

    private final String TAG = BoxListener.class.getSimpleName();

    @Override
    public int onBindDone(long errcode, String result) {
        Intent intent = new Intent();
        if (errcode == 0) {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_SUCC");
        } else {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_FAIL");
            intent.putExtra("KEY_ERR_MSG", result);
        }
        intent.setAction(AssiContacts.BoxAction.RET_ASK_BIND_BOX);
        ObserverFactory.objectSubject().notifyChanged(intent, AssiContacts.BoxAction.RET_ASK_BIND_BOX);
        return 0;
    }

    @Override
    public int onUnbindDone(long errcode, String result) {
        Intent intent = new Intent();
        if (errcode == 0) {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_SUCC");
        } else {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_FAIL");
            intent.putExtra("KEY_ERR_MSG", result);
        }
        intent.setAction(AssiContacts.BoxAction.RET_ASK_UNBIND_BOX);
        ObserverFactory.objectSubject().notifyChanged(intent, AssiContacts.BoxAction.RET_ASK_UNBIND_BOX);
        return 0;
    }

    @Override
    public int onBoxList(long errcode, List<SBBoxInfo> infos) {


        Log.d("BoxLiboxliststener", "boxlist进来了");

        Intent intent = new Intent();
        // Success needs both a zero errcode and a non-null list, so a zero errcode with a null
        // list is reported as a failure.
        if (errcode == 0 && infos != null) {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_SUCC");
            Bundle bundle = new Bundle();
            // The cast requires the list's runtime class to implement Serializable; otherwise it
            // throws ClassCastException before any notice is sent.
            bundle.putSerializable("KEY_BOX_INFO_LIST", (Serializable) infos);
            intent.putExtra("KEY_BUNDLE", bundle);
            // BoxEntity is updated before the EventBus post and the observer notice, so receivers
            // of either can read the new list from it.
            BoxEntity.getInstance().setBoxInfos(infos);
            Log.d("BoxLiboxliststener", "boxlist"+infos );
            Log.d("HomesdFragment",BoxEntity.getInstance().getSelBoxSN()+"-box--");
            EventBus.getDefault().post(infos);

            // BoxEntity decides from this list whether a default box must be chosen, and AssiUtils
            // then sets it from the same list.
            boolean need_set = BoxEntity.getInstance().isNeedSetDefaultBox(infos);
            if (need_set) {
                AssiUtils.getInstance().setDefaultBox(infos);
            }
        } else {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_FAIL");
            // On failure the cached list is set to null, so readers of BoxEntity must handle a
            // null list.
            BoxEntity.getInstance().setBoxInfos(null);
        }
        intent.setAction(AssiContacts.BoxAction.RET_ASK_GET_BOX_LIST);
        ObserverFactory.objectSubject().notifyChanged(intent, AssiContacts.BoxAction.RET_ASK_GET_BOX_LIST);
        return 0;
    }

    @Override
    public int onOnOffLine(SBBoxInfo info) {
        // Returns -1 only when info is null; every other path returns 0.
        int ret = -1;
        if (info == null) {
            return ret;
        }
        // AssiUtils judges this from the box's user info. When it is true, a separate notice
        // carrying only the box serial number goes out before the box list is updated.
        boolean self_unbunded = AssiUtils.getInstance().selfIsUnbunded(info.mUserInfo);
        if (self_unbunded) {
            Intent intent = new Intent();
            intent.setAction(AssiContacts.BoxAction.RET_ASK_SELF_UNBUNDED);
            intent.putExtra("KEY_BOX_INFO_SN", info.mSn);
            ObserverFactory.objectSubject().notifyChanged(intent, AssiContacts.BoxAction.RET_ASK_SELF_UNBUNDED);
        }
        // BoxEntity applies the change to its list, given the unbound flag, and reports whether
        // listeners need to be told. When it returns false, the Intent below is built but neither
        // the notice nor the default-box update happens.
        boolean do_act = BoxEntity.getInstance().notifyBoxList(info, self_unbunded);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_BOX_INFO", info);
        intent.putExtra("KEY_BUNDLE", bundle);
        intent.setAction(AssiContacts.BoxAction.RET_ASK_BOX_ON_OFF_LINE);
        if (do_act) {
            ObserverFactory.objectSubject().notifyChanged(intent, AssiContacts.BoxAction.RET_ASK_BOX_ON_OFF_LINE);
            defaultBoxOnOffLine(info);
        }

        ret = 0;
        return ret;
    }

    @Override
    public int onAssistantOnlineDone(long errcode, String result) {
        int ret = -1;
        // The box list is requested only on success; the method returns 0 either way.
        if (errcode == 0) {
            AssistantServiceUtils.BoxEngineGetBoxList();
        }
        ret = 0;
        return ret;
    }

    @Override
    public int onAssistantOfflineDone(long errcode, String result) {
        int ret = -1;
        // The user is logged out whatever errcode says.
        AssistantServiceUtils.UserExitLogin();
        ret = 0;
        return ret;
    }

    @Override
    public int onGetVersionInfoDone(long errcode, SBVersionInfo info) {
        return 0;
    }

    @Override
    public int onUpdateVersionDone(long errcode) {
        return 0;
    }

    @Override
    public int onSetDeviceParam(long ret, String sn) {
        // The sn argument is not forwarded, and a failure carries no error message.
        Intent intent = new Intent();
        if (ret == 0) {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_SUCC");
        } else {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_FAIL");
        }
        intent.setAction(AssiContacts.BoxAction.RET_ASK_BOX_SET_PARAM);
        ObserverFactory.objectSubject().notifyChanged(intent, AssiContacts.BoxAction.RET_ASK_BOX_SET_PARAM);
        return 0;
    }

    @Override
    public int onGetDeviceWifiInfo(long ret, ArrayList<SBWifiInfo> ssids) {
        Intent intent = new Intent();
        if (ret == 0) {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_SUCC");
            Bundle bundle = new Bundle();
            // The SSID list travels inside a Bundle under KEY_BUNDLE, like the box list in
            // onBoxList.
            bundle.putSerializable("KEY_BOX_SSID_LIST", ssids);
            intent.putExtra("KEY_BUNDLE", bundle);
        } else {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_FAIL");
        }
        intent.setAction(AssiContacts.BoxAction.RET_ASK_BOX_AROUND_SSID);
        ObserverFactory.objectSubject().notifyChanged(intent, AssiContacts.BoxAction.RET_ASK_BOX_AROUND_SSID);
        return 0;
    }

    @Override
    public int onSetDefaultDevice(long ret, String sn) {
        Intent intent = new Intent();
        // Only the result code is sent, not sn, so listeners must look up the new default box
        // themselves.
        if (ret == 0) {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_SUCC");
        } else {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_FAIL");
        }
        intent.setAction(AssiContacts.BoxAction.RET_ASK_SET_DEFAULT_BOX);
        ObserverFactory.objectSubject().notifyChanged(intent, AssiContacts.BoxAction.RET_ASK_SET_DEFAULT_BOX);
        return 0;
    }

    @Override
    public int onSetDeviceWlan(long ret, String mac) {
        Intent intent = new Intent();
        // As above, only success or failure is reported; the mac argument is dropped.
        if (ret == 0) {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_SUCC");
        } else {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_FAIL");
        }
        intent.setAction(AssiContacts.BoxAction.RET_ASK_SET_BOX_WLAN);
        ObserverFactory.objectSubject().notifyChanged(intent, AssiContacts.BoxAction.RET_ASK_SET_BOX_WLAN);
        return 0;
    }

    @Override
    public int onVersionLow() {
        return 0;
    }


    //默认盒子上下线通知
    private void defaultBoxOnOffLine(SBBoxInfo info) {
        // Does nothing when no box is selected or info is null. Only an event for the selected box
        // is applied. For example, if the selected serial is A, an event for box B returns early,
        // while an event for A copies A's serial, name and online flag into BoxEntity and then
        // sends the notice.
        String def_box_sn = BoxEntity.getInstance().getSelBoxSN();
        if (def_box_sn == null || def_box_sn.equals("") || info == null)
            return;

        if (!def_box_sn.equals(info.mSn)) {
            return;
        } else {
            BoxEntity.getInstance().setSelBoxInfo(info.mSn, info.mName, info.mIsOnline);
        }
        // Unlike the other notices, this sends an Object array rather than an Intent, so observers
        // of this action must unpack the array.
        notifyWithType(AssiContacts.BoxAction.RET_ASK_DEF_BOX_ONOFF_LINE, 0, info);
    }

    private void notifyWithType(String action, long result, Object data) {
        // The array's layout is fixed: index 0 is the action, index 1 is the result boxed as a
        // Long, and index 2 is the data.
        Object[] RetObject = new Object[3];
        RetObject[0] = action;
        RetObject[1] = result;
        RetObject[2] = data;
        ObserverFactory.objectSubject().notifyChanged(RetObject, action);
    }

    @Override
    public int onGetAllRemindMemos(long result, ArrayList<SBRemindInfo> reminds) {
        Intent intent = new Intent();
        if (result == 0) {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_SUCC");
            // The reminder list is put straight on the Intent rather than in a Bundle, so
            // receivers read it from the Intent extras directly.
            intent.putExtra("KEY_BOX_REMIND_LIST", reminds);
        } else {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_FAIL");
        }
        intent.setAction(AssiContacts.BoxAction.RET_ASK_GET_REMIND_LIST);
        ObserverFactory.objectSubject().notifyChanged(intent, AssiContacts.BoxAction.RET_ASK_GET_REMIND_LIST);
        return 0;
    }

    @Override
    public int onUpdateRemindMemo(long ret, String sn) {
        Intent intent = new Intent();
        if (ret == 0) {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_SUCC");
        } else {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_FAIL");
            // On failure the sn argument is forwarded as KEY_ERR_MSG, as in onBindDone.
            intent.putExtra("KEY_ERR_MSG", sn);
        }
        intent.setAction(AssiContacts.BoxAction.RET_ASK_UPDATE_REMIND);
        ObserverFactory.objectSubject().notifyChanged(intent, AssiContacts.BoxAction.RET_ASK_UPDATE_REMIND);
        return 0;
    }

    @Override
    public int onDeleteRemindMemo(long ret, String sn) {
        Intent intent = new Intent();
        if (ret == 0) {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_SUCC");
        } else {
            intent.putExtra("KEY_RESULT", "KEY_RESULT_FAIL");
            // Same pattern as onUpdateRemindMemo, under the delete action.
            intent.putExtra("KEY_ERR_MSG", sn);
        }
        intent.setAction(AssiContacts.BoxAction.RET_ASK_DELETE_REMIND);
        ObserverFactory.objectSubject().notifyChanged(intent, AssiContacts.BoxAction.RET_ASK_DELETE_REMIND);
        return 0;
    }

}
