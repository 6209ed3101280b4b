/*
 * Abstract description of one SQLite database: its file name, version and the creation and upgrade
 * SQL. DatabaseHelper reads these to open and migrate the database.
 */
package com.torlevex.lib_modules.db.inf;

import java.util.ArrayList;

/**
 * 데이터베이스 정보. SQL 문장은 "^"로 구분하여 돌려준다.
 */
public abstract class ADatabaseInfo {

	protected ArrayList<ITableInfo> tables = new ArrayList<ITableInfo>();

	public void addTable(ITableInfo tableInfo) {
		tables.add(tableInfo);
	}

	public abstract String getInitSql();

	public abstract String getUpgradeSql();

	public abstract String getFileName();

	public abstract int getVersion();
}
