package info.androidx.taskcalenf;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import au.com.bytecode.opencsv.CSVReader;
import info.androidx.library.util.ErrorReporter;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;
import info.androidx.taskcalenf.db.BunruiDao;
import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.DatabaseOpenHelper;
import info.androidx.taskcalenf.db.DayeventDao;
import info.androidx.taskcalenf.db.Holiday;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.RecodeDateTime;
import info.androidx.taskcalenf.util.ScrollManager;
import info.androidx.taskcalenf.util.ScrollNotifier;
import info.androidx.taskcalenf.util.SyncedTwoDScrollView;
import info.androidx.taskcalenf.util.UtilCipher;
import info.androidx.taskcalenf.util.UtilEtc;
import info.androidx.taskcalenf.util.UtilFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Main screen of the task calendar.
 */
public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple, DialogMarkImple
	, DialogTimeImple {
	
	public static final boolean FREE = false;

	public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";
	public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/tasklog/";

	private static int mHeight = 120;
	private static int mSelWidth = 16;

    private boolean				IsonCreate;
	
    private int day,month,year;
    private CodeDao mCodeDao;
    private TodoDao mTodoDao;
    private DayeventDao mDayeventDao;
    private List<Holiday> mHolidayList;
    private BunruiDao mBunruiDao;
	private TextView mTxtMemo;
	private String mNextfilename;

    private SharedPreferences sharedPreferences ;

	private ViewFlipperExt mFlipper;
	private ImageView mImageHelp;
	private ImageView mImageApp;
	private ImageView mBtnUpdown;
	private TextView mApptext;
	private Uri mImageUri;
	private RelativeLayout mTitlelayout;
	private LinearLayout mLinearFooter;
	private RelativeLayout mLinearTodotitle;
	private View mViewcal1;
	private View mViewNow;
	private TextView mTxttodotitle;
	private TextView mTxttodaysum;
	private LinearLayout mLayoutListFot;
	private LinearLayout mLayoutListView;
    private boolean             mIsErr;

	private ImageView mImageMark;
    private ImageView mImageMenu;
    private TableRow mRowweek;
	private ImageView btnWeek1;
	private ImageView btnShiftList;
	private ImageView btnKinmuList;
	private Button mBtnMemo;
	private Button mBtnEdit;
	private Button mBtnAddP;
	private Button mBtnGraph;
	private Button mBtnSche;
	private Button mBtnPrevDay;
	private Button mBtnNextDay;
	private Button mBtnToday;
	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;

	private SyncedTwoDScrollView mScrollView;
	private TextView mTableEmpty;
	private TableLayout mTableShiftHead;
	private TableLayout mTableShiftTHead;
	private TableLayout mTableshift;
	private NetRecoverTask mTaskNetrecover;

    private String mMarkId                = "";

	private View.OnClickListener    mlistClickListener;
	private View.OnClickListener checkClickListener;
    private View.OnClickListener kinmulistClickListener;
    private View.OnClickListener shiftlistClickListener;
    private View.OnClickListener imageAppClickListener;
	private View.OnClickListener imageHelpClickListener;
	private View.OnClickListener    imageMenuClickListener;
	private View.OnTouchListener nextdayTouchListener;
	private View.OnTouchListener prevdayTouchListener;
	private View.OnLongClickListener prevdayLongClickListener;
	private View.OnLongClickListener nextdayLongClickListener;
	private View.OnClickListener prevdayClickListener;
	private View.OnClickListener nextdayClickListener;
	private View.OnClickListener weekClickListener;
	private View.OnClickListener memoClickListener;
	private View.OnClickListener updownClickListener;
	private View.OnClickListener graphClickListener;
	private View.OnClickListener scheClickListener;
	private View.OnClickListener listMClickListener;
	private View.OnClickListener moveClickListener;
	private View.OnTouchListener flipperTouchListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IsonCreate = true;

		requestWindowFeature(Window.FEATURE_NO_TITLE );
		setContentView(R.layout.main);
        UtilEtcCmn.checkPermission(MainActivity.this);
        UtilEtc.isWriteSD();

        File dir = new File(APPDIR);
	    if (!dir.exists()) {
	     	dir.mkdirs();
	    }

        try {
            deleteFile( "sound.exec" );
        } catch ( Exception e ){
        }
	

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);

		new AdsStatusTask(this, getText(R.string.FREE).toString(), new FuncApp()).execute();
        UtilEtc.verupBackup(this);


        try {
	         DatabaseOpenHelper mDbHelper = new DatabaseOpenHelper(MainActivity.this);
	         SQLiteDatabase db = mDbHelper.getWritableDatabase();
	         db.close();
	         mDbHelper.close();
        } catch (Exception e) {
            mIsErr = true;
            UtilCipher.recoverBeforFile(MainActivity.this);
        }
       
       RecodeDateTime.setFormat(MainActivity.this);

       
	    mHeight = 120;
	    if ((double) mviewHeight * mScaledDensity <= 480.0) {
	    	mHeight = mHeight * 1 / 2;
	    } else if ((double) mviewHeight * mScaledDensity <= 900.0) {
	    	mHeight = mHeight * 2 / 3;
	    }
	    mSelWidth = mviewWidth / 16;

	    mImageUri = Uri.fromFile(new File(APPDIR + "ini.jpg"));
		
	    mMarkId = SelectMarkAdapter.mThumbIds[0];
		mCodeDao = new CodeDao(this);
	    mTodoDao = new TodoDao(this);
	    mDayeventDao = new DayeventDao(this);
	    mHolidayList = new ArrayList<Holiday>();
	    mBunruiDao = new BunruiDao(this);
	    
	    insertSample();

	    mCodeAllList = mCodeDao.list(null, null, "hidukei DESC,jikanfrom,_id");
	    mBunruiAllList =  mBunruiDao.list(null, null, "_id");

	    mApptext = (TextView) findViewById(R.id.apptext);
	    mTitlelayout = (RelativeLayout) findViewById(R.id.titlelayout);
	    mLinearFooter = (LinearLayout) findViewById(R.id.linearFooter);
	    mViewcal1 =(View)findViewById(R.id.calender1);
	    mViewNow = mViewcal1;
	    
		mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);
		mFlipper.setOnTouchListener(flipperTouchListener);
		
	    mRowweek = (TableRow)findViewById(R.id.rowweek);
	   
		btnWeek1 = (ImageView) mViewcal1.findViewById(R.id.BtnWeek);
		btnWeek1.setOnClickListener(weekClickListener);
		
	    btnKinmuList = (ImageView) mViewcal1.findViewById(R.id.BtnKinmuList);
	    btnKinmuList.setOnClickListener(kinmulistClickListener);
        btnKinmuList.setVisibility(View.INVISIBLE);
	    btnShiftList = (ImageView) mViewcal1.findViewById(R.id.BtnShiftList);
	    btnShiftList.setOnClickListener(shiftlistClickListener);
	    
	    mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
	    mBtnPrevDay.setOnClickListener(prevdayClickListener);
	    mBtnPrevDay.setOnLongClickListener(prevdayLongClickListener);
	    mBtnPrevDay.setOnTouchListener(prevdayTouchListener);
	    
	    mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
	    mBtnNextDay.setOnClickListener(nextdayClickListener);
	    mBtnNextDay.setOnLongClickListener(nextdayLongClickListener);
	    mBtnNextDay.setOnTouchListener(nextdayTouchListener);
		
	    mBtnSche = (Button) findViewById(R.id.BtnSche);
		mBtnSche.setOnClickListener(scheClickListener);
	    mBtnEdit = (Button) findViewById(R.id.BtnEdit);

	    mBtnEdit.setOnClickListener(listMClickListener);
	    mBtnMemo = (Button) findViewById(R.id.BtnMemo);
	    mBtnMemo.setOnClickListener(memoClickListener);
	    mBtnToday = (Button) findViewById(R.id.BtnToday);
	    mBtnToday.setOnClickListener(moveClickListener);
	    mBtnUpdown = (ImageView) findViewById(R.id.BtnUpdown);
	    mBtnUpdown.setOnClickListener(updownClickListener);
	    mBtnAddP = (Button) findViewById(R.id.BtnAddP);
	    mBtnAddP.setOnClickListener(mlistClickListener);
	    mBtnGraph = (Button) findViewById(R.id.BtnGraph);
	    mBtnGraph.setOnClickListener(graphClickListener);

	    
	    mTxtMemo = (TextView) findViewById(R.id.txtMemo);
	    mImagePet = (ImageView) findViewById(R.id.imagePet);
	    mImagePet.setOnClickListener(petClickListener);
	    mImageMark = (ImageView) findViewById(R.id.imageMark);
	    mImageMark.setOnClickListener(checkClickListener);
	    
	    mLayoutListFot = (LinearLayout) findViewById(R.id.LayoutListFot);
	    
	    mTxttodotitle = (TextView) findViewById(R.id.txttodotitle);
	    mLinearTodotitle = (RelativeLayout) findViewById(R.id.linearTodotitle);
	    
	    mTxttodaysum = (TextView) findViewById(R.id.txttodaysum);
	    mLayoutListView = (LinearLayout) findViewById(R.id.LayoutListView);
	    
		mImageApp = (ImageView) findViewById(R.id.imageApp);
	    mImageHelp = (ImageView) findViewById(R.id.imageHelp);

        mImageApp.setOnClickListener(imageAppClickListener);
        mImageHelp.setOnClickListener(imageHelpClickListener);

	 	mTableShiftHead = (TableLayout)findViewById(R.id.TableShiftHead);
	    mTableShiftTHead= (TableLayout)findViewById(R.id.TableShiftTHead);
	    mTableshift = (TableLayout)findViewById(R.id.TableShift);
	    mTableEmpty = (TextView)findViewById(R.id.TableEmpty);
	    
        mScrollView = ((SyncedTwoDScrollView)findViewById(R.id.ScrollView));
        ScrollManager scrollManager = new ScrollManager();
        scrollManager.addScrollClient((ScrollNotifier) MainActivity.this.findViewById(R.id.ScrollHHeaderView));
		scrollManager.addScrollClient((ScrollNotifier)findViewById(R.id.ScrollHeaderView));
        scrollManager.addScrollClient((ScrollNotifier)findViewById(R.id.ScrollView));

        mImageApp = (ImageView) findViewById(R.id.imageApp);
        mImageHelp = (ImageView) findViewById(R.id.imageHelp);

        mImageApp.setOnClickListener(imageAppClickListener);
        mImageHelp.setOnClickListener(imageHelpClickListener);

        mImageMenu = (ImageView) findViewById(R.id.imageMenu);
        mImageMenu.setOnClickListener(imageMenuClickListener);

		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		day = Calendar.getInstance().get(Calendar.DATE);

		
		mTodaYear = year;
		mTodaMonth = month;
		mTodaDay = day;
		
		editPreference();
		
		 try {
	 	        String pkg = getPackageName();
	 	        int ver = getPackageManager().getPackageInfo(pkg, PackageManager.GET_META_DATA).versionCode;
	
	            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
	            if (sharedPreferences.getInt("oldversioncode_key", 0) != ver) {
	            	setAlarm();
	             }
	            Editor editor = sharedPreferences.edit();
	            editor.putInt("oldversioncode_key", ver);
	        	editor.commit();

		 } catch (PackageManager.NameNotFoundException ex) {
		        Log.e(this.getClass().getName(), "package can not be found");

		 }
		 UtilEtc.doStandby(this,FuncApp.mStandbyoff_key);

		AdsViewCmn.setAds(this, getText(R.string.FREE).toString(),new FuncApp());

	    if (FuncApp.mIsFirstTime) {
	    	FuncApp.mIsFirstTime = false;
            Editor editor = sharedPreferences.edit();
        	editor.putBoolean("firsttime_key", FuncApp.mIsFirstTime);
            editor.commit();

            FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
            if (UtilFile.existsFile(APPDIR + "TASKCALEN.db-BEF")) {
	  				AlertDialog.Builder alert_confirm = new AlertDialog.Builder(MainActivity.this);
	  				AlertDialog alertDialog = null;
	  				alert_confirm.setTitle(R.string.recovery).setMessage(R.string.recoveryreinstall);
	  				
	  				// 「OK」ボタンのリスナ
	  				DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
	  					public void onClick(DialogInterface dialog, int which) {
                            UtilCipher.recoverBeforFile(MainActivity.this);
	  					}
	  				};
	  				alert_confirm.setPositiveButton("OK", positiveListener);
	  				
	  				// キャンセルボタンのリスナ
	  				DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
	  					public void onClick(DialogInterface dialog, int which) {
	  					}
	  				};
	  				alert_confirm.setNegativeButton("Cancel", negativeListener);
	  				alertDialog = alert_confirm.create();
	  				alertDialog.show();
            }
	    }

 		Bundle extras = getIntent().getExtras();
 		if (extras != null && extras.get("3") != null) {
 			Todo todo = mTodoDao.load(extras.getLong("3"));
 			Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
	    	intent.putExtra("KEY_TODO", todo);
	    	startActivityForResult(intent, 5);
 		}
 		if (getIntent() != null) {
 			if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
 					mNextfilename = "";
			 		if (getIntent().getData() != null && getIntent().getData().getPath() != null) {
        			 	Log.v("aaa", getIntent().getData().getScheme());

        			 	if (getIntent().getData().getScheme().equals("file")) {
	        			 		mNextfilename = getIntent().getData().getPath();
	        			 	} else if (getIntent().getScheme().equals("content")) {
	        			 		InputStream in = null;
	        			 		OutputStream out = null;
	        			 		try {
	        			 			mNextfilename = ZIPDIR + "atache";
	        			 			
	        			 			UtilFile.deleteFile(mNextfilename);
	        			 			in = getContentResolver().openInputStream(getIntent().getData());
	        			 			File file = new File(mNextfilename);
	        			 			byte buf[] = new byte[1024];
	        			 			int len;
	        			 			try {
	        			 			   out = new FileOutputStream(file);
	        			 			   while((len=in.read(buf))>=0){
	        			 			      out.write(buf,0,len);
	        			 			   }
	        			 			   out.close();
	        			 			} finally {
	        			 				if (out != null) {
	        			 					out.close();
	        			 				}
	        			 			}
	        			 		} catch (Exception e) {
	        			 			mNextfilename = "";
	        			 			Log.e("DEBUGTAG", "Exception", e);
	        			 		}
	        			 	}
			 		}

			        if (!mNextfilename.equals("")) {
						AlertDialog.Builder alert_confirm = new AlertDialog.Builder(MainActivity.this);
						AlertDialog alertDialog = null;
						alert_confirm.setTitle(R.string.netrecover).setMessage(R.string.msgnetrecover);
						
						// 「OK」ボタンのリスナ
						DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
			                    mTaskNetrecover = new NetRecoverTask(MainActivity.this, mNextfilename);
								mTaskNetrecover.execute();
							}
						};
						alert_confirm.setPositiveButton("OK", positiveListener);
						
						// キャンセルボタンのリスナ
						DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						};
						alert_confirm.setNegativeButton("Cancel", negativeListener);
						alertDialog = alert_confirm.create();
						alertDialog.show();
			        }
 			}
 		}

        passwordInputClick();

        UtilNetCmn.mustBackupCmn(MainActivity.this, "TASKCALEN.db",ZIPDIR, APPDIR, "tasklog", "info.androidx.taskcalenf");
        ErrorReporter.bugreport(MainActivity.this);
        UtilEtcCmn.checkPowerPermission(MainActivity.this);

	}

	private void insertSample() {
		// サンプルを出力する

	    if (mCodeDao.list().size() == 0 ) {
	        try {
	 	        String destfile="/data/data/"+getPackageName()+"/code.txt";

	 	        
	 	        if (getResources().getConfiguration().locale.getCountry().equals("JP")) {
	 	        	copySample("JPcode.txt", destfile);
	 	        } else {
	 	        	copySample("UScode.txt", destfile);
	 	        }
		            CSVReader csvReader = null;
					
					csvReader = new CSVReader(new FileReader(destfile), ',');
		  	        int cnt = 0;
		              String[] nextLine;
		            // nextLine[] is an array of values from the line
		            while ((nextLine = csvReader.readNext()) != null) {
		            	int mojicnt = 0;
			        	cnt++;
			        	if (cnt > 0) {
			        		Code code = new Code();
				          for (String value : nextLine) {
				             switch(mojicnt){
									case 0:
										code.setName(value);
										break;
									case 1:
										code.setNocode(Integer.valueOf(value));
										break;
									case 2:
										code.setJikanFrom(value);
										break;
									case 3:
										code.setJikanTo(value);
										break;
									case 4:
										code.setCdcolorb(String.valueOf(Color.parseColor("#" + value)));
										break;
				             }
				             mojicnt++;
				          }
				          
				          String whe = "";
							ArrayList<String> args = new ArrayList<String>();

				          	whe += "nocode = ?";
				          	args.add(String.valueOf(code.getNocode()));

				          	String selection = whe;
				          	String[] selectionArgs = args.toArray(new String[0]);

				          	int count = mBunruiDao.list(selection, selectionArgs).size();
							if (count == 0) {
				          		mCodeDao.save(code);
				          	}
			        	}
		            
		            }
		            csvReader.close();

	        } catch (FileNotFoundException e) {
	            Log.e("DEBUGTAG", "FileNotFoundException", e);
	        } catch (IOException e) {
	            Log.e("DEBUGTAG", "IOException", e);
	        } catch (Exception e) {
	            Log.e("DEBUGTAG", "Exception", e);
	        }
	    }

	}
	
	private void copySample(String fromFile, String toFile) {
		try {
			InputStream inputStream = getResources().getAssets().open(fromFile);
			FileOutputStream outputStream = new FileOutputStream(toFile, false);
	 	    byte[] buff = new byte[1024];
	 	 	while (true) {
				int size = inputStream.read(buff);
				if (-1 == size) { break; }
				outputStream.write(buff, 0, size);
			}
			outputStream.close();
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    private void firstClick() {
        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
	   	Intent intent = new Intent(MainActivity.this, PetEditActivity.class);
	   	String where = "";
		ArrayList<String> args = new ArrayList<String>();

	   	where += "nocode = ?";
	   	args.add(String.valueOf(FuncApp.mPet));
		Code code = mCodeDao.load(where, args.toArray(new String[0]));

	   	intent.putExtra("KEY_ROWID", code);
	   	startActivityForResult(intent, 14);
    }

}
