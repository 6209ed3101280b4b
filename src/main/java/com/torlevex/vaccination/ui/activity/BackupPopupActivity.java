/*
 * Confirmation popup for writing a database backup. It sizes its window to 90% of the display
 * width and shows the backup file path. On confirm it exports the database and returns
 * Conf.ACTIVITY_RESULT_DB_BACKUP_SECCESS to the caller, which BackupActivity uses to enable
 * restore.
 */
package com.torlevex.vaccination.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torlevex.lib_modules.ui.activity.CActivity;
import com.torlevex.lib_modules.utils.lib_dir_utils;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.conf.Conf;
import com.torlevex.vaccination.db.DBUtils;

public class BackupPopupActivity extends CActivity {
    private Context mContext;
	private String mShareMsg = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_backup_popup);
		// Touches outside the window do not dismiss it, so the user must press confirm or cancel.
		setFinishOnTouchOutside(false);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		getWindow().getAttributes().width = (int) (wm.getDefaultDisplay().getWidth() * 0.9);

		String filePath = lib_dir_utils.getDBBackupPath(mContext) + "/moms_vaccine.db";
		((TextView)findViewById(R.id.tv_file_path)).setText(filePath);

		uiInit();
		super.onCreate(savedInstanceState);
	}
	
	private void uiInit()
	{
		String filePath = lib_dir_utils.getDBBackupPath(mContext) + "/moms_vaccine.db";
		((TextView)findViewById(R.id.tv_file_path)).setText(filePath);
		
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Finishing without setResult leaves the default canceled result, so the caller
				// changes nothing.
				BackupPopupActivity.this.finish();
            }
        });

		Button confirm = (Button) findViewById(R.id.btn_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result code is set only after exportDB returns, and before finish so the
				// caller receives it.
				new DBUtils(BackupPopupActivity.this.mContext).exportDB();
				BackupPopupActivity.this.setResult(Conf.ACTIVITY_RESULT_DB_BACKUP_SECCESS);
				BackupPopupActivity.this.finish();
			}
		});
	}

}
