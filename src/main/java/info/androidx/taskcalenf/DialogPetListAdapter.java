/*
 * Adapter over Code items for a pet list. Each row shows the code name, a colour swatch from
 * getCdcolorbInt and an edit icon. When mBolShift is false and a start or end time is set, the
 * name gets a second line "from-to". The edit icon starts PetEditActivity for a result, with the
 * row's Code as an extra under KEY_ROWID and MainActivity.PETEDIT_ID as the request code. Lookup,
 * removal and ids compare Code row ids, and a null id counts as equal to another null.
 */
package info.androidx.taskcalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import info.androidx.taskcalenf.util.UtilEtc;

import java.util.List;

// ペットリストアダプター
public class DialogPetListAdapter extends ArrayAdapter<Code>{

	public static final int ACTIVITY_EDIT=0;
	public static final int PHOTO_ID = 8;
	public static final int GALLERY_ID = 9;
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_IMAGE="KEY_IMAGE";
	public static final String KEY_PHOTO="KEY_PHOTO";

	/**
	 * Must be an Activity: the constructor casts it to read the display, and the edit click casts
	 * it to start the edit screen.
	 */
	private Context mcontext;
	private Dialog mDialogKakeiboEdit;
	/**
	 * True leaves the time range off the row title.
	 */
	private boolean mBolShift;
	private Code mCode;
	private Code mSeleCode;
	private SharedPreferences sharedPreferences;

	private TableRow mTableLayoutTitle;
	private TextView mTxtTitle;
	private TextView mTxtContent;

	private Display mDisplay;
	private int mviewWidth=0;
	private int mviewHeight=0;

	private BitmapFactory.Options mOpts = new BitmapFactory.Options();		// ビットマップ読込みオプション

	/**
	 * The same list object passed to the constructor, so remove edits the caller's list.
	 */
	private List<Code> items;	

	private Bitmap mBitmap;
	private BitmapFactory.Options mBmOp;

	private CodeDao mCodeDao;
	private BunruiDao mBunruiDao;
	public List<Bunrui> mBunruiAllList;

	private LayoutInflater inflater;
	private ImageView mImageviewEdit;
	private ImageView mImagePet;
	private RadioGroup mRadioTwitterComment;
	private EditText mEditTextTag;
	
	public DialogPetListAdapter(Context context, int textViewResourceId,
			List<Code> objects,boolean bolShift) {
		super(context, textViewResourceId, objects);
		mcontext = context;
		// Throws ClassCastException if the context is not an Activity.
		mDisplay = ((Activity) mcontext).getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();
		// オプション読込み
		sharedPreferences = PreferenceManager
		.getDefaultSharedPreferences(context);
		FuncApp
		.getSharedPreferences(sharedPreferences,
				context);
		mCodeDao = new CodeDao(context);
		// 分類リスト(全て)
		mBunruiDao = new BunruiDao(context);
		// Filled once at construction for code that uses the adapter. getView does not read it.
		mBunruiAllList = mBunruiDao.list(null, null, "_id");

		// Read in getView for every row.
		mBolShift = bolShift;
		
		items = objects;
		inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// ビットマップ読込みオプション
		mOpts.inSampleSize = 2;
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// A recycled row is reused as it is, and every child below is set again for the
			// current item.
			convertView = inflater.inflate(R.layout.dialogpet_row, null);
		}
		// Overwritten for each row drawn, so the click listener reads items.get(position) instead
		// of this field, which would point at whichever row was drawn last.
		mCode = items.get(position);

		// For a null entry, a recycled row keeps its previous title, colour and edit listener.
		if (mCode != null) {
			// リスト行項目の設定

			mTxtTitle = (TextView) convertView.findViewById(R.id.TextviewTitle);
			String workTitle = mCode.getName();
			// Empty only when both the start and end times are empty. A start of "09:00" with an
			// empty end still adds "09:00-".
			String cdhhmm = mCode.getJikanFrom()+mCode.getJikanTo();
			if(!mBolShift && !cdhhmm.equals("")){
				// 開始時間＆終了時間が入力されている場合、コード名称の後ろに表示する
				workTitle = workTitle+"\n"+mCode.getJikanFrom()+"-"+mCode.getJikanTo();
			}
			mTxtTitle.setText(workTitle);
			mImageviewEdit = (ImageView)convertView.findViewById(R.id.imageviewEdit);
			// A new listener is attached on every getView. It replaces the one left on a recycled
			// row, so a tap edits the row now shown.
			mImageviewEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// データ編集
					UtilEtc.exeVibrator(mcontext,FuncApp.mIsVibrate);
					Intent i = new Intent(mcontext,
							PetEditActivity.class);
					// Code must be Serializable or Parcelable for this putExtra call to compile.
					// The whole object is passed, not just its row id.
					i.putExtra(KEY_ROWID, items.get(position));
					((Activity)mcontext).startActivityForResult(i, MainActivity.PETEDIT_ID);
				}
			});
			mImagePet = (ImageView) convertView.findViewById(R.id.imagePet);
			// The swatch's background shows the code's colour.
			mImagePet.setBackgroundColor(mCode.getCdcolorbInt());
			
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getPosition(Code item) {
		// Linear scan by row id. Returns the first match, or -1 if there is none.
		for (int i = 0; i < items.size(); i++) {
			Long rowid = items.get(i).getRowid();
			if (rowid == null ? item.getRowid() == null : rowid.equals(item.getRowid())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void remove(Code object) {
		// Removes at most one entry, the first whose row id matches. Observers are not notified
		// here.
		for (int i = 0; i < items.size(); i++) {
			Long rowid = items.get(i).getRowid();
			if (rowid == null ? object.getRowid() == null : rowid.equals(object.getRowid())) {
				items.remove(i);
				break;
			}
		}
	}

	@Override
	public Code getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A null row id becomes -1 instead of an unboxing NullPointerException.
		if (items.get(position).getRowid() == null)
			return -1;
		return (long) items.get(position).getRowid();
	}
}
