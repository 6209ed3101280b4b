/*
 * runIntentInService copies all extras of an incoming message into an intent for this service and
 * starts it. onHandleIntent runs on the IntentService worker thread. It ensures the notification
 * channel exists, then posts an auto-cancelling notification from the noti_title, noti_message and
 * noti_ticker extras. Tapping it opens MainActivity with every extra of the message.
 */
package com.torlevex.support.library.push;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.torlevex.vaccination.R;
import com.torlevex.vaccination.ui.activity.MainActivity;

/**
 * 푸시 메시지(extras: noti_title, noti_message, noti_ticker ...)를 알림으로 보여준다.
 * 알림을 누르면 메시지의 extras 를 담아 MainActivity 를 연다.
 */
public class PushIntentService extends IntentService {

	private static final String CHANNEL_ID = "push";

	public PushIntentService() {
		super("PushIntentService");
	}

	public static void runIntentInService(Context context, Intent intent) {
		Intent service = new Intent(context, PushIntentService.class);
		service.putExtras(intent);
		context.startService(service);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels exist only from Android O. Creating one with an existing id does not make a
			// duplicate, so this is repeated on every message.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "푸시 알림", NotificationManager.IMPORTANCE_DEFAULT));
		}

		// The current time cut to an int serves as both the PendingIntent request code and the
		// notification id, so each message gets its own notification and its own extras instead of
		// replacing the previous one.
		int id = (int) System.currentTimeMillis();
		Intent main = new Intent(this, MainActivity.class);
		main.putExtras(intent);
		// NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP reuses a
		// MainActivity already in the task.
		main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent content = PendingIntent.getActivity(this, id, main,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(intent.getStringExtra("noti_title"))
				.setContentText(intent.getStringExtra("noti_message"))
				.setTicker(intent.getStringExtra("noti_ticker"))
				.setAutoCancel(true)
				.setContentIntent(content);
		manager.notify(id, builder.build());
	}
}
