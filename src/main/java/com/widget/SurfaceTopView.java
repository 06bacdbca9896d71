/*
 * Draws a green outlined square centered in the view, recomputed whenever the size changes.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫描框: 在视图中央画出方框, 其位置在top, left, bottom, right.
 */
public class SurfaceTopView extends View {
	public int top, left, bottom, right;
	private final Paint paint = new Paint();

	public SurfaceTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The side is two thirds of the shorter edge: for 480x800 this gives side 320, left 80,
		// top 240, right 400 and bottom 560.
		int side = Math.min(w, h) * 2 / 3;
		left = (w - side) / 2;
		top = (h - side) / 2;
		right = left + side;
		bottom = top + side;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(left, top, right, bottom, paint);
	}
}
