/*
 * Represents one vaccine schedule entry with seventeen fields and moves it between VaccineTable
 * rows, Parcels and text. getVaccineList_kind selects rows by kind through VaccineTable's query
 * and copies every column into a new instance per row. getContentValue maps the same seventeen
 * fields back to their columns. The Parcel constructor and writeToParcel share one field order,
 * which starts with kind and then jid rather than following the declaration order. toString and
 * getShareVaccineAllList produce the text forms.
 */
package com.torlevex.vaccination.vo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.torlevex.vaccination.db.VaccineDBManager;
import com.torlevex.vaccination.db.VaccineTable;

import java.util.ArrayList;

public class VaccineInfo implements Parcelable {

    private String jid;
    private String uid;
    private String kind;
    private String jusa_name;
    private String essentail;
    private String state;
    private String price_type;
    private int degree;
    private int max_degree;
    private String degree_term;
    private String due_date;
    private String due_date_term;
    private String due_date_life;
    private String sort_date;
    private int special;
    private String ver;
    private int del;


    /**
     * CREATOR lets Android rebuild instances from a Parcel through the Parcel constructor, so its
     * read order governs what comes back.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new VaccineInfo(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new VaccineInfo[size];
        }
    };

    /**
     * Leaves strings null and ints 0. The loader fills new instances through the setters one
     * column at a time.
     */
    public VaccineInfo() {

    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getJusa_name() {
        return jusa_name;
    }

    public void setJusa_name(String jusa_name) {
        this.jusa_name = jusa_name;
    }

    public String getEssentail() {
        return essentail;
    }

    public void setEssentail(String essentail) {
        this.essentail = essentail;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPrice_type() {
        return price_type;
    }

    public void setPrice_type(String price_type) {
        this.price_type = price_type;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getMax_degree() {
        return max_degree;
    }

    public void setMax_degree(int max_degree) {
        this.max_degree = max_degree;
    }

    public String getDegree_term() {
        return degree_term;
    }

    public void setDegree_term(String degree_term) {
        this.degree_term = degree_term;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getDue_date_term() {
        return due_date_term;
    }

    public void setDue_date_term(String due_date_term) {
        this.due_date_term = due_date_term;
    }

    public String getDue_date_life() {
        return due_date_life;
    }

    public void setDue_date_life(String due_date_life) {
        this.due_date_life = due_date_life;
    }

    public String getSort_date() {
        return sort_date;
    }

    public void setSort_date(String sort_date) {
        this.sort_date = sort_date;
    }

    public int getSpecial() {
        return special;
    }

    public void setSpecial(int special) {
        this.special = special;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }


    /**
     * Neither parameter is read. The result is only jusa_name plus a newline, or "null" and a
     * newline when the name is unset, ready to be concatenated into a longer share text.
     */
    public String getShareVaccineAllList(Context ctx, String jid) {

        StringBuffer buf = new StringBuffer();
        buf.append(jusa_name);
        buf.append("\n");
        return buf.toString();
    }

    /**
     * All seventeen fields are put, including jid, ver and del, so a row written from here carries
     * everything this object holds. due_date_life goes to COL_DUE_DATE_LEFE and sort_date goes to
     * COL_DUE_SORT_DATE.
     */
    public ContentValues getContentValue() {

        ContentValues contentValues = new ContentValues();
        contentValues.put(VaccineTable.COL_KIND, kind);
        contentValues.put(VaccineTable.COL_JID, jid);
        contentValues.put(VaccineTable.COL_UID, uid);
        contentValues.put(VaccineTable.COL_JUSA_NAME, jusa_name);
        contentValues.put(VaccineTable.COL_ESSENTIAL, essentail);
        contentValues.put(VaccineTable.COL_STATE, state);
        contentValues.put(VaccineTable.COL_PRICE_TYPE, price_type);
        // degree, max_degree, special and del are stored as integers, and every other field as a
        // string.
        contentValues.put(VaccineTable.COL_DEGREE, degree);
        contentValues.put(VaccineTable.COL_MAX_DEGREE, max_degree);
        contentValues.put(VaccineTable.COL_DEGREE_TERM, degree_term);
        contentValues.put(VaccineTable.COL_DUE_DATE, due_date);
        contentValues.put(VaccineTable.COL_DUE_DATE_TERM, due_date_term);
        contentValues.put(VaccineTable.COL_DUE_DATE_LEFE, due_date_life);
        contentValues.put(VaccineTable.COL_DUE_SORT_DATE, sort_date);
        contentValues.put(VaccineTable.COL_SPECIAL, special);
        contentValues.put(VaccineTable.COL_VER, ver);
        contentValues.put(VaccineTable.COL_DEL, del);


        return contentValues;
    }

    /**
     * The kind argument, not the receiver's kind field, selects the rows through
     * VaccineTable.query_select_kind. No matching rows gives an empty list. The cursor and then
     * the manager are closed before the list is returned.
     */
    public ArrayList<VaccineInfo> getVaccineList_kind(Context ctx, String kind) {
        ArrayList<VaccineInfo> vaccineInfoList = new ArrayList<VaccineInfo>();
        VaccineDBManager vaccineDBManager = new VaccineDBManager(ctx);
        Cursor cursor = vaccineDBManager.selectQuery(VaccineTable.query_select_kind(kind));

        // Each row becomes a new VaccineInfo with every column copied by name, so the same
        // seventeen columns used by getContentValue must exist in the query result.
        while (cursor.moveToNext()) {
            VaccineInfo vaccineInfo = new VaccineInfo();
            vaccineInfo.setJid(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_JID)));
            vaccineInfo.setUid(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_UID)));
            vaccineInfo.setKind(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_KIND)));
            vaccineInfo.setJusa_name(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_JUSA_NAME)));
            vaccineInfo.setEssentail(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_ESSENTIAL)));
            vaccineInfo.setState(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_STATE)));
            vaccineInfo.setPrice_type(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_PRICE_TYPE)));
            vaccineInfo.setDegree(cursor.getInt(cursor.getColumnIndex(VaccineTable.COL_DEGREE)));
            vaccineInfo.setMax_degree(cursor.getInt(cursor.getColumnIndex(VaccineTable.COL_MAX_DEGREE)));
            vaccineInfo.setDegree_term(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_DEGREE_TERM)));
            vaccineInfo.setDue_date(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_DUE_DATE)));
            vaccineInfo.setDue_date_term(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_DUE_DATE_TERM)));
            vaccineInfo.setDue_date_life(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_DUE_DATE_LEFE)));
            vaccineInfo.setSort_date(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_DUE_SORT_DATE)));
            vaccineInfo.setSpecial(cursor.getInt(cursor.getColumnIndex(VaccineTable.COL_SPECIAL)));
            vaccineInfo.setVer(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_VER)));
            vaccineInfo.setDel(cursor.getInt(cursor.getColumnIndex(VaccineTable.COL_DEL)));
            vaccineInfoList.add(vaccineInfo);
        }
        cursor.close();
        vaccineDBManager.close();
        return vaccineInfoList;
    }


    /**
     * Prints fifteen fields, one labeled line each. ver and del are left out, and the ints are
     * converted with String.valueOf.
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("jid : ");
        buf.append(jid);
        buf.append("\n");
        buf.append("uid : ");
        buf.append(uid);
        buf.append("\n");
        buf.append("kind : ");
        buf.append(kind);
        buf.append("\n");
        buf.append("jusa_name : ");
        buf.append(jusa_name);
        buf.append("\n");
        buf.append("essentail : ");
        buf.append(essentail);
        buf.append("\n");
        buf.append("state : ");
        buf.append(state);
        buf.append("\n");
        buf.append("price_type : ");
        buf.append(price_type);
        buf.append("\n");
        buf.append("degree : ");
        buf.append(String.valueOf(degree));
        buf.append("\n");
        buf.append("max_degree : ");
        buf.append(String.valueOf(max_degree));
        buf.append("\n");
        buf.append("degree_term : ");
        buf.append(degree_term);
        buf.append("\n");
        buf.append("due_date : ");
        buf.append(due_date);
        buf.append("\n");
        buf.append("due_date_term : ");
        buf.append(due_date_term);
        buf.append("\n");
        buf.append("due_date_life : ");
        buf.append(due_date_life);
        buf.append("\n");
        buf.append("sort_date : ");
        buf.append(sort_date);
        buf.append("\n");
        buf.append("special : ");
        buf.append(String.valueOf(special));
        buf.append("\n");

        return buf.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads kind first, then jid, matching writeToParcel rather than the declaration order.
     * Strings and ints are interleaved: degree and max_degree follow price_type, special follows
     * sort_date, and del comes last. A new field must therefore go at the same position in both
     * methods, or every later value is read into the wrong field.
     */
    public VaccineInfo(Parcel in) {
        this.kind = in.readString();
        this.jid = in.readString();
        this.uid = in.readString();
        this.jusa_name = in.readString();
        this.essentail = in.readString();
        this.state = in.readString();
        this.price_type = in.readString();
        this.degree = in.readInt();
        this.max_degree = in.readInt();
        this.degree_term = in.readString();
        this.due_date = in.readString();
        this.due_date_term = in.readString();
        this.due_date_life = in.readString();
        this.sort_date = in.readString();
        this.special = in.readInt();
        this.ver = in.readString();
        this.del = in.readInt();
    }

    /**
     * Writes the seventeen values in the order the Parcel constructor reads them back, and any
     * change here has to be mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kind);
        dest.writeString(jid);
        dest.writeString(uid);
        dest.writeString(jusa_name);
        dest.writeString(essentail);
        dest.writeString(state);
        dest.writeString(price_type);
        dest.writeInt(degree);
        dest.writeInt(max_degree);
        dest.writeString(degree_term);
        dest.writeString(due_date);
        dest.writeString(due_date_term);
        dest.writeString(due_date_life);
        dest.writeString(sort_date);
        dest.writeInt(special);
        dest.writeString(ver);
        dest.writeInt(del);
    }
}
