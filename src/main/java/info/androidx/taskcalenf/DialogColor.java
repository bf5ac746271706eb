package info.androidx.taskcalenf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

// カラー選択ダイアログ
/**
 * A grid of colour swatches drawn in code, six to a row: 12 hues, each light, full and dark, then
 * six greys. The current colour is shown above the grid. A tap on a swatch calls onColorPicked and
 * closes the dialog; util.ColorPickerDialog passes the colour on to its listener.
 */
public class DialogColor  extends Dialog {

	private static final int COLUMNS = 6;

	private int mInitialColor;
	private int mWidth;

	public DialogColor(Context context) {
		this(context, Color.WHITE, 0);
	}

	/**
	 * @param width 画面の幅(色見本の大きさを決める)
	 */
	public DialogColor(Context context, int initialColor, int width) {
		super(context);
		mInitialColor = initialColor;
		mWidth = width;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.colorpicker_title);

		// 1マスの大きさ：画面幅の3/4を列数で割る(幅がなければ60px)
		int size = mWidth > 0 ? mWidth * 3 / 4 / COLUMNS : 60;

		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(8, 8, 8, 8);

		// 現在の色
		TextView now = new TextView(getContext());
		now.setBackgroundColor(mInitialColor);
		root.addView(now, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				size / 2));

		int[] colors = getColors();
		LinearLayout row = null;
		for (int cn = 0; cn < colors.length; cn++) {
			if (cn % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				root.addView(row);
			}
			final int color = colors[cn];
			View swatch = new View(getContext());
			swatch.setBackgroundColor(color);
			swatch.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onColorPicked(color);
					dismiss();
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(2, 2, 2, 2);
			row.addView(swatch, lp);
		}
		setContentView(root);
	}

	/**
	 * 色が選ばれたときの処理(サブクラスで実装)
	 */
	protected void onColorPicked(int color) {
	}

	/**
	 * 色見本: 12色相 × (明るい・そのまま・暗い) と灰色6段階
	 */
	private static int[] getColors() {
		float[][] sv = { { 0.4f, 1.0f }, { 1.0f, 1.0f }, { 1.0f, 0.6f } };
		int[] colors = new int[12 * sv.length + COLUMNS];
		int idx = 0;
		for (int s = 0; s < sv.length; s++) {
			for (int h = 0; h < 12; h++) {
				colors[idx++] = Color.HSVToColor(new float[] { h * 30f, sv[s][0], sv[s][1] });
			}
		}
		for (int g = 0; g < COLUMNS; g++) {
			int v = 255 * (COLUMNS - 1 - g) / (COLUMNS - 1);
			colors[idx++] = Color.rgb(v, v, v);
		}
		return colors;
	}
}
