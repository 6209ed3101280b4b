/*
 * Describes the moms_vaccine_user.db database, version 1, in the same way as the main vaccine
 * database: its create and upgrade scripts hold one statement per registered table, each followed
 * by a caret.
 */
package com.torlevex.vaccination.db;

import com.torlevex.lib_modules.db.inf.ADatabaseInfo;
import com.torlevex.lib_modules.db.inf.ITableInfo;

public class Moms_Vaccine_User_DB_Info extends ADatabaseInfo {
	
	public static final String DB_FILE_NAME = "moms_vaccine_user.db";
	private static final int DB_VERSION = 1;
	

	@Override
	public String getInitSql() {
		StringBuffer stringBuffer = new StringBuffer();
		for(ITableInfo tableInfo : tables) {
			stringBuffer.append(tableInfo.getCreateTableSQL());
			stringBuffer.append("^");
		}
		return stringBuffer.toString();
	}

	@Override
	public String getUpgradeSql() {
		// The result is every drop statement followed by the full create script; for tables A and
		// B it reads drop A^drop B^create A^create B^, so all rows are lost.
		StringBuffer stringBuffer = new StringBuffer();
		for(ITableInfo tableInfo : tables) {
			stringBuffer.append(tableInfo.getDropTableSQL());
			stringBuffer.append("^");
		}
		
		stringBuffer.append(getInitSql());
		
		return stringBuffer.toString();
	}

	@Override
	public String getFileName() {
		return DB_FILE_NAME;
	}

	@Override
	public int getVersion() {
		return DB_VERSION;
	}

}
