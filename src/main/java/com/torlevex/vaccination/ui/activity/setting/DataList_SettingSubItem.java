/*
 * Keeps one shared, lazily created list of alarm setting rows, handed to every caller of
 * getInstance.
 */
package com.torlevex.vaccination.ui.activity.setting;

import java.util.ArrayList;

/**
 * 알림 설정 줄들 (하나뿐인 리스트)
 */
public class DataList_SettingSubItem extends ArrayList<Data_SettingSubItem> {

	private static DataList_SettingSubItem instance;

	/**
	 * Synchronized so that two first calls made at once still create only one instance.
	 */
	public static synchronized DataList_SettingSubItem getInstance() {
		if (instance == null) instance = new DataList_SettingSubItem();
		return instance;
	}
}
