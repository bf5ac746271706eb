package info.androidx.taskcalenf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.Osirase;
import info.androidx.taskcalenf.db.OsiraseDao;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.Kubun;
import info.androidx.taskcalenf.util.RecodeDateTime;
import info.androidx.taskcalenf.util.UtilEtc;
import info.androidx.taskcalenf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekActivity extends Activity {
    /**
     * Codes passed to setData. PREVCAL and NEXTCAL move the anchor by 7 days, PREVCALNUM and
     * NEXTCALNUM by one month. INICAL keeps the date and refills the page already showing, while
     * any other value switches to the other page first.
     */
    private static final int PREVCAL = 4;
    private static final int NOWCAL = 3;
    private static final int NEXTCAL = 2;
    private static final int PREVCALNUM = 1;
    private static final int NEXTCALNUM = 0;
    public static final int INICAL = 9;

    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    public static final String KEY_STATUS = "KEY_STATUS";
    /**
     * Cell ids in display order: initView and setData walk this array in the same order, so cell i
     * always shows the week's start day plus i days.
     */
    public static final Integer[] mWeekView = { R.id.weekviewcell1,
            R.id.weekviewcell2, R.id.weekviewcell3, R.id.weekviewcell4,
            R.id.weekviewcell5, R.id.weekviewcell6, R.id.weekviewcell7, };


    private CodeDao mCodeDao;
	private Osirase mOsirase;
    private ViewFlipperExt mFlipper;

    private SharedPreferences sharedPreferences;

    private View mViewWeek1;
    private View mViewWeek2;
    private View mViewNow;
    private TodoDao mTodoDao;
    /**
     * Anchor date in yyyy-MM-dd form. The shown week is the one containing it, and setData writes
     * the moved date back here so the next swipe starts from it.
     */
    private String mHiduke;

    public List<Code> mCodeAllList;
    private int mViewHeight;
    private int mViewWidth;
    /**
     * Scratch calendar reused throughout setData; initView works on mTmpcal2 instead.
     */
    private Calendar mTmpcal = Calendar.getInstance();
    private Calendar mTmpcal2 = Calendar.getInstance();
    private DateFormat dfyyyymmdd = new SimpleDateFormat("yyyy-MM-dd");

    private String mStartHiduke;
    private String mEndHiduke;
    private OsiraseDao mOsiraseDao;
    private List<Osirase> mOsiraseList;

    private String mNengetu;
    /**
     * Set from the intent date, then overwritten with each cell's date while setData loops over
     * the week.
     */
    private int year;
    private int month;
    private int day;
	/**
	 * Height passed in the intent; when above zero it replaces the estimated bar height.
	 */
	private int mStatusBarHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        this.setContentView(R.layout.weekview);


        // 設定値取出し
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);

        mTodoDao = new TodoDao(this);
        mOsiraseDao = new OsiraseDao(this);
        mCodeDao = new CodeDao(this);

        mHiduke = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get(KEY_HIDUKE) != null) {
                mHiduke = extras.getString(KEY_HIDUKE);
                // The date extra must have the yyyy-MM-dd layout; a shorter string makes substring
                // throw.
                mNengetu = mHiduke.substring(0, 7);
                year = Integer.parseInt(mHiduke.substring(0, 4));
                month = Integer.parseInt(mHiduke.substring(5, 7));
                day = Integer.parseInt(mHiduke.substring(8, 10));
            }
            if (extras.get(KEY_STATUS) != null) {
            	mStatusBarHeight = extras.getInt(KEY_STATUS);
            }
        }

        Display display = getWindowManager().getDefaultDisplay();

        int barHeight;
        // The bar height is estimated from the sum of the display's two sides: a few sums map to
        // fixed heights, and any other sum uses the height of a system drawable.
        int wh = display.getHeight() + display.getWidth();
        if ( wh == 1280 )
        	barHeight = 38;
        else if ( wh == 800 )
        	barHeight = 25;
        else if ( wh == 1334 )
        	barHeight = 29;
        else if ( wh == 560 )
        	barHeight = 19;
        else {
            int resicon = getResources().getIdentifier("stat_notify_sync_noanim", "drawable", "android");
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resicon);
            barHeight = bitmap.getHeight();
        }

    	if ( mStatusBarHeight > 0 ) {
    		barHeight = mStatusBarHeight;
    	}

        Configuration config = getResources().getConfiguration();
        // Landscape fits 3 cells across and 2 down, portrait 2 across and 3 down. For example,
        // 480x800 portrait sums to 1280, so bar is 38, height (800-76)/3 = 241 and width 480/2 =
        // 240.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mViewHeight = (display.getHeight()-barHeight*2) *1/2;
            mViewWidth = display.getWidth() *1/3;
        } else {
            mViewHeight = (display.getHeight()-barHeight*2) *1/3;
            mViewWidth = display.getWidth() *1/2;
        }

        LinearLayout main = (LinearLayout) findViewById(R.id.main);
        if ( FuncApp.mBaseColor.equals("1") ) {
        	main.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }


        // Both pages hold the same seven cells; mViewNow marks the page that setData fills next.
        mViewWeek1 = findViewById(R.id.LinearLayoutWeek1);
        mViewWeek2 = findViewById(R.id.LinearLayoutWeek2);
        mViewNow = mViewWeek1;

        mFlipper = (ViewFlipperExt) this.findViewById(R.id.flipper);

        // initView also attaches this listener to each cell, title, list and empty view, so a
        // swipe anywhere on the page is detected.
        mFlipper.setOnTouchListener(flipperTouchListener);

        Calendar.getInstance();

        if (!FuncApp.mIsAllorOne ) {
			this.setTitle(this.getString(R.string.app_name)+" "
					+FuncApp.getNowCode(this).getName());
        }

        mOsiraseList = mOsiraseDao.list("",null, "priority,jikanfrom,title,_id");
    	// コード情報を取得
    	mCodeAllList = mCodeDao.list(null,null, "hidukei DESC,jikanfrom,_id");

        // INICAL fills the first page without flipping, since nothing has been shown yet.
        setData(WeekActivity.INICAL);
    }


    /**
     * Rebuilds one page for the week around mHiduke after moving it as param asks.
     */
    public void setData(int param) {

        mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);

		if (param != INICAL) {
			// The hidden page is chosen before it is filled, so the touch handler can then flip to
			// a page that already holds the new week.
			if ( mViewNow == mViewWeek1 ) {
				mViewNow = mViewWeek2;
			} else {
				mViewNow = mViewWeek1;
			}
		}

		if (param == NEXTCALNUM) {
			mTmpcal.add(Calendar.MONTH, 1);
		}
		if (param == PREVCALNUM) {
			mTmpcal.add(Calendar.MONTH, -1);
		}
		if (param == NEXTCAL) {
			mTmpcal.add(Calendar.DATE, 7);
		}
		if (param == PREVCAL) {
			mTmpcal.add(Calendar.DATE, -7);
		}
        mHiduke = dfyyyymmdd.format(mTmpcal.getTime());

        // 表題設定、セル初期表示
        mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);


        // Resizes the cells, sets the day titles and clears the old adapters on the page about to
        // be filled.
        initView();

        int dayOfWeek = UtilString.toCalendar(mHiduke, mTmpcal).get(Calendar.DAY_OF_WEEK);
        mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
        // Moves back to the configured first weekday. For example, a Sunday (DAY_OF_WEEK 1) with
        // mStartweek_key 1 gives adjust 1, which becomes -6, the Monday before. A Wednesday (4)
        // with key 0 gives -3, the Sunday before.
        int adjust = 0-(dayOfWeek-1-FuncApp.mStartweek_key);
        if ( adjust > 0 ) {
        	adjust=adjust-7;
        }
        mTmpcal.add(Calendar.DATE, adjust);
        String startHiduke = dfyyyymmdd.format(mTmpcal.getTime());
        mTmpcal.add(Calendar.DATE, 6);
        String endHiduke = dfyyyymmdd.format(mTmpcal.getTime());

        // Dates are stored as yyyy-MM-dd text, so string comparison selects the seven days
        // inclusively.
        String where = " (hiduke >= ?" + " and hiduke <= ?)";

        String[] selectionArgs = { startHiduke, endHiduke };

		List<? extends Todo> todoResultList = mTodoDao.list(where,selectionArgs, "hiduke,jikanfrom,cjikanfrom,idpet,_id");

        // Walks forward one day per cell, starting from the first weekday.
        Calendar caldr = UtilString.toCalendar(startHiduke, mTmpcal);

        // 各セルを設定
        for (int i = 0; i < 7; i++) {

            // リスト取得
            List<Todo> todoCellList = new ArrayList<Todo>();

	        year = caldr.get(Calendar.YEAR);
	        month = caldr.get(Calendar.MONTH) + 1;
	        day = caldr.get(Calendar.DAY_OF_MONTH);

			int dayofweek;
			int weeksu;
			int dayofYear;
			int dayofMonthmax;
			try {
				dayofweek = caldr.get(Calendar.DAY_OF_WEEK);
				weeksu = caldr.get(Calendar.WEEK_OF_MONTH);
				dayofYear = caldr.get(Calendar.DAY_OF_YEAR);
				dayofMonthmax = caldr.getActualMaximum(Calendar.DAY_OF_MONTH);

			} catch (Exception e) {
				dayofweek = caldr.get(Calendar.DAY_OF_WEEK);
				weeksu = caldr.get(Calendar.WEEK_OF_MONTH);
				dayofYear = caldr.get(Calendar.DAY_OF_YEAR);
				dayofMonthmax = caldr.getActualMaximum(Calendar.DAY_OF_MONTH);
			}
			String hiduke = UtilString.dateformat(year, month, day);

			// First pass: every notice that CalenUtil.chkCalen places on this day becomes an
			// entry.
			if ( mOsiraseList != null ) {
				for ( Osirase osirase : mOsiraseList ) {
					if ( !CalenUtil.chkCalen(osirase, year, month, day, dayofweek, weeksu, dayofYear, dayofMonthmax ) )
						continue;
					// お知らせに一致するｔｏｄｏを表示するか設定
					Todo todo = new Todo();
					todo.setTitle(osirase.getTitle());
					todo.setIdpet(osirase.getIdpet());
					todo.setIdosirase(osirase.getRowid());
					todo.setHiduke(hiduke);
					todo.setJikanFrom(osirase.getJikanFrom());
					todo.setJikanTo(osirase.getJikanTo());
					todo.setIcon(osirase.getIcon());

					Todo yoyakuTodo = todo;
					// 既に設定値があるかチェックので追加一覧作成

					for ( Todo todox : todoResultList ) {
						if ( todox.getHiduke().equals(hiduke) && todox.getIdosirase().equals(osirase.getRowid()) ) {
							yoyakuTodo = todox;
							break;
						}
					}
					todoCellList.add(yoyakuTodo);
				}
			}


            if (todoResultList != null) {
                for (int j = 0; j < todoResultList.size(); j++) {
                    if (todoResultList.get(j).getHiduke().equals(
                    		hiduke)) {
						boolean exist = false;
						if ( mOsiraseList != null ) {
 							for ( Osirase osirase : mOsiraseList ) {
 								if ( todoResultList.get(j).getIdosirase().equals(osirase.getRowid()) ) {
 									exist = true;
 	 								break;
 								}
 							}
						}
						if ( !exist ) {
							todoResultList.get(j).setCode(new Code());
							// コード情報がある場合には、コード情報表示設定
							for ( Code code : mCodeAllList ) {
								if ( code.getNocode() == todoResultList.get(j).getIdpet().intValue() ) {
									todoResultList.get(j).setCode(code);
									break;
								}
							}
							todoCellList.add(todoResultList.get(j));

						}
                    }
                }
            }

            View viewcell = this.mViewNow
                    .findViewById(mWeekView[i]);
            ListView lstview = (ListView) viewcell
                    .findViewById(R.id.ListView01);
            lstview.setOnItemClickListener(listOnItemClickListener);

			// Both sources are merged into one list and put in a single order before display.
			todoCellList = MainActivity.sortTodo(todoCellList);

            TodoListAdapter cAda = new TodoListAdapter(this, R.layout.mainlist_row,
					todoCellList, FuncApp.mIsAllorOne);
            lstview.setAdapter(cAda);

            // Moves to the next cell's date.
            caldr.add(Calendar.DAY_OF_MONTH, 1);
        }

    }

    @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 0 comes from the item click. INICAL reloads the same date on the current page,
        // without a flip.
        if (requestCode == 0) {
			setData(WeekActivity.INICAL);
        }
    }
    private float lastTouchX;
    private float lastTouchY;
    private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {

            // Swipe distance in pixels by sensitivity setting; an unmatched setting keeps 25.
            int touchThreshold = 25;
            switch (FuncApp.mTouchsensitivity) {
            case 1:
                touchThreshold = 10;
                break;
            case 2:
                touchThreshold = 15;
                break;
            case 3:
                touchThreshold = 25;
                break;
            case 4:
                touchThreshold = 30;
                break;
            case 5:
                touchThreshold = 40;
                break;
            }

            // 押したとき、スワイプ
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float presentTouchX = event.getX();
                float presentTouchY = event.getY();
                // Action codes: 0 tap, 1 up, 2 down, 3 right, 4 left. A horizontal move wins over
                // a vertical one only when its distance is larger, so a 30px right and 20px down
                // drag with threshold 25 becomes 3.
                int action = 0;
                if (lastTouchY > presentTouchY
                        && lastTouchY - presentTouchY > touchThreshold) {
                    action = 1;
                }
                if (lastTouchY < presentTouchY
                        && presentTouchY - lastTouchY > touchThreshold) {
                    action = 2;
                }
                if (lastTouchX < presentTouchX
                        && presentTouchX - lastTouchX > touchThreshold
                        && (action == 0 || Math.abs(presentTouchX - lastTouchX) > Math
                                .abs(presentTouchY - lastTouchY))) {
                    action = 3;
                }

                if (lastTouchX > presentTouchX
                        && lastTouchX - presentTouchX > touchThreshold
                        && (action == 0 || Math.abs(presentTouchX - lastTouchX) > Math
                                .abs(presentTouchY - lastTouchY))) {
                    action = 4;
                }
                // リストの大きな縦スクロールは移動扱いしない
                if ((action == 1 || action == 2) && v instanceof ListView
                    && Math.abs(lastTouchY-presentTouchY) > touchThreshold*5) {
                    action = action + 10;
                }

                switch (action) {
                case 0:
                    // クリックの場合
                    Log.v("aaa", "click");
                    break;
                case 1:
                case 11:
					// Returning false leaves vertical moves to the view itself, so lists still
					// scroll.
					return false;
                case 2:
                case 12:
					return false;
                case 3:
                    // 右スワイプで前週
                    Log.v("aaa", "right");
                    mFlipper.setInAnimation(Kubun.inFromLeft);
                    mFlipper.setOutAnimation(Kubun.outToRight);
                    // The hidden page is filled before showPrevious, so it slides in
                    // with the earlier week's data.
                    setData(PREVCAL);
                    mFlipper.showPrevious();
                    // Consuming the event keeps the swipe from also acting as a click on the list
                    // underneath.
                    return true;
                case 4:
                    // 左スワイプで次週
                    Log.v("aaa", "left");

                    mFlipper.setInAnimation(Kubun.inFromRight);
                    mFlipper.setOutAnimation(Kubun.outToLeft);
                    // Filled before showNext for the same reason.
                    setData(NEXTCAL);
                    mFlipper.showNext();
                    return true;
                default:
                    break;
                }
                break;
            default:
                break;
            }
            return false;
        }
    };

    /**
     * Prepares every cell of mViewNow for the week around mHiduke, using the same start-day rule
     * as setData.
     */
    private void initView() {

        Calendar cal = UtilString.toCalendar(mHiduke, mTmpcal2);
        // Same shift to the first weekday as in setData, done on mTmpcal2 so the calendar is
        // independent of mTmpcal.
        int adjust = 0-(cal.get(Calendar.DAY_OF_WEEK)-1-FuncApp.mStartweek_key);
        if ( adjust > 0 ) {
        	adjust=adjust-7;
        }
        cal.add(Calendar.DATE, adjust);

        for (int i = 0; i < mWeekView.length; i++) {
            View viewcell = this.mViewNow.findViewById(mWeekView[i]);

            // 大きさ変更
            LinearLayout weekviewcell = (LinearLayout) viewcell.findViewById(R.id.weekviewcell);
            weekviewcell.getLayoutParams().width = mViewWidth; // 幅設定
            // The last two cells get half height so they fit together in one full-height slot.
            if(i >= 5) {
                weekviewcell.getLayoutParams().height = mViewHeight/2; // 高さ設定
            } else {
            	weekviewcell.getLayoutParams().height = mViewHeight; // 高さ設定
            }
            weekviewcell.setOnTouchListener(flipperTouchListener);
            weekviewcell.setOnLongClickListener(this.weekLongClickListener);

            // 表題設定
            TextView title = (TextView) viewcell.findViewById(R.id.TextviewTitle);
            title.setBackgroundColor(this.getResources().getColor(R.color.haikei));
            // 0 is Sunday and 6 is Saturday; this index also picks the weekday name from
            // ConstApp.WEEKNANME.
            int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
            switch (week) {
            case 0:
                title.setTextColor(FuncApp.mFontSunColor);
                break;
            case 6:
                title.setTextColor(FuncApp.mFontSatColor);
                break;
            default:
                title.setTextColor(FuncApp.mFont_WeekTitleColor);
                break;
            }
            title.setText(RecodeDateTime
                    .toStaticStringNotime(cal.getTimeInMillis())
                    + " " + getText(ConstApp.WEEKNANME[week]));
            title.setOnTouchListener(flipperTouchListener);
            title.setOnLongClickListener(this.weekLongClickListener);

            ListView lstview = (ListView) viewcell.findViewById(R.id.ListView01);
            TextView tv = (TextView) viewcell.findViewById(R.id.TextviewEmpty);
            tv.setOnTouchListener(flipperTouchListener);
            tv.setOnLongClickListener(this.weekLongClickListener);
            // The empty text shows while a day has no entries and takes the same touch and
            // long-press listeners, so swipes work on empty days.
            lstview.setEmptyView(tv);

            lstview.setOnTouchListener(flipperTouchListener);
            // Clearing the adapter leaves the empty view showing until setData attaches the new
            // list.
            lstview.setAdapter(null);

            cal.add(Calendar.DATE, 1);
        }
    }

    private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
        // リストアイテムがクリックされた時に呼び出されるコールバック・リスナー
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Todo todo = (Todo) parent.getAdapter().getItem(position);
            UtilEtc.exeVibrator(WeekActivity.this, FuncApp.mIsVibrate);
            Intent intent = new Intent(WeekActivity.this,
                    TodoEditActivity.class);
            intent.putExtra("KEY_TODO", todo);
            // Request code 0 makes onActivityResult reload the week when the editor returns.
            startActivityForResult(intent, 0);
        }
    };
    private View.OnLongClickListener weekLongClickListener = new View.OnLongClickListener() {
        public boolean onLongClick(View v) {
            // Returning false leaves long presses unconsumed.
            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
