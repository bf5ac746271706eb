/*
 * Grid adapter with one cell per name in SelectMarkAdapter.mThumbIds, loading each drawable by
 * name. Cells whose name is in mHideImageList get a black background, and the rest get white. The
 * list is seeded from the comma-separated FuncApp.mNouseMark, and UseMarkActivity changes it
 * directly before calling notifyDataSetChanged.
 */
package info.androidx.taskcalenf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * イメージのアダプタクラス
 */
public class UseMarkAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * Public so the activity can replace it or edit it in place; getView rereads it on every call.
     */
    public List<String>	mHideImageList = new ArrayList<String>();
    public static final String NOUSE_COLOR = "#000000";
    public static final String USE_COLOR = "#FFFFFF";

    public UseMarkAdapter(Context context) 
    {
        mContext = context;
        // Splitting "" yields one empty entry, and "a,,b" yields an empty middle entry; the check
        // below drops both.
        String[] names = FuncApp.mNouseMark.split(",");
        for (int cn = 0; cn < names.length; cn++)
		{
        	if (!names[cn].equals(""))
        	{
        		mHideImageList .add(names[cn]);
        	}
		}
    }

    public int getCount() 
    {
        return SelectMarkAdapter.mThumbIds.length;
    }

    public Object getItem(int position) 
    {
        return null;
    }

    public long getItemId(int position) 
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) 
    {
        ImageView imageView;
        // Recycled cells keep their size and padding, so only the image and background are set
        // again below.
        if (convertView == null) 
        {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(60, 60));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(10, 10, 10, 10);
        } 
        else 
        {
            imageView = (ImageView) convertView;
        }

        // 非表示のマークかどうかを判定する。
        boolean hidden = false;
        // A linear scan over the hidden names decides this cell's background.
        Iterator<String>	iterator = mHideImageList.iterator();
	    while (iterator.hasNext()) 
	    {
	    	String text = iterator.next();
	    	if (text.equals(SelectMarkAdapter.mThumbIds[position]))
	    	{
	    		hidden = true;
	    		break;
	    	}
	    }

        // The drawable id is looked up at run time from the mark name in this package's drawable
        // resources.
        int resource = mContext.getResources().getIdentifier(SelectMarkAdapter.mThumbIds[position], "drawable", mContext.getPackageName());
        imageView.setImageResource(resource);

	    if (hidden) 
	    {
	    	imageView.setBackgroundColor(Color.parseColor(NOUSE_COLOR));
	    }
	    else
	    {
    		imageView.setBackgroundColor(Color.parseColor(USE_COLOR));
	    }

        return imageView;
    }
}
