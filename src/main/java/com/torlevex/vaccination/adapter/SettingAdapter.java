/*
 * Shows a fixed menu of setting titles from string resources, one text row per entry, with
 * positions following the order the constructor adds them.
 */
package com.torlevex.vaccination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlevex.vaccination.R;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {
	/**
	 * Filled once in the constructor and never changed afterwards, so getCount always returns 6.
	 */
	private ArrayList<String> mDatas;
	
	private Context mContext;
	
	public SettingAdapter(Context c){
		mContext = c;
		mDatas = new ArrayList<String>();
		mDatas.add(mContext.getResources().getString(R.string.setting_menu_notification_setting));
		mDatas.add(mContext.getResources().getString(R.string.setting_menu_notification));
		mDatas.add(mContext.getResources().getString(R.string.setting_menu_affiliates_enquiry));
		mDatas.add(mContext.getResources().getString(R.string.setting_menu_bug));
		mDatas.add(mContext.getResources().getString(R.string.setting_menu_backup));
		mDatas.add(mContext.getResources().getString(R.string.setting_menu_person_info));
	}
	
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// With no row to recycle, list_item_setting is inflated and its TextView cached in a
		// ViewHolder tag; a recycled row reuses the holder and only its text is replaced.
		if( convertView == null ){
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_setting, null);
			
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_setting_menu);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.title.setText(mDatas.get(position));
		return convertView;
	}
	
	public class ViewHolder{
		private TextView title;
	}
	
	
}
