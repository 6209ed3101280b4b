/*
 * Shows the detail entries of one vaccine, chosen by jid, as a sectioned list with one header and
 * one row per entry. The constructor loads the entries once, through
 * VaccineDetailInfo.getVaccineDetailList. It drops entries with empty content and moves the "특별사항"
 * entry to the front. The titles are then copied into a parallel header list. getCountForSection
 * caches each section's entry in a map, and getItem and getItemView read that map back, so they
 * depend on getCountForSection having run for that section first.
 */
package com.torlevex.vaccination.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevex.vaccination.R;
import com.torlevex.vaccination.vo.VaccineDetailInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VaccineDetailAdapter extends VaccineSectionAdapter {
    /**
     * mArrs and mHeaderArrs are index-aligned: section i shows header mHeaderArrs.get(i) and
     * content mArrs.get(i).
     */
    private ArrayList<VaccineDetailInfo> mArrs;
    private ArrayList<String> mHeaderArrs;

    private Context mContext;
    /**
     * Section index to entry, filled lazily by getCountForSection; a section never counted looks
     * up null here.
     */
    Map<Integer, VaccineDetailInfo> vaccineDetailInfoMap = new HashMap<>();

    public VaccineDetailAdapter(Context context, String jid) {
        mContext = context;
        loadDbData(jid);
    }

    /**
     * Example: loaded titles [A, "특별사항", B] where B has empty content end up as mArrs [특별사항, A]
     * with the same header order. B is dropped and the special entry is inserted at index 0 after
     * the others are added.
     */
    private void loadDbData(String jid) {
        if(mHeaderArrs == null){
            mHeaderArrs = new ArrayList<>();
        }
        ArrayList<VaccineDetailInfo> vaccineDetailInfos = new ArrayList<VaccineDetailInfo>();
        if( mArrs == null){
            mArrs = new ArrayList<VaccineDetailInfo>();
        }
        // A fresh adapter starts with an empty mArrs, so the entries are fetched; if it were
        // non-empty, the list would stay empty and no entries would be added.
        if(mArrs.size() == 0){
            vaccineDetailInfos = new VaccineDetailInfo().getVaccineDetailList(mContext, jid);
        }

        // The "특별사항" entry is moved to the front of the list.
        VaccineDetailInfo specialInfo = null;
        for (VaccineDetailInfo info : vaccineDetailInfos){
            // Entries whose content is null or "" get no section at all.
            if(info.getContent() != null && !"".equals(info.getContent())){
                if(!"특별사항".equalsIgnoreCase(info.getTitle())){
                    mArrs.add(info);
                } else {
                    // If several entries carry this title, only the last one seen is kept and the
                    // earlier ones are dropped.
                    specialInfo = info;
                }
            }
        }
        if(specialInfo != null){
            mArrs.add(0, specialInfo);

        }
        // Headers are built after the reorder so they line up index for index with mArrs.
        for (VaccineDetailInfo info : mArrs){
            mHeaderArrs.add(info.getTitle());
        }
    }

    @Override
    public Object getItem(int section, int row) {
        // The row argument is ignored because each section holds exactly one row.
        return vaccineDetailInfoMap.get(section);
    }

    public ArrayList<VaccineDetailInfo> getItems(){
        return mArrs;
    }

    @Override
    public long getItemId(int section, int row) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public int getSectionCount() {
        return mHeaderArrs.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Besides returning the fixed row count of 1, this caches the entry that getItem and
        // getItemView later read; an index past mArrs throws IndexOutOfBoundsException.
        vaccineDetailInfoMap.put(section, mArrs.get(section));
        return 1;
    }

    @Override
    public View getItemView(int section, int row, View convertView, ViewGroup parent) {
        FrameLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (FrameLayout) inflater.inflate(
                    R.layout.list_item_vaccine_detail, null);
        } else {
            layout = (FrameLayout) convertView;
        }
        VaccineDetailInfo vaccineDetailInfo = vaccineDetailInfoMap.get(section);

        String value = vaccineDetailInfo.getContent();

        ((TextView) layout.findViewById(R.id.tv_vaccine_content)).setText(Html.fromHtml(value));

        return layout;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflater.inflate(
                    R.layout.list_item_vaccine_detail_section, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        layout.setClickable(false);

        // Section headers swallow all touch events.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {


                return true;
            }
        });

        String title = mHeaderArrs.get(section);
        // Both branches set the icon and the colour explicitly, because a recycled convertView may
        // still carry the other branch's state.
        if("특별사항".equalsIgnoreCase(title)){
            layout.findViewById(R.id.iv_special).setVisibility(View.VISIBLE);

            ((TextView)layout.findViewById(R.id.tv_title)).setTextColor(mContext.getResources().getColor(R.color.list_item_important));
        } else {
            layout.findViewById(R.id.iv_special).setVisibility(View.GONE);

            ((TextView)layout.findViewById(R.id.tv_title)).setTextColor(mContext.getResources().getColor(R.color.list_header_title_month_text_month));
        }

        ((TextView)layout.findViewById(R.id.tv_title)).setText(title);
        return layout;
    }
}
