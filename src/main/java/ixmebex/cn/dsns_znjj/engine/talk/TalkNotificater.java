/*
 * Posts a status-bar notification for a new text message, using a custom RemoteViews layout filled
 * with the title, the content and the current time as HH:mm. Tapping it opens MainActivity with
 * the action "fromNotification", and auto-cancel then removes the notification. The Context is
 * taken from Smart360Application.instance when the object is built.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TalkNotificater {
	/**
	 * Nothing in this class changes this id, so every notify call reuses id 0 and a new
	 * notification replaces the previous one.
	 */
	private static int notificationId = 0;

	private Context mContext = null;

	public enum NotificationType {
		NOTIFICATION_TYPE_TEXT_MSG,
	}

	public TalkNotificater() {
		this.mContext = Smart360Application.instance;
	}

	public void sendNotification(NotificationType type, String title, String content) {
		RemoteViews viewCustom = new RemoteViews(mContext.getPackageName(), R.layout.view_custom);
		switch (type) {
		case NOTIFICATION_TYPE_TEXT_MSG:
			viewCustom.setTextViewText(R.id.tv_custom_title, title);
			viewCustom.setTextViewText(R.id.tv_custom_content, content);
			// HH gives a 24-hour clock in the device's default locale.
			viewCustom.setTextViewText(R.id.tv_custom_time, new SimpleDateFormat("HH:mm").format(new Date()));
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
			// The request code 0 and the fixed action mean every notification's tap target
			// resolves to the same PendingIntent.
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(mContext, MainActivity.class).setAction("fromNotification"),
					16);
			// setTicker shows the title when the notification arrives, and the defaults add the
			// system sound and vibration.
			mBuilder.setContent(viewCustom).setContentIntent(pendingIntent).setAutoCancel(true).setTicker(title).setWhen(System.currentTimeMillis()).setOngoing(false)
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setSmallIcon(R.drawable.ic_launcher);

			Notification notification = mBuilder.build();
			notification.contentView = viewCustom;
			NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(notificationId, notification);

			break;
		default:
			break;
		}

	}
}
