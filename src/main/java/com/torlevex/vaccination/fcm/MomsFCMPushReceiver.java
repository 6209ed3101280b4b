/*
 * Receives a broadcast whose extra "org.mosquitto.android.mqtt.MSG" carries a JSON message. It
 * copies selected fields of that JSON onto the same intent as string extras and passes the intent
 * to PushIntentService.runIntentInService for handling. Twenty fixed keys are checked one by one:
 * only those present in the JSON are added, and any other key is ignored.
 */
package com.torlevex.vaccination.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlevex.support.library.push.PushIntentService;
import com.tms.sdk.ITMSConsts;

import org.json.JSONException;
import org.json.JSONObject;

public class MomsFCMPushReceiver extends BroadcastReceiver implements ITMSConsts {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String jsonstring = intent.getStringExtra("org.mosquitto.android.mqtt.MSG");
            // A payload that is not valid JSON throws JSONException here. The catch below prints
            // it, and the service is then not started.
            JSONObject jsonmessage = new JSONObject(jsonstring);

            // Each key is copied with getString under the same name it has in the JSON, so every
            // field is forwarded as a string extra. A key missing from the JSON leaves that extra
            // absent from the intent.
            if (jsonmessage.has("i")) {
                intent.putExtra("i", jsonmessage.getString("i"));
            }
            if (jsonmessage.has("txt_color")) {
                intent.putExtra("txt_color", jsonmessage.getString("txt_color"));
            }
            if (jsonmessage.has("noti_title")) {
                intent.putExtra("noti_title", jsonmessage.getString("noti_title"));
            }
            if (jsonmessage.has("bg_color")) {
                intent.putExtra("bg_color", jsonmessage.getString("bg_color"));
            }
            if (jsonmessage.has("pop_img")) {
                intent.putExtra("pop_img", jsonmessage.getString("pop_img"));
            }
            if (jsonmessage.has("k")) {
                intent.putExtra("k", jsonmessage.getString("k"));
            }
            if (jsonmessage.has("t")) {
                intent.putExtra("t", jsonmessage.getString("t"));
            }
            if (jsonmessage.has("s")) {
                intent.putExtra("s", jsonmessage.getString("s"));
            }
            if (jsonmessage.has("z")) {
                intent.putExtra("z", jsonmessage.getString("z"));
            }
            if (jsonmessage.has("act")) {
                intent.putExtra("act", jsonmessage.getString("act"));
            }
            if (jsonmessage.has("img")) {
                intent.putExtra("img", jsonmessage.getString("img"));
            }
            if (jsonmessage.has("ico1")) {
                intent.putExtra("ico1", jsonmessage.getString("ico1"));
            }
            if (jsonmessage.has("mute")) {
                intent.putExtra("mute", jsonmessage.getString("mute"));
            }
            if (jsonmessage.has("type")) {
                intent.putExtra("type", jsonmessage.getString("type"));
            }
            if (jsonmessage.has("popup")) {
                intent.putExtra("popup", jsonmessage.getString("popup"));
            }
            if (jsonmessage.has("noti_ticker")) {
                intent.putExtra("noti_ticker", jsonmessage.getString("noti_ticker"));
            }
            if (jsonmessage.has("noti_message")) {
                intent.putExtra("noti_message", jsonmessage.getString("noti_message"));
            }
            if (jsonmessage.has("pop_type")) {
                intent.putExtra("pop_type", jsonmessage.getString("pop_type"));
            }
            if (jsonmessage.has("title_color")) {
                intent.putExtra("title_color", jsonmessage.getString("title_color"));
            }
            if (jsonmessage.has("noti_id")) {
                intent.putExtra("noti_id", jsonmessage.getString("noti_id"));
            }
            // The received intent is forwarded with its incoming extras plus the copied fields. A
            // JSONException from any getString above skips this call.
            PushIntentService.runIntentInService(context, intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
