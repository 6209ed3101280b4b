/*
 * Keeps the push-notification settings (popup, vibration, sound, quiet mode, weekdays, quiet-hour
 * start and end) as strings in one private SharedPreferences file. The single instance holds no
 * fields. Each getter and setter opens the file through the Context it is given, so any Context of
 * the app sees the same values. Getters return a built-in default when a key has never been
 * written. Setters write at once with commit. The two yoil helpers convert between the
 * comma-joined day string and a per-day array indexed from Sunday.
 */
package com.torlevex.lib_modules.cpi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 푸시 알림 설정 저장소. 켜짐 "1", 꺼짐 "0".
 * 요일(YOILCHEK)은 일요일부터 토요일까지 7개의 "1"/"0"을 ","로 이은 값 (예: "1,1,1,1,1,0,0").
 * 시/분은 숫자 문자열 (시는 0~23).
 */
public class Setting_SharePreferences {

	/**
	 * Changing the file name or any key string below leaves earlier saved values unreachable, so
	 * users fall back to the defaults.
	 */
	private static final String PREF_NAME = "moms_setting";

	private static final String GETPOPUP_WHENUSEPHONE = "GETPOPUP_WHENUSEPHONE";
	private static final String VIBRATION = "VIBRATION";
	private static final String SOUND = "SOUND";
	private static final String SLEEPMODE = "SLEEPMODE";
	private static final String YOILCHEK = "YOILCHEK";
	private static final String STARTTIME_HOUR = "STARTTIME_HOUR";
	private static final String STARTTIME_MIN = "STARTTIME_MIN";
	private static final String ENDTIME_HOUR = "ENDTIME_HOUR";
	private static final String ENDTIME_MIN = "ENDTIME_MIN";

	private static Setting_SharePreferences instance;

	/**
	 * Created on first use. Synchronized so that two threads calling at once cannot build two
	 * instances.
	 */
	public static synchronized Setting_SharePreferences getInstance() {
		if (instance == null) instance = new Setting_SharePreferences();
		return instance;
	}

	private String get(Context context, String key, String def) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, def);
	}

	private void put(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes to disk before returning, so a read right after sees the value, but the
		// calling thread waits for the write.
		editor.commit();
	}

	// 처음 설치 시: 팝업, 진동, 소리 켜짐 / 방해금지 꺼짐 (매일 22:00 ~ 07:00)
	public String get_SETTING_GETPOPUP_WHENUSEPHONE(Context context) { return get(context, GETPOPUP_WHENUSEPHONE, "1"); }
	public String get_SETTING_VIBRATION(Context context) { return get(context, VIBRATION, "1"); }
	public String get_SETTING_SOUND(Context context) { return get(context, SOUND, "1"); }
	public String get_SETTING_SLEEPMODE(Context context) { return get(context, SLEEPMODE, "0"); }
	public String get_SETTING_YOILCHEK(Context context) { return get(context, YOILCHEK, "1,1,1,1,1,1,1"); }
	public String get_SETTING_STARTTIME_HOUR(Context context) { return get(context, STARTTIME_HOUR, "22"); }
	public String get_SETTING_STARTTIME_MIN(Context context) { return get(context, STARTTIME_MIN, "0"); }
	public String get_SETTING_ENDTIME_HOUR(Context context) { return get(context, ENDTIME_HOUR, "7"); }
	public String get_SETTING_ENDTIME_MIN(Context context) { return get(context, ENDTIME_MIN, "0"); }

	/**
	 * Setters store the string as given, with no check against the "1"/"0", day-list or hour
	 * formats.
	 */
	public void put_SETTING_GETPOPUP_WHENUSEPHONE(Context context, String value) { put(context, GETPOPUP_WHENUSEPHONE, value); }
	public void put_SETTING_VIBRATION(Context context, String value) { put(context, VIBRATION, value); }
	public void put_SETTING_SOUND(Context context, String value) { put(context, SOUND, value); }
	public void put_SETTING_SLEEPMODE(Context context, String value) { put(context, SLEEPMODE, value); }
	public void put_SETTING_YOILCHEK(Context context, String value) { put(context, YOILCHEK, value); }
	public void put_SETTING_STARTTIME_HOUR(Context context, String value) { put(context, STARTTIME_HOUR, value); }
	public void put_SETTING_STARTTIME_MIN(Context context, String value) { put(context, STARTTIME_MIN, value); }
	public void put_SETTING_ENDTIME_HOUR(Context context, String value) { put(context, ENDTIME_HOUR, value); }
	public void put_SETTING_ENDTIME_MIN(Context context, String value) { put(context, ENDTIME_MIN, value); }

	/** "1,0,1,1,1,1,1" => {"1","0","1","1","1","1","1"} (0: 일요일 ... 6: 토요일) */
	public String[] yoil_make_StringToArray(String yoil) {
		// String.split drops trailing empty pieces, so "1,1,," gives two elements. A value without
		// seven parts gives a shorter array.
		return yoil.split(",");
	}

	/** {"1","0",...} => "1,0,..." */
	public String yoil_make_ArrayToString(String[] yoil) {
		// Inverse of the split above: joining its result rebuilds the same string when there were
		// no trailing empty pieces.
		return TextUtils.join(",", yoil);
	}
}
