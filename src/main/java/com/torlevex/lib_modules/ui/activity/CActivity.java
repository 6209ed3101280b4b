package com.torlevex.lib_modules.ui.activity;

import android.app.Activity;

/**
 * 모든 화면의 기본 Activity. support Fragment 를 담는 MainActivity 만 FragmentActivity 이다
 * (FragmentActivity 는 16비트를 넘는 requestCode, 예: BackupActivity 의 303174162 를 거부한다).
 */
public class CActivity extends Activity {
}
