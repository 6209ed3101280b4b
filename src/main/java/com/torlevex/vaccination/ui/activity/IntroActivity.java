/*
 * Launch entry point that prepares app state and then forwards straight to MainActivity. It seeds
 * a db_version preference when none is stored, creates and saves a device unique ID on a
 * background thread if none exists, and fires a device certificate request whose response is only
 * logged. A title and url from the launching intent are passed on to MainActivity when both are
 * present, and this activity then finishes.
 */
package com.torlevex.vaccination.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.torlevex.lib_modules.etc.lib_sharePreferences;
import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.support.library.util.MomsID;
import com.torlevex.support.library.util.OnMomsUniqueIdListener;
import com.torlevex.vaccination.R;
import com.tms.sdk.api.APIManager;
import com.tms.sdk.api.request.DeviceCert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 외부 링크에 의한 경로 이동과 일반 설치후 실행 시의 처리를 담당하는 접근 Activity<p/>
 */
public class IntroActivity extends Activity {

	/**
	 * The constant TAG.
	 */
	public static final String TAG = "IntroActivity";

	private Context thisContext;
	private static final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		thisContext = IntroActivity.this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_intro);

		// A stored 0 and a missing key both count as unset, since 0 is the default read back.
		if (PreferenceWrapper.getInt(thisContext, "db_version", 0) == 0) {
			PreferenceWrapper.putInt(thisContext, "db_version", 2015082116);
		}

		String uuid = lib_sharePreferences.getAppPreferences_str(thisContext, "_DEVICE_UNIQUE_ID_", "");

		if (TextUtils.isEmpty(uuid)) {

			// The listener must be set before createMomsUniqueId starts, because the worker thread
			// calls it without a null check.
			setOnMomsUniqueIdListener(new OnMomsUniqueIdListener() {
				@Override
				public void onUniqueIdCreatingCompleted(String uniqueId) {
					Log.d(TAG, "moms's new unique key:" + uniqueId);
					// 앱 실행시 생성된 유니크 아이디를 사용자 설정에 저장해 놓음.
					lib_sharePreferences.setAppPreferences_str(thisContext, "_DEVICE_UNIQUE_ID_", uniqueId);
				}
			});

			createMomsUniqueId(thisContext);

		} else {
			Log.d(TAG, "Moms Unique ID: " + uuid);
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker thread only posts to the static handler, so the DeviceCert request
				// itself starts on that handler's thread rather than on the worker.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						new DeviceCert(IntroActivity.this).request(new APIManager.APICallback() {
							@Override
							public void response(String code, JSONObject json) {
								Log.d(IntroActivity.TAG, "TMS code: " + code);

								try {
									Log.d(IntroActivity.TAG, "TMS json: " + json.toString(1));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
			}
		}).start();

		final String title = getIntent().getStringExtra("title");
		final String url = getIntent().getStringExtra("url");
		// 외부에서 링크등을 이용할 경우 여기로 들어오며 추가 데이터를 확인함

			Intent it = new Intent(IntroActivity.this, MainActivity.class);
			// Extras are forwarded only when both are non-null; if either is missing, MainActivity
			// opens with no extras.
			if (title != null && url != null) {
				it.putExtra("url", url);
				it.putExtra("title", title);
		}

		startActivity(it);
		finish();
	}

	/**
	 * 기기의 고유 식별자 생성 처리
	 */
	private OnMomsUniqueIdListener onMomsUniqueIdListener;
	public void setOnMomsUniqueIdListener(OnMomsUniqueIdListener onMomsUniqueIdListener) {
		this.onMomsUniqueIdListener = onMomsUniqueIdListener;
	}

	// 고유식별자 생성
	// 생성된 키값을 onMomsUniqueIdListener로 전달함
	public void createMomsUniqueId(final Context context) {
		// The ID is computed off the calling thread, and the listener is then invoked on that same
		// worker thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String momsUniqueId = MomsID.getMomsUniqueID(context);
				onMomsUniqueIdListener.onUniqueIdCreatingCompleted(momsUniqueId);
			}
		}).start();
	}

}
