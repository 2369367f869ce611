/*
 * The auto-scroll is one Runnable posted to the view's queue, which reposts itself. start and stop
 * set autoScroll and queue or remove it. stoppedByTouch records that a touch did the pausing, so
 * lifting a finger resumes only scrolling that was running at the down event.
 */
package com.evrelin.client.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page every interval while auto-scroll is on; with
 * setStopScrollWhenTouch(true) a touch pauses it until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

	/**
	 * Delay in milliseconds between turns; setInterval applies from the next repost.
	 */
	private long interval = 1500;
	private boolean stopScrollWhenTouch;
	private boolean autoScroll;
	private boolean stoppedByTouch;

	private final Runnable scroll = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// With 3 pages, item 2 goes to (2 + 1) % 3 = 0, so the last page wraps to the
				// first.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			}
			// Reposts even with fewer than two pages, so the loop runs until removeCallbacks.
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Removing first keeps a second start call from queuing a second copy of the Runnable.
		removeCallbacks(scroll);
		postDelayed(scroll, interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		removeCallbacks(scroll);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (stopScrollWhenTouch) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN && autoScroll) {
				stoppedByTouch = true;
				stopAutoScroll();
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
				stoppedByTouch = false;
				startAutoScroll();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
