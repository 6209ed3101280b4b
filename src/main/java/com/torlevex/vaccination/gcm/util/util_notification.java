/*
 * Static helpers that cancel this app's status-bar notifications, either all at once or a single
 * one by id, optionally paired with a tag.
 */
package com.torlevex.vaccination.gcm.util;

import android.app.NotificationManager;
import android.content.Context;

public class util_notification {



	/**
	 * The four ids are spaced by ten; none of these helpers checks that a passed id is one of
	 * them.
	 */
	public static final Integer NOTIFICATION_ID_ETC  			= 100;
	public static final Integer NOTIFICATION_ID_TALK  			= 110;
	public static final Integer NOTIFICATION_ID_ALBUM_NOTE		= 120;
	public static final Integer NOTIFICATION_ID_ANN 			= 130;



	public static void f_notification_remove_all(Context context) {

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		mNotificationManager.cancelAll();

	}

	/**
	 * @param context
	 * @param Tag : 식별기호
	 * @param notification_id : 알람타입의 고유아이디(100/110/120/130)
	 */
	public static void f_notification_remove(Context context, String Tag, int notification_id) {

		String ns = Context.NOTIFICATION_SERVICE;

		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(ns);

		// Cancels only a notification posted with this exact tag and id pair; one posted with the
		// same id but no tag is untouched.
		mNotificationManager.cancel(Tag,notification_id);

	}

	/**
	 * @param context
	 * @param notification_id : 알람타입의 고유아이디(100/110/120/130)
	 */
	public static void f_notification_remove(Context context, int notification_id){

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(ns);
		mNotificationManager.cancel(notification_id);

	}

}
