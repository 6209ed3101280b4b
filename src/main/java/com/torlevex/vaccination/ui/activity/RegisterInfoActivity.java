/*
 * Shows a form that registers a person as a child with a birth date or, for the M kind, with a
 * planned date, and saves it to the local vaccine database. uiInit finds the views and wires the
 * listeners. setModify then reads an optional PersonInfo extra; when one is present the screen
 * becomes an edit form with dates and kind locked, so saving only renames. The save handler
 * validates the form, inserts or updates through VaccineDBManager, and returns the PersonInfo to
 * the caller with a save or modify result code. The mDivision field is shared by the buttons,
 * changeView, dataValidation and the save handler, so it decides which date field is shown,
 * checked and stored.
 */
package com.torlevex.vaccination.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torlevex.lib_modules.ui.activity.CActivity;
import com.torlevex.lib_modules.utils.lib_string;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.conf.Conf;
import com.torlevex.vaccination.db.PersonTable;
import com.torlevex.vaccination.db.VaccineDBManager;
import com.torlevex.vaccination.db.VaccineHistoryTable;
import com.torlevex.vaccination.inf.IDateTimePickerListener;
import com.torlevex.vaccination.ui.dialog.CDatePickerDialog;
import com.torlevex.vaccination.util.AnalyticsUtil;
import com.torlevex.vaccination.vo.PersonInfo;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;

import java.util.Calendar;

public class RegisterInfoActivity extends CActivity {
	private Context mContext;
	
	private EditText ev_name;
	private TextView tv_birth;
	private TextView tv_birth_plans;
	
	private Button btn_child;
	private Button btn_parent;
	private Button btn_save;
	
	private Calendar mDate;
	
	//상태값 B:아기, M:엄마
	private String mDivision = "B";
	
	//결과 코드
	public static int ACTIVITY_RESULT_CODE_ADD_PERSON                   = 1;
	/**
	 * Null in create mode. setModify fills it from the intent extra, and once it is non-null the
	 * save button updates this record instead of inserting a new one.
	 */
	PersonInfo currentPersonInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before uiInit, because changeView, which runs inside uiInit, reads resources
		// through mContext.
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_info);
		
		//화면 터치했을 때 닫히지 않도록
		this.setFinishOnTouchOutside(false);
		
		mDate = Calendar.getInstance();
		
		uiInit();
		
		super.onCreate(savedInstanceState);
		AnalyticsUtil.sendScreenTracker(this, RegisterInfoActivity.class.getSimpleName());
		AnalyticsUtil.sendEventTracker(this, RegisterInfoActivity.class.getSimpleName(), Conf.TRACKER_VACCINATION_ADD);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void uiInit() {
		ev_name 		= (EditText)findViewById(R.id.ev_name);
		
		tv_birth = (TextView) findViewById(R.id.tv_birth);
		// Both date fields share showDateDialog, which writes the picked text back into whichever
		// view was tapped.
		tv_birth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog(v);
			}
		});

		tv_birth_plans = (TextView) findViewById(R.id.tv_birth_plans);
		tv_birth_plans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog(v);
			}
		});

		//대상 선택 버튼
		btn_child = (Button)findViewById(R.id.btn_child);
		btn_child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching kind only swaps the visible field. Text already in the other date
				// field stays, but it is neither validated nor saved.
				mDivision = "B";
				changeView(mDivision);
			}
		});
		btn_parent = (Button)findViewById(R.id.btn_parent);
		btn_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDivision = "M";
				changeView(mDivision);
			}
		});

		//닫기 버튼
		Button btn_x_close = (Button)findViewById(R.id.btn_x_close);
		btn_x_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close returns the cancel code with an empty intent, so the caller gets no
				// PersonInfo.
				Intent intent = new Intent();
				setResult(Conf.ACTIVITY_RESULT_CANCEL, intent);
				finish();
			}
		});
		
		btn_save = (Button)findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When validation fails nothing happens: no message is shown and the button stays
				// enabled.
				if (dataValidation()) {
					btn_save.setEnabled(false);	//중복 클릭 방지를 위한 코드

					//신규 생성모드
					if (currentPersonInfo == null) {
						PersonInfo info = new PersonInfo();
						info.setName(ev_name.getText().toString());
						if (mDivision.equalsIgnoreCase("B")) {
							// Dashes are stripped so the stored birth is eight digits, which
							// setModify later slices as year, month and day.
							info.setBirth(tv_birth.getText().toString().replaceAll("-", ""));
						} else if (mDivision.equalsIgnoreCase("M")) {
							String date = tv_birth_plans.getText().toString().replaceAll("-","");
							Calendar cal = Calendar.getInstance();
							// Calendar months are zero-based, hence the -1; a picked month of 03
							// is set as 2 and comes back as 3 after the +1 below.
							cal.set(Integer.valueOf(date.substring(0, 4)), Integer.valueOf(date.substring(4, 6)) - 1, Integer.valueOf(date.substring(6, 8)));
							// The stored birth_plans value is the picked date moved back 280 days.
							// setModify adds the same 280 days to show the picked date again.
							cal.add(Calendar.DATE, -(280));

							int year = cal.get(Calendar.YEAR);
							int month = cal.get(Calendar.MONTH) + 1;
							int day = cal.get(Calendar.DAY_OF_MONTH);

							// Zero padding keeps the eight-digit layout; month 3 and day 7 become
							// 03 and 07.
							String dateStr = String.format("%04d%02d%02d", year, month, day);
							info.setBirth_plans(dateStr);
						}
						info.setKind(mDivision);
						//DB 저장 및 백신 기록 등록
						VaccineDBManager db = new VaccineDBManager(mContext);
						// insert returns the new row id, which is narrowed to int and set on info
						// before addVaccineHistory receives it.
						long personIdL = db.insert(PersonTable.TABLE_NAME, info.getContentValue());
						info.setId((int) personIdL);
						new VaccineHistoryInfo().addVaccineHistory(mContext, info);
						db.close();

						Intent intent = new Intent();
						// The caller reads the saved person from the PersonInfo extra.
						intent.putExtra("PersonInfo", info);
						setResult(Conf.ACTIVITY_RESULT_SAVE, intent);
						finish();
					} else {
						// Only the name can change here, because setModify disabled the date
						// fields and the kind buttons.
						currentPersonInfo.setName(ev_name.getText().toString());

						String where = PersonTable.COL_ID + "=?";
						String[] args = {String.valueOf(currentPersonInfo.getId())};
						//정보 수정
						VaccineDBManager db = new VaccineDBManager(mContext);
						// The person's full content values are written back to the row whose id
						// matches.
						db.update(PersonTable.TABLE_NAME, currentPersonInfo.getContentValue(), where, args);
						//이력에도 수정이 들어가야 한다.
						String historyWhere = VaccineHistoryTable.COL_ID + "=?";
						String[] whereArgs = {String.valueOf(currentPersonInfo.getId())};
						ContentValues cv = new ContentValues();
						cv.put(VaccineHistoryTable.COL_NAME, currentPersonInfo.getName());
						db.update(VaccineHistoryTable.TABLE_NAME, cv, historyWhere, whereArgs);
						db.close();

						Intent intent = new Intent();
						intent.putExtra("PersonInfo", currentPersonInfo);
						setResult(Conf.ACTIVITY_RESULT_MODIFY, intent);
						finish();
					}
				}
			}
		});
		
		// Must run after every view is found, since it fills and disables them, and before
		// changeView so a restored kind picks the layout.
		setModify();
		
		changeView(mDivision);
	}
	
	private void setModify() {
		// With no extra this is null, and the screen stays in create mode with kind B.
		currentPersonInfo = getIntent().getParcelableExtra("PersonInfo");
		if (currentPersonInfo != null) {
			mDivision = currentPersonInfo.getKind();
			ev_name.setText(currentPersonInfo.getName());
			if ("B".equalsIgnoreCase(mDivision)) {
				// birth is expected as yyyyMMdd and is shown with dashes between year, month and
				// day.
				StringBuffer sb = new StringBuffer();
				sb.append(currentPersonInfo.getBirth().substring(0,4)).append("-");
				sb.append(currentPersonInfo.getBirth().substring(4, 6)).append("-");
				sb.append(currentPersonInfo.getBirth().substring(6, 8));
				tv_birth.setText(sb.toString());
			} else if ("M".equalsIgnoreCase(mDivision)) {
				String date = currentPersonInfo.getBirth_plans();
				Calendar cal = Calendar.getInstance();
				cal.set(Integer.valueOf(date.substring(0, 4)), Integer.valueOf(date.substring(4, 6)) - 1, Integer.valueOf(date.substring(6, 8)));
				// Reverses the 280-day shift made on save, so the field shows the date the user
				// originally picked.
				cal.add(Calendar.DATE, (280));

				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH) + 1;
				int day = cal.get(Calendar.DAY_OF_MONTH);

				String dateStr = String.format("%04d%02d%02d", year, month, day);
				StringBuffer sb = new StringBuffer();
				sb.append(dateStr.substring(0,4)).append("-");
				sb.append(dateStr.substring(4, 6)).append("-");
				sb.append(dateStr.substring(6, 8));
				tv_birth_plans.setText(sb.toString());
			}

			tv_birth.setEnabled(false);
			tv_birth_plans.setEnabled(false);

			btn_child.setEnabled(false);
			btn_parent.setEnabled(false);

			btn_save.setText("수정");
		}

	}
	
	/**
	 * 레이아웃 변경
	 * @param division
	 */
	private void changeView(String division) {
		// Reads the mDivision field rather than the parameter. Any kind other than B shows the
		// planned-date layout.
		if (mDivision.equalsIgnoreCase("B")) {
			findViewById(R.id.tv_birth).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_birth_plans).setVisibility(View.GONE);
			btn_child.setBackground(mContext.getResources().getDrawable(R.drawable.menu_t1_on));
			btn_parent.setBackground(mContext.getResources().getDrawable(R.drawable.menu_t2));
		} else {
			findViewById(R.id.tv_birth).setVisibility(View.GONE);
			findViewById(R.id.layout_birth_plans).setVisibility(View.VISIBLE);
			btn_child.setBackground(mContext.getResources().getDrawable(R.drawable.menu_t1));
			btn_parent.setBackground(mContext.getResources().getDrawable(R.drawable.menu_t2_on));
		}
	}
	
	private boolean dataValidation() {
		// Both the name and the date field of the current kind must pass the lib_string.isNull
		// check.
		if (mDivision.equalsIgnoreCase("B")) {
			if (lib_string.isNull(ev_name.getText().toString())) {return false;}
			if (lib_string.isNull(tv_birth.getText().toString())) {return false;}
		} else {
			if (lib_string.isNull(ev_name.getText().toString())) {return false;}
			if (lib_string.isNull(tv_birth_plans.getText().toString())) {return false;}
		}
		
		return true;
	}
	
	private void showDateDialog(final View view) {
		// The dialog opens on today's date, passed as year, a 1-based month and day, in that
		// order.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		
		int[] date = {year, month, day};

		CDatePickerDialog dialog = new CDatePickerDialog(mContext, new IDateTimePickerListener() {
			@Override
			public void onSave(String value) {
				((TextView)view).setText(value);
			}

			// Only the single-value onSave is used. The other callbacks do nothing, so cancelling
			// leaves the field unchanged.
			@Override
			public void onSave(String value, String value2) {

			}

			@Override
			public void onCancel() {
				
			}

			
		}, date);
		dialog.show();
	}
}
