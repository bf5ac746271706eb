/*
 * Mark picker dialog: a grid filled by SelectMarkAdapter sits under a strip of category images.
 * Tapping a category replaces the grid's adapter with one built for that category code. Tapping a
 * grid item passes the item's string and the caller's mIntRet to execMark, then closes the dialog.
 * The callback goes to the Dialog given to the constructor if there is one, otherwise to the
 * context, and that target must implement DialogMarkImple. An item id of zero or more scrolls the
 * grid to that position when the dialog is created.
 */
package info.androidx.taskcalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.taskcalenf.util.UtilEtc;

// マーク選択ダイアログ
public class DialogMark extends Dialog {
	
	/**
	 * Must be an Activity, because onCreate casts it to read the display. It must also implement
	 * DialogMarkImple whenever mDialog is null.
	 */
	private Context mContext;
	/**
	 * When non-null, this dialog receives execMark in place of mContext.
	 */
	private Dialog mDialog = null;
	/**
	 * Grid position to scroll to on creation. -1 means no scroll.
	 */
	private int mItemid;
	private GridView mGridview;
	/**
	 * Passed back unchanged in execMark, so one host can tell apart several requests that open
	 * this dialog.
	 */
	private int mIntRet;

	/**
	 * Each category image below is matched by reference in cateClickListener to pick its category
	 * code.
	 */
	private ImageView mImgCate000;			// 画像分類0
	private ImageView mImgCatea01;			// 画像分類a
	private ImageView mImgCateb01;			// 画像分類b
	private ImageView mImgCatec01;			// 画像分類c
	private ImageView mImgCated01;			// 画像分類d
	private ImageView mImgCatee01;			// 画像分類e
	private ImageView mImgCatef01;			// 画像分類f
	private ImageView mImgCateg01;			// 画像分類g
	private ImageView mImgCateh01;			// 画像分類h
	private ImageView mImgCatei01;			// 画像分類i
	private ImageView mImgCatej01;			// 画像分類j
	private ImageView mImgCatek01;			// 画像分類k
	private ImageView mImgCatel01;			// 画像分類l
	private ImageView mImgCatem01;			// 画像分類m
	private ImageView mImgCaten01;			// 画像分類n
	private ImageView mImgCateo01;			// 画像分類o
	private ImageView mImgCatep01;			// 画像分類p
	private ImageView mImgCateq01;			// 画像分類q
	private ImageView mImgCater01;			// 画像分類r
	private ImageView mImgCates01;			// 画像分類s
	private ImageView mImgCatet01;			// 画像分類t
	private ImageView mImgCateu01;			// 画像分類u
	private ImageView mImgCatev01;			// 画像分類v
	private ImageView mImgCatew01;			// 画像分類w
	private ImageView mImgCatex01;			// 画像分類x

	private SharedPreferences sharedPreferences;
    
	// コンストラクタ1
	public DialogMark(Context context,int intRet) {
        super(context);
        mContext = context;
        // -1 keeps the grid at its first item, because onCreate calls setSelection only for values
        // of 0 or more.
        mItemid = -1;
        mIntRet = intRet;
    }

	// コンストラクタ2
	public DialogMark(Context context,Dialog dlg,int intRet) {
        super(context);
        mContext = context;
        // The given dialog, not the context, becomes the execMark target.
        mDialog = dlg;
        mItemid = -1;
        mIntRet = intRet;
    }
	// コンストラクタ3
	public DialogMark(Context context,int itemid,int intRet) {
        super(context);
        mContext = context;
        // Without a dialog argument, the result goes to the context, which must implement
        // DialogMarkImple.
        mItemid = itemid;
        mIntRet = intRet;
    }
	// コンストラクタ4
	public DialogMark(Context context,Dialog dlg,int itemid,int intRet) {
        super(context);
        mContext = context;
        // Both the callback dialog and a start position are kept.
        mDialog = dlg;
        mItemid = itemid;
        mIntRet = intRet;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content is set, because Android rejects window feature requests made
		// after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectgallary);
		// Display height, used below to size the grid.
		int height = ((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight();

		// オプション読込み
		sharedPreferences = PreferenceManager
		.getDefaultSharedPreferences(mContext);
		// Runs before either click listener can fire, and both listeners read FuncApp.mIsVibrate.
		FuncApp
		.getSharedPreferences(sharedPreferences,
				mContext);

		setContentView(R.layout.selectgallary);
		setTitle(mContext.getText(R.string.mark));
		mGridview = (GridView) findViewById(R.id.gridview);
		// 未使用とする
		TextView msg = (TextView) findViewById(R.id.msggallary);
		// The gallery message view is hidden because this dialog shows marks.
		msg.setVisibility(View.GONE);
		// クリックイベント
		mGridview.setOnItemClickListener(markSelectDialogClickListener);
		// サイズ設定 height*xx/yy  をかけることで、サイズを調整する。
		mGridview.getLayoutParams().height = height*4/5;
		
		// The first adapter has no category argument. Category taps later replace it.
		mGridview.setAdapter(new SelectMarkAdapter(mContext));
		// Only non-negative ids scroll the grid.
		if(mItemid >=0 ){
			mGridview.setSelection(mItemid);
		}
		
		// 分類リンク設定
		mImgCate000 = (ImageView) findViewById(R.id.imgCate000);
        mImgCatea01 = (ImageView) findViewById(R.id.imgCatea01);
        mImgCateb01 = (ImageView) findViewById(R.id.imgCateb01);
        mImgCatec01 = (ImageView) findViewById(R.id.imgCatec01);
        mImgCated01 = (ImageView) findViewById(R.id.imgCated01);
        mImgCatee01 = (ImageView) findViewById(R.id.imgCatee01);
        mImgCatef01 = (ImageView) findViewById(R.id.imgCatef01);
        mImgCateg01 = (ImageView) findViewById(R.id.imgCateg01);
        mImgCateh01 = (ImageView) findViewById(R.id.imgCateh01);
        mImgCatei01 = (ImageView) findViewById(R.id.imgCatei01);
        mImgCatej01 = (ImageView) findViewById(R.id.imgCatej01);
        mImgCatek01 = (ImageView) findViewById(R.id.imgCatek01);
        mImgCatel01 = (ImageView) findViewById(R.id.imgCatel01);
        mImgCatem01 = (ImageView) findViewById(R.id.imgCatem01);
        mImgCaten01 = (ImageView) findViewById(R.id.imgCaten01);
        mImgCateo01 = (ImageView) findViewById(R.id.imgCateo01);
        mImgCatep01 = (ImageView) findViewById(R.id.imgCatep01);
        mImgCateq01 = (ImageView) findViewById(R.id.imgCateq01);
        mImgCater01 = (ImageView) findViewById(R.id.imgCater01);
        mImgCates01 = (ImageView) findViewById(R.id.imgCates01);
        mImgCatet01 = (ImageView) findViewById(R.id.imgCatet01);
        mImgCateu01 = (ImageView) findViewById(R.id.imgCateu01);
        mImgCatev01 = (ImageView) findViewById(R.id.imgCatev01);
        mImgCatew01 = (ImageView) findViewById(R.id.imgCatew01);
        mImgCatex01 = (ImageView) findViewById(R.id.imgCatex01);

        // All category images share one listener, which tells them apart by the clicked view.
        mImgCate000.setOnClickListener(cateClickListener);
        mImgCatea01.setOnClickListener(cateClickListener);
        mImgCateb01.setOnClickListener(cateClickListener);
        mImgCatec01.setOnClickListener(cateClickListener);
        mImgCated01.setOnClickListener(cateClickListener);
        mImgCatee01.setOnClickListener(cateClickListener);
        mImgCatef01.setOnClickListener(cateClickListener);
        mImgCateg01.setOnClickListener(cateClickListener);
        mImgCateh01.setOnClickListener(cateClickListener);
        mImgCatei01.setOnClickListener(cateClickListener);
        mImgCatej01.setOnClickListener(cateClickListener);
        mImgCatek01.setOnClickListener(cateClickListener);
        mImgCatel01.setOnClickListener(cateClickListener);
        mImgCatem01.setOnClickListener(cateClickListener);
        mImgCaten01.setOnClickListener(cateClickListener);
        mImgCateo01.setOnClickListener(cateClickListener);
        mImgCatep01.setOnClickListener(cateClickListener);
        mImgCateq01.setOnClickListener(cateClickListener);
        mImgCater01.setOnClickListener(cateClickListener);
        mImgCates01.setOnClickListener(cateClickListener);
        mImgCatet01.setOnClickListener(cateClickListener);
        mImgCateu01.setOnClickListener(cateClickListener);
        mImgCatev01.setOnClickListener(cateClickListener);
        mImgCatew01.setOnClickListener(cateClickListener);
        mImgCatex01.setOnClickListener(cateClickListener);
	}
	// 分類リンククリック
    private View.OnClickListener cateClickListener
    = new View.OnClickListener(){
        public void onClick(View v){
			// Vibrates first, whichever category is tapped.
			UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);
			// Default code. A view that matches none of the branches also falls back to "0".
			String cate = "0";
			// Reference comparison against the stored images. For example, tapping imgCatec01
			// gives "c01", and the grid is rebuilt with SelectMarkAdapter(mContext, "c01").
			if(v==mImgCate000){
				cate = "0";
	        }else if(v==mImgCatea01){
	        	cate = "a01";
	        }else if(v==mImgCateb01){
	        	cate = "b01";
	        }else if(v==mImgCatec01){
	        	cate = "c01";
	        }else if(v==mImgCated01){
	        	cate = "d01";
	        }else if(v==mImgCatee01){
	        	cate = "e01";
	        }else if(v==mImgCatef01){
	        	cate = "f01";
	        }else if(v==mImgCateg01){
	        	cate = "g01";
	        }else if(v==mImgCateh01){
	        	cate = "h01";
	        }else if(v==mImgCatei01){
	        	cate = "i01";
	        }else if(v==mImgCatej01){
	        	cate = "j01";
	        }else if(v==mImgCatek01){
	        	cate = "k01";
	        }else if(v==mImgCatel01){
	        	cate = "l01";
	        }else if(v==mImgCatem01){
	        	cate = "m01";
	        }else if(v==mImgCaten01){
	        	cate = "n01";
	        }else if(v==mImgCateo01){
	        	cate = "o01";
	        }else if(v==mImgCatep01){
	        	cate = "p01";
	        }else if(v==mImgCateq01){
	        	cate = "q01";
	        }else if(v==mImgCater01){
	        	cate = "r01";
	        }else if(v==mImgCates01){
	        	cate = "s01";
	        }else if(v==mImgCatet01){
	        	cate = "t01";
	        }else if(v==mImgCateu01){
	        	cate = "u01";
	        }else if(v==mImgCatev01){
	        	cate = "v01";
	        }else if(v==mImgCatew01){
	        	cate = "w01";
	        }else if(v==mImgCatex01){
	        	cate = "x01";
	        }
			// A fresh adapter is built on each tap instead of filtering the current one.
			mGridview.setAdapter(new SelectMarkAdapter(mContext,cate));
        }
    };

    // マーク選択クリック
	private AdapterView.OnItemClickListener markSelectDialogClickListener = new AdapterView.OnItemClickListener() {
	
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Vibrates before the result is delivered.
			UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);
			// The adapter's item must be a String, or the cast throws. The callback runs before
			// dismiss, so the host handles the mark while this dialog is still open.
			if(mDialog == null){
				((DialogMarkImple)mContext).execMark((String)mGridview.getAdapter().getItem(position),mIntRet);
			}else{
				((DialogMarkImple)mDialog).execMark((String)mGridview.getAdapter().getItem(position),mIntRet);
			}
			// Closes only this dialog. The callback dialog in mDialog stays open.
			DialogMark.this.dismiss();
		}
	};
}
