package info.androidx.taskcalenf.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 画面をスクロールさせても値が変更しないようにする
 *
 *
 */
public class NonFocusingScrollView extends ScrollView {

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
	 * Returning true without focusing a child stops focus from moving into a descendant, so
	 * scrolling cannot leave focus on an input field and change its value.
	 */
	@Override
	protected boolean onRequestFocusInDescendants(int direction,
			Rect previouslyFocusedRect) {
	    //何もせず、trueを返すだけ
		return true;
	}

}
