/*
 * Moves the app's SQLite database file to and from a backup location and refreshes vaccine data
 * from another database file. exportDB and the no-argument importDB copy the whole file between
 * the live path and a fixed backup file. importDB(String) restores from a file path or a content
 * URI. updateDB replaces the vaccine and detail tables with those of another database file and
 * then rebuilds the vaccination history from them. Results are shown as Toasts; importDB(String)
 * posts them through mActivity, so it needs the two-argument constructor.
 */
package com.torlevex.vaccination.db;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.torlevex.lib_modules.utils.lib_dir_utils;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.util.ZipUtils;
import com.torlevex.vaccination.vo.PersonInfo;
import com.torlevex.vaccination.vo.VaccineDetailInfo;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;
import com.torlevex.vaccination.vo.VaccineInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class DBUtils {
    private Activity mActivity;
    private Context mContext;

    public DBUtils(Context context) {
        mContext = context;
    }

    public DBUtils(Activity activity, Context context) {
        mActivity = activity;
        mContext = context;
    }

    /**
     * Same location that isBackupDBFile, getBackupFile, exportDB and importDB use, written as a
     * string path.
     */
    public String getBackupDBPath() {
        return lib_dir_utils.getDBBackupPath(mContext) + "/moms_vaccine.db";
    }

    public boolean isBackupDBFile() {
        File file = new File(lib_dir_utils.getDBBackupPath(mContext), "moms_vaccine.db");
        return file.exists();
    }

    public File getBackupFile() {
        return new File(lib_dir_utils.getDBBackupPath(mContext), "moms_vaccine.db");
    }

    /// 백업
    public File exportDB() {
        // Returns the backup File on success. It returns null, with no toast, when external
        // storage is not writable, and null with a failure toast on IOException.
        try {
            if (Environment.getExternalStorageDirectory().canWrite()) {
                File currentDB = lib_dir_utils.getDBPath(mContext, Moms_Vaccine_DB_Info.DB_FILE_NAME);
                File backupDB = new File(lib_dir_utils.getDBBackupPath(mContext), "moms_vaccine.db");
                // transferFrom copies from position 0 for src.size() bytes, replacing the whole
                // backup. Both channels are closed whether or not the copy succeeds.
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
                Toast.makeText(mContext, mContext.getResources().getString(R.string.backup_success), Toast
                        .LENGTH_SHORT)
                        .show();
                return backupDB;
            }
        } catch (IOException e) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.backup_fail), Toast.LENGTH_SHORT)
                    .show();
        }
        return null;
    }

    /// 복원
    public void importDB() {
        // Reverse of exportDB: the backup file overwrites the live database file. Any Exception,
        // including a missing backup file, shows the failure toast instead.
        try {
            if (Environment.getExternalStorageDirectory().canWrite()) {
                File currentDB = lib_dir_utils.getDBPath(mContext, Moms_Vaccine_DB_Info.DB_FILE_NAME);
                File backupDB = new File(lib_dir_utils.getDBBackupPath(mContext), "moms_vaccine.db");
                try (FileChannel src = new FileInputStream(backupDB).getChannel();
                     FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
                Toast.makeText(mContext, mContext.getResources().getString(R.string.restore_success), Toast
                        .LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.restore_fail), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public void importDB(String path) {
        FileOutputStream fos = null;
        // A content URI is first copied into a cache file.
        if(path!=null && !path.isEmpty() && path.contains("content://")){
            // Fixed cache name, so each restore from a content URI overwrites the previous cache
            // copy.
            File file = new File(mContext.getCacheDir(), "resore.db");
            try {
                fos = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try (InputStream is = mContext.getContentResolver().openInputStream(Uri.parse(path))) {

                if (is != null) {
                    // Copies in 128-byte chunks; if the output stream could not be opened, the
                    // input is still read but nothing is written.
                    byte[] buffer = new byte[128];
                    int read;
                    while ((read = is.read(buffer)) != -1) {
                        if (fos != null) {
                            fos.write(buffer, 0, read);
                        }
                    }
                }

                // The path is switched to the cache copy only after a successful copy into it. On
                // failure it stays the content URI, and opening it as a File below fails into the
                // catch. The input stream is closed by the try statement, the output stream in
                // finally.
                if (fos != null) {
                    fos.flush();
                    path = file.getAbsolutePath();
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A null path that skipped the branch above throws at replace, and the catch turns that
        // into the failure toast.
        try {
            File sd = Environment.getExternalStorageDirectory();
            path = path.replace("file://", "");

            if (sd.canWrite()) {
                File currentDB = lib_dir_utils.getDBPath(mContext, Moms_Vaccine_DB_Info.DB_FILE_NAME);
                File backupDB = new File(path);
                try (FileChannel src = new FileInputStream(backupDB).getChannel();
                     FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
                // Nothing is shown when external storage is not writable.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.restore_success), Toast
                                .LENGTH_SHORT).show();

                    }
                });

            }
        } catch (Exception e) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.restore_fail), Toast
                            .LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * dbPath must point to a readable SQLite file containing both vaccine tables, because every
     * row of them is copied into the app database. The steps run in this order: clear the local
     * tables, copy the rows, drop unfinished history, re-read the remaining history from the new
     * vaccine rows, then add and redate history per person. Later steps read the tables the
     * earlier steps have just written.
     */
    public void updateDB(String dbPath) {
        VaccineDBManager dbManager = new VaccineDBManager(mContext);
        // Passing null as the where clause deletes all rows, so the local tables are emptied
        // before the copy and no old rows mix with the imported ones.
        dbManager.delete(VaccineTable.TABLE_NAME, null, null);
        dbManager.delete(VaccineDetailTable.TABLE_NAME, null, null);

        // The source database is opened read-write, although it is only queried here.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        // 예방접종 테이블 쿼리 구현

        String vaccineQuery = "SELECT * FROM " + VaccineTable.TABLE_NAME;
        String vaccineDetailQuery = "SELECT * FROM " + VaccineDetailTable.TABLE_NAME;

        // Each source row is rebuilt column by column into a VaccineInfo and inserted, so the
        // source must have every column named in VaccineTable.
        Cursor vaccineCursor = db.rawQuery(vaccineQuery, null);
        while (vaccineCursor.moveToNext()) {
            VaccineInfo vaccineInfo = new VaccineInfo();

            vaccineInfo.setJid(vaccineCursor.getString(vaccineCursor.getColumnIndex(VaccineTable.COL_JID)));
            vaccineInfo.setUid(vaccineCursor.getString(vaccineCursor.getColumnIndex(VaccineTable.COL_UID)));
            vaccineInfo.setKind(vaccineCursor.getString(vaccineCursor.getColumnIndex(VaccineTable.COL_KIND)));
            vaccineInfo.setJusa_name(vaccineCursor.getString(vaccineCursor.getColumnIndex(VaccineTable
                    .COL_JUSA_NAME)));
            vaccineInfo.setEssentail(vaccineCursor.getString(vaccineCursor.getColumnIndex(VaccineTable
                    .COL_ESSENTIAL)));
            vaccineInfo.setState(vaccineCursor.getString(vaccineCursor.getColumnIndex(VaccineTable.COL_STATE)));
            vaccineInfo.setPrice_type(vaccineCursor.getString(vaccineCursor.getColumnIndex(VaccineTable
                    .COL_PRICE_TYPE)));
            vaccineInfo.setDegree(vaccineCursor.getInt(vaccineCursor.getColumnIndex(VaccineTable.COL_DEGREE)));
            vaccineInfo.setMax_degree(vaccineCursor.getInt(vaccineCursor.getColumnIndex(VaccineTable
                    .COL_MAX_DEGREE)));
            vaccineInfo.setDegree_term(vaccineCursor.getString(vaccineCursor.getColumnIndex(VaccineTable
                    .COL_DEGREE_TERM)));
            vaccineInfo.setDue_date(vaccineCursor.getString(vaccineCursor.getColumnIndex(VaccineTable.COL_DUE_DATE)));
            vaccineInfo.setDue_date_term(vaccineCursor.getString(vaccineCursor.getColumnIndex(VaccineTable
                    .COL_DUE_DATE_TERM)));
            vaccineInfo.setDue_date_life(vaccineCursor.getString(vaccineCursor.getColumnIndex(VaccineTable
                    .COL_DUE_DATE_LEFE)));
            vaccineInfo.setSort_date(vaccineCursor.getString(vaccineCursor.getColumnIndex(VaccineTable
                    .COL_DUE_SORT_DATE)));
            vaccineInfo.setSpecial(vaccineCursor.getInt(vaccineCursor.getColumnIndex(VaccineTable.COL_SPECIAL)));
            vaccineInfo.setVer(vaccineCursor.getString(vaccineCursor.getColumnIndex(VaccineTable.COL_VER)));
            vaccineInfo.setDel(vaccineCursor.getInt(vaccineCursor.getColumnIndex(VaccineTable.COL_DEL)));

            dbManager.insert(VaccineTable.TABLE_NAME, vaccineInfo.getContentValue());
        }
        vaccineCursor.close();
        // 예방접종 상세 테이블 쿼리 구현

        Cursor vaccineDetailCursor = db.rawQuery(vaccineDetailQuery, null);

        while (vaccineDetailCursor.moveToNext()) {
            VaccineDetailInfo vaccineDetailInfo = new VaccineDetailInfo();

            vaccineDetailInfo.setJid(vaccineDetailCursor.getString(vaccineDetailCursor.getColumnIndex
                    (VaccineDetailTable.COL_JID)));
            vaccineDetailInfo.setJusa_name(vaccineDetailCursor.getString(vaccineDetailCursor.getColumnIndex
                    (VaccineDetailTable.COL_JUSA_NAME)));
            vaccineDetailInfo.setTitle(vaccineDetailCursor.getString(vaccineDetailCursor.getColumnIndex
                    (VaccineDetailTable
                    .COL_TITLE)));
            vaccineDetailInfo.setContent(vaccineDetailCursor.getString(vaccineDetailCursor.getColumnIndex
                    (VaccineDetailTable
                    .COL_CONTENT)));
            vaccineDetailInfo.setInfo(vaccineDetailCursor.getString(vaccineDetailCursor.getColumnIndex
                    (VaccineDetailTable
                    .COL_INFO)));
            vaccineDetailInfo.setSort(vaccineDetailCursor.getInt(vaccineDetailCursor.getColumnIndex(VaccineDetailTable
                    .COL_SORT)));

            dbManager.insert(VaccineDetailTable.TABLE_NAME, vaccineDetailInfo.getContentValue());
        }
        vaccineDetailCursor.close();
        db.close();



        // 예방 내역
        String where = VaccineHistoryTable.COL_VACCINE_DIVISION + "=? OR " + VaccineHistoryTable
                .COL_VACCINE_DIVISION + "=?";
        // History rows in the NOT_COMPLETE or NONE division are removed; rows in other divisions
        // survive and are refreshed from the new vaccine rows below.
        String[] whereArgs = {VaccineHistoryInfo.VACCINE_DIVISION_NOT_COMPLETE, VaccineHistoryInfo.VACCINE_DIVISION_NONE};
        dbManager.delete(VaccineHistoryTable.TABLE_NAME, where, whereArgs);

        VaccineHistoryInfo vaccineHistoryInfo = new VaccineHistoryInfo();
        ArrayList<VaccineHistoryInfo> histories = vaccineHistoryInfo.getVaccineHistoryList(mContext);
        for(VaccineHistoryInfo history : histories) {
            // Single quotes in the uid are doubled to keep the SQL literal intact, so a uid of a'b
            // gives the condition uid = 'a''b'.
            String historyQuery = "SELECT * FROM VACCINE_TABLE WHERE uid = '"
                    + String.valueOf(history.getUid()).replace("'", "''") + "'";
            // If no vaccine row has this uid, the loop body never runs and the history row keeps
            // its old fields.
            Cursor cursor =  dbManager.selectQuery(historyQuery);
            while (cursor.moveToNext()) {
                history.setKind(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_KIND)));
                history.setJusa_name(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_JUSA_NAME)));
                history.setEssentail(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_ESSENTIAL)));
                history.setPrice_type(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_PRICE_TYPE)));
                history.setDegree(cursor.getInt(cursor.getColumnIndex(VaccineTable.COL_DEGREE)));
                history.setMax_degree(cursor.getInt(cursor.getColumnIndex(VaccineTable.COL_MAX_DEGREE)));
                history.setDegree_term(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_DEGREE_TERM)));
                history.setDue_date(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_DUE_DATE)));
                history.setDue_date_term(cursor.getString(cursor.getColumnIndex(VaccineTable
                        .COL_DUE_DATE_TERM)));
                history.setDue_date_life(cursor.getString(cursor.getColumnIndex(VaccineTable
                        .COL_DUE_DATE_LEFE)));
                history.setSort_date(cursor.getString(cursor.getColumnIndex(VaccineTable
                        .COL_DUE_SORT_DATE)));
                history.setSpecial(cursor.getInt(cursor.getColumnIndex(VaccineTable
                        .COL_SPECIAL)));
                history.setVer(cursor.getString(cursor.getColumnIndex(VaccineTable.COL_VER)));
                history.setDel(cursor.getInt(cursor.getColumnIndex(VaccineTable.COL_DEL)));
                // The update matches both id and uid, so only the exact history row that was read
                // is changed.
                String updateWhere = VaccineHistoryTable.COL_ID + "=? AND " + VaccineHistoryTable.COL_UID + "=?";
                String[] updateWhereArgs = new String[]{String.valueOf(history.getId()), history.getUid()};

                dbManager.update(VaccineHistoryTable.TABLE_NAME, history.getContentValue(), updateWhere,
                        updateWhereArgs);
            }
            cursor.close();
        }
        dbManager.close();

        // 첫번째 갱신
        PersonInfo personInfo = new PersonInfo();
        // Every person gets new history entries, presumably replacing the unfinished ones deleted
        // above.
        ArrayList<PersonInfo> personInfoArrayList = personInfo.getPersonList(mContext);
        for (PersonInfo info : personInfoArrayList)
            new VaccineHistoryInfo().addVaccineHistory(mContext, info);


        // 2번째 갱신
        for(VaccineHistoryInfo history : histories) {
            // Only histories loaded before the per-person additions are redated; entries added
            // just above are not in this list.
            history.updateJusaDateVaccineHistory(mContext, history.getVaccine_division());
        }


    }
    /**
     * Extracts the zip into the app-specific external "db" directory. It returns whatever
     * ZipUtils.unzip gives, or "" if any exception occurs, including getExternalFilesDir returning
     * null.
     */
    public String unzip(String zipFilePath) {
        String outDirPath = "";
        try {
            String outputDir = mContext.getExternalFilesDir("db").getAbsolutePath() + File.separator;
            ZipUtils zip = new ZipUtils();
            outDirPath = zip.unzip(zipFilePath, outputDir, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return outDirPath;
    }
}
