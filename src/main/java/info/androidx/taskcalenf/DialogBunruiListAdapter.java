/*
 * Adapter that shows Bunrui items as one text row each, inflated from dialogbunrui_row and filled
 * with the item's name. Lookup, removal and row ids compare items by row id rather than by object
 * identity. A null row id counts as equal to another null. items is the same list passed to the
 * constructor, so remove edits the caller's list. The constructor also reads the display size and
 * preferences, and fills the public mBunruiAllList from BunruiDao for code that uses the adapter.
 */
package info.androidx.taskcalenf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.androidx.taskcalenf.db.Bunrui;
import info.androidx.taskcalenf.db.BunruiDao;

import java.util.List;

// 分類リストダイアログアダプター
public class DialogBunruiListAdapter extends ArrayAdapter<Bunrui>{
	
    public static final int ACTIVITY_EDIT=0;
    public static final int PHOTO_ID = 8;
    public static final int GALLERY_ID = 9;
	
    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_IMAGE="KEY_IMAGE";
    public static final String KEY_PHOTO="KEY_PHOTO";
   
    private Context mcontext;
	private SharedPreferences sharedPreferences;

    private TextView mTxtTitle;

    private Display mDisplay;
    private int mviewWidth=0;
    private int mviewHeight=0;

    private BitmapFactory.Options mOpts = new BitmapFactory.Options();		// ビットマップ読込みオプション

	private List<Bunrui> items;	
    private Bunrui mBunrui;

    private BunruiDao mBunruiDao;
    public List<Bunrui> mBunruiAllList;
	private LayoutInflater inflater;

	public DialogBunruiListAdapter(Context context, int textViewResourceId,
			List<Bunrui> objects) {
		super(context, textViewResourceId, objects);
		mcontext = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        mDisplay = ((Activity) mcontext).getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();
		// オプション読込み
		sharedPreferences = PreferenceManager
		.getDefaultSharedPreferences(context);
		FuncApp
		.getSharedPreferences(sharedPreferences,
				context);
		// 分類リスト(全て)
		mBunruiDao = new BunruiDao(context);
		// Filled once per adapter; getView does not read it.
		mBunruiAllList = mBunruiDao.list(null, null, "_id");
		
		items = objects;
		inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// ビットマップ読込みオプション
		mOpts.inSampleSize = 2;
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Inflated only when there is no recycled row, so a reused view keeps its old text
			// until setText below runs.
			convertView = inflater.inflate(R.layout.dialogbunrui_row, null);
		}
		mBunrui = items.get(position);
		
        mTxtTitle = (TextView) convertView.findViewById(R.id.TextviewTitle);

        // A null entry leaves the title text as it was.
        if (mBunrui != null) {
        	mTxtTitle.setText(mBunrui.getName());
        }
		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getPosition(Bunrui item) {
		// Linear scan by row id. With row ids [3, 7, null], an item with id 7 returns 1, an item
		// with a null id returns 2, and id 9 returns -1.
		for (int i = 0; i < items.size(); i++) {
			Long rowid = items.get(i).getRowid();
			if (rowid == null ? item.getRowid() == null : rowid.equals(item.getRowid())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void remove(Bunrui object) {
		// Removes only the first entry whose row id matches, and does nothing if none matches. It
		// does not notify observers, so the list view updates only after notifyDataSetChanged.
		for (int i = 0; i < items.size(); i++) {
			Long rowid = items.get(i).getRowid();
			if (rowid == null ? object.getRowid() == null : rowid.equals(object.getRowid())) {
				items.remove(i);
				break;
			}
		}
	}

	@Override
	public Bunrui getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A null row id is reported as -1 instead of unboxing null, which would throw
		// NullPointerException.
		if (items.get(position).getRowid() == null)
			return -1;
		return (long) items.get(position).getRowid();
	}
}
