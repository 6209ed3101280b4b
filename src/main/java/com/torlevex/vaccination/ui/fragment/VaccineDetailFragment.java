/*
 * Shows one vaccination record as a detail screen: header text, status, price and essential icons,
 * a WebView with one detail section, a sectioned list, and a share action. The record is a
 * VaccineHistoryInfo, taken from the constructor or from the "info" argument; every screen part
 * reads this one shared object. onCreateView inflates the layout and then calls uiInit, which
 * finds the views, calls setData and loads the details, and then initListView. Tapping the info,
 * alarm or memo area opens VaccineInputActivity for a result. A save result reloads the record
 * from the history table into the same object and binds it again through setData.
 */
package com.torlevex.vaccination.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevex.vaccination.R;
import com.torlevex.vaccination.adapter.VaccineDetailAdapter;
import com.torlevex.vaccination.conf.Conf;
import com.torlevex.vaccination.db.VaccineDBManager;
import com.torlevex.vaccination.db.VaccineDetailTable;
import com.torlevex.vaccination.db.VaccineHistoryTable;
import com.torlevex.vaccination.db.VaccineTable;
import com.torlevex.vaccination.exLib.swip_dismiss.ListViewAdapter;
import com.torlevex.vaccination.exLib.swip_dismiss.SwipeToDismissTouchListener;
import com.torlevex.vaccination.ui.activity.MainActivity;
import com.torlevex.vaccination.ui.activity.VaccineInputActivity;
import com.torlevex.vaccination.ui.widget.PinnedHeaderListView;
import com.torlevex.vaccination.util.AnalyticsUtil;
import com.torlevex.vaccination.vo.VaccineDetailInfo;
import com.torlevex.vaccination.vo.VaccineDetailItem;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 접종 상세 fragment
 */
@SuppressLint("ValidFragment")
public class VaccineDetailFragment extends Fragment implements View.OnClickListener {
	/**
	 * Inflated once in onCreateView; uiInit and initListView find all their views in it, so both
	 * must run after the inflate.
	 */
	private View rootView = null;
	
	/**
	 * Application context of the hosting activity, used for resources, both database managers and
	 * the intent to VaccineInputActivity.
	 */
	private Context mContext = null;
	
	private PinnedHeaderListView lv_vaccine_detail = null;
	/**
	 * Built in initListView and keyed by the record's jid.
	 */
	private VaccineDetailAdapter sectionedAdapter = null;
	
	/**
	 * Created with the no-argument Handler constructor in onCreateView, so it is bound to the
	 * Looper of the thread running onCreateView.
	 */
	private MessageHandler mMessageHandler = null;
	private SwipeToDismissTouchListener<ListViewAdapter> touchListener = null;

	//상단 정보 ui
	private TextView tv_name 					= null;
	private TextView tv_vaccine_name 			= null;
	private TextView tv_vaccine_period			= null;
	private TextView tv_alarm					= null;
	private TextView tv_vaccine_period_status	= null;
	private TextView tv_memo					= null;
	private TextView tv_person_name				= null;
	
	private ImageView iv_vaccine_icon 	= null;
	private ImageView iv_price			= null;
	private ImageView iv_essential		= null;
	private ImageView iv_alarm			= null;
	
	private LinearLayout layout_vaccine_icon 	= null;
	private LinearLayout layout_info			= null;
	private LinearLayout layout_alarm			= null;
	private LinearLayout layout_memo			= null;
	
	private WebView web_detail = null;
	
	/**
	 * The record on screen; onActivityResult overwrites its fields in place, and the share text,
	 * icons and outgoing intent all read it.
	 */
	private VaccineHistoryInfo info = null;

	// 생성자
	public VaccineDetailFragment(){}
	
	// 생성자
	public VaccineDetailFragment(VaccineHistoryInfo info){
		// When the system recreates a fragment it uses the no-argument constructor, so a value set
		// here is lost and onCreateView falls back to the "info" argument.
		this.info = info;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		rootView = inflater.inflate(R.layout.fragment_vaccine_detail, container, false);
		
		// getActivity() is non-null while onCreateView runs, so the context is taken here rather
		// than in a constructor.
		mContext = getActivity().getApplicationContext();
		
		mMessageHandler = new MessageHandler();

		// If the fragment was made with the no-argument constructor and given no arguments bundle,
		// getArguments() is null and this line throws.
		if(info == null){
			info = getArguments().getParcelable("info");	
		}
		
		// UI init
		uiInit();
		
		// 상세정보 초기화
		initListView();
		
		
		// Default Tracker 설정
		AnalyticsUtil.sendEventTracker(getActivity(), MainActivity.class.getSimpleName(), Conf.TRACKER_VACCINATION_DETAIL);
		
		// By now uiInit has bound the header and loaded the WebView, and initListView has attached
		// the adapter.
		return rootView;
	}
	
	/**
	 * setData : 정보 bind
	 */
	private void setData() {
		// setData runs on the first bind and again after a saved edit, so each text field is set
		// on every call.
		tv_name.setText(info.getName());
		tv_vaccine_name.setText(info.getJusa_name());
		
		// Both dates use their formatted form (argument true); a start A and end B give the text
		// "A~B".
		String plannedPeriod = info.getVaccine_s_date(true) + "~" + info.getVaccine_e_date(true);
		
		// The raw shot date (argument false) decides the branch: a non-empty value shows the
		// formatted shot date, while null or empty shows the planned range.
		if (info.getJusa_date(false) != null && !"".equalsIgnoreCase(info.getJusa_date(false))){
			tv_vaccine_period.setText(info.getJusa_date(true));
		}else{
			tv_vaccine_period.setText(plannedPeriod);	
		}
		
		
		// Setting memo
		if(info.getMemo() == null || "".equals(info.getMemo())){
			// A null or empty memo shows the placeholder string instead.
			tv_memo.setText(getResources().getString(R.string.VC_DETAIL_EMPTY_MEMO));
		}else{
			tv_memo.setText(info.getMemo());
		}
		
		// 완료, 예약, 미완료, 안함 설정
		setVaccineStatusIcon();
		
		// 무료 유료
		setPriceIcon();
		
		// 필수 , 옵션
		setEssentialIcon();
	}
	
	/**
	 * uiInit : rootView 에 대한 UI init
	 */
	private void uiInit(){
		
		// Must be found before setData is called at the end of the header setup, because setData
		// writes to it.
		tv_name 					= (TextView)rootView.findViewById(R.id.tv_name);
		
		TextView msg = (TextView)rootView.findViewById(R.id.tv_status);
		// The kind check ignores case, so "b" also counts as baby; a null kind fails
		// equalsIgnoreCase and takes the mother branch.
		if("B".equalsIgnoreCase(info.getKind())){
			msg.setText(getResources().getString(R.string.VC_DETAIL_NAME_ADD_DETAIL_MESSAGE_BABY)); 
		}else{
			msg.setText(getResources().getString(R.string.VC_DETAIL_NAME_ADD_DETAIL_MESSAGE_MOM)); 
		}
			
		iv_vaccine_icon 			= (ImageView)rootView.findViewById(R.id.iv_vaccine_icon);
		layout_vaccine_icon			= (LinearLayout)rootView.findViewById(R.id.layout_vaccine_icon);
		tv_vaccine_name 			= (TextView)rootView.findViewById(R.id.tv_vaccine_name);
		iv_price					= (ImageView)rootView.findViewById(R.id.iv_price);
		iv_essential				= (ImageView)rootView.findViewById(R.id.iv_essential);
		tv_vaccine_period			= (TextView)rootView.findViewById(R.id.tv_vaccine_period);
	
		iv_alarm					= (ImageView)rootView.findViewById(R.id.iv_alarm);
		tv_alarm					= (TextView)rootView.findViewById(R.id.tv_alarm);
		tv_memo						= (TextView)rootView.findViewById(R.id.tv_memo);
		
		
		// The share area builds plain text from the record and hands it to a system chooser.
		LinearLayout layout_send = (LinearLayout)rootView.findViewById(R.id.layout_send);
		layout_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Default Tracker 설정
				AnalyticsUtil.sendEventTracker(getActivity(), MainActivity.class.getSimpleName(), Conf.TRACKER_VACCINATION_SHARE_DETAIL);
				
				// Body layout: "[name] ", then the kind-specific share heading, then a blank line,
				// then the record's share detail text.
				StringBuffer body = new StringBuffer();
				
				body.append("["); 
				body.append(info.getName());
				body.append("] ");
				
				if("B".equalsIgnoreCase(info.getKind())){
					body.append(mContext.getResources().getString(R.string.VACCINE_SHARE_INFO_BABY));
				}else{
					body.append(mContext.getResources().getString(R.string.VACCINE_SHARE_INFO_MOM));
				}
				
				body.append("\n\n");
				
				body.append(info.getShareVaccineDetail(mContext));
				
				
				// The full message wraps the body: newline, share title, blank line, body, blank
				// line, URL message, newline, URL.
				StringBuffer str = new StringBuffer();
				
				str.append("\n");
				str.append(getResources().getString(R.string.VACCINE_SHARE_TITLE));
				str.append("\n\n");
				
				str.append(body.toString());
				str.append("\n\n");
				str.append(getResources().getString(R.string.VACCINE_SHARE_URL_MSG));
				str.append("\n");
				str.append(getResources().getString(R.string.VACCINE_SHARE_URL));
				
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				
				// The subject comes from the first marker string found in the body, checked in
				// this order: ALL schedule, baby schedule, mom schedule, mom info, baby info. The
				// body always contains the info heading appended above. So when no schedule marker
				// is present, a baby record reaches the baby info check unless the mom info text
				// also occurs in its body.
				String bodyText = body.toString();
				
				if(bodyText.contains(getResources().getString(R.string.VACCINE_SHARE_SCHEDULE_ALL))){
					intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.VACCINE_SHARE_MSG_TITLE_ALL));
				}else if(bodyText.contains(getResources().getString(R.string.VACCINE_SHARE_SCHEDULE_BABY))){
					intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.VACCINE_SHARE_MSG_TITLE_BABY));
				}else if(bodyText.contains(getResources().getString(R.string.VACCINE_SHARE_SCHEDULE_MOM))){
					intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.VACCINE_SHARE_MSG_TITLE_MOM));
				}else if(bodyText.contains(getResources().getString(R.string.VACCINE_SHARE_INFO_MOM))){
					intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.VACCINE_SHARE_MSG_TITLE_MOM));
				}else if(bodyText.contains(getResources().getString(R.string.VACCINE_SHARE_INFO_BABY))){
					intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.VACCINE_SHARE_MSG_TITLE_BABY));
				}else{
					intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.VACCINE_SHARE_MSG_TITLE_ALL));
				}
				intent.putExtra(Intent.EXTRA_TEXT, str.toString());
				// The same literal serves as the intent title and as the chooser title below.
				intent.putExtra(Intent.EXTRA_TITLE, "공유");
				
				startActivity(Intent.createChooser(intent, "공유"));
				
				
			}
		});
		
		// 정보 bind
		setData();
		
		// Titles of the shown sections, in display order.
		List<String> sectionList = new ArrayList<String>();
		List<VaccineDetailInfo> shownDetails = new ArrayList<VaccineDetailInfo>();
		List<VaccineDetailInfo> allDetails = new ArrayList<VaccineDetailInfo>();
		VaccineDetailInfo special = null;
		
		// DB query 실행
		if(allDetails.size() == 0){
			// Loads every detail row for the record's jid.
			allDetails = new VaccineDetailInfo().getVaccineDetailList(mContext, info.getJid());
		}
		
		// Rows with null or empty content are skipped. A row titled "특별사항" is held aside instead
		// of added, and if several carry that title only the last one is kept. For example, titles
		// [A, 특별사항, B], all with content, end up as [특별사항, A, B].
		for(VaccineDetailInfo item:allDetails){
			
			if(item.getContent() == null || "".equals(item.getContent())){
				continue;
			}
			
			// 특별사항은 따로 두었다가 맨 앞에 추가
			if("특별사항".equalsIgnoreCase(item.getTitle())){
				special = item;
				continue;
			}
			
			shownDetails.add(item);
			
		}
		
		
		if(special != null){
			// Putting the held row first makes it the section loaded into the WebView below.
			shownDetails.add(0, special);
		}
		
		for(VaccineDetailInfo item:shownDetails){
			sectionList.add(item.getTitle());
		}
		
		web_detail = (WebView) rootView.findViewById(R.id.web_detail);
		// JavaScript is enabled so that scripts inside the detail HTML run.
		web_detail.getSettings().setJavaScriptEnabled(true);
		web_detail.setHorizontalScrollBarEnabled(false);
		web_detail.setVerticalScrollBarEnabled(false);
		// A transparent background lets the layout background show through the page.
		web_detail.setBackgroundColor(Color.TRANSPARENT);
		web_detail.getSettings().setDefaultTextEncodingName("UTF-8");
		
		// Only the first shown section is loaded; an empty list leaves the WebView blank.
		if(shownDetails.size() > 0){
			VaccineDetailInfo item = shownDetails.get(0);
			
			// Up to API 15 the encoding is passed as a separate argument; on later levels the
			// charset is part of the MIME type and the encoding argument is null.
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				web_detail.loadData(item.getContent(), "text/html", "UTF-8");
			}else{
				web_detail.loadData(item.getContent(), "text/html; charset=UTF-8", null);
			}
		}
		
		layout_info = (LinearLayout)rootView.findViewById(R.id.layout_info);
		// All three areas share the fragment's onClick, which tells them apart by view id.
		layout_info.setOnClickListener(this);
		
		layout_alarm = (LinearLayout)rootView.findViewById(R.id.layout_alarm);
		layout_alarm.setOnClickListener(this);
		
		layout_memo = (LinearLayout)rootView.findViewById(R.id.layout_memo);
		layout_memo.setOnClickListener(this);
		
		
	}
	
	/**
	 * initListView : ListView 초기화
	 */
	private void initListView(){
		
		lv_vaccine_detail = (PinnedHeaderListView)rootView.findViewById(R.id.lv_vaccine_detail);
		// Section headers scroll with the list instead of sticking to the top.
		lv_vaccine_detail.setPinHeaders(false);
		
		// Keyed by the same jid that uiInit uses to fetch the WebView details.
		sectionedAdapter = new VaccineDetailAdapter(mContext, info.getJid());
		lv_vaccine_detail.setAdapter(sectionedAdapter);
	}
	
	/**
	 * setVaccineStatusIcon : 완료, 예약, 미완료, 안함 에 따른 아이콘 표시
	 */
	private void setVaccineStatusIcon(){
		// Each status sets an icon by kind ("B" for baby, otherwise mother) and a background
		// color. An unknown status leaves the layout defaults in place. Only the reservation
		// status fills the alarm icon and time; every other status clears them.
		iv_alarm.setImageDrawable(null);
		tv_alarm.setText("");
		// The statuses are matched in order as complete, reserved, not done and skipped, ignoring
		// case; a null status matches none of them.
		if("완료".equalsIgnoreCase(info.getVaccine_division())){
			
			if("B".equalsIgnoreCase(info.getKind())){
				iv_vaccine_icon.setImageResource(R.drawable.icon_vaccin_ok);
			}else{
				iv_vaccine_icon.setImageResource(R.drawable.icon_mother);
			}
			
			layout_vaccine_icon.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_vaccine_status_layout_complete));
		
		}else if("예약".equalsIgnoreCase(info.getVaccine_division())){
			
			if("B".equalsIgnoreCase(info.getKind())){
				iv_vaccine_icon.setImageResource(R.drawable.icon_vaccin_reserv);
			}else{
				iv_vaccine_icon.setImageResource(R.drawable.icon_mother_resev);
			}
			layout_vaccine_icon.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_vaccine_status_layout_reservation));
			iv_alarm.setImageResource(R.drawable.icon_alim_on);
			// The alarm time is shown in its formatted form (argument true).
			tv_alarm.setText(info.getAlarm_datetime(true));
		
		}else if("미완료".equalsIgnoreCase(info.getVaccine_division())){
			
			if("B".equalsIgnoreCase(info.getKind())){
				iv_vaccine_icon.setImageResource(R.drawable.icon_vaccin_yet);
			}else{
				iv_vaccine_icon.setImageResource(R.drawable.icon_mother_yet);
			}
			
			layout_vaccine_icon.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_vaccine_status_layout_not_yet));
		
		}else if("안함".equalsIgnoreCase(info.getVaccine_division())){
			
			if("B".equalsIgnoreCase(info.getKind())){
				iv_vaccine_icon.setImageResource(R.drawable.icon_vaccin_no);
			}else{
				iv_vaccine_icon.setImageResource(R.drawable.icon_mother_no);
			}
			
			layout_vaccine_icon.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_vaccine_status_layout_not_complete));
		
		}
	}
	
	/**
	 * setPriceIcon : 무료, 유료
	 */
	private void setPriceIcon(){
		// 유무료 구분
		int priceType = Integer.parseInt(info.getPrice_type());
		
		// 유무료 설정
		if(priceType == 1){
			// Type 1 maps to icon_free2, 2 to icon_free3 and 3 to icon_free1; any other number
			// hides the icon. parseInt throws NumberFormatException on a null or non-numeric
			// value.
			iv_price.setImageResource(R.drawable.icon_free2);
		}else if(priceType == 2){
			iv_price.setImageResource(R.drawable.icon_free3);
		}else if(priceType == 3){
			iv_price.setImageResource(R.drawable.icon_free1);
		}else{
			iv_price.setVisibility(View.GONE);
		}
	}
	
	/**
	 * setEssentialIcon : 필수 옵션
	 */
	private void setEssentialIcon(){
		// 필수 선택
		int essentialType = Integer.parseInt(info.getEssentail());
		
		// 설정
		if(essentialType == 1){
			// Type 1 maps to icon_option1, 2 to icon_option3 and 3 to icon_option2; any other
			// number hides the icon. A null or non-numeric value makes parseInt throw.
			iv_essential.setImageResource(R.drawable.icon_option1);
		}else if(essentialType == 2){
			iv_essential.setImageResource(R.drawable.icon_option3);
		}else if(essentialType == 3){
			iv_essential.setImageResource(R.drawable.icon_option2);
		}else{
			iv_essential.setVisibility(View.GONE);
		}
	}
	
	/**
	 * fragment click listener
	 */
	@Override
	public void onClick(View v) {
		
		// Default Tracker 설정
		AnalyticsUtil.sendEventTracker(getActivity(), MainActivity.class.getSimpleName(), Conf.TRACKER_VACCINATION_STATE_DETAIL);
		
		// The record travels under the same "info" key that onCreateView reads with getParcelable.
		Intent intent = new Intent(mContext, VaccineInputActivity.class);
		intent.putExtra("info", info);
		
		// Only the alarm layout adds the "tab" extra, which opens the reservation view.
		if(v.getId() == R.id.layout_alarm){
			intent.putExtra("tab", VaccineInputActivity.VIEW_TYPE_3);
		}
		
		// With CLEAR_TOP and SINGLE_TOP, an existing VaccineInputActivity in the task is reused
		// and any activities above it are cleared.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The answer arrives in onActivityResult, which checks only the result code and not this
		// request code.
		startActivityForResult(intent, Conf.ACTIVITY_REQUEST);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a save result reloads the record; a cancel or any other code leaves info and the
		// screen unchanged.
		if(resultCode == Conf.ACTIVITY_RESULT_CANCEL){
			// do nothing
		}else if(resultCode == Conf.ACTIVITY_RESULT_SAVE){
			VaccineDBManager db = new VaccineDBManager(mContext);
			
			// Re-reads the saved record by its numeric id and by uid, which is quoted as a string
			// literal.
			Cursor cursor = db.selectQuery("SELECT * FROM " + VaccineHistoryTable.TABLE_NAME + " WHERE " + VaccineHistoryTable.COL_ID + "=" + info.getId() + 
					" AND " + VaccineHistoryTable.COL_UID + "=" + "'"+ info.getUid()  +"'");
			
			// Each matching row overwrites the fields of the same info object, so if several rows
			// match, the last one wins. With no match, info keeps its old values and setData still
			// runs.
			while(cursor.moveToNext()){
				info.setId(cursor.getInt(cursor.getColumnIndex(VaccineHistoryTable.COL_ID)));
				info.setName(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_NAME)));
				info.setBirth(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_BIRTH)));
				info.setBirth_plans(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_BIRTH_PLANS)));
				info.setKind(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_KIND)));
				info.setJid(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_JID)));
				info.setUid(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_UID)));
				info.setJusa_name(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_JUSA_NAME)));
				info.setVaccine_start_period(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_VACCINE_S_PERIOD)));
				info.setVaccine_end_period(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_VACCINE_E_PERIOD)));
				info.setVaccine_start_period_idx(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_VACCINE_S_PERIOD_INX)));
				info.setEssentail(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_ESSENTIAL)));
				info.setState(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_STATE)));
				info.setPrice_type(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_PRICE_TYPE)));
				info.setDegree(cursor.getInt(cursor.getColumnIndex(VaccineHistoryTable.COL_DEGREE)));
				info.setMax_degree(cursor.getInt(cursor.getColumnIndex(VaccineHistoryTable.COL_MAX_DEGREE)));
				info.setDegree_term(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_DEGREE_TERM)));
				info.setDue_date(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_DUE_DATE)));
				info.setDue_date_term(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_DUE_DATE_TERM)));
				info.setDue_date_life(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_DUE_DATE_LEFE)));
				info.setSort_date(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_DUE_SORT_DATE)));
				info.setMemo(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_MEMO)));
				info.setAlarm_datetime(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_ALARM_DATETIME)));
				info.setJusa_date(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_JUSA_DATE)));
				info.setVaccine_division(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_VACCINE_DIVISION)));
				info.setSpecial(cursor.getInt(cursor.getColumnIndex(VaccineHistoryTable.COL_SPECIAL)));
				info.setVer(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_VER)));
				info.setDel(cursor.getInt(cursor.getColumnIndex(VaccineTable.COL_DEL)));
			}
			
			// Both are closed before setData, which reads only the updated info object.
			cursor.close();
			db.close();
			
			// 정보 bind
			setData();
		}
	}
	
	
	/**
	 * 상세정보 Handler
	 */
	public class MessageHandler extends Handler {
		public MessageHandler() {

		}

		@Override
		public void handleMessage(Message msg) {
			// Each message reruns the detail query for the current record's jid and walks every
			// row. The cursor and database are then closed.
			super.handleMessage(msg);
			
			VaccineDBManager db = new VaccineDBManager(mContext);
			VaccineDetailItem item = null;
			Cursor cursor = db.selectQuery(VaccineDetailTable.query_selece_jid(info.getJid()));
			
			while(cursor.moveToNext()){
				String title = cursor.getString(cursor.getColumnIndex(VaccineDetailTable.COL_TITLE));
				
				item = new VaccineDetailItem();
			}
			
			cursor.close();
			db.close();

		}

	}
}
