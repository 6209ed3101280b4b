/*
 * Settings screen for push alarm options. Each onResume rebuilds a shared list of setting items
 * from stored preferences and then rebuilds the views from that list, so the screen shows the
 * saved values. Tapping a row writes that row's checked value back to its preference. The sleep
 * mode row also adds or removes a separate time-setting row in the list.
 */
package com.torlevex.vaccination.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlevex.lib_modules.cpi.Setting_SharePreferences;
import com.torlevex.lib_modules.ui.activity.CActivity;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.ui.activity.setting.DataList_SettingSubItem;
import com.torlevex.vaccination.ui.activity.setting.Data_SettingSubItem;
import com.torlevex.vaccination.ui.activity.setting.Layout_Item_AlarmSetting;
import com.torlevex.vaccination.ui.activity.setting.Layout_Item_AlarmTimeSetting;
import com.torlevex.vaccination.util.AnalyticsUtil;

public class PushActivity extends CActivity
{
	private ImageView btn_exit;
	private Layout_Item_AlarmTimeSetting alarmitem;
	private LinearLayout settingList;

	/**가장먼저 실행 되는 함수*/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_push);


		btn_exit = (ImageView) findViewById(R.id.btn_left);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		super.onCreate(savedInstanceState);

		AnalyticsUtil.sendScreenTracker(this, PushActivity.class.getSimpleName());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Data must be built first, because makeSettingList reads the shared list filled here.
		makeSettingListData();
		makeSettingList();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();



		finish();

	}

	/**알람 셋팅 메뉴인 경우 관련 설정들을 ● / ○로 처리
	 * << ○ 앱 실행시 푸시 수신 >>
	 * ㄴ>시작시 Setting_SharePreferences 에서 설정값을 가져와서 ● / ○처리하여 알람설정리스트에 붙여넣기 한다.
	 * */
	private void makeSettingListData(){
		// The list is a shared singleton, so it is cleared first to avoid duplicate rows left from
		// an earlier resume.
		DataList_SettingSubItem.getInstance().clear();
		String[] listName = getResources().getStringArray(R.array.list_alarmsettinglist);

		int[] listType = new int[]{
				Layout_Item_AlarmSetting.ATYPE_POPUPSTARTAPP,
				Layout_Item_AlarmSetting.ATYPE_VIBRATION,
				Layout_Item_AlarmSetting.ATYPE_SOUND,
				Layout_Item_AlarmSetting.ATYPE_SLEEPMODE
		};

		String[] checkValues = new String[]{
				Setting_SharePreferences.getInstance().get_SETTING_GETPOPUP_WHENUSEPHONE(this),
				Setting_SharePreferences.getInstance().get_SETTING_VIBRATION(this),
				Setting_SharePreferences.getInstance().get_SETTING_SOUND(this),
				Setting_SharePreferences.getInstance().get_SETTING_SLEEPMODE(this)
		};


		// Names, types and stored values are matched by index, so the string array must have no
		// more than the four entries listed here; row i gets id i.
		for(int i = 0 ; i< listName.length ; i++)
		{
			Data_SettingSubItem data = new Data_SettingSubItem(i, checkValues[i], listName[i],listType[i]);
			DataList_SettingSubItem.getInstance().add(data);
		}
	}

	/**세팅 리스트 레이아웃 생성*/
	private void makeSettingList(){

		settingList = (LinearLayout) findViewById(R.id.settiglist);
		settingList.removeAllViews();

		// A new time-setting row is made on each rebuild, since removeAllViews above drops the
		// previous one.
		alarmitem = new Layout_Item_AlarmTimeSetting(getApplicationContext());
		alarmitem.setActivity(this); // 팝업을 띄우려고.

		alarmitem.setting(Layout_Item_AlarmSetting.ATYPE_SLEEPMODE);

		for(int i = 0 ; i< DataList_SettingSubItem.getInstance().size() ; i++){

			Layout_Item_AlarmSetting item = new Layout_Item_AlarmSetting(getApplicationContext());
			item.setting(DataList_SettingSubItem.getInstance().get(i));
			item.setClickListener(new Layout_Item_AlarmSetting.OnAlarmSettingClickListener() {
				@Override
				public void onClick(Layout_Item_AlarmSetting cell) {

					// Saves the cell's current checked value under the preference matching its
					// type; for sleep mode, "1" counts as on and also shows the time row.
					switch (cell.getData().getType())
					{
						case Layout_Item_AlarmSetting.ATYPE_POPUPSTARTAPP:
							Setting_SharePreferences.getInstance().put_SETTING_GETPOPUP_WHENUSEPHONE(PushActivity.this, cell.getData().getIsCheck());
							break;
						case Layout_Item_AlarmSetting.ATYPE_VIBRATION:
							Setting_SharePreferences.getInstance().put_SETTING_VIBRATION(PushActivity.this, cell.getData().getIsCheck());
							break;
						case Layout_Item_AlarmSetting.ATYPE_SOUND:
							Setting_SharePreferences.getInstance().put_SETTING_SOUND(PushActivity.this, cell.getData().getIsCheck());
							break;
						case Layout_Item_AlarmSetting.ATYPE_SLEEPMODE:
							Setting_SharePreferences.getInstance().put_SETTING_SLEEPMODE(PushActivity.this, cell.getData().getIsCheck());
                            sleepmodeControl((cell.getData().getIsCheck().equals("1")));
							break;
					}
				}
			});

			// The divider line is hidden only on the last row.
			if(i == DataList_SettingSubItem.getInstance().size()-1){
				item.getLineLayout().setVisibility(View.GONE);
			}else{
				item.getLineLayout().setVisibility(View.VISIBLE);
			}


			settingList.addView(item);
		}

        //최초 설정시, 모드셋팅 세팅 설정
        sleepmodeControl(DataList_SettingSubItem.getInstance().get(Layout_Item_AlarmSetting.ATYPE_SLEEPMODE).getIsCheck().equals("1"));
	}

    private void sleepmodeControl(boolean visible)
    {
        // Guards calls made before makeSettingList has created the list view and the time row.
        if(settingList == null || alarmitem == null)
            return;

        if(visible)
        {
            settingList.addView(alarmitem);
        }else{
			settingList.removeView(alarmitem);
        }
        // Both setup calls run whether the row was just added or removed.
        alarmitem.yoilSetting();
        alarmitem.timeSetting();
    }



}
