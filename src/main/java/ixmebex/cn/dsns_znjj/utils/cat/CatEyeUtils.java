/*
 * Wraps one cat-eye client session. It logs in, builds a binding QR code, asks for device, alarm
 * and doorbell data over day windows, and turns the server's asynchronous JSON replies into
 * EventBus posts, toasts, broadcasts, activity launches and status-bar notifications. Outgoing
 * requests call the shared icvss instance directly and return at once. Results come back through
 * the ICVSSListener callbacks, which wrap them in Messages for mHandler so they are handled one at
 * a time on the handler's looper. Message 0 carries a server reply, 1 a disconnect that triggers a
 * relogin, and 3 a Wi-Fi password for the QR code. Fields set by loginCatEye and bindingEquipment
 * (context, accounts, SSID, device type) are read later by the handler, so loginCatEye must run
 * before anything that shows a toast or starts an activity.
 */
package ixmebex.cn.dsns_znjj.utils.cat;

import ixmebex.cn.dsns_znjj.constants.Hosts;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.eques.icvss.api.ICVSSListener;
import com.eques.icvss.api.ICVSSUserInstance;
import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.cateyes.AlarmRecordActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.DoorbellActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.AlmlistBean;
import ixmebex.cn.dsns_znjj.bean.CatEyeDerviceBean;
import ixmebex.cn.dsns_znjj.bean.CatEyesAlarmBean;
import ixmebex.cn.dsns_znjj.bean.CatEyesAlarmMessage;
import ixmebex.cn.dsns_znjj.bean.CatEyesDeviceInfos;
import ixmebex.cn.dsns_znjj.bean.CatEyesUpdateBean;
import ixmebex.cn.dsns_znjj.bean.CateyesDoorbellClose;
import ixmebex.cn.dsns_znjj.bean.CateyesDoorbellThm;
import ixmebex.cn.dsns_znjj.bean.DoorBellInfosBean;
import ixmebex.cn.dsns_znjj.bean.DoorbellBean;
import ixmebex.cn.dsns_znjj.bean.eventbusbean.BingDingBean;
import ixmebex.cn.dsns_znjj.bean.eventbusbean.QrcodeBean;
import ixmebex.cn.dsns_znjj.engine.ICVSSUserModule;
import ixmebex.cn.dsns_znjj.interf.OnCateyeGetDataListener;
import ixmebex.cn.dsns_znjj.interf.PlayVideoOrVoiceListener;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 猫眼工具类
* */
public class CatEyeUtils implements ICVSSListener
{
    //猫眼平台分配的参数
    public static final String DISTRIBUTE_URL = Hosts.host("thirdparty.ecamzone.cc:8443");
    /**
     * APPKEY is sent with every login, including the automatic relogin. KEYID goes into every QR
     * code built in handler case 3.
     */
    public static final String APPKEY = "YOUR_APP_KEY";
    public static final String KEYID = "YOUR_KEY_ID";
    private static CatEyeUtils catEyeUtils;
    private Context context;
    private static Gson gson=new Gson();
    /**
     * Binding state read by confirmBinding. It starts at 4004, meaning no request has been seen.
     * The handler sets 4000 when an on_addbdy_req arrives, and stores the server's code when an
     * on_addbdy_result arrives.
     */
    private int addBdyCode=4004;//添加绑定的状态码
    private String catAccount="";//猫眼登录的账号
    private String catLoginAccount="";//the full string given to the last login, for the relogin
    /**
     * Static and public, and assigned by the constructor. Because the class is a singleton it is
     * normally assigned once, and every request in this class goes through it.
     */
    public static ICVSSUserInstance icvss;
    private String wifiSsid;//猫眼绑定的无线wifi名称
    /**
     * Static input field whose text is read only by the positive button of createAlertDialog.
     */
    private static EditText etWifiPwd;//猫眼绑定的wifi密码输入框
    private int DrviceType;
    private String reqId;
    private boolean videoFlag=false;
    /**
     * 86,400,000 ms. The int product stays below Integer.MAX_VALUE, so it is exact before it is
     * widened to long.
     */
    long oneDayMillis=24*60*60*1000;
    /**
     * Set to true by each method that rejects a blank bid; nothing in this class sets it back to
     * false.
     */
    boolean bidError=false;
    private boolean online;
    /**
     * Filled by the "almlist" branch of the handler, together with pvids and aids below.
     */
    private List<String> fids=null;//拉取报警文件的Id
    private List<String> pvids=null;//服务器端的图片ID
    private List<String> aids=null;//报警消息的ID
    /*
    * 猫眼接口
    * */
    private CatEyeUtils(){
        // Passes this object to ICVSSUserModule as the listener, so server replies reach
        // onMeaasgeResponse and onDisconnect below.
        icvss = ICVSSUserModule.getInstance(CatEyeUtils.this).getIcvss();
    }

    /*
    * 猫眼实例
    * */
    public static synchronized CatEyeUtils geCatEyeUtilstInstance(){
    // Lazy creation inside a synchronized method, so concurrent first calls still get one
    // instance. The handler also reaches it through the static field when it calls confirmBinding.
    if(catEyeUtils==null){
        catEyeUtils=new CatEyeUtils();
    }
    return catEyeUtils;
}

    /*
    * 登录猫眼
    * */
    public void loginCatEye(Context context, String catAccounts)
    {
        this.context = context;
        // Only the text before the first "/" is kept for the QR code. The full string goes to this
        // login and is kept for the relogin.
        this.catAccount=catAccounts.split("/")[0];
        this.catLoginAccount=catAccounts;
        // The result is not returned here. It arrives later as a "login" reply in handler case 0,
        // which fetches the device list when the code is 4000.
        icvss.equesLogin(this.context, DISTRIBUTE_URL, catAccounts, APPKEY);
    }

    /**
     * 登出
     */
    public void logout(){
        // Skips the logout call when there is no live session, which includes the case where icvss
        // is null.
        if(isloging()){
            icvss.equesUserLogOut();
        }
    }

    /**
     * 是否已经登录
     */
    public boolean isloging(){
       // Checks for null first, so a module that returned no instance reads as logged out and does
       // not throw.
       return (icvss != null && icvss.equesIsLogin());
    }

    /*
    * 绑定设备
    * */
    public void bindingEquipment( String wifiSsids,int DrviceTypes,String wifipw)
    {
        this.DrviceType=DrviceTypes;
        this.wifiSsid=wifiSsids;
        // The QR code is built in handler case 3, not here. That case reads wifiSsid and
        // DrviceType, so both must be stored before the message is sent.
        Message message=new Message();
        message.what=3;
        message.obj=wifipw;
        mHandler.sendMessage(message);
    }

    //确认绑定
    public void confirmBinding()
    {

        // Three outcomes: with 4004 no request has arrived; with 4407 the binding is reported as
        // done; with any other code, such as 4000 set by on_addbdy_req, the pending request is
        // accepted.
        if (addBdyCode == 4004){
            Commonutils. showToast( context, "未收到绑定请求");
            EventBus.getDefault().post(new BingDingBean(false));
        }else if(addBdyCode==4407){
            Commonutils. showToast( context, "设备绑定成功");
            EventBus.getDefault().post(new BingDingBean(false));
        }else {
            // Accepts the request identified by reqId, which the handler stored from the last
            // on_addbdy_req or on_addbdy_result reply. A null reqId is passed on unchanged.
            icvss.equesAckAddResponse(reqId, 1);

        }
    }

    //猫眼升级
    public void getDeviceUpdate(String uid)
    {
        icvss.equesUpgradeDevice(uid);
    }

    //猫眼列表
    public void getDerviceList()
    {
        icvss.equesGetDeviceList();
    }

    //猫眼详情
    public void getDeviceInfos(String Uid)
    {
        icvss.equesGetDeviceInfo(Uid);
    }

    //猫眼设备昵称
    public void setDeviceNick(String uid,String nick)
    {
        icvss.equesSetDeviceNick(uid,nick);
    }

    //门铃声设置
    public void setDeviceDoorbell(String uid,int status){
        icvss.equesSetDoorbellRingtone(uid,status);
    }

    //猫眼重启
    public void rebootDevice(String Uid)
    {
        icvss.equesRestartDevice(Uid);
    }

    //获取人体感应信息
    public  void getDevicePir(String Uid)
    {
        icvss.equesGetDevicePirInfo(Uid);
    }

    //设置人体感应
    public  void  setDevicePir(String uid,int time,int senstive,int ringtone,int share,int timelapse,int mail){
        icvss.equesSetDevicePirInfo(uid, time, senstive, ringtone, share, timelapse, mail);
    }

    ///视频播放
    public void playVideo(String uid,PlayVideoOrVoiceListener playVideoOrVoiceListener )
    {

        // videoFlag is set only here, and only for the dyApplyPermission call below, so only that
        // call reports PlayVoide.
        videoFlag=true;
        // dyApplyPermission runs synchronously, so the flag stays true for its whole run and is
        // reset right after.
        dyApplyPermission(uid, playVideoOrVoiceListener);
        videoFlag=false;
    }
    /*
    * 挂断电话
    * */
    public void hangup(String sid)
    {
        icvss.equesCloseCall(sid);
    }

    /**
     * Only the first picture id is used. Returns null when bid is blank (also marking bidError) or
     * when the list is null or empty.
     */
    public URL getAlarmThumbnail(List<String> pvids, String bid){
        URL ret=null;
        if(StringUtils.isBlank(bid)){
            bidError=true;
            return ret;
        }
        if(pvids!=null&&pvids.size()>0)
            ret = icvss.equesGetThumbUrl(pvids.get(0), bid);
        return ret;
    }


    /**
     * 获取报警录像文件下载路径
     * @param fid
     * @param bid
     * @return
     */
    public URL getAlarmInfos(String fid,String bid){
        // Direct pass-through. Neither argument is checked here.
        return icvss.equesGetAlarmfileUrl(fid, bid);
    }

    /**
     * Direct pass-through to the delete call. Unlike the doorbell delete below, bid is not
     * checked.
     */
    public void deleteAlarm(String bid,String[] aids,int delall){
        icvss.equesDelAlarmMessage(bid, aids, delall);
    }

    /**
     * 查询猫眼报警信息
     * @param bid
     * @param day 第几天以前的
     */
    public void getAlarmRecord(String bid,int day,OnCateyeGetDataListener onCateyeGetData){
        // A day of 0 is treated as 1, today. Day 2 means the day before, and so on.
        if(day==0){
            day=1;
        }
        long startTime=0;
        long endTime=0;
        Date date=new Date();
        if(StringUtils.isBlank(bid)){
            bidError=true;
            return ;
        }
        // Start of the queried day: the time is moved back (day-1) days, then cut down to the
        // midnight before it at UTC+8 (the part of the day past that midnight is the time plus 8 h
        // modulo oneDayMillis). For example, with now = 100,000,000 ms and day = 1, the start is
        // 100,000,000 - (128,800,000 % 86,400,000) = 57,600,000. With day = 2 it is -28,800,000,
        // and its end, start + oneDayMillis, is again 57,600,000, so the windows for consecutive
        // days meet with no gap.
        startTime=date.getTime()-oneDayMillis*(day-1)-(date.getTime()-oneDayMillis*(day-1)+8*60*60*1000)%oneDayMillis;
        // Today's window ends at the present moment. Each earlier day gets a full 24-hour window
        // from its start.
        if(day==1){
            endTime=System.currentTimeMillis();
        } else {
            endTime=startTime+oneDayMillis;
        }
        // Asks for at most 1000 alarm entries. The list comes back later through onMeaasgeResponse
        // and is handled in mHandler.
        icvss.equesGetAlarmMessageList(bid, startTime, endTime, 1000);
        Log.d("CatEssUtils", "==========="+ Commonutils.dataTime(startTime));

        if (onCateyeGetData != null)
        {
            // The listener gets the window at once, before any reply from the server.
            onCateyeGetData.catEyeGetData(startTime, endTime);
        }
    }

    //指定时间点查报警信息
    public void getAlarmRecord(String bid,String time,OnCateyeGetDataListener onCateyeGetData){
        long startTime=0;
        long endTime=0;
        Date date=new Date();
        if(StringUtils.isBlank(bid)){
            bidError=true;
            return ;
        }
        try{
            // Parses the time with the pattern "yyyy-MM-dd HH:mm". The window is the 24 hours from
            // that minute and is not aligned to midnight. A parse failure, or any other exception
            // in the block, ends in the failure toast.
            startTime= Commonutils.stringToLong(time,"yyyy-MM-dd HH:mm");
            endTime=startTime+oneDayMillis;
            icvss.equesGetAlarmMessageList(bid, startTime, endTime, 1000);
            Log.d("CatEssUtils", "==========="+ Commonutils.dataTime(startTime));

            if (onCateyeGetData != null)
            {
                onCateyeGetData.catEyeGetData(startTime, endTime);
            }
        }catch (Exception e){
            e.printStackTrace();
            Commonutils. showToast( context, "报警记录查询失败");

        }
    }

    /**
     * 查询猫眼门铃信息
     * @param bid
     * @param day 第几天以前的
     */
    public void getDoorbellInfos(String bid,int day,OnCateyeGetDataListener onCateyeGetData){
        long startTime=0;
        long endTime=0;
        if(day==0){
            day=1;
        }
        Date date=new Date();
        if(StringUtils.isBlank(bid)){
            bidError=true;
            return ;
        }
        // Same day window as the day-based getAlarmRecord: day 1 runs from the last UTC+8 midnight
        // to now, and each earlier day covers 24 hours.
        startTime=date.getTime()-oneDayMillis*(day-1)-(date.getTime()-oneDayMillis*(day-1)+8*60*60*1000)%oneDayMillis;
        if(day==1){
            endTime=System.currentTimeMillis();
        } else {
            endTime=startTime+oneDayMillis;
        }
        // Asks for at most 1000 ring records over the window. The reply comes back through
        // onMeaasgeResponse, and the listener below gets the window at once.
        icvss.equesGetRingRecordList(bid, startTime, endTime, 1000);
        Log.d("CatEssUtils", "==========="+ Commonutils.dataTime(startTime));

        if (onCateyeGetData != null)
        {
            onCateyeGetData.catEyeGetData(startTime, endTime);
        }
    }

    //指定时间点查门铃信息
    public void getDoorbellInfos(String bid,String time,OnCateyeGetDataListener onCateyeGetData){
        long startTime=0;
        long endTime=0;
        Date date=new Date();
        if(StringUtils.isBlank(bid)){
            bidError=true;
            return ;
        }
        try{
            // Same parsing and 24-hour window as the time-based getAlarmRecord. Failures show the
            // doorbell failure toast.
            startTime= Commonutils.stringToLong(time,"yyyy-MM-dd HH:mm");
            endTime=startTime+oneDayMillis;
            icvss.equesGetRingRecordList(bid, startTime, endTime, 1000);
            Log.d("CatEssUtils", "==========="+ Commonutils.dataTime(startTime));

            if (onCateyeGetData != null)
            {
                onCateyeGetData.catEyeGetData(startTime, endTime);
            }
        }catch (Exception e){
            e.printStackTrace();
            Commonutils. showToast( context, "门铃记录查询失败");

        }
    }

    public URL getDoorbellThumbnail(String fid, String bid){
        URL ret=null;
        if(StringUtils.isBlank(bid)){
            bidError=true;
            return ret;
        }
        // With bid already checked above, this returns null only when fid is null or empty.
        if(!TextUtils.isEmpty(fid)&&!TextUtils.isEmpty(bid))
            ret=icvss.equesGetRingPictureUrl(fid, bid);

        return ret;
    }

    /**
     * 删除门铃记录
     * @param bid
     * @param ringFids
     * @param delall
     */
    public void deleteDooebellInfo(String bid,List<String> ringFids ,int delall){
        if(StringUtils.isBlank(bid)){
            bidError=true;
            return ;
        }
        // Only the first id is deleted, and it is removed from the caller's list, so each call
        // makes the list one shorter. The delete-all argument sent is always 0, whatever delall
        // holds.
        if(ringFids!=null&&ringFids.size()>0){
            String fid=ringFids.get(0);
            ringFids.remove(fid);
            icvss.equesDelRingRecord(bid, new String[]{fid},0 );
        }

    }

    /**
     * 开启关闭人体感应
     * @param enable
     */
    public void setRenTi(String bid,int enable){
        // A blank bid is ignored without a message and without setting bidError. The same holds
        // for openCloseMenLing below.
        if(!StringUtils.isBlank(bid)){
            icvss.equesSetPirEnable(bid, enable);
        }

    }

    /**
     * 开启关闭门铃灯
     * @param enable
     */
    public void openCloseMenLing(String bid,int enable){
        if(!StringUtils.isBlank(bid)){
            icvss.equesSetDoorbellLight(bid, enable);
        }

    }

    public void delete(String bid){
        if(StringUtils.isBlank(bid)){
            bidError=true;
            return ;
        }
        // The outcome comes back as an "rmbdy_result" reply, which shows the delete toast.
        icvss.equesDelDevice(bid);
    }

    /**
     * 申请动态权限
     */
    public void dyApplyPermission(String lid,PlayVideoOrVoiceListener playVideoOrVoiceListener) {
        // Uses the context stored by the last loginCatEye, so a call made before any login has no
        // context for the toast.
        if(StringUtils.isBlank(lid)){
            Commonutils.showToast(context, "error, uid is null");
            return;
        }
        // From API 23 the microphone permission is granted at run time, so it is checked here. If
        // it is missing, the method only shows a toast: it requests nothing and does not call the
        // listener. Below API 23 the permission is granted at install, so the listener is called
        // directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (checkCallPhonePermission!=PackageManager.PERMISSION_GRANTED) {
                Log.d("CatEyeUtils","权限异常");
                Commonutils.showToast(context, "亲,请前往手机设置允许app语音权限哦");
            } else {
                // 进入授权...
                if(videoFlag) {
                    if(playVideoOrVoiceListener!=null){
                        playVideoOrVoiceListener.PlayVoide ();
                    }
                } else {
                    if(playVideoOrVoiceListener!=null){
                        playVideoOrVoiceListener.PlayVoice();
                    }
                }
            }
        } else {
            // 进入授权...
            if(videoFlag) {
                if(playVideoOrVoiceListener!=null){
                    playVideoOrVoiceListener.PlayVoide ();
                }
            } else {
                if(playVideoOrVoiceListener!=null){
                    playVideoOrVoiceListener.PlayVoice();
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the singleton, so
     * that thread must have a Looper or construction throws. Messages run in the order they were
     * sent.
     */
    Handler mHandler = new Handler() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // resMsg keeps the full reply text, so each branch can map the whole reply to
                    // a bean with Gson.
                    JSONObject json = (JSONObject) msg.obj;
                    String resMsg = null;
                    resMsg = json.toString();
                    String method = json.optString("method");
                    Log.d("CatEyeUtilsMethod", method);
                    if ("login".equals(method)) {
                        //登录结果
                            int code = json.optInt("code");
                            // Only code 4000 counts as a successful login: it starts the
                            // device-list request and sets online. Other codes are ignored.
                            switch (code) {
                                case 4000:
                                    getDerviceList();
                                    online = true;
                                    break;
                                default:
                            }
                        } else if(method.equals("on_addbdy_req")){
                            //设备扫码成功
                            addBdyCode=4000;
                            reqId = json.optString("reqid", null);
                            catEyeUtils.confirmBinding();

                        }else if(method.equals("on_addbdy_result")) {
                           //允许绑定
                            Log.d("CatEyeUtilsBangDing", "允许绑定");
                            // Tells listeners that binding went through, then stores the server's
                            // code. A later confirmBinding call shows the success toast when that
                            // code is 4407.
                            EventBus.getDefault().post(new BingDingBean(true));
                            reqId = json.optString("reqid", null);
                            addBdyCode = json.optInt("code");
                            JSONArray onlines = json.optJSONArray("onlines");
                            if (onlines != null) {
                                JSONObject ret = onlines.optJSONObject(0);
                            }

                        }else if(method.equals("bdylist")){
                            //设备列表获取成功
                            CatEyeDerviceBean catEyeDerviceBean=gson.fromJson(resMsg, CatEyeDerviceBean.class);
                            Log.d("CatEyeUtils设备", catEyeDerviceBean.toString());
                            // The device list is sent out only as a Gson bean on EventBus; nothing
                            // here keeps it.
                            EventBus.getDefault().post(catEyeDerviceBean);
                        }else if("almlist".equals(method)){
                            // The whole reply is posted first. The loop below then collects ids:
                            // aids gets one entry per alarm object, null when "aid" is missing.
                            // fids and pvids are rebuilt for each alarm with a non-empty array, so
                            // they end up holding the ids of the last such alarm.
                            AlmlistBean almlistBean= gson.fromJson(resMsg,AlmlistBean.class);
                            EventBus.getDefault().post(almlistBean);
                            JSONArray alarmsArr = json.optJSONArray("alarms");
                                    if (alarmsArr != null && alarmsArr.length() > 0) {
                                        int len = alarmsArr.length();
                                        aids=new ArrayList<>();
                                        for (int i = 0; i < len; ++i) {
                                            JSONObject item = alarmsArr.optJSONObject(i);
                                            if (item == null)
                                                continue;
                                            String aid = item.optString("aid", null);
                                            aids.add(aid);
                                            JSONArray arrs = item.optJSONArray("fid");
                                            if (arrs != null && arrs.length() > 0) {
                                                fids = new ArrayList<>();
                                                int len1 = arrs.length();
                                                for (int j = 0; j < len1; j++) {
                                                    try {
                                                        fids.add(arrs.getString(j));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            JSONArray ids = item.optJSONArray("pvid");
                                            if (ids != null && ids.length() > 0) {
                                                pvids = new ArrayList<>();
                                                int len1 = ids.length();
                                                for (int j = 0; j < len1; j++) {
                                                    try {
                                                        pvids.add(ids.getString(j));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }


                                    }

                        }else if("call".equals(method)){
                            //接通/挂断猫眼的通话/视频
                            Log.d("CatEyeUtilsCatEyeUtils", resMsg);
                            String state=null;
                            try {
                                // getString throws when "state" is missing. state then stays null
                                // and neither branch below runs.
                                state = json.getString("state");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if("close".equals(state)) {
                                // A closed call is reported twice: as an "onCallResult" broadcast
                                // with code 4000 and as a CateyesDoorbellClose event.
                                Intent hangupIntent=new Intent("onCallResult");
                                hangupIntent.putExtra("code", 4000);
                                context.sendBroadcast(hangupIntent);
                                EventBus.getDefault().post(new CateyesDoorbellClose());
                            }
                            if("open".equals(state)){
                                DoorbellBean doorbellBean = gson.fromJson(resMsg, DoorbellBean.class);
                                Intent doorbellintent = new Intent(context, DoorbellActivity.class);
                                // NEW_TASK is needed because the stored context is not known to be
                                // an Activity.
                                doorbellintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                doorbellintent.putExtra("DoorbellBean", doorbellBean);
                                context.startActivity(doorbellintent);

                            }
                        }else if("alarm_enable_result".equals(method)){
                            Commonutils. showToast( context, "设置成功");
                        }else if("db_light_enable_result".equals(method)){
                            Commonutils. showToast( context, "设置成功");
                        }else if("rmbdy_result".equals(method)){
                            Commonutils. showToast( context, "删除成功");
                        }else if("ringlist".equals(method)){
                            DoorBellInfosBean doorbellBean=gson.fromJson(resMsg,DoorBellInfosBean.class);
                            EventBus.getDefault().post(doorbellBean);
                        }else if("alarm_get_result".equals(method)){
                            CatEyesAlarmBean catEyesAlarmBean=gson.fromJson(resMsg,CatEyesAlarmBean.class);
                            EventBus.getDefault().post(catEyesAlarmBean);
                        }else if("newalm".equals(method) ){
                            // The local alarm notification is built only while JPush delivery is
                            // stopped; otherwise this reply shows nothing.
                            if (JPushInterface.isPushStopped(Smart360Application.instance)) {
                                CatEyesAlarmMessage catEyesAlarmMessage = gson.fromJson(resMsg, CatEyesAlarmMessage.class);
                                Intent hangupIntent=new Intent(Smart360Application.getInstance(),AlarmRecordActivity.class);
                                String bid = catEyesAlarmMessage.getBid();
                                Log.d("CatEyUtils","========="+bid);
                                hangupIntent.putExtra("bid",bid);
                                hangupIntent.setAction(Intent.ACTION_MAIN);
                                hangupIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                // Request code 0 with FLAG_UPDATE_CURRENT reuses one
                                // PendingIntent, so a newer alarm replaces the "bid" extra of an
                                // earlier one.
                                PendingIntent pi = PendingIntent.getActivity(Smart360Application.getInstance(), 0, hangupIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                initNotification("猫眼报警信息", "猫眼报警信息", "有人在您门口逗留,请及时查看", pi);
                            }
                        }else if("filetrans".equals(method)){
                            CateyesDoorbellThm cateyesDoorbellThm =gson.fromJson(resMsg, CateyesDoorbellThm.class);
                            Log.d("CatEyeUtils","cateyesDoorbellThm:"+cateyesDoorbellThm);
                            EventBus.getDefault().post(cateyesDoorbellThm);
                        }else if ("deviceinfo_result".equals(method))
                        {
                            Log.d("CatEyesdsdsUtils", "METHOD_DEVICEINFO" + resMsg);
                            CatEyesDeviceInfos ceDeviceInfo = gson.fromJson(resMsg, CatEyesDeviceInfos.class);
                            EventBus.getDefault().post(ceDeviceInfo);
                        }else if ("battery_low".equals(method))
                        {
                            Log.d("CatEyesdsdUtils", "METHOD_BATTERY_LOW" + resMsg);
                            // Battery, storage and removal warnings carry no PendingIntent, so
                            // tapping them opens nothing.
                            initNotification("猫眼电量信息", "猫眼低电量警告", "您的设备电池电量不足,请及时充电", null);
                        }else if ("battery_status".equals(method))
                        {
                            //电池电量时为5 说明已充满电
                            try
                            {
                                String code = json.getString("status");
                                // Only status "5" gives a notification. Any other status is
                                // ignored without a message.
                                if ("5".equals(code)){
                                    initNotification("猫眼电量信息", "猫眼电量信息", "猫眼设备电量已充满", null);
                                }
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }else if ("storage_low".equals(method))
                        {
                            Log.d("CatEyesdsdUtils", "METHOD_STORAGE_LOW" + resMsg);
                            initNotification("猫眼内存信息", "猫眼内存过低警告", "您的设备内存不足,请及时清理设备", null);
                        }else if ("on_bdy_removed".equals(method))
                        {
                            Log.d("CatEyesdsdUtils", "METHOD_ONBDY_REMOVED" + resMsg);
                            initNotification("猫眼设备警告", "猫眼设备警告", "猫眼设备已被其他账号绑定,请立即检查!", null);

                        }else if ("set_doorbell_ring_result".equals(method))
                        {
                            Log.d("CatEyesdsdUtils", "METHOD_SET_DOORBELL_RING" + resMsg);
                            try
                            {
                                String code = json.getString("result");
                                // The ring-tone and restart replies report success as result "1".
                                // The nickname reply below uses code "4000" instead.
                                if ("1".equals(code))
                                {
                                    Commonutils.showToast(context, "亲,门铃声修改成功啦");
                                } else  {
                                    Commonutils.showToast(context, "亲,门铃声修改失败");
                                }
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }else if ("setnick".equals(method))
                        {
                            Log.d("CatEyesdsdUtils", "METHOD_SETNICK" + resMsg);
                            try
                            {
                                String code = json.getString("code");
                                if ("4000".equals(code))
                                {
                                    Commonutils.showToast(context, "亲,昵称修改成功啦");
                                } else  {
                                    Commonutils.showToast(context, "亲,昵称修改失败");
                                }
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }else if ("restart_device_result".equals(method))
                        {
                            Log.d("CatEyesdsdUtils", "METHOD_RESTART_DEVICE" + resMsg);
                            try
                            {
                                String code = json.getString("result");
                                if ("1".equals(code))
                                {
                                    Commonutils.showToast(context, "亲,设备重启成功");
                                } else  {
                                    Commonutils.showToast(context, "亲,设备重启失败");
                                }
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }else if ("upgrade_result".equals(method))
                        {
                            Log.d("CatEyesdsdUtils", "METHOD_UPGRADE_RESULT" + resMsg);
                            // Upgrade results are only posted as a bean; "devupg" below is only
                            // logged.
                            CatEyesUpdateBean catEyesUpdateBean=gson.fromJson(resMsg,CatEyesUpdateBean.class);
                            EventBus.getDefault().post(catEyesUpdateBean);
                        }else if ("devupg".equals(method))
                        {
                            Log.d("CatEyesdsdUtils", "METHOD_UPGRADE_NOTIFY" + resMsg);
                        }

                    break;
                case 1:
                    String msg1=(String)msg.obj;
                    //掉线需要重新登录
                    if(!isloging()&&!TextUtils.isEmpty(catAccount)){
                        loginCatEye(context, catLoginAccount);
                    }
                    break;
                case 3:
                    String wificode=(String)msg.obj;
                        // Uses the SSID and device type from the last bindingEquipment call, the
                        // password carried by the message, and catAccount, which is the text
                        // before the first "/".
                        Bitmap bitmap = icvss.equesCreateQrcode(wifiSsid, wificode, KEYID, catAccount, DrviceType, 230);
                        // The bitmap is only posted on EventBus; nothing here keeps it.
                        EventBus.getDefault().post(new QrcodeBean(bitmap));
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 与服务器断开连接
     *
     * @param status
     */
    @Override
    public void onDisconnect(int status) {
        // The status code is dropped; any disconnect leads to the relogin check in handler case 1.
        Message message=new Message();
        message.what=1;
        message.obj="与服务器断开连接";
        mHandler.sendMessage(message);

    }

    @Override
    public void onPingPong(int code) {
        // Ping results are only logged.
        Log.d("CatEyeUtilsCode", "code:"+code);

    }

    @Override
    public void onMeaasgeResponse(final JSONObject json) {
        // Whatever thread this callback runs on, the reply is handled later on the handler's
        // looper, in the order it arrived.
        Message message=new Message();
        message.obj=json;
        message.what=0;
        mHandler.sendMessage(message);

    }

    /*
    * 状态栏通知
    * */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initNotification(String tickerText,String contextTitle,String contextTest,PendingIntent pt){
        // Uses the application instance, not the login context, so notifications work even before
        // loginCatEye.
        Notification.Builder builder = new Notification.Builder(Smart360Application.getInstance());
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setTicker(tickerText);
        builder.setContentTitle(contextTitle);
        builder.setContentText(contextTest);
        builder.setWhen(System.currentTimeMillis());
        NotificationManager nm = (NotificationManager) Smart360Application.getInstance().getSystemService(Context. NOTIFICATION_SERVICE);
        if(pt!=null){
            builder.setContentIntent(pt);
        }
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        Notification n = builder.build();
        // Plain assignment replaces any flags the builder set, leaving only auto-cancel.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // The fixed id 2 means each new notification from this class replaces the one shown
        // before.
        nm.notify(2, n);
    }

    /*输入设备WiFi密码*/
    private  void createAlertDialog(Context context, View view, String title) {
        // The OK button sends the same message 3 as bindingEquipment but does not set the SSID or
        // device type, so the values from the last bindingEquipment call are used.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        if (view != null) {
            alertDialog.setView(view);
        }
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int whichButton) {
                String wificode = etWifiPwd.getText().toString();
                Message message=new Message();
                message.what=3;
                message.obj=wificode;
                mHandler.sendMessage(message);
                dialog.dismiss();
                }
            }).setNegativeButton("取消", null).show();
    }

}
