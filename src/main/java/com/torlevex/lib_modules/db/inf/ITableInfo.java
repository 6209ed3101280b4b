/*
 * Describes one table: its name, key, create and drop SQL, and column names.
 */
package com.torlevex.lib_modules.db.inf;

/**
 * 테이블 정보
 */
public interface ITableInfo {

	String getTableName();

	String getPrimaryKeyName();

	String getCreateTableSQL();

	String getDropTableSQL();

	String[] getColumnNames();
}
