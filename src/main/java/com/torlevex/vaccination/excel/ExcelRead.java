/*
 * Loads vaccine reference data from two .xls assets bundled with the app and writes each parsed
 * record into the local database through VaccineDBManager. readVaccineList maps sheets 0 and 1 of
 * the list workbook into VaccineInfo rows for VaccineTable and also returns them.
 * readVaccineDetail maps the detail workbook into VaccineDetailInfo rows for VaccineDetailTable.
 * Both methods open a new database manager per sheet and insert row by row as they parse. Any
 * exception is printed and swallowed, so an import can stop partway with earlier rows already
 * stored.
 */
package com.torlevex.vaccination.excel;

import android.content.Context;

import com.torlevex.lib_modules.utils.LogUtils;
import com.torlevex.vaccination.db.VaccineDBManager;
import com.torlevex.vaccination.db.VaccineDetailTable;
import com.torlevex.vaccination.db.VaccineTable;
import com.torlevex.vaccination.vo.VaccineDetailInfo;
import com.torlevex.vaccination.vo.VaccineInfo;

import java.io.InputStream;
import java.util.ArrayList;

import jxl.Sheet;
import jxl.Workbook;

public class ExcelRead {
	public static String TAG = "__ExcelRead__";
	
	private Context mContext;
	/**
	 * Both paths are relative to the app's assets folder, since they are opened through the
	 * AssetManager.
	 */
	private static String VACCINE_DETAIL_FILE = "excel/vaccine_detail_new.xls";
	private static String VACCINE_LIST_FILE = "excel/vaccine_list_new.xls";
	
	public ExcelRead(Context context) {
		mContext = context;
	}
	
	/**
	 * Returns the parsed rows, or null when the asset or workbook cannot be opened. A new list is
	 * created for each sheet, so the returned list holds only the rows of the last sheet
	 * processed. Rows of every processed sheet are still inserted into the database.
	 */
	public ArrayList<VaccineInfo> readVaccineList() {
		ArrayList<VaccineInfo> listVaccine = null;
		Workbook wb = null;
		VaccineDBManager db = null;
		
		try (InputStream in = mContext.getAssets().open(VACCINE_LIST_FILE)) {
			wb = Workbook.getWorkbook(in);
			if (wb != null) {
	    		for (int i = 0 ; i < 2 ; i ++) {
		            Sheet sheet = wb.getSheet(i);
		            if(sheet != null) {
		                // lastRow is taken from the length of column 2, so a sheet whose column 2
		                // ends early stops the loop early.
		                int lastRow = sheet.getColumn(2).length-1;
		                // Rows 0 and 1 are skipped, so data starts at row 2.
		                int rowIndexStart = 2;
		                // lastCol is taken from row 2 (the first data row); cells past column 16
		                // are read but ignored.
		                int lastCol = sheet.getRow(2).length-1;
		                
		                listVaccine = new ArrayList<VaccineInfo>();
		                String col = "";
		                
		                db = new VaccineDBManager(mContext);
		                
		                for (int row=rowIndexStart ; row<=lastRow ; row ++) { 
		                	VaccineInfo tmp = new VaccineInfo();
		                    for (int j=0 ; j<=lastCol ; j++) { 
		                    	
		                    	col = sheet.getCell(j,row).getContents();
		                    	if (j == 0) {
		                    		tmp.setKind(col);
		                    	} else if (j == 1) {
		                    		tmp.setJid(col);
		                    	} else if (j == 2) {
		                    		tmp.setUid(col);
		                    	} else if (j == 3) {
		                    		tmp.setJusa_name(col);
		                    	} else if (j == 4) {
		                    		tmp.setEssentail(col);
		                    	} else if (j == 5) {
		                    		tmp.setState(col);
		                    	} else if (j == 6) {
		                    		tmp.setPrice_type(col);
		                    	} else if (j == 7) {
		                    		// Columns 7, 8, 9 and 16 go through Integer.parseInt. An empty
		                    		// or non-numeric cell throws NumberFormatException, which the
		                    		// outer catch takes, ending the import of all remaining rows
		                    		// and sheets.
		                    		tmp.setSpecial(Integer.parseInt(col));
		                    	} else if (j == 8) {
		                    		tmp.setDegree(Integer.parseInt(col));
		                    	} else if (j == 9) {
		                    		tmp.setMax_degree(Integer.parseInt(col));
		                    	} else if (j == 10) {
		                    		tmp.setDegree_term(col);
		                    	} else if (j == 11) {
		                    		tmp.setDue_date(col);
		                    	} else if (j == 12) {
		                    		tmp.setDue_date_term(col);
		                    	} else if (j == 13) {
		                    		tmp.setDue_date_life(col);
		                    	} else if (j == 14) {
		                    		tmp.setSort_date(col);
		                    	} else if (j == 15) {
		                    		tmp.setVer(col);
		                    	} else if (j == 16) {
		                    		tmp.setDel(Integer.parseInt(col));
		                    	}
		                    }
		                    listVaccine.add(tmp);
		                    // Each row is stored as soon as its columns are mapped, so a later
		                    // failure leaves the earlier rows in VaccineTable.
		                    db.insert(VaccineTable.TABLE_NAME, tmp.getContentValue());
		                }
		                db.close();
		            } else {
		                System.out.println("Sheet is null!!");
		            }
	    		}
	        } else {
	            System.out.println("WorkBook is null!!");
	        }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Releases the workbook whether parsing finished or failed; the input stream itself is
			// closed by try-with-resources.
			if (wb != null) {
				wb.close();
			}
			// Closes the manager left open when an exception skipped the per-sheet close at the
			// end of the loop.
			if (db != null) {
				db.close();
			}
		}
		return listVaccine;
	}
	
	/**
	 * Imports the detail workbook. Nothing is returned; the records exist only as database inserts
	 * and debug log lines.
	 */
	public void readVaccineDetail() {
		Workbook wb = null;
		VaccineDBManager db = null;
		try (InputStream in = mContext.getAssets().open(VACCINE_DETAIL_FILE)) {
			wb = Workbook.getWorkbook(in);
			if(wb != null) {
				for (int i = 0 ; i < 2 ; i ++) {
		            Sheet sheet = wb.getSheet(i);
		            if(sheet != null) {
		                // Same pattern with row 0 as the header.
		                int lastRow = sheet.getColumn(0).length-1;
		                int lastCol = sheet.getRow(0).length-1;
		                String content;
		                // One VaccineDetailInfo is reused for all rows and sheets, and each insert
		                // reads its current fields. The jid and name therefore come from the row
		                // being read, and the title from the preceding even column.
		                VaccineDetailInfo tmp = new VaccineDetailInfo();
		                
		                db = new VaccineDBManager(mContext);
		                
		                for (int row=1 ; row<=lastRow ; row ++) { 
		                    for (int col=0 ; col<=lastCol ; col++) {
		                    	content = sheet.getCell(col,row).getContents();
		                    	if (col == 0) {
		                    		tmp.setJid(content);
		                    	} else if (col == 1) {
		                    		tmp.setJusa_name(content);
		                    	} else if (col >= 2) {
		                    		// title and content alternate in column pairs
		                    		if (col % 2 == 0) {
		                    			tmp.setTitle(content);
		                    		} else {
		                    			tmp.setContent(content);
		                    			// Example: a row with cells jid, name, T1, C1, T2, C2
		                    			// produces two inserts, (T1, C1) and (T2, C2), both with
		                    			// that row's jid and name. A trailing title with no
		                    			// content column after it is never inserted.
		                    			db.insert(VaccineDetailTable.TABLE_NAME, tmp.getContentValue());
		                    			
		                    			LogUtils.d(TAG, tmp.toString());
		                    		}
		                    	}
		                    }
		                }
		                db.close();
		            } else {
		                System.out.println("Sheet is null!!");
		            }
		         }
		     } else {
		        System.out.println("WorkBook is null!!");
		    }
		
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (wb != null) {
				wb.close();
			}
			if (db != null) {
				db.close();
			}
		}
    }
}
