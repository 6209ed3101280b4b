/*
 * Tests backup, sharing, restore and database update. Babies are registered through PersonJobsTest
 * helpers, and the activities are driven through recorded intents and results delivered by hand.
 * The checks cover toasts, file bytes and table rows. start builds an activity and advances the
 * main looper by 100 ms so that delayed work settles. The last test builds a changed copy of the
 * bundled database, checks that DBUtils.updateDB refreshes the vaccine tables and the history
 * while keeping recorded doses, and checks where DBUtils.unzip extracts.
 */
package com.torlevex.vaccination.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDebug;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevex.vaccination.R;
import com.torlevex.vaccination.ui.activity.BackupActivity;
import com.torlevex.vaccination.ui.activity.BackupPopupActivity;
import com.torlevex.vaccination.ui.activity.MainActivity;
import com.torlevex.vaccination.ui.activity.PersonJobsTest;
import com.torlevex.vaccination.ui.activity.RestorePopupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Order matters, because assertArrayEquals compares the requested permissions in this same
	 * order.
	 */
	private final String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Before
	public void forgetFileProviderRoots() throws Exception {
		// FileProvider keeps the first test's folders in a static cache; each test has new folders
		Field cache = FileProvider.class.getDeclaredField("sCache");
		// The field is private, so access is opened first. get(null) works because the field is
		// static.
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		// idleFor moves the main looper's clock forward 100 ms, running delayed posts due in that
		// window as well as immediate ones.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return activity;
	}

	@Test
	public void backupCopiesDatabaseToBackupFileAndSharesIt() throws Exception {
		// Granted before BackupActivity starts, so it asks for nothing, as the next check shows.
		shadowOf(app).grantPermissions(storage);
		PersonJobsTest.registerBaby("지우");
		BackupActivity backup = start(BackupActivity.class, null);
		assertNull(shadowOf(backup).getLastRequestedPermission());
		// Before any backup has been made in this test, restore is disabled and the send button
		// starts nothing.
		assertFalse(backup.findViewById(R.id.btn_restore).isEnabled());
		backup.findViewById(R.id.btn_backup_send).performClick();
		assertNull(shadowOf(backup).getNextStartedActivity());

		backup.findViewById(R.id.btn_backup).performClick();
		// The backup button opens the popup for a result. The recorded intent builds it and later
		// carries the result back.
		ShadowActivity.IntentForResult request = shadowOf(backup).getNextStartedActivityForResult();
		BackupPopupActivity popup = start(BackupPopupActivity.class, request.intent);
		File file = new DBUtils(app).getBackupFile();
		// The popup shows the same path that DBUtils.getBackupFile gives.
		assertEquals(file.getPath(), ((TextView) popup.findViewById(R.id.tv_file_path)).getText().toString());
		popup.findViewById(R.id.btn_confirm).performClick();
		// The popup's result code after a confirmed backup. The same value is delivered to
		// BackupActivity below.
		assertEquals(20, shadowOf(popup).getResultCode());
		assertEquals("백업이 완료되었습니다.", ShadowToast.getTextOfLatestToast());
		// The backup must be a byte-for-byte copy of the live moms_vaccine.db.
		assertArrayEquals(Files.readAllBytes(app.getDatabasePath("moms_vaccine.db").toPath()), Files.readAllBytes(file.toPath()));

		// Once this result arrives, the restore button is enabled.
		shadowOf(backup).receiveResult(request.intent, 20, null);
		assertTrue(backup.findViewById(R.id.btn_restore).isEnabled());
		backup.findViewById(R.id.btn_backup_send).performClick();
		Intent send = shadowOf(backup).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The subject date is the backup file's last-modified time in yyyy.MM.dd form, not the
		// time the send button was clicked.
		String date = new SimpleDateFormat("yyyy.MM.dd").format(file.lastModified());
		assertEquals("예방접종 도우미 백업(" + date + ").db", send.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream is shared as a content uri under the provider authority, with the file
		// reached through a Download path.
		assertEquals("content://com.torlevex.vaccination.provider/files/Download/moms_vaccine.db", uri.toString());
	}

	@Test
	public void backupWithoutPermissionAsksAndClosesWhenStillDenied() {
		// No permission was granted, so starting the activity triggers a request.
		BackupActivity backup = start(BackupActivity.class, null);
		ShadowActivity.PermissionsRequest asked = shadowOf(backup).getLastRequestedPermission();
		// The request code the activity uses. The denial is passed back below with the same code.
		assertEquals(4610, asked.requestCode);
		assertArrayEquals(storage, asked.requestedPermissions);

		// Taking this recorded start out of the queue leaves the settings screen as the next
		// recorded start.
		shadowOf(backup).getNextStartedActivityForResult(); // the system's permission screen
		// Both permissions are denied, which brings up the dialog whose positive button is pressed
		// next.
		backup.onRequestPermissionsResult(4610, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult settings = shadowOf(backup).getNextStartedActivityForResult();
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
		// The settings screen opens on this app's details page.
		assertEquals("package:com.torlevex.vaccination", settings.intent.getDataString());
		// A cancelled return from settings, with permission still missing, makes the activity
		// finish.
		shadowOf(backup).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		assertTrue(backup.isFinishing());
	}

	@Test
	public void restorePickedFileReplacesDatabaseAndListReloads() throws Exception {
		shadowOf(app).grantPermissions(storage);
		PersonJobsTest.registerBaby("지우");
		// The backup is taken with only 지우 registered. 서연 is added afterwards, so the restore must
		// drop 서연.
		new DBUtils(app).exportDB();
		PersonJobsTest.registerBaby("서연");
		MainActivity main = start(MainActivity.class, null);
		ListView list = main.findViewById(R.id.list_person);
		// Two registered people give 4 adapter rows. The final check expects 3 once only one
		// person is left.
		assertEquals(4, list.getAdapter().getCount());
		main.findViewById(R.id.ib_main_setting).performClick();
		// The settings start is kept so its result can be delivered later, which triggers the list
		// reload.
		ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();

		RestorePopupActivity popup = start(RestorePopupActivity.class, null);
		// The backup was just written, so the date shown is today's.
		assertEquals("백업 날짜: " + PersonJobsTest.daysFromToday(0, "yyyy.MM.dd"), ((TextView) popup.findViewById(R.id.tv_backup_date)).getText().toString());
		popup.findViewById(R.id.btn_file_call).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(popup).getNextStartedActivityForResult();
		// The picker request code. Results below are delivered against this recorded intent.
		assertEquals(19, pick.requestCode);
		// The started intent carries the GET_CONTENT intent inside EXTRA_INTENT, as a chooser
		// does.
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// the picker answers with a content uri of another app
		Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/7");
		// Makes the content resolver return the backup file's bytes for the picked uri. The stream
		// can be read through only once.
		shadowOf(app.getContentResolver()).registerInputStream(picked, new FileInputStream(new DBUtils(app).getBackupFile()));
		shadowOf(popup).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// A picked content uri is shown as its uri string.
		assertEquals(picked.toString(), ((TextView) popup.findViewById(R.id.tv_file_path)).getText().toString());

		popup.findViewById(R.id.btn_confirm).performClick();
		// Lets the posted restore work finish, after which the popup's result code is 21 and the
		// success toast is shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(21, shadowOf(popup).getResultCode());
		assertEquals("복원이 완료되었습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals("지우\n", PersonJobsTest.query("SELECT name FROM PERSON_TABLE"));
		// Fourteen history rows, matching the 14 baby vaccines, for the single restored person.
		assertEquals("14\n", PersonJobsTest.query("SELECT COUNT(*) FROM VACCINE_HISTORY_TABLE"));

		// Even a cancelled return from settings makes MainActivity reload the list from the
		// restored database.
		shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		assertEquals(3, list.getAdapter().getCount());
		// Adapter position 1 holds the remaining person's row.
		assertEquals("지우", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void restoreFromMissingFileFailsAndKeepsDatabase() {
		shadowOf(app).grantPermissions(storage);
		PersonJobsTest.registerBaby("지우");
		RestorePopupActivity popup = start(RestorePopupActivity.class, null);
		popup.findViewById(R.id.btn_file_call).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(popup).getNextStartedActivityForResult();
		String shown = ((TextView) popup.findViewById(R.id.tv_file_path)).getText().toString();
		// A cancelled pick shows the load-failure toast and leaves the shown path unchanged.
		shadowOf(popup).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals("백업 파일을 불러오지 못했습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(shown, ((TextView) popup.findViewById(R.id.tv_file_path)).getText().toString());

		// A file uri pointing at a cache file that does not exist.
		String missing = Uri.fromFile(new File(app.getCacheDir(), "none.db")).toString();
		shadowOf(popup).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(missing)));
		// Confirming with an unreadable file shows the failure toast, and the person and history
		// rows stay as they were.
		popup.findViewById(R.id.btn_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("복원에 실패했습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals("지우\n", PersonJobsTest.query("SELECT name FROM PERSON_TABLE"));
		assertEquals("14\n", PersonJobsTest.query("SELECT COUNT(*) FROM VACCINE_HISTORY_TABLE"));
	}

	@Test
	public void updateDbRefreshesVaccineTablesAndHistoryAndUnzipExtracts() throws Exception {
		PersonJobsTest.registerBaby("지우");
		// B형간염 1차 done 10 days after birth, as VaccineInputActivity records it
		ContentValues done = new ContentValues();
		done.put("vaccine_division", "완료");
		done.put("state", "3");
		done.put("jusa_date", PersonJobsTest.daysFromToday(-50, "yyyyMMdd"));
		VaccineDBManager db = new VaccineDBManager(app);
		// Matches uid only, so it would update that dose for every person. Only one person exists
		// here.
		db.update(VaccineHistoryTable.TABLE_NAME, done, "uid=?", new String[]{"B02-1"});
		db.close();

		// A separate copy of the bundled database, changed below to act as the newer source for
		// updateDB.
		File other = new File(app.getCacheDir(), "new.db");
		try (InputStream in = app.getAssets().open("db/moms_vaccine.db")) {
			Files.copy(in, other.toPath());
		}
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(other.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		sql.execSQL("UPDATE VACCINE_TABLE SET jusa_name='BCG (결핵) 새' WHERE uid='B01-1'");
		// CREATE TABLE AS copies the row with all its columns, so the INSERT with SELECT * lines
		// up with VACCINE_TABLE's column order.
		sql.execSQL("CREATE TABLE t AS SELECT * FROM VACCINE_TABLE WHERE uid='B05-2'");
		// Turns the copy into a third MMR dose. It keeps kind 'B' from B05-2, so it counts as a
		// baby vaccine.
		sql.execSQL("UPDATE t SET uid='B05-3', jusa_name='MMR 3차', degree=3");
		sql.execSQL("INSERT INTO VACCINE_TABLE SELECT * FROM t");
		// Removes exactly one detail row, the one with the lowest rowid.
		sql.execSQL("DELETE FROM VACCINE_DETAIL_TABLE WHERE rowid = (SELECT MIN(rowid) FROM VACCINE_DETAIL_TABLE)");
		sql.close();

		new DBUtils(app).updateDB(other.getPath());
		// 읽어 온 DB 는 다시 닫힌다
		for (SQLiteDebug.DbStats open : SQLiteDebug.getDatabaseInfo().dbStats) {
			// The assertion message is the name of the database that was left open.
			assertFalse(open.dbName, open.dbName.endsWith("new.db"));
		}
		// Tables are replaced by the new copy: 17 + 1 = 18 vaccines and 24 − 1 = 23 detail rows.
		assertEquals("18\n23\n", PersonJobsTest.query("SELECT COUNT(*) FROM VACCINE_TABLE") + PersonJobsTest.query("SELECT COUNT(*) FROM VACCINE_DETAIL_TABLE"));
		// The person's history grows from 14 to 15 rows through the added B05-3 dose.
		assertEquals("15\n", PersonJobsTest.query("SELECT COUNT(*) FROM VACCINE_HISTORY_TABLE WHERE id=1"));
		// A dose that was not yet done takes the new name and stays not done.
		assertEquals("BCG (결핵) 새|미완료\n", PersonJobsTest.query("SELECT jusa_name, vaccine_division FROM VACCINE_HISTORY_TABLE WHERE uid='B01-1'"));
		assertEquals("MMR 3차\n", PersonJobsTest.query("SELECT jusa_name FROM VACCINE_HISTORY_TABLE WHERE uid='B05-3'"));
		// The dose marked done keeps its state and date through the update.
		assertEquals("완료|" + PersonJobsTest.daysFromToday(-50, "yyyyMMdd") + "\n", PersonJobsTest.query("SELECT vaccine_division, jusa_date FROM VACCINE_HISTORY_TABLE WHERE uid='B02-1'"));
		// the next dose's window is re-derived from the done date plus 1 month
		Calendar next = Calendar.getInstance();
		next.add(Calendar.DATE, -50);
		// Done 50 days ago plus one month, which is 28 to 31 days, puts the next dose's start 19
		// to 22 days before today.
		next.add(Calendar.MONTH, 1);
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(next.getTime()) + "\n",
				PersonJobsTest.query("SELECT vaccine_start_period FROM VACCINE_HISTORY_TABLE WHERE uid='B02-2'"));

		File zip = new File(app.getCacheDir(), "db.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// An entry in a subfolder with mixed-case letters, used to check folder creation and
			// name handling.
			out.putNextEntry(new ZipEntry("sub/Moms.DB"));
			out.write("rows".getBytes());
		}
		String dir = new DBUtils(app).unzip(zip.getPath());
		// The result is the absolute path of the external db folder with a trailing separator.
		assertEquals(app.getExternalFilesDir("db").getAbsolutePath() + File.separator, dir);
		// Reading sub/Moms.DB back with its original case shows that the subfolder was created and
		// the name kept.
		assertEquals("rows", new String(Files.readAllBytes(new File(dir, "sub/Moms.DB").toPath())));
		// A missing zip file gives an empty string instead of an exception.
		assertEquals("", new DBUtils(app).unzip(new File(app.getCacheDir(), "none.zip").getPath()));
	}
}
