/*
 * Sets up process-wide services at app start and exposes them through static fields and helpers.
 * After attachBaseContext installs MultiDex, onCreate starts Crashlytics, records the instance,
 * configures both image loaders and starts EZOpenSDK. It then opens the local databases, registers
 * lifecycle callbacks, starts JPush and last wraps the default uncaught exception handler. The
 * static DAOs, catEyeUtils and instance are filled only during onCreate, so reading them earlier
 * gives null. Activities held in the two lists can be finished together, and reboot restarts the
 * app through a scheduled launch intent.
 */
package ixmebex.cn.dsns_znjj.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.videogo.openapi.EZOpenSDK;

import ixmebex.cn.dsns_znjj.bean.appupdatepolicyDb.AppUpdatePolicyBeanDao;
import ixmebex.cn.dsns_znjj.bean.brandchoicetypebean.DaoMaster;
import ixmebex.cn.dsns_znjj.bean.brandchoicetypebean.DaoSession;
import ixmebex.cn.dsns_znjj.bean.brandchoicetypebean.DeviceTypeDao;
import ixmebex.cn.dsns_znjj.bean.mybrandbeandb.MyBrandsDao;
import ixmebex.cn.dsns_znjj.dao.SqliteDao;
import ixmebex.cn.dsns_znjj.interf.RegisterActivityLifecycle;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.cat.CatEyeUtils;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("StaticFieldLeak")
public class Smart360Application extends Application {
    private String TAG = this.getClass().getSimpleName();
    private ThreadLocal mThreadLocal;

    public ThreadLocal getmThreadLocal() {
        return mThreadLocal;
    }

    public void setmThreadLocal(ThreadLocal threadLocal) {
        this.mThreadLocal = threadLocal;
    }

    /**
     * Null until setMagNetType is called; after that it holds whatever Integer was passed in.
     */
    public Integer magNetType = null;
    /** A release build: the release hosts are used, not the debug ones. */
    public boolean isRelease = true;
    /** This build holds the box assistant (AssistantService and its screens). */
    public boolean isContainAssistant = true;
    /** Logs each chat packet of the voice link. */
    public boolean isXMPPDebugMode = false;
    /** The robot chat goes over HTTP (HttpTalker) instead of the chat XMPP link (XmppTalker). */
    public boolean useHttpTalker = false;

    public void setMagNetType(Integer darkState) {
        magNetType = darkState;
    }
    /**
     * post queues a Runnable on this handler, so it runs on the handler's looper thread rather
     * than the caller's.
     */
    private Handler m_handler = Commonutils.getHandler();
    /**
     * Assigned in onCreate; getInstance returns null before that point.
     */
    public static Smart360Application instance;
    /**
     * closeAllActivity finishes the activities in this list. The list holds strong references to
     * them until it is cleared.
     */
    public List<Activity> activityList = new ArrayList<>();
    public List<Activity> brandactivityList = new ArrayList<>();
    public static AppUpdatePolicyBeanDao appUpdatePolicyBeanDao;
    public static CatEyeUtils catEyeUtils;
    public static String APP_KEY = "YOUR_APP_KEY";
    public static String APP_SECRET = "YOUR_APP_SECRET";
    public static MyBrandsDao myBrandDao;
    public static DeviceTypeDao deviceTypeDao;

    public static Smart360Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //Crash崩溃日志收集
        Fabric.with(this, new Crashlytics());
        catEyeUtils=CatEyeUtils.geCatEyeUtilstInstance();

        // instance is assigned after Fabric and catEyeUtils are set up, so a getInstance call made
        // during their setup would still get null.
        instance = this;
        initImageLoader(this);
        // Picasso's shared instance can be set only once, and only before Picasso is first used.
        // Here it is given an OkHttp-based downloader.
        Picasso.setSingletonInstance(new Picasso.Builder(this)
                .downloader(new OkHttpDownloader(this))
                .build());
        /*************************************萤石云*********************/
        //开启启动萤石云application调试模式，关闭正式修改为false
        com.videogo.constant.Config.LOGGING = true;
        //初始化萤石SDK
        initSDK();
        dbCreat();
        /*********************************极光推送**********************/
        //注册所有Activity的声明周期的回调
        registerActivityLifecycleCallbacks(new RegisterActivityLifecycle());
        // setDebugMode comes before init, so init already runs with debug logging on.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        //捕获全局未能捕获到的异常
        uncatchExecptionForRestartMainApplication();
    }

    /*对未捕获的异常记录日志后交给原处理器*/
    private void uncatchExecptionForRestartMainApplication() {
        // This wraps the earlier default handler. An uncaught exception is logged and then
        // passed on to that handler, which reports it and ends the process.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // When no earlier handler was set, the exception is only logged and printed, and nothing
        // more is done with it here.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) ->
        {   // thread when exception occur in
            Log.d("BoxAppliscation", "thread.getName()" + thread.getName() + "throwable.getMessage" + throwable.getMessage());
            throwable.printStackTrace();//print the stackTrace
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            }
        });
    }

    /**
     * Shows a toast, schedules the app's launch intent and then kills the current process. The
     * system holds the alarm and starts the launch activity again with action "reboot".
     * FLAG_CANCEL_CURRENT first cancels any earlier pending intent with request code 0 for the
     * same intent. RTC at the current time fires at once, but does not wake a sleeping device. The
     * method needs onCreate to have run, because it reads the context through getInstance.
     */
    public static void reboot() {
        Context mContext = Smart360Application.getInstance().getApplicationContext();
        Commonutils.showToast(mContext,"抱歉,出现未知异常,程序员正在抓紧为您处理");
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        intent.setAction("reboot");
        PendingIntent restartIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
        //Kill the process
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Opens three separate greenDAO databases, brandtype.db, mybrand.db and updatepolicy.db. Each
     * gets its own DevOpenHelper, DaoMaster and DaoSession, and one DAO from each is kept in a
     * static field. getWritableDatabase creates the file on first use. SqliteDao.createTable is
     * called in between with this context.
     */
    private void dbCreat() {
        DaoMaster.DevOpenHelper brandTypedevOpenHelper = new DaoMaster.DevOpenHelper(this, "brandtype.db", null);
        DaoMaster brandTypemaster = new DaoMaster(brandTypedevOpenHelper.getWritableDatabase());
        DaoSession brandTypedaoSession = brandTypemaster.newSession();
        deviceTypeDao = brandTypedaoSession.getDeviceTypeDao();
        SqliteDao.createTable(this);
        ixmebex.cn.dsns_znjj.bean.mybrandbeandb.DaoMaster.DevOpenHelper mybrandOpenHelper = new ixmebex.cn.dsns_znjj.bean.mybrandbeandb.DaoMaster.DevOpenHelper(this, "mybrand.db", null);
        ixmebex.cn.dsns_znjj.bean.mybrandbeandb.DaoMaster mybrandmaster = new ixmebex.cn.dsns_znjj.bean.mybrandbeandb.DaoMaster(mybrandOpenHelper.getWritableDatabase());
        ixmebex.cn.dsns_znjj.bean.mybrandbeandb.DaoSession mybranddaoSession = mybrandmaster.newSession();
        myBrandDao = mybranddaoSession.getMyBrandsDao();
        /*系列升级信息*/
        ixmebex.cn.dsns_znjj.bean.appupdatepolicyDb.DaoMaster.DevOpenHelper updateOpenHelper = new ixmebex.cn.dsns_znjj.bean.appupdatepolicyDb.DaoMaster.DevOpenHelper(this, "updatepolicy.db", null);
        ixmebex.cn.dsns_znjj.bean.appupdatepolicyDb.DaoMaster appUpdatemaster = new ixmebex.cn.dsns_znjj.bean.appupdatepolicyDb.DaoMaster(updateOpenHelper.getWritableDatabase());
        ixmebex.cn.dsns_znjj.bean.appupdatepolicyDb.DaoSession appUpdateSession = appUpdatemaster.newSession();
        appUpdatePolicyBeanDao = appUpdateSession.getAppUpdatePolicyBeanDao();
    }

    public void post(Runnable run) {
        m_handler.post(run);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in the secondary dex files can
        // load during onCreate.
        MultiDex.install(this);
    }

    /**
     * Picks the disk cache folder. It uses the external cache dir when external storage is mounted
     * and that dir exists, and the internal files dir otherwise. For example, with storage
     * unmounted, images are cached under getFilesDir().
     */
    private static void initImageLoader(Context context) {
        File cacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = context.getFilesDir();
            }
        } else {
            cacheDir = context.getFilesDir();
        }
        // Loader threads run at NORM_PRIORITY - 2, which is 3. Only one size of each image is kept
        // in memory, cached file names are MD5 hashes of the image URI, and the newest request is
        // served first.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO);
        // The disk cache is set only when a folder was found; otherwise the loader keeps its
        // default. UnlimitedDiscCache puts no size limit on the folder.
        if (cacheDir != null) {
            builder.discCache(new UnlimitedDiscCache(cacheDir));
        }
        ImageLoaderConfiguration cfg = builder.build();
        // ImageLoader must be initialized this way before any display call is made through it.
        ImageLoader.getInstance().init(cfg);
    }

    /**
     * Finishes each non-null activity in activityList, then empties the list so the finished
     * activities are neither held nor finished again.
     */
    public void closeAllActivity() {
        for (Activity activity : activityList) {
            if (activity != null) {
                activity.finish();
            }
        }
        if (activityList.size() != 0) {
            activityList.clear();
        }
    }

    public static EZOpenSDK getOpenSDK() {
        // Returns the EZOpenSDK singleton, which initSDK sets up during onCreate.
        return EZOpenSDK.getInstance();
    }

    /* 关闭所有设备Activity的方法 */
    public void closeRedDeviceActivity() {
        // Works the same way as closeAllActivity, but on brandactivityList.
        for (Activity activity : brandactivityList) {
            if (activity != null) {
                activity.finish();
            }
        }
        if (brandactivityList.size() != 0) {
            brandactivityList.clear();
        }
    }
    @Override
    public void onLowMemory() {
        Log.e(TAG, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // Logs each trim level before the default handling. For example, onTrimMemory:20 is logged
        // when the UI is hidden.
        Log.e(TAG, "onTrimMemory:" + level);
        super.onTrimMemory(level);
    }

    /**
     * 初始化萤石云SDK
     */
    private void initSDK() {
        // SDK logging and P2P streaming are switched on before initLib, which registers this
        // application with APP_KEY.
        EZOpenSDK.showSDKLog(true);
        //设置是否支持P2P取流
        EZOpenSDK.enableP2P(true);
        //APP_KEY是在萤石开放平台上注册的应用的AppKey
        EZOpenSDK.initLib(this, APP_KEY, "");
    }
}
