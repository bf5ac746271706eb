package info.androidx.taskcalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.taskcalenf.db.Bunrui;
import info.androidx.taskcalenf.db.BunruiDao;
import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.Osirase;
import info.androidx.taskcalenf.db.OsiraseDao;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.UtilEtc;
import info.androidx.taskcalenf.util.UtilString;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class TodoMonthListActivity extends Activity {

    /**
     * Extra key for the starting date. onCreate reads the value by position: characters 0-3 are
     * the year, 5-6 the month and 8-9 the day, so a value shaped yyyy-MM-dd fits. setList later
     * takes its first seven characters.
     */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";		// 画面から渡ってきた日付

    private static final String KEY1 = "GROUP";
    private static final String KEY2 = "CHILD";

    private static final int BOOK_ID = 1;

    private ExpandableListView mExapandlistView;					// リスト
    private ExpandableListAdapter mExpAdapter;					// リストアダプター
    private TextView mTextEmpty;

    private TodoDao mTodoDao;									// Dao
    private Todo mTodo; 										// Todoデータ
    private BunruiDao mBunruiDao;								// Dao
    private DialogBunruiListAdapter mBunruiAdapter;			// ダイアログ用リストアダプター
    private CodeDao mCodeDao;									// Dao
    /**
     * Loaded once in onCreate, ordered by _id.
     */
    public List<Bunrui> mBunruiAllList = null;				// 全分類リスト
    /**
     * Loaded once in onCreate, so codes added while this screen is open are not matched until the
     * activity is created again. setList scans it in this order and takes the first code whose
     * number matches.
     */
    public List<Code> mCodeAllList = null;					// 全勤務コードリスト
    private DialogShiftListAdapter mCodeAdapter;	 			// ダイアログ用リストアダプター

    private static Display mDisplay;
    /**
     * Shared by the code-group dialog and the single-code dialog. Each button click replaces it,
     * and the item listeners dismiss whichever dialog is current.
     */
    private Dialog mDialog;								// ダイアログ用
    private ImageView mBtnNextDay;
    private ImageView mBtnPrevDay;
    private ImageView mBtnKinmuList;
    private ImageView mBtnShiftList;
    private TextView mTextKingaku;
    private TextView mTextKingakus;

    private SharedPreferences sharedPreferences;				// プリファレンスオブジェクト

    // ダイアログで選択された内容の保持用
    private String mSeekWord;					// 検索タグワード文字列
    private EditText mEditTextTag;				// 検索タグワード文字列

    /**
     * Scratch calendar reused by the previous and next listeners to step mHiduke by a month.
     */
    private Calendar mTmpcal = Calendar.getInstance();
    public List<String> mFileList;					// ファイル書き込み用ArrayList
    /**
     * Current anchor date, in the same shape as the KEY_HIDUKE value. The arrow listeners rewrite
     * it, and setList derives the month from it.
     */
    private String mHiduke;
    private String mNengetu;
    private int year;
    private int month;
    private int day;
    /**
     * outList builds the list only while this is 0. In the code shown, it is only ever set to 0.
     */
    private int mListNum = 0;

    private Osirase mOsirase;
    private OsiraseDao mOsiraseDao;

    private ArrayList<String> groupData;
    private ArrayList<List<Todo>> childData;

    private int mSeleHusen = 0;
    /**
     * Comma-separated code numbers that setList inserts into an SQL IN clause on idpet. The empty
     * string means no code filter.
     */
    private String mSeekCodeno = "";						// カンマ区切り


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // タイトルを非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // フォーカスをEditTextから外す
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // レイアウトのセット
        setContentView(R.layout.todomonthlist);

        // ウインドマネージャのインスタンス取得
        mDisplay = getWindowManager().getDefaultDisplay();

        // プリファレンスの取得
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs before the FuncApp settings are read below (base colour, colour key, all-or-one
        // flag).
        FuncApp.getSharedPreferences(sharedPreferences, this);

        // Reset so that the onResume call to outList builds the list.
        mListNum = 0;
		
        mTodoDao = new TodoDao(this);
        mCodeDao = new CodeDao(this);
        mBunruiDao = new BunruiDao(this);
        // The ordering matters: if two codes share a number, the one with the later hidukei comes
        // first and is the one matched.
        mCodeAllList = mCodeDao.list(null, null, "hidukei DESC,jikanfrom,_id");
        mBunruiAllList = mBunruiDao.list(null, null, "_id");
        
        // An empty search word means setList adds no content LIKE condition.
        mSeekWord = "";

        // カラー
        LinearLayout mainlayout = (LinearLayout)findViewById(R.id.main);
        // Only the value "1" changes the background, to white; any other value keeps the layout's
        // own colour.
        if (FuncApp.mBaseColor.equals("1")) {
			mainlayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        
        mExapandlistView = (ExpandableListView) findViewById(R.id.ExpandableListView);

		mTextEmpty = (TextView) findViewById(R.id.TextviewEmpty);
        mExapandlistView.setEmptyView(mTextEmpty);

        mBtnPrevDay = (ImageView) findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(prevClickListener);
        // The button images come from MainActivity.mSelectColor, with rows 7, 8, 17 and 18 for the
        // four buttons and the column given by mColor_key parsed as an int. A non-numeric key
        // would throw NumberFormatException here.
        mBtnPrevDay.setImageResource(MainActivity.mSelectColor[7][Integer.valueOf(FuncApp.mColor_key).intValue()]);

        mBtnNextDay = (ImageView) findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(nextClickListener);
        mBtnNextDay.setImageResource(MainActivity.mSelectColor[8][Integer.valueOf(FuncApp.mColor_key).intValue()]);

        mBtnKinmuList = (ImageView) findViewById(R.id.BtnKinmuList);
        mBtnKinmuList.setOnClickListener(kinmulistClickListener);
        mBtnKinmuList.setImageResource(MainActivity.mSelectColor[17][Integer.valueOf(FuncApp.mColor_key).intValue()]);

        mBtnShiftList = (ImageView) findViewById(R.id.BtnShiftList);
        mBtnShiftList.setOnClickListener(shiftlistClickListener);
        mBtnShiftList.setImageResource(MainActivity.mSelectColor[18][Integer.valueOf(FuncApp.mColor_key).intValue()]);

        mTextKingaku = (TextView) findViewById(R.id.TextKingaku);
        mTextKingakus = (TextView) findViewById(R.id.TextKingakus);
        		
        // Stays empty when no extra is passed. setList takes substring(0,7) of it, so the screen
        // depends on the caller supplying KEY_HIDUKE.
        mHiduke = ""; 
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.get(KEY_HIDUKE) != null) {
    		// 渡された日付から年月日を取得
        	mHiduke = bundle.getString(KEY_HIDUKE);
    		// Parsing is purely positional, so a value shorter than ten characters throws
    		// StringIndexOutOfBoundsException, and non-digits at those positions throw
    		// NumberFormatException.
    		mNengetu = mHiduke.substring(0, 7);
    		year = Integer.parseInt(mHiduke.substring(0, 4));
    		month = Integer.parseInt(mHiduke.substring(5, 7));
    		day = Integer.parseInt(mHiduke.substring(8, 10));
    	} 
    	
        // In single-code mode, the title gets the current code's name appended.
        if (!FuncApp.mIsAllorOne) {
    	    // タイトルを書き換える
    	    setTitle(getString(R.string.app_name) + " " + FuncApp.getNowCode(this).getName());
        }

    	
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	outList();
    }

    // 画面表示
    public void outList() {
        if (mListNum == 0) {
        	setList();
        }
    } 

    // Todoのリスト
    public void setList() {

        // Recomputed here because the arrow listeners change mHiduke without touching mNengetu.
        mNengetu = mHiduke.substring(0,7);
        mTextEmpty.setText(mNengetu + " " + getText(R.string.emptymemo).toString());
		// Replaced before the loop, so a later mail only contains rows for the current month and
		// filter.
		mFileList = new ArrayList<String>();

		Calendar cal = Calendar.getInstance();
		
		groupData = new ArrayList<String>();
		childData = new ArrayList<List<Todo>>();
        
        // 当該月の日数の取得
		Calendar oCal = Calendar.getInstance();
		// clear() drops the time fields. The month is set as month-1 because Calendar months start
		// at 0, and getActualMaximum then gives the month length, for example 28 or 29 for
		// February.
		oCal.clear();
		oCal.set(year, month-1, 1);
		int maxday = oCal.getActualMaximum(Calendar.DATE);
		
		int i, k;
		int yoteikensu = 0;			// 予定件数
		int syukkinkensu = 0;				// 出勤件数
		int kinjikan = 0;
		int kyukeijikan = 0;
		int goukeisyukkinjikan = 0;		// 予定時間（分）
		int goukeikinjikan = 0;			// 出勤時間（分）
		int goukeiwt = 0;				// 予定休憩時間（分）
		int totalkyukei = 0;			// トータル休憩を保持
		float totalkingaku = 0;			// 実績金額を保持
		float totaltkingaku = 0;		// 予定金額を保持

		// One pass per day of the month, running from 1 to maxday.
		for (i=1; i<=maxday; i++) {
			
	        cal = UtilString.toCalendar(year, month, i, cal);

	        // 最初の曜日
	        int weekStart = 1;
			try {
				// 曜日の取得
				weekStart = cal.get(Calendar.DAY_OF_WEEK);

				// 週番号
				int wnumber = cal.get(Calendar.WEEK_OF_MONTH);
				int weeknum = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

			} catch(Exception e) {
				weekStart = cal.get(Calendar.DAY_OF_WEEK);
				int wnumber = cal.get(Calendar.WEEK_OF_MONTH);
				int weeknum = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			}

        	int total = 0;									// その日の稼働時間のトータルを保持

            // This day's date string is used three ways: as the query argument, as the first CSV
            // field and as the group key.
            String hi = UtilString.dateformat(year, month, i);
            boolean isattend = false;

    		// Every day is queried separately by exact date. With a code filter, the comma list is
    		// concatenated into the SQL as an IN list on idpet.
    		String seek = "hiduke = ?";
    		if (!mSeekCodeno.equals("")) {
        		seek = "hiduke = ? AND idpet in ("+ mSeekCodeno +")";   	
    		}

    		String query_str[];
    		// The word is wrapped in % on both sides, so any content containing it as a substring
    		// matches.
    		if (!mSeekWord.equals("")) {
	          	seek += " AND content like ?";
	          	query_str = new String[] {hi, "%" + mSeekWord + "%"};
	        } else {
	        	query_str = new String[] {hi};
	        }
    		List<Todo> allList = mTodoDao.list(seek, query_str, "hiduke,jikanfrom,cjikanfrom,idpet,_id");
    		List<Todo> childList = new ArrayList<Todo>();
    		// A null result leaves childList empty and isattend false, so the day gets no group.
    		if (allList != null) {
            	
        		for (k=0; k < allList.size(); k++) {
				    
        			isattend = true;			// アトンドありをセット
                
        			// 集計
                    yoteikensu ++;
                    
                    // 一致する勤務コードがなければ空のコード
                    Code thisCode = new Code();
                    // Linear scan with the first match winning. When nothing matches, thisCode
                    // stays a new empty Code, which adds no time.
                    Iterator<Code> it = mCodeAllList.iterator();
                    while(it.hasNext()) {
                        Code code = it.next();
                        // 勤務コードが一致
                        if (code.getNocode() == allList.get(k).getIdpet()) {
                            thisCode = code;
                            break;
                        }
                    }

                    String fromstr = thisCode.getJikanFrom();
                    String tostr = thisCode.getJikanTo();
                    String[] fromarr = fromstr.split(":");
                    String[] toarr = tostr.split(":");
                    // Planned minutes are added only when both code times contain a colon. An end
                    // before the start counts as the next day: 22:00 to 06:00 becomes 30:00, so
                    // 30*60 - 22*60 = 480 minutes.
                    if (fromarr.length > 1 && toarr.length > 1) {
                        int[] fromtimes = new int[2];
                        int[] totimes = new int[2];
                        fromtimes[0] = Integer.valueOf(fromarr[0]).intValue();
                        fromtimes[1] = Integer.valueOf(fromarr[1]).intValue();
                        totimes[0] = Integer.valueOf(toarr[0]).intValue();
                        totimes[1] = Integer.valueOf(toarr[1]).intValue();
                        
                        // 24時（当日AM0:00）超え対応
                        if (fromtimes[0] > totimes[0]) {
                        	totimes[0] = totimes[0] + 24;
                        } else if (fromtimes[0] == totimes[0]) {
                            // With equal hours, the minutes decide: 09:30 to 09:15 becomes 33:15,
                            // giving 1425 minutes. Identical times give 0 rather than 24 hours.
                            if (fromtimes[1] > totimes[1]) {
                            	totimes[0] = totimes[0] + 24;
                            }
                        }
                        
                        // 時間加算
                        goukeisyukkinjikan = goukeisyukkinjikan + (totimes[0] * 60 + totimes[1] - (fromtimes[0] * 60 + fromtimes[1]));
                    } 

                    // 勤務コードの休憩時間
                    String keikanstr = thisCode.getKyukei();
                    String[] keikanarr = keikanstr.split(":");
                    if (keikanarr.length > 1) {
                        int[] tmpintarr = new int[2];
                        tmpintarr[0] = Integer.valueOf(keikanarr[0]).intValue();
                        tmpintarr[1] = Integer.valueOf(keikanarr[1]).intValue();
                        kyukeijikan = tmpintarr[0] * 60 + tmpintarr[1];
                    } else {
                    	kyukeijikan = 0;
                    }
                    goukeiwt += kyukeijikan;
                    
                    // 金額
                    if (UtilString.checkNum(thisCode.getKingaku())) {
				        totaltkingaku += Float.valueOf(thisCode.getKingaku()).floatValue();
                    }

                    if (!allList.get(k).getJikanFrom().equals("") && !allList.get(k).getJikanTo().equals("")) {
                        // 稼働集計
                        syukkinkensu ++;
            
                        String todofromstr = allList.get(k).getJikanFrom();  
                        String todotostr = allList.get(k).getJikanTo();
                        String[] todofromarr = todofromstr.split(":");
                        String[] todotoarr = todotostr.split(":");
                        // The worked time added below is the stored tjikan value, not a difference
                        // of the two time strings, but it is added only when both strings contain
                        // a colon.
                        if (todofromarr.length > 1 && todotoarr.length > 1) {
                            int[] fromtimes = new int[2];
                            int[] totimes = new int[2];
                            fromtimes[0] = Integer.valueOf(todofromarr[0]).intValue();
                            fromtimes[1] = Integer.valueOf(todofromarr[1]).intValue();
                            totimes[0] = Integer.valueOf(todotoarr[0]).intValue();
                            totimes[1] = Integer.valueOf(todotoarr[1]).intValue();
                            
                            // 24時（当日AM0:00）超え対応
                            if (fromtimes[0] > totimes[0]) {
                            	totimes[0] = totimes[0] + 24;
                            } else if (fromtimes[0] == totimes[0]) {
                                if (fromtimes[1] > totimes[1]) {
	                            	totimes[0] = totimes[0] + 24;
	                            }
	                        }
                            
                            // 稼働時間集計
                            kinjikan = allList.get(k).getTjikan();
                            goukeikinjikan = goukeikinjikan + kinjikan;
                            total = total + allList.get(k).getTjikan();
                        }
                    }
                    
                    // 休憩時間
                    if (!allList.get(k).getKyukei().equals("")) {
                        keikanstr = allList.get(k).getKyukei();
                        keikanarr = keikanstr.split(":");
                        if (keikanarr.length > 1) {
                            int[] tmpintarr = new int[2];
                            tmpintarr[0] = Integer.valueOf(keikanarr[0]).intValue();
                            tmpintarr[1] = Integer.valueOf(keikanarr[1]).intValue();
                            kyukeijikan = tmpintarr[0] * 60 + tmpintarr[1];
                            totalkyukei = totalkyukei + kyukeijikan;
                        }
                    } else {
    		            totalkyukei += kyukeijikan;
    		        }
                    
                    // 金額
                    if (allList.get(k).getKingaku().equals("")) {
                        if (UtilString.checkNum(thisCode.getKingaku())) {
			            	totalkingaku += Float.valueOf(thisCode.getKingaku()).floatValue();
                        }
    		        } else {
                        if (UtilString.checkNum(allList.get(k).getKingaku())) {
			            	totalkingaku += Float.valueOf(allList.get(k).getKingaku()).floatValue();
                        }
    		        }
               
                	
    		        // Todoの実績を配列に登録
    		        String mojiretsu = hi;	
	                // Row fields in order: date, code name, status text, time range, amount and
	                // content, matching the header written in execMail.
	                mojiretsu = mojiretsu + "," + thisCode.getName();					// 勤務表の抜粋
    		        // Check values "1" to "4" map to their status strings, and any other value
    		        // leaves the field empty.
    		        if (allList.get(k).getCheckm().equals("")) {
	        		    mojiretsu = mojiretsu + ",";
	        		} else {
	        			if (allList.get(k).getCheckm().equals("1")) {
	        				mojiretsu = mojiretsu + "," + getText(R.string.status1s1).toString();
	        			} else if (allList.get(k).getCheckm().equals("2")) {
	        				mojiretsu = mojiretsu + "," + getText(R.string.status2s1).toString();
	        		    } else if (allList.get(k).getCheckm().equals("3")) {
	        		    	mojiretsu = mojiretsu + "," + getText(R.string.status3s1).toString();
	        		    } else if (allList.get(k).getCheckm().equals("4")) {
	        		    	mojiretsu = mojiretsu + "," + getText(R.string.status4s1).toString();
	        		    } else {
		        		    mojiretsu = mojiretsu + ",";
	        			}
	        		}

    		        if (allList.get(k).getJikanFrom().equals("") || allList.get(k).getJikanTo().equals("")) {
                        if ((thisCode.getJikanFrom()+thisCode.getJikanTo()).equals("")) {
                        	mojiretsu = mojiretsu + ",";
                        } else {
                        	mojiretsu = mojiretsu + "," + thisCode.getJikanFrom() + "-" + thisCode.getJikanTo();	// 勤務表の時間帯
                        }
	        		} else {
	        			mojiretsu = mojiretsu + "," + allList.get(k).getJikanFrom() + "-" + allList.get(k).getJikanTo();	// 実績の時間帯
	        		}

    		        if (allList.get(k).getKingaku().equals("")) {
                        if (thisCode.getKingaku().equals("")) {
                        	mojiretsu = mojiretsu + ",";
                        } else {
	        				mojiretsu = mojiretsu + "," + thisCode.getKingaku();	// 勤務表の金額
                        }
	        		} else {
	        			mojiretsu = mojiretsu + "," + allList.get(k).getKingaku();	// 実績の金額
    		        }

    		        if (allList.get(k).getContent().equals("")) {
                        if (thisCode.getContent().equals("")) {
                        	mojiretsu = mojiretsu + ",";
                        } else {
		        		    mojiretsu = mojiretsu + "," + thisCode.getContent();	// 勤務表の内容
		        		}
	        		} else {
		        		mojiretsu = mojiretsu + "," + allList.get(k).getContent();	// 実績の内容
	        		}
    		        allList.get(k).setCode(thisCode);
					    childList.add(allList.get(k));
	        		mFileList.add(mojiretsu);		// 配列登録
        		}
			}

					
        	// その日のトータルをグループに表示
		    String totalstr = "";
		    // Minutes become hours:minutes through division and remainder, so 125 gives hours 2
		    // and minutes 5. Under 60 minutes, the hour part is the literal "00".
		    if (total >= 60) {
		        totalstr = String.valueOf(total / 60) + ":" + UtilString.pad(total % 60);
		    } else {
		    	totalstr = "00"+":"+UtilString.pad(total);
		    }
		    
		    // データ登録
		    if (isattend) {
	    		// グループデータ登録
	    		groupData.add(hi + "@" + totalstr);
                List<Todo> sortList = MainActivity.sortTodo(childList);
	    		childData.add(sortList);
            }
		}

		// A new adapter is built on every call, so group positions always refer to the current
		// groupData and childData.
		mExpAdapter = new TodoMonthListAdapter(this, groupData, childData, FuncApp.mIsAllorOne);
		mExapandlistView.setAdapter(mExpAdapter);
		mExapandlistView.setOnChildClickListener(childClickListener);
		
        for(int i2 = 0; i2 < mExpAdapter.getGroupCount(); i2++) {
            if(!mExapandlistView.isGroupExpanded(i2)){
            	mExapandlistView.expandGroup(i2);
            }
        }
        
        String syukkinstr = "";
        if (goukeisyukkinjikan >= 60) {
        	syukkinstr = String.valueOf(goukeisyukkinjikan / 60) + ":" + UtilString.pad(goukeisyukkinjikan % 60);
        } else {
        	syukkinstr = "00"+":"+UtilString.pad(goukeisyukkinjikan);
        }
		String yotei = getString(R.string.yotei) + ":" + String.valueOf(yoteikensu) + getString(R.string.kaisu) 
			+ " " + syukkinstr;
		String kyukeistr = "";
		if (goukeiwt >= 60) {
			kyukeistr = String.valueOf(goukeiwt / 60) + ":" + UtilString.pad(goukeiwt % 60);
		} else {
			kyukeistr = "00"+":"+UtilString.pad(goukeiwt);
		}
		yotei += " (" + kyukeistr + ")";
		yotei += " ";
        // Amounts are shown only when positive, formatted to the configured decimal places and the
        // local currency.
        if (totaltkingaku > 0) {
            yotei += UtilString.localCurrency(UtilString.decimalPoint(totaltkingaku, FuncApp.mPricedecimalpoint_key), this);
        }
		mTextKingaku.setText(yotei);

		// The actual summary uses the same hours:minutes format, with the attended count and the
		// summed tjikan.
		String kinjikanstr = "";
        if (goukeikinjikan >= 60) {
        	kinjikanstr = String.valueOf(goukeikinjikan / 60) + ":" + UtilString.pad(goukeikinjikan % 60);
        } else {
        	kinjikanstr = "00"+":"+UtilString.pad(goukeikinjikan);
        }
        String jisseki = "";
        // jisseki is always empty here, so the attendance summary is always built.
        if (jisseki.equals("")) {
        	jisseki = getString(R.string.syukin) + ":" + String.valueOf(syukkinkensu) + getString(R.string.kaisu) 
					+ " " + kinjikanstr;
        }
        jisseki += " ";
        if (totalkingaku > 0) {
            jisseki += UtilString.localCurrency(UtilString.decimalPoint(totalkingaku, FuncApp.mPricedecimalpoint_key), this);
        }
		mTextKingakus.setText(jisseki);

    	return;
    }


    // ボタン
    private View.OnClickListener kinmulistClickListener = new View.OnClickListener() {
        // Opens a dialog of code groups ordered by nosort, with an added "all" row at the top.
        public void onClick(View v) {
            // バイブ
            UtilEtc.exeVibrator(TodoMonthListActivity.this, FuncApp.mIsVibrate);
            
            // カスタムダイアログの生成
            mDialog = new Dialog(TodoMonthListActivity.this);
            // タイトルなし表示 メソッド
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialogshiftlist);
            
            TextView titleText = (TextView)mDialog.findViewById(R.id.dialogtitle);
            titleText.setText(getText(R.string.kinmuselect));

            ListView listPetView = (ListView) mDialog.findViewById(R.id.ListView01);
            
            listPetView.setOnItemClickListener(bunruiDialogClickListener);

            List<Bunrui> list = mBunruiDao.list(null, null, "nosort");

            // When the DAO returns null, no dialog is shown.
            if (list != null) {
                
                // The added "all" row has code number -1, and the item listener treats any
                // negative number as clearing the filter.
                Bunrui data = new Bunrui();
                data.setRowid(-1L);
                data.setNocode(-1);
                data.setName(getString(R.string.all));
                list.add(0, data);
            
                mBunruiAdapter = new DialogBunruiListAdapter(TodoMonthListActivity.this, R.layout.dialogpet_row, list);
                listPetView.setAdapter(mBunruiAdapter);

                // ダイアログ表示
                mDialog.show();
            }
        }
    };
    // リスト選択のリスナ
    public AdapterView.OnItemClickListener bunruiDialogClickListener = new AdapterView.OnItemClickListener() {
        // A group with number 0 or more becomes a comma list of its codes' numbers. A group with
        // no codes yields an empty list, which behaves the same as "all".
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // バイブ
            UtilEtc.exeVibrator(TodoMonthListActivity.this, FuncApp.mIsVibrate);
            
            // 選択した分類を取得
            Bunrui bunrui = mBunruiAdapter.getItem(position);
            if (bunrui.getNocode() >= 0) {
	        	String seek = "bunruino = ?";
	    		// 選択した分類のコード
	        	String[] query_str = {String.valueOf(bunrui.getNocode())};
				// Each code's number is appended with a comma between entries; for example, codes
				// 3 and 7 give "3,7".
				List<Code> codelist = mCodeDao.list(seek, query_str, "bunruino");
			    String codestr = "";
			    for (Code ps : codelist) {
			    	if (!codestr.equals("")) {
			    		codestr += ",";
			    	}
			    	codestr += ps.getNocode();
				}
			    mSeekCodeno = codestr;
		    } else {
			    mSeekCodeno = "";
		    }
            
            // Rebuilds through outList, so the list refreshes only while mListNum is 0.
            outList();
            
            // ダイアログを閉じる
            mDialog.dismiss();
        }
    };
    // ボタン
    private View.OnClickListener shiftlistClickListener = new View.OnClickListener() {
        // Same dialog pattern as the code-group button, but it lists single codes in the same
        // order as mCodeAllList.
        public void onClick(View v) {
            // バイブ
            UtilEtc.exeVibrator(TodoMonthListActivity.this, FuncApp.mIsVibrate);
            
            // カスタムダイアログの生成
            mDialog = new Dialog(TodoMonthListActivity.this);
            // タイトルなし表示 メソッド
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialogshiftlist);
            
            TextView titleText = (TextView)mDialog.findViewById(R.id.dialogtitle);
            titleText.setText(getText(R.string.shiftselect));

            ListView listPetView = (ListView) mDialog.findViewById(R.id.ListView01);
            
            listPetView.setOnItemClickListener(shiftDialogClickListener);

            List<Code> list = mCodeDao.list(null, null, "hidukei DESC,jikanfrom,_id");
            
            if (list != null) {
                
                // The "all" entry again uses -1, so choosing it clears mSeekCodeno.
                Code data = new Code();
                data.setRowid(-1L);
                data.setNocode(-1);
                data.setName(getString(R.string.all));
                list.add(0, data);
            
                mCodeAdapter = new DialogShiftListAdapter(TodoMonthListActivity.this, R.layout.dialogpet_row, list);
                listPetView.setAdapter(mCodeAdapter);

                // ダイアログ表示
                mDialog.show();
            }
        }
    };
    // リスト選択のリスナ
    public AdapterView.OnItemClickListener shiftDialogClickListener = new AdapterView.OnItemClickListener() {
        // Filters to one code number, replacing any code-group filter.
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // バイブ
            UtilEtc.exeVibrator(TodoMonthListActivity.this, FuncApp.mIsVibrate);
            
            // 選択した勤務を取得
            Code code = mCodeAdapter.getItem(position);
            if (code.getNocode() >= 0) {
			    mSeekCodeno = String.valueOf(code.getNocode());
		    } else {
			    mSeekCodeno = "";
		    }
            
            outList();
            
            // ダイアログを閉じる
            mDialog.dismiss();
        }
    };
    // ボタン
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        // Moves to the next month and rebuilds the list directly, keeping the current code and
        // word filters.
        public void onClick(View v) {

        	// バイブ
        	UtilEtc.exeVibrator(TodoMonthListActivity.this, FuncApp.mIsVibrate);
        
        	mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);		// 日付をカレンダーに変換
        	// Calendar.add keeps the date valid, so a day 31 moved into a 30-day month becomes day
        	// 30.
        	mTmpcal.add(Calendar.MONTH, +1);			// 月を１つ進める
			year = mTmpcal.get(Calendar.YEAR);			// その月の年月日をセット
			// Converted back to a 1-based month for UtilString.dateformat and setList.
			month = mTmpcal.get(Calendar.MONTH) + 1;
			day = mTmpcal.get(Calendar.DATE);
			mHiduke = UtilString.dateformat(year, month, day);
			setList();
        }
    };
    private View.OnClickListener prevClickListener = new View.OnClickListener() {
        // Mirror of the next-month listener, stepping one month back.
        public void onClick(View v) {

        	// バイブ
        	UtilEtc.exeVibrator(TodoMonthListActivity.this, FuncApp.mIsVibrate);
        
        	mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);		// 日付をカレンダーに変換
        	mTmpcal.add(Calendar.MONTH, -1);			// 月を１つ戻す
			year = mTmpcal.get(Calendar.YEAR);			// その月の年月日をセット
			month = mTmpcal.get(Calendar.MONTH) + 1;
			day = mTmpcal.get(Calendar.DATE);
			mHiduke = UtilString.dateformat(year, month, day);
			setList();
        }
    };
    
    // リスト選択のリスナ
    public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            
            // バイブ
            UtilEtc.exeVibrator(TodoMonthListActivity.this, FuncApp.mIsVibrate);
            
            // 選択した項目を取得
            Todo data = (Todo) mExpAdapter.getChild(groupPosition, childPosition);

            // 編集画面を呼び出し                
    		Intent intent = new Intent(TodoMonthListActivity.this, TodoEditActivity.class);
        	intent.putExtra("KEY_TODO", data);
        	startActivityForResult(intent, 0);
            
            return false;
        }
    };
    
    // 検索ダイアログ
    private View.OnClickListener seekDialogClickListener = new View.OnClickListener() {
        // Stores the typed word for the LIKE condition, rebuilds the month, then closes the
        // dialog.
        public void onClick(View v) {

            mSeekWord = mEditTextTag.getText().toString();

            // 画面表示
            setList();

            // ダイアログを閉じる
            mDialog.dismiss();
        }
    };
    /**
     * Closes the dialog without changing any filter.
     */
    private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            // ダイアログを閉じる
            mDialog.dismiss();
        }
    };


    /******************* メニュー作成 ***********************/
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Adds one menu item with id 2, which onMenuItemSelected maps to execMail.
        super.onCreateOptionsMenu(menu);
        
        // メールで送信
    	menu.add(0, 2, 0, R.string.mail).setIcon(android.R.drawable.ic_menu_send);
        
        return true;
    }
    
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);
        
        // 選択したメニューごとに処理を行う
        switch(item.getItemId()){
		// Id 2 is the only handled item. Every selection returns true whatever its id.
		case 2:
			execMail();
			break;
        }
        return true;
    }

    
    /**
     * メールを送信
     */
    private void execMail() {
      
        // 出力データがある場合
        if (mFileList.size() > 0) {
          
            // ファイルを書き込み
            try{
                //open file
            	FileOutputStream outwirter = new FileOutputStream(MainActivity.LISTFILE,false);
            	// The file is overwritten on each send, because append is false. The charset name
            	// comes from settings, and an unknown name throws UnsupportedEncodingException,
            	// which the IOException handler catches.
            	BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outwirter, FuncApp.mMailcharcode_string));
                    
            	// The header row lists the same six columns as the rows built in setList, and ends
            	// with a trailing comma.
            	String titletup = getText(R.string.hiduke) + ",";
            	titletup += getText(R.string.kinmu) + ",";
            	titletup += getText(R.string.syukin) + ",";
            	titletup += getText(R.string.jikan) + ",";
            	titletup += getText(R.string.kingaku) + ",";
            	titletup += getText(R.string.content) + ",";
            	writer.write(titletup + System.getProperty("line.separator"));
            	// Rows go out in the order setList built them: by day, then in query order within
            	// each day.
            	for (int i=0; i<mFileList.size(); i++) {
                	writer.write(mFileList.get(i) + System.getProperty("line.separator"));
            	}
                    
            	//close file
            	writer.close();
            	outwirter.close();
            } catch (FileNotFoundException e){
                    // A file that cannot be written is not sent; the user is told instead.
                    Log.e("DEBUGTAG", "FileNotFoundException",e);
                    // On a write failure, the method shows a toast and returns before any send
                    // intent is started.
                    Toast.makeText(this, R.string.mailfileerr, Toast.LENGTH_SHORT).show();
                    return;
            } catch (IOException e){
                    Log.e("DEBUGTAG", "IOException",e);
                    Toast.makeText(this, R.string.mailfileerr, Toast.LENGTH_SHORT).show();
                    return;
            }
                    
            // ファイルを添付してメール起動
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+MainActivity.LISTFILE));
            // The send intent is started as a new task, with no result expected.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
