/*
 * Draws a quarter-circle gray arc and redraws itself every 30 ms, turning it a little each frame,
 * while the view is visible.
 */
package com.torlevex.lib_modules.ui.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 보이는 동안 돌아가는 원호 모양의 진행 표시
 */
public class ProgressWheel extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float angle = 0;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8);
		paint.setColor(Color.GRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Inset by 4 px, half the 8 px stroke width, so the stroke is not clipped at the view
		// edges.
		bounds.set(4, 4, getWidth() - 4, getHeight() - 4);
		canvas.drawArc(bounds, angle, 90, false, paint);
		// 10 degrees per frame gives 36 frames per turn, about 1.08 s per rotation at 30 ms each.
		angle = (angle + 10) % 360;
		// Redrawing is scheduled only while VISIBLE, so the animation loop stops once the view is
		// hidden.
		if (getVisibility() == VISIBLE) {
			postInvalidateDelayed(30);
		}
	}
}
