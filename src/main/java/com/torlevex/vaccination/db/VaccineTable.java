/*
 * Defines the vaccine table keyed by uid, with its CREATE and DROP statements and queries for all
 * rows or for one kind. As in PersonTable, the constructor fills a static column list by
 * reflection on the COL_ fields, and getColumnNames returns it as a new array on each call.
 */
package com.torlevex.vaccination.db;

import com.torlevex.lib_modules.db.inf.ATableInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class VaccineTable extends ATableInfo {
	
	public static String COL_JID = "jid";
	
		// pk
		public static String COL_UID = "uid";
	
		public static String COL_KIND = "kind";
		public static String COL_JUSA_NAME = "jusa_name";
		
		public static String COL_ESSENTIAL = "essential";
		public static String COL_STATE = "state";
		public static String COL_PRICE_TYPE = "price_type";
		
		public static String COL_DEGREE = "degree";
		public static String COL_MAX_DEGREE = "max_degree";
		public static String COL_DEGREE_TERM = "degree_term";
		public static String COL_DUE_DATE = "due_date";
		public static String COL_DUE_DATE_TERM = "due_date_term";
		public static String COL_DUE_DATE_LEFE = "due_date_life";
		public static String COL_DUE_SORT_DATE = "sort_date";
		
		public static String COL_SPECIAL = "special";
		
		public static String COL_VER = "ver";
		public static String COL_DEL = "del";
	
	public static String TABLE_NAME = "VACCINE_TABLE";
	
	/**
	 * Kept apart from PersonTable's list, since each class has its own private static field; the
	 * first VaccineTable constructed fills it.
	 */
	private static final ArrayList<String> columnList = new ArrayList<String>();
	
	public VaccineTable() {
		// Collects the SQL column names held by the fields starting with "COL_", such as "jid"
		// from COL_JID.
		Field[] fields = this.getClass().getDeclaredFields();
		// Later instances see a non-empty list and skip, so each column appears once; a failed
		// field read only prints the error and leaves that column out.
		if(columnList.size() == 0) {
			for(Field field : fields) {
				if(field.getName().startsWith("COL_")) {
					try {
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
		return null;
	}

	@Override
	public String getCreateTableSQL() {
		// uid is the only primary key, so jid may repeat across rows; state is VARCHAR here while
		// VACCINE_HISTORY_TABLE declares it INT, and sort_date is the only column allowed to be
		// null.
		StringBuffer stringBuffer = new StringBuffer()
		.append("CREATE TABLE ").append(getTableName())
		.append("(")
		
		.append(COL_JID).append(" VARCHAR NOT NULL, ")
		.append(COL_UID).append(" VARCHAR PRIMARY KEY NOT NULL, ")
		
		.append(COL_KIND).append(" VARCHAR NOT NULL, ")
		.append(COL_JUSA_NAME).append(" VARCHAR NOT NULL, ")
		
		.append(COL_ESSENTIAL).append(" VARCHAR NOT NULL, ")
		.append(COL_STATE).append(" VARCHAR NOT NULL, ")
		.append(COL_PRICE_TYPE).append(" VARCHAR NOT NULL, ")
		.append(COL_DEGREE).append(" INT NOT NULL, ")
		.append(COL_MAX_DEGREE).append(" INT NOT NULL, ")
		.append(COL_DEGREE_TERM).append(" VARCHAR NOT NULL, ")
		
		.append(COL_DUE_DATE).append(" VARCHAR NOT NULL, ")
		.append(COL_DUE_DATE_TERM).append(" VARCHAR NOT NULL, ")
		.append(COL_DUE_DATE_LEFE).append(" VARCHAR NOT NULL, ")
		.append(COL_DUE_SORT_DATE).append(" VARCHAR, ")
		.append(COL_SPECIAL).append(" INT NOT NULL, ")
		.append(COL_VER).append(" VARCHAR NOT NULL, ")
		.append(COL_DEL).append(" INT NOT NULL ")
		
		.append(");");
		
		return stringBuffer.toString();
	}
	
	@Override
	public String getDropTableSQL() {
		StringBuffer stringBuffer = new StringBuffer().append("DROP TABLE ").append(getTableName()).append(";");
		return stringBuffer.toString();
	}
	
	public static String query_selectAll() {
		
		// Rows come back in whatever order SQLite yields, since no ORDER BY is given.
		return "SELECT * FROM " + TABLE_NAME;
	}

	public static String query_select_kind(String kind) {
		// For kind a'b the filter is kind='a''b'; a null kind turns into the text null and so
		// matches only rows whose kind is that text.
		return "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_KIND + "='" + String.valueOf(kind).replace("'", "''") + "'";
	}
	
}
