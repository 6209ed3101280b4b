/*
 * Builds the sleep-mode settings block: seven weekday check boxes plus start and end time labels,
 * all backed by Setting_SharePreferences. Every handler reads the stored value afresh and writes
 * it back at once. Callers must call setting first, because it inflates the layout and assigns the
 * time labels, and then call yoilSetting and timeSetting to show the stored values. setActivity
 * must come before a time label is tapped, because the picker dialog is built on that activity.
 * Hours are stored as 0–23 strings and minutes as unpadded strings, and they are converted to and
 * from the picker's 12-hour form.
 */
package com.torlevex.vaccination.ui.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevex.lib_modules.cpi.Setting_SharePreferences;
import com.torlevex.lib_modules.utils.lib_date_utils;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.inf.IDateTimePickerListener;
import com.torlevex.vaccination.ui.dialog.CTimePickerDialog;

/**
 * 방해금지 모드의 요일과 시작/끝 시간. Setting_SharePreferences 에서 읽어 보여주고, 바꾸면 바로 저장한다.
 */
public class Layout_Item_AlarmTimeSetting extends LinearLayout {

	/** 일요일(0) ~ 토요일(6), Setting_SharePreferences 의 요일 순서 */
	private static final int[] YOIL_IDS = {
			R.id.cb_yoil_0, R.id.cb_yoil_1, R.id.cb_yoil_2, R.id.cb_yoil_3,
			R.id.cb_yoil_4, R.id.cb_yoil_5, R.id.cb_yoil_6
	};

	/**
	 * Stays null until setActivity is called, and it is passed as is to CTimePickerDialog.
	 */
	private Activity mActivity;
	private TextView tv_start_time;
	private TextView tv_end_time;

	public Layout_Item_AlarmTimeSetting(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/** 시간 선택 팝업을 띄울 activity */
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 화면을 만든다 (type 은 ATYPE_SLEEPMODE)
	 */
	public void setting(int type) {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_item_alarm_time_setting, this, true);

		for (int i = 0; i < YOIL_IDS.length; i++) {
			// Copied into a final local so each anonymous listener keeps its own weekday index.
			final int yoil = i;
			findViewById(YOIL_IDS[i]).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Setting_SharePreferences sp = Setting_SharePreferences.getInstance();
					// The stored string is read again on every click, so changes made by earlier
					// clicks on other days are kept.
					String[] arr = sp.yoil_make_StringToArray(sp.get_SETTING_YOILCHEK(getContext()));
					// A CheckBox has already toggled when its click listener runs, so isChecked
					// gives the new state.
					arr[yoil] = ((CheckBox) v).isChecked() ? "1" : "0";
					sp.put_SETTING_YOILCHEK(getContext(), sp.yoil_make_ArrayToString(arr));
				}
			});
		}

		tv_start_time = (TextView) findViewById(R.id.tv_sleep_start_time);
		tv_start_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePicker(true);
			}
		});
		tv_end_time = (TextView) findViewById(R.id.tv_sleep_end_time);
		tv_end_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePicker(false);
			}
		});
	}

	public void yoilSetting() {
		Setting_SharePreferences sp = Setting_SharePreferences.getInstance();
		String[] arr = sp.yoil_make_StringToArray(sp.get_SETTING_YOILCHEK(getContext()));
		// Expects the stored array to hold at least seven entries, one per check box.
		for (int i = 0; i < YOIL_IDS.length; i++) {
			((CheckBox) findViewById(YOIL_IDS[i])).setChecked("1".equals(arr[i]));
		}
	}

	public void timeSetting() {
		Setting_SharePreferences sp = Setting_SharePreferences.getInstance();
		Context c = getContext();
		// Also called after every save from the picker, so the labels follow the stored values.
		tv_start_time.setText(lib_date_utils.getTimeFormString(
				Integer.parseInt(sp.get_SETTING_STARTTIME_HOUR(c)), Integer.parseInt(sp.get_SETTING_STARTTIME_MIN(c))));
		tv_end_time.setText(lib_date_utils.getTimeFormString(
				Integer.parseInt(sp.get_SETTING_ENDTIME_HOUR(c)), Integer.parseInt(sp.get_SETTING_ENDTIME_MIN(c))));
	}

	/**
	 * 시작(start) 또는 끝 시간을 팝업에서 골라 저장한다.
	 */
	private void showTimePicker(final boolean start) {
		final Setting_SharePreferences sp = Setting_SharePreferences.getInstance();
		final Context c = getContext();
		// Stored as strings, so they are parsed here. For example, an hour of "14" and a minute of
		// "5" give hour 14 and min 5.
		int hour = Integer.parseInt(start ? sp.get_SETTING_STARTTIME_HOUR(c) : sp.get_SETTING_ENDTIME_HOUR(c));
		int min = Integer.parseInt(start ? sp.get_SETTING_STARTTIME_MIN(c) : sp.get_SETTING_ENDTIME_MIN(c));

		// {0~11 시, 분, 오전 0 / 오후 1}
		new CTimePickerDialog(mActivity, new IDateTimePickerListener() {
			@Override
			public void onSave(String time) {
				// "PM 02:05" => 14시 5분
				String t = time.replace(":", "").replace(" ", "");
				// After removing ":" and " ", "PM 02:05" becomes "PM0205". 2 % 12 + 12 gives 14.
				// "AM 12:30" gives 12 % 12 + 0 = 0, and "PM 12:30" gives 0 + 12 = 12. Any prefix
				// other than AM counts as afternoon.
				int h = Integer.parseInt(t.substring(2, 4)) % 12 + ("AM".equalsIgnoreCase(t.substring(0, 2)) ? 0 : 12);
				// Parsing and re-stringing drops the leading zero, so "05" is stored as "5".
				String m = String.valueOf(Integer.parseInt(t.substring(4, 6)));
				if (start) {
					sp.put_SETTING_STARTTIME_HOUR(c, String.valueOf(h));
					sp.put_SETTING_STARTTIME_MIN(c, m);
				} else {
					sp.put_SETTING_ENDTIME_HOUR(c, String.valueOf(h));
					sp.put_SETTING_ENDTIME_MIN(c, m);
				}
				// Redraws both labels from storage, not just the one that was edited.
				timeSetting();
			}

			@Override
			public void onSave(String date, String time) {
			}

			@Override
			public void onCancel() {
			}
		}, new int[]{hour % 12, min, hour < 12 ? 0 : 1}).show();
	}
}
