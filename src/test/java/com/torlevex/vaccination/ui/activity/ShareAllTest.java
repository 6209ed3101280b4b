/*
 * Checks that ShareAllActivity shows the baby or mother vaccination summary for the selected tab,
 * and that the share button wraps exactly that text in a send intent whose subject follows the
 * tab.
 */
package com.torlevex.vaccination.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torlevex.vaccination.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareAllTest {

	/**
	 * The share button starts a chooser, and the real send intent sits in its EXTRA_INTENT.
	 */
	private static Intent share(ShareAllActivity a) {
		a.findViewById(R.id.btn_share).performClick();
		return shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void babyAndMotherTabsShareTheShownText() {
		ShareAllActivity a = Robolectric.buildActivity(ShareAllActivity.class).setup().get();
		TextView content = a.findViewById(R.id.tv_share_content);
		String baby = content.getText().toString();
		// The baby tab is shown first and holds no mother entries.
		assertTrue(baby, baby.startsWith("영유아 표준 예방접종 기준으로 정리한 접종 현황입니다.\n\n[BCG (결핵)] 접종 시기 : "));
		assertTrue(baby, baby.endsWith("\n\n※ 아기의 건강 상태에 따라 접종 시기가 달라질 수 있습니다."));
		assertFalse(baby, baby.contains("임신부"));

		a.findViewById(R.id.btn_mom).performClick();
		String mom = content.getText().toString();
		assertTrue(mom, mom.startsWith("임신 중과 출산 후에 맞는 접종 현황입니다.\n\n[인플루엔자 (임신부)] 접종 시기 : "));
		assertTrue(mom, mom.endsWith("\n\n※ 임신 중 접종은 반드시 의사와 상담하세요."));
		assertFalse(mom, mom.contains("BCG"));
		Intent send = share(a);
		assertEquals("엄마 예방접종 일정을 공유합니다", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is a fixed header, the text on screen, then a closing line and link.
		assertEquals("\n[예방접종 도우미]\n\n" + mom + "\n\n앱에서 예방접종 일정을 관리해 보세요.\nhttp://app.example/go/vaccination.html",
				send.getStringExtra(Intent.EXTRA_TEXT));

		a.findViewById(R.id.btn_baby).performClick();
		send = share(a);
		assertEquals("아기 예방접종 일정을 공유합니다", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Switching back makes the subject and body follow the baby tab again.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(baby));
	}
}
