/*
 * Adapts a list of Bunrui groups for a Gallery, one styled TextView showing each group's name. The
 * list is kept by reference, so a caller that changes it must call notifyDataSetChanged for the
 * gallery to follow.
 */
package info.androidx.taskcalenf;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import info.androidx.taskcalenf.db.Bunrui;

import java.util.List;

/**
 * 分類ギャラリーのアダプタ: one TextView with the group name per Bunrui.
 */
@SuppressWarnings("deprecation")
public class BunruiAdapter extends BaseAdapter {

	private Context mContext;
	private List<Bunrui> mItems;

	public BunruiAdapter(Context context, List<Bunrui> items) {
		mContext = context;
		mItems = items;
	}

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when the list changes. Use getItem to reach the
	 * Bunrui.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Only a newly made view gets its layout and style. A recycled view keeps those and only
		// receives new text.
		if (convertView == null) {
			textView = new TextView(mContext);
			textView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
					Gallery.LayoutParams.WRAP_CONTENT));
			textView.setGravity(Gravity.CENTER);
			// Padding is in raw pixels, not dp.
			textView.setPadding(16, 8, 16, 8);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(18);
		} else {
			textView = (TextView) convertView;
		}
		textView.setText(mItems.get(position).getName());
		return textView;
	}
}
