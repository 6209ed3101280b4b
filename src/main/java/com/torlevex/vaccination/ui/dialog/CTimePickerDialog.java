/*
 * Shows an hour-minute picker in a custom layout and, when save is pressed, passes the picked
 * time, formatted by the date utility, to an IDateTimePickerListener. The constructor keeps the
 * listener and an initial time array. onCreate sets the layout, wires cancel and save to onClick,
 * seeds the picker from the array and sets one shared typeface on every text view in the window.
 * Both buttons dismiss the dialog, and only save reports a value.
 */
package com.torlevex.vaccination.ui.dialog;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torlevex.lib_modules.utils.lib_date_utils;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.inf.IDateTimePickerListener;

/**
 * 시간 picker dialog
 */
public class CTimePickerDialog extends TimePickerDialog implements View.OnClickListener {

    /** IDateTimePickerListener callback 설정 */
    private IDateTimePickerListener mPickerListener;

    /** 시간 picker */
    private TimePicker tp_time;

    /** 날짜 저장 배열 0 : 시간, 1 : 분, 2 : 오전 오후 */
    private int[] mTime;
    private Context mContext;
    //font
    private static Typeface mTypeface;
    
    /**
     * 생성자.
     * @param context 컨텍스트
     * @param listener picker한 날짜 callback
     * @param time picker 보여줄 시간 시 분
     */
    public CTimePickerDialog(Context context, IDateTimePickerListener listener, int[] time) {
        // A null time-set callback is given to the base class since the result goes out through
        // mPickerListener; the final true asks for a 24-hour view.
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, 
        			null, time[0], time[1], true);
        mContext = context;
        // 초기화
        mPickerListener = listener;
        // Read later in uiInit: index 0 is the hour on a 12-hour clock, index 1 the minute, and
        // index 2 selects morning when 0 and afternoon for any other value. For example, {3, 30,
        // 1} puts 15:30 on the picker.
        mTime = time;
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 레이아웃 설정
        setContentView(R.layout.dialog_timepicker);
        
        // 초기화
        uiInit();
        // 글로벌 폰트 설정
        if(mTypeface == null) mTypeface = Typeface.SANS_SERIF;
        setGlobalFont(this.getWindow().getDecorView());
    }
    
    /**
     * Recursively visits every child of each ViewGroup and sets mTypeface on TextView instances,
     * buttons included; mTypeface is static, so all instances share it.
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
        tp_time = (TimePicker)this.findViewById(R.id.tp_time);

        // 버튼 이벤트 설정
        Button btn_cancel = (Button)this.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        Button btn_save = (Button)this.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        // picker에 초기 시간 설정
        if (mTime[2] == 0) {
        	// 오전
        	tp_time.setCurrentHour(mTime[0]);
        } else {
        	// 오후
        	tp_time.setCurrentHour(mTime[0] + 12);
        }
        tp_time.setCurrentMinute(mTime[1]);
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
            String time = lib_date_utils.getTimeFormString(tp_time.getCurrentHour(), tp_time.getCurrentMinute());
            // The string comes from getTimeFormString, fed with the picker's 24-hour hour and its
            // minute.
            mPickerListener.onSave(time);
            dismiss();
            break;
        }

    }

}
