package info.androidx.taskcalenf;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.DayMemo;
import info.androidx.taskcalenf.db.Dayevent;
import info.androidx.taskcalenf.db.DayeventDao;
import info.androidx.taskcalenf.db.Holiday;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.UtilString;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MainActivity
 * 	メイン画面
 */
public	class	MainActivity extends AbstractPetSelectivity
implements  	DialogCalcImple
			  , DialogMarkImple
			  , DialogTimeImple{


	/** セレクトカラー */
	static public final Integer[][] mSelectColor;
	
	
	/** 表示モード */
	private	boolean		mMode		=	false;
	/** 表示モード退避 */
	private	boolean		mModeTmp	=	false;
	/** カレンダー長押し選択モード */
	private	boolean		mBolcalenLong	=	false;

	/** 共通処理クラス */
	private FuncApp			mFuncApp	= new FuncApp();

	
	/** 選択中のカレンダーセル */
	private	TextView		mSeleCalone;
	/** 祝祭日データリスト */
	private	List<Holiday>	mHolidayList;

	/** メイン現在の日付View保持 */
	private	View		mViewNow;
	
	private DayeventDao mDayeventDao;
	/** データ一覧 */
	private List<Dayevent> mDayeventlist; 
 	
	/** 表示対象のTodo */
	private Todo		mTodo;
	/** リスト一覧 */
	private List<Todo> mTodoList;
	/** Todo DAO */
	private TodoDao mTodoDao;
	
	/** 年 */
	private	int		year;
	/** 月 */
	private	int		month;
	/** 日 */
	private	int		day;
	/** 最終日 */
	private	int		lastDate;
	/** 開始日付 */
	private	int		startDay;
	/** 一時 日付 */
	private	Calendar mTmpcal	= Calendar.getInstance();			//Calendarのインスタンス取得


	/** １日ずつのイベント予定追加された。 */
	private boolean mBolOneDayDone = false;

	
	/** リストボタン */
	private ImageView btnKinmuList;
	/** シフトボタン */
	private ImageView btnShiftList;
	/** 一日ボタン */
	private ImageView btnWeek1;
	/** マークView複数クローン */
	private	View[][][]		calviews;
	/** カレンダーView複数クローン */
	private	TextView[][][]		cells;
	/** 絞り込みコード番号 */
	private String mSeekCodeno;
	/** カレンダー長押し処理 */
	private View.OnLongClickListener calenLongClickListener;
	/** 週ボタン処理 */
	private View.OnClickListener weekClickListener;
	/** タッチイベント */
	private View.OnTouchListener flipperTouchListener;


		
	/** カレンダーへ色をセット */
	public	void setCalenColor(TextView mTextView,String hyoji,Todo todoCheck,int nowy,int nowm,int nowd,int nowdw,int nowmd,int lastDate,int iw
			,List<Todo> todolist) {

		TagBean	tb	=	new TagBean();
		
		if(mTextView != null)mTextView.setTag(tb);

		if(hyoji != null) {
									
					//イベント予定マーク						
					this.setMark(mTextView, null, todolist, nowy, nowm, nowd);
					
					tb.setCalen(false);
					mTextView.setTag(tb);
					
					//グリッドカラー
					this.setToday(mTextView, hyoji, nowy, nowm, nowd, iw, true);
											
		}

	}



	/**
	 * onClickText
	 * 	日をマウスオンする。
	 * @param v
	 * @param onLong
	 */
	public	void	onClickText(View v,boolean onLong){
		
		TextView mTextView = (TextView)v;
		// Blank cells have empty text, so clicks on them are ignored. This also keeps the parseInt
		// below from seeing "".
		if (mTextView.getText().toString().equals(""))return;
		
		//選択デザイン削除
		if (mSeleCalone != null) {

			// Restores the previously selected cell's normal look. Failures are logged and ignored
			// so the new selection still happens.
			try{
				day = Integer.parseInt(mSeleCalone.getText().toString());
				String hyoji = UtilString.dateformat(year, month, day);
				mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
				int iw =	mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;	//曜日 0 始まり
				this.setToday(mSeleCalone, hyoji, year, month, day, iw, false);

			}catch(Exception ignored){Log.v("aaa",ignored.toString());}

		}
		
		// Reassigned only after the old selection is cleared, since the block above reads the
		// previous cell.
		mSeleCalone = mTextView;
		
		//選択デザイン
			day = Integer.parseInt(mSeleCalone.getText().toString());
			String hyoji = UtilString.dateformat(year, month, day);
			mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
			int iw;
			try{

				iw =	mTmpcal.get(Calendar.DAY_OF_WEEK);

			}catch(Exception ignored){
				Log.v("aaa",ignored.toString());
				iw = 0;
			}

			this.setToday(mSeleCalone, hyoji, year, month, day, iw, true);
			
		//選択した表示
			selectedTask();
		
		//初期化
		mBolcalenLong = false;
	}

	
	/**
	 * calcFields Time計算 カレンダー
	 */
	private void calcFields() {

		String where  		= "";
		String order 		= "";

		Calendar gc = Calendar.getInstance();
		gc.clear();
		gc.set(year, month-1, 1);
		startDay = gc.get(Calendar.DAY_OF_WEEK);
		gc.add(Calendar.MONTH, 1);
		gc.add(Calendar.DAY_OF_MONTH, -1);
		lastDate = gc.get(Calendar.DAY_OF_MONTH);

		// Converts DAY_OF_WEEK (1 = Sunday) to 0 = Sunday, then shifts by the configured first
		// weekday. Both branches add 7 minus mStartweek_key, and the modulo keeps the result in
		// 0..6. Example: a month starting on Wednesday (3) with weeks starting Monday (key 1)
		// gives (3 + 6) % 7 = 2, so day 1 sits in column 2.
		startDay--;
		if(FuncApp.mStartweek_key == 0){
			startDay += ((-1)*(FuncApp.mStartweek_key+1))+8;
		}else{
			startDay += ((-1)*FuncApp.mStartweek_key)+7;
		}
		startDay %= 7;

		//日付日にちチェック
		mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
		// If the calendar rejects the stored day for this month, for example 31 after moving to a
		// 30-day month, the day falls back to the month's last day.
		try {
			mTmpcal.get(Calendar.DAY_OF_MONTH);
		} catch (Exception e) {
			day = lastDate;
		}			

		String hyouji_to_key = "";
		// The upper key is the 1st of the next month, rolling to January of the next year after
		// December.
		if(month >= 12) {
			hyouji_to_key = UtilString.dateformat(year + 1, 1, 1);
		}else {
			hyouji_to_key = UtilString.dateformat(year, month + 1, 1);
		}

		//前月の末日から検索
		gc.set(year, month - 2, 1);
		int days = gc.getActualMaximum(Calendar.DAY_OF_MONTH);

		String hyouji_from_key = UtilString.dateformat(year, month - 1, days);

		// 祝日情報検索
		mHolidayList = mFuncApp.getHoliday(this, hyouji_from_key, hyouji_to_key);


		where = "(hiduke >= ?" + " and hiduke <= ?)";  

		String[] whereParams = new String[] {
				hyouji_from_key,  
				hyouji_to_key 
		}; 

		order = "idpet,hiduke";
		// Day events are filtered only by the date range, never by mSeekCodeno.
		mDayeventlist = mDayeventDao.list(where,
				whereParams,
				order);

		where = "(hiduke >= ?" + " and hiduke <= ?)";  

		// mSeekCodeno must not be null. An empty string means no filter; otherwise its text is
		// placed inside IN (...) as it stands.
		if(!mSeekCodeno.equals("")) {
			where += " and idpet in (" + mSeekCodeno + ")";
		}

		whereParams = new String[] {
				hyouji_from_key,
				hyouji_to_key 
		};

		order = "hiduke,jikanfrom,cjikanfrom,idpet,_id";

		mTodoList = mTodoDao.list(where,
				whereParams,
				order);

		//空のカレン表示
		int superwidth = MainActivity.mviewWidth;

		int[] szyoutu = new int[]{
				0, 0, 0, 0, 0, 0, 0
		};

		int boxWidth = 0;
		// 2 is the landscape orientation. In landscape the calendar uses half the width.
		if(this.getResources().getConfiguration().orientation == 2) {

			superwidth 					= superwidth * 1 / 2;
			boxWidth 					= superwidth / 7;

		}else {

			boxWidth 					= superwidth / 7;

		}

		//7で割り切れない余りの幅
		int kosu				= superwidth - boxWidth * 7;
		// kosu is 0..6, so the index stays inside the 7-element array. Columns 0 through kosu each
		// get one extra pixel.
		for(int cnt3 = kosu;cnt3 >= 0;cnt3--) {
			szyoutu[cnt3] = 1;
		}

		int chosei = 0;
		LinearLayout calv = (LinearLayout)findViewById(R.id.ads);

		if(FuncApp.mCalenderwide == 0) {
			// Cell height is a share of the screen height minus the ads bar, split over 6 week
			// rows. Example: (1800 - 150) * 0.4 / 6 = 110 for mode 0.
			chosei = (int)((double)(mviewHeight - calv.getLayoutParams().height) * 0.4 / 6);
		}else if(FuncApp.mCalenderwide == 1) {
			chosei = (int)((double)(mviewHeight - calv.getLayoutParams().height) * 0.5 / 6);
		}else if(FuncApp.mCalenderwide == 2) {
			chosei = (int)((double)(mviewHeight - calv.getLayoutParams().height) * 0.45 / 6);
		}else if(FuncApp.mCalenderwide == 3) {
			chosei = (int)((double)(mviewHeight - calv.getLayoutParams().height) * 0.3 / 6);
		}else if(FuncApp.mCalenderwide == 4) {
			chosei = (int)((double)(mviewHeight - calv.getLayoutParams().height) * 0.35 / 6);
		}else {
			chosei = (int)((double)(mviewHeight - calv.getLayoutParams().height) * 0.4 / 6);
		}


		/** 週番号Button */
		LinearLayout mWeekbtn = (LinearLayout)mViewNow.findViewById(R.id.linearlayoutweekbutton);
		mWeekbtn.setOnClickListener(weekClickListener);
		// The week button spans three boxes, and each of the three buttons spans one.
		mWeekbtn.getLayoutParams().width = boxWidth * 3;
		mWeekbtn.getLayoutParams().height = chosei;

		this.btnWeek1.getLayoutParams().width = boxWidth;
		this.btnWeek1.getLayoutParams().height = chosei;
		this.btnKinmuList.getLayoutParams().width = boxWidth;
		this.btnKinmuList.getLayoutParams().height = chosei;
		this.btnShiftList.getLayoutParams().width = boxWidth;
		this.btnShiftList.getLayoutParams().height = chosei;

		// mTodo must already be set before the calendar is drawn.
		UtilString.toCalendar(mTodo.getHiduke(), mTmpcal);

		int nowdw = 0;
		int iw;
		boolean mBolWDone = false;
		int mweek = 0;
			
		//カレンダー描写
		for (int i = 0; i < mCellsId.length; i++) {

				for (int j = 0; j < mCellsId[i].length; j++) {

					//カレンダーのクローン拡張変換
					if(calviews[0][i][j] == null) {
						
						View attachTo = mViewNow.findViewById(mCellsId[i][j]);
						TextView 	mTextView = (TextView)attachTo.findViewById(R.id.calcell);
						calviews[0][i][j]	=	attachTo;

						cells[0][i][j] = mTextView;

						//cellのイベントを有効に
						cells[0][i][j].setOnTouchListener(flipperTouchListener);	//イベントセット

						//長押し
						cells[0][i][j].setOnLongClickListener(calenLongClickListener);

					}
					
					mBolOneDayDone = false;

					iw= (FuncApp.mStartweek_key + j) % 7;	//曜日 0 始まり

					TextView dd = cells[0][i][j];

					if(i == 0) {
						TextView dw = new TextView(this);
						switch(j) {
						case 0:
							dw = (TextView)mViewNow.findViewById(R.id.caltitle01);
							break;
						case 1:
							dw = (TextView)mViewNow.findViewById(R.id.caltitle02);
							break;
						case 2:
							dw = (TextView)mViewNow.findViewById(R.id.caltitle03);
							break;
						case 3:
							dw = (TextView)mViewNow.findViewById(R.id.caltitle04);
							break;
						case 4:
							dw = (TextView)mViewNow.findViewById(R.id.caltitle05);
							break;
						case 5:
							dw = (TextView)mViewNow.findViewById(R.id.caltitle06);
							break;
						case 6:
							dw = (TextView)mViewNow.findViewById(R.id.caltitle07);
							break;
						}

						//曜日を表示
						dw.setText(this.getText(ConstApp.WEEKNANME[iw]));

						//色マーク付け
						if(iw == 0) {
							dw.setTextColor(FuncApp.mFont_WeekTitleSunColor);
						}else if(iw == 6) {
							dw.setTextColor(FuncApp.mFont_WeekTitleSatColor);
						}else {				
							dw.setTextColor(FuncApp.mFont_WeekTitleColor);
						}

						dw.setWidth(boxWidth + szyoutu[j]);
						this.setTextSize(dw);
					}

					RelativeLayout mRelativeLayout = (RelativeLayout)dd.getParent();

					mRelativeLayout.getLayoutParams().width 		= boxWidth  + szyoutu[j] ;	//幅設定
					mRelativeLayout.getLayoutParams().height 		= chosei;	//高さ設定
					mRelativeLayout.setBackgroundResource(R.drawable.bordertext);

					TextView dw = (TextView)((View)dd.getParent()).findViewById(R.id.calday);

					TextView dayd = (TextView)((View)dd.getParent()).findViewById(R.id.calcell);
					this.setTextSize(dw);
					// The calcell text is made fully transparent, and the visible number is drawn
					// by calday. calcell still carries the day text that onClickText parses, and
					// it is empty for blank cells.
					dayd.setTextColor(Color.parseColor("#00000000"));

					dayd.getLayoutParams().height 	= chosei;	//高さ設定
					dayd.getLayoutParams().width 	= boxWidth + szyoutu[j];	//幅設定

					dw.getLayoutParams().height 	= (int)(chosei * 2 / 3);	//高さ設定
					dw.getLayoutParams().width 		= (int)((boxWidth  + szyoutu[j] ) * 1 / 2);	//幅設定

					dw.setBackgroundResource(0);

					//マークイメージ
					ImageView dctg1 = (ImageView)((View)dd.getParent()).findViewById(R.id.calcellimgrt);
					ImageView dctg2 = (ImageView)((View)dd.getParent()).findViewById(R.id.calcellimgrt2);
					ImageView dctg3 = (ImageView)((View)dd.getParent()).findViewById(R.id.calcellimgrt3);
					ImageView dctg4 = (ImageView)((View)dd.getParent()).findViewById(R.id.calcellimgrt4);
					ImageView dctg5 = (ImageView)((View)dd.getParent()).findViewById(R.id.calcellimgrt5);
					ImageView img = (ImageView)((View)dd.getParent()).findViewById(R.id.calcellimg);

					img.setBackgroundResource(0);
					dctg1.setBackgroundResource(0);
					dctg2.setBackgroundResource(0);
					dctg3.setBackgroundResource(0);
					dctg4.setBackgroundResource(0);
					dctg5.setBackgroundResource(0);

					dctg1.getLayoutParams().height = chosei / 6;
					dctg2.getLayoutParams().height = chosei / 6;
					dctg3.getLayoutParams().height = chosei / 6;
					dctg4.getLayoutParams().height = chosei / 6;
					dctg5.getLayoutParams().height = chosei / 6;

					dctg1.getLayoutParams().width = (int)((boxWidth  + szyoutu[j] ) * 1 / 2);
					dctg2.getLayoutParams().width = (int)((boxWidth  + szyoutu[j] ) * 1 / 2);
					dctg3.getLayoutParams().width = (int)((boxWidth  + szyoutu[j] ) * 1 / 2);
					dctg4.getLayoutParams().width = (int)((boxWidth  + szyoutu[j] ) * 1 / 2);
					dctg5.getLayoutParams().width = (int)((boxWidth  + szyoutu[j] ) * 1 / 2);

					img.getLayoutParams().height = chosei / 3;
					img.getLayoutParams().width = chosei / 3;

					// Day number shown in this cell. Example: with startDay 2, row 1, column 3
					// gives 7 * 1 + 3 - 2 + 1 = 9.
					int ihonji = MainActivity.mCellsId[i].length * i + j - startDay + 1;
	                
					// A cell holds a date only when startDay <= cell index < startDay + lastDate.
					// Cells before or after that range are blanked.
					if(!((MainActivity.mCellsId[i].length * i + j - startDay) < 0
							|| startDay + lastDate - (MainActivity.mCellsId[i].length * i + j) <= 0)) {	
	                			
	                	String hyouji = UtilString.dateformat(year, month, ihonji);
							
						//週連動
						if(!mBolWDone) {
							nowdw = gc.get(Calendar.DAY_OF_WEEK);
							mBolWDone = true;
						}else {
							nowdw++;
							if(nowdw > 7) {
								mweek++;
								nowdw = 1;
							}
						}
						if(mweek == 0){
							mweek = gc.get(Calendar.WEEK_OF_MONTH);
						}
						
	                	//値をセット
	                	dd.setText(String.valueOf(ihonji));
	                	dw.setText(String.valueOf(ihonji));
	                	dw.setTag(R.string.keyday, ihonji + "");
	                	                	
						List<Todo>	wkTodoList =	this.getListSelecedAllTask(ihonji, hyouji, false, days);
												                    					                						                    	
						//セルカラーチェック
						this.setCalenColor(dd, hyouji, new Todo(), year, month, ihonji,nowdw,mweek,days,iw,wkTodoList);	

	                }else {							
											
	                	iw = iw % 2;
	                	// A null date only attaches an empty TagBean and draws no marks.
	                	this.setCalenColor(dd, null, null, 0, 0, 0, 0, 0, 0, 0,null);
	                	
	                	dd.setText("");
	                	dw.setText("");
	                	dw.setTag(R.string.keyday, "");

	                }
				}
			}
	
	}


	/**
	 * setData
	 * 	日付を処理
	 * @param i
	 */
	public	void	setData(int i){
		//日付を算出し関数をコール
		//引数 0:次年 1:前年 2:次月 4:前月

		//展開モードを維持
		mModeTmp = mMode;
		// Display mode is forced off while redrawing and restored afterwards.
		mMode = false;
		
		// Codes: 0 next year, 1 previous year, 2 next month, 4 previous month. Any other value
		// redraws the same month.
		if(i == 0) {year += 1;}
		if(i == 1) {year -= 1;}
		if(i == 2) {
			month += 1;
			if(month >= 13) {
				year++;
				month = 1;
			}
		}
		if(i == 4) {
			month -= 1;
			if(month <= 0) {
				year--;
				month = 12;
			}
		}
		
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);

		String keyLanguage = this.getResources().getConfiguration().locale.getCountry();

		TextView mYear = (TextView)this.findViewById(R.id.txtyear);
		TextView mMonth = (TextView)this.findViewById(R.id.txtmonth);

		// Japan uses 年/月 suffixes; other countries show the full month name.
		if(keyLanguage.equals("JP")) {
			
			mYear.setText(new SimpleDateFormat("yyyy").format(mTmpcal.getTime()) + "年");
			mMonth.setText(new SimpleDateFormat("M").format(mTmpcal.getTime()) + "月");
			
		}else {
			
			mYear.setText(new SimpleDateFormat("yyyy").format(mTmpcal.getTime()));
			mMonth.setText(new SimpleDateFormat("MMMM").format(mTmpcal.getTime()));
			
		}

		this.setTextSize(mMonth);
		this.setTextSize(mYear);

		LinearLayout l = (LinearLayout)this.findViewById(R.id.rootview);

		this.calcFields();
		
		selectedTask();
		
		//展開モードに戻す
		mMode = mModeTmp;

	}

	/**
	 * setMark
	 * 	登録されてる種類のマークをカレンダーに表示
	 */
	private void setMark(TextView mTextView, DayMemo dayMemo,List<Todo> tl,int nowy,int nowm,int nowd){

		View aView = (View)mTextView.getParent();

		ImageView img = aView.findViewById(R.id.calcellimg);

		ImageView dctg1 = aView.findViewById(R.id.calcellimgrt);
		ImageView dctg2 = aView.findViewById(R.id.calcellimgrt2);
		ImageView dctg3 = aView.findViewById(R.id.calcellimgrt3);
		ImageView dctg4 = aView.findViewById(R.id.calcellimgrt4);
		ImageView dctg5 = aView.findViewById(R.id.calcellimgrt5);

		img.setBackgroundResource(0);
		dctg1.setBackgroundResource(0);
		dctg2.setBackgroundResource(0);
		dctg3.setBackgroundResource(0);
		dctg4.setBackgroundResource(0);
		dctg5.setBackgroundResource(0);

		String date = UtilString.dateformat(nowy, nowm, nowd);

		for(Dayevent de : mDayeventlist) {
			if(de.getHiduke().equals(date)) {
				// Any day event on this date shows the marker in row 26 of the colour table,
				// chosen by the colour key.
				img.setBackgroundResource(mSelectColor[26][Integer.valueOf(FuncApp.mColor_key)]);
				break;
			}
		}


		if(tl != null) {

			//日＞場所のリスト
			List<Todo> rl_total			 	= new ArrayList<Todo>();

			Map<Integer,Todo> rl_map = new HashMap<Integer, Todo>();


			//場所ごとに1件、終了時刻なしを優先
			for(Todo daymem :tl) {

				Todo te = rl_map.get(daymem.getIdpet());

				if(te == null) {
					rl_map.put(daymem.getIdpet(), daymem);
				}else {

					if(daymem.getJikanTo().equals("")) {
						rl_map.put(daymem.getIdpet(), daymem);
					}

				}

			}

			for(Todo te: rl_map.values()) {
				rl_total.add(te);
			}

			
			List<Todo> sList = sortTodo(rl_total);


			int cnt4 = 0 ;
			ArrayList<Integer> kanlist = new ArrayList<Integer>();
			for (Todo daymem2 : sList) {
				// Only entries with a negative idosirase get a colour bar.
				if (daymem2.getIdosirase() < 0) {
					Code mCode = new Code();

					// If no code matches, a fresh Code is used for colour and number.
					for(Code code : mCodeAllList) {
						if(code.getNocode() == daymem2.getIdpet().intValue()) {
							mCode = code;
							break;
						}
					}

					boolean bolB = false;
					// A code number that already has a bar is not drawn again.
					for (Integer num : kanlist) {
						if (num.equals(mCode.getNocode())) {
							bolB = true;
							break;
						}
					}

					if (!bolB) {

						ImageView imgtg = null;

						// At most five bars are drawn. From the sixth entry on, imgtg stays null
						// and only the counters advance.
						if (cnt4 == 0) {
							imgtg = dctg1;
							dctg1.setBackgroundColor(mCode.getCdcolorbInt());
						} else if (cnt4 == 1) {
							imgtg = dctg2;
							dctg2.setBackgroundColor(mCode.getCdcolorbInt());
						} else if (cnt4 == 2) {
							imgtg = dctg3;
							dctg3.setBackgroundColor(mCode.getCdcolorbInt());
						} else if (cnt4 == 3) {
							imgtg = dctg4;
							dctg4.setBackgroundColor(mCode.getCdcolorbInt());
						} else if (cnt4 == 4) {
							imgtg = dctg5;
							dctg5.setBackgroundColor(mCode.getCdcolorbInt());
						}

						if (imgtg != null){

							boolean bolA = false;
							if (!daymem2.getJikanFrom().equals("") && !daymem2.getJikanTo().equals("") ){
								bolA = true;
							}

							// Entries with both times get a half-width bar and all others a sixth.
							// A bar already set to a sixth keeps that width.
							if(bolA) {
								if(imgtg.getLayoutParams().width != (int)((aView.getLayoutParams().width) * 1 / 6)) {
									imgtg.getLayoutParams().width 	= (int)((aView.getLayoutParams().width) * 1 / 2);	//幅設定
								}
							}else {
								imgtg.getLayoutParams().width 	= (int)((aView.getLayoutParams().width) * 1 / 6);	//幅設定
							}
						}

						kanlist.add(mCode.getNocode());

						cnt4++;

					}
				}
			}
		}
	}

	
	/**
	 * getListSelecedAllTask
     * 指定日のTodoと、前日から日をまたぐTodoを取得
	 * @param nowday
	 * @param hyoji
	 * @param onlySelect
	 * @param maxDay
	 * @return
	 */
	private List<Todo>	getListSelecedAllTask(int nowday,String hyoji,boolean onlySelect,int maxDay){
		
		String title		 	= hyoji;
		List<Todo> day_timer_Lists	= new ArrayList<>();

		// An empty date string is rebuilt from nowday in the current year and month.
		if(title.equals("")) {
			title = UtilString.dateformat(year, month, nowday);
		}

		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Stepping back one day crosses month and year edges. The 1st becomes the last day of the
		// previous month, and 1 January becomes 31 December.
		cal.set(year, month - 1, nowday);
		cal.add(Calendar.DATE, -1);
		String mTitleYester = UtilString.dateformat(
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) +1,
				cal.get(Calendar.DAY_OF_MONTH)
				);

		if(mTodoList != null) {

			for(Todo te:mTodoList) {
				if(te.getHiduke().equals(title)){
					day_timer_Lists.add(te);
				}else {
					if(te.getHiduke().equals(mTitleYester)){
						Code me = new Code();


						for(Code code : mCodeAllList) {
							if(code.getNocode() == te.getIdpet().intValue()) {
								me = code;
								break;
							}
						}

						String jTo = me.getJikanTo();
						String jFrom = me.getJikanFrom();

						if(!te.getJikanFrom().equals("") && !te.getJikanTo().equals("")){
							jTo = te.getJikanTo();
							jFrom = te.getJikanFrom();
						}

						// Times without ':' are skipped. The parts must be numeric, or
						// Integer.valueOf throws out of this method.
						String[] startTime = jFrom.split(":");
						String[] endTime = jTo.split(":");
						if(startTime.length <= 1 || endTime.length <= 1) continue;

						int sthour		= Integer.valueOf(startTime[0]);
						int stmin		= Integer.valueOf(startTime[1]);

						int edhour		= Integer.valueOf(endTime[0]);
						int edmin		= Integer.valueOf(endTime[1]);

						// An end of 00:00 finishes at midnight and never spills into the next day.
						if(edhour == 0 && edmin == 0) continue;

						//終了が開始より前なら日をまたぐ
						if(!(sthour <= edhour)) {
							day_timer_Lists.add(0, te);
						}else if (sthour == edhour){
							if(!(stmin <= edmin)){
								day_timer_Lists.add(0, te);
							}
						}

					}

				}
			}

		}

		day_timer_Lists = sortTodo(day_timer_Lists);

		return day_timer_Lists;

	}

	
}
