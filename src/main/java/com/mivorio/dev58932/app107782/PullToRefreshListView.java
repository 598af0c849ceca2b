/*
 * Wraps a ListView in a vertical layout and turns vertical drags at the list's edges into refresh
 * requests. The list gets a hidden text row as its header and another as its footer.
 * dispatchTouchEvent follows each gesture and shows the matching row while the finger moves. On a
 * release past a distance threshold, it marks the view as refreshing and calls the
 * RefreshListener. While refreshing, gestures are not tracked, and onRefreshComplete ends that
 * state by fading the indicator of the side that started it. setRefreshing and setRefreshingAtEnd
 * enter the same state without calling the listener.
 */
package com.mivorio.dev58932.app107782;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

// A list that refreshes when it is pulled down at its top, or up at its end
public final class PullToRefreshListView extends LinearLayout {
	/**
	 * How far the finger must travel from its touch-down point, in density-independent pixels, for
	 * a release to start a refresh.
	 */
	private static final int PULL_THRESHOLD_DIP = 60;

	private final OwnedListView list;
	private final TextView topIndicator;
	private final TextView endIndicator;
	private final float threshold;
	private RefreshListener refreshListener = null;
	/**
	 * Set by showRefreshing and cleared only by onRefreshComplete; while true, dispatchTouchEvent
	 * leaves gestures and indicators alone.
	 */
	private boolean refreshing = false;
	/**
	 * Side of the current or last refresh: onRefreshComplete reads it to pick the indicator to
	 * fade, and isPullFromTop exposes it.
	 */
	private boolean pullFromTop = true;
	/**
	 * Both flags are decided once, at touch down, so a drag that starts mid-list can't trigger a
	 * refresh even after the list scrolls to an edge.
	 */
	private boolean canPullDown = false;
	private boolean canPullUp = false;
	/**
	 * Y of the last ACTION_DOWN, in this view's coordinates, used as the origin of every later
	 * distance in the gesture.
	 */
	private float startY = 0;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Converted once to pixels. For example, at density 1.5 the threshold is 60 × 1.5 = 90 px,
		// which is compared directly with raw touch distances.
		threshold = PULL_THRESHOLD_DIP * context.getResources().getDisplayMetrics().density;

		list = new OwnedListView(this, context, attrs);
		// Gives the inner list the framework's list id, which ListActivity looks up for its list
		// view.
		list.setId(android.R.id.list);
		// Header and footer go in here, before any adapter can be set through getRefreshableView,
		// as older ListView versions require.
		topIndicator = addIndicator(list, true);
		endIndicator = addIndicator(list, false);
		addView(list, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	// The indicator sits in a row of its own, which collapses while the indicator is hidden
	private static TextView addIndicator(ListView list, boolean top) {
		final Context context = list.getContext();
		final TextView indicator = new TextView(context);
		indicator.setGravity(Gravity.CENTER);
		// The padding is in raw pixels, not scaled by density.
		indicator.setPadding(0, 12, 0, 12);
		indicator.setVisibility(View.GONE);
		final LinearLayout row = new LinearLayout(context);
		row.addView(indicator, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		if (top == true) {
			// With no data and not selectable, the rows can't be clicked as items, but they still
			// take list positions: the header row is position 0 and the footer row is the last
			// one.
			list.addHeaderView(row, null, false);
		} else {
			list.addFooterView(row, null, false);
		}
		return indicator;
	}

	public final ListView getRefreshableView() {
		return list;
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		list.setOnScrollListener(listener);
	}

	public final void setOnRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public final boolean isPullFromTop() {
		return pullFromTop;
	}

	// Shows the top indicator as refreshing, without calling the listener
	public final void setRefreshing() {
		showRefreshing(true);
	}

	// Shows the end indicator as refreshing, without calling the listener
	public final void setRefreshingAtEnd() {
		showRefreshing(false);
	}

	// Ends refreshing: the indicator fades out
	public final void onRefreshComplete() {
		if (refreshing == true) {
			refreshing = false;
			// Chooses the indicator from the side that showRefreshing recorded, so a refresh that
			// was started at the end fades the footer.
			final TextView indicator = pullFromTop ? topIndicator : endIndicator;
			final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
			fadeOut.setDuration(300);
			fadeOut.setAnimationListener(new VisibilityHideListener(indicator));
			indicator.startAnimation(fadeOut);
		}
	}

	public final void setEmptyView(View emptyView) {
		list.setEmptyViewInternal(emptyView);
	}

	@Override
	protected final ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// Returns the inner list's info, so a context menu opened on this layout receives the info
		// the list holds for the pressed row.
		return list.getContextMenuInfo();
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		if (refreshing == false) {
			// Positive for a downward drag and negative for an upward one. On ACTION_DOWN itself
			// this value is measured from the previous gesture's origin and is not used.
			final float distance = event.getY() - startY;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = event.getY();
				canPullDown = isAtTop();
				canPullUp = isAtEnd();
				break;
			case MotionEvent.ACTION_MOVE:
				// When the whole list fits on screen, or is empty, both flags are true: a downward
				// drag shows the top indicator and an upward drag the end one.
				if (canPullDown && (distance > 0)) {
					showPull(topIndicator, distance);
				} else if (canPullUp && (distance < 0)) {
					showPull(endIndicator, -distance);
				}
				break;
			case MotionEvent.ACTION_UP:
				// The distance must strictly exceed the threshold, the same test showPull uses, so
				// "Release to refresh..." is shown exactly when letting go would refresh.
				if (canPullDown && (distance > threshold)) {
					startRefresh(true);
					break;
				} else if (canPullUp && (-distance > threshold)) {
					startRefresh(false);
					break;
				}
				// Released short of the threshold: no refresh
			case MotionEvent.ACTION_CANCEL:
				// Reached on cancel, or by falling through from a short release: both indicators
				// are hidden at once, without a fade.
				topIndicator.setVisibility(View.GONE);
				endIndicator.setVisibility(View.GONE);
				break;
			}
		}
		// Every event still reaches the list, so it scrolls and handles taps whether or not a pull
		// is being tracked.
		return super.dispatchTouchEvent(event);
	}

	private boolean isAtTop() {
		final View first = list.getChildAt(0);
		// An empty list counts as being at its top. Otherwise the first visible row must be
		// position 0, and its top must be at or below the top padding.
		return (first == null) || ((list.getFirstVisiblePosition() == 0) && (first.getTop() >= list.getPaddingTop()));
	}

	private boolean isAtEnd() {
		// With no children the index is -1, and getChildAt returns null, so an empty list also
		// counts as being at its end.
		final View last = list.getChildAt(list.getChildCount() - 1);
		return (last == null) || ((list.getLastVisiblePosition() == list.getCount() - 1)
				&& (last.getBottom() <= list.getHeight() - list.getPaddingBottom()));
	}

	private void showPull(TextView indicator, float distance) {
		indicator.setText((distance > threshold) ? "Release to refresh..." : "Pull to refresh...");
		indicator.setVisibility(View.VISIBLE);
	}

	private void showRefreshing(boolean top) {
		refreshing = true;
		pullFromTop = top;
		final TextView indicator = top ? topIndicator : endIndicator;
		// Stops any fade still running from an earlier onRefreshComplete before the "Loading..."
		// text is shown.
		indicator.clearAnimation();
		indicator.setText("Loading...");
		indicator.setVisibility(View.VISIBLE);
	}

	private void startRefresh(boolean top) {
		showRefreshing(top);
		// The listener is optional; without one the indicator stays in "Loading..." until
		// onRefreshComplete.
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
}
