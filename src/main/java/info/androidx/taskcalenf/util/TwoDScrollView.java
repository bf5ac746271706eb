/*
 * A FrameLayout that scrolls one child in both directions. onInterceptTouchEvent decides when a
 * gesture becomes a drag and takes it from the children. onTouchEvent turns finger movement into
 * scrollBy, and scrollTo keeps every position within the child's bounds. Both touch handlers share
 * mLastMotionX and mLastMotionY as the reference point for the next move.
 */
package info.androidx.taskcalenf.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 縦横両方向にスクロールする View
 *
 * 子は1つ。子は縦横とも制限なしの大きさで測り、指のドラッグで動かす。
 * スクロール位置は子の範囲内に収める。
 */
public class TwoDScrollView extends FrameLayout {

	/** ドラッグとみなす移動量 */
	private int mTouchSlop;
	/** 前回のタッチ位置 */
	private float mLastMotionX;
	private float mLastMotionY;
	/** ドラッグ中 */
	private boolean mIsBeingDragged = false;

	public TwoDScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The slop comes from the device configuration, already scaled to pixels.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	// 子は縦横とも制限なしで測る
	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		// The parent specs and the child's margins are ignored, so the child takes its natural
		// size and can be larger than this view, which is what leaves room to scroll.
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	// 子のタッチより先に、ドラッグが始まったら横取りする
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement past the slop on either axis starts a drag. The reference point then moves
			// to the current finger, so the first scroll does not jump by the slop distance.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop
					|| Math.abs(ev.getY() - mLastMotionY) > mTouchSlop) {
				mIsBeingDragged = true;
				mLastMotionX = ev.getX();
				mLastMotionY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent and cancels it for the
		// child.
		return mIsBeingDragged;
	}

	// ドラッグした分だけスクロール
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, last X 100.0 and current 97.6 give deltaX (int)2.4 = 2. The reference
			// becomes 98.0, and the remaining 0.4 counts toward the next move.
			int deltaX = (int) (mLastMotionX - ev.getX());
			int deltaY = (int) (mLastMotionY - ev.getY());
			// 端数は次の移動に持ち越す
			mLastMotionX -= deltaX;
			mLastMotionY -= deltaY;
			scrollBy(deltaX, deltaY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		// Every event is consumed, so a gesture that starts on an empty area stays with this view.
		return true;
	}

	// 子の範囲内に収める
	@Override
	public void scrollTo(int x, int y) {
		// With no child there is no range, so the position never changes.
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			x = clamp(x, getWidth() - getPaddingLeft() - getPaddingRight(), child.getWidth());
			y = clamp(y, getHeight() - getPaddingTop() - getPaddingBottom(), child.getHeight());
			if (x != getScrollX() || y != getScrollY()) {
				super.scrollTo(x, y);
			}
		}
	}

	// 大きさが変わったら位置を範囲内に戻す
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scrollTo(getScrollX(), getScrollY());
	}

	/**
	 * 位置を範囲内に
	 * @param n 位置
	 * @param my 表示幅
	 * @param child 子の幅
	 * @return 0～(child - my)
	 */
	private static int clamp(int n, int my, int child) {
		// With a view 300 wide and a child 500 wide: -10 gives 0, 250 gives 200 because
		// 300+250>500, and 100 stays 100. A child 200 wide always gives 0.
		if (my >= child || n < 0) return 0;
		if (my + n > child) return child - my;
		return n;
	}
}
