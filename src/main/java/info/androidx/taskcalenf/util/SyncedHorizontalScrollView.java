/*
 * HorizontalScrollView that reports each scroll change, once the platform has applied it, to the
 * single listener set through ScrollNotifier.
 */
package info.androidx.taskcalenf.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * スクロールを ScrollListener に知らせる HorizontalScrollView
 *
 * ScrollManager に登録すると、ほかの View と横位置がそろう。
 */
public class SyncedHorizontalScrollView extends HorizontalScrollView implements ScrollNotifier {

	/**
	 * Only one listener is held: setting another replaces it, and setting null stops reporting.
	 */
	private ScrollListener mScrollListener = null;

	public SyncedHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// super runs first, so the view has already moved when the listener is told.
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
