/*
 * Image button whose shadow is switched on or off by setting its elevation.
 */
package com.torlevex.vaccination.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 떠 있는 둥근 버튼. setShadow 로 그림자(elevation)를 켜고 끈다.
 */
public class FloatingActionButton extends ImageButton {

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShadow(boolean shadow) {
		// Six dp converted to pixels: at density 2.0 the elevation is 12 px, and false sets it to
		// 0.
		ViewCompat.setElevation(this, shadow ? 6 * getResources().getDisplayMetrics().density : 0);
	}
}
