/*
 * Holds the values of one alarm setting row. Only the on/off string can change after construction,
 * and only through setIsCheck.
 */
package com.torlevex.vaccination.ui.activity.setting;

/**
 * 알림 설정 한 줄의 값: 이름, 종류(Layout_Item_AlarmSetting.ATYPE_*), 켜짐 "1" / 꺼짐 "0"
 */
public class Data_SettingSubItem {

	private int index;
	/**
	 * Layout_Item_AlarmSetting treats only "1" as on. "0", null or any other value counts as off.
	 */
	private String isCheck;
	private String name;
	private int type;

	public Data_SettingSubItem(int index, String isCheck, String name, int type) {
		this.index = index;
		this.isCheck = isCheck;
		this.name = name;
		this.type = type;
	}

	public String getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
