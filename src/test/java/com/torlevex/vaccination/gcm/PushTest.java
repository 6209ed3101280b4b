/*
 * Covers push handling from receipt to action. MomsFCMPushReceiver starts PushIntentService only
 * for a payload that parses as JSON; running that service posts a notification whose tap intent
 * opens MainActivity, which starts IntroActivity with a url and title. lib_check_intent is also
 * driven directly, to map each act and k/s/t combination to the activity it starts, first with no
 * task running and then with MainActivity as a running task's base. Token registration is checked
 * against a local HttpServer whose address is passed in through a system property.
 */
package com.torlevex.vaccination.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.torlevex.lib_modules.etc.lib_sharePreferences;
import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;
import com.torlevex.lib_modules.vo.MomsUserData;
import com.torlevex.support.library.push.PushIntentService;
import com.torlevex.vaccination.fcm.MomsFCMPushReceiver;
import com.torlevex.vaccination.gcm.util.lib_check_intent;
import com.torlevex.vaccination.gcm.util.lib_receive_gcm_registration;
import com.torlevex.vaccination.ui.activity.IntroActivity;
import com.torlevex.vaccination.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Job 16: a push message becomes a notification; tapping it opens MainActivity, which acts on act/k/s/t. */
	@Test
	public void pushMessageNotifiesAndTapRunsItsAction() {
		// A payload that is not JSON starts no service.
		new MomsFCMPushReceiver().onReceive(app, new Intent().putExtra("org.mosquitto.android.mqtt.MSG", "not json"));
		assertNull(shadowOf(app).getNextStartedService());

		new MomsFCMPushReceiver().onReceive(app, new Intent().putExtra("org.mosquitto.android.mqtt.MSG",
				"{\"noti_title\":\"새 소식\",\"noti_message\":\"내용\",\"act\":\"push\",\"k\":5,\"s\":\"event\",\"t\":\"2\"}"));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(PushIntentService.class.getName(), service.getComponent().getClassName());
		// Runs the service's work at once, so the notification exists before it is read.
		Robolectric.buildIntentService(PushIntentService.class, service).handleIntent();

		Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("새 소식", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("내용", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The saved intent of the content PendingIntent is what a tap would send.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
		// k 5 joins s to the site's base address, and IntroActivity receives it with the
		// notification title.
		assertEquals("http://m.vendor.example/event", next.getStringExtra("url"));
		assertEquals("새 소식", next.getStringExtra("title"));
	}

	/** lib_check_intent: each act, the k -> url table and the t actions, with the app not running and running. */
	@Test
	public void checkIntentActions() {
		// A bare activity with no running task, so the not-running branch applies until setTasks
		// below.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// act suyou starts WebBrowserActivity even with k, s and t all null.
		assertEquals(WebBrowserActivity.class.getName(), check(a, "suyou", null, null, null).getComponent().getClassName());
		// These start nothing: act url, push with no k, k 4, and k 3 with t 8.
		assertNull(check(a, "url", "1", "", "2"));
		assertNull(check(a, "push", null, "", "2"));
		assertNull(check(a, "push", "4", "", "2"));
		assertNull(check(a, "push", "3", "", "8"));

		// t 2 with the app not running goes through IntroActivity, carrying the address from the k
		// table and the noti_title as title.
		Intent intro = check(a, "push", "1", "", "2");
		assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals("http://mapp.vendor.example/w/customer/fri_list.moms?mode=accept", intro.getStringExtra("url"));
		assertEquals("알림", intro.getStringExtra("title"));
		// k 2 appends s as the post number.
		assertEquals("http://mapp.vendor.example/w/customer/post.moms?mode=rview&no=7", check(a, "push", "2", "7", "2").getStringExtra("url"));
		// An unknown k still starts IntroActivity, with an empty url.
		assertEquals("", check(a, "push", "9", "", "2").getStringExtra("url"));

		// t 3 opens the address with ACTION_VIEW instead of an app screen.
		Intent view = check(a, "push", "3", "", "3");
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://mapp.vendor.example/w/customer/noti.moms", view.getDataString());
		// For k 5, an s that starts with a scheme is used unchanged, while a path is joined to the
		// site's base.
		assertEquals("https://a.example/x", check(a, "push", "5", "https://a.example/x", "3").getDataString());
		assertEquals("http://m.vendor.example/x", check(a, "push", "5", "/x", "3").getDataString());

		// t 6 only starts IntroActivity, with no url extra.
		Intent start = check(a, "push", "3", "", "6");
		assertEquals(IntroActivity.class.getName(), start.getComponent().getClassName());
		assertNull(start.getStringExtra("url"));

		// 앱이 떠 있으면 (MainActivity 의 task): t 2 는 바로 브라우저, t 1 은 아무것도 하지 않는다
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(a, "com.torlevex.vaccination.ui.activity.MainActivity");
		// Robolectric's ActivityManager now reports this task, so the running branch applies.
		shadowOf(a.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
		Intent web = check(a, "push", "3", "", "2");
		assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://mapp.vendor.example/w/customer/noti.moms", web.getStringExtra("url"));
		assertNull(check(a, "push", "3", "", "1"));
	}

	/**
	 * Builds the extras a push carries and returns the next started activity, or null when none
	 * was started.
	 */
	private static Intent check(Activity activity, String act, String k, String s, String t) {
		new lib_check_intent(activity, new Intent().putExtra("act", act).putExtra("noti_title", "알림")
				.putExtra("k", k).putExtra("s", s).putExtra("t", t));
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Job 17: the registration posts device id, token and user id as JSON to the push-info endpoint. */
	@Test
	public void tokenRegistrationPostsJson() throws Exception {
		// Capacity one, since one request is expected.
		BlockingQueue<String> requests = new ArrayBlockingQueue<>(1);
		// Port 0 lets the system choose a free port, which is read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String request = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
					+ "\n" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Length -1 sends the 200 response with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
			// The request is queued only after the response is closed.
			requests.add(request);
		});
		server.start();
		// The registration takes its endpoint from this property, here the local server.
		System.setProperty("push_info_reg_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/push_info_reg");
		try {
			// Device id and user id are read from shared preferences under these keys.
			lib_sharePreferences.setAppPreferences_str(app, "_DEVICE_UNIQUE_ID_", "device-1");
			lib_sharePreferences.setAppPreferences_str(app, MomsUserData.PREF_KEY_USER_ID, "mom-1");
			new lib_receive_gcm_registration(app, "token-1");

			// Waits up to ten seconds; on timeout poll returns null and split throws.
			String[] request = requests.poll(10, TimeUnit.SECONDS).split("\n", 2);
			assertEquals("POST application/json; charset=UTF-8", request[0]);
			JSONObject json = new JSONObject(request[1]);
			assertEquals("device-1", json.getString("device_id"));
			assertEquals("token-1", json.getString("reg_id"));
			assertEquals("mom-1", json.getString("user_id"));
		} finally {
			// Cleared in finally so the property and the server do not outlive the test.
			System.clearProperty("push_info_reg_url");
			server.stop(0);
		}
	}
}
