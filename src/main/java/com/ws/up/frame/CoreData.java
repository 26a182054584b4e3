/*
 * Holds the process-wide singleton that owns the app's managers for connections, tasks, ids,
 * timers, groups, storage and config, and saves or restores them all through one map under fixed
 * keys. Static parts pick the UI language from the default locale at class load. They also keep an
 * append-only error log whose stream opens lazily under a shared lock; writeReport and
 * reportThrowable write to it, and uploadReport removes it after a successful HTTP POST. setPage
 * runs one start-up action per page index, so the page tasks in this package (opening the
 * database, starting tasks, starting services) run as the caller steps through pages.
 * getReportStream returns null and nothing is logged until the static app field is set, because
 * the log directory comes from it.
 */
package com.ws.up.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ws.up.base.comm.GeneralConnManager;
import com.ws.up.base.packet.PacketHandler;
import com.ws.up.base.services.TaskManager;
import com.ws.up.config.DBManager;
import com.ws.up.config.SysConfig;
import com.ws.up.frame.devices.IdManager;
import com.ws.up.frame.devices.UserPhone;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.frame.devices.slaves.TimerManager;
import com.ws.up.frame.group.Group;
import com.ws.up.frame.group.GroupManager;
import com.ws.up.ui.config.UIConfig;
import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;
import com.ws.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 核心数据与核心方法加载
 * 初始化
 *
 */
public class CoreData implements ISaveRestore {

    private final static String TAG = CoreData.class.getSimpleName();
    public static Application app = null;
    public static Activity activity = null;
    /**
     * Static, so it is created at class load and shared by every CoreData; saveTo and restoreFrom
     * still store it under "timerCon".
     */
    public static TimerController timerController = new TimerController();

    /**
     * Indexed by languageIndex, with 0 for "EN" and 1 for "CHS"; its length bounds setLanguage.
     */
    private static final String[] languages = { "EN", "CHS" };

    /**
     * 当前系统使用的语言： 0: 英语 1：中文 默认为英语
     */
    private static int languageIndex = 0;

    static {
        // Every Chinese locale constant checked reports the language code "zh", so any Chinese
        // locale, simplified or traditional, selects index 1, and every other language falls back
        // to 0. The block must stay below the languages and languageIndex declarations, because
        // static initializers run in textual order and a later "languageIndex = 0" would undo the
        // choice.
        String lang = Locale.getDefault().getLanguage();
        // - 目前只剩下两套语言
        if (lang.equals(Locale.CHINESE.getLanguage())
                || lang.equals(Locale.CHINA.getLanguage())
                || lang.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())
                || lang.equals(Locale.TRADITIONAL_CHINESE.getLanguage())
                || lang.equals(Locale.TAIWAN.getLanguage()))
        {
            setLanguage(1);
        } else {
            setLanguage(0);
        }
    }

    public final GeneralConnManager connManager = new GeneralConnManager();
    /**
     * Same object as connManager, exposed only through its PacketHandler type.
     */
    public final PacketHandler connBase = connManager;
    /**
     * Receives this CoreData while it is still being built, so the fields declared below it (conf
     * through thisPhone) are still null while the TaskManager constructor runs.
     */
    public final TaskManager taskManager = new TaskManager(this);
    public final SysConfig conf = new SysConfig();
    public final UIConfig uiConfig = new UIConfig();
    public final IdManager idManager = new IdManager();
    public final TimerManager timerManager = new TimerManager();
    /**
     * A shared singleton, so every CoreData refers to the same group manager.
     */
    public final GroupManager groupManager = GroupManager.getInstance();
    public final DBManager dbManager = new DBManager();
    /**
     * The id comes from newUniId(0): the current time in milliseconds with the top byte cleared
     * and the last byte random.
     */
    public final UserPhone thisPhone = new UserPhone( UniId.newUniId(0) );

    public final HashMap idKeysMap = new HashMap();

    /**
     * Starts at 0, so setPage(0) does nothing until another page has been entered.
     */
    private int currentPage = 0;// 记录当前页

    /**
     * The index in this array is the page number passed to setPage, so reordering it changes which
     * task runs for which page. For example, page 1 opens the database, page 2 starts the task
     * manager and page 5 starts the services.
     */
    private final Runnable[] pageActions = new Runnable[] { // 跳转页面时执行对应的操作
            new InitPageTask(this),
            new DbStartTask(this),
            new TaskStartTask(this),
            new PageThreeTask(this),
            new PageFourTask(this),
            new ServiceStartTask(this),
            new PageSixTask(this),
            new PageSevenTask(this) };

    /**
     *
     * @param reportText
     *            : 要写入Error Log的报告文字内容
     * @return 写入 Error Log的对应的FileOutputStream实例。
     */
    public static final FileOutputStream writeReport( final String reportText ) {
        // Each report is framed by a separator line and start and end markers, then flushed;
        // encoding and I/O errors are dropped, so a failed write never reaches the caller.
        try {
            // Holding reportLock keeps concurrent reports from interleaving and keeps uploadReport
            // from closing the stream in the middle of a report. getReportStream takes the same
            // lock again, which works because Java monitors are reentrant.
            synchronized ( reportLock ) {
                if ( getReportStream() != null ) {
                    getReportStream().write(
                            "\r\n=======================================================\r\n".getBytes("UTF-8")
                    );
                    getReportStream().write( "##### A new report: \r\n".getBytes("UTF-8") );
                    getReportStream().write( reportText.getBytes("UTF-8") );
                    getReportStream().write(
                            "\r\n##### End of the report\r\n".getBytes("UTF-8")
                    );
                    // - 确保其工作，不要丢失数据
                    getReportStream().flush();
                }
            }
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
        }
        // May be null when the log could not be opened, for example before app is set.
        return getReportStream();
    }

    /**
     * The class, the message and each stack frame go on separate lines.
     */
    public static final FileOutputStream reportThrowable( final Throwable th ) {
        // The trace also goes to standard error before the log write is tried.
        th.printStackTrace();

        try {
            // String.valueOf on a Class gives "class " plus the full name, such as "class
            // java.lang.IllegalStateException"; an absent message appears as the text "null".
            StringBuilder sb = new StringBuilder(
                    String.valueOf( th.getClass() ) + "\n" + th.getLocalizedMessage()
            );
            for ( StackTraceElement e : th.getStackTrace() ) {
                sb.append("\n").append(e.toString());
            }

            // Any failure while building or writing the report is swallowed, so reporting one
            // error cannot raise another.
            writeReport( sb.toString() );
        } catch ( Throwable t ) {
        }

        return getReportStream();
    }

    /**
     * 设置当前语言
     */
    public static void setLanguage( int langIndex ) {
        // Out-of-range values are ignored; with two languages, setLanguage(2) or setLanguage(-1)
        // leaves the current index unchanged.
        if ( langIndex >= 0 && langIndex < languages.length ) {
            languageIndex = langIndex;
        }
    }

    /**
     * 获得当前语言
     */
    public static int getLanguage2() {
        return languageIndex;
    }

    /**
     * 创建及获取写入 Error Log的 FileOutputSTream 实例。
     *
     * @return : 获取 Error Log写的对应FileOutputStream实例。
     */
    public static final FileOutputStream getReportStream() {
        // The file is created and the header written once; later calls return the cached stream. The
        // FileOutputStream opens in append mode, so a log left from an earlier run is kept.
        try {
            // Fast path without the lock; the check is repeated inside the lock so two threads
            // arriving together open the file only once.
            if ( reportStream != null ) {
                return reportStream;
            }

            synchronized ( reportLock ) {
                if ( reportStream != null ) {
                    return reportStream;
                }

                try {
                    // Any failure here, including a null app, is caught by the outer Throwable
                    // handler and leaves reportStream null.
                    File reportDir = app.getDir(
                            SysConfig.errReportDir, Context.MODE_PRIVATE
                    );
                    File reportFile = new File(
                            reportDir.getAbsolutePath() +
                            File.pathSeparator +
                            "err_rep.log"
                    );
                    if ( !reportFile.exists() ) {
                        reportFile.createNewFile();
                    }

                    // The stream is cached before the header is written, so if a header write
                    // fails the stream stays cached and later reports still append to it.
                    reportStream = new FileOutputStream(reportFile, true);

                    // - 写入Machine信息等初始附加信息
                    HashMap<String, String> machInfo = new HashMap<>();
                    // Fills machInfo with device details, which are written once in the map's
                    // toString form.
                    Util.collectMachineInfo( machInfo );

                    reportStream.write(
                            ("* * * ============ BUG REPORT (" + SysConfig.updateInfo.getVersion() + ")============== * * *").getBytes("UTF-8")
                    );
                    reportStream.write(
                            "* * * ============ Machine Info ============== * * *".getBytes("UTF-8")
                    );
                    reportStream.write(
                            machInfo.toString().getBytes("UTF-8")
                    );
                    reportStream.write(
                            "* * * ============ REPORTS ============== * * *".getBytes("UTF-8")
                    );
                } catch ( FileNotFoundException e ) {
                }

            }
        } catch ( Throwable t ) {
        }

        // Null when opening failed, so every caller must check the result before writing.
        return reportStream;
    }

    public static final void uploadReport() {
        // Sends the error log as a multipart POST on the calling thread and blocks until the
        // server answers. Only IOException and its encoding subtype are caught, so runtime
        // exceptions such as one from a null app reach the caller.
        try {
            String baseUrl = "http://" + SysConfig.execUrl;

            final String url = baseUrl;

            File reportDir = app.getDir(
                    SysConfig.errReportDir, Context.MODE_PRIVATE
            );
            // Same path that getReportStream builds, so this is the file the log stream appends
            // to.
            File reportFile = new File(
                    reportDir.getAbsolutePath() +
                            File.pathSeparator +
                            "err_rep.log"
            );

            if ( !reportFile.exists() ) return;

            HttpClient client;
            HttpPost post = new HttpPost(url); // - 构建call

            HttpEntity entity;
            {
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                FileBody body = new FileBody(reportFile);
                builder.addPart("err_file", body);

                builder.addTextBody("type", "text/log");
                // The upload name joins the phone id, the current Date text with its spaces turned
                // into underscores, and a fixed suffix, so the name contains no spaces.
                builder.addTextBody(
                        "name",
                        CoreData.getInstance().thisPhone.getId().toString()
                        + "." +
                        (new Date().toString().replace(" ", "_")) + ".err_rep.log"
                );

                entity = builder.build();
            }

            post.setEntity(entity);

            HttpResponse response;

            client = new DefaultHttpClient();
            try {
                response = client.execute(post);

                // Only a 200 answer clears the log; on any other status the file is kept, so a
                // later call sends it again with the newer reports appended.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity resEntity = response.getEntity();

                    if (resEntity != null) {
                        // The body is read and discarded, which consumes the response entity
                        // before the connection is shut down.
                        EntityUtils.toString(resEntity, "UTF-8");
                    }

                    // - 清空并重建错误日志文件
                    synchronized ( reportLock ) {
                        // Done under reportLock so no report is written between closing and
                        // deleting. Setting reportStream to null makes the next getReportStream
                        // create a fresh file with a new header.
                        CoreData.getReportStream().close();
                        reportFile.delete();
                        reportStream = null;
                    }
                }
            } finally {
                // Runs whether or not the request succeeded, releasing the client's connections.
                client.getConnectionManager().shutdown();
            }

        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
        }
    }


    private static final Object reportLock = new Object();
    private static FileOutputStream reportStream = null;

    private static final Object instanceLock = new Object();
    private static CoreData instance = null;

    /**
     * Lazily creates the single CoreData on the first call; the null check is repeated under
     * instanceLock so concurrent first calls construct it only once.
     */
    public static final CoreData getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new CoreData();
                }
            }
        }

        return instance;
    }

    public static Group getDefaultGroup() {
        // Group 0 serves as the default group, and AutoConnectTask and ServiceStartTask act on it.
        return CoreData.getInstance().groupManager.getGroup( 0 );
    }

    /**
     * 跳转到指定页的时候调用对应的 action
     */
    public synchronized void setPage( int page ) {
        // Runs the action only for a valid index that differs from the current page, and before
        // currentPage changes. If the action throws, the page stays as it was, and the next
        // setPage to that page runs the action again. Example: from page 0, setPage(2) runs
        // TaskStartTask, a second setPage(2) does nothing, and setPage(8) is ignored. Actions run
        // under this object's monitor, one at a time and in step with getPage.
        if (page >= 0 && page < pageActions.length && page != currentPage) {
            pageActions[page].run();
            currentPage = page;
        }
    }

    @Override
    public void saveTo( Map map ) {
        // Each component goes under its own key, and restoreFrom reads back these same keys, so
        // both lists must change together.
        ISRUtil.saveObject(conf, "conf", map);
        ISRUtil.saveObject(uiConfig, "uiConf", map);
        ISRUtil.saveObject(connManager, "connServer", map);
        ISRUtil.saveObject(taskManager, "taskServer", map);
        ISRUtil.saveObject(idManager, "idServer", map);
        ISRUtil.saveObject(timerManager, "timerManager", map);
        ISRUtil.saveObject(groupManager, "groupServer", map);
        ISRUtil.saveObject(dbManager, "storage", map);
        ISRUtil.saveObject(thisPhone, "thisPhone", map);
        ISRUtil.saveObject(timerController, "timerCon", map);
        ISRUtil.saveMap(idKeysMap, "idKeysMap", map);
    }

    /**
     * Hands the id manager's callbacks to the connection manager and the
     * group manager.
     */
    public boolean startServices() {

        // Called by DbStartTask after the database opens; the method always returns false.
        connManager.setServerCallback(idManager.serverCallback);

        idManager.listeners.add(groupManager.idListener);
        return false;
    }

    public synchronized int getPage() {
        return currentPage;
    }

    /**
     * Restores in a different order from saveTo: storage first, then config, the phone and the
     * task manager, then the runtime managers, with timerManager last. The keys match those in
     * saveTo.
     */
    @Override
    public Object restoreFrom(Map map) {
        // 读取固定数据
        ISRUtil.restoreObject(dbManager, "storage", map);
        ISRUtil.restoreObject(conf, "conf", map);
        ISRUtil.restoreObject(uiConfig, "uiConf", map);
        ISRUtil.restoreObject(thisPhone, "thisPhone", map);

        // 恢复服务
        ISRUtil.restoreObject(taskManager, "taskServer", map);

        // 读取动态数据
        ISRUtil.restoreObject(connManager, "connServer", map);
        ISRUtil.restoreObject(idManager, "idServer", map);
        ISRUtil.restoreObject(groupManager, "groupServer", map);
        ISRUtil.restoreObject(timerController, "timerCon", map);
        ISRUtil.restoreMap(idKeysMap, "idKeysMap", map);


        ISRUtil.restoreObject(timerManager, "timerManager", map);
        // Returns this same object rather than a new one.
        return this;
    }

    public void closeStorage() {

        // Prints the call stack to standard error, so the log shows what closed the database.
        new Throwable().printStackTrace();

        this.dbManager.close();
    }
}
