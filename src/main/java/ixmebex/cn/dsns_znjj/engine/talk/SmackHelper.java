/*
 * Keeps one XMPP link through Smack's TCP connection on a background worker thread, which drains a
 * queue of SmackTask jobs: login, logout, send a chat message, send a delivery receipt, and shut
 * down. Callers get the shared instance from getHelper and queue work with addNewTask. run() polls
 * that queue every 100 ms and calls reconnect() while reconnect attempts remain. mLinkLock keeps
 * the worker thread and the listener's reconnect thread from building, replacing or ending
 * mConnection at the same time. Incoming chats pass through chatCreated and processMessage to
 * SmackPostMan, and link status changes are broadcast through the attached Smart360Service.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import ixmebex.cn.dsns_znjj.constants.Hosts;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.engine.UserEntity;

import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;

/**
 * Implements Runnable so the constructor can start a worker thread on this same object, and the
 * chat listener interfaces let that object receive incoming chats and their messages.
 */
public class SmackHelper implements Runnable, ChatManagerListener, ChatMessageListener {
    public final static String TAG = "__SESSION__SMACK__HELPER__";
    /**
     * Written only in onConnectionStatusChange, and only once a service context is set, so it
     * reads false until a service is attached and a status event fires.
     */
    private boolean isConnectionWorking;

    /**
     * Field initializers run before this body, so mRunning is already true and the queue exists
     * when the thread starts.
     */
    protected SmackHelper() {
        mTasks = new LinkedBlockingQueue<>();
        mTaskThread = new Thread(this);
        mTaskThread.start();
        mPostMan = SmackPostMan.getInstance();
    }
/**返回当前与此用户聊天的服务包名*/
    public String currentTalkServer() {
        // Gives the last sender recorded by processMessage, or the default address restored by
        // logout and exit.
        return mTalkServer;
    }

    private Smart360Service serviceContext;

    /**
     * Until this is called, status changes are neither broadcast nor recorded in
     * isConnectionWorking.
     */
    public void setContext(Smart360Service context) {
        serviceContext = context;
    }

    public boolean isConnectionWoring() {
        return isConnectionWorking;
    }

    private void onConnectionStatusChange(boolean workingNow) {
        if (serviceContext != null) {

            // The action string is also the key of the boolean extra, so receivers read the flag
            // under that same name.
            Intent feasyomIntent = new Intent("BROADCAST_ACTION_XMPP_CONNECTION_STATUS_CHANGE");

            if (workingNow) {
                isConnectionWorking = true;
                feasyomIntent.putExtra("BROADCAST_ACTION_XMPP_CONNECTION_STATUS_CHANGE", true);
            } else {
                isConnectionWorking = false;
                feasyomIntent.putExtra("BROADCAST_ACTION_XMPP_CONNECTION_STATUS_CHANGE", false);
            }
            serviceContext.sendBroadcast(feasyomIntent);
        }
    }

    /**
     * mRetryTime is the number of reconnect attempts left: each failed login or reconnect takes
     * one, a success resets it to 5, and run() calls reconnect only while it is above 0.
     */
    public void setRetryTime(int seconds) {
        mRetryTime = seconds;
    }

    /**
     * Synchronized on the class because each construction starts its own worker thread, and two
     * racing first calls would otherwise start two.
     */
    public static synchronized SmackHelper getHelper() {
        if (null == theHelper)
            theHelper = new SmackHelper();

        return theHelper;
    }

    /**
     * Stores the names on the shared instance only; getConnection builds the link from
     * UserEntity's credentials, not from these fields.
     */
    public static synchronized SmackHelper getHelper(String userName, String passWord) {
        getHelper();
        theHelper.setUserName(userName);
        theHelper.setPassWord(passWord);

        return theHelper;
    }

    public synchronized void setUserName(String userName) {
        mUserName = userName;
    }

    public synchronized String getUserName() {
        return mUserName;
    }

    public synchronized void setPassWord(String passWord) {
        mPassWord = passWord;
    }

    public synchronized String getPassWord() {
        return mPassWord;
    }
/**向队列中添加任务*/
    public synchronized void addNewTask(SmackTask task) {
        // The queue is a LinkedBlockingQueue, so other threads may add while the worker polls.
        // Queuing a send task restores 5 reconnect attempts, which revives reconnection after the
        // attempts have run out.
        mTasks.add(task);
        if (task.getType() == SmackTask.TASK_TYPE.TASK_SEND) {
            setRetryTime(5);
        }
    }

    /**
     * Returns false without network work when the app user is not logged in. Otherwise it reuses
     * any existing connection and performs only the missing steps, connect and then authenticate.
     * Each kind of failure takes one reconnect attempt.
     */
    private boolean login() {
        boolean logined = false;
        synchronized (mLinkLock) {
            if (!UserEntity.getInstance().isLogin()) {
                logined = false;
            } else {
                if (null == mConnection) {
                    // Made before the try block, so mConnection is set even when connecting fails,
                    // and reconnect() later has a link to replace.
                    mConnection = getConnection();
                }

                try {
                    if (!mConnection.isConnected()) {
                        mConnection.connect();
                    }

                    if (!mConnection.isAuthenticated()) {
                        mConnection.login();
                    }

                    ChatManager chatManager = ChatManager
                            .getInstanceFor(mConnection);
                    // Registers this object on the ChatManager of the current connection after
                    // every successful login, so incoming chats reach chatCreated.
                    setRecvMsgListener(chatManager);

                    logined = true;
                    mRetryTime = 5;
                } catch (SmackException e) {
                    e.printStackTrace();
                    mRetryTime--;
                } catch (IOException e) {
                    e.printStackTrace();
                    mRetryTime--;
                } catch (XMPPException e) {
                    e.printStackTrace();
                    mRetryTime--;
                }catch (Exception e){
                    mRetryTime--;
                    e.printStackTrace();
                }
            }
        }

        return logined;
    }

    private XMPPTCPConnection getConnection() {
        // Prefers the original password and falls back to the stored one when that is null. The
        // phone number serves as the XMPP user name.
        String password = UserEntity.getInstance().getOriginalPassword();
        if (null == password)
            password = UserEntity.getInstance().getPassword();

        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration
                .builder()
                .setUsernameAndPassword(UserEntity.getInstance().getUserPhone(), password)
                .setServiceName(mServerName)
                .setHost(mHost)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setPort(mPort)
                .setSendPresence(true)
                .build();

        XMPPTCPConnection connection = new XMPPTCPConnection(config);
        connection.setPacketReplyTimeout(1000 * 30); // 一次聊天等待超时的毫秒数

        // The listener captures the connection it was built for, which lets later events be
        // checked against whichever link is current.
        connection.addConnectionListener(new ConnectionListener() {

            @Override
            public void reconnectionSuccessful() {
            }

            @Override
            public void reconnectionFailed(Exception e) {
            }

            @Override
            public void reconnectingIn(int seconds) {
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                if (connection != mConnection) {
                    return; // a link already replaced by a newer one: its end is not the current link's
                }
                if (e.getMessage() != null && e.getMessage().startsWith("conflict")) {
                }
                // Only errors on the current link reach this point, so a replaced link never
                // reports itself as down.
                onConnectionStatusChange(false);
                // Smack calls this holding the link's monitor, which reconnect() needs to end the link: it runs on a thread of its own
                new Thread(() -> reconnect()).start();
            }

            @Override
            public void connectionClosed() {
                // An orderly close, such as the disconnects in logout, exit or reconnect, only
                // reports the status and starts no reconnect.
                onConnectionStatusChange(false);
            }

            @Override
            public void connected(XMPPConnection arg0) {
            }

            @Override
            public void authenticated(XMPPConnection arg0, boolean arg1) {
                // Only a completed authentication marks the link as working. A bare TCP connect
                // does not.
                onConnectionStatusChange(true);
            }
        });
        return connection;
    }

    /**
     * Never makes the first link, which is login's job, so it returns false when the user is
     * logged out or mConnection is still null. A link that is connected and authenticated is kept
     * as is and counts as success.
     */
    private boolean reconnect() {
        boolean reconnected = false;

        synchronized (mLinkLock) {
            if (UserEntity.getInstance().isLogin() && (null != mConnection)) {
                if (mConnection.isConnected() && mConnection.isAuthenticated()) {
                    reconnected = true;
                } else {
                    reconnected = false;
                    mConnection.disconnect();
                    // The new connection is assigned before it connects, so the old link's close
                    // events fail the connection != mConnection check and are ignored.
                    mConnection = getConnection();

                    try {
                        // Connect and login run as one chain, and a failure at either step takes
                        // one attempt and returns false.
                        mConnection.connect().login();
                        ChatManager chatManager = ChatManager.getInstanceFor(mConnection);
                        setRecvMsgListener(chatManager);
                        reconnected = true;
                        mRetryTime = 5;
                    } catch (SmackException e) {
                        mRetryTime--;
                        e.printStackTrace();
                    } catch (IOException e) {
                        mRetryTime--;
                        e.printStackTrace();
                    } catch (XMPPException e) {
                        mRetryTime--;
                        e.printStackTrace();
                    } catch (Exception e) {
                        mRetryTime--;
                        e.printStackTrace();
                    }
                }
            }
        }

        return reconnected;
    }

    private void setRecvMsgListener(ChatManager chatManager) {
        // Adds this object as a chat listener, so chats started by peers get processMessage
        // attached in chatCreated.
        chatManager.addChatListener(SmackHelper.this);
    }

    /**
     * Clears mLoggedIn so the next TASK_LOGIN tries again, and sets the retry count to 0 until
     * login succeeds or a send is queued.
     */
    private void logout() {
        synchronized (mLinkLock) {
            if (mConnection != null) {
                mConnection.disconnect();
            }

            mRetryTime = 0;
            mConnection = null;
            mChat = null;
            mLoggedIn = false;
            mTalkServer = "talkservice@cluster.openfire/Smack";
        }
    }

    /**
     * Like logout, but it also stops the worker: mRunning false ends the while loop, and the
     * interrupt ends any sleep in progress.
     */
    private void exit() {
        synchronized (mLinkLock) {
            if (mConnection != null) {
                mConnection.disconnect();
            }
            mConnection = null;
            mChat = null;
            mRunning = false;
            mTaskThread.interrupt();
            mLoggedIn = false;
            mTalkServer = "talkservice@cluster.openfire/Smack";
        }
    }

    /**
     * The caller's id becomes the stanza id, so a delivery receipt can be matched to it later. The
     * message goes to the last recorded peer. Returns false when there is no connection or
     * sendStanza throws, and it sends without taking mLinkLock.
     */
    private boolean send(String content, String Id) {

        boolean sended = false;

        if (null == mConnection) {
            sended = false;
        } else {
            Message message = new Message();
            message.setStanzaId(Id);
            message.setFrom(mConnection.getUser());
            message.setTo(mTalkServer);
            message.setBody(content);
            message.setType(Message.Type.chat);
            try {
                mConnection.sendStanza(message);
                sended = true;
            } catch (Exception e) {
                e.printStackTrace();
                sended = false;
            }
        }

        return sended;
    }

    /**
     * Acknowledges a received message: the stanza and its DeliveryReceipt extension both carry
     * that message's id, and the body is empty.
     */
    private boolean sendReceipt(String id) {
        boolean sended = false;
        if (null == mConnection) {
            sended = false;
        } else {
            Message message = new Message();
            message.setStanzaId(id);
            message.setFrom(mConnection.getUser());
            message.setTo(mTalkServer);
            message.setType(Message.Type.chat);
            message.setBody("");
            message.addExtension(new DeliveryReceipt(id));
            try {
                mConnection.sendStanza(message);
                sended = true;
            } catch (Exception e) {
                e.printStackTrace();
                sended = false;
            }
        }

        return sended;
    }

    @Override
    public void run() {
        while (mRunning) {
            // While the app user is logged out, the link is dropped and the loop polls every 100
            // ms without touching the queue.
            if (!UserEntity.getInstance().isLogin()) {
                if (mConnection != null)
                    logout();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            // Link recovery starts only after a login attempt, because mLoggedIn records that an
            // attempt was made.
            if (mLoggedIn) {
                if (UserEntity.getInstance().isLogin() && (null != mConnection)) {
                    if (!mConnection.isConnected() || !mConnection.isAuthenticated()) {
                        // 重试次数用尽时不再重连，直接进入任务处理部分
                        if (mRetryTime > 0) {
                            boolean reconnected = reconnect();
                            // Loops back at once with no sleep. Starting from 5, that means five
                            // back-to-back reconnect tries before tasks are served again.
                            if (!reconnected) {
                                // 未能重连
                                continue;
                            } else {
                                // 重连成功，进入发送数据部分
                            }
                        }
                    } else {
                        // 连接未断掉，进入发送数据部分
                    }
                }
            }

            if (mTasks.isEmpty()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                continue;
            }

            SmackTask task = mTasks.poll();

            if (null != task) {
                SmackTask.TASK_TYPE type = task.getType();

                if (type == SmackTask.TASK_TYPE.TASK_NONE) {
                    continue;
                } else {
                    if (type == SmackTask.TASK_TYPE.TASK_LOGIN) {
                        // Login is attempted once only. mLoggedIn is set even after a failure, and
                        // from then on recovery goes through reconnect(), which replaces the link
                        // that login left behind.
                        if (false == mLoggedIn)// 只进行一次登录做的判断
                        {
                            boolean result = login();
                            if (result) {
                                // 登陆成功
                                mLoggedIn = true;
                                continue;
                            } else {
                                // 登陆失败,失败后不再尝试登陆
                                mLoggedIn = true;
                                continue;
                            }
                        } else {
                            // 已经尝试过登陆
                            continue;
                        }
                    } else if (type == SmackTask.TASK_TYPE.TASK_LOGOUT) {

                        logout();

                        continue;
                    } else if (type == SmackTask.TASK_TYPE.TASK_SEND) {
                        // On failure the task is put back at the tail of the queue while
                        // getRetryTime() is still above 0 after onTaskFailed(). Putting it back
                        // through addNewTask also resets the link's reconnect attempts to 5.
                        boolean result = send(task.getContent(), task.getId());
                        if (result) {
                            // 成功
                            continue;
                        } else {
                            task.onTaskFailed();
                            if (task.getRetryTime() > 0) {
                                addNewTask(task);
                                continue;
                            } else {
                                // When the task's retries are used up, the stored message status
                                // is updated and the post man is told the send failed.
                                AllInformation.getInstance().updateMessageStatus(task.getId(), 14, null);
                                mPostMan.onMessageSendFailed(task.getId());
                                continue;
                            }
                        }
                    } else if (type == SmackTask.TASK_TYPE.TASK_SEND_RECEIPT) {
                        String id = task.getId();
                        boolean result = sendReceipt(id);
                        if (result) {
                            // 成功
                            continue;
                        } else {
                            task.onTaskFailed();
                            // Receipts are retried the same way but are dropped without notice
                            // once their retries are spent.
                            if (task.getRetryTime() > 0) {
                                addNewTask(task);
                                continue;
                            } else {
                                continue;
                            }
                        }
                    } else if (type == SmackTask.TASK_TYPE.TASK_CLEAN) {
                        // Ends the link and the worker loop. After this, tasks are no longer
                        // processed.
                        exit();
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Created lazily by getHelper.
     */
    private static SmackHelper theHelper = null;
    private final String mHost = Hosts.host("xmpp.chat.example");
    private final int mPort = 8222;
    private final String mServerName = "cluster.openfire";
    private String mUserName = "";
    private String mPassWord = "";
    private Queue<SmackTask> mTasks = null;
    private AbstractXMPPConnection mConnection = null;
    /**
     * Held by login, reconnect, logout and exit. send and sendReceipt read mConnection without it.
     */
    private final Object mLinkLock = new Object(); // one thread at a time makes, replaces or ends mConnection
    private Thread mTaskThread = null;
    /**
     * Read by the worker loop and cleared only by exit.
     */
    private boolean mRunning = true;
    /**
     * Means a login attempt has happened, not that it succeeded.
     */
    private boolean mLoggedIn = false;
    private SmackPostMan mPostMan = null;
    private Chat mChat = null;
    /**
     * Starts at 5, takes one per failed login or reconnect, and is restored by a success or by
     * queuing a send.
     */
    private int mRetryTime = 5;
    /**
     * Recipient of outgoing messages and receipts, replaced by processMessage with the latest
     * qualifying sender.
     */
    private String mTalkServer = "talkservice@cluster.openfire/Smack";

    @Override
    public void processMessage(Chat chat, Message message) {
        // 记录最近的会话对端，管理员和机器人发来的消息除外
        String from = message.getFrom();
        // A sender whose address contains "admin" or "robot" anywhere does not become the reply
        // target, yet every message is still passed to the post man.
        if (!(from.contains("admin") || from.contains("robot")))
            mTalkServer = from;
        mPostMan.onMessage(message);
    }

    @Override
    public void chatCreated(Chat chat, boolean createdLocally) {
        // Only chats started by the peer get this listener. Chats created locally receive none.
        if (!createdLocally)
            chat.addMessageListener(this);
    }

    private String getImei() {
        // Reads the device ID through the application instance's TelephonyManager.
        TelephonyManager telephonyManager = (TelephonyManager) Smart360Application.instance.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }
}
