/*
 * Runs a settings screen that opens other screens, clears cache and database data, and edits a
 * per-user emergency phone number. It also toggles JPush offline push, logs out, and performs an
 * in-app update. The update starts in onClick, which compares the first stored AppUpdatePolicyBean
 * with the installed version code. updateApp then asks for confirmation, reuses or downloads the
 * package into a dsnsupdate folder, reports progress through the notification built by
 * createNotion, and hands the file to installApk. The "isupdata" preference is shared across these
 * steps to block a second download while one runs.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.appupdatepolicyDb.AppUpdatePolicyBean;
import ixmebex.cn.dsns_znjj.dao.SqliteDao;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.engine.UserEntity;
import ixmebex.cn.dsns_znjj.interf.OnDownloadListener;
import ixmebex.cn.dsns_znjj.interf.UIProgressResponseListener;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DataCleanManager;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.CustomDialog;
import ixmebex.cn.dsns_znjj.view.togglebutton.ToggleButton;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    //更新下载用
    private String link;
    /**
     * Only createNotion assigns this, so the progress callback depends on createNotion having run
     * first with a progress bar.
     */
    private Notification.Builder notifivationbuilder;
    /**
     * Also set in createNotion; the progress callback calls notify on it with the same id.
     */
    private NotificationManager manager;
    private Notification notification;
    /**
     * Download target, named after the last path segment of link.
     */
    private File destFile;
    //点击电话号码,编辑弹出的对话框
    private AlertDialog alertDialog;
    @BindView(R.id.telephone_text)
    TextView telephoneText;
    @BindView(R.id.tb_cat_eyes_push_open_state)
    ToggleButton tbCatEyesPushOpenState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView; until then telephoneText and the toggle are null.
        ButterKnife.bind(this);
        initTitle("系 统 设 置");
        setVisibility(View.VISIBLE);
        find(R.id.config_equipment).setOnClickListener(this);
        find(R.id.clear_cache).setOnClickListener(this);
        find(R.id.about).setOnClickListener(this);
        find(R.id.help_center).setOnClickListener(this);
        find(R.id.log_out).setOnClickListener(this);
        find(R.id.rl_feedback).setOnClickListener(this);
        find(R.id.modify_password).setOnClickListener(this);
        find(R.id.telephone).setOnClickListener(this);
        //获取本地保存的电话号码
        telephoneText.setText(SPUtils.getString(this, SPUtils.getString(Smart360Application.instance, "username") + "SAVE_TELEPHONE"));
        // The toggle mirrors JPush's live stopped state, not a saved preference, so it also
        // reflects stopPush calls made during logout.
        boolean save_config = JPushInterface.isPushStopped(this);
        //当前推送已停止
        if (save_config) {
            tbCatEyesPushOpenState.setToggleOff();
        } else {//当前推送已开启
            tbCatEyesPushOpenState.setToggleOn();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击"帮助中心"跳转工单列表界面
            case R.id.help_center:
                Commonutils.startActivity(this, HelpOrderActivity.class);
                break;
            //点击"意见反馈"Activity跳转,一触即达
            case R.id.rl_feedback:
                Commonutils.startActivity(this, OneKeyActivity.class);
                break;
            //清理缓存用
            case R.id.clear_cache:
                // The lambda runs only when the user confirms. Any exception from the three steps
                // is caught and shown as a failure toast, and steps finished before the exception
                // stay done.
                AddFunctionUtils.getAlertDialog(this, () -> {
                    try {
                        //清除缓存
                        DataCleanManager.clearAllCache(Smart360Application.getInstance());
                        //清除数据库数据
                        SqliteDao.clearAllData(false);
                        //打开或提交需要快速刷新视频信息的标志位恢复出厂设置
                        SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false);

                        Commonutils.showToast(this, "缓存清理成功");
                    } catch (Exception e) {
                        Commonutils.showToast(this, "缓存清理失败");
                    }
                }, "是否清除缓存");
                break;
            //进入关于"我们"界面
            case R.id.about:
                Commonutils.startActivity(this, AboutActivity.class);
                break;
            //更新用
            case R.id.config_equipment:
                //通过数据库获取更新实体,用于判断是否有更新flat,版本号,安装包
                List<AppUpdatePolicyBean> appUpdatePolicyBeans = Smart360Application.appUpdatePolicyBeanDao.queryBuilder().list();
                if (appUpdatePolicyBeans != null && appUpdatePolicyBeans.size() != 0) {
                    AppUpdatePolicyBean appUpdatePolicyBean = appUpdatePolicyBeans.get(0);
                    //版本号
                    Integer package_version = appUpdatePolicyBean.getPackage_version();
                    int versionCode = Commonutils.getVersionCode(this);
                    // For example, installed code 12 and package_version 13 starts the update,
                    // while 13 against 13 shows the up-to-date toast.
                    if (versionCode < package_version) {
                        //创建存放更新包的文件夹
                        File destpath = new File(Commonutils.getRootFilePath() + "dsnsupdate");
                        //更新软件
                        updateApp(appUpdatePolicyBean, destpath);
                    } else {
                        Commonutils.showToast(this, "已是最新版本~");

                    }
                } else {
                    Commonutils.showToast(this, "已是最新版本~");
                }
                break;
            case R.id.telephone:
                AlertDialog.Builder teleDialog = new AlertDialog.Builder(this);
                //自定义弹窗样式
                View teleView = getLayoutInflater().inflate(R.layout.telephone_items, null);
                //电话号码输入框
                EditText telephone = ViewFindUtils.find(teleView, R.id.telephone);
                String userName = SPUtils.getString(Smart360Application.instance, "username");
                String tele = SPUtils.getString(Smart360Application.instance, userName + "SAVE_TELEPHONE");
                //显示之前保存的电话号码
                if (!TextUtils.isEmpty(tele)) {
                    telephone.setText(tele);
                    //让其获取焦点
                    telephone.setFocusable(true);
                    //将光标位置放在文字后面
                    telephone.setSelection(tele.length());
                }
                Button cancel = ViewFindUtils.find(teleView, R.id.cancel);
                Button sure = ViewFindUtils.find(teleView, R.id.sure);
                // The custom button is used instead of a dialog button, so an invalid number
                // leaves the dialog open and only a successful save dismisses it.
                sure.setOnClickListener(view -> {
                    String telePhone = telephone.getText().toString();
                    //当手机号输入合法时
                    if (telePhone.length() == 11 && (telePhone.startsWith("0") || telePhone.matches("^1[3456789]\\d{9}$"))) {
                        //保存用户输入的电话号码
                        SPUtils.put(Smart360Application.instance, userName + "SAVE_TELEPHONE", telePhone);
                        Commonutils.showToast(Smart360Application.instance, "紧急号码保存成功");
                        //设置电话号码(由于上方电话号码非editText,所以set)
                        telephoneText.setText(telePhone);
                        //dialog消失
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    } else {
                        Commonutils.showToast(Smart360Application.instance, "您输入的号码有误");
                        return;
                    }
                });
                cancel.setOnClickListener(view -> {
                    //dialog消失
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                });
                teleDialog.setView(teleView);
                teleDialog.setTitle("编辑紧急号码");
                // Not cancelable, so the dialog closes only through the two buttons.
                teleDialog.setCancelable(false);
                alertDialog = teleDialog.create();
                alertDialog.show();
                Commonutils.setDialogParas(alertDialog, Smart360Application.instance);
                break;
            case R.id.modify_password: //修改密码功能
                Commonutils.startActivity(this, ModifyPasswordActivity.class);
                break;
            case R.id.log_out:  //注销功能
                // On confirm, the account is torn down in this order: auto-login off, connection
                // closed, account cleared, engine destroyed, push stopped. Only then is
                // LoginActivity started with FIRST_ENTRY false and every tracked activity closed.
                AddFunctionUtils.getAlertDialog(this, () -> {

                    //点击确定后将登录状态设置为false,用户退出登录将不再自动登录
                    SPUtils.put(this, "AutoLogin", false);
                    //关闭连接
                    ConnectionManager.getInstance().closeConnection();
                    //清除登录信息,销毁小智引擎(登录时写入和创建)
                    UserEntity.getInstance().clearAccountInfo();
                    AssistantServiceUtils.BoxEngineDestroy();
                    //停止推送
                    JPushInterface.stopPush(Smart360Application.instance);
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    //在这里判断下不是首次进入
                    intent2.putExtra("FIRST_ENTRY", false);
                    startActivity(intent2);
                    Smart360Application.getInstance().closeAllActivity();
                    finish();
                }, "是否退出登录", "退出登陆之后将无法控制您家中的智能设备");
                break;
        }
    }

    //    创建文件夹用于存放下载完的Apk
    private void updateApp(AppUpdatePolicyBean policy, File destpath) {
        if (!destpath.exists()) {//假如已存在则不需要再次创建
            // mkdirs also creates any missing parent folders.
            destpath.mkdirs();//新建文档
        }
        Log.d("SettinsdgActivity", "policy:" + policy);
        //链接
        link = policy.getLink();

        //软件流
        destFile = new File(destpath, link == null ? "" : getfileName(link));
        try {
            // createNewFile just returns false if the file already exists; an IOException is only
            // printed and the method goes on.
            destFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //链接为空则视为已是最新版本
        if (link != null && link.length() != 0) {
            Log.d("SettinsdgActivity", "link:" + link);
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("亲,不管今天心情如何.身在何方,记得微笑哦\n\r晨光重大更新,快来享受更加智能的生活吧");
            builder.setTitle("更新提示");
            //设置正面按钮
            builder.setPositiveButton("开启新生活", (dialog, which) -> {
                Commonutils.showToast(this, "正在更新中...");
                // isupdata lives in SPUtils, so it outlasts this screen. It is set true just
                // before the download and reset in both download callbacks.
                boolean isupdata = SPUtils.getBoolean(SettingActivity.this, "isupdata");
                if (isupdata) {//正在下载中,怕用户多次点击
                    Commonutils.showToast(this, "亲,已经在更新了哦...");
                    dialog.dismiss();
                } else {//不在更新中
                    try {//假如本地有下载完的安装包且是最新的,则不需要再次下载
                        // Reads the version code of the package already at destFile. A code of 0
                        // means no usable package. Only a package newer than the installed app is
                        // installed directly, skipping the download, and any exception here falls
                        // through to a fresh download.
                        int pkgcode = Commonutils.getPkgCode(this, destFile.getAbsolutePath());
                        int versionCode = Commonutils.getVersionCode(this);
                        if (pkgcode != 0 && pkgcode > versionCode) {
                            Log.d("SettingActivity", "lalal" + pkgcode);
                            installApk(destFile);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //删除版本文件夹下所有的文件
                    deleteAllFiles(destpath);
                    Commonutils.showToast(this, "正在为您下载中..");
                    //创建通知栏,显示正在下载...
                    createNotion("正在努力为您下载中", true);
                    Log.d("SettingActivity", "destFile:" + destFile.getAbsolutePath());
                    SPUtils.put(SettingActivity.this, "isupdata", true);
                    //下载工具类
                    Commonutils.download(link, policy.getLink_backup(), destFile, new OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(File destFile) {

                            Commonutils.showToast(SettingActivity.this, "亲,下载成功了");
                            createNotion("下载成功", false);
                            //安装APK
                            installApk(destFile);
                            // Cleared after installApk returns, which only launches the installer
                            // activity.
                            SPUtils.put(SettingActivity.this, "isupdata", false);
                        }

                        @Override
                        public void onDownloadFailed() {
                            Commonutils.showToast(SettingActivity.this, "亲,更新失败啦,检查一下网络状态或者去官网上下载最新版吧~");
                            createNotion("下载失败", false);
                            //复位标志位,允许再次更新
                            SPUtils.put(SettingActivity.this, "isupdata", false);
                        }
                    }, new UIProgressResponseListener() {
                        @Override
                        public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                            // A contentLength of -1 means the size is unknown, so no percentage is
                            // computed.
                            if (contentLength != -1) {
                                // Multiplying before dividing keeps integer precision: 2,500,000
                                // of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25. Only
                                // multiples of 5 update the notification, which limits notify
                                // calls; values skipped between callbacks are never shown.
                                long percent = 100 * bytesRead / contentLength;
                                if (percent % 5 == 0) {
                                    notifivationbuilder.setProgress(100, (int) percent, false);
                                    notification = notifivationbuilder.build();
                                    notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动清除
                                    // Id 3 matches createNotion, so each call replaces the same
                                    // notification instead of adding a new one.
                                    manager.notify(3, notification);
                                }
                            }

                        }
                    });
                    // Dismissed as soon as the download is started; the two callbacks report the
                    // outcome afterwards.
                    dialog.dismiss();
                }
            });

            //设置反面按钮
            builder.setNegativeButton("残忍的拒绝", (dialog, which) -> {
                dialog.dismiss();
            });
            CustomDialog customDialog = builder.create();

            customDialog.show();
        } else {
            Commonutils.showToast(this, "真棒,已经是最新版本啦~");
        }
    }

    /*创建通知栏
      @param message
     *            通知栏要显示的内容
     * @param ispg
     *            如果ispg为true，则在通知栏显示进度条
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void createNotion(String message, boolean ispg) {
        // Each call builds a fresh builder and replaces the field, so the success and failure
        // notifications carry no progress bar.
        notifivationbuilder = new Notification.Builder(Smart360Application.getInstance());
        notifivationbuilder.setSmallIcon(R.drawable.ic_launcher);
        if (ispg) {
            // setProgress参数说明
            // 第一个参数 （总数） 第二个参数 （完成数） 第三个参数 （是否精确）
            notifivationbuilder.setProgress(100, 0, false);
        }
        notifivationbuilder.setTicker("晨光更新");
        notifivationbuilder.setContentTitle("晨光更新信息");
        notifivationbuilder.setContentText(message);
        notifivationbuilder.setWhen(System.currentTimeMillis());
        manager = (NotificationManager) Smart360Application.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Only lights are requested as defaults; no sound or vibration is set.
        notifivationbuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        notification = notifivationbuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动清除
        manager.notify(3, notification);
    }

    // 获得文件名称的工具方法
    protected String getfileName(String url) {
        // lastIndexOf returns -1 when there is no slash, so the whole url is returned unchanged.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 安装apk
     *
     * @param destFile 文件地址
     */
    public void installApk(File destFile) {
        //标志位,一触即达Activity判断
        SPUtils.put(this, "app_update_can_skip", true);
        // Set before the installer starts; onActivityResult resets it if the user cancels.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(destFile), "application/vnd.android.package-archive");
        // Request code 250 is the value checked in onActivityResult.
        startActivityForResult(intent, 250);
    }

    //判断安装程序是否被取消
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CANCELED is handled; any other result leaves app_update_can_skip true.
        if (requestCode == 250) {
            switch (resultCode) {
                case RESULT_CANCELED:
                    SPUtils.put(SettingActivity.this, "app_update_can_skip", false);
                    break;
            }
        }
    }

    // 递归删除文件下所有的文件
    private void deleteAllFiles(File root) {
        // Subfolders are emptied first so each one is empty when its own delete runs; the boolean
        // results of delete are ignored.
        if (root.exists()) {
            File[] files = root.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) { // 判断是否为文件夹
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    } else {
                        if (f.exists()) { // 判断是否存在
                            // For a plain file, listFiles returns null, so this recursive call
                            // returns without doing anything.
                            deleteAllFiles(f);
                            try {
                                f.delete();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    }


    @OnClick(R.id.tb_cat_eyes_push_open_state)
    public void onViewClicked() {
        // Decides from JPush's live state rather than the toggle's current look.
        boolean stopPush = JPushInterface.isPushStopped(this);
        //当前离线推送已停止
        if (stopPush) {
            // Push is resumed only while AutoLogin is true; otherwise the toggle is left off and
            // the flag saved below stays false.
            if (SPUtils.getBoolean(Smart360Application.instance, "AutoLogin")) {
                Commonutils.showToast(Smart360Application.instance, "如无法正常接收消息,请检查APP是否允许自启动");
                tbCatEyesPushOpenState.setToggleOn();
                JPushInterface.resumePush(Smart360Application.instance);
            } else {
                Commonutils.showToast(Smart360Application.instance, "为保证功能正常,请先开启自动登录功能");
            }
        } else {
            tbCatEyesPushOpenState.setToggleOff();
            JPushInterface.stopPush(Smart360Application.instance);
            Commonutils.showToast(Smart360Application.instance, "已关闭离线推送");

        }
        // Written from the state after the change, so IS_OPEN_CATPUSH is true only when push is
        // actually running, including when a resume was refused.
        SPUtils.put(Smart360Application.instance, "IS_OPEN_CATPUSH", !JPushInterface.isPushStopped(Smart360Application.instance));
    }
}
