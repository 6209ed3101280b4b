/*
 * Schedules and cancels one-shot wake-up alarms that broadcast to NotificationReceiver with action
 * INTENT_ACTION. setAlarm turns a date string and a time string into a Calendar time. It also
 * builds an integer alarm code from the info's id and uid, and uses that code both as the
 * PendingIntent request code and as the "alarm_code" extra. releaseAlarm looks up the same
 * PendingIntent by that code and cancels it, so callers must pass the code that setAlarm derived.
 */
package com.torlevex.vaccination.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.torlevex.vaccination.receiver.NotificationReceiver;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;

import java.util.Calendar;

public class lib_alarm_utils {
    private Context mContext;
    private AlarmManager mAlarmManager;
    public static final String INTENT_ACTION = "com.torlevex.vaccine.alarm_noti";

    public lib_alarm_utils(Context _c) {
        this.mContext = _c;
        this.mAlarmManager = (AlarmManager) this.mContext.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * vDate may contain dots, e.g. "2024.03.10" becomes "20240310". vTime must be AM or PM
     * followed by hhmm, e.g. "AM0905". The calendar starts at the current time in the default time
     * zone, and every field that matters is overwritten below.
     */
    public void setAlarm(VaccineHistoryInfo info, String vDate, String vTime) {
        Calendar c_cal = Calendar.getInstance();
        
        vDate = vDate.replace(".", "");

        String vYear = vDate.substring(0, 4);
        String vMonth = vDate.substring(4, 6);
        String vDay = vDate.substring(6, 8);

        String vAmPm = vTime.substring(0, 2);
        String vHour = vTime.substring(2, 4);
        String vMin = vTime.substring(4, 6);

        c_cal.set(Calendar.YEAR, Integer.parseInt(vYear));
        // Calendar months are zero-based, so "03" sets MONTH to 2.
        c_cal.set(Calendar.MONTH, Integer.parseInt(vMonth) - 1);
        c_cal.set(Calendar.DATE, Integer.parseInt(vDay));
        if ("AM".equalsIgnoreCase(vAmPm)) {
            c_cal.set(Calendar.AM_PM, Calendar.AM);
        } else {
            c_cal.set(Calendar.AM_PM, Calendar.PM);
        }

        // HOUR is the 12-hour field, so "PM0230" gives 14:30. An hour of 12 is taken as 00, so
        // "PM1230" and "PM0030" both give 12:30.
        c_cal.set(Calendar.HOUR, Integer.parseInt(vHour) % 12);
        c_cal.set(Calendar.MINUTE, Integer.parseInt(vMin));
        c_cal.set(Calendar.SECOND, 0);
        c_cal.set(Calendar.MILLISECOND, 0);

        // The id is concatenated with the uid after removing '-', '.', 'B' and 'M'; e.g. an id
        // printing as 7 and uid "B-12" give "712". Integer.parseInt throws NumberFormatException
        // if any other non-digit remains or the value exceeds int range.
        String strAlarmCode = info.getId() + info.getUid().replace("-", "").replace(".", "").replace("B","").replace("M", "");
        Bundle _bundle = new Bundle();
        _bundle.putInt("alarm_code", Integer.parseInt(strAlarmCode));
        _bundle.putParcelable("info", info);

        Intent intent = new Intent(mContext, NotificationReceiver.class);
        intent.setAction(INTENT_ACTION);
        intent.putExtra("extra_data", _bundle);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same code.
        // AlarmManager then replaces the earlier alarm, so each code has at most one pending
        // alarm.
        PendingIntent sender = PendingIntent.getBroadcast(mContext, Integer.parseInt(strAlarmCode),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From M, setExactAndAllowWhileIdle lets the alarm fire during Doze. From KitKat, setExact
        // is needed because set may be deferred there. Older versions only have set, which is
        // exact on them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, c_cal.getTimeInMillis(), sender);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, c_cal.getTimeInMillis(), sender);
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, c_cal.getTimeInMillis(), sender);
        }
    }

    public void releaseAlarm(int alarm_code) {
    	// must match the intent used in setAlarm so the same PendingIntent is found
    	Intent intent = new Intent(mContext, NotificationReceiver.class);
    	intent.setAction(INTENT_ACTION);
    	// Extras are not part of Intent matching, so this intent without the bundle still finds
    	// the alarm's PendingIntent. If none exists, one is created here and then cancelled.
    	PendingIntent pending_intent = PendingIntent.getBroadcast(mContext, alarm_code, intent, 0);
    	mAlarmManager.cancel(pending_intent);
    	// Also cancels the PendingIntent itself, so a later getBroadcast with this code builds a
    	// fresh one.
    	pending_intent.cancel();
    }
}
