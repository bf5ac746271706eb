/*
 * Supplies rows for a list of Code records. Each row is inflated from dialogshift_row and shows
 * the record's name and a colour swatch. The constructor reads the display size and preferences,
 * opens Code and Bunrui DAOs, and loads every Bunrui ordered by _id into a public list. Position
 * lookup and removal match records by rowid rather than by object identity. Item ids are rowids,
 * with -1 for records that have none.
 */
package info.androidx.taskcalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.taskcalenf.db.Bunrui;
import info.androidx.taskcalenf.db.BunruiDao;
import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;

import java.util.List;

public class DialogShiftListAdapter extends ArrayAdapter<Code> {

	private List<Code> items;
	public static final int ACTIVITY_EDIT = 0; 
	
	private Dialog mDialogKakeiboEdit;
	
	private Context mcontext;
	
	private Code mCode;
	private Code mSeleCode;
	
	private TextView mTxtTitle;
	private TextView mTxtContent;
	private ImageView mImagePet;
	private EditText mEditTextTag;
	private RadioGroup mRadioTwitterComment;
    private int mviewWidth = 0;
    private int mviewHeight = 0;

	private LayoutInflater inflater;
    private SharedPreferences sharedPreferences;
	
	private TableRow mTableLayoutTitle;
	private ImageView mImageviewEdit;
	
	public final static String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_IMAGE = "KEY_IMAGE";
	public static final String KEY_PHOTO = "KEY_PHOTO";
	public static final int GALLERY_ID = 9;
	public static final int PHOTO_ID = 8;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private  BitmapFactory.Options mBmOp ;
	private Bitmap mBitmap;
	
	private CodeDao mCodeDao;
	private BunruiDao mBunruiDao;
	public List<Bunrui> mBunruiAllList ;
	private Display mDisplay; 
	
    /**
     * The context must be an Activity, because it is cast to one to read the display size.
     */
    public DialogShiftListAdapter(Context _context, int textViewResourceId,
			List<Code> objects) {
		super(_context, textViewResourceId, objects);
		this.mcontext = _context;

		mDisplay = ((Activity) this.mcontext).getWindowManager()
				.getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.mcontext);
		FuncApp.getSharedPreferences(sharedPreferences,this.mcontext);
		mCodeDao = new CodeDao(this.mcontext);
		mBunruiDao = new BunruiDao(this.mcontext);
		mBunruiAllList = mBunruiDao.list(null,null,"_id");
		this.items = objects;
		inflater = (LayoutInflater)this.mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // An inSampleSize of 2 decodes at half width and half height, so a 400x300 image comes out
        // 200x150.
        mOpts.inSampleSize = 2;
        mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
        	// 再利用できる行がなければ生成
        	convertView = inflater.inflate(R.layout.dialogshift_row, null);
        }

        // 現在位置に対応するデータを取得
        mCode = items.get(position);

        // A null entry leaves a recycled row's old title and colour in place.
        if (mCode != null) {
        	// 行名
            mTxtTitle = (TextView)convertView.findViewById(R.id.TextviewTitle);
            String  strTitle = mCode.getName();
            mTxtTitle.setText(strTitle);
            
        	// 色
            mImagePet = (ImageView)convertView.findViewById(R.id.imagePet);
        	// Rows with no rowid or a negative one show a white swatch instead of their stored colour.
        	if (mCode.getRowid() != null && mCode.getRowid() >= 0){
        		mImagePet.setBackgroundColor(mCode.getCdcolorbInt());
        	}else{
        		{mImagePet.setBackgroundColor(Color.WHITE);}
        	}
        }
        
        return convertView;
	}
	

	@Override
	public int getCount() {
		// Counts the held list directly, so removals made through remove show up here at once.
		return items.size();
	}
	
	@Override
	public int getPosition(Code item)
	{
		for (int i=0;i<items.size();i++){
			if (items.get(i).getRowid()==null ? item.getRowid()==null : items.get(i).getRowid().equals(item.getRowid())){return i;}
		}
		return -1;
	}

	
	@Override
	public void remove(Code item)
	{
		for (int i=0;i<items.size();i++){
			if (items.get(i).getRowid()==null ? item.getRowid()==null : items.get(i).getRowid().equals(item.getRowid())){
				items.remove(i);
				break;
			}
		}
	}
	
	@Override
	public Code getItem(int position){
		return items.get(position);
	}
 
	@Override
	public long getItemId(int position){
		if (items.get(position).getRowid()==null){
			return -1;
		}else{
			return items.get(position).getRowid();
		}
	}
	

}
