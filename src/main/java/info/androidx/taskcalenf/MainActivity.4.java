package info.androidx.taskcalenf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import info.androidx.taskcalenf.db.BunruiDao;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.util.Kubun;
import info.androidx.taskcalenf.util.UtilEtc;
import java.util.Calendar;

public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple ,DialogMarkImple,DialogTimeImple{

	/**
	 * Static, so this cell width is shared by all instances of the activity.
	 */
	private static int mSelWidth = 16;
	private boolean mBolWide = false;//ワイド表示切換
	/**
	 * 画面部品ごとの色・画像リソース表 [用途][色キー]
	 * */
	public final static Integer[][] mSelectColor;
	//選択中のタイトル色
	private String mSeleColor = "0";
	private String mSeekName ;
	private TextView[][][] cells;

	private int day;
	private CodeDao mCodeDao;
	private BunruiDao mBunruiDao;

	private FileReqTask mTask;
	private FileWriteReqTask mTaskw;
	private Button mBtnSche,mBtnEdit,mBtnMemo,mBtnToday ,mBtnPrevDay ,mBtnNextDay ,mBtnAddP;
	private ImageView btnWeek1,imagecolor_blue,imagecolor_pink,imagecolor_red,btnKinmuList,btnShiftList,imagecolor_green;
	private ImageView mBtnUpdown;
	private TextView mApptext,mTxttodotitle,mTxttodaysum,mTableEmpty,mSeleCalone;
	private TableRow mRowweek;
	private TableLayout mTableShiftHead;
	private LinearLayout mLinearFooter,mLayoutListFot;
	private ViewFlipperExt mFlipper;
	private Todo mTodo;
	private void setColorImageSize(){
		imagecolor_blue.setImageResource(R.drawable.titledot_blue);
		imagecolor_pink.setImageResource(R.drawable.titledot_pink);
		imagecolor_red.setImageResource(R.drawable.titledot_red);
		imagecolor_green.setImageResource(R.drawable.titledot_green);
		if(mSeleColor.equals("0"))imagecolor_blue.setImageResource(R.drawable.titledot_blueb);
		else if(mSeleColor.equals("1"))imagecolor_pink.setImageResource(R.drawable.titledot_pinkb);
		else if(mSeleColor.equals("2"))imagecolor_red.setImageResource(R.drawable.titledot_redb);
		else if(mSeleColor.equals("3"))imagecolor_green.setImageResource(R.drawable.titledot_greenb);
	}

	public void setAlarm() { // 繰り返しアラームをセット
		Intent intent = new Intent(this,TodoReceiver.class);
		intent.setType("1");
		PendingIntent pending = PendingIntent.getBroadcast(this, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		long firstTime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager) this.getSystemService(ALARM_SERVICE);
		// The existing alarm is cancelled first, with the same type and request code 0, so only
		// one repeating alarm stays active.
		am.cancel(pending);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The first fire comes one minute from now in wall-clock time, as RTC_WAKEUP expects, and
		// then every hour.
		calendar.add(Calendar.SECOND, 60); //1分
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_HOUR , pending);
	}
	@Override
	public void onPause(){
		// Running file tasks are cancelled before pausing, and preferences are saved after
		// super.onPause().
		if(mTask != null && !mTask.isCancelled()){
			mTask.cancel(true);
		}
		if(mTaskw != null && !mTaskw.isCancelled()){
			mTaskw.cancel(true);
		}
		super.onPause();
		editPreference();
	}
	private boolean mIsHomeBtn=false;
	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		mIsHomeBtn = true;
	}
	@Override
	public void onResume(){
		super.onResume();
		this.init();
		// The flag is set only by onUserLeaveHint. The password prompt therefore appears only on
		// returning after the user left the screen, and clearing the flag shows it once per
		// return.
		if(mIsHomeBtn)passwordInputClick();
		mIsHomeBtn=false;
	}
	@SuppressWarnings("deprecation")
	public void init(){
		mCodeAllList = mCodeDao.list(null,null,"hidukei DESC,jikanfrom,_id");
		mBunruiAllList = mBunruiDao.list(null,null,"_id");
		LinearLayout layout =(LinearLayout)findViewById(R.id.rootview);
		if(FuncApp.mBaseColor.equals("0")){
		  layout.setBackgroundResource(R.drawable.haikei1);
		}else{
	      layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		// FuncApp.mColor_key is parsed as an integer and used as the column of mSelectColor, so it
		// must be a numeric string within every row used here. Row 1 colours the footer, the week
		// row and the daily sum alike.
		mLinearFooter.setBackgroundColor(mSelectColor[1][Integer.valueOf(FuncApp.mColor_key)]);
		mBtnUpdown.setImageResource(mSelectColor[3][Integer.valueOf(FuncApp.mColor_key)]);
		mBtnSche.setBackgroundResource(mSelectColor[27][Integer.valueOf(FuncApp.mColor_key)]);
		mBtnEdit.setBackgroundResource(mSelectColor[5][Integer.valueOf(FuncApp.mColor_key)]);
		mBtnMemo.setBackgroundResource(mSelectColor[25][Integer.valueOf(FuncApp.mColor_key)]);
		mBtnToday.setBackgroundResource(mSelectColor[6][Integer.valueOf(FuncApp.mColor_key)]);
		mBtnPrevDay.setBackgroundResource(mSelectColor[7][Integer.valueOf(FuncApp.mColor_key)]);
		mBtnNextDay.setBackgroundResource(mSelectColor[8][Integer.valueOf(FuncApp.mColor_key)]);
		mBtnAddP.setBackgroundResource(mSelectColor[9][Integer.valueOf(FuncApp.mColor_key)]);
		btnWeek1.setImageResource(mSelectColor[10][Integer.valueOf(FuncApp.mColor_key)]);
		// Row 11 is the shared background of the three image buttons.
		btnWeek1.setBackgroundColor(mSelectColor[11][Integer.valueOf(FuncApp.mColor_key)]);
		btnKinmuList.setImageResource(mSelectColor[17][Integer.valueOf(FuncApp.mColor_key)]);
		btnKinmuList.setBackgroundColor(mSelectColor[11][Integer.valueOf(FuncApp.mColor_key)]);
		btnShiftList.setImageResource(mSelectColor[18][Integer.valueOf(FuncApp.mColor_key)]);
		btnShiftList.setBackgroundColor(mSelectColor[11][Integer.valueOf(FuncApp.mColor_key)]);
		mRowweek.setBackgroundColor(mSelectColor[1][Integer.valueOf(FuncApp.mColor_key)]);
		mTxttodaysum.setBackgroundColor(mSelectColor[1][Integer.valueOf(FuncApp.mColor_key)]);
		mApptext.setText(this.getString(R.string.app_name).toString()+" "+mSeekName);
		this.setTextSize(mTxttodotitle);
		setTableHeader();
		if(mTodo == null)mTodo = new Todo();
		this.setData(9);
		// The launching intent keeps its extras. Every resume again cancels the notification whose
		// id is under key "2". When "0" is true and a sound is chosen, it also sets the music
		// volume back to mAlermOldVolume.
		Bundle extra = this.getIntent().getExtras();
		if(extra != null){
			NotificationManager nm = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(extra.getInt("2"));
			Boolean bolOweChek=extra.getBoolean("0");
			if(bolOweChek && FuncApp.mSelectSound > 0){
				AudioManager am = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
				am.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermOldVolume, 0);
			}
		}
	}
	//時刻バー＝時間設定
	@SuppressWarnings("deprecation")
	public void setTableHeader() {
		// Cleared first because init() rebuilds the header on every resume, and otherwise the rows
		// would pile up.
		mTableShiftHead.removeAllViews();
		TableRow row = new TableRow(this);
		row.setLayoutParams(new  TableRow.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// There are 24 hour columns, each spanning two table columns, with a width of mSelWidth*2:
		// 32 at the default 16.
		for(int colname=0;colname<24;colname++){
			TextView textView = new TextView(this);
			textView.setBackgroundResource(R.drawable.bordertext);
			if(FuncApp.mIs24Hours){
				textView.setText(String.valueOf(colname));
			}else{//12時間表示　０～１１＝午前、１２～２３＝午後　
				if(colname >=0 && colname <12){
					textView.setBackgroundColor(Color.parseColor("#40ff7f50"));
					if(colname == 0){//０時―１時＝午前００時
						textView.setText("AM"+String.valueOf(colname));
					}else{
						textView.setText(String.valueOf(colname));
					}
				}else if(colname >=12){
					textView.setBackgroundColor(Color.parseColor("#404169e1"));
					if(colname == 12){//１２時の１時間＝午後００時
						textView.setText("PM"+String.valueOf(colname-12));
					}else{
						// Columns 13 to 23 show 1 to 11, for example column 15 shows "3".
						textView.setText(String.valueOf(colname-12));
					}
				}
			}
			this.setTextSize(textView);
			textView.setLayoutParams(new  TableRow.LayoutParams(
					(this.mSelWidth*2),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setTextColor(getResources().getColor(R.color.title));
			textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.span = 2;
			params.weight =  this.mSelWidth*2;
			params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
			row.addView(textView,params);
		}
		mTableShiftHead.addView(row ,new  TableLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setEmptyRow(mTableShiftHead);
		mTableEmpty.setBackgroundResource(R.drawable.bordertext);
		mTableEmpty.setLayoutParams(new  TableRow.LayoutParams(
				(this.mSelWidth*2),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mTableEmpty.setText("");
		this.setTextSize(mTableEmpty);
	}
	//-----------メール
	private void execMail(String imagefile)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM ,Uri.parse("file://"+ imagefile ) );
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		startActivity(intent);
	}
	//ImageViewへ画像を画面幅の４分の３以下に縮めて設定
	public Bitmap setImageViewFromFile(ImageView iv
			,Bitmap imagefile){
		int widthDisp = mviewWidth;
		// Example: a 1080 px view gives an 810 px target, so a 1620x1200 image becomes 810x600 and
		// keeps its aspect ratio. The ratio is computed in double, so it is not cut to an integer
		// first.
		int imageWidth = (int)(widthDisp*3.0/4.0); //画面の４分の３幅にする
		int imageHigh;
		if(imageWidth <  imagefile.getWidth()){
			imageHigh = (int) (widthDisp*3.0/4.0
					/imagefile.getWidth()*imagefile.getHeight() );
		}else{ //画像が画面幅の４分の３以下の場合
			imageHigh = imagefile.getHeight();
			imageWidth= imagefile.getWidth();
		}
		// 縮小画像作成（リサイズ）
		BitmapResizable bitmapResizable=new BitmapResizable(imagefile);
		bitmapResizable.resize(imageWidth ,imageHigh );
		iv.setImageBitmap(bitmapResizable.getBitmapResize());
		return bitmapResizable.getBitmapResize();
	}
	//ImageViewへ画像を画面幅の２０分の１９以下に縮めて設定
	private Bitmap setImageViewFromFile1(ImageView iv
			,Bitmap imagefile){
		int widthDisp = mviewWidth;
		// Example: a 1080 px view gives a 1026 px target, so a 2052x1539 image becomes 1026x769.
		int imageWidth = (int)(widthDisp*19.0/20.0); //画面の２０分の１９幅にする
		int imageHigh;
		if(imageWidth <  imagefile.getWidth()){
			imageHigh = (int) (widthDisp*19.0/20.0
					/imagefile.getWidth()*imagefile.getHeight() );
		}else{ //画像が画面幅の２０分の１９以下の場合
			imageHigh = imagefile.getHeight();
			imageWidth= imagefile.getWidth();
		}
		// 縮小画像作成（リサイズ）
		BitmapResizable bitmapResizable=new BitmapResizable(imagefile);
		bitmapResizable.resize(imageWidth ,imageHigh );
		// Results taller than wide are fitted whole. Square and wide ones fill the view and are
		// cropped.
		if(imageHigh > imageWidth)iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		else iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setImageBitmap(bitmapResizable.getBitmapResize());
		return bitmapResizable.getBitmapResize();
	}


	private void prevdayClick(View v){
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		TextView PrevTextView=null;
		boolean isExit=false;
		for(int indexj=0;indexj < mCellsId.length && !isExit;indexj++){
			for(int indexk=0;indexk < mCellsId[indexj].length && !isExit;indexk++){
				TextView textView=cells[0][indexj][indexk];
				// Cells are matched by their text against mSeleCalone, and the first equal cell in
				// cells[0] is taken as the selected day. If none matches, nothing is clicked.
				if(mSeleCalone.getText().toString().equals(textView.getText().toString())){
					int k = indexk -1;
					int j = indexj;
					if(k < 0){
						// Stepping left from the first column wraps to the last column of the row
						// above, and from the top row to the bottom row. The new column uses the
						// current row's length, so all rows are taken to have the same length.
						j = (indexj -1) < 0 ? (mCellsId.length -1) : (indexj -1);
						k = mCellsId[indexj].length -1;
					}
					PrevTextView = cells[0][j][k];
					// A blank neighbour lies outside the shown month, so the view flips back one
					// month and the selection moves to that month's last day.
					if(PrevTextView.getText().equals("")){
						day=1;    //---左から右へスライド
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						setData(4);
						mFlipper.showPrevious();
						//前月の最終日を探す
						TextView taHenView=null;
						// Scans backwards from the bottom-right cell. The first non-blank cell is
						// the last day of the month now shown, and its number overwrites day.
						for(int j2=(mCellsId.length -1);j2 >=0 ;j2--){
							for(int k2=mCellsId[j2].length-1;k2>=0;k2--){
								TextView textView2=cells[0][j2][k2];
								if(!textView2.getText().toString().equals("")){
									taHenView =  textView2;
									day=Integer.valueOf(textView2.getText().toString());
									PrevTextView = taHenView;
									isExit=true;
									break;
								}
							}
							if(isExit)break;
						}
					}else{isExit=true;}
					break;
				}
			}
		}
		if(PrevTextView != null){
			onClickText(PrevTextView,false);
		}
	}
	private void nextdayClick(View v){
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);//----右から左へスライド
		TextView NextTextView=null;
		boolean isExit=false;
		for(int indexj=0;indexj < mCellsId.length && !isExit;indexj++){
			for(int indexk=0;indexk < mCellsId[indexj].length && !isExit;indexk++){
				TextView textView=cells[0][indexj][indexk];
				if(mSeleCalone.getText().toString().equals(textView.getText().toString())){
					int k = indexk +1;
					int j = indexj;
					if(k >= mCellsId[indexj].length){
						// Stepping right past the last column wraps to the first column of the
						// next row, and past the bottom row to the top row.
						j = (indexj +1) >= mCellsId.length ? 0 : (indexj +1);
						k = 0;
					}
					NextTextView = cells[0][j][k];
					// A blank neighbour lies outside the month, so the view flips to the next
					// month and its first non-blank cell, day 1, becomes the selection.
					if(NextTextView.getText().equals("")){
						day=1;
						mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
						setData(2);
						mFlipper.showNext();
							//翌月の初日を探す
							for(int j2=0;j2 < mCellsId.length;j2++){
								for(int k2=0;k2<mCellsId[j2].length;k2++){
									TextView textView2=cells[0][j2][k2];
									if(!textView2.getText().toString().equals("")){
										NextTextView =  textView2;
										isExit=true;
										break;
									}
								}
								if(isExit)break;
							}
					}else{isExit=true;}
					break;
				}
			}
		}
		if(NextTextView != null){
			onClickText(NextTextView,false);
		}
	}
	private void updownFoot(){
		Animation anime;
		// mBolWide true means the wide view is showing, and this branch returns to the normal
		// layout.
		if(mBolWide){
			mBolWide=false;
			anime = AnimationUtils.loadAnimation(this, R.anim.move_in_top);
			mLayoutListFot.startAnimation(anime);
			// Made visible before scaling up, because the wide branch leaves it GONE.
			mFlipper.setVisibility(View.VISIBLE);
			anime = AnimationUtils.loadAnimation(this, R.anim.move_scale_max);
			anime.setAnimationListener( new Animation.AnimationListener() {
				public void onAnimationEnd( Animation animation ) {
				}
				public void onAnimationRepeat( Animation animation ) {};
				public void onAnimationStart( Animation animation ) {};
			});
			mFlipper.startAnimation(anime);
			anime = AnimationUtils.loadAnimation(this, R.anim.move_rotate_left);
			anime.setAnimationListener( new Animation.AnimationListener() {
				public void onAnimationEnd( Animation animation ) {
					// The icon is swapped when the rotation ends: row 3 for the normal layout, as
					// in init().
					mBtnUpdown.setImageResource(mSelectColor[3][Integer.valueOf(FuncApp.mColor_key)]);
				}public void onAnimationRepeat( Animation animation ) {};
				public void onAnimationStart( Animation animation ) {};
			});
			mBtnUpdown.startAnimation(anime);
		}else{
			mBolWide=true;
			anime = AnimationUtils.loadAnimation(this, R.anim.move_out_btm);
			mLayoutListFot.startAnimation(anime);
			mFlipper.setVisibility(View.VISIBLE);
			anime = AnimationUtils.loadAnimation(this, R.anim.move_scale_min);
			anime.setAnimationListener( new Animation.AnimationListener() {
				public void onAnimationEnd( Animation animation ) {
					// Hidden only once the shrink ends, so it stays visible while shrinking.
					mFlipper.setVisibility(View.GONE);
				}
				public void onAnimationRepeat( Animation animation ) {};
				public void onAnimationStart( Animation animation ) {};
			});
			mFlipper.startAnimation(anime);
			anime = AnimationUtils.loadAnimation(this, R.anim.move_rotate_right);
			anime.setAnimationListener( new Animation.AnimationListener() {
				public void onAnimationEnd( Animation animation ) {
					// Row 4 holds the icon for the wide layout.
					mBtnUpdown.setImageResource(mSelectColor[4][Integer.valueOf(FuncApp.mColor_key)]);
				}public void onAnimationRepeat( Animation animation ) {};
				public void onAnimationStart( Animation animation ) {};
			});
			mBtnUpdown.startAnimation(anime);
		}
	}
	public static void setAlarmData(Context context
			, ArrayAdapter<String> adapter) {
		// The adding order fixes the adapter positions: alarm0 is position 0, through alarm8 at
		// position 8.
		adapter.add(context.getText(R.string.alarm0).toString());
		adapter.add(context.getText(R.string.alarm1).toString());
		adapter.add(context.getText(R.string.alarm2).toString());
		adapter.add(context.getText(R.string.alarm3).toString());
		adapter.add(context.getText(R.string.alarm4).toString());
		adapter.add(context.getText(R.string.alarm5).toString());
		adapter.add(context.getText(R.string.alarm6).toString());
		adapter.add(context.getText(R.string.alarm7).toString());
		adapter.add(context.getText(R.string.alarm8).toString());
	}
}
