package ixmebex.cn.dsns_znjj.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.interf.OnDownloadListener;
import ixmebex.cn.dsns_znjj.interf.UIProgressResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Helpers shared by the whole home app: toasts, threads, screen sizes, files, the saved account
 * (a Properties file in the app's files dir) and a few gateway helpers.
 */
public class Commonutils {
    private static final String TAG = "Commonutils";
    /** Name of the file in getFilesDir() that keeps the last account ("username", "password"). */
    public static final String ACCOUNT_FILE = "account.properties";
    public static final Looper mainLooper = Looper.getMainLooper();
    private static final Handler handler = new Handler(mainLooper);
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static OkHttpClient okHttpClient;

    private Commonutils() {
    }

    public static Handler getHandler() {
        return handler;
    }

    /** Shows a short toast; may be called from any thread. */
    public static void showToast(final Context context, final String text) {
        if (context == null) {
            return;
        }
        runOnuiThread(() -> Toast.makeText(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, text, Toast.LENGTH_SHORT).show());
    }

    /** Runs the task on the main thread, at once when already on it. */
    public static void runOnuiThread(Runnable runnable) {
        if (Looper.myLooper() == mainLooper) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /** Runs the task on a worker thread, never on the main thread. */
    public static void runInThread(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** True when ConnectivityManager reports a connected network. */
    public static boolean checkNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 0 = no network, 1 = Wi-Fi, 2 = mobile data, 3 = any other connected network. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    /** Saves the account that auto-login reads back with getProObject. */
    public static void saveUserInfo(Context context, String username, String password) {
        Properties pro = new Properties();
        pro.setProperty("username", username == null ? "" : username);
        pro.setProperty("password", password == null ? "" : password);
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), ACCOUNT_FILE))) {
            pro.store(out, "account");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The saved account, or null when none was saved or the file can't be read. */
    public static Properties getProObject(Context context) {
        File file = new File(context.getFilesDir(), ACCOUNT_FILE);
        if (!file.exists()) {
            return null;
        }
        Properties pro = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            pro.load(in);
            return pro;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** True when the selected gateway ("gateawy_sel_jid") is still one of the roster friends. */
    public static boolean judgeSelGateawy() {
        String sel = SPUtils.getString(Smart360Application.getInstance(), "gateawy_sel_jid");
        return !TextUtils.isEmpty(sel) && ConnectionManager.getAllFriendJid().contains(sel);
    }

    /** "gw_00124b00@hub.example" gives "00124B00". */
    public static String getGateawySN(String gatewayJid) {
        if (gatewayJid == null) {
            return "";
        }
        String sn = gatewayJid.split("@")[0];
        if (sn.toLowerCase(Locale.ROOT).startsWith("gw_")) {
            sn = sn.substring(3);
        }
        return sn.toUpperCase(Locale.ROOT);
    }

    /**
     * Undoes a failed binding: the gateway with this SN leaves the user's roster and stops being
     * the selected gateway. Blocking (roster request), so call it off the main thread.
     */
    public static boolean unbindSmart(String username, String sn, Context context) {
        String jid = ConnectionManager.getInstance().getUserJid(sn);
        boolean removed = ConnectionManager.removeUser(jid);
        if (jid.equalsIgnoreCase(SPUtils.getString(context, "gateawy_sel_jid"))) {
            SPUtils.put(context, "gateawy_sel_jid", "");
        }
        Log.d(TAG, "unbind " + jid + " from " + username + ": " + removed);
        return removed;
    }

    /**
     * Called with the firmware a gateway reports (PID 48). The newest firmware seen so far is
     * remembered; a gateway that reports an older one is asked to upgrade (PID 0x31).
     */
    public static void updateWG(int gatewayVer, int protocolVer) {
        Context context = Smart360Application.getInstance();
        int newest = SPUtils.getInt(context, "GATEWAY_NEWEST_VER");
        SPUtils.put(context, "GATEWAY_PROTOCOL_VER", protocolVer);
        if (gatewayVer >= newest) {
            SPUtils.put(context, "GATEWAY_NEWEST_VER", gatewayVer);
        } else {
            AddFunctionUtils.gateawayUpgrade();
        }
    }

    /** The IR device of this type in the room, or null when the room has none yet. */
    public static IRDevicesBean getIRCount(Integer type, int roomId) {
        return type == null ? null : IRDevicesDao.getInstance().query(type, roomId);
    }

    /**
     * State of a com.zcw.togglebutton.ToggleButton, which keeps it in its private field
     * "toggleOn" and has no getter.
     */
    public static boolean isToggleOn(View toggleButton) {
        for (Class<?> c = toggleButton.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("toggleOn");
                field.setAccessible(true);
                return field.getBoolean(toggleButton);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return false;
            }
        }
        return false;
    }

    /** Makes a shown dialog 80% of the screen wide. */
    public static void setDialogParas(Dialog dialog, Context context) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getWindowsWidth(context) * 0.8);
        window.setAttributes(lp);
    }

    /** The edit-mode wobble of a device tile. */
    public static void setAnimation(View view) {
        RotateAnimation rotate = new RotateAnimation(-2f, 2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(120);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotate);
    }

    /** Starts (animate true) or stops the wobble on every tile of a room's grid. */
    public static void getRecAllView(RecyclerView.ViewHolder holder, boolean animate) {
        ViewGroup gl = findGrid(holder.itemView);
        if (gl == null) {
            return;
        }
        for (int i = 0; i < gl.getChildCount(); i++) {
            if (animate) {
                setAnimation(gl.getChildAt(i));
            } else {
                gl.getChildAt(i).clearAnimation();
            }
        }
    }

    private static ViewGroup findGrid(View view) {
        if (view instanceof GridLayout) {
            return (ViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewGroup found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static int getWindowsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthPx(Context context) {
        return getWindowsWidth(context);
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** versionCode of a downloaded apk, 0 when it can't be read. */
    public static int getPkgCode(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? 0 : info.versionCode;
    }

    /** Milliseconds since the epoch, sent as "ts". */
    public static long GetTicks() {
        return System.currentTimeMillis();
    }

    public static String dataTime(long time) {
        return dataTime(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String dataTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static long stringToLong(String time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
    }

    /** URL-encodes (UTF-8) the text that the API request signature is made from. */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            return text;
        }
    }

    /** Upper-case hex with an even number of digits: 60000 gives "EA60". */
    public static String decToHex(int value) {
        String hex = Integer.toHexString(value).toUpperCase(Locale.ROOT);
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /** Reads the bytes as one unsigned number, big-endian unless littleEndian. */
    public static int handleHex(byte[] data, boolean littleEndian) {
        int value = 0;
        if (data == null) {
            return 0;
        }
        for (int i = 0; i < data.length; i++) {
            int b = data[littleEndian ? data.length - 1 - i : i] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    /** Logs long text in pieces of at most size characters (logcat cuts long lines). */
    public static void showLogCompletion(String text, int size) {
        if (text == null) {
            return;
        }
        for (int i = 0; i < text.length(); i += size) {
            Log.d(TAG, text.substring(i, Math.min(text.length(), i + size)));
        }
    }

    /** External storage root (or the data dir when none is mounted), ending in "/". */
    public static String getRootFilePath() {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        return root.getAbsolutePath() + File.separator;
    }

    /** Folder of one cat-eye's pictures; it also holds the device icon "bid.jpg". */
    public static String getCamPath(String bid) {
        File dir = new File(getRootFilePath() + "DSNS" + File.separator + "cateye" + File.separator + bid);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The files directly in a folder, as a list that callers may change; empty if none. */
    public static List<File> getFiles(String path) {
        List<File> list = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    /** "/a/b/pics.zip" gives "pics". */
    public static String getFileName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteAllFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFiles(child);
            }
        }
        file.delete();
    }

    /** Unpacks a zip into the folder; false when the zip can't be read. */
    public static boolean upZipFile(File zipFile, String folderPath) throws IOException {
        File folder = new File(folderPath);
        folder.mkdirs();
        boolean any = false;
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(folder, entry.getName());
                if (!out.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zin.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
                any = true;
            }
        }
        return any;
    }

    /** Appends a line to DSNS/log.txt under the storage root. */
    public static void write2SD(String text) {
        File dir = new File(getRootFilePath() + "DSNS");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "log.txt"), true)) {
            writer.write(dataTime(System.currentTimeMillis()) + " " + text + "\n");
        } catch (IOException e) {
            Log.d(TAG, "write2SD: " + e.getMessage());
        }
    }

    /**
     * Downloads url (or backupUrl when url fails) into destFile on a worker thread. The listener
     * hears the result, and progress its progress, on the main thread.
     */
    public static void download(final String url, final String backupUrl, final File destFile,
                                final OnDownloadListener listener, final UIProgressResponseListener progress) {
        runInThread(() -> {
            boolean ok = fetch(url, destFile, progress)
                    || (!TextUtils.isEmpty(backupUrl) && fetch(backupUrl, destFile, progress));
            if (listener != null) {
                runOnuiThread(() -> {
                    if (ok) {
                        listener.onDownloadSuccess(destFile);
                    } else {
                        listener.onDownloadFailed();
                    }
                });
            }
        });
    }

    private static synchronized OkHttpClient client() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    private static boolean fetch(String url, File destFile, UIProgressResponseListener progress) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            long total = response.body().contentLength();
            File parent = destFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(destFile)) {
                byte[] buf = new byte[8192];
                long read = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    read += n;
                    if (progress != null) {
                        progress.onResponseProgress(read, total, false);
                    }
                }
                if (progress != null) {
                    progress.onResponseProgress(read, total, true);
                }
            }
            return true;
        } catch (Exception e) {
            Log.d(TAG, "download failed " + url + ": " + e.getMessage());
            destFile.delete();
            return false;
        }
    }
}
