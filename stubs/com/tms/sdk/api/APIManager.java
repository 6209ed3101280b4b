/*
 * Stand-in for the TMS push SDK's API manager, which no registry here serves.
 * Only the callback type that the app's requests answer through.
 */
package com.tms.sdk.api;

import org.json.JSONObject;

public class APIManager {

    public interface APICallback {
        void response(String code, JSONObject json);
    }
}
