/*
 * Gallery that colours its visible children to mark the selected one. It registers its own
 * internal listener with the superclass and keeps any listener a caller sets in mListener,
 * forwarding each event to it after recolouring. Both colour fields hold the int default 0 until
 * setSeleColor and setNoSeleColor are called, and each setter recolours at once.
 */
package info.androidx.taskcalenf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 分類のギャラリー
 * The selected item gets the selected colour as background, the others the unselected one. The
 * items are recoloured on every layout and whenever the selection settles; a listener set with
 * setOnItemSelectedListener is still called after that.
 */
@SuppressWarnings("deprecation")
public class GalleryBunrui extends Gallery {

	private int mSeleColor;
	private int mNoSeleColor;
	private AdapterView.OnItemSelectedListener mListener;

	public GalleryBunrui(Context context) {
		super(context);
		// Calls the superclass setter directly, because this class overrides
		// setOnItemSelectedListener to store the caller's listener instead.
		super.setOnItemSelectedListener(mSelectedListener);
	}

	public GalleryBunrui(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnItemSelectedListener(mSelectedListener);
	}

	public void setSeleColor(int color) {
		mSeleColor = color;
		setItemColor();
	}

	public void setNoSeleColor(int color) {
		mNoSeleColor = color;
		setItemColor();
	}

	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		// Only stores the listener. The Gallery keeps calling mSelectedListener, which forwards
		// here. Passing null stops the forwarding.
		mListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Recolours after the children are placed. Scrolling and adapter changes create or reuse
		// child views that may still carry an old colour.
		setItemColor();
	}

	/**
	 * 表示中の項目を選択・非選択の色にする
	 */
	private void setItemColor() {
		int selected = getSelectedItemPosition();
		for (int cn = 0; cn < getChildCount(); cn++) {
			View child = getChildAt(cn);
			// Children are only the visible items, so child cn is adapter position firstVisible +
			// cn. With the first visible at 3 and the selection at 5, child 2 gets the selected
			// colour.
			if (getFirstVisiblePosition() + cn == selected) {
				child.setBackgroundColor(mSeleColor);
			} else {
				child.setBackgroundColor(mNoSeleColor);
			}
		}
	}

	private AdapterView.OnItemSelectedListener mSelectedListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			setItemColor();
			if (mListener != null) {
				mListener.onItemSelected(parent, view, position, id);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
			setItemColor();
			if (mListener != null) {
				mListener.onNothingSelected(parent);
			}
		}
	};
}
