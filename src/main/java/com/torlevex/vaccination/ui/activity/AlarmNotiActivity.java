/*
 * Shows a screen for a due vaccination alarm and posts a matching status-bar notification.
 * NotificationReceiver starts it with an "extra_data" bundle holding a VaccineHistoryInfo under
 * "info" and an int under "alarm_code"; that code serves as the notification id, the PendingIntent
 * request codes and the key passed to lib_alarm_utils.releaseAlarm. The notification's close
 * button broadcasts ACT_NOTI_CLOSE_VACCINE with the same code, so NotificationReceiver cancels
 * exactly this notification. Sound and vibration follow saved settings but are muted whenever
 * checkSetting finds the current time inside the enabled sleep-mode window.
 */
package com.torlevex.vaccination.ui.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.torlevex.lib_modules.cpi.Setting_SharePreferences;
import com.torlevex.lib_modules.ui.activity.CActivity;
import com.torlevex.lib_modules.utils.lib_util;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.receiver.NotificationReceiver;
import com.torlevex.vaccination.util.lib_alarm_utils;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;

import java.util.ArrayList;

public class AlarmNotiActivity extends CActivity {

    private Context mContext;

    /******* Var *****/
    public static final String ACT_NOTI_CLOSE_VACCINE    = "act.noti.close.vaccine";
    public static final String ACT_NOTI_CLOSE_LULLABY    = "act.noti.close.lullaby";

    /**
     * Read once in onCreate; every id and request code this screen creates comes from it, so two
     * alarms with the same code replace each other's notification.
     */
    private int mAlarm_Code;

    VaccineHistoryInfo mInfo;

    /******* View *****/
    private ImageView iv_vaccine_icon;
    private ImageView iv_price;
    private ImageView iv_essential;

    private TextView tv_person_name;
    private TextView tv_vaccine_name;
    private TextView tv_vaccine_period;
    private TextView tv_vaccine_period_status;
    private TextView tv_memo;


    private LinearLayout layout_vaccine_icon;
    private LinearLayout layout_memo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // Must run before setContentView, because requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_alarm_noti);
        // Touches outside the window do not close the screen, so a stray touch cannot dismiss the
        // alarm.
        setFinishOnTouchOutside(false);

        // The bundle is required: without "extra_data", or without "alarm_code", which is unboxed
        // on the next line, onCreate throws a NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("extra_data");
        mInfo = (VaccineHistoryInfo) bundle.get("info");
        mAlarm_Code = (Integer) bundle.get("alarm_code");

        /*Alarm 정보 delete*/
        lib_alarm_utils mAlarmUtil = new lib_alarm_utils(this);
        mAlarmUtil.releaseAlarm(mAlarm_Code);

        // uiInit and showReservationNotification both read mInfo and mAlarm_Code, so they must run
        // after the bundle is unpacked.
        uiInit();
        showReservationNotification();
        super.onCreate(savedInstanceState);

    }

    private void uiInit() {
        iv_vaccine_icon = findViewById(R.id.iv_vaccine_icon);
        layout_vaccine_icon = findViewById(R.id.layout_vaccine_icon);

        tv_vaccine_name = findViewById(R.id.tv_vaccine_name);
        tv_vaccine_name.setText(mInfo.getJusa_name());

        iv_price = findViewById(R.id.iv_price);
        iv_essential = findViewById(R.id.iv_essential);

        tv_vaccine_period = (TextView) findViewById(R.id.tv_vaccine_period);
        tv_vaccine_period.setText(mInfo.getAlarm_datetime(true));

        layout_memo = findViewById(R.id.layout_memo);
        tv_memo = (TextView) findViewById(R.id.tv_memo);
        // The memo row is shown only for a non-null, non-empty memo; otherwise it keeps the
        // visibility set in the layout file.
        if((mInfo.getMemo() != null) && !"".equals(mInfo.getMemo())) {
            layout_memo.setVisibility(View.VISIBLE);
            tv_memo.setText(mInfo.getMemo());
        }

        setVaccineStatusIcon();

        setPriceIcon();

        setEssentialIcon();

        //나중에변경 버튼
        Button btn_date_change = findViewById(R.id.btn_date_change);
        btn_date_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here leaves the posted notification in place; the alarm was already
                // released in onCreate.
                finish();
            }
        });

        //접종완료 버튼
        Button btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlarmNotiActivity.this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK discards the existing task, so MainActivity starts as
                // its root with "type" set to "detail" and the alarm's record.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("type", "detail");
                intent.putExtra("noti_info", mInfo);
                startActivity(intent);

                finish();
                Runtime.getRuntime().exit(0);
            }
        });

    }

    private void setVaccineStatusIcon() {
        // Calling equalsIgnoreCase on the literal means a null kind falls to the else branch
        // instead of throwing; "m" and "M" both match.
        if("M".equalsIgnoreCase(mInfo.getKind())) {
            iv_vaccine_icon.setImageResource(R.drawable.icon_mother_resev);
        } else {
            iv_vaccine_icon.setImageResource(R.drawable.icon_vaccin_reserv);
        }
    }

    private void setPriceIcon() {
        // The codes map out of order: 1, 2 and 3 show free2, free3 and free1; any other number
        // hides the icon, while null or non-numeric text throws NumberFormatException.
        int price_type = Integer.parseInt(mInfo.getPrice_type());
        if(price_type == 1) {
            iv_price.setImageResource(R.drawable.icon_free2);
        } else if(price_type == 2) {
            iv_price.setImageResource(R.drawable.icon_free3);
        } else if(price_type == 3) {
            iv_price.setImageResource(R.drawable.icon_free1);
        } else {
            iv_price.setVisibility(View.GONE);
        }
    }

    private void setEssentialIcon() {
        // Same scheme as setPriceIcon: 1, 2 and 3 show option1, option3 and option2, other numbers
        // hide the icon, and unparsable text throws.
        int essential = Integer.parseInt(mInfo.getEssentail());
        if(essential == 1) {
            iv_essential.setImageResource(R.drawable.icon_option1);
        } else if(essential == 2) {
            iv_essential.setImageResource(R.drawable.icon_option3);
        } else if(essential == 3) {
            iv_essential.setImageResource(R.drawable.icon_option2);
        } else {
            iv_essential.setVisibility(View.GONE);
        }
    }

    private void showReservationNotification() {
        // Each setting counts as on only when its stored value is exactly "1".
        String mValue_Vibrate = Setting_SharePreferences.getInstance().get_SETTING_VIBRATION(this);
        String mValue_Sound = Setting_SharePreferences.getInstance().get_SETTING_SOUND(this);
        String mPlaySound = "";
        int mVibration_Code = 0;

        // Inside the sleep-mode window both are forced off, overriding the user's sound and
        // vibration choices.
        if(checkSetting(this)) {
            mValue_Sound = "0";
            mValue_Vibrate = "0";
        }

        if("1".equals(mValue_Sound)) {
            // An android.resource URI built from the package and the raw resource id plays the
            // bundled sound; the string stays empty when sound is off.
            mPlaySound = "android.resource://com.torlevex.vaccination/" + R.raw.noti_sound;
        }
        if("1".equals(mValue_Vibrate)) {
            mVibration_Code = Notification.DEFAULT_VIBRATE;
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent mContentIntent = new Intent(this, MainActivity.class);
        mContentIntent.putExtra("type", "detail");
        mContentIntent.putExtra("noti_info", mInfo);
        mContentIntent.putExtra("alarm_code", mAlarm_Code);

        // PendingIntents that differ only in extras count as the same one, so using the alarm code
        // as request code keeps each alarm's extras apart; FLAG_UPDATE_CURRENT refreshes the
        // extras when a code is reused.
        PendingIntent mContentPendingIntent = PendingIntent.getActivity(this, mAlarm_Code, mContentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationCompat.Builder mBuilder;
        final String mNotiInfo = mInfo.getName() + " " + mInfo.getJusa_name();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel keeps the sound and vibration it was created with, so each setting pair
            // gets its own channel.
            NotificationChannel channel = new NotificationChannel(
                    "Notification" + mValue_Sound + mValue_Vibrate
                    , "Notification"
                    , NotificationManager.IMPORTANCE_DEFAULT);
            // Example: sound on and vibration off give channel id "Notification10" with the
            // bundled sound and no vibration; an empty mPlaySound gives a null sound, which makes
            // the channel silent.
            channel.setSound("".equals(mPlaySound) ? null : Uri.parse(mPlaySound), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.enableVibration(mVibration_Code != 0);
            notificationManager.createNotificationChannel(channel);
            // From API 26 the channel's sound and vibration govern the notification, and the
            // builder's setSound and setDefaults below take effect only on older versions.
            mBuilder = new NotificationCompat.Builder(mContext, channel.getId());
        } else {
            mBuilder = new NotificationCompat.Builder(mContext);
        }

        Notification notice = mBuilder.setTicker("접종 예약 알림")
                .setContentTitle(mNotiInfo)
                .setContentText("예방접종 예정일입니다.")
                .setSmallIcon(R.drawable.pop_icon_vaccin_reserv_on)
                .setSound(Uri.parse(mPlaySound))
                .setDefaults(mVibration_Code)
                .setContentIntent(mContentPendingIntent)
                .build();

        // Assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone, so tapping
        // the notification removes it.
        notice.flags = Notification.FLAG_AUTO_CANCEL;

        // The custom layout replaces the builder's standard content view; the title and text set
        // above are repeated in it.
        RemoteViews view = new RemoteViews(getPackageName(), R.layout.layout_reservation_noti);
        Intent intent = new Intent(this, NotificationReceiver.class);
        intent.setAction(ACT_NOTI_CLOSE_VACCINE);
        // NotificationReceiver reads "extra_int_id" to know which notification to cancel, so it
        // must equal the id passed to notify below.
        intent.putExtra("extra_int_id", mAlarm_Code);
        intent.putExtra("requestCode", mAlarm_Code);

        view.setImageViewResource(R.id.iv_icon, R.drawable.icon_win_mother_reserv);
        view.setTextViewText(R.id.tv_name_and_vaccine, mNotiInfo);
        view.setTextViewText(R.id.tv_explain, "예방접종 예정일입니다.");
        // Using the alarm code as request code gives each alarm its own close broadcast, for the
        // same reason as the content intent above.
        view.setOnClickPendingIntent(R.id.btn_close, PendingIntent.getBroadcast(mContext, mAlarm_Code, intent, 0));

        notice.contentView = view;

        // Posting again with the same alarm code replaces the earlier notification instead of
        // adding a second one.
        notificationManager.notify(mAlarm_Code, notice);

    }

    /**
     * Posts a fixed-text notification that opens the app's launch activity once, because of
     * FLAG_ONE_SHOT, and stays after a tap; the record's id is the notification id.
     */
    private void showNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        PackageManager pManeger = getPackageManager();//패키지 메니져

        Intent notificationIntent = pManeger.getLaunchIntentForPackage(getPackageName());
        notificationIntent.putExtra("noti_info", mInfo);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);

        final NotificationCompat.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "AlarmNotiActivity";
            CharSequence name = "상단고정";
            // Low importance posts the notification without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);

            notificationChannel.setShowBadge(false);

            NotificationManager notificationManager2 = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager2.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(this, notificationChannel.getId());

        } else {
            // API 26 미만 일 때는 안드로이드의 기본 NotificationCompat.Builder 사용
            builder = new NotificationCompat.Builder(this);
        }

        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle("예약 알림");
        builder.setContentText("예약 알림");
        builder.setAutoCancel(false);
        builder.setContentIntent(pendingIntent);

        final Notification notice = builder.build();

        NotificationReceiver mReceiver = new NotificationReceiver();

        RemoteViews view = new RemoteViews(getPackageName(), R.layout.layout_reservation_noti);
        view.setImageViewResource(R.id.iv_icon, R.drawable.icon_win_mother_reserv);
        view.setTextViewText(R.id.tv_name_and_vaccine, "예약 알림");
        view.setTextViewText(R.id.tv_explain, "예약 알림");

        notice.contentView = view;

        IntentFilter filter = new IntentFilter();
        this.registerReceiver(mReceiver, filter);

        notificationManager.notify(mInfo.getId() , notice);
    }

    /**
     * Posts a notification with fixed title and text under id 1234, so each call replaces the
     * previous one.
     */
    private void showNormalNotification() {

        // NotificationBuilder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);

        // Summary
        builder.setSmallIcon(R.drawable.pop_icon_vaccin_reserv_on);
        builder.setTicker("Normal Notification");
        builder.setWhen(System.currentTimeMillis());

        // Notification Manager
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification
        builder.setAutoCancel(true);
        builder.setSound(Uri.parse("android.resource://com.torlevex.vaccination/" + R.raw.noti_sound));
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        PendingIntent contentIntent = PendingIntent.getActivity(AlarmNotiActivity.this, 0, new Intent(AlarmNotiActivity.this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification Contents
        builder.setContentIntent(contentIntent);
        builder.setContentTitle("Normal Title");
        builder.setContentText("Normal Summary");

        // Notification
        int NOTICATION_ID = 1234;
        notificationManager.notify(NOTICATION_ID, builder.build());
    }

    /**
     * Returns true only when sleep mode is "1", the saved yoil flag at index date.get(0) is "1"
     * and the current minute of the day lies inside the start-to-end window, bounds included.
     */
    public static boolean checkSetting(Context context){
        boolean rtnValue = false;
        String sleepMode = Setting_SharePreferences.getInstance().get_SETTING_SLEEPMODE(context);

        ArrayList<Integer> date = lib_util.getToday();

        Setting_SharePreferences cs = Setting_SharePreferences.getInstance();

        String[] yoil = cs.yoil_make_StringToArray(cs.get_SETTING_YOILCHEK(context));
        String startHour = cs.get_SETTING_STARTTIME_HOUR(context);
        String startMin = cs.get_SETTING_STARTTIME_MIN(context);

        String endHour = cs.get_SETTING_ENDTIME_HOUR(context);
        String endMin = cs.get_SETTING_ENDTIME_MIN(context);

        // Times are parsed before the sleep-mode check, so malformed saved hours or minutes throw
        // NumberFormatException even when sleep mode is off.
        int start = toMinutes(Integer.valueOf(startHour), Integer.valueOf(startMin));
        int end = toMinutes(Integer.valueOf(endHour), Integer.valueOf(endMin));
        int now = toMinutes(date.get(1), date.get(2));//시와 분으로 계산한다.

        if (sleepMode.equals("1")) {

            if (yoil[date.get(0)].equals("1")) {//요일확인구문
                // start > end means the window crosses midnight: with start 22:00 (1320) and end
                // 07:00 (420), 23:30 (1410) matches through the second test and 06:00 (360)
                // through the first, but 12:00 (720) matches neither.
                if (start > end) {
                    if ((now >= 0 && now <= end) || (start <= now && now <= 1439)) {
                        rtnValue = true;
                    }
                } else if (start < end) {
                    // This is a same-day window; when start equals end neither branch runs, so the
                    // result stays false.
                    if (start <= now && now <= end) {
                        rtnValue = true;
                    }
                }
            }

        }
        return rtnValue;
    }

    /**
     * 시간값을 분으로 변경해 주는 메소드
     */
    public static int toMinutes(int hour,int min){

        int rtnValue = 0;
        // Example: 7 h 30 min gives 450, and 23:59 gives 1439, the top bound used in checkSetting;
        // inputs are not range-checked.
        rtnValue = (hour*60)+min;

        return rtnValue;
    }

}
