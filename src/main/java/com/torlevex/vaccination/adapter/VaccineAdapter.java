/*
 * Supplies the rows of a PinnedHeaderListView through VaccineSectionAdapter. loadDbData runs two
 * queries with the current name and status filters: one for the history rows, and one for the
 * distinct start-period keys, which become the sections. It then puts each row into the bucket of
 * its key. changedSpinner replaces the filters, reports the chosen person's kind and reloads. The
 * reload methods re-run loadDbData and notify the list. Rows are bound with status, price and
 * essential icons. A tap on the status icon passes that row's info to the IListChangeListener.
 */
package com.torlevex.vaccination.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevex.vaccination.R;
import com.torlevex.vaccination.db.VaccineDBManager;
import com.torlevex.vaccination.db.VaccineHistoryTable;
import com.torlevex.vaccination.inf.IListChangeListener;
import com.torlevex.vaccination.inf.IPersonKindStatusListener;
import com.torlevex.vaccination.ui.widget.PinnedHeaderListView;
import com.torlevex.vaccination.vo.PersonInfo;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;

import java.util.ArrayList;

/**
 * 접종 내역 리스트. 접종 시작 년월(vaccine_start_period_idx)마다 한 섹션이며,
 * 사람 이름과 상태("전체" 는 조건 없음)로 거른다.
 */
public class VaccineAdapter extends VaccineSectionAdapter {

	public Activity mActivity;

	private Context mContext;
	private PinnedHeaderListView mListView;
	private IListChangeListener mListener;

	/**
	 * Both filters start at the "all" value, so the first load shows every history row.
	 */
	private String mName = VaccineHistoryInfo.VACCINE_DIVISION_ALL;
	private String mDivision = VaccineHistoryInfo.VACCINE_DIVISION_ALL;

	/**
	 * mSections and mSectionItems are parallel: bucket i holds the rows whose start-period key
	 * equals mSections.get(i). mItems is the flat result in query order.
	 */
	private ArrayList<VaccineHistoryInfo> mItems;
	private ArrayList<String> mSections;
	private ArrayList<ArrayList<VaccineHistoryInfo>> mSectionItems;

	public VaccineAdapter(Context context, PinnedHeaderListView listView, IListChangeListener listener) {
		mContext = context;
		mListView = listView;
		mListener = listener;
		// Loaded in the constructor so that section counts are valid before the list first asks
		// for them.
		loadDbData();
	}

	/**
	 * 지금 거르기 조건으로 내역과 년월 섹션을 읽는다.
	 */
	private void loadDbData() {
		mItems = new VaccineHistoryInfo().getVaccineHistoryList(mContext,
				VaccineHistoryTable.query_select_where_name_division(mName, mDivision));

		mSections = new ArrayList<String>();
		mSectionItems = new ArrayList<ArrayList<VaccineHistoryInfo>>();
		VaccineDBManager dbManager = new VaccineDBManager(mContext);
		// Column 0 of each grouped row is one section key, and cursor order sets section order.
		Cursor cursor = dbManager.selectQuery(
				VaccineHistoryTable.query_select_groupby_vaccine_s_date_idx_where_name_division(mName, mDivision));
		while (cursor.moveToNext()) {
			mSections.add(cursor.getString(0));
			mSectionItems.add(new ArrayList<VaccineHistoryInfo>());
		}
		// Cursor and manager are closed before bucketing, which needs only the in-memory lists.
		cursor.close();
		dbManager.close();

		for (VaccineHistoryInfo info : mItems) {
			// Each row goes to the bucket whose key matches its own. Example: with sections
			// ["201805","201806"], a row keyed "201806" lands in bucket 1. Rows keep their mItems
			// order inside a bucket.
			mSectionItems.get(mSections.indexOf(info.getVaccine_start_period_idx())).add(info);
		}
	}

	/**
	 * 사람/상태 spinner 가 바뀌면 다시 거르고, 고른 사람의 종류("B" 아이, "M" 엄마, "전체" 는 "A")를 알려준다.
	 */
	public void changedSpinner(String name, String division, IPersonKindStatusListener listener) {
		mName = name;
		mDivision = division;

		// "A" stays when no person has the chosen name. The loop does not stop at a match, so with
		// duplicate names the last one wins.
		String kind = "A";
		for (PersonInfo person : new PersonInfo().getPersonList(mContext)) {
			if (person.getName().equals(name)) {
				kind = person.getKind();
			}
		}
		listener.getKindStatus(kind);

		// Reload before scrolling to the top so that position 0 belongs to the new data.
		reloadSpinnerDbData();
		mListView.setSelection(0);
	}

	/**
	 * 보이는 내역 (리스트 순서)
	 */
	public ArrayList<VaccineHistoryInfo> getItems() {
		return mItems;
	}

	public void reloadSpinnerDbData() {
		loadDbData();
		notifyDataSetChanged();
	}

	/**
	 * DB 가 통째로 바뀐 뒤(복원) 같은 조건으로 다시 읽는다.
	 */
	public void clearReloadDbData() {
		// Same steps as a spinner reload: the current filters are kept and the data re-read.
		reloadSpinnerDbData();
	}

	@Override
	public Object getItem(int section, int row) {
		return mSectionItems.get(section).get(row);
	}

	@Override
	public long getItemId(int section, int row) {
		// Every row id is 0. Ids are not used to tell rows apart.
		return 0;
	}

	@Override
	public int getSectionCount() {
		return mSections.size();
	}

	@Override
	public int getCountForSection(int section) {
		return mSectionItems.get(section).size();
	}

	@Override
	public View getItemView(int section, int row, View convertView, ViewGroup parent) {
		View view = convertView;
		// The base class gives headers and items separate view types, so a recycled convertView
		// here is always an item layout.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.list_item_vaccine, parent, false);
		}
		final VaccineHistoryInfo info = mSectionItems.get(section).get(row);

		((TextView) view.findViewById(R.id.tv_vaccine_name)).setText(info.getJusa_name());
		((TextView) view.findViewById(R.id.tv_name)).setText(info.getName());

		// 접종일이 있으면 접종일, 없으면 예정 기간
		TextView tv_period = (TextView) view.findViewById(R.id.tv_vaccine_period);
		// A row with a non-empty getJusa_date(false) shows getJusa_date(true). Otherwise it shows
		// the start and end dates joined by "~".
		if (info.getJusa_date(false) != null && !"".equals(info.getJusa_date(false))) {
			tv_period.setText(info.getJusa_date(true));
		} else {
			tv_period.setText(info.getVaccine_s_date(true) + "~" + info.getVaccine_e_date(true));
		}

		setStatusIcon(view, info);
		setPriceIcon((ImageView) view.findViewById(R.id.iv_price), info.getPrice_type());
		setEssentialIcon((ImageView) view.findViewById(R.id.iv_essential), info.getEssentail());

		// The listener is re-set on every bind and captures this row's info, so a recycled view
		// reports the row now shown, not the one it was first built for.
		view.findViewById(R.id.iv_vaccine_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onClick(info);
			}
		});
		return view;
	}

	/**
	 * 완료, 예약, 미완료, 안함 아이콘 (아이 "B" / 엄마)
	 */
	private void setStatusIcon(View view, VaccineHistoryInfo info) {
		// Compared ignoring case. Every kind other than "B" gets the mother icons.
		boolean baby = "B".equalsIgnoreCase(info.getKind());
		int icon;
		int color;
		String division = info.getVaccine_division();
		if (VaccineHistoryInfo.VACCINE_DIVISION_COMPLETE.equals(division)) {
			icon = baby ? R.drawable.icon_vaccin_ok : R.drawable.icon_mother;
			color = R.color.list_item_vaccine_status_layout_complete;
		} else if (VaccineHistoryInfo.VACCINE_DIVISION_RESERVATION.equals(division)) {
			icon = baby ? R.drawable.icon_vaccin_reserv : R.drawable.icon_mother_resev;
			color = R.color.list_item_vaccine_status_layout_reservation;
		} else if (VaccineHistoryInfo.VACCINE_DIVISION_NONE.equals(division)) {
			icon = baby ? R.drawable.icon_vaccin_no : R.drawable.icon_mother_no;
			color = R.color.list_item_vaccine_status_layout_not_complete;
		} else {
			icon = baby ? R.drawable.icon_vaccin_yet : R.drawable.icon_mother_yet;
			color = R.color.list_item_vaccine_status_layout_not_yet;
		}
		((ImageView) view.findViewById(R.id.iv_vaccine_icon)).setImageResource(icon);
		view.findViewById(R.id.layout_vaccine_icon).setBackgroundColor(mContext.getResources().getColor(color));
	}

	/**
	 * 무료(보건소) / 무료(일부) / 무료, 그 밖에는 표시 없음
	 */
	private void setPriceIcon(ImageView iv, String price_type) {
		// Made visible first because a recycled view may still be GONE from an earlier row.
		iv.setVisibility(View.VISIBLE);
		if ("1".equals(price_type)) {
			iv.setImageResource(R.drawable.icon_free2);
		} else if ("2".equals(price_type)) {
			iv.setImageResource(R.drawable.icon_free3);
		} else if ("3".equals(price_type)) {
			iv.setImageResource(R.drawable.icon_free1);
		} else {
			iv.setVisibility(View.GONE);
		}
	}

	/**
	 * 필수 / 선택 / 추가, 그 밖에는 표시 없음
	 */
	private void setEssentialIcon(ImageView iv, String essential) {
		// Made visible first for the same reason as the price icon: a recycled view may be GONE.
		iv.setVisibility(View.VISIBLE);
		if ("1".equals(essential)) {
			iv.setImageResource(R.drawable.icon_option1);
		} else if ("2".equals(essential)) {
			iv.setImageResource(R.drawable.icon_option3);
		} else if ("3".equals(essential)) {
			iv.setImageResource(R.drawable.icon_option2);
		} else {
			iv.setVisibility(View.GONE);
		}
	}

	/**
	 * 섹션 헤더: "2018년 5월"
	 */
	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.list_item_vaccine_section, parent, false);
		}
		// The key must begin with four year digits and two month digits. parseInt drops a leading
		// zero: "201805" gives "2018" and 5.
		String idx = mSections.get(section);
		((TextView) view.findViewById(R.id.tv_title)).setText(mContext.getResources().getString(
				R.string.vaccine_section_month, idx.substring(0, 4), Integer.parseInt(idx.substring(4, 6))));
		return view;
	}
}
