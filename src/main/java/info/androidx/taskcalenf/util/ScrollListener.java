package info.androidx.taskcalenf.util;

import android.view.View;

/**
 * Receives the scroll changes reported by views that are registered with a ScrollManager.
 */
public interface ScrollListener {
	/**
	 * Scroll notification sent from child H/V ScrollView classes.
	 *
	 * @param watchable Child View which was scrolled
	 * @param x Horizontal scroll position
	 * @param y Vertical scroll position
	 * @param oldx Previous horizontal scroll position
	 * @param oldy Previous vertical scroll position
	 */
	public void onScrollChanged(View watchable, int x, int y, int oldx, int oldy);

}
