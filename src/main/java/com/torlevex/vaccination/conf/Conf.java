/*
 * Shared constants: activity request and result codes, shared-preference file name and keys, and
 * string keys that name tracked screens and actions.
 */
package com.torlevex.vaccination.conf;

/**
 * Configuration
 */
public class Conf {
    /**
     * Result codes 16 to 21 are distinct, so a receiving activity can tell cancel, save, modify,
     * file selection, backup success and restore success apart by value alone.
     */
    public static final int ACTIVITY_REQUEST = 0;
    public static final int ACTIVITY_RESULT_CANCEL = 17;
    public static final int ACTIVITY_RESULT_SAVE = 16;
    public static final int ACTIVITY_RESULT_MODIFY = 18;
    public static final int ACTIVITY_RESULT_DB_FILE_SELECT = 19;
    public static final int ACTIVITY_RESULT_DB_BACKUP_SECCESS = 20;
    public static final int ACTIVITY_RESULT_DB_RESOTRE_SECCESS = 21;

    /**
     * PREF_NAME names the preference file, and the two keys that follow are entries inside it.
     */
    public static final String PREF_KEY_NAME = "name";
    public static final String PREF_KEY_VACCINE_STATUS = "status";
    public static final String PREF_NAME = "moms_vaccine";

    public static final String PERSON_LIST_LINK = "http://mobile.vaccine-notice.example/go/vc_attention.html";

    public static final String GCM_PROJECT_ID = "YOUR_GCM_PROJECT_ID";


    /**
     * Each tracker key is a fixed label for one list, detail, add, share, web or summary screen;
     * its value is the string passed on, so changing it changes the recorded name.
     */
    public static final String TRACKER_VACCINATION_STATE_LIST = "tracker_vaccnation_state_list";
    public static final String TRACKER_VACCINATION_STATE_DETAIL = "tracker_vaccnation_state_detail";

    public static final String TRACKER_VACCINATION_PERSON = "tracker_vaccination_person";
    public static final String TRACKER_VACCINATION_ADD = "tracker_vaccination_add";
    public static final String TRACKER_VACCINATION_LIST = "tracker_vaccination_list";
    public static final String TRACKER_VACCINATION_DETAIL = "tracker_vaccination_detail";
    public static final String TRACKER_VACCINATION_WEB_LINK = "tracker_vaccnation_web_link";
    public static final String TRACKER_VACCINATION_SHARE_LIST = "tracker_vaccnation_share_list";
    public static final String TRACKER_VACCINATION_SHARE_DETAIL = "tracker_vaccnation_share_detail";
    public static final String TRACKER_VACCINATION_ONE_VIEW = "tracker_vaccnation_one_view";
    public static final String TRACKER_VACCINATION_ALL_DATA = "tracker_vaccination_all_data";


}
