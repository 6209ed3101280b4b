/*
 * Carries one vaccine detail entry between VaccineDetailTable rows, Parcels and share text. Two
 * loaders each run a VaccineDetailTable query, map every row to a new instance with the same
 * column mapping, and close the cursor and the VaccineDBManager they opened. getContentValue
 * writes all seven fields back to their columns. The Parcel constructor must read fields in the
 * order writeToParcel writes them.
 */
package com.torlevex.vaccination.vo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.torlevex.vaccination.db.VaccineDBManager;
import com.torlevex.vaccination.db.VaccineDetailTable;

import java.util.ArrayList;

public class VaccineDetailInfo implements Parcelable {


    private int idx;
    private String jid;
    private String jusa_name;
    private String title;
    private String content;
    private String info;
    private int sort;


    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the Parcel constructor and
     * to allocate typed arrays.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new VaccineDetailInfo(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new VaccineDetailInfo[size];
        }
    };


    public VaccineDetailInfo() {

    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getJusa_name() {
        return jusa_name;
    }

    public void setJusa_name(String jusa_name) {
        this.jusa_name = jusa_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * All seven fields are put, including idx, so the stored row keeps the index this object
     * carries.
     */
    public ContentValues getContentValue() {

        ContentValues contentValues = new ContentValues();
        contentValues.put(VaccineDetailTable.COL_INDEX, idx);
        contentValues.put(VaccineDetailTable.COL_JID, jid);
        contentValues.put(VaccineDetailTable.COL_JUSA_NAME, jusa_name);
        contentValues.put(VaccineDetailTable.COL_TITLE, title);
        contentValues.put(VaccineDetailTable.COL_INFO, info);
        contentValues.put(VaccineDetailTable.COL_SORT, sort);
        contentValues.put(VaccineDetailTable.COL_CONTENT, content);

        return contentValues;
    }


    /**
     * Uses only its arguments, not the receiver's fields. It returns the rows that the jid query
     * selects, in cursor order, and a jid with no rows gives an empty list rather than null.
     */
    public ArrayList<VaccineDetailInfo> getVaccineDetailList(Context ctx, String jid) {
        ArrayList<VaccineDetailInfo> vaccineInfoList = new ArrayList<VaccineDetailInfo>();

        VaccineDBManager vaccineDBManager = new VaccineDBManager(ctx);

        // The cursor and manager are closed only after the loop has copied every row, because the
        // values are read from the live cursor.
        Cursor cursor = vaccineDBManager.selectQuery(VaccineDetailTable.query_selece_jid(jid));
        while (cursor.moveToNext()) {
            VaccineDetailInfo vaccinedetailInfo = new VaccineDetailInfo();
            vaccinedetailInfo.setIdx(cursor.getInt(cursor.getColumnIndex(VaccineDetailTable.COL_INDEX)));
            vaccinedetailInfo.setJid(cursor.getString(cursor.getColumnIndex(VaccineDetailTable.COL_JID)));
            vaccinedetailInfo.setJusa_name(cursor.getString(cursor.getColumnIndex(VaccineDetailTable.COL_JUSA_NAME)));
            vaccinedetailInfo.setTitle(cursor.getString(cursor.getColumnIndex(VaccineDetailTable.COL_TITLE)));
            vaccinedetailInfo.setContent(cursor.getString(cursor.getColumnIndex(VaccineDetailTable.COL_CONTENT)));
            vaccinedetailInfo.setInfo(cursor.getString(cursor.getColumnIndex(VaccineDetailTable.COL_INFO)));
            vaccinedetailInfo.setSort(cursor.getInt(cursor.getColumnIndex(VaccineDetailTable.COL_SORT)));
            vaccineInfoList.add(vaccinedetailInfo);
        }
        cursor.close();
        vaccineDBManager.close();
        return vaccineInfoList;
    }


    /**
     * Uses the same row-to-object mapping as getVaccineDetailList, but over the whole table in the
     * order the sort query returns. Any change to the column mapping has to be made in both
     * loaders.
     */
    public ArrayList<VaccineDetailInfo> getVaccineDetailShareList(Context ctx){
        ArrayList<VaccineDetailInfo> vaccineInfoList = new ArrayList<VaccineDetailInfo>();

        VaccineDBManager vaccineDBManager = new VaccineDBManager(ctx);

        Cursor cursor = vaccineDBManager.selectQuery(VaccineDetailTable.query_select_all_orderby_sort());
        while (cursor.moveToNext()) {
            VaccineDetailInfo vaccinedetailInfo = new VaccineDetailInfo();
            vaccinedetailInfo.setIdx(cursor.getInt(cursor.getColumnIndex(VaccineDetailTable.COL_INDEX)));
            vaccinedetailInfo.setJid(cursor.getString(cursor.getColumnIndex(VaccineDetailTable.COL_JID)));
            vaccinedetailInfo.setJusa_name(cursor.getString(cursor.getColumnIndex(VaccineDetailTable.COL_JUSA_NAME)));
            vaccinedetailInfo.setTitle(cursor.getString(cursor.getColumnIndex(VaccineDetailTable.COL_TITLE)));
            vaccinedetailInfo.setContent(cursor.getString(cursor.getColumnIndex(VaccineDetailTable.COL_CONTENT)));
            vaccinedetailInfo.setInfo(cursor.getString(cursor.getColumnIndex(VaccineDetailTable.COL_INFO)));
            vaccinedetailInfo.setSort(cursor.getInt(cursor.getColumnIndex(VaccineDetailTable.COL_SORT)));
            vaccineInfoList.add(vaccinedetailInfo);
        }
        cursor.close();
        vaccineDBManager.close();
        return vaccineInfoList;
    }


    /**
     * The context is not read. The result is title and content, each followed by a newline, and
     * StringBuffer writes "null" for a field that is unset.
     */
    public String getShareVaccineDetailList(Context ctx) {
        StringBuffer buf = new StringBuffer();
        buf.append(title);
        buf.append("\n");
        buf.append(content);
        buf.append("\n");

        return buf.toString();
    }


    /**
     * Prints jid, jusa_name, title and content bare, then the same four again with labels. idx,
     * info and sort are not included.
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(jid);
        buf.append("\n");

        buf.append(jusa_name);
        buf.append("\n");

        buf.append(title);
        buf.append("\n");

        buf.append(content);
        buf.append("\n");

        buf.append("jid : ");
        buf.append(jid);
        buf.append("\n");

        buf.append("jusa_name : ");
        buf.append(jusa_name);
        buf.append("\n");

        buf.append("title : ");
        buf.append(title);
        buf.append("\n");

        buf.append("content : ");
        buf.append(content);
        buf.append("\n");

        return buf.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads idx, jid, jusa_name, title, content, info and sort in that order, mirroring
     * writeToParcel. The two ints sit at either end, so any reordering misreads both strings and
     * ints.
     */
    public VaccineDetailInfo(Parcel in) {
        this.idx = in.readInt();
        this.jid = in.readString();
        this.jusa_name = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.info = in.readString();
        this.sort = in.readInt();
    }

    /**
     * Write order here defines what the Parcel constructor reads, so a new field has to be added
     * at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idx);
        dest.writeString(jid);
        dest.writeString(jusa_name);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(info);
        dest.writeInt(sort);
    }
}
