/*
 * Registers only a mother, opens the vaccine list and taps a row. It then checks the detail
 * fragment that is shown: texts, icons, detail sections, web content and share intent. The input
 * screen is opened from the alarm row and then from the info row. Each time the form saves and its
 * result code is handed back to MainActivity, so the fragment reloads the row and redraws its
 * icons and alarm text.
 */
package com.torlevex.vaccination.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevex.vaccination.R;
import com.torlevex.vaccination.ui.activity.MainActivity;
import com.torlevex.vaccination.ui.activity.VaccineInputActivity;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VaccineDetailTest {

	/**
	 * Identifies an image by the drawable resource id Robolectric recorded when the drawable was
	 * created.
	 */
	private static int icon(View root, int id) {
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void rowOpensDetailWithIconsSectionsWebContentAndShare() {
		VaccineListTest.register("엄마", "2025-01-01", true);
		MainActivity main = VaccineListTest.openList();
		ListView list = main.findViewById(R.id.pinnedListView);
		// 2024년 3월: 인플루엔자, 풍진 항체 검사 (출산 예정일 - 280일 = 2024-03-27 기준)
		list.performItemClick(null, 2, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The detail fragment now sits in the main container in place of the list.
		View root = main.getSupportFragmentManager().findFragmentById(R.id.layout_main_fragment).getView();

		assertEquals("풍진 항체 검사", text(root, R.id.tv_vaccine_name));
		assertEquals("2024.03.27~2024.06.18", text(root, R.id.tv_vaccine_period));
		assertEquals("님의 예방접종 정보입니다.", text(root, R.id.tv_status));
		assertEquals("메모가 없습니다.", text(root, R.id.tv_memo));
		assertEquals(R.drawable.icon_mother_yet, icon(root, R.id.iv_vaccine_icon));
		assertEquals(R.drawable.icon_free3, icon(root, R.id.iv_price));
		assertEquals(R.drawable.icon_option2, icon(root, R.id.iv_essential));

		// 특별사항이 첫 섹션, 웹 화면에도 그 내용
		ListView detail = root.findViewById(R.id.lv_vaccine_detail);
		// Six adapter rows mix section titles and contents; row 0 is the special-notes title, with
		// its mark visible.
		assertEquals(6, detail.getAdapter().getCount());
		View header = detail.getAdapter().getView(0, null, detail);
		assertEquals("특별사항", text(header, R.id.tv_title));
		assertEquals(View.VISIBLE, header.findViewById(R.id.iv_special).getVisibility());
		assertEquals("검사 시기", text(detail.getAdapter().getView(2, null, detail), R.id.tv_title));
		assertEquals("혈액 검사로 풍진 항체가 있는지 확인합니다.",
				text(detail.getAdapter().getView(5, null, detail), R.id.tv_vaccine_content).trim());
		// The web view's loaded HTML begins with the special-notes text.
		String web = shadowOf((WebView) root.findViewById(R.id.web_detail)).getLastLoadData().data;
		assertTrue(web, web.startsWith("<p>항체가 없어도 임신 중에는 MMR"));

		root.findViewById(R.id.layout_send).performClick();
		// As with the list, the share click starts a chooser whose EXTRA_INTENT is the real send.
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("엄마 예방접종 일정을 공유합니다", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
				"[엄마] 엄마 예방접종 정보\n\n풍진 항체 검사 [무료/일부] [추가]\n예정일 : 2024.03.27~2024.06.18\n"));

		// 알림 줄을 누르면 예약 탭으로 입력 화면
		root.findViewById(R.id.layout_alarm).performClick();
		Intent input = shadowOf(main).getNextStartedActivity();
		assertEquals(VaccineInputActivity.class.getName(), input.getComponent().getClassName());
		// tab 2 opens the reservation tab.
		assertEquals(2, input.getIntExtra("tab", 0));
		assertEquals("M03-1", ((VaccineHistoryInfo) input.getParcelableExtra("info")).getUid());

		// 예약으로 저장하고 돌아오면 (결과 16) 상세를 다시 읽어 예약 아이콘과 알림 시각을 보인다
		VaccineInputActivity form = Robolectric.buildActivity(VaccineInputActivity.class, input).setup().get();
		form.findViewById(R.id.btn_save).performClick();
		shadowOf(main).receiveResult(input, shadowOf(form).getResultCode(), null);
		assertEquals(R.drawable.icon_mother_resev, icon(root, R.id.iv_vaccine_icon));
		assertEquals(R.drawable.icon_alim_on, icon(root, R.id.iv_alarm));
		// The alarm text starts with the reservation date, which here is the row's start date.
		assertTrue(text(root, R.id.tv_alarm).startsWith("2024-03-27 "));

		// 완료로 바꿔 저장하면 (결과 16) 알림 아이콘과 시각이 지워진다
		root.findViewById(R.id.layout_info).performClick();
		input = shadowOf(main).getNextStartedActivity();
		form = Robolectric.buildActivity(VaccineInputActivity.class, input).setup().get();
		// Done tab, then save; the reload clears the alarm icon and text.
		form.findViewById(R.id.btn_vaccine_2).performClick();
		form.findViewById(R.id.btn_save).performClick();
		shadowOf(main).receiveResult(input, shadowOf(form).getResultCode(), null);
		assertEquals(R.drawable.icon_mother, icon(root, R.id.iv_vaccine_icon));
		assertNull(((ImageView) root.findViewById(R.id.iv_alarm)).getDrawable());
		assertEquals("", text(root, R.id.tv_alarm));
	}
}
