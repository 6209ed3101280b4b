/*
 * Defines the person table: its column names, its CREATE and DROP statements, and plain select
 * queries. The constructor fills a static column list by reflection once, and getColumnNames hands
 * out copies of it.
 */
package com.torlevex.vaccination.db;

import com.torlevex.lib_modules.db.inf.ATableInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PersonTable extends ATableInfo {
	
	// pk
	public static String COL_ID = "id";
	
	public static String COL_BIRTH = "birth";
	public static String COL_BIRTH_PLANS = "birth_plans";
	public static String COL_KIND = "kind";
	public static String COL_NAME = "name";
	
	public static String TABLE_NAME = "PERSON_TABLE";
	
	/**
	 * Shared by every instance and filled only by the first constructor call, so changing a COL_
	 * field afterwards does not update it.
	 */
	private static final ArrayList<String> columnList = new ArrayList<String>();
	
	/**
	 * Evaluated once when the class loads, so it keeps the table name of that moment, while
	 * query_selectAll rebuilds the string on each call.
	 */
	public static String sql_select = "SELECT * FROM " + TABLE_NAME;

	/**
	 * Columns are collected by reflection from fields whose names start with "COL_"; the list
	 * holds their values, the column names such as "id".
	 */
	public PersonTable() {
		Field[] fields = this.getClass().getDeclaredFields();
		// Skipping when the list already holds names keeps later instances from adding each column
		// again.
		if(columnList.size() == 0) {
			for(Field field : fields) {
				if(field.getName().startsWith("COL_")) {
					try {
						// Passing null works because the fields are static; on an access failure
						// the column is left out and construction continues.
						columnList.add((String) field.get(null));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	@Override
	public String[] getColumnNames() {
		return columnList.toArray(new String[columnList.size()]);
	}
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getPrimaryKeyName() {
		
		return COL_NAME;
	}

	@Override
	public String getCreateTableSQL() {
		// Builds CREATE TABLE PERSON_TABLE(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name
		// VARCHAR NOT NULL, ..., kind VARCHAR NOT NULL ); with no comma after the last column.
		StringBuffer stringBuffer = new StringBuffer()
		.append("CREATE TABLE ").append(getTableName())
		.append("(")
		.append(COL_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
		.append(COL_NAME).append(" VARCHAR NOT NULL, ")
		.append(COL_BIRTH).append(" VARCHAR, ")
		.append(COL_BIRTH_PLANS).append(" VARCHAR, ")
		.append(COL_KIND).append(" VARCHAR NOT NULL ")
		.append(");");
		return stringBuffer.toString();
	}
	
	 @Override
	 public String getDropTableSQL() {
	  StringBuffer stringBuffer = new StringBuffer()
	  .append("DROP TABLE ").append(getTableName())
	  .append(";");
	  return stringBuffer.toString();
	 }


	 // 개인 리스트
	public static String query_selectAll() {
		
		return "SELECT * FROM " + TABLE_NAME;
	}
	


}
