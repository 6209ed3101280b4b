/*
 * Holds fixtures used by the other test classes, register() and openList(), and tests the vaccine
 * list: month section headers, the person and status spinner filters and how they are kept in
 * preferences, the share text of the rows on screen, and tapping a person row. Spinners report a
 * selection at the next layout, as on a device, so each setSelection here is followed by idling
 * the main looper before the list is read.
 */
package com.torlevex.vaccination.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.ui.activity.MainActivity;
import com.torlevex.vaccination.ui.activity.RegisterInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VaccineListTest {

	// 기기처럼 spinner 선택은 다음 layout 때 알린다 (Robolectric 기본은 setSelection 안에서 바로 알림)
	@Before
	public void realSpinner() {
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void clear() {
		// Cleared so the property does not carry over into other test classes in the same JVM.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/**
	 * For a mother the parent button switches the form to the due-date field; the yyyy-MM-dd date
	 * is written straight into the TextView instead of going through a picker.
	 */
	public static void register(String name, String date, boolean mother) {
		RegisterInfoActivity form = Robolectric.buildActivity(RegisterInfoActivity.class).setup().get();
		((EditText) form.findViewById(R.id.ev_name)).setText(name);
		if (mother) {
			form.findViewById(R.id.btn_parent).performClick();
		}
		((TextView) form.findViewById(mother ? R.id.tv_birth_plans : R.id.tv_birth)).setText(date);
		form.findViewById(R.id.btn_save).performClick();
	}

	/** 사람 리스트의 "전체 보기" 로 접종 리스트를 연다 */
	static MainActivity openList() {
		// A new MainActivity on each call; the home button opens the list of every person.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_vaccination_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Builds a new row view from the adapter, so rows that are off screen can be read too.
	 */
	static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void listHasMonthSectionsFiltersKeptInPreferencesAndSharesShownRows() {
		register("지우", "2024-03-10", false);
		register("엄마", "2025-01-01", true);
		MainActivity main = openList();
		ListView list = main.findViewById(R.id.pinnedListView);
		// 2024년 3월: BCG, B형간염 1차 (아기) + 엄마의 두 접종 (2024-03-27 시작)
		assertEquals("2024년 3월", text(list, 0, R.id.tv_title));
		// Row 0 is the 2024년 3월 header and row 1 the first vaccine under it.
		assertEquals("BCG (결핵)", text(list, 1, R.id.tv_vaccine_name));
		assertEquals("2024.03.10~2024.04.06", text(list, 1, R.id.tv_vaccine_period));
		// Rows 3 and 4 are the mother's two entries, so row 5 starts April.
		assertEquals("엄마", text(list, 3, R.id.tv_name));
		assertEquals("2024년 4월", text(list, 5, R.id.tv_title));

		Spinner person = main.findViewById(R.id.spin_person);
		Spinner status = main.findViewById(R.id.spin_division);
		// Index 1 in each spinner selects the baby and not done.
		person.setSelection(1);
		status.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// 아기 14개 접종, 8개 년월 섹션
		assertEquals(22, list.getAdapter().getCount());
		// Both filters are saved in preferences under "name" and "status".
		assertEquals("지우", PreferenceWrapper.getString(main, "name", ""));
		assertEquals("미완료", PreferenceWrapper.getString(main, "status", ""));

		main.findViewById(R.id.layout_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("아기 예방접종 일정을 공유합니다", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains("[지우] 아기 예방접종 일정\n"));
		// Each shared row is the name with price and essential tags, then the status in brackets
		// and the window.
		assertTrue(body, body.contains("\nBCG (결핵)  [무료:보건소] [필수]\n[미완료] 2024.03.10~2024.04.06\n"));
		assertTrue(body, !body.contains("임신부"));

		// Status index 3 is done, and no baby dose is done, so nothing is left.
		status.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());

		// 다음에 열면 저장된 사람/상태로 거른다
		main = openList();
		assertEquals("지우", ((Spinner) main.findViewById(R.id.spin_person)).getSelectedItem());
		assertEquals("완료", ((Spinner) main.findViewById(R.id.spin_division)).getSelectedItem());
		// The saved person and status are applied again when the list is reopened.
		assertEquals(0, ((ListView) main.findViewById(R.id.pinnedListView)).getAdapter().getCount());

		// 사람 줄을 누르면 저장된 이름이 아니라 누른 사람을 보인다 (뒤로 가서 다른 사람도)
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("지우", tapPerson(main, "지우"));
		// Back returns from the vaccine list to the person list so that another person can be
		// tapped.
		main.onBackPressed();
		assertEquals("엄마", tapPerson(main, "엄마"));
	}

	/** 사람 리스트에서 그 이름의 줄을 누르고, 열린 접종 리스트의 사람 spinner 를 돌려준다 */
	static Object tapPerson(MainActivity main, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView people = main.findViewById(R.id.list_person);
		for (int i = 1; i < people.getAdapter().getCount() - 1; i++) { // 0 은 header, 마지막은 footer
			if (name.equals(text(people, i, R.id.tv_name))) {
				// Clicks a row view built fresh from the adapter, which is enough to open that
				// person's list.
				people.getAdapter().getView(i, null, people).findViewById(R.id.layout_root).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The person spinner shows whoever was tapped, not the name saved in preferences.
		return ((Spinner) main.findViewById(R.id.spin_person)).getSelectedItem();
	}
}
