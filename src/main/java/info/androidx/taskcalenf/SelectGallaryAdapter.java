/*
 * Supplies image cells for a grid. Each position maps to a drawable in mThumbIds, so the grid has
 * as many cells as that array has entries, here one check image.
 */
package info.androidx.taskcalenf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class SelectGallaryAdapter extends BaseAdapter {
	public static final Integer[] mThumbIds = {
	        R.drawable.check,
	    };
	public static final Integer[] mThumbIdn = {
	        R.drawable.nocheck,
	    };
	public static final Integer[] mThumbId = {
	        R.drawable.checks,
	    };
	private Context mContext;
    public SelectGallaryAdapter(Context c) {
        mContext = c;
    }
    public int getCount() {
        return mThumbIds.length;
    }
    /**
     * No item object is provided. Callers work from the position, which also serves as the item
     * id.
     */
    public Object getItem(int position) {
        return null;
        }
    public long getItemId(int position) {
        return position;
        }
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // New cells are 55 by 55 pixels with 10-pixel padding and center-cropped. A recycled view
        // is reused as it is and only gets its image replaced.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(55, 55));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(10, 10, 10, 10);
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }
}
