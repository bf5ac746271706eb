/*
 * Grid adapter with a single alarm image cell. Cells are 80 by 80 pixels with no padding and the
 * default scale type.
 */
package info.androidx.taskcalenf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class SelectHusenAdapter extends BaseAdapter {
	public static final Integer[] mThumbIds = {
	        R.drawable.alarm,
	    };
	private Context mContext;
    public SelectHusenAdapter(Context c) {
        mContext = c;
    }
    public int getCount() {
        return mThumbIds.length;
    }
    /**
     * getItem gives null and getItemId gives the position, so callers know a selection only by its
     * position.
     */
    public Object getItem(int position) {
        return null;
        }
    public long getItemId(int position) {
        return position;
        }
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only new views get their size and padding. Recycled ones keep theirs and just get the
        // image set.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(80, 80));
            imageView.setPadding(0, 0, 0, 0);
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }
}
