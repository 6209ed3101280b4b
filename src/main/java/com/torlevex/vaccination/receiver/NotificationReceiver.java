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
import com.torlevex.vaccination.vo.VaccineHistoryInfo;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        int int_id = extras.getInt("int_id");
        int iNotification_type = intent.getIntExtra("extra_int_id", 0);

        String action = intent.getAction();
        int result = getResultCode();

        if (action.equals(AlarmNotiActivity.ACT_NOTI_CLOSE_VACCINE)) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(iNotification_type);
        } else if(action.equals("com.torlevex.vaccine.alarm_noti")){
            Bundle mExtra = intent.getBundleExtra("extra_data");

            String mValue_Vibrate = Setting_SharePreferences.getInstance().get_SETTING_GETPOPUP_WHENUSEPHONE(context);

            int mAlarm_Code  = mExtra.getInt("alarm_code");
            VaccineHistoryInfo mInfo    = mExtra.getParcelable("info");

            Intent intent1 = new Intent(context, AlarmNotiActivity.class );
            intent1.setAction("com.torlevex.vaccine.alarm_noti");
            intent1.putExtra("extra_data", mExtra);

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
            ComponentName topActivity = taskInfos.get(0).topActivity;



            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 11) {
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
            } else {
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent1);

        }

    }

}
