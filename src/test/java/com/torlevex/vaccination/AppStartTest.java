/*
 * Checks a first app start from end to end. The database must already hold the bundled vaccine
 * rows. IntroActivity must store a device id, finish, and start MainActivity, which shows the
 * empty person list. A second start must keep the same id. The count helper opens and closes its
 * own VaccineDBManager on every call, so each check reads the current database state.
 */
package com.torlevex.vaccination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.torlevex.lib_modules.etc.lib_sharePreferences;
import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_dir_utils;
import com.torlevex.vaccination.db.VaccineDBManager;
import com.torlevex.vaccination.ui.activity.IntroActivity;
import com.torlevex.vaccination.ui.activity.MainActivity;
import com.torlevex.vaccination.ui.fragment.PersonListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * Returns the number of rows a query yields. Both the cursor and the manager are closed before
	 * returning, so no connection is left open between checks.
	 */
	static int count(Application app, String sql) {
		VaccineDBManager db = new VaccineDBManager(app);
		Cursor c = db.selectQuery(sql);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	@Test
	public void startCopiesBundledRowsStoresDeviceIdAndShowsEmptyPersonList() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// 14 baby + 3 mother vaccines and 24 detail rows from assets/db/moms_vaccine.db, temp copy removed
		assertEquals(17, count(app, "SELECT * FROM VACCINE_TABLE"));
		// Of the 17 vaccines, the 14 with kind 'B' are the baby vaccines.
		assertEquals(14, count(app, "SELECT * FROM VACCINE_TABLE WHERE kind='B'"));
		assertEquals(24, count(app, "SELECT * FROM VACCINE_DETAIL_TABLE"));
		assertFalse(new File(lib_dir_utils.getDBBackupPath(app), "init.db").exists());

		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		// the device id is made on a worker thread
		for (int i = 0; i < 200 && lib_sharePreferences.getAppPreferences_str(app, "_DEVICE_UNIQUE_ID_", "").isEmpty(); i++) {
			Thread.sleep(10);
		}
		String id = lib_sharePreferences.getAppPreferences_str(app, "_DEVICE_UNIQUE_ID_", "");
		assertFalse(id.isEmpty());
		// db_version must hold exactly this number after the first start. The 0 default makes a
		// missing key fail the check.
		assertEquals(2015082116, PreferenceWrapper.getInt(app, "db_version", 0));
		// IntroActivity finishes itself after starting the next screen.
		assertTrue(intro.isFinishing());

		// Robolectric records started intents instead of launching them, so MainActivity is built
		// here from the recorded intent.
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Runs the work posted to the main looper so the fragment and list visibility have settled
		// before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_main_fragment) instanceof PersonListFragment);
		// With no person stored, the empty layout is visible and the list layout is gone.
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_empty).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_list).getVisibility());

		// a second start keeps the stored id
		Robolectric.buildActivity(IntroActivity.class).setup();
		// A fixed 50 ms wait gives the second start's worker thread time to run before the id is
		// compared.
		Thread.sleep(50);
		assertEquals(id, lib_sharePreferences.getAppPreferences_str(app, "_DEVICE_UNIQUE_ID_", ""));
	}
}
