/*
 * Shows an editing screen for one vaccination history record, received as the "info" extra, where
 * the user picks one of four statuses and fills in dates, an alarm time and a memo. onCreate
 * snapshots the record, and uiInit binds the views and calls viewChange to show the panel for the
 * starting status. viewChange records the choice in currentViewType, which makeCompareData and
 * saveData both read to decide which fields of info to overwrite. Closing compares the edited
 * record with the snapshot before finishing with a cancel result. Saving persists the record,
 * schedules an alarm for the "예약" status, and finishes with a save result.
 */
package com.torlevex.vaccination.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlevex.lib_modules.ui.activity.CActivity;
import com.torlevex.lib_modules.ui.dialog.DpUtil;
import com.torlevex.lib_modules.utils.lib_date_utils;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.conf.Conf;
import com.torlevex.vaccination.inf.IDateTimePickerListener;
import com.torlevex.vaccination.ui.dialog.CDatePickerDialog;
import com.torlevex.vaccination.ui.dialog.CTimePickerDialog;
import com.torlevex.vaccination.util.lib_alarm_utils;
import com.torlevex.vaccination.util.lib_calculate_utils;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;

/**
 * 접종여부 입력 Activity
 */

public class VaccineInputActivity extends CActivity implements View.OnClickListener {

    /**
     * Status codes used in three ways: as the tags on the four status buttons, as the values of
     * the "tab" intent extra, and as the cases in viewChange, makeCompareData and saveData. They
     * must stay 0 to 3 and distinct, because each switch matches them exactly.
     */
    public static final int VIEW_TYPE_1 = 0;
    public static final int VIEW_TYPE_2 = 1;
    public static final int VIEW_TYPE_3 = 2;
    public static final int VIEW_TYPE_4 = 3;


    /**
     * Status panels; viewChange makes exactly one of them visible for each of the four view types.
     */
    private LinearLayout layout_one, layout_two, layout_three, layout_four;

    Button  btn_vaccine_1, btn_vaccine_2, btn_vaccine_3, btn_vaccine_4;
    /**
     * tv_date holds the completion date and tv_datetime_date/tv_datetime_time the reservation date
     * and time; their displayed text is what the save and compare paths later parse back into
     * digits.
     */
    private TextView tv_memo_cnt, tv_date, tv_datetime_date, tv_datetime_time, tv_memo;
    private EditText ev_memo;
    private RelativeLayout layout_edit;

    private Context     mContext;
    private static Typeface mTypeface;

    /**
     * Record being edited; it is read from the intent once and then mutated in place by
     * makeCompareData and saveData.
     */
    private VaccineHistoryInfo info = null;
    private VaccineHistoryInfo ori_info = null;

    /**
     * Currently selected status, changed only by viewChange and the "tab" extra; every save and
     * compare switch reads it.
     */
    private int currentViewType = VIEW_TYPE_1;
    /**
     * Memo text as it was just before the latest edit, captured by the TextWatcher so an over-long
     * edit can be reverted.
     */
    private String strCur;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // The window feature has to be requested before setContentView adds content, which is why
        // this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);       //Activity에서 제목바 없애기
        setContentView(R.layout.activity_vaccine_input);
        setFinishOnTouchOutside(false);   //다른 영역 터치시 Activity종료(X)

        Intent  intent = getIntent();
        // The record arrives as a Parcelable extra; the following copyData call and uiInit both
        // dereference it.
        info = intent.getParcelableExtra("info");

        //기존 데이터 복사 보관
        info.copyData();

        // The snapshot must be taken before uiInit, because the close button later compares info
        // against it after makeCompareData has overwritten fields.
        uiInit();
        super.onCreate(savedInstanceState);
    }

    private void uiInit() {
        if(info == null) return;

        layout_one = (LinearLayout)findViewById(R.id.layout_one);
        layout_two = (LinearLayout)findViewById(R.id.layout_two);
        layout_three = (LinearLayout)findViewById(R.id.layout_three);
        layout_four = (LinearLayout)findViewById(R.id.layout_four);

        ((TextView)findViewById(R.id.tv_name)).setText(info.getName());
        ((TextView)findViewById(R.id.tv_title)).setText(info.getJusa_name());

        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date.setOnClickListener(this);
        // A missing or empty completion date falls back to today's date, so the date picker always
        // gets a parseable starting value.
        if(info.getJusa_date(false) == null || "".equalsIgnoreCase(info.getJusa_date(false))){
            tv_date.setText(lib_date_utils.getCurrentDate(null));
        }else {
            tv_date.setText(info.getJusa_date(true));
        }

        tv_datetime_date = (TextView) findViewById(R.id.tv_datetime_date);
        tv_datetime_date.setOnClickListener(this);
        tv_datetime_time = (TextView) findViewById(R.id.tv_datetime_time);
        tv_datetime_time.setOnClickListener(this);
        // Without a stored alarm, the reservation date defaults to the record's vaccination start
        // date and the time to lib_date_utils.getInitTime("hh:mm"). Otherwise the formatted alarm
        // value is split into a 10-character date and the text from index 11 on, so it must have a
        // date of exactly that width followed by one separator character.
        if(info.getAlarm_datetime(false) == null || "".equalsIgnoreCase(info.getAlarm_datetime(false))){
            tv_datetime_date.setText(info.getVaccine_s_date(true));
            tv_datetime_time.setText(lib_date_utils.getInitTime("hh:mm"));

        }else {
            tv_datetime_date.setText(info.getAlarm_datetime(true).substring(0,10));
            tv_datetime_time.setText(info.getAlarm_datetime(true).subSequence(11,info.getAlarm_datetime(true).length()));
        }

        Button  btn_close = (Button)findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // makeCompareData writes the on-screen state into info first, so compareData sees
                // the edits; when it reports true the activity finishes straight away, otherwise
                // the user must confirm the discard.
                makeCompareData();
                if(info.compareData()) {
                    VaccineInputActivity.this.setResult(Conf.ACTIVITY_RESULT_CANCEL);
                    VaccineInputActivity.this.finish();
                }else {
                    //데이터 변경 되었음. 취소하시겠습니까?
                    DpUtil.alert(mContext, mContext.getResources().getString(R.string.common_noti), mContext.getResources().getString(R.string.VACCINE_INPUT_CANCEL_MSG), false, R.string.common_yes, R.string.common_no, R.drawable.selector_btn_positive, R.drawable.selector_btn_negative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button finishes; the negative listener is null, so
                            // declining just dismisses the dialog and leaves the screen open.
                            VaccineInputActivity.this.setResult(Conf.ACTIVITY_RESULT_CANCEL);
                            VaccineInputActivity.this.finish();
                        }
                    }, null);
                }

            }
        });
        Button  btn_save = (Button)findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveData persists before the result is set, so the caller receiving
                // ACTIVITY_RESULT_SAVE can reload the updated history.
                saveData();
                VaccineInputActivity.this.setResult(Conf.ACTIVITY_RESULT_SAVE);
                VaccineInputActivity.this.finish();
            }
        });

        //접종여부 버튼
        btn_vaccine_1 = (Button)findViewById(R.id.btn_vaccine_1);
        // The tag carries the view type, so onClick can pass it to viewChange without mapping
        // button ids to types.
        btn_vaccine_1.setTag(VIEW_TYPE_1);
        btn_vaccine_2 = (Button)findViewById(R.id.btn_vaccine_2);
        btn_vaccine_2.setTag(VIEW_TYPE_2);
        btn_vaccine_3 = (Button)findViewById(R.id.btn_vaccine_3);
        btn_vaccine_3.setTag(VIEW_TYPE_3);
        btn_vaccine_4 = (Button)findViewById(R.id.btn_vaccine_4);
        btn_vaccine_4.setTag(VIEW_TYPE_4);
        btn_vaccine_1.setOnClickListener(this);
        btn_vaccine_2.setOnClickListener(this);
        btn_vaccine_3.setOnClickListener(this);
        btn_vaccine_4.setOnClickListener(this);

        //접종여부 - 완료
        layout_edit = (RelativeLayout)findViewById(R.id.layout_edit);
        tv_memo_cnt = (TextView) findViewById(R.id.tv_memo_cnt);
        ev_memo = (EditText) findViewById(R.id.ev_memo);                            //255
        // Caps the memo at 255 characters: beforeTextChanged remembers the old text, and any
        // change that pushes the length past 255 is undone by restoring it. That setText call
        // re-enters this watcher with the restored text, which is at most 255 long, so the counter
        // still updates. For example, pasting 10 characters into a 250-character memo gives 260,
        // which is reverted to the 250-character text.
        ev_memo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                strCur = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 255){
                    ev_memo.setText(strCur);
                }else {
                    tv_memo_cnt.setText(s.length()+"자");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Setting the memo after the watcher is attached makes the counter show the initial
        // length.
        ev_memo.setText(info.getMemo());
        tv_memo = (TextView) findViewById(R.id.tv_memo);
        tv_memo.setText(info.getMemo());

        // 최초 화면 셋팅 => 히스토리의 데이터 정보로 보여주자..
        currentViewType = getIntent().getIntExtra("tab", VIEW_TYPE_1);

        if(currentViewType == VIEW_TYPE_3){
            viewChange(VIEW_TYPE_3);
        }else if("미완료".equalsIgnoreCase(info.getVaccine_division())){
            viewChange(VIEW_TYPE_1);
        }else if("완료".equalsIgnoreCase(info.getVaccine_division())){
            viewChange(VIEW_TYPE_2);
        }else if("예약".equalsIgnoreCase(info.getVaccine_division())){
            viewChange(VIEW_TYPE_3);
        }else if("안함".equalsIgnoreCase(info.getVaccine_division())){
            viewChange(VIEW_TYPE_4);
        }
    }

    /**
     * Copies the selected status and its matching fields from the screen into info so compareData
     * can check them against the snapshot. It repeats saveData's field updates without persisting
     * or scheduling an alarm.
     */
    private void makeCompareData() {
        switch (currentViewType){
            case VIEW_TYPE_1:   //"미완료"
                info.setVaccine_division("미완료");         //상태값
                info.setJusa_date(null);                    //접종일자
                info.setAlarm_datetime(null);
                //접종시작일자(추정) => setVaccine_s_date ==> 년월일 8자리
                String  vaccine_sdate[] = lib_calculate_utils.getVaccinePeriod(info.getKind().equalsIgnoreCase("B") ? info.getBirth() : info.getBirth_plans(), info.getDue_date(), info.getDue_date_term());
                info.setVaccine_s_date(vaccine_sdate[0]);
                // The first six characters give the year and month, e.g. "20190307" gives
                // "201903".
                info.setVaccine_start_period_idx(vaccine_sdate[0].substring(0, 6));  //접종예정 시작일의 년월 설정

                String memo = ev_memo.getText().toString();
                info.setMemo(memo);
                break;
            case VIEW_TYPE_2:   //"완료"
                info.setVaccine_division("완료");

                // The completion date, e.g. "2019.03.07" reduced to "20190307", serves as both the
                // injection date and the start date.
                String vaccine_s_date = getStringDate(tv_date.getText().toString());
                info.setJusa_date(vaccine_s_date);
                info.setAlarm_datetime(null);

                info.setVaccine_s_date(vaccine_s_date);
                info.setVaccine_start_period_idx(vaccine_s_date.substring(0, 6));  //접종예정 시작일의 년월 설정

                memo = ev_memo.getText().toString();
                info.setMemo(memo);
                break;
            case VIEW_TYPE_3:   //"예약"
                info.setVaccine_division("예약");

                // The alarm value joins date and time with "/", e.g. "2019-03-07" and "PM 03:45"
                // give "20190307/PM0345".
                vaccine_s_date = getStringDate(tv_datetime_date.getText().toString());
                vaccine_s_date += "/" + getStringTime(tv_datetime_time.getText().toString());
                info.setAlarm_datetime(vaccine_s_date);

                vaccine_s_date = getStringDate(tv_datetime_date.getText().toString());
                info.setVaccine_s_date(vaccine_s_date);
                info.setVaccine_start_period_idx(vaccine_s_date.substring(0, 6));  //접종예정 시작일의 년월 설정

                info.setJusa_date(null);                    //접종일자

                memo = ev_memo.getText().toString();
                info.setMemo(memo);
                break;
            // Declining changes only the status and memo; dates and any alarm value stay as they
            // were.
            case VIEW_TYPE_4:   //"안함"
                info.setVaccine_division("안함");

                memo = ev_memo.getText().toString();
                info.setMemo(memo);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the selected status to info, schedules the alarm for a reservation, and then passes
     * the matching status string to updateJusaDateVaccineHistory. If currentViewType is outside 0
     * to 3, no field changes and an empty string is passed.
     */
    private void saveData() {

        String  vaccine_s_date;
        String  vaccine_division = "";
        switch (currentViewType){
            case VIEW_TYPE_1:   //"미완료"
                vaccine_division = "미완료";
                info.setVaccine_division("미완료");         //상태값
                info.setJusa_date(null);                    //접종일자
                info.setAlarm_datetime(null);
                //접종시작일자(추정) => setVaccine_s_date ==> 년월일 8자리
                String  vaccine_sdate[] = lib_calculate_utils.getVaccinePeriod(info.getKind().equalsIgnoreCase("B") ? info.getBirth() : info.getBirth_plans(), info.getDue_date(), info.getDue_date_term());
                info.setVaccine_s_date(vaccine_sdate[0]);
                info.setVaccine_start_period_idx(vaccine_sdate[0].substring(0, 6));  //접종예정 시작일의 년월 설정

                String memo = ev_memo.getText().toString();
                info.setMemo(memo);
                break;
            case VIEW_TYPE_2:   //"완료"
                vaccine_division = "완료";
                info.setVaccine_division("완료");

                vaccine_s_date = getStringDate(tv_date.getText().toString());
                info.setJusa_date(vaccine_s_date);
                info.setAlarm_datetime(null);

                info.setVaccine_s_date(vaccine_s_date);
                info.setVaccine_start_period_idx(vaccine_s_date.substring(0, 6));  //접종예정 시작일의 년월 설정

                memo = ev_memo.getText().toString();
                info.setMemo(memo);
                break;
            case VIEW_TYPE_3:   //"예약"
                vaccine_division = "예약";
                info.setVaccine_division("예약");

                // The stored alarm text keeps the "/" separator, while the alarm scheduler
                // receives date and time as separate strings.
                vaccine_s_date = getStringDate(tv_datetime_date.getText().toString());
                String      time = getStringTime(tv_datetime_time.getText().toString());
                vaccine_s_date += "/" + time;

                info.setAlarm_datetime(vaccine_s_date);

                // The date is parsed again because vaccine_s_date now holds the combined alarm
                // text, and only the eight date digits belong in the start date.
                vaccine_s_date = getStringDate(tv_datetime_date.getText().toString());
                info.setVaccine_s_date(vaccine_s_date);
                info.setVaccine_start_period_idx(vaccine_s_date.substring(0, 6));  //접종예정 시작일의 년월 설정

                info.setJusa_date(null);                    //접종일자

                memo = ev_memo.getText().toString();
                info.setMemo(memo);

                //setting alarm
                vaccine_s_date = getStringDate(tv_datetime_date.getText().toString());
                time = getStringTime(tv_datetime_time.getText().toString());

                // The alarm gets the digit-only date, e.g. "20190307", and the compact time, e.g.
                // "PM0345", as separate arguments.
                lib_alarm_utils alarm = new lib_alarm_utils(mContext);
                alarm.setAlarm(info, vaccine_s_date, time);
                break;
            case VIEW_TYPE_4:   //"안함"
                vaccine_division = "안함";
                info.setVaccine_division("안함");

                memo = ev_memo.getText().toString();
                info.setMemo(memo);
                break;
            default:
                break;
        }

        //update data
        info.updateJusaDateVaccineHistory(mContext, vaccine_division);
    }

    /**
     * Stores the chosen type, shows its panel and hides the other three, and swaps the button
     * backgrounds so only the chosen button uses its "_on" drawable. Kind "M" uses the mother
     * drawable set and any other kind the vaccine set. Values outside 0 to 3 still update
     * currentViewType but change no views.
     */
    private void viewChange(int tag) {
        currentViewType = tag;

        switch (tag){
            case VIEW_TYPE_1:   //미완료
                layout_one.setVisibility(View.VISIBLE);
                layout_two.setVisibility(View.GONE);
                layout_three.setVisibility(View.GONE);
                layout_four.setVisibility(View.GONE);

                if("M".equalsIgnoreCase(info.getKind())) {
                    btn_vaccine_1.setBackground(getResources().getDrawable(R.drawable.pop_icon_mother_no_on));
                    btn_vaccine_2.setBackground(getResources().getDrawable(R.drawable.pop_icon_mother_ok));
                    btn_vaccine_3.setBackground(getResources().getDrawable(R.drawable.pop_icon_mother_reserv));
                    btn_vaccine_4.setBackground(getResources().getDrawable(R.drawable.pop_icon_mother_no2));
                }else {
                    btn_vaccine_1.setBackground(getResources().getDrawable(R.drawable.pop_icon_vaccin_no_on));
                    btn_vaccine_2.setBackground(getResources().getDrawable(R.drawable.pop_icon_vaccin_ok));
                    btn_vaccine_3.setBackground(getResources().getDrawable(R.drawable.pop_icon_vaccin_reserv));
                    btn_vaccine_4.setBackground(getResources().getDrawable(R.drawable.pop_icon_vaccin_no2));
                }
                break;
            case VIEW_TYPE_2:   //완료
                layout_one.setVisibility(View.GONE);
                layout_two.setVisibility(View.VISIBLE);
                layout_three.setVisibility(View.GONE);
                layout_four.setVisibility(View.GONE);

                if("M".equalsIgnoreCase(info.getKind())) {
                    btn_vaccine_1.setBackground(getResources().getDrawable(R.drawable.pop_icon_mother_no));
                    btn_vaccine_2.setBackground(getResources().getDrawable(R.drawable.pop_icon_mother_ok_on));
                    btn_vaccine_3.setBackground(getResources().getDrawable(R.drawable.pop_icon_mother_reserv));
                    btn_vaccine_4.setBackground(getResources().getDrawable(R.drawable.pop_icon_mother_no2));
                }else {
                    btn_vaccine_1.setBackground(getResources().getDrawable(R.drawable.pop_icon_vaccin_no));
                    btn_vaccine_2.setBackground(getResources().getDrawable(R.drawable.pop_icon_vaccin_ok_on));
                    btn_vaccine_3.setBackground(getResources().getDrawable(R.drawable.pop_icon_vaccin_reserv));
                    btn_vaccine_4.setBackground(getResources().getDrawable(R.drawable.pop_icon_vaccin_no2));
                }
                // Only this case touches layout_edit, so the other cases leave its visibility as
                // it was.
                layout_edit.setVisibility(View.VISIBLE);
                break;
            case VIEW_TYPE_3:   //예약
                layout_one.setVisibility(View.GONE);
                layout_two.setVisibility(View.GONE);
                layout_three.setVisibility(View.VISIBLE);
                layout_four.setVisibility(View.GONE);

                if("M".equalsIgnoreCase(info.getKind())) {
                    btn_vaccine_1.setBackground(getResources().getDrawable(R.drawable.pop_icon_mother_no));
                    btn_vaccine_2.setBackground(getResources().getDrawable(R.drawable.pop_icon_mother_ok));
                    btn_vaccine_3.setBackground(getResources().getDrawable(R.drawable.pop_icon_mother_reserv_on));
                    btn_vaccine_4.setBackground(getResources().getDrawable(R.drawable.pop_icon_mother_no2));

                }else {
                    btn_vaccine_1.setBackground(getResources().getDrawable(R.drawable.pop_icon_vaccin_no));
                    btn_vaccine_2.setBackground(getResources().getDrawable(R.drawable.pop_icon_vaccin_ok));
                    btn_vaccine_3.setBackground(getResources().getDrawable(R.drawable.pop_icon_vaccin_reserv_on));
                    btn_vaccine_4.setBackground(getResources().getDrawable(R.drawable.pop_icon_vaccin_no2));

                }
                break;
            case VIEW_TYPE_4:   //안함
                layout_one.setVisibility(View.GONE);
                layout_two.setVisibility(View.GONE);
                layout_three.setVisibility(View.GONE);
                layout_four.setVisibility(View.VISIBLE);

                if("M".equalsIgnoreCase(info.getKind())) {
                    btn_vaccine_1.setBackground(getResources().getDrawable(R.drawable.pop_icon_mother_no));
                    btn_vaccine_2.setBackground(getResources().getDrawable(R.drawable.pop_icon_mother_ok));
                    btn_vaccine_3.setBackground(getResources().getDrawable(R.drawable.pop_icon_mother_reserv));
                    btn_vaccine_4.setBackground(getResources().getDrawable(R.drawable.pop_icon_mother_no2_on));

                }else {
                    btn_vaccine_1.setBackground(getResources().getDrawable(R.drawable.pop_icon_vaccin_no));
                    btn_vaccine_2.setBackground(getResources().getDrawable(R.drawable.pop_icon_vaccin_ok));
                    btn_vaccine_3.setBackground(getResources().getDrawable(R.drawable.pop_icon_vaccin_reserv));
                    btn_vaccine_4.setBackground(getResources().getDrawable(R.drawable.pop_icon_vaccin_no2_on));
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // Status buttons switch panels through their tags; the two date fields share the date
        // picker, and the time field opens the time picker.
        switch (view.getId()){
            case R.id.btn_vaccine_1:
            case R.id.btn_vaccine_2:
            case R.id.btn_vaccine_3:
            case R.id.btn_vaccine_4:
                viewChange((Integer) view.getTag());
                break;
            case R.id.tv_date:
            case R.id.tv_datetime_date:
                showDateDialog(view);
                break;
            case R.id.tv_datetime_time:
                showTimeDialog(view);
                break;
        }
    }

    /**
     * 접종완료 일자,  예약
     * @param v => 기존 날짜 정보
     */
    private void showDateDialog(final View v) {
        // Separators are stripped and the first eight characters read as year, month and day, so
        // the text must start with yyyymmdd digits once "-" and "." are removed; "2019-03-07"
        // gives {2019, 3, 7}.
        String date = ((TextView)v).getText().toString();
        date = date.replace("-", "").replace(".","");

        final int[] data = {Integer.parseInt(date.substring(0, 4)),
                Integer.parseInt(date.substring(4, 6)),
                Integer.parseInt(date.substring(6, 8))};

        // Only the single-argument onSave matters here: it writes the picked text back into
        // whichever date view was clicked, and the time and cancel callbacks do nothing.
        CDatePickerDialog   cDatePickerDialog = new CDatePickerDialog(mContext, new IDateTimePickerListener() {
            @Override
            public void onSave(String dateTime) {
                ((TextView)v).setText(dateTime);
            }

            @Override
            public void onSave(String date, String time) {
            }

            @Override
            public void onCancel() {

            }
        }, data);
        cDatePickerDialog.show();
    }

    /**
     * 알림 시간 설정
     * @param v => 기존 시간 정보
     */
    private void showTimeDialog(final View v) {
        // The time is always read from tv_datetime_time, not from v; onClick only routes that view
        // here, so the two agree.
        String timeData = getStringTime(tv_datetime_time.getText().toString());

        // Any prefix other than "AM" counts as afternoon: "PM0345" gives ampm 1, hour 3 and minute
        // 45, so the picker gets {3, 45, 1}. The text must be a two-letter marker followed by four
        // digits.
        int ampm = !"AM".equalsIgnoreCase(timeData.substring(0, 2)) ? 1 : 0;
        final int[] data = {Integer.parseInt(timeData.substring(2, 4)),
                Integer.parseInt(timeData.substring(4, 6)),
                ampm };

        // The picked time text is written back into the clicked view and is later parsed by
        // getStringTime when saving or reopening this dialog.
        CTimePickerDialog   cTimePickerDialog = new CTimePickerDialog(mContext, new IDateTimePickerListener() {
            @Override
            public void onSave(String s) {
                ((TextView)v).setText(s);
            }

            @Override
            public void onSave(String s, String s1) {
            }

            @Override
            public void onCancel() {

            }
        }, data);
        cTimePickerDialog.show();
    }

    /**
     * date string => 20180512
     * @param date

     *  getStringDate("2018-05-12") ==>   result : 20180512
     */
    private String getStringDate(String date) {
        // Only "-" and "." are removed, so "2019.03.07" also gives "20190307"; any other separator
        // would be kept and break the substring parsing in the callers.
        return date.replace("-", "").replace(".","");
    }


    /**
     *
     * @param time
     * @return  ':' 와 공백 제거  (AM 10:30 ==> AM1030)
     */
    private String getStringTime(String time) {
        // Colons and spaces are dropped, e.g. "PM 03:45" becomes "PM0345", the layout that
        // showTimeDialog and the alarm code expect.
        return time.replace(":","").replace(" ","");
    }
}
