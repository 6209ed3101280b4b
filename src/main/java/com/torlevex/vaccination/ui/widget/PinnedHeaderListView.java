package com.torlevex.vaccination.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 섹션 리스트용 ListView. 이 앱은 헤더를 고정하지 않으므로(setPinHeaders(false)) 보통 ListView 처럼 그린다.
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * Only the XML constructor exists, so this view is made from layout files.
	 */
	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinHeaders(boolean pinHeaders) {
	}
}
