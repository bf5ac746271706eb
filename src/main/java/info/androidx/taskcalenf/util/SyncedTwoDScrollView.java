/*
 * Gives TwoDScrollView the same reporting as the horizontal variant: each change on either axis
 * goes to the one registered listener with the new and old positions.
 */
package info.androidx.taskcalenf.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * スクロールを ScrollListener に知らせる TwoDScrollView
 *
 * ScrollManager に登録すると、ほかの View とスクロール位置がそろう。
 */
public class SyncedTwoDScrollView extends TwoDScrollView implements ScrollNotifier {

	/**
	 * Null until set; with no listener the view still scrolls but reports nothing.
	 */
	private ScrollListener mScrollListener = null;

	public SyncedTwoDScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The listener is told only after super has handled the change.
		super.onScrollChanged(x, y, oldx, oldy);
		if (mScrollListener != null) {
			mScrollListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	@Override
	public void setScrollListener(ScrollListener listener) {
		mScrollListener = listener;
	}

	@Override
	public ScrollListener getScrollListener() {
		return mScrollListener;
	}
}
