/*
 * Hosts all screens as fragments in layout_main_fragment, starting with PersonListFragment. On
 * first creation it also acts on the launch intent: it can open a web page, a vaccine detail list
 * or the push handler. The settings button opens SettingActivity for a result. On return, the
 * visible person or vaccine list is reloaded. changeFragment swaps the visible fragment and puts
 * the old one on the back stack.
 */
package com.torlevex.vaccination.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.gcm.util.lib_check_intent;
import com.torlevex.vaccination.ui.fragment.PersonListFragment;
import com.torlevex.vaccination.ui.fragment.VaccineListFragment;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;

/**
 * 메인 화면: 사람 리스트부터 보여주고, 설정 버튼과 화면(fragment) 전환을 맡는다.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Fits in 16 bits, which FragmentActivity requires of request codes.
	 */
	private static final int REQUEST_SETTING = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		findViewById(R.id.ib_main_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MainActivity.this, SettingActivity.class), REQUEST_SETTING);
			}
		});

		// 다시 만들어질 때는 FragmentManager 가 fragment 를 되살리므로 처음에만
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.layout_main_fragment, new PersonListFragment()).commit();
			// Only on first creation, so a recreated activity does not repeat the launch actions.
			checkIntent(getIntent());
		}
	}

	/**
	 * 시작 extras: url+title (웹 링크), type "detail"+noti_info (예약 알림), act (푸시)
	 */
	private void checkIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		// Both extras are required; with either missing no browser opens.
		if (url != null && title != null) {
			Intent web = new Intent(this, WebBrowserActivity.class);
			web.putExtra("url", url);
			web.putExtra("title", title);
			startActivity(web);
		}

		// The three checks are independent, so one intent can open a page, switch fragments and
		// run the push handler together.
		VaccineHistoryInfo info = intent.getParcelableExtra("noti_info");
		if ("detail".equals(intent.getStringExtra("type")) && info != null) {
			// Goes through changeFragment, so back returns to the person list.
			changeFragment(new VaccineListFragment(info));
		}

		if (intent.getStringExtra("act") != null) {
			new lib_check_intent(this, intent);
		}
	}

	/**
	 * 보이는 fragment 를 바꾼다. 뒤로 가기는 앞의 화면으로 돌아간다.
	 */
	public void changeFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.layout_main_fragment, fragment)
				.addToBackStack(null)
				.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 설정 화면은 복원 결과(21)를 넘겨주지 않으므로, 설정에서 돌아오면 보이는 리스트를 다시 읽는다.
		if (requestCode == REQUEST_SETTING) {
			// findFragmentById gives the fragment now shown in the container, the top of the back
			// stack.
			Fragment shown = getSupportFragmentManager().findFragmentById(R.id.layout_main_fragment);
			// Only these two list fragments are reloaded; any other fragment in the container is
			// left as is.
			if (shown instanceof PersonListFragment) {
				((PersonListFragment) shown).reload();
			} else if (shown instanceof VaccineListFragment) {
				((VaccineListFragment) shown).reload();
			}
		}
	}
}
