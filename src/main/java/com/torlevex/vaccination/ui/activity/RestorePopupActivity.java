/*
 * Shows a restore popup with the backup file path and the last-modified date of the backup. It
 * lets the user pick another file through a content chooser, and on confirm it passes the shown
 * path to DBUtils.importDB and returns a success code. The window is sized to 90 percent of the
 * display width and does not close on an outside touch. tv_file_path holds the shared state:
 * onCreate and uiInit set it to the default backup path, onActivityResult replaces it with the
 * chosen data string, and the confirm handler reads it. layoutEnable and isLoad lock the buttons
 * and the back key during a load.
 */
package com.torlevex.vaccination.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevex.lib_modules.ui.activity.CActivity;
import com.torlevex.lib_modules.ui.dialog.ProgressWheel;
import com.torlevex.lib_modules.utils.lib_dir_utils;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.conf.Conf;
import com.torlevex.vaccination.db.DBUtils;
import com.torlevex.vaccination.util.ZipUtils;

import java.io.File;
import java.text.SimpleDateFormat;

public class RestorePopupActivity extends CActivity {
	private Context mContext;

	private Activity mActivity;
	private TextView tv_file_path;
	
	private boolean isLoad = false;

	private ProgressWheel progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		mContext = this;

		// 타이틀바 숨기기
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_restore_popup);

		//화면 터치했을 때 닫히지 않도록
		this.setFinishOnTouchOutside(false);

		//화면 가로 크기의 90%로 설정
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		double dWidth = display.getWidth();
		// getWidth is in pixels, so a 1080-pixel display gives a 972-pixel window.
		getWindow().getAttributes().width = (int) (dWidth * 0.9);

		String filePath = lib_dir_utils.getDBBackupPath(mContext) + "/moms_vaccine.db";

		tv_file_path = (TextView) findViewById(R.id.tv_file_path);
		tv_file_path.setText(filePath);
		uiInit();

		super.onCreate(savedInstanceState);

	}
	
	private void uiInit() {
		
		progress = (ProgressWheel) findViewById (R.id.progress);
		
		String filePath = lib_dir_utils.getDBBackupPath(mContext) + "/moms_vaccine.db";
		
		tv_file_path = (TextView) findViewById(R.id.tv_file_path);
		tv_file_path.setText(filePath);
		
		TextView tv_backup_date = (TextView) findViewById(R.id.tv_backup_date);
		
		DBUtils dbUtils = new DBUtils(mContext);
		File file = dbUtils.getBackupFile();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		// With no backup file the label shows no date.
		String backupDate = file.exists() ? sdf.format(file.lastModified()) : "";
		
		tv_backup_date.setText(getResources().getString(R.string.backup_pop_msg_backup_date)+backupDate);
		
		Button btn_file_call = (Button) findViewById(R.id.btn_file_call);
		btn_file_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Uri uri = null;
				// From N on, a FileProvider content uri for the app's Downloads folder is built;
				// on earlier versions a file uri for the external storage root is built.
				if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
					File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "");
					uri = FileProvider.getUriForFile(mContext , "com.torlevex.vaccination.provider",file);
				} else
					uri = Uri.fromFile( new File( Environment.getExternalStorageDirectory().getPath() , "/" ) );
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					// From LOLLIPOP_MR1 on, the chooser is opened with only a type, so the uri
					// built above is used only on older versions.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
						intent.setType("*/*");
						// The pick comes back through onActivityResult under
						// ACTIVITY_RESULT_DB_FILE_SELECT.
						startActivityForResult(Intent.createChooser(intent, "백업 파일을 선택하세요"), Conf.ACTIVITY_RESULT_DB_FILE_SELECT);
					} else {
						intent.setDataAndType(uri, "*/*");
						startActivityForResult(intent, Conf.ACTIVITY_RESULT_DB_FILE_SELECT);
					}
			}
		});
		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The text may be a default path or a uri string from the chooser and is passed as
				// is. The success code is set as soon as importDB returns.
				DBUtils dbUtils = new DBUtils(mActivity, mContext);
				dbUtils.importDB(tv_file_path.getText().toString());

				setResult(Conf.ACTIVITY_RESULT_DB_RESOTRE_SECCESS);
				finish();
			}
		});
	}

	/**
	 * isLoad mirrors the disabled state. It is true while the buttons are off, which also makes
	 * onBackPressed ignore back.
	 */
	private void layoutEnable(boolean aIsEnable) {
		Button btn_file_call = (Button) findViewById(R.id.btn_file_call);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
		if (aIsEnable) {
			isLoad = false;
			btn_file_call.setEnabled(true);
			btn_cancel.setEnabled(true);
			btn_confirm.setEnabled(true);
		}else{
			isLoad = true;
			btn_file_call.setEnabled(false);
			btn_cancel.setEnabled(false);
			btn_confirm.setEnabled(false);
		}
	}

	/**
	 * Runs DBUtils.updateDB off the main thread, between disabling the UI with the progress wheel
	 * showing and re-enabling it. A result of 0 means the update returned, and 1 means it threw.
	 */
	AsyncTask<Integer, String, Integer> restoreTask = new AsyncTask<Integer, String, Integer>() {
		@Override
		protected void onPreExecute() {
			layoutEnable(false);
			progress.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int result = 1;
			try {
				String filePath = tv_file_path.getText().toString().replace("file://","");
				DBUtils dbUtils = new DBUtils(mContext);
				dbUtils.updateDB(filePath);

				result = 0;
			}catch (Exception e) {
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			progress.setVisibility(View.GONE);
			layoutEnable(true);

			// Only a zero result sets the success code, and the activity finishes either way.
			if (result == 0) {
				setResult(Conf.ACTIVITY_RESULT_DB_RESOTRE_SECCESS);
			}

			finish();

			super.onPostExecute(result);
		}
	};

	/**
	 * Extracts the selected archive into a fixed external storage folder; a failure is only
	 * printed.
	 */
	private void unzip() {
		String filePath = tv_file_path.getText().toString().replace("file://","");
		try {
			ZipUtils.unzip(filePath, "/storage/emulated/0/moms/", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode == Conf.ACTIVITY_RESULT_DB_FILE_SELECT){
			
			// A null intent or an empty data string shows the import error toast and keeps the
			// previous path.
			if (data == null) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.db_file_import_error), Toast.LENGTH_SHORT).show();
			} else if(TextUtils.isEmpty(data.getDataString())){
				Toast.makeText(mContext, mContext.getResources().getString(R.string.db_file_import_error), Toast.LENGTH_SHORT).show();
			} else {
				String filePath = data.getDataString();
				tv_file_path.setText(filePath);
			}
		}
			
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while isLoad is true.
		if(!isLoad){
			super.onBackPressed();
		}
		
	}
	
}
