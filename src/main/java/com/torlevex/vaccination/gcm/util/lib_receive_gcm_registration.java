/*
 * Sends a push registration id to lib_http_json_api_push_info_reg together with the stored device
 * id and the user's pref id. Construction starts the work on a new thread and returns at once;
 * failures are printed and dropped.
 */
package com.torlevex.vaccination.gcm.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.torlevex.lib_modules.etc.lib_sharePreferences;
import com.torlevex.lib_modules.vo.MomsUserData;
import com.torlevex.vaccination.gcm.lib_http_json_api_push_info_reg;

@SuppressLint("HandlerLeak")
public class lib_receive_gcm_registration {


	Context	context = null;
	String	registrationId	= "";


	public lib_receive_gcm_registration(Context context, String registrationId) {

		this.context 		= context;
		this.registrationId = registrationId;

		init_thread();
	}

	@SuppressLint("HandlerLeak")
	private void init_thread() {


		Thread thread = new Thread(new Runnable() {
			public void run() {

				try {

					// An unset _DEVICE_UNIQUE_ID_ preference yields an empty device id instead of
					// failing.
					String deviceId = lib_sharePreferences.getAppPreferences_str(context,"_DEVICE_UNIQUE_ID_","");
					lib_http_json_api_push_info_reg  push = new lib_http_json_api_push_info_reg();

					MomsUserData userData = new MomsUserData(context);

					push.init(context,deviceId,registrationId, userData.getPrefId());

				} catch (Exception e) {

					e.printStackTrace();

				}
			}
		});
		thread.start();
	}


}
