/*
 * Stand-in for the TMS push SDK's device certification request, which no registry here serves.
 * No push server is reachable: request answers so through the callback, with a JSON object.
 */
package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.api.APIManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCert {

    public static final String CODE_NO_SERVER = "-1";

    public DeviceCert(Context context) {
    }

    public void request(APIManager.APICallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", CODE_NO_SERVER);
            json.put("msg", "no push server is reachable");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.response(CODE_NO_SERVER, json);
    }
}
