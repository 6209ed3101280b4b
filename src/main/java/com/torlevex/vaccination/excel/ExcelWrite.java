/*
 * Exports every person's vaccination history to an .xls file in the database backup directory. The
 * file has one formatted sheet with a four-column header row and one row per history entry.
 * exelWrite walks the person list and fetches each person's history through getVaccineHistroyList.
 * It then fills the name, vaccine name, status and date cells; the last two are both built by
 * getVaccineStatus with a different type argument. Nothing is saved until the write call at the
 * end, after all cells are added.
 */
package com.torlevex.vaccination.excel;

import android.content.Context;

import com.torlevex.lib_modules.utils.lib_dir_utils;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.db.VaccineHistoryTable;
import com.torlevex.vaccination.vo.PersonInfo;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jxl.Workbook;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.write.Alignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExcelWrite {
	
	public ExcelWrite() {
		
	}
	
	public void exelWrite(Context context) throws IOException, WriteException {
		// 파일 생성
		String excel_path = lib_dir_utils.getDBBackupPath(context);
		// The file name is fixed, so every call writes to the same path under the backup
		// directory.
		File excelFile = new File(excel_path, "test.xls");
		WritableWorkbook wrkbook = null;
		
		wrkbook = Workbook.createWorkbook(excelFile);

		// sheet(페이지) 생성
		
		WritableSheet sheet = wrkbook.createSheet("테스트", 0);
		
		// 데이터포맷(셀에 적용할 포멧객체)
		WritableCellFormat dataFormat = new WritableCellFormat();

		dataFormat.setAlignment(Alignment.CENTRE); // 가운데 정렬
		dataFormat.setBorder(Border.ALL, BorderLineStyle.THIN); // 테두리 및 선 스타일 설정
		
		sheet.setColumnView(0, 20); // 컬럼 넓이 설정(컬럼, 넓이)
		sheet.setColumnView(1, 20);
		sheet.setColumnView(2, 20);
		sheet.setColumnView(3, 20);

		// 텍스트로 셀생성
		sheet.addCell(new Label(0, 0, "이름", dataFormat)); // 가로,세로, 텍스트(데이터), 포멧
		sheet.addCell(new Label(1, 0, "접종명", dataFormat));
		sheet.addCell(new Label(2, 0, "접종상태", dataFormat));
		sheet.addCell(new Label(3, 0, "날짜", dataFormat));
		
		PersonInfo person = new PersonInfo();
		List<PersonInfo> listPerson = person.getPersonList(context);
		// The row counter is shared across all persons and starts below the header row. Each
		// person's entries follow the previous person's without gaps, and a person with no history
		// adds no rows.
		int sheet_line = 1;
		for (int person_cnt = 0 ; person_cnt < listPerson.size() ; person_cnt ++) {
			person = listPerson.get(person_cnt);
			
			ArrayList<VaccineHistoryInfo> history_list = getVaccineHistroyList(context, person.getName());
			VaccineHistoryInfo history;
			for (int cnt = 0 ; cnt < history_list.size() ; cnt ++) {
				history = history_list.get(cnt);
				sheet.addCell(new Label(0, sheet_line, history.getName(), dataFormat));
				sheet.addCell(new Label(1, sheet_line, history.getJusa_name(), dataFormat));
				sheet.addCell(new Label(2, sheet_line, getVaccineStatus(context, history, 0), dataFormat));
				sheet.addCell(new Label(3, sheet_line, getVaccineStatus(context, history, 1), dataFormat));
				sheet_line ++;
			}
			
		}

		// 엑셀파일 쓰고 작업끝내기
		wrkbook.write();
		// The cells added above are held in memory until write() saves them, and close() follows
		// it.
		wrkbook.close();
	}
	
	
	/**********************
	 * 이름에 해당하는 접종 내역을 리턴
	 * @param context
	 * @param select_name
	 * @return ArrayList<VaccineHistoryInfo>
	 **********************/
	private ArrayList<VaccineHistoryInfo> getVaccineHistroyList(Context context, String select_name) {
		ArrayList<VaccineHistoryInfo> listVaccineHistory;
		
		VaccineHistoryInfo vaccine_history = new VaccineHistoryInfo();
		// The division argument is the literal "전체", passed to the query builder along with the
		// person's name.
		listVaccineHistory = vaccine_history.getVaccineHistoryList(context, VaccineHistoryTable.query_select_where_name_division(select_name, "전체"));
		
		return listVaccineHistory;
	}
	
	
	
	/**********************
	 * 접종 현황 날짜 및 현황을 표시한다.
	 * @param context
	 * @param history
	 * @param type 0이면 현황, 그 외에는 날짜
	 * @return String
	 **********************/
	private String getVaccineStatus(Context context, VaccineHistoryInfo history, int type) {
		// Returns an empty string when the division matches none of the four values below.
		// Example: for "완료", type 0 yields "[", the complete-status label, "] " and a newline,
		// while type 1 yields the injection date and a newline. For "미완료", type 1 gives start~end
		// dates. For "안함", type 1 gives just a newline.
		StringBuffer sf = new StringBuffer();
		if ("미완료".equals(history.getVaccine_division())) {
			String c_date = history.getVaccine_s_date(true) + "~" + history.getVaccine_e_date(true);
			if (type == 0) {
				sf.append("[");
				sf.append(context.getResources().getString(R.string.VACCINE_STATUS_NOT_COMPLETE));
				sf.append("] ");
			} else {
				sf.append(c_date);
			}
			sf.append("\n");
		} else if ("완료".equals(history.getVaccine_division())) {
			String c_date = history.getJusa_date(true);
			if (type == 0) {
				sf.append("[");
				sf.append(context.getResources().getString(R.string.VACCINE_STATUS_COMPLETE));
				sf.append("] ");
			} else {
				sf.append(c_date);
			}
			sf.append("\n");
		} else if ("안함".equals(history.getVaccine_division())) {
			String c_date = "";
			if (type == 0) {
				sf.append("[");
				sf.append(context.getResources().getString(R.string.VACCINE_STATUS_NONE));
				sf.append("] ");
			} else {
				sf.append(c_date);
			}
			sf.append("\n");
		} else if ("예약".equals(history.getVaccine_division())) {
			String c_date = history.getAlarm_datetime(true);
			if (type == 0) {
				sf.append("[");
				sf.append(context.getResources().getString(R.string.VACCINE_STATUS_RESERVATION));
				sf.append("] ");
			} else {
				sf.append(c_date);
			}
			sf.append("\n");
		}
		
		return sf.toString();
	}
}
