/*
 * Handles two broadcast actions. ACT_NOTI_CLOSE_VACCINE, sent by the close button on
 * AlarmNotiActivity's notification, cancels the notification whose id is in "extra_int_id".
 * lib_alarm_utils.INTENT_ACTION forwards its "extra_data" bundle unchanged to AlarmNotiActivity in
 * a new task, and also clears that task when another app is in the foreground. Any other action is
 * ignored.
 */
package com.torlevex.vaccination.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.torlevex.lib_modules.cpi.Setting_SharePreferences;
import com.torlevex.vaccination.ui.activity.AlarmNotiActivity;
import com.torlevex.vaccination.util.lib_alarm_utils;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        int int_id = extras.getInt("int_id");
        // AlarmNotiActivity puts its alarm code here, which is also the id it posted the
        // notification under; a missing extra gives 0.
        int iNotification_id = intent.getIntExtra("extra_int_id", 0);

        String action = intent.getAction();
        int result = getResultCode();

        if (action.equals(AlarmNotiActivity.ACT_NOTI_CLOSE_VACCINE)) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(iNotification_id);
        } else if(action.equals(lib_alarm_utils.INTENT_ACTION)){
            Bundle mExtra = intent.getBundleExtra("extra_data");

            String mValue_Popup = Setting_SharePreferences.getInstance().get_SETTING_GETPOPUP_WHENUSEPHONE(context);

            int mAlarm_Code  = mExtra.getInt("alarm_code");
            VaccineHistoryInfo mInfo    = mExtra.getParcelable("info");

            Intent alarmIntent = new Intent(context, AlarmNotiActivity.class );
            alarmIntent.setAction(lib_alarm_utils.INTENT_ACTION);
            alarmIntent.putExtra("extra_data", mExtra);

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
            // getRunningTasks lists tasks most recent first, so index 0 is the foreground task.
            ComponentName topActivity = taskInfos.get(0).topActivity;



            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                // A receiver's Context is not an Activity, so NEW_TASK is needed in both branches
                // to start one.
                alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // CLEAR_TASK removes any activities already in the target task, so
                    // AlarmNotiActivity starts as its root; it is applied only from API 11, where
                    // the flag exists.
                    alarmIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
            } else {
                alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(alarmIntent);

        }

    }

}
