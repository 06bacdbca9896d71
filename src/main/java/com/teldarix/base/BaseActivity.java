/*
 * Base for the app's screens: onCreate sets context, app and a progress dialog, and builds a
 * gesture detector that finishes the screen on a rightward fling. onContentChanged wires a leftBtn
 * in the layout to finish as well. Setting isSupportDragFinish to false turns the fling off.
 */
package com.teldarix.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.teldarix.R;

public class BaseActivity extends FragmentActivity {
	protected Context context;
	protected ProgressDialog progress;
	/** 为true时, 向右滑动关闭界面. */
	protected boolean isSupportDragFinish = true;
	protected APP app;
	private GestureDetector detector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		app = (APP) getApplication();
		progress = new ProgressDialog(this);
		// A fling counts when it moves right further than it moves vertically: a drag from
		// (50,300) to (450,300) gives 400 > 0 and finishes. e1 may be null, which is checked
		// first.
		detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// 向右, 且水平移动多于竖直移动
				if (isSupportDragFinish && e1 != null
						&& e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY())) {
					finish();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is fed to the detector first but is still dispatched as usual, so the views
		// below keep getting their events.
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/** 标题栏的返回按钮leftBtn关闭界面. */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		View leftBtn = findViewById(R.id.leftBtn);
		if (leftBtn != null) {
			leftBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}
