/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves.
 * Ads are not rebuilt: initialize only logs that it was called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        Log.d("MobileAds", "stand-in: no ads (" + applicationCode + ")");
    }
}
