/*
 * Defines the vaccine history table, whose columns repeat the person table's name, birth,
 * birth_plans and kind next to a vaccine's jid, uid, degree and date columns, keyed by id and uid
 * together. Static helpers build SELECT strings filtered by person name and vaccine division,
 * where the value 전체 drops a filter, and lists of distinct start period indexes. Text values go
 * into the SQL as literals with single quotes doubled.
 */
package com.torlevex.vaccination.db;

import com.torlevex.lib_modules.db.inf.ATableInfo;

public class VaccineHistoryTable extends ATableInfo {

    // pk (id, uid)
    public static String COL_ID = "id";
    public static String COL_NAME = "name";
    public static String COL_BIRTH = "birth";
    public static String COL_BIRTH_PLANS = "birth_plans";
    public static String COL_KIND = "kind";

    public static String COL_JID = "jid";

    public static String COL_UID = "uid";

    public static String COL_JUSA_NAME = "jusa_name";

    public static String COL_VACCINE_S_PERIOD = "vaccine_start_period";
    public static String COL_VACCINE_E_PERIOD = "vaccine_end_period";
    public static String COL_VACCINE_S_PERIOD_INX = "vaccine_start_period_idx";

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
    public static String COL_MEMO = "memo";

    public static String COL_ALARM_DATETIME = "alarm_datetime";
    public static String COL_JUSA_DATE = "jusa_date";
    public static String COL_VACCINE_DIVISION = "vaccine_division";
    public static String COL_SPECIAL = "special";

    public static String COL_VER = "ver";
    public static String COL_DEL = "del";

    public static String TABLE_NAME = "VACCINE_HISTORY_TABLE";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyName() {
        // No single key name is reported; the created key spans id and uid.
        return null;
    }

    @Override
    public String getCreateTableSQL() {
        // id is a plain int with no autoincrement, so each insert must supply it, and each id, uid
        // pair must be unique. Only birth, birth_plans, sort_date, memo, alarm_datetime and
        // jusa_date may be null.
        StringBuffer stringBuffer = new StringBuffer().append("CREATE TABLE ").append(getTableName()).append("(")
                .append(COL_ID).append(" int NOT NULL, ")
                .append(COL_NAME).append(" VARCHAR NOT NULL, ")
                .append(COL_BIRTH).append(" VARCHAR, ")
                .append(COL_BIRTH_PLANS).append(" VARCHAR, ")
                .append(COL_KIND).append(" VARCHAR NOT NULL, ")
                .append(COL_JID).append(" VARCHAR NOT NULL, ")
                .append(COL_UID).append(" VARCHAR NOT NULL, ")
                .append(COL_JUSA_NAME).append(" VARCHAR NOT NULL, ")
                .append(COL_VACCINE_S_PERIOD).append(" VARCHAR NOT NULL, ")
                .append(COL_VACCINE_E_PERIOD).append(" VARCHAR NOT NULL, ")
                .append(COL_VACCINE_S_PERIOD_INX).append(" VARCHAR NOT NULL, ")
                .append(COL_ESSENTIAL).append(" VARCHAR NOT NULL, ")
                .append(COL_STATE).append(" INT NOT NULL, ")
                .append(COL_PRICE_TYPE).append(" VARCHAR NOT NULL, ")
                .append(COL_DEGREE).append(" INT NOT NULL, ")
                .append(COL_MAX_DEGREE).append(" INT NOT NULL, ")
                .append(COL_DEGREE_TERM).append(" VARCHAR NOT NULL, ")
                .append(COL_DUE_DATE).append(" VARCHAR NOT NULL, ")
                .append(COL_DUE_DATE_TERM).append(" VARCHAR NOT NULL, ")
                .append(COL_DUE_DATE_LEFE).append(" VARCHAR NOT NULL, ")
                .append(COL_DUE_SORT_DATE).append(" VARCHAR, ")
                .append(COL_MEMO).append(" VARCHAR, ")
                .append(COL_ALARM_DATETIME).append(" VARCHAR, ")
                .append(COL_JUSA_DATE).append(" VARCHAR, ")
                .append(COL_VACCINE_DIVISION).append(" VARCHAR NOT NULL, ")
                .append(COL_SPECIAL).append(" INT NOT NULL, ")
                .append(COL_VER).append(" VARCHAR NOT NULL, ")
                .append(COL_DEL).append(" INT NOT NULL, ")
                .append("PRIMARY KEY (").append(COL_ID).append(", ").append(COL_UID).append("));");


        return stringBuffer.toString();
    }

    @Override
    public String getDropTableSQL() {
        StringBuffer stringBuffer = new StringBuffer().append("DROP TABLE ").append(getTableName()).append(";");
        return stringBuffer.toString();
    }

    public static String query_selectAll() {

        // Sorts by start period, then jusa_name; both are VARCHAR, so rows are ordered as text,
        // and ASC only restates the default for jusa_name.
        return "SELECT * FROM " + TABLE_NAME + " ORDER BY " + COL_VACCINE_S_PERIOD + ", " + COL_JUSA_NAME + " ASC";
    }

    public static String query_select_groupby_vaccine_s_date_idx() {
        // Returns one row per distinct vaccine_start_period_idx; as the column is VARCHAR the
        // values sort as text, so digits stored as 10 come before 2.
        return "SELECT " + COL_VACCINE_S_PERIOD_INX + " FROM " + TABLE_NAME + " GROUP BY "
                + COL_VACCINE_S_PERIOD_INX + " ORDER BY " + COL_VACCINE_S_PERIOD_INX;
    }

    public static String query_select_groupby_vaccine_s_date_idx_where_name_division(String name, String division) {
        // getWhereString supplies its own leading space, so the result reads FROM
        // VACCINE_HISTORY_TABLE WHERE ... GROUP BY ..., or has no WHERE when both arguments are
        // 전체.
        return "SELECT " + COL_VACCINE_S_PERIOD_INX + " FROM " + TABLE_NAME + getWhereString(name, division)
                + " GROUP BY " + COL_VACCINE_S_PERIOD_INX + " ORDER BY " + COL_VACCINE_S_PERIOD_INX;
    }

    public static String query_select_where_name_division(String name, String division) {

        // For name a and division 전체 this gives SELECT * FROM VACCINE_HISTORY_TABLE WHERE name =
        // 'a' ORDER BY vaccine_start_period, jusa_name.
        return "SELECT * FROM " + TABLE_NAME + getWhereString(name, division)
                + " ORDER BY " + COL_VACCINE_S_PERIOD + ", " + COL_JUSA_NAME;
    }

    public static String query_select_where_id_jid(String id, String jid) {

        // id is inserted as written, without quotes or escaping, so it must be a number; id 3 and
        // jid x give WHERE id = 3 AND jid ='x' ORDER BY degree.
        return "SELECT * FROM " + TABLE_NAME + " WHERE " + VaccineHistoryTable.COL_ID + " = "
                + id + " AND " + VaccineHistoryTable.COL_JID + " ='" + String.valueOf(jid).replace("'", "''")
                + "' ORDER BY " + VaccineHistoryTable.COL_DEGREE;
    }

    // "전체" (all) on either argument leaves that condition out
    private static String getWhereString(String name, String division) {
        StringBuffer stringBuffer = new StringBuffer();
        // Name a with division b gives WHERE name = 'a' AND vaccine_division = 'b'; only division
        // b gives WHERE vaccine_division = 'b'; both 전체 give an empty string. A null argument is
        // not 전체, so it filters on the text null.
        if (!"전체".equals(name) || !"전체".equals(division)) {
            stringBuffer.append(" WHERE ");

            if (!"전체".equals(name)) {
                stringBuffer.append(COL_NAME).append(" = ").append("'")
                        .append(String.valueOf(name).replace("'", "''")).append("'");
            }

            if (!"전체".equals(division)) {
                // AND is needed only when the name condition was written just above.
                if (!"전체".equals(name)) {
                    stringBuffer.append(" AND ");
                }
                stringBuffer.append(COL_VACCINE_DIVISION).append(" = ").append("'")
                        .append(String.valueOf(division).replace("'", "''")).append("'");
            }
        }
        return stringBuffer.toString();
    }
}
