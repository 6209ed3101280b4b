/*
 * Sends screen views and events to Firebase Analytics. The Activity overloads use the
 * FirebaseAnalytics instance held by the app's MomsVaccinationApplication. The Context overloads
 * call FirebaseAnalytics.getInstance instead. The logged event name is always the category
 * argument, and the same value is also stored in the bundle under "category". Each method catches
 * any Exception and only prints its stack trace, so a failed cast or a null argument silently
 * drops the event rather than reaching the caller.
 */
package com.torlevex.vaccination.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torlevex.vaccination.MomsVaccinationApplication;

public class AnalyticsUtil {

    public static void sendScreenTracker(Activity act, String screenName) {
        try {
            // The cast throws ClassCastException if the Activity's application is some other
            // class. The catch below swallows it, so nothing is recorded.
            MomsVaccinationApplication application = (MomsVaccinationApplication) act.getApplication();
            FirebaseAnalytics analytics = application.getAnalytics();
            // screenName is passed both as the screen name and as the screen class override.
            analytics.setCurrentScreen(act, screenName, screenName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEventTracker(Activity act, String scrnName, String eventCategory) {
        try {
            FirebaseAnalytics analytics = ((MomsVaccinationApplication) act.getApplication()).getAnalytics();
            Bundle params = new Bundle();
            params.putString("category", eventCategory);
            params.putString("screen_name", scrnName);
            // The event name and the "category" value are the same string; scrnName only goes into
            // "screen_name".
            analytics.logEvent(eventCategory, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEventTracker(Activity act, String category, String action, String label) {
        // A fresh Bundle is used, so the three keys land in an empty bundle of their own.
        sendEventTracker(act, category, action, label, new Bundle());
    }

    public static void sendEventTracker(Activity act, String category, String action, String label, Bundle params) {
        try {
            FirebaseAnalytics analytics = ((MomsVaccinationApplication) act.getApplication()).getAnalytics();
            // Writes into the caller's bundle, replacing any "category", "action" or "label" keys
            // already in it; the caller sees these changes afterwards.
            params.putString("category", category);
            params.putString("action", action);
            params.putString("label", label);
            analytics.logEvent(category, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEventTracker(Context ctx, String scrnName, String eventCategory) {
        try {
            // Needs no application class, so it works from any Context, including a non-Activity
            // one.
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(ctx);
            Bundle params = new Bundle();
            params.putString("category", eventCategory);
            params.putString("screen_name", scrnName);
            analytics.logEvent(eventCategory, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEventTracker(Context ctx, String category, String action, String label) {
        sendEventTracker(ctx, category, action, label, new Bundle());
    }

    public static void sendEventTracker(Context ctx, String category, String action, String label, Bundle params) {
        try {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(ctx);
            params.putString("category", category);
            params.putString("action", action);
            params.putString("label", label);
            analytics.logEvent(category, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
