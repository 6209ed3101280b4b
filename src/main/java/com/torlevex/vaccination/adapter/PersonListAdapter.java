/*
 * Backs a list of people read from the local database. Each row shows a name, an age and a birth
 * date formatted by kind, and offers actions: hand the person to an IListChangeListener, build a
 * vaccination schedule text for ShareActivity, or delete the person after confirmation. A
 * confirmed delete removes that name from the person and vaccine history tables, drops the list
 * entry and calls onChanged.
 */
package com.torlevex.vaccination.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlevex.lib_modules.ui.dialog.DpUtil;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.db.PersonTable;
import com.torlevex.vaccination.db.VaccineDBManager;
import com.torlevex.vaccination.db.VaccineHistoryTable;
import com.torlevex.vaccination.inf.IListChangeListener;
import com.torlevex.vaccination.ui.activity.ShareActivity;
import com.torlevex.vaccination.vo.PersonInfo;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;

import java.util.ArrayList;

public class PersonListAdapter extends BaseAdapter{
	/**
	 * getCount, getItem and getView index straight into this list, so later changes to it are
	 * followed by notifyDataSetChanged to keep the ListView in step.
	 */
	private ArrayList<PersonInfo> mArrs = null;
	
	private Context mContext;
	private IListChangeListener listChangeListener;
	/**
	 * The list is loaded here, so data exists before the adapter is attached; the listener is
	 * called without a null check on row clicks and must not be null.
	 */
	public PersonListAdapter(Context c, IListChangeListener listChangeListener){
		this.mContext = c;
		this.listChangeListener = listChangeListener;
		
		loadDbData();
		
	}
	
	/**
	 * Queries only when the list is missing or empty; a list that already holds entries, including
	 * ones appended through add, is kept, and no change notification is sent.
	 */
	public void loadDbData(){
		if( mArrs == null ){
			mArrs = new ArrayList<PersonInfo>();
		}
		
		if( mArrs.size() == 0 ){
			mArrs = new PersonInfo().getPersonList(mContext);
		}
	}
	
	/**
	 * Unlike loadDbData this always replaces the list with a fresh query result and notifies the
	 * view.
	 */
	public void clearReloadDbData(){
		mArrs = new ArrayList<PersonInfo>();
		mArrs = new PersonInfo().getPersonList(mContext);
		this.notifyDataSetChanged();
	}
	
	public void add(PersonInfo info){
		mArrs.add(info);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mArrs.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return mArrs.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is none to recycle, and its children are cached in a
		// ViewHolder stored as the view's tag so later calls skip findViewById.
		final ViewHolder holder;
		
		View view = convertView;
		if( view ==  null ){
			view = LayoutInflater.from(mContext).inflate(R.layout.list_item_person, null);
			holder = new ViewHolder();
			holder.layout_root = (RelativeLayout) view.findViewById(R.id.layout_root);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.iv_show_vaccine_history = (ImageView) view.findViewById(R.id.iv_show_vaccine_history);
			holder.tv_age = (TextView) view.findViewById(R.id.tv_age);
			holder.tv_birth = (TextView) view.findViewById(R.id.tv_birth);
			holder.btn_del = (Button) view.findViewById(R.id.btn_del);
			holder.btn_modify = (Button) view.findViewById(R.id.btn_modify);
			
			view.setTag(holder);
		} else{
			holder = (ViewHolder) view.getTag();
		}
		// recycled rows must point the delete button at the current position
		holder.btn_del.setTag(position);
		
		// Listeners are set again on every call so they capture this position's PersonInfo rather
		// than whatever the recycled row showed before.
		final PersonInfo info = mArrs.get(position);
			holder.layout_root.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listChangeListener.onClickItem(info);
				}
			});
			
			holder.tv_name.setText(info.getName());
		
			holder.tv_age.setText(info.getLongAge());
			 if( "B".equalsIgnoreCase(info.getKind())){
				 holder.tv_birth.setText(info.getFormatBirth(true));
			 }else{
				 holder.tv_birth.setText(info.getFormatBirth(false));
			 }
			 
			holder.iv_show_vaccine_history.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {
					// Share text is a "[name] " header with the baby or mom schedule title, a
					// blank line, the title message, one line per history entry, then a footer;
					// the header picks baby for kind "B" and mom otherwise, but the footer has
					// three cases: "B", "M", and a general one for anything else.
					VaccineHistoryInfo history = new VaccineHistoryInfo();
					String selectSql = VaccineHistoryTable.query_select_where_name_division(info.getName(), "전체");
					ArrayList<VaccineHistoryInfo> historyList = history.getVaccineHistoryList(mContext, selectSql);
					
					StringBuffer strBuf = new StringBuffer();
					strBuf.append("[" + info.getName() + "] ");
					if("B".equalsIgnoreCase(info.getKind())){
						strBuf.append(mContext.getResources().getString(R.string.VACCINE_SHARE_SCHEDULE_BABY));
					}else {
						strBuf.append(mContext.getResources().getString(R.string.VACCINE_SHARE_SCHEDULE_MOM));
					}
					strBuf.append("\n");
					strBuf.append("\n");
					
					if("B".equalsIgnoreCase(info.getKind())){
						strBuf.append(mContext.getResources().getString(R.string.VACCINE_SHARE_TITLE_MSG_BABY));
					}else {
						strBuf.append(mContext.getResources().getString(R.string.VACCINE_SHARE_TITLE_MSG_MOM));
					}
					strBuf.append("\n");
					
					for(VaccineHistoryInfo historyInfo : historyList){
						strBuf.append("\n");
						strBuf.append(historyInfo.getShareVaccineList(mContext, false));
					}
					strBuf.append("\n");
					if("B".equalsIgnoreCase(info.getKind())){
						strBuf.append(mContext.getResources().getString(R.string.VACCINE_SHARE_INFO_BABY_BOTTOM));
					}else if("M".equalsIgnoreCase(info.getKind())){
						strBuf.append(mContext.getResources().getString(R.string.VACCINE_SHARE_INFO_MOM_BOTTOM));
					}else {
						strBuf.append(mContext.getResources().getString(R.string.VACCINE_SHARE_INFO_ALL_BOTTOM));
					}
					
					Intent intent = new Intent(mContext, ShareActivity.class);
					intent.putExtra("msg", strBuf.toString());
					mContext.startActivity(intent);
				}
				
			});
			
			holder.btn_modify.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listChangeListener.onClick(info);
				}
			});
			
			holder.btn_del.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Nothing is deleted until the user confirms; the negative button gets no
					// listener.
					DpUtil.alert(mContext,
							mContext.getResources().getString(R.string.dlg_titl_alim),
							mContext.getResources().getString(R.string.dlg_msg_delete_warning),
							false,
							R.string.common_yes, R.string.common_no,
							R.drawable.selector_btn_positive,
							R.drawable.selector_btn_negative,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// v is the clicked delete button, so the position comes from
									// its tag at confirm time rather than from getView's argument.
									int position = (Integer)v.getTag();
									
									VaccineDBManager dbManager = new VaccineDBManager(mContext);
									// Rows are matched by name, so every stored person with this
									// name and all their history rows go together.
									String whereClause = PersonTable.COL_NAME + "=?";
									String[] whereArgs = new String[]{ mArrs.get(position).getName() };
									dbManager.delete(PersonTable.TABLE_NAME, whereClause, whereArgs);
									
									String vaccineHistoryWhereClause = VaccineHistoryTable.COL_NAME + "=?";
									String[] vaccineHistoryWhereArgs = new String[]{mArrs.get(position).getName()};
									long deletedRows = dbManager.delete(VaccineHistoryTable.TABLE_NAME, vaccineHistoryWhereClause, vaccineHistoryWhereArgs);
									// The list entry is removed only when the history delete does
									// not return -1.
									if( deletedRows != -1 ){
										mArrs.remove(position);
										PersonListAdapter.this.notifyDataSetChanged();
										listChangeListener.onChanged();
									}
									
									dbManager.close();
								}
							},
							null);
				}
			});
		
		
		return view;
	}
	
	// ----------- views holder ------------- >
	public class ViewHolder{
		private RelativeLayout layout_root;
		private TextView tv_name;
		private TextView tv_age;
		private TextView tv_birth;
		private ImageView iv_show_vaccine_history;
		private Button btn_del;
		private Button btn_modify;
	}
	
	
	private String getAge(){
		return "";
	}
}
