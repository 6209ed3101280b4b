/*
 * Defines the vaccine detail table, keyed by jid and title together, with queries that read one
 * jid's rows in idx order or every row in sort order.
 */
package com.torlevex.vaccination.db;

import com.torlevex.lib_modules.db.inf.ATableInfo;

public class VaccineDetailTable extends ATableInfo {

    // pk (jid, title)
    public static String COL_JID = "jid";

    public static String COL_TITLE = "title";

    public static String COL_INDEX = "idx";
    public static String COL_JUSA_NAME = "jusa_name";
    public static String COL_CONTENT = "content";
    public static String COL_INFO = "info";
    public static String COL_SORT = "sort";

    public static String TABLE_NAME = "VACCINE_DETAIL_TABLE";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyName() {
        return COL_JID;
    }

    @Override
    public String getCreateTableSQL() {
        // Produces CREATE TABLE VACCINE_DETAIL_TABLE(idx INTEGER NOT NULL, jid ..., sort INTEGER,
        // PRIMARY KEY (jid, title)); so two rows may share a jid when their titles differ.
        StringBuffer stringBuffer = new StringBuffer().append("CREATE TABLE ").append(getTableName()).append("(")
                .append(COL_INDEX).append(" INTEGER NOT NULL, ")
                .append(COL_JID).append(" VARCHAR NOT NULL, ")
                .append(COL_JUSA_NAME).append(" VARCHAR NOT NULL, ")
                .append(COL_TITLE).append(" VARCHAR, ")
                .append(COL_CONTENT).append(" VARCHAR, ")
                .append(COL_INFO).append(" VARCHAR, ")
                .append(COL_SORT).append(" INTEGER, ")
                .append("PRIMARY KEY (").append(COL_JID).append(", ").append(COL_TITLE).append("));");

        return stringBuffer.toString();
    }

    @Override
    public String getDropTableSQL() {
        StringBuffer stringBuffer = new StringBuffer().append("DROP TABLE ").append(getTableName()).append(";");
        return stringBuffer.toString();
    }

    /**
     * For jid a'b this yields SELECT * FROM VACCINE_DETAIL_TABLE WHERE jid='a''b' ORDER BY idx; a
     * null jid becomes the text null through String.valueOf and matches only that text.
     */
    public static String query_selece_jid(String jid) {
        // quotes are doubled so the value stays inside the SQL literal
        return "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_JID + "='" + String.valueOf(jid).replace("'", "''")
                + "' ORDER BY " + COL_INDEX;
    }

    /**
     * Reads every row, sorted by sort first and then by jusa_name to break ties.
     */
    public static String query_select_all_orderby_sort() {
        // In SQLite, rows with a null sort come before numbered ones in this ascending order.
        return "SELECT * FROM " + TABLE_NAME + " ORDER BY " + COL_SORT + ", " + COL_JUSA_NAME;
    }

}
