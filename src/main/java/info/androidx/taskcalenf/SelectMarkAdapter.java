/*
 * Backs a grid of mark images. The constructor filters the fixed name list by category into
 * mMarkList, and getView turns each name into a square ImageView by looking up the drawable
 * resource by name each time a cell is drawn.
 */
package info.androidx.taskcalenf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * マーク選択グリッドのアダプタ
 * Items are the drawable names of the marks.
 */
public class SelectMarkAdapter extends BaseAdapter {
	/**
	 * マークの画像名(分類 a～x に2つずつ)。先頭が既定のマーク。
	 */
	public static String[] mThumbIds = {
		"a01", "a02", "b01", "b02", "c01", "c02", "d01", "d02",
		"e01", "e02", "f01", "f02", "g01", "g02", "h01", "h02",
		"i01", "i02", "j01", "j02", "k01", "k02", "l01", "l02",
		"m01", "m02", "n01", "n02", "o01", "o02", "p01", "p02",
		"q01", "q02", "r01", "r02", "s01", "s02", "t01", "t02",
		"u01", "u02", "v01", "v02", "w01", "w02", "x01", "x02",
	};

	private Context mContext;
	private List<String> mMarkList = new ArrayList<String>();

	public SelectMarkAdapter(Context c) {
		// Passing "0" lists every mark.
		this(c, "0");
	}

	/**
	 * @param category "0":全て "a01"～"x01":その分類(先頭の文字が同じマーク)
	 */
	public SelectMarkAdapter(Context c, String category) {
		mContext = c;
		for (String name : mThumbIds) {
			// Only the first character of category is compared, so "a01" and "a02" both select the
			// two "a" marks. An empty category other than "0" throws at charAt(0).
			if (category.equals("0") || name.charAt(0) == category.charAt(0)) {
				mMarkList.add(name);
			}
		}
	}

	public int getCount() {
		return mMarkList.size();
	}

	public Object getItem(int position) {
		return mMarkList.get(position);
	}

	public long getItemId(int position) {
		// The id is the position, so the same id names different marks under different category
		// filters.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			// The 80 by 80 size and the padding of 8 are raw pixels, not density-scaled.
			imageView.setLayoutParams(new AbsListView.LayoutParams(80, 80));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setPadding(8, 8, 8, 8);
		} else {
			// A recycled view keeps its size and padding, and only its image is replaced below.
			imageView = (ImageView) convertView;
		}
		// 画像名からリソースを取得
		int resource = mContext.getResources().getIdentifier(mMarkList.get(position), "drawable",
				mContext.getPackageName());
		// getIdentifier returns 0 when no drawable has that name.
		imageView.setImageResource(resource);
		return imageView;
	}
}
