/*
 * A ScrollView that keeps focus away from its children and passes every scroll change to at most
 * one ScrollListener. ScrollManager uses that listener to copy the vertical position to the other
 * scroll views it manages.
 */
package info.androidx.taskcalenf.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 画面をスクロールさせても値が変更しないようにする
 *
 * スクロールは ScrollListener に知らせる(ScrollManager で縦位置をそろえる)。
 */
public class NonFocusingScrollView extends ScrollView implements ScrollNotifier {

	private ScrollListener mScrollListener = null;

	public NonFocusingScrollView(Context context) {
		super(context);
	}

	public NonFocusingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NonFocusingScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returning true without calling super reports that focus was handled, so no child takes focus
	 * and the view does not jump to a focused field.
	 */
	@Override
	protected boolean onRequestFocusInDescendants(int direction,
			Rect previouslyFocusedRect) {
	    //何もせず、trueを返すだけ
		return true;
	}


	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The standard ScrollView handling runs first; with no listener set, nothing is forwarded.
		super.onScrollChanged(x, y, oldx, oldy);
		if (mScrollListener != null) {
			mScrollListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	@Override
	public void setScrollListener(ScrollListener listener) {
		// Only one listener is kept: a new call replaces the old one, and null stops
		// notifications.
		mScrollListener = listener;
	}

	@Override
	public ScrollListener getScrollListener() {
		return mScrollListener;
	}
}
