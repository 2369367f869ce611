/*
 * Watches touches as they pass through dispatchTouchEvent without consuming them. The down event
 * records the start point and whether the child is at its start or end. The up event compares the
 * travel with a 60dp threshold. Move and cancel events are ignored, so a cancelled gesture never
 * triggers. While refreshing, further gestures are ignored until onRefreshComplete clears the
 * flag, so the owner must call it after each load.
 */
package com.evrelin.client.common.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a refreshable view under a "刷新中..." label. A drag down while the view
 * is at its start, or up while it is at its end, is reported to the OnRefreshListener2 when the
 * mode allows that direction; the label shows until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView label;
	private final T refreshableView;
	private final float pullDistance;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private boolean atStart, atEnd;
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60dp in pixels: on a screen with density 3 this is 180 pixels.
		pullDistance = 60 * getResources().getDisplayMetrics().density;
		label = new TextView(context);
		label.setText("刷新中...");
		label.setGravity(Gravity.CENTER);
		label.setVisibility(GONE);
		addView(label, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		refreshableView = createRefreshableView(context);
		// Zero height with weight 1 lets the list fill whatever height the label leaves.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				// The edge state is taken only at the down event, so a drag that starts mid-list
				// and reaches the top does not count.
				atStart = isReadyForPullStart();
				atEnd = isReadyForPullEnd();
				break;
			case MotionEvent.ACTION_UP:
				// A positive dy is a drag down. At density 2 the threshold is 120px, so releasing
				// 150px below the touch point triggers a pull-down if the view was at its start
				// and the mode allows it.
				float dy = ev.getY() - downY;
				if (!refreshing && listener != null) {
					if (dy > pullDistance && atStart && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)) {
						setRefreshing();
						listener.onPullDownToRefresh(this);
					} else if (-dy > pullDistance && atEnd && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)) {
						setRefreshing();
						listener.onPullUpToRefresh(this);
					}
				}
				break;
		}
		// Every event still reaches the children, so the list scrolls during the same drag.
		return super.dispatchTouchEvent(ev);
	}

	private void setRefreshing() {
		refreshing = true;
		label.setVisibility(VISIBLE);
	}

	public void onRefreshComplete() {
		refreshing = false;
		label.setVisibility(GONE);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public Mode getMode() {
		return mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public T getRefreshableView() {
		return refreshableView;
	}
}
