/*
 * Registers a push token by POSTing a JSON body with device_id, reg_id and user_id. The target
 * address comes from getUrl. When init is called on the main thread it sends on a new thread, and
 * any failure there is only printed. Otherwise it sends inline, so failures reach the caller. The
 * response status is only logged.
 */
package com.torlevex.vaccination.gcm;

import android.content.Context;
import android.os.Looper;

import com.torlevex.lib_modules.utils.LogUtils;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 푸시 토큰 등록: 기기 아이디, 토큰, 사용자 아이디를 JSON 으로 push-info 주소에 POST 한다.
 * 주소는 system property "push_info_reg_url" 로 바꿀 수 있다.
 */
public class lib_http_json_api_push_info_reg {

	public static final String PUSH_INFO_REG_URL = "http://push.vaccine-notice.example/api/push_info_reg.json";

	private static String getUrl() {
		// The system property "push_info_reg_url" overrides the built-in address when set.
		return System.getProperty("push_info_reg_url", PUSH_INFO_REG_URL);
	}

	public void init(Context context, final String deviceId, final String regId, final String userId) throws Exception {
		// 네트워크는 main thread 에서 쓸 수 없다
		if (Looper.myLooper() == Looper.getMainLooper()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						send(deviceId, regId, userId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			// Already off the main thread, so this sends inline and exceptions propagate out of
			// init.
			send(deviceId, regId, userId);
		}
	}

	private void send(String deviceId, String regId, String userId) throws Exception {
		JSONObject json = new JSONObject();
		json.put("device_id", deviceId);
		json.put("reg_id", regId);
		json.put("user_id", userId);

		HttpURLConnection conn = (HttpURLConnection) new URL(getUrl()).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// 10-second connect and read timeouts, so a silent server fails after at most about 20
			// s instead of hanging.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
			// getResponseCode completes the request and reads the status line; the response body
			// is never read.
			LogUtils.d("push_info_reg", "response " + conn.getResponseCode());
		} finally {
			// Runs on both success and failure, so the connection is always released.
			conn.disconnect();
		}
	}
}
