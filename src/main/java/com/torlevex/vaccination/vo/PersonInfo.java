/*
 * Holds one person record whose dates are yyyyMMdd strings, and turns those dates into display
 * text. getPersonList loads rows from the person table into new instances. getContentValue maps
 * the editable fields back to columns, and the Parcel constructor and writeToParcel carry an
 * instance between components. The kind field picks the source date for the calculations: "B" in
 * any case uses birth, and any other value uses birth_plans. getLongAge gives a separate branch to
 * "M".
 */
package com.torlevex.vaccination.vo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.torlevex.lib_modules.utils.lib_date_utils;
import com.torlevex.vaccination.db.PersonTable;
import com.torlevex.vaccination.db.VaccineDBManager;
import com.torlevex.vaccination.util.lib_calculate_utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PersonInfo implements Parcelable {
    private int id;
    private String name;
    private String birth;
    private String birth_plans;
    private String kind;
    private String age;
    private String man_age;


    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new PersonInfo(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new PersonInfo[size];
        }
    };


    public PersonInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getBirth_plans() {
        return birth_plans;
    }

    public void setBirth_plans(String birth_plans) {
        this.birth_plans = birth_plans;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * Reads none of the receiver's fields. It opens its own VaccineDBManager and turns each row of
     * PersonTable's select-all query into a fresh PersonInfo. It closes the cursor and then the
     * manager before returning, and an empty table yields an empty list.
     */
    public ArrayList<PersonInfo> getPersonList(Context ctx) {
        ArrayList<PersonInfo> personInfoList = new ArrayList<>();
        VaccineDBManager vaccineDBManager = new VaccineDBManager(ctx);
        Cursor cursor = vaccineDBManager.selectQuery(PersonTable.query_selectAll());
        while (cursor.moveToNext()) {
            PersonInfo personInfo = new PersonInfo();
            personInfo.setId(cursor.getInt(cursor.getColumnIndex(PersonTable.COL_ID)));
            personInfo.setName(cursor.getString(cursor.getColumnIndex(PersonTable.COL_NAME)));
            personInfo.setBirth(cursor.getString(cursor.getColumnIndex(PersonTable.COL_BIRTH)));
            personInfo.setBirth_plans(cursor.getString(cursor.getColumnIndex(PersonTable.COL_BIRTH_PLANS)));
            personInfo.setKind(cursor.getString(cursor.getColumnIndex(PersonTable.COL_KIND)));
            personInfoList.add(personInfo);
        }
        cursor.close();
        vaccineDBManager.close();
        return personInfoList;
    }

    /**
     * A null kind takes the birth_plans branch, because the literal is the receiver of
     * equalsIgnoreCase.
     */
    public String getAge() {
        String age = null;
        if ("B".equalsIgnoreCase(kind)) {
            age = String.valueOf(lib_calculate_utils.calculateAge(birth));
        } else {
            age = String.valueOf(lib_calculate_utils.calculateAge(birth_plans));
        }
        return age;
    }

    public String getManAge() {
        String age = null;
        if ("B".equalsIgnoreCase(kind)) {
            age = String.valueOf(lib_calculate_utils.calculateManAge(birth));
        } else {
            age = String.valueOf(lib_calculate_utils.calculateManAge(birth_plans));
        }
        return age;
    }

    /**
     * For kind "B" the count gets one extra day and comma grouping, so 1233 comes out as "1,234".
     * Other kinds return the raw birth_plans count with neither change.
     */
    public String getLifeDays() {
        String days = null;
        if ("B".equalsIgnoreCase(kind)) {
            int lifeDays = lib_calculate_utils.calulateLifeDayCount(birth)+1;
            DecimalFormat df = new DecimalFormat("#,###");
            days = df.format(lifeDays);
        } else {
            days = String.valueOf(lib_calculate_utils.calulateLifeDayCount(birth_plans));
        }
        return days;
    }


    // Date 280 days before the given yyyyMMdd date, as yyyyMMdd
    private String getBabyDate(String birth) {
        // If parsing fails, the exception is only printed and the buffer stays empty, so the
        // method returns an empty string.
        StringBuffer buf = new StringBuffer();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        try {
            Date oDate = format.parse(birth);

            Calendar oCalendar = Calendar.getInstance();
            oCalendar.setTime(oDate);
            oCalendar.add(Calendar.DATE, -280);
            int babyCompareYear = oCalendar.get(Calendar.YEAR);
            // Calendar months are zero-based, hence the +1. Month and day are padded to two digits
            // to keep the yyyyMMdd layout.
            int babyCompareMonth = oCalendar.get(Calendar.MONTH) + 1;
            int babyCompareDay = oCalendar.get(Calendar.DATE);

            String strYear = String.valueOf(babyCompareYear);
            String strMonth = String.format("%02d", babyCompareMonth);
            String strDate = String.format("%02d", babyCompareDay);

            buf.append(strYear);
            buf.append(strMonth);
            buf.append(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return buf.toString();
    }


    /**
     * For "B" the result reads age세(만 man-age세) days일째 / months개월. For "M" it shows days and a
     * week number. Any other kind returns an empty string.
     */
    public String getLongAge() {
        StringBuffer buf = new StringBuffer();
        if ("B".equalsIgnoreCase(kind)) {
            buf.append(getAge());
            buf.append("세");
            buf.append("(");
            buf.append("만 ");
            buf.append(getManAge());
            buf.append("세) ");
            buf.append(getLifeDays());
            buf.append("일째");
            buf.append(" / ");
            buf.append(lib_calculate_utils.calculateOnlyLifeMonthCount(birth));
            buf.append("개월");
        } else if ("M".equalsIgnoreCase(kind)) {
            // getBabyDate moves back 280 days and getAdd280Count moves forward 280, so for a
            // parsable date the count is taken on birth_plans itself. An unparsable date yields an
            // empty string, and the substring calls in getAdd280Count then throw.
            String days = String.valueOf(lib_calculate_utils.calulateLifeDayCount(getAdd280Count(getBabyDate(birth_plans))));
            // Weeks round up. 45 days is 6 full weeks plus 3 days, so it shows as week 7, while 42
            // days stays week 6.
            int weeks = (Integer.parseInt(days)) / 7;
            int remainderDays = Integer.valueOf(days) % 7;

            if (remainderDays > 0) {
                weeks++;
            }

            buf.append(days);
            buf.append("일째");
            buf.append(" / ");
            buf.append(String.valueOf(weeks));
            buf.append("주차");
        }

        return buf.toString();
    }

    /**
     * The parameter hides the birth field. Characters 0-4, 4-6 and 6-8 are read as year, month and
     * day, so shorter input throws StringIndexOutOfBoundsException and non-digits throw
     * NumberFormatException. Only the date fields are read back after the 280-day shift, so the
     * current time of day left by getInstance does not matter.
     */
    public String getAdd280Count(String birth) {

        Calendar oCal = Calendar.getInstance();
        oCal.set(Integer.valueOf(birth.substring(0, 4)),
                Integer.valueOf(birth.substring(4, 6)) - 1,
                Integer.valueOf(birth.substring(6, 8)));

        // 280일 증가
        oCal.add(Calendar.DATE, 280);
        int compareYear = oCal.get(Calendar.YEAR);
        int compareMonth = oCal.get(Calendar.MONTH) + 1;
        int compareDay = oCal.get(Calendar.DATE);

        return String.format("%04d%02d%02d", compareYear, compareMonth, compareDay);
    }

    /**
     * The born flag, not kind, selects the branch. false formats birth_plans moved 280 days
     * forward.
     */
    public String getFormatBirth(boolean born) {
        if (born) {
            return new SimpleDateFormat("yyyy년 MM월 dd일생").format(lib_date_utils.StringToDate(birth));
        } else {
            return new SimpleDateFormat("yyyy년 MM월 dd일예정").format(lib_date_utils.StringToDate(getAdd280Count(birth_plans)));
        }
    }

    /**
     * id is not put, so only the four data columns are written.
     */
    public ContentValues getContentValue() {

        ContentValues contentValues = new ContentValues();
        contentValues.put(PersonTable.COL_NAME, name);
        contentValues.put(PersonTable.COL_BIRTH, birth);
        contentValues.put(PersonTable.COL_BIRTH_PLANS, birth_plans);
        contentValues.put(PersonTable.COL_KIND, kind);

        return contentValues;
    }

    /**
     * Reads id, name, birth, birth_plans and kind in exactly the order writeToParcel writes them.
     * Changing one side alone shifts every later value.
     */
    public PersonInfo(Parcel in) {

        this.id = in.readInt();
        this.name = in.readString();
        this.birth = in.readString();
        this.birth_plans = in.readString();
        this.kind = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(birth);
        dest.writeString(birth_plans);
        dest.writeString(kind);
    }
}
