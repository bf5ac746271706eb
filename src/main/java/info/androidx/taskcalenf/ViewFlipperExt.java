/*
 * ViewFlipper subclass that adds no behaviour; its two constructors let it be created in code or
 * inflated from layout XML.
 */
package info.androidx.taskcalenf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 月カレンダー・週表示の切替用 ViewFlipper
 */
public class ViewFlipperExt extends ViewFlipper {

	public ViewFlipperExt(Context context) {
		super(context);
	}

	public ViewFlipperExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
