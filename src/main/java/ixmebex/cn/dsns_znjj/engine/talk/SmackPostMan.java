/*
 * Singleton that routes incoming XMPP messages to the app's talk screen and to its notification
 * handler, and queues them while no handler is attached. onMessage handles delivery receipts
 * separately from JSON bodies and asks SmackHelper to acknowledge each body that carries a
 * pkgSeqId. It then dispatches on the pkgType prefix. Session packages are parsed, recorded in
 * AllInformation's history and sent to the talk Handler. Push packages go to the notification
 * Handler, and [VOICESTREAM], [HOMEAPPLIANCE] and [MEDIA] packages go to both SmartBoxEngine and
 * the notification Handler. Attaching a Handler through setTalkHanlder or setNotificationHandler
 * flushes the matching queue in arrival order, under the same instance lock that guards queueing.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.callator.smart360.assistant.model.smartboxengine.SmartBoxEngine;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.fragment.VoiceFragment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class SmackPostMan {
    private static SmackPostMan self;
    /**
     * What-code for messages sent to the notification Handler; messages sent to the talk Handler
     * use VoiceFragment's codes instead.
     */
    public final static int MESSAGE_ON_XMPP_MSG = 11111;
    public final static int MESSAGE_ON_XMPP_DEBUG = 22222;

    private Handler mTalkHandler;
    private Handler mNotificatonHandler;

    /**
     * Talk messages built while no talk Handler was attached; drained by setTalkHanlder and
     * counted by getTalkOfflineMsgNum.
     */
    private ArrayList<Message> mTalkOfflineMsg = new ArrayList<Message>();
    /**
     * Push messages built while no notification Handler was attached; drained and cleared by
     * setNotificationHandler.
     */
    private ArrayList<Message> mNotificationOfflineMsg = new ArrayList<Message>();

    private static final String TAG = "__POST_MAN__";

    private SmackPostMan() {
    }

    /**
     * @return the only instance of PostMan
     */
    public static synchronized SmackPostMan getInstance() {
        // Lazy creation; the method is synchronized, so concurrent first calls still create one
        // instance.
        if (self == null) {
            self = new SmackPostMan();
        }
        return self;
    }

    /**
     * 收到xmpp消息时调用
     *
     * @param message
     */
    public void onMessage(org.jivesoftware.smack.packet.Message message) {
        // Receipts carry no body to dispatch, so they go down their own path and are never
        // acknowledged in turn.
        if (message.hasExtension("received", "urn:xmpp:receipts")) {
            handleReceipt(message);
        } else {
            String msgContent = message.getBody();

            // A null or empty body is ignored entirely: no receipt is sent and nothing is
            // dispatched.
            if (msgContent != null && !msgContent.equals("")) {

                if (Smart360Application.getInstance().isXMPPDebugMode) {
                    SmackDebugManager.getInstance().onMessage(msgContent);
                }


                // One Message serves whichever notification branch runs below; an Android Message
                // can be sent only once, so only one branch sends it.
                Message msg = new Message();
                msg.what = MESSAGE_ON_XMPP_MSG;
                msg.obj = msgContent;


                // Both default to empty. getString throws on a missing key, so for a body like
                // {"pkgType":"[SESSION]TxtRes"} type is set but id stays empty: no receipt is
                // sent, yet the body is still handled as talk.
                String type = "";
                String id = "";

                try {
                    JSONObject jobj = new JSONObject(msgContent);
                    type = jobj.getString("pkgType");
                    id = jobj.getString("pkgSeqId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Acknowledges the package to the sender by queueing a TASK_SEND_RECEIPT task on
                // SmackHelper, keyed by pkgSeqId.
                if (!(id.equals("")) && id != null) {
                    // 发送回执
                    SmackTask task = new SmackTask(
                            SmackTask.TASK_TYPE.TASK_SEND_RECEIPT);
                    task.setId(id);
                    SmackHelper.getHelper().addNewTask(task);
                }

                // This is a prefix match; for example, "[SESSION]TxtRes" goes to handleTalkMsg,
                // which then matches the full type.
                if (type.startsWith("[SESSION]")) {
                    handleTalkMsg(msgContent);
                } else if (type.startsWith("[VOICESTREAM]") || type.startsWith("[HOMEAPPLIANCE]") || type.startsWith("[MEDIA]")) {
                    // Without the assistant component, these packages are dropped after their
                    // receipt is sent.
                    if (Smart360Application.getInstance().isContainAssistant) {

                        SmartBoxEngine.XMPP_OnReceive(msgContent);
                        // The handler is read into a local once, so a concurrent
                        // clearNotificationHandler cannot null it between the check and the send;
                        // unlike push messages, these are not queued when no handler is attached.
                        Handler notificationHandler = mNotificatonHandler;
                        if (notificationHandler != null) {
                            notificationHandler.sendMessage(msg);
                        }
                    }
                } else if (type.startsWith("[PushMessage]")) {
                    // Shares the lock with setNotificationHandler, so each message is either sent
                    // to the new handler or queued before that method flushes the queue.
                    synchronized (this) {
                        if (mNotificatonHandler != null) {
                            mNotificatonHandler.sendMessage(msg);
                        } else {
                            storeNotificationOfflineMsg(msg);
                        }
                    }
                }
            }
        }
    }

    private void handleReceipt(org.jivesoftware.smack.packet.Message message) {
        // The extension is serialized back to XML and parsed with DOM to read the id attribute of
        // its root element; for example, <received xmlns='urn:xmpp:receipts' id='abc'/> yields
        // "abc".
        if (message.hasExtension("received", "urn:xmpp:receipts")) {
            ExtensionElement element = message
                    .getExtension("received",
                            "urn:xmpp:receipts");

            CharSequence xml = element.toXML();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder;

            try {
                try {
                    // Makes the parser reject any document that carries a DOCTYPE; a parser
                    // without this feature throws here, and that exception is swallowed so parsing
                    // still goes ahead.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    // parser does not support this feature
                }
                builder = factory.newDocumentBuilder();
                // Turns the CharSequence into a String and encodes it with the platform default
                // charset.
                InputStream is = new ByteArrayInputStream(("" + xml).getBytes());
                Document document = builder.parse(is);

                // getAttribute returns an empty string when the attribute is absent.
                String id = document.getDocumentElement().getAttribute("id");

                // Marks the stored message with status 11, the same update that onReceipt makes.
                AllInformation.getInstance().updateMessageStatus(id, 11, "");

                if (id != null && !id.equals("")) {
                    Message dataMsg = new Message();
                    dataMsg.what = VoiceFragment.MESSAGE_ON_XMPP_MSG_RECEIPT;
                    dataMsg.obj = id;

                    // Receipts are not queued; with no talk Handler attached only the stored
                    // status changes.
                    if (mTalkHandler != null) {
                        mTalkHandler.sendMessage(dataMsg);
                    }
                }
            } catch (Exception e) {
                // Any parse failure is logged and the receipt is ignored.
                e.printStackTrace();
            }


        }
    }

    /**
     * Applies a receipt whose id is already known, with the same status update and talk-screen
     * message as handleReceipt but without the empty-id check.
     */
    public void onReceipt(String id) {
        AllInformation.getInstance().updateMessageStatus(id, 11, "");

        Message dataMsg = new Message();
        dataMsg.what = VoiceFragment.MESSAGE_ON_XMPP_MSG_RECEIPT;
        dataMsg.obj = id;

        if (mTalkHandler != null) {
            mTalkHandler.sendMessage(dataMsg);
        }

    }

    /**
     * 处理talk消息
     *
     * @param msgContent
     */
    private void handleTalkMsg(String msgContent) {
        // The package is stamped with the local receive time and reserialized with Gson, so from
        // here on msgContent is the package's JSON including that time, not the raw body; only the
        // form and order branches use it.
        AbsXMPPPackage pkg = new JsonAnalysiser().Analysis(msgContent);
        pkg.setReceiveTime(System.currentTimeMillis());

        Gson gson = new Gson();
        msgContent = gson.toJson(pkg);
        Message msg = new Message();

        // Each branch records the package in history, picks a VoiceFragment code and payload, and
        // notifies only when the app is not in the foreground; for example, "[SESSION]ImgRes"
        // records history with 1, sends MESSAGE_ON_XMPP_MSG_IMAGE with the content, and notifies
        // with fixed text instead of the content.
        if (pkg.getPkgType().equals("[SESSION]TxtRes")) {
            // The cast depends on JsonAnalysiser returning NormalXMPPPackage for this type; any
            // other class throws ClassCastException out of onMessage.
            NormalXMPPPackage nPkg = (NormalXMPPPackage) pkg;
            AllInformation.getInstance().onHistory(
                    new HistoryPkg(nPkg.getReceiveTime(),
                            0,
                            1, nPkg.getContent(), 13, nPkg.getPkgSeqId()));
            msg.what = VoiceFragment.MESSAGE_ON_XMPP_MSG_TEXT;
            msg.obj = nPkg.getContent();
            // The notification is shown only when the app is not in the foreground.
            if (!isAppRunningForeground()) {
                TalkNotificater noti = new TalkNotificater();

                noti.sendNotification(
                        TalkNotificater.NotificationType.NOTIFICATION_TYPE_TEXT_MSG,
                        "小智给您发送了新的消息", nPkg.getContent());
            }
        } else if (pkg.getPkgType().equals("[SESSION]UrlRes")) {
            NormalXMPPPackage nPkg = (NormalXMPPPackage) pkg;
            AllInformation.getInstance().onHistory(
                    new HistoryPkg(nPkg.getReceiveTime(),
                            6,
                            1, nPkg.getContent(), 13, nPkg.getPkgSeqId()));
            msg.what = VoiceFragment.MESSAGE_ON_XMPP_MSG_URL;
            msg.obj = nPkg.getContent();

            if (!isAppRunningForeground()) {
                TalkNotificater noti = new TalkNotificater();
                noti.sendNotification(
                        TalkNotificater.NotificationType.NOTIFICATION_TYPE_TEXT_MSG,
                        "小智给您发送了新的消息", nPkg.getContent());
            }
        } else if (pkg.getPkgType().equals("[SESSION]ImgRes")) {
            NormalXMPPPackage nPkg = (NormalXMPPPackage) pkg;
            AllInformation.getInstance().onHistory(
                    new HistoryPkg(nPkg.getReceiveTime(),
                            1,
                            1, nPkg.getContent(), 13, nPkg.getPkgSeqId()));
            msg.what = VoiceFragment.MESSAGE_ON_XMPP_MSG_IMAGE;
            msg.obj = nPkg.getContent();

            if (!isAppRunningForeground()) {
                TalkNotificater noti = new TalkNotificater();
                noti.sendNotification(
                        TalkNotificater.NotificationType.NOTIFICATION_TYPE_TEXT_MSG,
                        "小智给您发送了新的图片", "点击查看");
            }
        } else if (pkg.getPkgType().equals("[SESSION]TxtImgRes")) {
            NormalXMPPPackage nPkg = (NormalXMPPPackage) pkg;
            AllInformation.getInstance().onHistory(
                    new HistoryPkg(nPkg.getReceiveTime(),
                            3,
                            1, nPkg.getContent(), 13, nPkg.getPkgSeqId()));
            msg.what = VoiceFragment.MESSAGE_ON_XMPP_MSG_MIX;
            msg.obj = nPkg.getContent();

            if (!isAppRunningForeground()) {
                TalkNotificater noti = new TalkNotificater();
                noti.sendNotification(
                        TalkNotificater.NotificationType.NOTIFICATION_TYPE_TEXT_MSG,
                        "小智给您发送了新的消息", "点击查看");
            }
        } else if (pkg.getPkgType().equals("[SESSION]NormalFormRes")) {
            // Form history stores the whole reserialized package rather than a content field, and
            // passes 0 where the text types pass 13.
            FormXMPPPackage fPkg = (FormXMPPPackage) pkg;
            AllInformation.getInstance().onHistory(
                    new HistoryPkg(fPkg.getReceiveTime(),
                            4,
                            1, msgContent,
                            0, pkg.getPkgSeqId()));
            msg.what = VoiceFragment.MESSAGE_ON_XMPP_MSG_FORM;
            msg.obj = msgContent;

            if (!isAppRunningForeground()) {
                TalkNotificater noti = new TalkNotificater();
                noti.sendNotification(
                        TalkNotificater.NotificationType.NOTIFICATION_TYPE_TEXT_MSG,
                        "小智给您发送了新的表单", "点击查看");
            }
        } else if (pkg.getPkgType().equals("[SESSION]OrderFormRes")) {
            PaymentFormXMPPPackage pPkg = (PaymentFormXMPPPackage) pkg;
            AllInformation.getInstance().onHistory(
                    new HistoryPkg(pPkg.getReceiveTime(),
                            5,
                            1, msgContent,
                            0, pkg.getPkgSeqId()));
            msg.what = VoiceFragment.MESSAGE_ON_XMPP_MSG_ORDERFORM;
            msg.obj = msgContent;

            if (!isAppRunningForeground()) {
                TalkNotificater noti = new TalkNotificater();
                noti.sendNotification(
                        TalkNotificater.NotificationType.NOTIFICATION_TYPE_TEXT_MSG,
                        "小智给您发送了新的订单", "点击查看");
            }
        } else if (pkg.getPkgType().equals("[SESSION]Smallblock")) {
            // Only the block's data string is recorded and sent to the talk screen.
            BlockXMPPPackage bPkg = (BlockXMPPPackage) pkg;
            AllInformation.getInstance().onHistory(
                    new HistoryPkg(bPkg.getReceiveTime(), 7,
                            1,
                            bPkg.getContent().getData(), 13, pkg.getPkgSeqId()));
            msg.what = VoiceFragment.MESSAGE_ON_XMPP_BLOCK_POSITION;
            msg.obj = bPkg.getContent().getData();

            if (!isAppRunningForeground()) {
                TalkNotificater noti = new TalkNotificater();
                noti.sendNotification(
                        TalkNotificater.NotificationType.NOTIFICATION_TYPE_TEXT_MSG,
                        "小智给您发送了新的消息", "点击查看");
            }
        }

        // A session type that matches no branch still arrives here with what 0 and a null obj, and
        // is delivered or queued like any other.
        sendTalkMessage(msg);
    }

    /**
     * Synchronized with setTalkHanlder so a flush never misses a message queued here; after each
     * enqueue the home-screen callback gets the new queue size, for example 3 after the third
     * undelivered message.
     */
    private synchronized void sendTalkMessage(Message msg) {
        if (mTalkHandler != null) {
            mTalkHandler.sendMessage(msg);
        } else {
            storeTalkOfflineMsg(msg);

            if (mHomeFragmentCallBack != null) {
                mHomeFragmentCallBack
                        .onTalkOfflineMsgChange(getTalkOfflineMsgNum());
            }
        }
    }

    /**
     * Injects a local text message as if the server had sent it; history gets a random UUID as its
     * sequence id because there is no pkgSeqId, and no receipt is sent.
     */
    public void onFakeTalkMessage(String talkMsg) {
        if (!TextUtils.isEmpty(talkMsg)) {
            AllInformation.getInstance().onHistory(
                    new HistoryPkg(System.currentTimeMillis(),
                            0,
                            1, talkMsg, 13, UUID.randomUUID().toString()));

            Message msg = new Message();
            msg.what = VoiceFragment.MESSAGE_ON_XMPP_MSG_TEXT;
            msg.obj = talkMsg;

            if (!isAppRunningForeground()) {
                TalkNotificater noti = new TalkNotificater();
                noti.sendNotification(
                        TalkNotificater.NotificationType.NOTIFICATION_TYPE_TEXT_MSG,
                        "小智给您发送了新的消息", talkMsg);
            }

            sendTalkMessage(msg);
        }
    }

    /**
     * Send failures are not queued; with no talk Handler attached the notice is dropped.
     */
    public void onMessageSendFailed(String id) {
        if (id != null && !id.equals("")) {
            Message msg = new Message();
            msg.what = VoiceFragment.MESSAGE_ON_MSG_SEND_FAILED;
            msg.obj = id;

            if (mTalkHandler != null) {
                mTalkHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 判断程序是否在前台
     *
     * @return
     */
    private boolean isAppRunningForeground() {
        ActivityManager activityManager = (ActivityManager) Smart360Application.instance.getSystemService(Context.ACTIVITY_SERVICE);
        // The result is true only when the top running task belongs to this app's package and this
        // app's own process is in the foreground. Current platforms list only the app's own tasks,
        // so the task alone does not tell that the app is in the background.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        // An empty task list counts as background.
        if (tasks.isEmpty()) {
            return false;
        }
        ComponentName cn = tasks.get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(Smart360Application.instance.getPackageName())) {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == android.os.Process.myPid()
                            && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stores the handler first, then delivers queued messages in arrival order, removing each one
     * after it is sent; with a null handler the queue is left for a later call.
     */
    public synchronized void setTalkHanlder(Handler handler) {
        mTalkHandler = handler;

        // 把本地储存的消息发回Fragment
        if (mTalkOfflineMsg.size() > 0) {
            Iterator<Message> iterator = mTalkOfflineMsg.iterator();

            while (iterator.hasNext()) {
                Message msg = iterator.next();
                if (handler != null) {
                    handler.sendMessage(msg);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * After this call, talk messages are queued until a new handler is set.
     */
    public void clearTalkHandler() {
        mTalkHandler = null;
    }

    /**
     * Flushes queued push messages to the new handler in arrival order, then empties the queue.
     */
    public synchronized void setNotificationHandler(Handler handler) {
        mNotificatonHandler = handler;

        // 把本地储存的消息发给Handler
        if (mNotificationOfflineMsg.size() > 0) {
            for (Message msg : mNotificationOfflineMsg) {
                handler.sendMessage(msg);
            }
            mNotificationOfflineMsg.clear();
        }
    }

    public void clearNotificationHandler() {
        mNotificatonHandler = null;
    }

    public int getTalkOfflineMsgNum() {
        return mTalkOfflineMsg.size();
    }

    /**
     * Set by the home screen to learn the talk queue size; it is notified only when a message is
     * queued, not when setTalkHanlder drains the queue.
     */
    private OfflineMessageCallBack mHomeFragmentCallBack;

    public void setHomeFragmentCallBack(OfflineMessageCallBack callBack) {
        this.mHomeFragmentCallBack = callBack;
    }

    public void clearHomeFragmentCallBack() {
        this.mHomeFragmentCallBack = null;
    }

    // 储存Talk离线消息
    private void storeTalkOfflineMsg(Message msg) {
        mTalkOfflineMsg.add(msg);
    }

    // 储存Notification离线消息
    private void storeNotificationOfflineMsg(Message msg) {
        mNotificationOfflineMsg.add(msg);
    }

    public interface OfflineMessageCallBack {
        public void onTalkOfflineMsgChange(int count);
    }
}
