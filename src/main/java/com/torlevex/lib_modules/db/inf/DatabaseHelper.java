package com.torlevex.lib_modules.db.inf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * ADatabaseInfo의 파일명/버전으로 DB를 열고, 생성 시 getInitSql, 버전 변경 시 getUpgradeSql을 실행한다.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private final ADatabaseInfo databaseInfo;

	public DatabaseHelper(Context context, ADatabaseInfo databaseInfo) {
		super(context, databaseInfo.getFileName(), null, databaseInfo.getVersion());
		this.databaseInfo = databaseInfo;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		execSql(db, databaseInfo.getInitSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The same upgrade SQL runs whatever oldVersion is, so it must work from every earlier
		// version.
		execSql(db, databaseInfo.getUpgradeSql());
	}

	// "^"로 이어진 문장을 하나씩 실행 (빈 조각은 건너뜀)
	private void execSql(SQLiteDatabase db, String sqls) {
		// "^" is escaped because split takes a regex. "A^^B^" runs A and then B, and blank pieces
		// are skipped.
		for (String sql : sqls.split("\\^")) {
			if (sql.trim().length() > 0) {
				db.execSQL(sql);
			}
		}
	}
}
