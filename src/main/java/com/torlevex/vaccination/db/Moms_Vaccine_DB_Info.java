/*
 * Describes the moms_vaccine.db database, version 1, to a shared database layer, building its
 * scripts from the registered tables with a caret after each statement.
 */
package com.torlevex.vaccination.db;

import com.torlevex.lib_modules.db.inf.ADatabaseInfo;
import com.torlevex.lib_modules.db.inf.ITableInfo;

public class Moms_Vaccine_DB_Info extends ADatabaseInfo {
	
	public static final String DB_FILE_NAME = "moms_vaccine.db";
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
		// Drops all registered tables, then recreates them, so upgrading discards every stored
		// row.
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
