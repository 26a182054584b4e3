/*
 * Turns "magnetometer" broadcasts into alerts for the user. The JSON extra becomes a
 * MagnetAndTimeBean, and its TYPE chooses the output. TYPE 0X10 opens a dialog over the activity
 * held in the application's thread-local. Every other type builds a title and a text from the room
 * name, equipment name and COMMAND, then posts notification id 1, which replaces any earlier one.
 * Tapping it opens MagnetActivity, or IndoorTemAndHumActivity for TYPE 0X33, with the equipment
 * bean attached. The dialog's buttons call onClick, which reaches the dialog through the tag on
 * its content view.
 */
package ixmebex.cn.dsns_znjj.receiver;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.magnetbeandao.MagnetAndTimeBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;

public class MagnetReceiver extends BroadcastReceiver implements View.OnClickListener {
    private String TAG = MagnetReceiver.class.getSimpleName();
    /**
     * Set only by the one-argument constructor. magnetNotification uses it for the notification
     * service, the PendingIntent, the builder and the resources, while the component's package
     * name comes from the onReceive context.
     */
    private Context mContext;

    public MagnetReceiver() {
    }

    public MagnetReceiver(Context context) {
        this();
        this.mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions other than "magnetometer" are ignored.
        switch (intent.getAction()) {
            case "magnetometer":
                magnetNotification(context, intent);
                break;
            default:
                break;
        }
    }

    private void magnetNotification(Context context, Intent intent) {
        String magnetometer = intent.getStringExtra("magnetometer");
        Gson gson = new Gson();
        MagnetAndTimeBean magnetBean = gson.fromJson(magnetometer, MagnetAndTimeBean.class);
        int command = magnetBean.getCOMMAND();
        int type = magnetBean.getTYPE();
        // Type 0X33 alerts only when COMMAND has the value-2 bit set: COMMAND 3 goes on, while
        // COMMAND 1 returns with no notification.
        if (type == 0X33 && (command & 2) == 0) {
            return;
        }
        // Type 0X10 never reaches the notification code: it shows a dialog, or nothing if there is
        // no activity.
        if (type == 0X10) {
            Activity topActivity = (Activity) Smart360Application.instance.getmThreadLocal().get();
            // No screen is left once every one has been destroyed, so no dialog can show.
            if (topActivity != null) {
                getAlertDialog(topActivity, magnetBean);
            }
            return;
        }
        // warning becomes the notification title and notification becomes its text. A TYPE with no
        // branch below posts both as empty strings with the launcher icon.
        String notification = "";
        String warning = "";
        String roomName;
        NotificationManager mNotificationManager = null;
        Notification noti;
        int magnet_door_logo = R.drawable.ic_launcher;
        roomName = AddFunctionUtils.getRoomName(magnetBean.getROOMNAME());
        if (type == 0X31) {//门磁
            magnet_door_logo = R.drawable.ic_launcher;
            // Here COMMAND is read as bit flags. Bit value 1 chooses open or closed and the icon,
            // and bit value 2 chooses the battery text. For example, COMMAND 3 gives the open
            // warning with the low-battery text.
            if ((command & 1) != 0) {//门被打开
                warning = roomName + "门被打开了";
                magnet_door_logo = R.drawable.magnet_open;
            } else {//门被关闭了
                warning = roomName + "门被关闭了";
                magnet_door_logo = R.drawable.magnet_close;
            }
            if ((command & 2) != 0) {//电量不足，请更换电池
                notification = roomName + magnetBean.getEQUIPMENTNAME() + "电量不足，请更换电池";
            } else {//电量充足
                notification = roomName + magnetBean.getEQUIPMENTNAME() + "电量充足，不需要更换电池";
            }
        } else if (type == 0X32) {//人体红外
            magnet_door_logo = R.drawable.message_body;
            notification = roomName + "人体红外";
            // For this type and the sensor types below, COMMAND is compared as a whole value. 3
            // joins the alarm of 1 with the battery message of 2, and values other than 0 to 3
            // leave the title empty.
            if (command == 1) {//有人靠近
                warning = roomName + "有人靠近";
            } else if (command == 2) {//电池快没电
                warning = roomName + magnetBean.getEQUIPMENTNAME() + "该换电池啦";
            } else if (command == 3) {
                warning = roomName + "有人靠近,同时" + magnetBean.getEQUIPMENTNAME() + "电池快没电了哟";
            } else if (command == 0) {//人离开了
                warning = roomName + "人离开了哦";
            }
        } else if (type == 0X34) {//SOS
            magnet_door_logo = R.drawable.message_sos;
            notification = roomName + "SOS";
            if (command == 1) {
                warning = roomName + "有人求救";
            } else if (command == 2) {
                warning = roomName + magnetBean.getEQUIPMENTNAME() + "该换电池啦";
            } else if (command == 3) {
                warning = roomName + "有人求救,同时" + magnetBean.getEQUIPMENTNAME() + "电池快没电了哟";
            } else if (command == 0) {
                warning = roomName + "没人求救啦";
            }
        } else if (type == 0X35) {//可燃气体
            magnet_door_logo = R.drawable.message_gas;
            notification = roomName + "可燃气体";
            if (command == 1) {
                warning = roomName + "可燃气体泄漏";
            } else if (command == 2) {
                warning = roomName + magnetBean.getEQUIPMENTNAME() + "该换电池啦";
            } else if (command == 3) {
                warning = roomName + "可燃气体泄漏,同时" + magnetBean.getEQUIPMENTNAME() + "电池快没电了哟";
            } else if (command == 0) {
                warning = roomName + "可燃气体消散了哦";
            }
        } else if (type == 0X36) {//水浸
            magnet_door_logo = R.drawable.message_water;
            notification = roomName + "水浸";
            if (command == 1) {
                warning = roomName + "有水溢出";
            } else if (command == 2) {
                warning = roomName + magnetBean.getEQUIPMENTNAME() + "该换电池啦";
            } else if (command == 3) {
                warning = roomName + "有水溢出,同时" + magnetBean.getEQUIPMENTNAME() + "电池快没电了哟";
            } else if (command == 0) {
                warning = roomName + "水退啦";
            }
        } else if (type == 0X37) {//烟雾探测
            magnet_door_logo = R.drawable.message_fog;
            notification = roomName + "烟雾探测";
            if (command == 1) {
                warning = roomName + "有烟冒出";
            } else if (command == 2) {
                warning = roomName + magnetBean.getEQUIPMENTNAME() + "该换电池啦";
            } else if (command == 3) {
                warning = roomName + "有烟冒出,同时" + magnetBean.getEQUIPMENTNAME() + "电池快没电了哟";
            } else if (command == 0) {
                warning = roomName + "烟雾消散了哦";
            }
        } else if (type == 0X33) {//温湿度
            magnet_door_logo = R.drawable.message_hmth;
            notification = roomName + "温湿度没电啦";
            String humituredata = magnetBean.getHUMITUREDATA();
            // HUMITUREDATA needs at least 8 characters, or substring throws. The first four hex
            // digits give temperature and the next four humidity, each divided by 100 with integer
            // division. For example, "0A28" parses to 2600 and shows as 26.
            String tems = humituredata.substring(0, 4);
            String humiditys = humituredata.substring(4, 8);
            short temi = (short) (Integer.parseInt(tems, 16) / 100);
            short humidityi = (short) (Integer.parseInt(humiditys, 16) / 100);
            String tempStr = "温度:" + temi + "℃,湿度" + ":" + humidityi + "";
            warning = tempStr;
        } else if (type == 0X40 || type == 0X41) {//门锁
            notification = roomName + "门锁";
            if (command == 0) {
                magnet_door_logo = R.drawable.door_lock;
                warning = roomName + magnetBean.getEQUIPMENTNAME() + "关闭";
            } else if (command == 1) {
                magnet_door_logo = R.drawable.door_unlock;
                warning = roomName + magnetBean.getEQUIPMENTNAME() + "打开";
            } else {
                magnet_door_logo = R.drawable.message_door_lock;
                warning = roomName + magnetBean.getEQUIPMENTNAME() + magnetBean.getHUMITUREDATA();
            }
        }
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling id 1 and then notifying on the same id keeps only the latest alert on screen.
        mNotificationManager.cancel(1);
        Intent messageIntent = new Intent();
        // The bean returned by the MAC lookup is attached unchecked under "Scene_Equipment_MAC"
        // for the target activity.
        EquipmentBean equipmentBean = EquipmentDao.getInstance().query(magnetBean.getMAC());
        messageIntent.putExtra("Scene_Equipment_MAC", equipmentBean);
        messageIntent.setAction("magnet");
        messageIntent.addCategory("magnet");
        messageIntent.setComponent(new ComponentName(context.getPackageName(), type != 0X33 ? "ixmebex.cn.dsns_znjj.activity.MagnetActivity" : "ixmebex.cn.dsns_znjj.activity.IndoorTemAndHumActivity"));
        messageIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // FLAG_CANCEL_CURRENT with request code 1 drops the earlier PendingIntent, so a tap
        // carries this alert's extras.
        PendingIntent pt = PendingIntent.getActivity(mContext, 1, messageIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Bitmap largebt = BitmapFactory.decodeResource(mContext.getResources(), magnet_door_logo);
        // All defaults except sound are applied. The alarm ringtone is instead set on the sound
        // field after build.
        noti = new Notification.Builder(mContext)
                .setContentTitle(warning)
                .setContentText(notification)
                .setSmallIcon(magnet_door_logo)
                .setLargeIcon(largebt)
                .setContentIntent(pt)
                .setDefaults(Notification.DEFAULT_ALL & ~Notification.DEFAULT_SOUND)
                .build();
        // Plain assignment replaces every flag that build set and leaves only auto-cancel, so the
        // notification is removed once tapped.
        noti.flags = Notification.FLAG_AUTO_CANCEL;
        noti.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        //设置显示的提示文字
        noti.tickerText = "您有一条示例品牌的消息通知";
        mNotificationManager.notify(1, noti);
        Smart360Application.instance.setMagNetType(type);
    }

    /**
     * 在当前Activity上弹出提示对话框，关闭后恢复窗口透明度
     *
     * @param topActivity
     */
    private void getAlertDialog(Activity topActivity, MagnetAndTimeBean magnetBean) {
        // The activity window is dimmed to 0.8 alpha while the dialog is up. The dismiss listener
        // later sets the same params object back to 1.0.
        WindowManager.LayoutParams wl = topActivity.getWindow()
                .getAttributes();
        wl.alpha = 0.8f;
        topActivity.getWindow().setAttributes(wl);

        View layout = View.inflate(topActivity, R.layout.red_electricity_item,
                null);

        TextView discrible = (TextView) ViewFindUtils.find(layout,
                R.id.discrible);
        // ROOMNAME holds the equipment name and NAME the room name, so the text reads room, then
        // equipment, then the layout's preset text.
        String ROOMNAME = magnetBean.getEQUIPMENTNAME();
        String NAME = magnetBean.getROOMNAME();
        discrible.setText(NAME + ROOMNAME
                + (discrible.getText().toString().trim()));
        // Both buttons send their clicks to this receiver's onClick.
        ViewFindUtils.find(layout, R.id.ignore).setOnClickListener(this);

        ViewFindUtils.find(layout, R.id.sure).setOnClickListener(this);
        // A Holo dialog: its title bar has the titleDivider that is looked up below (the app's theme has none)
        final Dialog dialog = new Dialog(topActivity, android.R.style.Theme_Holo_Light_Dialog);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // The framework title divider is looked up by its resource name and set to color 0, which
        // makes it transparent.
        dialog.findViewById(
                topActivity.getResources().getIdentifier("android:id/titleDivider", null, null))
                .setBackgroundColor(0);
        // Touches outside the dialog do not close it, so only the buttons or back dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> {
            wl.alpha = 1.0f;
            topActivity.getWindow().setAttributes(wl);
        });
        // The dialog is stored as the root view's tag so that onClick can reach it from a button.
        layout.setTag(dialog);

    }

    @Override
    public void onClick(View v) {
        // The tag is read from the button's grandparent, so each button has to sit exactly two
        // levels below the inflated root that holds the tag.
        Dialog dialog = (Dialog) ((View) v.getParent().getParent())
                .getTag();
        // Both buttons only dismiss the dialog, and the dismiss listener then restores the
        // window's opacity.
        switch (v.getId()) {
            case R.id.sure:
                dialog.dismiss();
                break;
            case R.id.ignore:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
