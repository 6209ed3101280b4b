package com.torlevex.lib_modules.ui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 모든 화면의 기본 Activity (support Fragment 를 담을 수 있다)
 */
public class CActivity extends FragmentActivity {
}
