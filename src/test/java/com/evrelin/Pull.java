package com.evrelin;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger drag over a view: down, move by dy pixels, up (dy > 0 pulls down, dy < 0 pulls up). */
final class Pull {

	static void pull(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float y = dy > 0 ? 20 : view.getHeight() - 20;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}
}
