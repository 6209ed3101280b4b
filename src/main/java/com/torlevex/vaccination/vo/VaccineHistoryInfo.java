/*
 * Holds one vaccination record of a person, matching one row of the history table, together with
 * the code that reads, inserts and updates such rows through VaccineDBManager. addVaccineHistory
 * builds one row per VaccineInfo of the person's kind, each with a computed start and end period.
 * getVaccineHistoryList turns cursor rows back into objects, and updateJusaDateVaccineHistory
 * saves an edited row and then recomputes the periods of the later rows in the same id and jid
 * series. The numeric state ("1" to "4") and the text vaccine_division are kept in step by their
 * two setters. The record also renders itself as share text, travels between components as a
 * Parcelable, and can snapshot and compare its four user-editable fields.
 */
package com.torlevex.vaccination.vo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.torlevex.vaccination.R;
import com.torlevex.vaccination.db.VaccineDBManager;
import com.torlevex.vaccination.db.VaccineHistoryTable;
import com.torlevex.vaccination.util.lib_calculate_utils;

import java.util.ArrayList;

/**
 * Apart from the setState/setVaccine_division pair, the setters only assign, so callers must fill
 * every field before calling getContentValue, the update method or the share methods.
 */
public class VaccineHistoryInfo  implements Parcelable {
	public static String TAG 					= VaccineHistoryInfo.class.getSimpleName();
	
	/**
	 * Division labels stored in vaccine_division; the first four pair with state codes in setState
	 * and setVaccine_division: "1" not complete, "2" reservation, "3" complete, "4" none.
	 */
	public static final String VACCINE_DIVISION_NOT_COMPLETE 	= "미완료";
	public static final String VACCINE_DIVISION_COMPLETE 		= "완료";
	public static final String VACCINE_DIVISION_RESERVATION 	= "예약";
	public static final String VACCINE_DIVISION_NONE 			= "안함";
	/**
	 * This label has no state code in either setter, so setting it as the division leaves state
	 * unchanged.
	 */
	public static final String VACCINE_DIVISION_ALL 			= "전체";

	/**
	 * Person id; every row of one person carries the same id, and rows are told apart by uid.
	 */
	private int id;	
	private String name;
	private String birth;
	private String birth_plans;
	
	private int degree;
	private int max_degree;
	private String degree_term;	
	
	private String due_date;
	private String due_date_term;
	private String due_date_life;
	private String sort_date;
	
	private String state;
	private String price_type;
	private String essentail;
	private String kind;
	private String jid;
	private String uid;
	
	private String jusa_name;
	private String vaccine_start_period;
	private String vaccine_end_period;
	private String vaccine_start_period_idx;
	/**
	 * The four user-editable fields start as empty strings rather than null, so a new object
	 * writes "" to their columns; the formatted getters still need longer values than that.
	 */
	private String memo 					= "";
	private String alarm_datetime 		= "";
	private String jusa_date 			= "";
	private String vaccine_division 	= "";
	
	private int special;
	private String ver;
	private int del;
	
	/**
	 * Snapshot taken by copyData and read by compareData; not written to the parcel or the
	 * database, so a rebuilt copy starts with them null.
	 */
	private String backup_memo;
	private String backup_alarm_datetime;
	private String backup_jusa_date;
	private String backup_vaccine_division;
	
	public VaccineHistoryInfo() {
		
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field
	 * means changing both, or every later value lands in the wrong field.
	 */
	public VaccineHistoryInfo(Parcel in) {  
		id 							= in.readInt();
		name 						= in.readString();
		birth 						= in.readString();
		birth_plans 				= in.readString();
		jid							= in.readString();
		uid							= in.readString();
		kind 						= in.readString();
		jusa_name 					= in.readString();
		vaccine_start_period 		= in.readString();
		vaccine_end_period 			= in.readString();
		vaccine_start_period_idx 	= in.readString();
		essentail 					= in.readString();
		state 						= in.readString();
		price_type 					= in.readString();
		degree 						= in.readInt();
		max_degree 					= in.readInt();
		degree_term 				= in.readString();		
		due_date 					= in.readString();
		due_date_term 				= in.readString();
		due_date_life 				= in.readString();
		sort_date 					= in.readString();		
		memo 						= in.readString();
		alarm_datetime 				= in.readString();
		jusa_date 					= in.readString();
		vaccine_division 			= in.readString();
		special 					= in.readInt();
		ver 						= in.readString();
		del 						= in.readInt();
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBirth() {
		return birth;
	}
	public void setBirth(String birth) {
		this.birth = birth;
	}
	public String getBirth_plans() {
		return birth_plans;
	}
	public void setBirth_plans(String birth_plans) {
		this.birth_plans = birth_plans;
	}
	public String getKind() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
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

	public String getJusa_name() {
		return jusa_name;
	}
	public void setJusa_name(String jusa_name) {
		this.jusa_name = jusa_name;
	}
	public String getVaccine_start_period() {
		return vaccine_start_period;
	}
	public void setVaccine_start_period(String vaccine_start_period) {
		this.vaccine_start_period = vaccine_start_period;
	}
	public String getVaccine_end_period() {
		return vaccine_end_period;
	}
	public void setVaccine_end_period(String vaccine_end_period) {
		this.vaccine_end_period = vaccine_end_period;
	}
	public String getVaccine_start_period_idx() {
		return vaccine_start_period_idx;
	}
	public void setVaccine_start_period_idx(String vaccine_start_period_idx) {
		this.vaccine_start_period_idx = vaccine_start_period_idx;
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
	
	public String getJusa_date() {
		return jusa_date;
	}
	
	/**
	 * Stores the numeric state and derives vaccine_division from it; a code other than "1" to "4"
	 * leaves the division as it was. The argument must not be null, because equalsIgnoreCase is
	 * called on it.
	 */
	public void setState(String state) {
		this.state = state;
		
		if(state.equalsIgnoreCase("1")) {
			vaccine_division = VACCINE_DIVISION_NOT_COMPLETE;
		} else if(state.equalsIgnoreCase("2")) {
			vaccine_division = VACCINE_DIVISION_RESERVATION;
		} else if(state.equalsIgnoreCase("3")) {
			vaccine_division = VACCINE_DIVISION_COMPLETE;
		} else if(state.equalsIgnoreCase("4")) {
			vaccine_division = VACCINE_DIVISION_NONE;
		} 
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
	
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	
	/**
	 * With isFormat, strips "/" and slices the remaining digits at fixed positions:
	 * "12345678901234" becomes "1234-56-78 90 12:34". At least 14 characters must remain after
	 * stripping, or substring throws; without isFormat the raw value comes back unchanged.
	 */
	public String getAlarm_datetime(boolean isFormat) {
		if(isFormat) {
			String tmp_str = alarm_datetime.replace("/", "");
			StringBuffer sb = new StringBuffer();
			sb.append(tmp_str.substring(0, 4)).append("-").append(tmp_str.substring(4, 6)).append("-").append(tmp_str.substring(6, 8));
			sb.append(" ").append(tmp_str.substring(8, 10)).append(" ").append(tmp_str.substring(10, 12)).append(":").append(tmp_str.substring(12, 14));
			return sb.toString();	
		} else {
			return alarm_datetime;
		}
	}
	public void setAlarm_datetime(String alarm_datetime) {
		this.alarm_datetime = alarm_datetime;
	}
	/**
	 * The formatted form goes through getFormatDate, so the stored injection date needs at least
	 * eight characters.
	 */
	public String getJusa_date(boolean isFormat) {
		if(isFormat) {
			return getFormatDate(jusa_date);
		} else {
			return jusa_date;	
		}
	}
	public void setJusa_date(String jusa_date) {
		this.jusa_date = jusa_date;
	}
	public String getVaccine_division() {
		return vaccine_division;
	}
	/**
	 * Inverse of setState: a known label sets state to its code, anything else
	 * (VACCINE_DIVISION_ALL or null included) is stored and keeps the old state. Null does not
	 * throw here because the constant is the receiver of equalsIgnoreCase.
	 */
	public void setVaccine_division(String vaccine_division) {
		this.vaccine_division = vaccine_division;
		
		if(VACCINE_DIVISION_NOT_COMPLETE.equalsIgnoreCase(vaccine_division)) { // 미완료 (1:미완료, 2:예약, 3:완료, 4:안함 )
			state = "1";
		} else if(VACCINE_DIVISION_RESERVATION.equalsIgnoreCase(vaccine_division)) {
			state = "2";
		} else if(VACCINE_DIVISION_COMPLETE.equalsIgnoreCase(vaccine_division)) {
			state = "3";
		} else if(VACCINE_DIVISION_NONE.equalsIgnoreCase(vaccine_division)) {
			state = "4";
		}
		
	}
	
	public String getVaccine_s_date(boolean isFormat) {
		if(isFormat) {
			return getFormatDate(vaccine_start_period);
		} else {
			return vaccine_start_period;	
		}
	}
	/**
	 * Alias that writes vaccine_start_period; getVaccine_s_date and getVaccine_e_date read the
	 * start and end fields.
	 */
	public void setVaccine_s_date(String vaccine_s_date) {
		this.vaccine_start_period = vaccine_s_date;
	}
	public String getVaccine_e_date(boolean isFormat) {
		if(isFormat) {
			return getFormatDate(vaccine_end_period);
		} else {
			return vaccine_end_period;	
		}
	}
	
	/**
	 * Takes the first eight characters as 4+2+2 and joins them with dots, so "12345678" gives
	 * "1234.56.78"; shorter input throws StringIndexOutOfBoundsException, and characters after the
	 * eighth are dropped.
	 */
	private String getFormatDate(String value) {
		return value.substring(0,4) + "." + value.substring(4,6)+"."+value.substring(6,8);		
	}
		
	/**
	 * Loads every row returned by query_selectAll into new objects in cursor order, then closes
	 * the cursor and the manager it opened; an empty result gives an empty list.
	 */
	public ArrayList<VaccineHistoryInfo> getVaccineHistoryList(Context c) {		
		ArrayList<VaccineHistoryInfo> voList 	= new ArrayList<VaccineHistoryInfo>();	
		VaccineDBManager dbManager 				= new VaccineDBManager(c);
		
		Cursor cursor = dbManager.selectQuery(VaccineHistoryTable.query_selectAll());
		
		while(cursor.moveToNext()) {
			VaccineHistoryInfo vo = new VaccineHistoryInfo();			
			vo.setId(cursor.getInt(cursor.getColumnIndex(VaccineHistoryTable.COL_ID)));
			vo.setName(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_NAME)));
			vo.setBirth(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_BIRTH)));
			vo.setBirth_plans(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_BIRTH_PLANS)));
			vo.setKind(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_KIND)));
			vo.setJid(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_JID)));
			vo.setUid(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_UID)));			
			vo.setJusa_name(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_JUSA_NAME)));
			vo.setVaccine_start_period(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_VACCINE_S_PERIOD)));
			vo.setVaccine_end_period(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_VACCINE_E_PERIOD)));
			vo.setVaccine_start_period_idx(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_VACCINE_S_PERIOD_INX)));
			vo.setEssentail(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_ESSENTIAL)));			
			// setState runs before setVaccine_division, so the stored division column has the
			// final word: it overwrites the division derived from state and, when it is a known
			// label, resets state to its code. The state column must be non-null for setState.
			vo.setState(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_STATE)));
			vo.setPrice_type(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_PRICE_TYPE)));
			vo.setDegree(cursor.getInt(cursor.getColumnIndex(VaccineHistoryTable.COL_DEGREE)));
			vo.setMax_degree(cursor.getInt(cursor.getColumnIndex(VaccineHistoryTable.COL_MAX_DEGREE)));
			vo.setDegree_term(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_DEGREE_TERM)));
			vo.setDue_date(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_DUE_DATE)));
			vo.setDue_date_term(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_DUE_DATE_TERM)));
			vo.setDue_date_life(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_DUE_DATE_LEFE)));
			vo.setSort_date(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_DUE_SORT_DATE)));			
			vo.setMemo(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_MEMO)));
			vo.setAlarm_datetime(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_ALARM_DATETIME)));
			vo.setJusa_date(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_JUSA_DATE)));
			vo.setVaccine_division(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_VACCINE_DIVISION)));			
			vo.setSpecial(cursor.getInt(cursor.getColumnIndex(VaccineHistoryTable.COL_SPECIAL)));
			vo.setVer(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_VER)));
			vo.setDel(cursor.getInt(cursor.getColumnIndex(VaccineHistoryTable.COL_DEL)));
			
			voList.add(vo);		
		}
		cursor.close();
		dbManager.close();		
		
		return voList;
	}
	
	/**
	 * Same mapping as the one-argument version, but for a caller-supplied query. That query must
	 * return every column read below, because getColumnIndex yields -1 for an absent column and
	 * the cursor getter then fails.
	 */
	public ArrayList<VaccineHistoryInfo> getVaccineHistoryList(Context c, String query) {		
		ArrayList<VaccineHistoryInfo> voList 	= new ArrayList<VaccineHistoryInfo>();	
		VaccineDBManager dbManager 				= new VaccineDBManager(c);
		
		Cursor cursor = dbManager.selectQuery(query);
		
		while(cursor.moveToNext()) {
			VaccineHistoryInfo vo = new VaccineHistoryInfo();			
			vo.setId(cursor.getInt(cursor.getColumnIndex(VaccineHistoryTable.COL_ID)));
			vo.setName(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_NAME)));
			vo.setBirth(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_BIRTH)));
			vo.setBirth_plans(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_BIRTH_PLANS)));
			vo.setKind(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_KIND)));
			vo.setJid(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_JID)));
			vo.setUid(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_UID)));			
			vo.setJusa_name(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_JUSA_NAME)));
			vo.setVaccine_start_period(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_VACCINE_S_PERIOD)));
			vo.setVaccine_end_period(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_VACCINE_E_PERIOD)));
			vo.setVaccine_start_period_idx(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_VACCINE_S_PERIOD_INX)));
			vo.setEssentail(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_ESSENTIAL)));			
			vo.setState(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_STATE)));
			vo.setPrice_type(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_PRICE_TYPE)));
			vo.setDegree(cursor.getInt(cursor.getColumnIndex(VaccineHistoryTable.COL_DEGREE)));
			vo.setMax_degree(cursor.getInt(cursor.getColumnIndex(VaccineHistoryTable.COL_MAX_DEGREE)));
			vo.setDegree_term(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_DEGREE_TERM)));
			vo.setDue_date(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_DUE_DATE)));
			vo.setDue_date_term(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_DUE_DATE_TERM)));
			vo.setDue_date_life(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_DUE_DATE_LEFE)));
			vo.setSort_date(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_DUE_SORT_DATE)));			
			vo.setMemo(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_MEMO)));
			vo.setAlarm_datetime(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_ALARM_DATETIME)));
			vo.setJusa_date(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_JUSA_DATE)));
			vo.setVaccine_division(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_VACCINE_DIVISION)));			
			vo.setSpecial(cursor.getInt(cursor.getColumnIndex(VaccineHistoryTable.COL_SPECIAL)));
			vo.setVer(cursor.getString(cursor.getColumnIndex(VaccineHistoryTable.COL_VER)));
			vo.setDel(cursor.getInt(cursor.getColumnIndex(VaccineHistoryTable.COL_DEL)));
			
			voList.add(vo);		
		}
		cursor.close();
		dbManager.close();		
		
		return voList;
	}
	
	
	/**
	 * Creates the person's schedule: for each VaccineInfo of pvo's kind it computes a start/end
	 * period and inserts one new history row through a single manager closed at the end.
	 */
	public void addVaccineHistory(Context c, PersonInfo pvo) {
		VaccineDBManager dbm 				= new VaccineDBManager(c);
		VaccineInfo vaccineInfo 			= new VaccineInfo();
		ArrayList<VaccineInfo> vaccineList 	= vaccineInfo.getVaccineList_kind(c, pvo.getKind());		
		
		String date[] = new String[2];
		VaccineHistoryInfo vhi;
		for(VaccineInfo vi : vaccineList) {		
			// Kind "B" counts from getBirth, any other kind from getBirth_plans; getVaccinePeriod
			// returns the start in date[0] and the end in date[1].
			if(pvo.getKind().equalsIgnoreCase("B")) {
				date = lib_calculate_utils.getVaccinePeriod(pvo.getBirth(), vi.getDue_date(), vi.getDue_date_term());
			} else {
				date = lib_calculate_utils.getVaccinePeriod(pvo.getBirth_plans(), vi.getDue_date(), vi.getDue_date_term());
			}
			
			vhi = new VaccineHistoryInfo();
			// The row takes the person's id, so all rows of one person share COL_ID; uid is the
			// second half of the key used by updateJusaDateVaccineHistory.
			vhi.setId(pvo.getId());
			vhi.setName(pvo.getName());
			vhi.setBirth(pvo.getBirth());
			vhi.setBirth_plans(pvo.getBirth_plans());
			
			vhi.setKind(vi.getKind());
			vhi.setJid(vi.getJid());
			vhi.setUid(vi.getUid());
			vhi.setJusa_name(vi.getJusa_name());
			vhi.setVaccine_start_period(date[0]);
			vhi.setVaccine_end_period(date[1]);
			// The index is the first six characters of the computed start; a start shorter than
			// six characters would throw here.
			vhi.setVaccine_start_period_idx(date[0].substring(0, 6));
			
			vhi.setEssentail(vi.getEssentail());			
			vhi.setState(vi.getState());	
			vhi.setPrice_type(vi.getPrice_type());
			vhi.setDegree(vi.getDegree());
			vhi.setMax_degree(vi.getMax_degree());
			vhi.setDegree_term(vi.getDegree_term());
			vhi.setDue_date(vi.getDue_date());
			vhi.setDue_date_term(vi.getDue_date_term());
			vhi.setDue_date_life(vi.getDue_date_life());
			vhi.setSort_date(vi.getSort_date());
			
			// Called after setState, so every new row starts as not complete with state "1",
			// whatever state the VaccineInfo carried.
			vhi.setVaccine_division(VaccineHistoryInfo.VACCINE_DIVISION_NOT_COMPLETE); //미완료 (1:미완료, 2:예약, 3:완료, 4:안함 )
			
			vhi.setSpecial(vi.getSpecial());
						
			vhi.setVer(vi.getVer());			
			vhi.setDel(vi.getDel());
			
			dbm.insert(VaccineHistoryTable.TABLE_NAME, vhi.getContentValue());
		}
		
		dbm.close();
	}
	
	
	public void addVaccineHistory(Context c, ArrayList<VaccineInfo> vaccine_list, PersonInfo pvo) {
		
	}
	
	/**
	 * Saves this record, then shifts the periods of the rows that follow it in the same id and jid
	 * series. The state argument is compared with the division labels, not the digit codes in the
	 * trailing note; an unmatched value leaves the base date empty.
	 */
	public void updateJusaDateVaccineHistory(Context c, String state) { //미완료 (1:미완료, 2:예약, 3:완료, 4:안함 )
		VaccineDBManager dbm = new VaccineDBManager(c);
		
	    /* Update Vaccine Info */
	    String sel = VaccineHistoryTable.COL_ID + "=? AND " + VaccineHistoryTable.COL_UID + "=?";
	    // The row is matched on id plus uid and written with every column from getContentValue, so
	    // all fields of this object must already be loaded.
	    String[] arg = new String[]{String.valueOf(getId()), getUid()};
	    dbm.update(VaccineHistoryTable.TABLE_NAME, getContentValue(), sel, arg);
		    
	    String date = "";
	    
	    /* Select Vaccine Data to be modified automatically */
	    ArrayList<VaccineHistoryInfo> vList = getVaccineHistoryList(c, VaccineHistoryTable.query_select_where_id_jid(String.valueOf(getId()), getJid()));
	    // va_cnt becomes this record's position in the reloaded list, found by uid. If no row has
	    // this uid it equals the list size and the shifting loop does nothing; the order is
	    // whatever the query returns.
	    int va_cnt = 0;
	    for(VaccineHistoryInfo tmp_vo : vList) {
	    	if(getUid().equalsIgnoreCase(tmp_vo.getUid())) break;
	    	va_cnt ++;
	    }
	    
	    // divisionCase picks the base date for the row right after this one: birth for not
	    // complete (0) and none (3), the injection date for complete (1), and the first eight
	    // characters of the alarm for reservation (2).
	    int divisionCase = -1;
	    if(VaccineHistoryInfo.VACCINE_DIVISION_NONE.equals(state)) {
	    	divisionCase = 3;
	    } else if(VaccineHistoryInfo.VACCINE_DIVISION_COMPLETE.equals(state)) {
	    	divisionCase = 1;
	    } else if(VaccineHistoryInfo.VACCINE_DIVISION_RESERVATION.equals(state)) {
	    	divisionCase = 2;
	    } else if(VaccineHistoryInfo.VACCINE_DIVISION_NOT_COMPLETE.equals(state)) {
	    	divisionCase = 0;
	    }
	    
	    
	    // Each pass recomputes row i+1 from row i; the last row has no successor, hence the break.
	    // Rows before va_cnt are never touched.
	    for(int i=va_cnt; i<vList.size(); i++) {
	    	if(i == vList.size()-1) break;
	    	
	    	VaccineHistoryInfo m_vo = vList.get(i);
	    	VaccineHistoryInfo n_vo = vList.get(i+1);	    	
	    	
	    	// Only the first pass uses this object's own dates and terms; the loaded copy of this
	    	// row at index va_cnt is not read.
	    	if(i == va_cnt) { //안함, 완료, 예약(기준일기준
	    		switch (divisionCase) {
		        	case 0: //미완료
		        		date 					= getBirth();	
		        		break;
		        	case 1: //완료		
		        		date 					= getJusa_date(false);
		        		break;
		        	case 2: //예약
		        		// Needs an alarm of at least eight characters; the time part is dropped,
		        		// so the base is date-only.
		        		date 					= getAlarm_datetime(false).substring(0, 8);
		        		break;
		        	case 3: //안함
		        		date = getBirth();		        		
		        		break;	        	
		        	default:
		        		break;
	    		} 
	    		
	    		// With an empty degree_term the next row keeps its stored period but is still
	    		// written back below.
	    		if(getDegree_term() != null && !"".equals(getDegree_term())) {
	    			String ret[] 				= lib_calculate_utils.getVaccinePeriod(date, getDegree_term(), getDue_date_term());
	    			n_vo.setVaccine_start_period(ret[0]);
	    			n_vo.setVaccine_end_period(ret[1]);
	    			n_vo.setVaccine_start_period_idx(ret[0].substring(0, 6));	    			
	    		}
	    	} else { //앞기준
	    		// Later passes chain: m_vo is the n_vo changed in the previous pass, so its new
	    		// start feeds the next row. With three rows and this record at index 0, pass 0
	    		// sets row 1 from this record, pass 1 sets row 2 from row 1's new start, and pass
	    		// 2 breaks.
	    		date 							= m_vo.getVaccine_start_period();
	    		
	    		if(m_vo.getDegree_term() != null && !"".equals(m_vo.getDegree_term())) {
	    			String ret[] = lib_calculate_utils.getVaccinePeriod(date, m_vo.getDegree_term(), m_vo.getDue_date_term());
	    			n_vo.setVaccine_start_period(ret[0]);
	    			n_vo.setVaccine_end_period(ret[1]);
	    			n_vo.setVaccine_start_period_idx(ret[0].substring(0, 6));
	    		}
	    	}
	    	
			/* Update Vaccine Info */
		    String updateWhere = VaccineHistoryTable.COL_ID + "=? AND " + VaccineHistoryTable.COL_UID + "=?";
		    String[] updateWhereArgs = new String[]{String.valueOf(n_vo.getId()), n_vo.getUid()};			    
		    // Writes every column of n_vo, matched on its own id and uid.
		    dbm.update(VaccineHistoryTable.TABLE_NAME, n_vo.getContentValue(), updateWhere, updateWhereArgs);
		    dbm.close();	
	    }		
	    dbm.close();
	}
	
	 /**
	  * Maps every persisted column to its field and is used for both insert and the id+uid
	  * updates, so it includes the key columns; the backup fields are not included.
	  */
	 public ContentValues getContentValue() {
		    ContentValues values = new ContentValues();
		    
		    values.put(VaccineHistoryTable.COL_ID, 							id);
			values.put(VaccineHistoryTable.COL_NAME, 							name);
			values.put(VaccineHistoryTable.COL_BIRTH, 							birth);
			values.put(VaccineHistoryTable.COL_BIRTH_PLANS, 					birth_plans);
			values.put(VaccineHistoryTable.COL_KIND, 							kind);
			values.put(VaccineHistoryTable.COL_JID,								jid);
			values.put(VaccineHistoryTable.COL_UID,								uid);
			values.put(VaccineHistoryTable.COL_JUSA_NAME, 						jusa_name);
			values.put(VaccineHistoryTable.COL_VACCINE_S_PERIOD, 				vaccine_start_period);
			values.put(VaccineHistoryTable.COL_VACCINE_E_PERIOD, 				vaccine_end_period);
			values.put(VaccineHistoryTable.COL_VACCINE_S_PERIOD_INX, 			vaccine_start_period_idx);
			values.put(VaccineHistoryTable.COL_ESSENTIAL, 						essentail);		
			values.put(VaccineHistoryTable.COL_STATE, 							state);
			values.put(VaccineHistoryTable.COL_PRICE_TYPE, 						price_type);
			values.put(VaccineHistoryTable.COL_DEGREE, 							degree);
			values.put(VaccineHistoryTable.COL_MAX_DEGREE, 						max_degree);
			values.put(VaccineHistoryTable.COL_DEGREE_TERM, 					degree_term);
			values.put(VaccineHistoryTable.COL_DUE_DATE, 						due_date);
			values.put(VaccineHistoryTable.COL_DUE_DATE_TERM, 					due_date_term);
			values.put(VaccineHistoryTable.COL_DUE_DATE_LEFE, 					due_date_life);
			values.put(VaccineHistoryTable.COL_DUE_SORT_DATE, 					sort_date);			
			values.put(VaccineHistoryTable.COL_MEMO, 							memo);
			values.put(VaccineHistoryTable.COL_ALARM_DATETIME, 					alarm_datetime);
			values.put(VaccineHistoryTable.COL_JUSA_DATE, 						jusa_date);
			values.put(VaccineHistoryTable.COL_VACCINE_DIVISION, 				vaccine_division);			
			values.put(VaccineHistoryTable.COL_SPECIAL, 						special);
			values.put(VaccineHistoryTable.COL_VER, 							ver);
			values.put(VaccineHistoryTable.COL_DEL, 							del);
			
		    return values;
	}
	 
	 
	 /**
	  * A narrower set than getContentValue: it omits id, name, kind, jid, uid, jusa_name and
	  * special, so an update with it leaves those columns as stored.
	  */
	 public ContentValues getUpdateContentValue() {
			    ContentValues values = new ContentValues();    	
				values.put(VaccineHistoryTable.COL_BIRTH, 							birth);
				values.put(VaccineHistoryTable.COL_BIRTH_PLANS, 					birth_plans);
				values.put(VaccineHistoryTable.COL_VACCINE_S_PERIOD, 				vaccine_start_period);
				values.put(VaccineHistoryTable.COL_VACCINE_E_PERIOD, 				vaccine_end_period);
				values.put(VaccineHistoryTable.COL_VACCINE_S_PERIOD_INX, 			vaccine_start_period_idx);
				values.put(VaccineHistoryTable.COL_ESSENTIAL, 						essentail);		
				values.put(VaccineHistoryTable.COL_STATE, 							state);
				values.put(VaccineHistoryTable.COL_PRICE_TYPE, 						price_type);
				values.put(VaccineHistoryTable.COL_DEGREE, 							degree);
				values.put(VaccineHistoryTable.COL_MAX_DEGREE, 						max_degree);
				values.put(VaccineHistoryTable.COL_DEGREE_TERM, 					degree_term);
				values.put(VaccineHistoryTable.COL_DUE_DATE, 						due_date);
				values.put(VaccineHistoryTable.COL_DUE_DATE_TERM, 					due_date_term);
				values.put(VaccineHistoryTable.COL_DUE_DATE_LEFE, 					due_date_life);
				values.put(VaccineHistoryTable.COL_DUE_SORT_DATE, 					sort_date);			
				values.put(VaccineHistoryTable.COL_MEMO, 							memo);
				values.put(VaccineHistoryTable.COL_ALARM_DATETIME, 					alarm_datetime);
				values.put(VaccineHistoryTable.COL_JUSA_DATE, 						jusa_date);
				values.put(VaccineHistoryTable.COL_VACCINE_DIVISION, 				vaccine_division);				
				values.put(VaccineHistoryTable.COL_VER, 							ver);
				values.put(VaccineHistoryTable.COL_DEL, 							del);		
			    return values;
		}
	 
	 
	 /**
	  * Builds a two-line share entry: name with price and essential tags, optionally the person's
	  * name, then a status line chosen by vaccine_division. Kind "B" picks the plain status string
	  * resources, any other kind the _MOM ones.
	  */
	 public String getShareVaccineList(Context c, boolean isname) {
			StringBuffer tmp_sb = new StringBuffer();
			tmp_sb.append(jusa_name);
			tmp_sb.append("  ");
			
			// Price codes "1" to "3" get their own tags; any other value, null included, falls to
			// the last tag. An essential code outside "1" to "3" adds no tag.
			if("1".equalsIgnoreCase(price_type)) {
				tmp_sb.append("[무료:보건소]");
			} else if("2".equalsIgnoreCase(price_type)) {
				tmp_sb.append("[무료:일부]");
			} else if("3".equalsIgnoreCase(price_type)) {
				tmp_sb.append("[무료]");
			} else {
				tmp_sb.append("[유료]");
			}
			
			tmp_sb.append(" ");
			if("1".equalsIgnoreCase(essentail)) {
				tmp_sb.append("[필수]");
			} else if("2".equalsIgnoreCase(essentail)) {
				tmp_sb.append("[선택]");
			} else if("3".equalsIgnoreCase(essentail)) {
				tmp_sb.append("[추가]");
			}
			
			if(isname) {
				tmp_sb.append(" : ");
				tmp_sb.append(name);
			}
			tmp_sb.append("\n");
			
			// Not complete shows the formatted start~end period, complete the injection date,
			// reservation the formatted alarm, and none only the label; an unknown division adds
			// no status line.
			if(VaccineHistoryInfo.VACCINE_DIVISION_NOT_COMPLETE.equals(vaccine_division)) {
				
				String date = this.getVaccine_s_date(true) + "~" +this.getVaccine_e_date(true);
				
				tmp_sb.append("[");
				if("B".equalsIgnoreCase(kind)) {
					tmp_sb.append(c.getResources().getString(R.string.VACCINE_STATUS_NOT_COMPLETE));	
				} else {
					tmp_sb.append(c.getResources().getString(R.string.VACCINE_STATUS_NOT_COMPLETE_MOM));
				}
				
				tmp_sb.append("] ");
				tmp_sb.append(date);
				tmp_sb.append("\n");
			} else if(VaccineHistoryInfo.VACCINE_DIVISION_COMPLETE.equals(vaccine_division)) {
				
				String date = this.getJusa_date(true);
				
				tmp_sb.append("[");
				if("B".equalsIgnoreCase(kind)) {
					tmp_sb.append(c.getResources().getString(R.string.VACCINE_STATUS_COMPLETE));
				} else {
					tmp_sb.append(c.getResources().getString(R.string.VACCINE_STATUS_COMPLETE_MOM));
				}
				tmp_sb.append("] ");
				tmp_sb.append(date);
				tmp_sb.append("\n");
				
			} else if(VaccineHistoryInfo.VACCINE_DIVISION_NONE.equals(vaccine_division)) {
				
				tmp_sb.append("[");
				if("B".equalsIgnoreCase(kind)) {					
					tmp_sb.append(c.getResources().getString(R.string.VACCINE_STATUS_NONE));
				} else {
					tmp_sb.append(c.getResources().getString(R.string.VACCINE_STATUS_NONE_MOM));
				}
				tmp_sb.append("] ");
				tmp_sb.append("\n");
			} else if(VaccineHistoryInfo.VACCINE_DIVISION_RESERVATION.equals(vaccine_division)) {
				
				String date = this.getAlarm_datetime(true);
				
				tmp_sb.append("[");
				if("B".equalsIgnoreCase(kind)) {
					tmp_sb.append(c.getResources().getString(R.string.VACCINE_STATUS_RESERVATION));
				} else {
					tmp_sb.append(c.getResources().getString(R.string.VACCINE_STATUS_RESERVATION_MOM));
				}
				tmp_sb.append("] ");
				tmp_sb.append(date);
				tmp_sb.append("\n");
			}
			return tmp_sb.toString();
	 }
	 
	 /**
	  * Longer share text for one record: name with price and essential tags, a status line with
	  * its date, and the memo when present.
	  */
	 public String getShareVaccineDetail(Context c) {
		 StringBuffer tmp_sb = new StringBuffer();
		 
			
			int pr_type;
			// A null or empty price type is treated as 3; any other value must parse as an int, or
			// parseInt throws NumberFormatException. Codes 1 to 4 have tags; other numbers get
			// none.
			if(getPrice_type() == null || "".equals(getPrice_type())) {
				pr_type = 3;
			} else {
				pr_type = Integer.parseInt(getPrice_type());
			}		
			
			tmp_sb.append(jusa_name);
			tmp_sb.append(" ");
			if(pr_type == 1) {
				tmp_sb.append("[");
				tmp_sb.append("무료/보건소");
				tmp_sb.append("] ");
			} else if(pr_type == 2) {
				tmp_sb.append("[");
				tmp_sb.append("무료/일부");
				tmp_sb.append("] ");
			} else if(pr_type == 3) {
				tmp_sb.append("[");
				tmp_sb.append("무료");
				tmp_sb.append("] ");
			} else if(pr_type == 4) {
				tmp_sb.append("[");
				tmp_sb.append("유료");
				tmp_sb.append("] ");
			}
			
			int es_type;
			// An empty essential value defaults to 1. Only codes 1 to 3 end with a newline, so
			// another code puts the status text on the same line as the tags.
			if(getEssentail() == null || "".equals(getEssentail())) {
				es_type = 1;
			} else {
				es_type = Integer.parseInt(getEssentail());
			}
			
			if(es_type == 1) {
				tmp_sb.append("[");
				tmp_sb.append("필수");
				tmp_sb.append("]\n");
			} else if(es_type == 2) {
				tmp_sb.append("[");
				tmp_sb.append("선택");
				tmp_sb.append("]\n");
			} else if(es_type == 3) {
				tmp_sb.append("[");
				tmp_sb.append("추가");
				tmp_sb.append("]\n");
			}
			
			if(VaccineHistoryInfo.VACCINE_DIVISION_NOT_COMPLETE.equals(vaccine_division)) {
				
				String date = this.getVaccine_s_date(true) + "~" +this.getVaccine_e_date(true);
				
				tmp_sb.append("예정일 : ");
				tmp_sb.append(date);
				
			} else if(VaccineHistoryInfo.VACCINE_DIVISION_COMPLETE.equals(vaccine_division)) {
				
				String date = this.getJusa_date(true);
				
				tmp_sb.append("접종완료 : ");
				tmp_sb.append(date);
				
			} else if(VaccineHistoryInfo.VACCINE_DIVISION_NONE.equals(vaccine_division)) {
				
				
			} else if(VaccineHistoryInfo.VACCINE_DIVISION_RESERVATION.equals(vaccine_division)) {
				
				String date = this.getAlarm_datetime(true);
				
				tmp_sb.append("예약 날짜  : ");
				tmp_sb.append(date);
			}
			
			// The memo goes after a blank line, and only when it is non-empty.
			if(memo != null && !"".equalsIgnoreCase(memo)) {
				tmp_sb.append("\n\n메모 : \n");
				tmp_sb.append(memo);
			}
			
		 return tmp_sb.toString();
	 }
	 
	 
	/**
	 * Debug dump of the fields; ver, del and the backup fields are not listed.
	 */
	@Override
	public String toString() {
		return "id : " + this.id + "\n" +
				"name : " + this.name + "\n" +
				"birth : " + this.birth + "\n" +
				"birth_plans : " + this.birth_plans + "\n" +
				"kind : " + this.kind + "\n" +
				"jid : " + this.jid + "\n" +
				"uid : " + this.uid + "\n" +
				"jusa_name : " + this.jusa_name + "\n" +
				"vaccine_start_period : " + this.vaccine_start_period + "\n" +
				"vaccine_end_period : " + this.vaccine_end_period + "\n" +
				"vaccine_start_period_idx : " + this.vaccine_start_period_idx + "\n" +
				"essentail : " + this.essentail + "\n" +
				"state : " + this.state + "\n" +
				"price_type : " + this.price_type + "\n" +
				"degree : " + String.valueOf(this.degree) + "\n" +
				"max_degree : " + String.valueOf(this.max_degree) + "\n" +
				"degree_term : " + this.degree_term + "\n" +
				"due_date : " + this.due_date + "\n" +
				"due_date_term : " + this.due_date_term + "\n" +
				"due_date_life : " + this.due_date_life + "\n" +
				"sort_date : " + this.sort_date + "\n" +
				"memo : " + this.memo + "\n" +
				"alarm_datetime : " + this.alarm_datetime + "\n" +
				"jusa_date : " + this.jusa_date + "\n" +
				"vaccine_division : " + this.vaccine_division + "\n" +
				"special : " + String.valueOf(this.special) + "\n";
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The write order must mirror the Parcel constructor field by field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(birth);
		dest.writeString(birth_plans);
		dest.writeString(jid);
		dest.writeString(uid);
		dest.writeString(kind);
		dest.writeString(jusa_name);
		dest.writeString(vaccine_start_period);
		dest.writeString(vaccine_end_period);
		dest.writeString(vaccine_start_period_idx);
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
		dest.writeString(memo);
		dest.writeString(alarm_datetime);
		dest.writeString(jusa_date);
		dest.writeString(vaccine_division);
		dest.writeInt(special);
		dest.writeString(ver);
		dest.writeInt(del);
	}

	/**
	 * Lets the platform rebuild instances from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator<VaccineHistoryInfo>() {

		@Override
		public VaccineHistoryInfo createFromParcel(Parcel source) {
			return new VaccineHistoryInfo(source);
		}

		@Override
		public VaccineHistoryInfo[] newArray(int size) {
			return new VaccineHistoryInfo[size];
		}
	};
	
	
	
	/**
	 * Snapshots the four user-editable fields so that compareData can later tell whether they
	 * changed; call it before editing.
	 */
	public void copyData() {
		backup_memo =  memo;
		backup_alarm_datetime =  alarm_datetime;
		backup_jusa_date =  jusa_date;
		backup_vaccine_division =  vaccine_division;
	}
	
	/**
	 * Returns false if any of the four fields differs from its snapshot, ignoring case. A pair is
	 * skipped when either side is null, so without an earlier copyData every backup is null and
	 * the result is true; a change from "" to null also counts as unchanged.
	 */
	public boolean compareData() {
		boolean isSame = true;
		if(backup_memo != null && memo != null && !backup_memo.equalsIgnoreCase(memo)) {
			isSame = false;
		}
		
		if(backup_alarm_datetime != null && alarm_datetime != null && !backup_alarm_datetime.equalsIgnoreCase(alarm_datetime)) {
			isSame = false;
		}
		
		if(backup_jusa_date != null && jusa_date != null && !backup_jusa_date.equalsIgnoreCase(jusa_date)) {
			isSame = false;
		}
		
		if(backup_vaccine_division != null && vaccine_division != null && !backup_vaccine_division.equalsIgnoreCase(vaccine_division)) {
			isSame = false;
		}
		
		return isSame;
	}
}
