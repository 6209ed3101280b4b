/*
 * Shows a year-month-day picker in a custom layout and hands the chosen date, formatted as a
 * string by the date utility, to an IDateTimePickerListener when save is pressed. The constructor
 * stores the initial date array and the listener. onCreate replaces the content view, wires the
 * cancel and save buttons to this class's onClick, seeds the picker, and then applies one typeface
 * to every text view in the window. Cancel and save both dismiss the dialog; only save calls the
 * listener.
 */
package com.torlevex.vaccination.ui.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.torlevex.lib_modules.utils.lib_date_utils;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.inf.IDateTimePickerListener;

/**
 * 년월일 picker dialog
 */
public class CDatePickerDialog extends DatePickerDialog implements View.OnClickListener{

    /** iDateTimePickerListener callback 설정 */
    private IDateTimePickerListener mPickerListener;

    /** 년월일 picker */
    private DatePicker dp_date;

    /** 날짜 저장 배열 0 : 년도, 1 : 월, 2 : 일 */
    private int[] mDate;
    
    private Context mContext;
    //font
    private static Typeface mTypeface;

    /**
     * 생성자.
     * @param context 컨텍스트
     * @param listener picker한 날짜 callback
     * @param date picker 보여줄 날짜 년도 월 일
     */
    public CDatePickerDialog(Context context, IDateTimePickerListener listener, int[] date) {
        // The base class gets a null date-set callback because the result is reported from onClick
        // through mPickerListener instead.
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
        		    null, date[0], date[1], date[2]);
        mContext = context;
        // 초기화
        mPickerListener = listener;
        // Kept by reference and read in uiInit during onCreate, so the array must still hold year,
        // 1-based month and day when the dialog is created; uiInit subtracts 1 from the month for
        // the picker.
        mDate = date;
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 레이아웃 설정
        setContentView(R.layout.dialog_datepicker);

        // 초기화
        uiInit();
        // 글로벌 폰트 설정
        if(mTypeface == null) mTypeface = Typeface.SANS_SERIF;
        setGlobalFont(this.getWindow().getDecorView());
    }
    
    /**
     * Walks the view tree depth first. Each TextView child, buttons included, gets mTypeface, and
     * every child is then passed back in so nested groups are covered. A null or non-group view
     * ends that branch.
     */
    private void setGlobalFont(View view){
        if (view != null){
            if (view instanceof ViewGroup){
                ViewGroup vg = (ViewGroup)view;
            	int vgCnt = vg.getChildCount();
            	for (int i = 0; i < vgCnt; i++){
            		View v = vg.getChildAt(i);
               		if (v instanceof TextView){
             			((TextView)v).setTypeface(mTypeface);
            		}
            		setGlobalFont(v);
            	}
            }
        }
    }

    /**
     * 초기화
     */
    private void uiInit() {
        // picker 정보 불러오기
        dp_date = (DatePicker)this.findViewById(R.id.dp_date);

        // 버튼 이벤트 설정
        Button btn_cancel = (Button)this.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        Button btn_save = (Button)this.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        // picker에 초기 날짜 설정
        dp_date.init(mDate[0], mDate[1] - 1, mDate[2], null);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel:
            // 취소 버튼
            dismiss();
            break;

        case R.id.btn_save:
            // 저장 버튼
            String date = lib_date_utils.getDateFormString(dp_date.getYear(), dp_date.getMonth(), dp_date.getDayOfMonth());
            mPickerListener.onSave(date);
            dismiss();
            break;
        }
    }


}
