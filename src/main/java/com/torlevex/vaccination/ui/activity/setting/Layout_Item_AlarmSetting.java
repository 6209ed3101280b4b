/*
 * Shows one on/off alarm setting row and flips its value when tapped. setting binds a
 * Data_SettingSubItem and draws its name and mark. A tap changes the string stored on that same
 * object, redraws the mark, then tells the listener if one is set. setting must run before the
 * first tap, because the click handler reads data.
 */
package com.torlevex.vaccination.ui.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevex.vaccination.R;

/**
 * 알림 설정 한 줄: 이름과 ● (켜짐) / ○ (꺼짐). 누르면 값을 뒤집고 listener 에 알린다.
 */
public class Layout_Item_AlarmSetting extends LinearLayout {

	/** R.array.list_alarmsettinglist 의 순서 */
	public static final int ATYPE_POPUPSTARTAPP = 0;
	public static final int ATYPE_VIBRATION = 1;
	public static final int ATYPE_SOUND = 2;
	public static final int ATYPE_SLEEPMODE = 3;

	public interface OnAlarmSettingClickListener {
		void onClick(Layout_Item_AlarmSetting cell);
	}

	private Data_SettingSubItem data;
	private OnAlarmSettingClickListener clickListener;

	private TextView tv_name;
	private TextView tv_check;
	private View layout_line;

	public Layout_Item_AlarmSetting(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.layout_item_alarm_setting, this, true);
		tv_name = (TextView) findViewById(R.id.tv_alarm_setting_name);
		tv_check = (TextView) findViewById(R.id.tv_alarm_setting_check);
		layout_line = findViewById(R.id.layout_alarm_setting_line);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only "1" becomes "0". "0", null or any other value becomes "1". The change is
				// written into the bound Data_SettingSubItem itself, so any other holder of that
				// object sees it.
				data.setIsCheck("1".equals(data.getIsCheck()) ? "0" : "1");
				showCheck();
				if (clickListener != null) {
					// The listener runs after the mark is redrawn and receives this row, so it can
					// read the new value through getData.
					clickListener.onClick(Layout_Item_AlarmSetting.this);
				}
			}
		});
	}

	public void setting(Data_SettingSubItem data) {
		this.data = data;
		tv_name.setText(data.getName());
		showCheck();
	}

	private void showCheck() {
		// Filled circle for "1", empty circle for anything else, including null.
		tv_check.setText("1".equals(data.getIsCheck()) ? "●" : "○");
	}

	public void setClickListener(OnAlarmSettingClickListener listener) {
		clickListener = listener;
	}

	public Data_SettingSubItem getData() {
		return data;
	}

	public View getLineLayout() {
		return layout_line;
	}
}
