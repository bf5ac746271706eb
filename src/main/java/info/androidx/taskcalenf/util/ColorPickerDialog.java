/*
 * Adapts DialogColor to a callback: the dialog's onColorPicked hook forwards the chosen colour to
 * the listener passed to the constructor.
 */
package info.androidx.taskcalenf.util;

import android.content.Context;

import info.androidx.taskcalenf.DialogColor;

/**
 * カラー選択ダイアログ(DialogColor)を呼び出し側のリスナーにつなぐ
 */
public class ColorPickerDialog extends DialogColor {

	/**
	 * 選ばれた色を受け取る
	 */
	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private OnColorChangedListener mListener;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor,
			int width) {
		super(context, initialColor, width);
		mListener = listener;
	}

	@Override
	protected void onColorPicked(int color) {
		// A null listener makes this throw when a colour is picked.
		mListener.colorChanged(color);
	}
}
