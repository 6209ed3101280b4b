package com.torlevex.vaccination;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_dir_utils;
import com.torlevex.vaccination.db.VaccineDBManager;
import com.torlevex.vaccination.db.VaccineDetailTable;
import com.torlevex.vaccination.db.VaccineTable;
import com.torlevex.vaccination.excel.ExcelRead;
import com.torlevex.vaccination.vo.PersonInfo;
import com.torlevex.vaccination.vo.VaccineDetailInfo;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;
import com.torlevex.vaccination.vo.VaccineInfo;
import com.tms.sdk.TMS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
		resToastText = R.string.app_name,
		resDialogText = R.string.err_die_msg,
		resDialogTitle = R.string.err_die_title,
		resDialogIcon = android.R.drawable.ic_dialog_info, //optional. default is a warning sign
		mailTo = "crash-reports@mail.example",
		mode = ReportingInteractionMode.DIALOG //required
)
public class MomsVaccinationApplication extends Application{
	


	// The following line should be changed to include the correct property id.
	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

	private FirebaseAnalytics mFirebaseAnalytics;


	/**
	 * Synchronized so concurrent first calls share one lazily created FirebaseAnalytics instance.
	 */
	synchronized public FirebaseAnalytics getAnalytics() {

		if (mFirebaseAnalytics == null) {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		}

		return mFirebaseAnalytics;
	}


	/**
	 * Enum used to identify the tracker that needs to be used for tracking.
	 * 
	 * A single tracker is usually enough for most purposes. In case you do need
	 * multiple trackers, storing them all in Application object helps ensure
	 * that they are created only once per application instance.
	 */
	public enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
		GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg:
		// roll-up tracking.
		ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a
		// company.
	}
	
	
	public Context mContext;
	
	
	@Override
    public void onCreate() {
        super.onCreate();

		// Initialize the Mobile Ads SDK.
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

		// Push SDK setup failures are only logged, so startup goes on without it.
		try {

			TMS tmsObj = TMS.getInstance(this);
			tmsObj.setPopupSetting(false, getString(R.string.app_short_name));
			tmsObj.setPopupNoti(true);
			tmsObj.setRingMode(true);
			tmsObj.setVibeMode(true);
			tmsObj.setIsPopupActivity(false);
			tmsObj.setNotiOrPopup(false);
		} catch (Exception e) {

			e.printStackTrace();
		}
		// mContext must be set before readAssetDB runs, since that method reads assets and paths
		// through it.
		mContext = getApplicationContext();
		
		String selectVaccineSql = "SELECT * FROM " + VaccineTable.TABLE_NAME;
		String selectVaccineDetailSql = "SELECT * FROM " + VaccineDetailTable.TABLE_NAME;
		
		// Copies the bundled rows on every launch; the call in the empty-table branch runs a
		// second copy in the same start.
		readAssetDB();
		VaccineDBManager dbManager = new VaccineDBManager(mContext);
		Cursor dataCursor = dbManager.selectQuery(selectVaccineSql);
		// An empty VACCINE table after the first copy triggers one more copy and resets db_version
		// to 0.
		if( dataCursor.getCount() ==  0 ){
			readAssetDB();
			PreferenceWrapper.putInt(mContext, "db_version", 0);
		}
		dataCursor.close();
		dbManager.close();
	}
	
	
	/**
	 * Copies the bundled asset DB to a temporary init.db, inserts every VACCINE and VACCINE_DETAIL
	 * row into the app database, then deletes the temporary file.
	 */
	private void readAssetDB(){
		try {
			// Asset 폴더에 있는 db 파일
			InputStream myInput = mContext.getAssets().open("db/moms_vaccine.db");

			// app에서 받아올 파일
			String strDbPath = lib_dir_utils.getDBBackupPath(mContext) + "/init.db";

			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(strDbPath);
			// Transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, so the loop stops there; a 0-byte read would also
			// end it.
			while((length = myInput.read(buffer))>0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();

			// The copied file must be fully written and closed before SQLite opens it.
			SQLiteDatabase db = SQLiteDatabase.openDatabase(strDbPath, null, SQLiteDatabase.OPEN_READWRITE);
			String selectVaccineSql = "SELECT * FROM " + VaccineTable.TABLE_NAME;
			String selectVaccineDetailSql = "SELECT * FROM " + VaccineDetailTable.TABLE_NAME;
			VaccineDBManager dbManager = new VaccineDBManager(mContext);

			Cursor cursor = db.rawQuery(selectVaccineSql, null);
			VaccineInfo info = null;
			while(cursor.moveToNext()){
				info = new VaccineInfo();
				info.setJid(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_JID)));
				info.setUid(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_UID)));
				info.setKind(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_KIND)));
				info.setJusa_name(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_JUSA_NAME)));
				info.setEssentail(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_ESSENTIAL)));
				info.setState(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_STATE)));
				info.setPrice_type(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_PRICE_TYPE)));
				info.setDegree(cursor.getInt(cursor.getColumnIndex(VaccineTable.COL_DEGREE)));
				info.setMax_degree(cursor.getInt(cursor.getColumnIndex(VaccineTable.COL_MAX_DEGREE)));
				info.setDegree_term(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_DEGREE_TERM)));
				info.setDue_date(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_DUE_DATE)));
				info.setDue_date_term(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_DUE_DATE_TERM)));
				info.setDue_date_life(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_DUE_DATE_LEFE)));
				info.setSort_date(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_DUE_SORT_DATE)));
				info.setSpecial(cursor.getInt(cursor.getColumnIndex(VaccineTable.COL_SPECIAL)));
				info.setVer(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_VER)));
				info.setDel(cursor.getInt(cursor.getColumnIndex(VaccineTable.COL_DEL)));
				// Rows are inserted one by one; on a later launch the primary keys (uid here,
				// jid and title for details) reject the rows already there, so nothing doubles.
				dbManager.insert(VaccineTable.TABLE_NAME, info.getContentValue());
			}//end while

			cursor.close();

			//VACCINE_DETAIL 테이블 데이터 가져오기
			cursor = db.rawQuery(selectVaccineDetailSql, null);
			VaccineDetailInfo detailInfo = null;
			while( cursor.moveToNext() ){
				detailInfo = new VaccineDetailInfo();
				detailInfo.setIdx(cursor.getInt(cursor.getColumnIndex(VaccineDetailTable.COL_INDEX)));
				detailInfo.setJid(cursor.getString(cursor.getColumnIndex(VaccineDetailTable.COL_JID)));
				detailInfo.setJusa_name(cursor.getString(cursor.getColumnIndex(VaccineDetailTable.COL_JUSA_NAME)));
				detailInfo.setTitle(cursor.getString(cursor.getColumnIndex(VaccineDetailTable.COL_TITLE)));
				detailInfo.setContent(cursor.getString(cursor.getColumnIndex(VaccineDetailTable.COL_CONTENT)));
				detailInfo.setInfo(cursor.getString(cursor.getColumnIndex(VaccineDetailTable.COL_INFO)));
				detailInfo.setSort(cursor.getInt(cursor.getColumnIndex(VaccineDetailTable.COL_SORT)));
				dbManager.insert(VaccineDetailTable.TABLE_NAME, detailInfo.getContentValue());
			}//end while

			cursor.close();

			dbManager.close();
			db.close();
			File db_file = new File(strDbPath);
			// The temporary file is removed only on success; after an IOException it is left in
			// place.
			db_file.delete();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	private void readExcelVaccineList(){
		ExcelRead excel = new ExcelRead(mContext);
		excel.readVaccineList();
	}
	
	private void readExcelVaccineDetail(){
		ExcelRead excel = new ExcelRead(mContext);
		excel.readVaccineDetail();
	}
	
	private void createVaccineHistoryTableData(ArrayList<VaccineInfo> list){
		PersonInfo info = new PersonInfo();
		ArrayList<PersonInfo> personList = info.getPersonList(mContext);
		
		if( personList.size() > 0 ){
			for(PersonInfo personInfo : personList){
				VaccineHistoryInfo historyInfo = new VaccineHistoryInfo();
				historyInfo.addVaccineHistory(mContext, list, personInfo);
			}
		}
		
	}
}
