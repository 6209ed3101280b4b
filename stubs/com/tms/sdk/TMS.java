/*
 * Stand-in for the TMS push SDK, which no registry here serves.
 * A push service is not rebuilt: the app's settings are taken and nothing is sent or shown.
 */
package com.tms.sdk;

import android.content.Context;

public class TMS {

    private static TMS instance;

    public static synchronized TMS getInstance(Context context) {
        if (instance == null) {
            instance = new TMS();
        }
        return instance;
    }

    public void setPopupSetting(boolean popupSetting, String title) {
    }

    public void setPopupNoti(boolean popupNoti) {
    }

    public void setRingMode(boolean ringMode) {
    }

    public void setVibeMode(boolean vibeMode) {
    }

    public void setIsPopupActivity(boolean isPopupActivity) {
    }

    public void setNotiOrPopup(boolean notiOrPopup) {
    }
}
