package com.ws.sdk;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ws.commons.crypto.WorkerUtil;
import com.ws.sdk.api.IDeviceManager;
import com.ws.sdk.impl.DeviceManagerImpl;
import com.ws.up.config.DBManager;
import com.ws.up.config.SysConfig;
import com.ws.up.frame.CoreData;
import com.ws.up.ui.config.UiHelper;

/**
 * {@code WsSdk} is the client-side SDK.
 * <p>
 * Initialize:<blockquote><pre>
 *     WsSdk.getConf().isBleSupported = true;
 *     WsSdk.getConf().isWifiSupported = true;
 *     WsSdk.initialize(application, null);</pre></blockquote>
 * Start SmartLink:<blockquote><pre>
 *     WsSdk.getDevManager().getDeviceScanner().startSmartLink(SSID, PASSWORD);</pre></blockquote>
 * Stop SmartLink:<blockquote><pre>
 *     WsSdk.getDevManager().getDeviceScanner().stopSmartLink();</pre></blockquote>
 * Scan for local devices by specifying connection type:<blockquote><pre>
 *     WsSdk.getDevManager().getDeviceScanner().startScan(ConnectionType.UDP, timeout, listener);</pre></blockquote>
 * Stop scan:<blockquote><pre>
 *     WsSdk.getDevManager().getDeviceScanner().stopScan();</pre></blockquote>
 * Create a found device to enable SDK control:<blockquote><pre>
 *     IDeviceManager deviceManager = WsSdk.getDevManager();
 *     DeviceAccessInfo deviceAccessInfo;
 *     // this has been obtained from scan callback.
 *     // to access the device, create it first.
 *     deviceManager.buildDevice(deviceAccessInfo);</pre></blockquote>
 * Control the device:<blockquote><pre>
 *     IController controller = WsSdk.getDevManager().getDeviceController(devId);
 *     controller.setColor(0xFFFF0000); // set the device to red.</pre></blockquote>
 */
public class WsSdk {
	
	/**
	 * Keys for setParam(). KeepConnection stores nothing of its own; it only affects
	 * enableDisconnectWhenBackground.
	 */
	public static enum Param {
		Gradient,
		KeepConnection,
		SmsDetection,
		PhoneCallDetection,
		NoDisturb,
		AutoRestartBluetooth;
	}
	public static interface Callback {
		void onCallback();
	}
	
    /**
     * getConf() returns this live object, so fields set before initialize() take effect. A
     * non-null conf passed to initialize() replaces it instead.
     */
    private static Config config = new Config();
    /** determine if sdk has been initialized. */
    private static boolean initialized = false;

    /**
     * configurations for this sdk.
     */
    public static class Config {
        public boolean isWifiSupported = true;
        public boolean isBleSupported = true;
        public boolean isXLightApp = true;
        public boolean isAutoConnectEnabled = true;
    }


    private static final String TAG = WsSdk.class.getSimpleName();

    private static IDeviceManager deviceManager = new DeviceManagerImpl();
    public static Callback onEnteringMusic;


    public static WsSdk.Config getConf() {
        return config;
    }

    public static IDeviceManager getDevManager() {
        return deviceManager;
    }

    /**
     * Initializes the sdk once; later calls do nothing.
     * @param application Specify your application context
     * @param conf configuration to use, or null to keep the current one
     */
    public static synchronized void initialize(final Application application, WsSdk.Config conf) {
    	// A call that throws leaves initialized false, so the next call repeats every step,
    	// including wrapping the default exception handler again.
    	if (initialized) return;
    	
        if (conf != null) {
            config = conf;
        }

        WorkerUtil.init();

        UiHelper.init(application);

        // The handler installed before is kept as the delegate, so it still runs after the
        // throwable has been reported.
        Thread.UncaughtExceptionHandler originalExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler mTopUncaughtExceptionHandler = new ChainedExceptionHandler(originalExceptionHandler);
        Thread.setDefaultUncaughtExceptionHandler(mTopUncaughtExceptionHandler);
        
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
        // Number of failed starts, kept in shared preferences across launches. A failure
        // increases it and a successful start resets it.
        int initAppFailedTimes = sharedPreferences.getInt("initAppFailedTimes", 0);
        
        try {
            CoreData coreData;
            // The custom name is applied before CoreData.getInstance() is first reached here.
            CoreData.app = application;
            if (!config.isXLightApp) {
            	setToCustom("deprecated_custom_sdk");
            }

            coreData = CoreData.getInstance();

            coreData.setPage(0);
            coreData.setPage(1);
            coreData.setPage(2);
            coreData.setPage(3);
            initAppFailedTimes = 0;
        } catch (Throwable e) {
            // Example: a stored value of 2 becomes 3 on this failure, so the storage is deleted.
            initAppFailedTimes = initAppFailedTimes + 1;
            // storage is dropped after repeated failed starts
            if (initAppFailedTimes >= 3) {
                final DBManager dbManager = new DBManager();
                dbManager.loadAndDeleteStorage();
            }
            CoreData.reportThrowable(e);
            // The throwable is rethrown, so the caller sees the failure and initialized stays
            // false.
            throw e;
        } finally {
        	// The count is written on both paths. apply() stores it asynchronously.
        	sharedPreferences.edit().putInt("initAppFailedTimes", initAppFailedTimes).apply();
        }
        
        initialized = true;
    }

    public static void setOnEnteringMusicCallback(WsSdk.Callback callback) {
        onEnteringMusic = callback;
    }

    /**
     * Every branch except KeepConnection, SmsDetection and PhoneCallDetection forces value to
     * false. Example: (KeepConnection, true) turns disconnect-when-background off, and (NoDisturb,
     * anything) turns it on.
     */
    public static void setParam(WsSdk.Param param, boolean value) {
    	switch (param) {
    	case Gradient:
    		SysConfig.enableGradientLighting = value;
    		value = false;
    		break;
    	case KeepConnection:
    		break;
    	case SmsDetection:
    		CoreData.getInstance().uiConfig.enableSmsDetect = value;
    		break;
    	case PhoneCallDetection:
    		CoreData.getInstance().uiConfig.enableCallDetect = value;
    		break;
    	case NoDisturb:
    		SysConfig.doNotDisturbEnabled = value;
    		value = false;
    		break;
    	case AutoRestartBluetooth:
    		SysConfig.enableAutoClearReconnLe = value;
    		// fall through
    	default:
    		value = false;
    		break;
    	}
    	SysConfig.enableDisconnectWhenBackground = !value;
    }

    /**
     * Marks the sdk as a custom build with the given name.
     */
    public static void setToCustom(String customName) {
    	// A null name is ignored, and pathIndex is left unchanged.
    	if (customName == null) return;
    	
    	SysConfig.UpdateInfo.pathIndex = 3;
		SysConfig.updateInfo.customerName = customName;
    }

    public static void setToHxLight() {
    	SysConfig.UpdateInfo.pathIndex = 4;
    }
}
