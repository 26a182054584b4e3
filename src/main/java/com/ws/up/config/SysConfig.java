package com.ws.up.config;

import android.content.pm.PackageManager;

import com.ws.up.frame.CoreData;
import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;

import java.io.File;
import java.util.Map;

/**
 * System global parameters.
 *
 */
public class SysConfig implements ISaveRestore {
	public static boolean enableSplitScreenDemo = false;
	public static boolean enableOta = false;
	public static boolean enableFullFunction = true;
	/**
	 * Persisted as ENABLE_AUTO_CLEAR_RECONN_LE.
	 */
	public static boolean enableAutoClearReconnLe = false;
	public static boolean useLowPowerReconnScan = false;
	public static boolean reservedFlag = false;
	/**
	 * Flag whether disconnect BLE when app in background.
	 */
	public static boolean enableDisconnectWhenBackground = false;
	public static boolean fetchAllDeviceInfo = true;
	public static boolean showDeviceIds = true;
	/** Connect devices found by a scan at once. */
	public static boolean autoConnect = true;
	/** Open each Bluetooth connection once only, without reconnecting. */
	public static boolean connOnce = false;
	/** Turn Bluetooth off and on when a GATT error is reported. */
	public static boolean resetBluetoothOnError = false;
	/** Quiet hours: no call and SMS flashes. */
	public static boolean doNotDisturbEnabled = false;
	/** Colour changes fade instead of jumping. */
	public static boolean enableGradientLighting = true;
	/** Folder scanned for songs by the widget's play button. */
	public static String musicFolderName = "Music";

	public static final String errReportDir = "CoreData" + File.pathSeparator + "ErrReports";
	public static String crashReportUrl = "feedback.example/CrashReport/Android/X-Light/";
	public static String crashLogName = "crashes.log";
	public static String execUrl = ixmebex.cn.dsns_znjj.constants.Hosts.http("feedback.example/exec.php");
	public static String crashFilePrefix = "crash";
	public static String logSuffix = ".log";
	public static UpdateInfo updateInfo = new UpdateInfo();
	/** the running version (the same object as updateInfo). */
	public static UpdateInfo versionInfo = updateInfo;

	@Override
	public void saveTo(Map map) {
		// Only these two flags and updateInfo are persisted. The other static flags keep their
		// initial values unless changed in code.
		ISRUtil.writeBoolean(enableAutoClearReconnLe, "ENABLE_AUTO_CLEAR_RECONN_LE", map);
		ISRUtil.writeBoolean(enableDisconnectWhenBackground, "ENABLE_DISCONNECT_WHEN_BACKGROUND", map);
		ISRUtil.saveObject(updateInfo, "updateInfo", map);
	}

	public void setLatest(boolean latest) {
		updateInfo.latest = latest;
	}
	
	public boolean isLatest() {
		return updateInfo.isLatest();
	}

	@Override
	public Object restoreFrom(Map map) {
		enableAutoClearReconnLe = ISRUtil.readBoolean(enableAutoClearReconnLe, "ENABLE_AUTO_CLEAR_RECONN_LE", map);
		enableDisconnectWhenBackground = ISRUtil.readBoolean(enableDisconnectWhenBackground, "ENABLE_DISCONNECT_WHEN_BACKGROUND", map);
		updateInfo = (UpdateInfo) ISRUtil.restoreObject(updateInfo, "updateInfo", map);
		return this;
	}

	public void setUpdateAvailable(boolean val) {
		updateInfo.updateAvailable = val;
	}

	public boolean isUpdateAvailable() {
		return updateInfo.updateAvailable;
	}

	public void setWelcomePageDisped(boolean val) {
		updateInfo.welcomePageDisped = val;
	}

	public boolean shouldShowWelcomePage() {
		return !updateInfo.welcomePageDisped;
	}

	public boolean needsWelcome() {
		return shouldShowWelcomePage();
	}

	public void setWelcomeShown(boolean shown) {
		setWelcomePageDisped(shown);
	}

	/** true once the stored state has been read (the database page, 1, was reached). */
	public boolean isLoaded() {
		return CoreData.getInstance().getPage() >= 1;
	}

	public static final class UpdateInfo implements ISaveRestore {
		public static int pathIndex = 0;
		/** set above 0 when the update server reports a new version for this build. */
		public static int flag = 0;
		/**
		 * customerName must stay declared before serverPaths, because the fourth path reads it
		 * during field initialization.
		 */
		public String customerName = "Example-Customer";
		public final String serverHost = ixmebex.cn.dsns_znjj.constants.Hosts.http("files.example");
		public final String[] serverPaths = new String[] {
			//X-Light file folder in the web-site
			"/Apps/Android/X-Light/",
			//W-Light file folder in the web-site
			"/Apps/Android/W-Light/",
			//Smart-Light file folder in the web-site
			"/Apps/Android/Smart-Light/",
			//Customer file folder in the web-site
			"/Apps/Android/Customed-Light/" + customerName + "/",
			"/deprecated_uri_deprecated_uri/"
		};
		/**
		 * Read once per instance at construction. Changing pathIndex later affects only UpdateInfo
		 * objects created afterwards.
		 */
		public final String serverPath = serverPaths[pathIndex];
		public final String[] versionFileNames = new String[] {
				//X-Light version file in the web-site
				"x_light_ver.json",
				//W-Light version file in the web-site
				"light_ver.json"
		};
		/**
		 * pathIndex 0 or below picks x_light_ver.json, and any positive value picks
		 * light_ver.json.
		 */
		public final String versionFileName = versionFileNames[pathIndex<=0?0:1];

		public final String charset = "UTF-8";
		/**
		 * Version code structure:<br>
		 * (major << 32) + (minor << 16) + build
		 * 
		 * e.g. v1.2.34
		 */
		public long versionCode = 0L;
		public long lastVersion = 0L;
		private boolean updateAvailable = false;
		private boolean latest = true;	// Initiate as true
		private boolean welcomePageDisped = false;
		
		public UpdateInfo() {
			long gotVerCode = 0L;
			try {
				String verStr = CoreData.app.getPackageManager().getPackageInfo(CoreData.app.getPackageName(), 0).versionName;
				gotVerCode = CoreData.app.getPackageManager().getPackageInfo(CoreData.app.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				CoreData.reportThrowable(e);
			}
			// Convert to "major.minor.build" format
			versionCode = 0;
			versionCode += (gotVerCode / 10000L) << 32;
			versionCode += ((gotVerCode % 10000L) / 100L) << 16;
			versionCode += gotVerCode % 100L;
			updateVersionState();
		}
		
		private void updateVersionState() {
			// latest is true only when the stored version equals the running one.
			// welcomePageDisped follows it, so shouldShowWelcomePage is true after a version
			// change. lastVersion then takes the running version, so the next saveTo records it.
			latest = (lastVersion == versionCode);
			welcomePageDisped = (latest ? true : false);
			if (lastVersion != versionCode) {
				lastVersion = versionCode;
			}
		}
		
		public String getVersion() {
			return getVersionString();
		}

		public String getVersionName() {
			return getVersionString();
		}

		public String getVersionString() {
			// Minor and build are masked to 8 bits, which is enough for 0..99. For example,
			// v1.2.34 prints as "1.2.34".
			return "" + (versionCode >> 32) + "." + ((versionCode >> 16) & 0xFFL) + "." + (versionCode & 0xFFL);
		}

		@Override
		public void saveTo(Map map) {
			ISRUtil.writeLong(lastVersion, "lastVer", map);
			ISRUtil.writeBoolean(welcomePageDisped, "welcomePageDisped", map);
		}

		@Override
		public Object restoreFrom(Map map) {
			lastVersion = ISRUtil.readLong(lastVersion, "lastVer", map);
			welcomePageDisped = ISRUtil.readBoolean(welcomePageDisped, "welcomePageDisped", map);
			
			// Recomputed after lastVer is read, so a stored version different from the running one
			// marks this as not latest.
			updateVersionState();
			return this;
		}
		
		public boolean isLatest() {
			return latest;
		}
		
		@Override
		public String toString() {
			return serverHost + serverPath + versionFileName;
		}
	}
}
