/*
 * Checks the spreadsheet export and import with a Robolectric database and the jxl library. The
 * export test registers a baby and a mother dated today, runs ExcelWrite.exelWrite, then opens
 * test.xls in the backup folder and compares it with the history table. The import test dumps the
 * vaccine and vaccine detail tables, empties both, reads the bundled sheets through ExcelRead, and
 * expects identical dumps.
 */
package com.torlevex.vaccination.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.torlevex.lib_modules.utils.lib_date_utils;
import com.torlevex.lib_modules.utils.lib_dir_utils;
import com.torlevex.vaccination.db.PersonTable;
import com.torlevex.vaccination.db.VaccineDBManager;
import com.torlevex.vaccination.db.VaccineDetailTable;
import com.torlevex.vaccination.db.VaccineHistoryTable;
import com.torlevex.vaccination.db.VaccineTable;
import com.torlevex.vaccination.vo.PersonInfo;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;
import com.torlevex.vaccination.vo.VaccineInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class ExcelTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Job 19 export: test.xls in the backup folder has the header and one row per history row, person after person. */
	@Test
	public void exportWritesEveryHistoryRow() throws Exception {
		// Today as yyyyMMdd, stored as is for the baby's birth and the mother's start date.
		String today = lib_date_utils.getCurrentDate(null).replace("-", "");
		register("아기", "B", today);
		register("엄마", "M", today);
		VaccineDBManager db = new VaccineDBManager(ctx);
		// Each dumped row ends in a newline, so the split length is the number of history rows.
		int histories = dump(db, "SELECT * FROM " + VaccineHistoryTable.TABLE_NAME).split("\n").length;
		db.close();

		new ExcelWrite().exelWrite(ctx);

		Workbook book = Workbook.getWorkbook(new File(lib_dir_utils.getDBBackupPath(ctx), "test.xls"));
		Sheet sheet = book.getSheet(0);
		assertEquals("이름|접종명|접종상태|날짜", sheet.getCell(0, 0).getContents() + "|" + sheet.getCell(1, 0).getContents()
				+ "|" + sheet.getCell(2, 0).getContents() + "|" + sheet.getCell(3, 0).getContents());
		// One header row plus one row per history row.
		assertEquals(1 + histories, sheet.getRows());
		assertEquals("아기", sheet.getCell(0, 1).getContents());
		// The last data row, at index histories, belongs to the mother registered second, so rows
		// follow person order.
		assertEquals("엄마", sheet.getCell(0, histories).getContents());
		assertFalse(sheet.getCell(1, 1).getContents().isEmpty());
		// The status cell of a fresh row is [미완료] followed by a newline.
		assertEquals("[미완료] \n", sheet.getCell(2, 1).getContents());
		// The date cell holds a start~end window with no spaces, ending in a newline.
		assertTrue(sheet.getCell(3, 1).getContents().matches("\\S+~\\S+\n"));
		book.close();
	}

	private void register(String name, String kind, String date) {
		PersonInfo person = new PersonInfo();
		person.setName(name);
		person.setKind(kind);
		if ("B".equals(kind)) {
			person.setBirth(date);
		} else {
			person.setBirth_plans(date);
		}
		VaccineDBManager db = new VaccineDBManager(ctx);
		// Unlike the register helper in the history rules test, the date is stored as given, with
		// no 280-day shift for a mother.
		person.setId((int) db.insert(PersonTable.TABLE_NAME, person.getContentValue()));
		new VaccineHistoryInfo().addVaccineHistory(ctx, person);
		db.close();
	}

	/** Job 19 import: with both vaccine tables emptied, the bundled sheets bring the same rows back. */
	@Test
	public void importRefillsVaccineTables() {
		String vaccines = "SELECT * FROM " + VaccineTable.TABLE_NAME + " ORDER BY " + VaccineTable.COL_UID;
		// Detail rows are limited to these columns and ordered by jid and title, so the comparison
		// does not depend on insert order.
		String details = "SELECT jid, jusa_name, title, content FROM " + VaccineDetailTable.TABLE_NAME + " ORDER BY jid, title";
		VaccineDBManager db = new VaccineDBManager(ctx);
		String vaccineRows = dump(db, vaccines);
		String detailRows = dump(db, details);
		assertNotEquals("", vaccineRows);
		// A null where clause deletes every row.
		db.delete(VaccineTable.TABLE_NAME, null, null);
		db.delete(VaccineDetailTable.TABLE_NAME, null, null);
		assertEquals("", dump(db, vaccines) + dump(db, details));

		ExcelRead read = new ExcelRead(ctx);
		// readVaccineList returns the entries of its last sheet, and all of them are mother (M)
		// entries.
		ArrayList<VaccineInfo> lastSheet = read.readVaccineList();
		read.readVaccineDetail();

		assertEquals(vaccineRows, dump(db, vaccines));
		assertEquals(detailRows, dump(db, details));
		assertFalse(lastSheet.isEmpty());
		for (VaccineInfo info : lastSheet) {
			assertEquals("M", info.getKind());
		}
		db.close();
	}

	private static String dump(VaccineDBManager db, String sql) {
		StringBuilder rows = new StringBuilder();
		Cursor c = db.selectQuery(sql);
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				// Every column is read as a string followed by |, and each row ends with a
				// newline; an empty result gives "".
				rows.append(c.getString(i)).append('|');
			}
			rows.append('\n');
		}
		c.close();
		return rows.toString();
	}
}
