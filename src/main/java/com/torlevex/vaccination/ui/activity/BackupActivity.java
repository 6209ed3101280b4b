/*
 * Screen for backing up, sharing and restoring the local vaccination database. On create it wires
 * three buttons and, shortly after, asks for external storage permission; a denial opens a
 * blocking dialog that either sends the user to the app's system settings or closes the screen.
 * Backup and restore each run in a popup activity started for a result. onActivityResult turns
 * those results into UI changes or passes the restore result on to this screen's caller. The share
 * button attaches the existing backup file to an ACTION_SEND intent.
 */
package com.torlevex.vaccination.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.torlevex.lib_modules.etc.MomsAndroidUtil;
import com.torlevex.lib_modules.ui.activity.CActivity;
import com.torlevex.support.library.util.FileUtil;
import com.torlevex.support.library.util.MomsRuntimePermission;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.conf.Conf;
import com.torlevex.vaccination.db.DBUtils;
import com.torlevex.vaccination.util.AnalyticsUtil;

import java.io.File;
import java.text.SimpleDateFormat;

public class BackupActivity extends CActivity
{
	/**
	 * Result codes: ACTIVITY_RESULT_BACKUP must equal the code that BackupPopupActivity passes to
	 * setResult, or the restore button is not enabled after a backup.
	 */
	private final int ACTIVITY_RESULT_RESTORE = 0;
	private final int ACTIVITY_RESULT_BACKUP = Conf.ACTIVITY_RESULT_DB_BACKUP_SECCESS;
	private final int ACTIVITY_RESULT_RESTORE_RELOAD = Conf.ACTIVITY_RESULT_DB_RESOTRE_SECCESS;
	
	/**
	 * Both hold this activity so the anonymous listeners and runnables below can reach it.
	 */
	private Context mContext;
	private Activity thisActivity;

	public BackupActivity() {
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		// Must come before setContentView, because window features can only be requested before
		// content is added.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        mContext = this;
        thisActivity = this;
		setContentView(R.layout.activity_backup);
		
		uiInit();
		super.onCreate(savedInstanceState);
		
		AnalyticsUtil.sendScreenTracker(this, BackupActivity.class.getSimpleName());

		// The Handler is built on the main thread, so the check runs on the UI thread about 100 ms
		// after onCreate; 4610 is the request code that onRequestPermissionsResult matches.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//아직 저장공간권한을 부여받지 못한경우
				if(!MomsRuntimePermission.isGrantedOfExternalStorage(thisActivity)){
					ActivityCompat.requestPermissions(thisActivity,
							new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
							4610);
				}
			}
		}, 100);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 4610) {
			//필수권한이 승인되었는지 확인
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
				// Not cancelable, so the user must pick either settings, which comes back through
				// onActivityResult with request code 303174162, or close, which finishes this
				// screen.
				new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert)
						.setTitle("권한 요청")
						.setMessage("본 앱은 사용자의 예방접종 정보를 백업/복원하기 위해 저장 공간 사용 권한이 필요합니다. \n\n설정 버튼을 눌러 저장 공간 사용 권한을 허용으로 변경해 주세요." +
								"\n\n또한, 닫기 버튼을 눌러 백업/복원 기능 사용을 중지하실 수 있습니다.")
						.setCancelable(false)
						.setPositiveButton("설정", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//강제로 설정으로 데려감
								Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + mContext.getPackageName()));
								startActivityForResult(intent, 303174162);
							}
						})
						.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								finish();
							}
						}).show();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void uiInit()
	{
		findViewById(R.id.ib_setting_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BackupActivity.this.finish();
			}
		});
		Button backup = (Button) findViewById(R.id.btn_backup);
		backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// The popup's request code is ACTIVITY_RESULT_BACKUP, but onActivityResult
				// branches on the result code, not on this request code.
				Intent intent = new Intent(BackupActivity.this, BackupPopupActivity.class);
				startActivityForResult(intent, ACTIVITY_RESULT_BACKUP);
            }
        });

		Button backupSend = (Button) findViewById(R.id.btn_backup_send);
		backupSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing when no backup file exists yet; otherwise the file is turned into a
				// Uri under the app's provider authority so it can be attached to the share
				// intent.
				if((new DBUtils(mContext)).isBackupDBFile()) {
					File fileBackup = (new DBUtils(BackupActivity.this.mContext)).getBackupFile();
					Uri uri = FileUtil.fromFile(BackupActivity.this.mContext, "com.torlevex.vaccination.provider", fileBackup);
                    try {
                        // 백업 파일을 첨부하여 공유 화면을 띄움
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("text/plain");

						MomsAndroidUtil.getAndroidAppPackageName(mContext);
						String strTitle = getResources().getString(R.string.backup_export_title);

						SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
						SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy.MM.dd HH:mm");

						// Subject and title become the export title string followed by the file's
						// last-modified day in parentheses, in the form title(yyyy.MM.dd).db. The
						// body puts the last-modified time, with minutes, between the two message
						// strings.
						String strFileName = String.format("%s(%s).db", strTitle, sdf.format(fileBackup.lastModified()));

						String strMsg1 = getResources().getString(R.string.backup_export_mag1);
						String strMsg2 = getResources().getString(R.string.backup_export_mag2);
						String strMsg = String.format("%s %s %s", strMsg1, sdfTime.format(fileBackup.lastModified()), strMsg2);

						emailIntent.putExtra(Intent.EXTRA_SUBJECT, strFileName);
                        emailIntent.putExtra(Intent.EXTRA_TITLE, strFileName);
						emailIntent.putExtra(Intent.EXTRA_TEXT, strMsg);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

                        BackupActivity.this.startActivity(emailIntent);
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                        Toast.makeText(BackupActivity.this.mContext , getResources().getString(R.string.err_not_support), Toast.LENGTH_SHORT).show();
                    }
                }
			}
		});
		Button restore = (Button) findViewById(R.id.btn_restore);
		restore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BackupActivity.this, RestorePopupActivity.class);
				startActivityForResult(intent, ACTIVITY_RESULT_RESTORE);
			}
		});
		// Restore is enabled only when a backup file already exists; a successful backup enables
		// it later in onActivityResult.
		if (new DBUtils(mContext).isBackupDBFile()) {
			restore.setEnabled(true);
		} else {
			restore.setEnabled(false);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Return from the app details settings screen: if read permission is still denied, backup
		// and restore cannot work, so the screen closes with a toast.
		if(requestCode == 303174162){
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
				Toast.makeText(thisActivity, "저장공간 권한 허용이 불가하여 사용자 데이터 백업/복원 기능을 종료합니다.", Toast.LENGTH_LONG).show();
				finish();
			}
		}else {
			// Any other request comes from one of the popups. A backup success makes restore
			// usable, and a restore success is forwarded as this activity's own result so the
			// screen that opened it can reload data.
			if (resultCode == ACTIVITY_RESULT_BACKUP) {
				findViewById(R.id.btn_restore).setEnabled(true);
			} else if (resultCode == ACTIVITY_RESULT_RESTORE_RELOAD) {
				setResult(ACTIVITY_RESULT_RESTORE_RELOAD);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
