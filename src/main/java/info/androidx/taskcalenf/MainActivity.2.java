package info.androidx.taskcalenf;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.taskcalenf.db.Bunrui;
import info.androidx.taskcalenf.db.BunruiDao;
import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.DatabaseOpenHelper;
import info.androidx.taskcalenf.db.Dayevent;
import info.androidx.taskcalenf.db.DayeventDao;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.AbstractBaseActivity;
import info.androidx.taskcalenf.util.Kubun;
import info.androidx.taskcalenf.util.SyncedTwoDScrollView;
import info.androidx.taskcalenf.util.UtilCipher;
import info.androidx.taskcalenf.util.UtilEtc;
import info.androidx.taskcalenf.util.UtilString;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * Month calendar screen. year, month and day hold the shown date with a 1-based month. It also
 * receives results from the calculator, mark and time dialogs through the interfaces it
 * implements.
 */
public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple,DialogMarkImple,DialogTimeImple {
	/**
	 * Two sets of 7 by 7 calendar cells; only set 0 is searched when a memo is saved.
	 */
	private View[][][] calviews = new View[2][7][7];
	private TextView[][][] cells = new TextView[2][7][7];

	private ViewFlipperExt mFlipper;


	/**
	 * An empty mSeekCodeno means the task list is not filtered by code.
	 */
	private String mSeekCodeno="";
	private String mSeekName="";
	
	private DialogBunruiListAdapter mBunruiAdapter;
	private BunruiDao mBunruiDao;
	private CodeDao mCodeDao;
	private DayeventDao mDayeventDao;
	private List<Dayevent> mDayeventlist;
	private TodoDao mTodoDao;
	private List<Todo> mTodoList;
	private Todo mTodo;

	private boolean IsonCreate=false;
	private int year;
	private int month;
	private int day;
	private int startDay;
	private int lastDate;
    private float lastTouchX;
    private float lastTouchY;                             
    private boolean mBolTouch;
    private boolean mBolcalenLong;
    private Calendar mTmpcal=Calendar.getInstance();

    /**
     * Evaluated once when the class loads, from the external storage path at that moment.
     */
    public static String APPDIR=Environment.getExternalStorageDirectory().getPath() + "/tasklog/";

    private ImageView mImageImage;
	private ImageView mImageMark;
	private Uri mImageUri;
	private TextView mSeleCalone;
    private TextView mTextSelecting;
	private Button mButtonMark;
    private EditText mEditTextTag;
	private Button mBtnPass;
	private Button mBtnRepass;
	private Button mBtnEditTime;
    private EditText mEditAddtitle;
    private GridView mGridview;
	private GraphAdapter mGraphAdapter;
   	private LinearLayout mLayoutListView;
   	private SyncedTwoDScrollView mScrollView;
   	private Dialog mDialogInput;
	private boolean mMode;
	private SharedPreferences sharedPreferences;
    private String mNextfilename="";
    private boolean mIsErr=false;
	
	private int mIntScrollX=0,mIntScrollY=0;
	private String mSeekString="";
	private String mSeleColor="0";
    /**
     * The scroll offset for one hour is twice this value.
     */
    private static int mSelWidth=16;
    public static final Integer[][] mSelectColor;

	private boolean mBolWide=false;
	private boolean mIsLeftImage;
	
    private Code mSeleCode;
	private int mMarkPos=-1;
	private int mMarkMode=1;
	private String mMarkId="";
	
    private View.OnClickListener mlistClickListener=new View.OnClickListener() {
        public void onClick(View v) { 
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            Intent intent = new Intent(MainActivity.this,TodoMonthListActivity.class);
            intent.putExtra("KEY_HIDUKE",UtilString.dateformat(year,month,day));
           	startActivityForResult(intent,5);
        } //onClick
    }; //mlistClickListener

    /** 行選択チェック */
    private View.OnClickListener checkClickListener=new View.OnClickListener() {
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // mMode gates listMClickListener, which builds the selecting bar only while mMode is
            // false. removeMarkClickListener resets it to false.
            mMode=!mMode;
            if(mMode){
                mImageMark.setImageResource(R.drawable.checkbox_on);
            } else {
                mImageMark.setImageResource(R.drawable.checkbox_off);
            }
        } // onClick
    };

	private View.OnClickListener kinmulistClickListener= new View.OnClickListener() {
		public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mDialog = new Dialog(MainActivity.this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
            mDialog.setContentView(R.layout.dialogshiftlist);
            RelativeLayout layout=(RelativeLayout)mDialog.findViewById(R.id.titlelayout);
            TextView title=(TextView)mDialog.findViewById(R.id.dialogtitle);   
            title.setText(getText(R.string.kinmuselect));
            ListView lv =(ListView)mDialog.findViewById(R.id.ListView01);
            lv.setOnItemClickListener(bunruiDialogClickListener);//区分が選択されたときのリスナーを登録
 
            List<Bunrui> bunruilist = mBunruiDao.list(null, null, "nosort");	
	        if(bunruilist!=null){
	        	// A placeholder "all" row with rowid and nocode -1 is put at position 0. The
	        	// dialog is shown only when the list is not null.
	        	Bunrui trz=new Bunrui(); 
	        	trz.setRowid(-1L);
	        	trz.setNocode(-1);
	        	trz.setName(getString(R.string.all));
	        	bunruilist.add(0,trz);
	
	        	mBunruiAdapter = new DialogBunruiListAdapter(MainActivity.this, R.layout.dialogpet_row, bunruilist );
	            lv.setAdapter(mBunruiAdapter);//アダプタを設定
	            mDialog.show();//ダイアログを表示
	        }
    	
		}//onClick
		 
	};

    //区分選択時リスナ
    public AdapterView.OnItemClickListener bunruiDialogClickListener =new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

            Bunrui bunrui= mBunruiAdapter.getItem(position);

            // The row at position 0 is the "all" placeholder, which has nocode -1. A negative code
            // clears the filter; otherwise the filter becomes every code in the chosen category.
            if(bunrui.getNocode()>=0){
                String cond[]={String.valueOf(bunrui.getNocode())};
                List<Code> codelist=mCodeDao.list("bunruino = ?",cond,"bunruino");
                String strCode="";
                // Joins the code numbers with commas, e.g. codes 3, 5 and 8 give "3,5,8". A
                // category with no codes leaves the string empty, which removes the filter just as
                // "all" does, while mSeekName still keeps the category name.
                for(Code code:codelist){
                    if(!strCode.equals("")){
                        strCode+=",";
                    }
                    strCode+=code.getNocode();
                }
                mSeekCodeno=strCode;
                mSeekName=bunrui.getName();
            } else {
                mSeekCodeno="";
                mSeekName="";
            }
            init();
            mDialog.dismiss();
        }//onItemClick
    };

    private View.OnClickListener shiftlistClickListener= new View.OnClickListener() { //
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mDialog = new Dialog(MainActivity.this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialogshiftlist);
            RelativeLayout layout = (RelativeLayout)mDialog.findViewById(R.id.titlelayout);
            TextView title = (TextView)mDialog.findViewById(R.id.dialogtitle);
            title.setText(getText(R.string.shiftselect));
            ListView lv = (ListView)mDialog.findViewById(R.id.ListView01);
            // リスナを登録
            lv.setOnItemClickListener(shiftDialogClickListener);//区分が選択されたときのリスナーを登録
            // Same placeholder scheme as the category list: position 0 carries nocode -1 and means
            // no filter.
            List<Code> codelist = mCodeDao.list(null, null,"hidukei DESC,jikanfrom,_id");
            if(codelist!=null){
                Code trz=new Code();
                trz.setRowid(-1L);
                trz.setNocode(-1);
                trz.setName(getString(R.string.all));
                codelist.add(0,trz);

                mCodeAdapter = new DialogShiftListAdapter(MainActivity.this, R.layout.dialogpet_row, codelist );
                lv.setAdapter(mCodeAdapter);//アダプタを設定
                mDialog.show();//ダイアログを表示
            }

        }//onClick
    };

    //シフト選択リスナ
    public AdapterView.OnItemClickListener shiftDialogClickListener =new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

            Code code= mCodeAdapter.getItem(position);

            if(code.getNocode()>=0){
                mSeekCodeno=String.valueOf(code.getNocode());
                mSeekName=code.getName();
            } else {
                mSeekCodeno="";
                mSeekName="";
            }
            init();
            mDialog.dismiss();
        }//
    };

    //背景色リスナ
    private View.OnClickListener okFirstDialogClickListener=new View.OnClickListener() {
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

           	// Same order as elsewhere: commit the color first, then reload FuncApp from
           	// preferences, then rebuild with init().
           	SharedPreferences.Editor editor = sharedPreferences.edit();
        	FuncApp.mColor_key=mSeleColor;
            editor.putString("color_key", FuncApp.mColor_key);
            editor.commit();
            FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
            init(); 
            mDialog.dismiss();
        }//onClick
    };

	private View.OnClickListener imageAppClickListener= new View.OnClickListener() {
		public void onClick(View v) { 
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
	        Uri uri;
	  		uri=Uri.parse(getText(R.string.appurl).toString());
	        Intent intent = new Intent(Intent.ACTION_VIEW,uri); 
	        startActivity(intent); 
		}//onClick 
	}; 

	private View.OnClickListener imageHelpClickListener= new View.OnClickListener() {
		public void onClick(View v) { 
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
	        Uri uri;
	 		uri=Uri.parse(getText(R.string.helpurl).toString());
	        Intent intent = new Intent(Intent.ACTION_VIEW,uri); 
	        startActivity(intent); 
		}//onClick 
	}; 

	private View.OnClickListener imageMenuClickListener= new View.OnClickListener() {
		public void onClick(View v) { 
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			openOptionsMenu();
		} //onClick
	};
	
	private View.OnClickListener imageClickListener= new View.OnClickListener() {
		public void onClick(View v) { //
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			// The system camera writes straight to mImageUri (request 10). Otherwise
			// CameraActivity saves ini.jpg under APPDIR (request 8). The gallery pickers use
			// request 9.
			if(FuncApp.mIsNomalcamera){
		        Intent intent = new Intent();
		        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
		        startActivityForResult(intent,10); 				
	        } else {
				Intent intent = new Intent(MainActivity.this,CameraActivity.class);
				intent.putExtra("KEY_DIR",APPDIR);
				intent.putExtra("KEY_FILE","ini.jpg");
				startActivityForResult(intent,8); 		
	        }
		} //onClick
	};

	private View.OnClickListener pictureClickListener= new View.OnClickListener() {
		public void onClick(View v) { //
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			mDialog.dismiss(); 
	        Intent intent = new Intent();//アルバムを開く
	        intent.setType("image/*");
	        intent.setAction(Intent.ACTION_GET_CONTENT);
	        startActivityForResult(intent,9); 
		}//onClick 
	}; 
	
	private View.OnClickListener imgClearClickListener= new View.OnClickListener() {
		public void onClick(View v) { 
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
			builder.setTitle(getText(R.string.delete));  
		    builder.setMessage(R.string.deleteMsg);
		    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
	                String filename;
	                // One image is kept per month and side, e.g. month 3 on the left is APPDIR +
	                // "3l.jpg". The view is cleared only when the file existed; init() and dismiss
	                // run either way.
	                if(mIsLeftImage){
	                	filename=APPDIR + String.valueOf(month) + "l.jpg";
	                } else {
	                	filename=APPDIR + String.valueOf(month) + "r.jpg";
	                }
	                File file=new File(filename);
	                if(file.exists()){
	                    try {
	                    	file.delete();
	                	} catch( Exception e ){
	                		Log.e("error -- ",e.toString(),e);
	                	}
	                	mImageImage.setImageResource(0);
	                }
		            init();
		            mDialog.dismiss();
		        } //onClick
		    });
		    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		       	} //onClick
		    });
		    builder.create().show();
		}//onClick
    };  
	
	private View.OnClickListener photoClickListener= new View.OnClickListener() {
		public void onClick(View v) { 
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			mDialog.dismiss(); 
			if(FuncApp.mIsNomalcamera){
		        Intent intent = new Intent();
		        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
		        startActivityForResult(intent,10); 				
	        } else {
				Intent intent = new Intent(MainActivity.this,CameraActivity.class);
				intent.putExtra("KEY_DIR",APPDIR);
				intent.putExtra("KEY_FILE","ini.jpg");
				startActivityForResult(intent,8); 		
	        }
		} //onClick
	}; 

	/** 日ループ処理 */
	private View.OnTouchListener nextdayTouchListener= new View.OnTouchListener() {
		// mBolTouch is set only by the long-click listener. From then on, every ACTION_MOVE while
		// the finger is down steps one more day, and ACTION_UP stops the repeat.
		public boolean onTouch(View v, MotionEvent event) { //
			if(mBolTouch){
				if (event.getAction()==MotionEvent.ACTION_MOVE) {
		    		mBolcalenLong=true;
	    			nextdayClickListener.onClick(v);  
				} else if( event.getAction()==MotionEvent.ACTION_UP){
					mBolTouch=false;
				}
			}
			return false;
		}//onTouch
	}; 

	/** 日ループ処理 */
	private View.OnTouchListener prevdayTouchListener= new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) { //
			if(mBolTouch){
				if (event.getAction()==MotionEvent.ACTION_MOVE) {
		    		mBolcalenLong=true;
	    			prevdayClickListener.onClick(v); 
				} else if( event.getAction()==MotionEvent.ACTION_UP){
					mBolTouch=false;
				}
			}
			return false;
		}//onTouch
	}; 
	
	/** 前日長押し処理 */
	private View.OnLongClickListener prevdayLongClickListener = new View.OnLongClickListener() {
		// Returning false leaves the long click unconsumed, so the release may still trigger the
		// normal click.
		public boolean onLongClick(View v) { //
			mBolTouch=true;
    		mBolcalenLong=true;
			return false; 
		}//onLongClick
	}; 
	
	/** 次日長押し処理 */
	private View.OnLongClickListener nextdayLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View v) { //
			mBolTouch=true;
    		mBolcalenLong=true;
			return false; 
		}//onLongClick
	}; 
	
	/** カレンダー長押し処理 */
	private View.OnLongClickListener calenLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View v) { //
		  	UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
    		mBolcalenLong=true;
			return false; 
		}//onLongClick
	}; 

	/** 前日処理 */
	private View.OnClickListener prevdayClickListener= new View.OnClickListener() {
		public void onClick(View v) { //
			prevdayClick(v);
		}//onClick 
	}; 

	/** 次日処理 */
	private View.OnClickListener nextdayClickListener= new View.OnClickListener() {
		public void onClick(View v) { //
			nextdayClick(v);
		}//onClick 
	}; 
	
	/** week処理 */
	private View.OnClickListener weekClickListener= new View.OnClickListener() {
		public void onClick(View v) { //
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(MainActivity.this,WeekActivity.class);
  		    intent.putExtra("KEY_STATUS",UtilEtc.getStatusBarHeight(MainActivity.this.getWindow()));
  		    intent.putExtra("KEY_HIDUKE",UtilString.dateformat(year,month,day));
	        startActivity(intent); 
		}//onClick 
	}; 

	/** 写真取込処理 */
	private View.OnClickListener newClickListener= new View.OnClickListener() {
		public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            String hiduke=UtilString.dateformat(year,month,day);
            Intent intent = new Intent(MainActivity.this,PhotoListActivity.class);
            intent.putExtra("KEY_HIDUKE",hiduke);
            startActivityForResult(intent,0);
        } //onClick
    };

    private View.OnClickListener addClickListener= new View.OnClickListener() {
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
        	Intent intent = new Intent(MainActivity.this,AlarmViewActivity.class);
        	intent.putExtra("KEY_HIDUKE",UtilString.dateformat(year,month,day));
        	startActivityForResult(intent,5);
        } //onClick
    };
  		
    private View.OnClickListener repeatedClickListener= new View.OnClickListener() {
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
    		Intent intent = new Intent(MainActivity.this,AlarmViewActivity.class);
    		intent.putExtra("KEY_HIDUKE",UtilString.dateformat(year,month,day));
    		startActivityForResult(intent,5);
	    } //onClick
    };

	private View.OnClickListener memoClickListener =new View.OnClickListener() {//memo
		public void onClick(View v) { //
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			String hiduke=UtilString.dateformat(year,month,day);
			mDialog = new Dialog(MainActivity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
			mDialog.setContentView(R.layout.dialogmemo);
			mDialog.setTitle(R.string.tagtitle);
			RelativeLayout layout=(RelativeLayout)mDialog.findViewById(R.id.titlelayout);
			TextView title=(TextView)mDialog.findViewById(R.id.dialogtitle);   
			title.setText( hiduke + " " + getString(R.string.lblmemo));
            mEditTextTag=(EditText)mDialog.findViewById(R.id.EditTextTag);
            mEditTextTag.setText("");			

			String cond[]={hiduke};
			List<Dayevent> dayeventlist=mDayeventDao.list("hiduke = ?",cond,"hiduke");
			if(dayeventlist.size()>0){
				mEditTextTag.setText(dayeventlist.get(0).getContent());
			}

			Button button=(Button)mDialog.findViewById(R.id.BtnRegist); 		
			// mColor_key is a numeric string, "0" by default. It picks the column of mSelectColor
			// and must parse as an integer within that row's length. Row 14 is used for the dialog
			// buttons.
			button.setBackgroundResource(mSelectColor[14][Integer.valueOf(FuncApp.mColor_key)]);
			button.setTextColor(FuncApp.mFont_WeekTitleColor);

			Button btnCancel=(Button)mDialog.findViewById(R.id.BtnCancel); 		
			btnCancel.setBackgroundResource(mSelectColor[14][Integer.valueOf(FuncApp.mColor_key)]);
			btnCancel.setTextColor(FuncApp.mFont_WeekTitleColor);

			button.setOnClickListener(memoDialogClickListener); 
			btnCancel.setOnClickListener(cancelDialogClickListener);
			mDialog.show(); 

		}//onClick
	};

    private View.OnClickListener memoDialogClickListener= new View.OnClickListener() {
        //tag編集
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            String hiduke=UtilString.dateformat(year,month,day);

            // Only one Dayevent is kept per date: an existing record is updated, otherwise a new
            // one gets this date. Saving empty text deletes the record instead of saving it.
            Dayevent dayevent=new Dayevent();
            String cond[]={hiduke};
            List<Dayevent> dayeventlist=mDayeventDao.list("hiduke = ?",cond,"hiduke");
            if(dayeventlist.size()>0){
                dayevent=dayeventlist.get(0);
            } else {
                dayevent.setHiduke(hiduke);
            }
            dayevent.setContent(mEditTextTag.getText().toString());
            if(mEditTextTag.getText().toString().equals("")){
                mDayeventDao.delete(dayevent);
            } else {
                mDayeventDao.save(dayevent);
            }


            // clear() drops the time fields and Calendar months are 0-based, hence month-1. Moving
            // to the 1st of the next month and stepping back one day leaves the last date of this
            // month, e.g. 29 for month 2 in a leap year.
            Calendar cal=Calendar.getInstance();
            cal.clear();
            cal.set(year,month-1,1);
            startDay=cal.get(Calendar.DAY_OF_WEEK);
            cal.add(Calendar.MONTH, 1);// 翌月にして
            cal.add(Calendar.DAY_OF_MONTH, -1);// 1日減らすことで今月の末日が
            lastDate=cal.get(Calendar.DATE);

            // Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 gives 0..6. Adding 7 -
            // mStartweek_key and taking % 7 turns it into the column of the 1st relative to the
            // configured first weekday. For example, a month starting on Wednesday gives 4 - 1 =
            // 3; with mStartweek_key 1 that is (3 + 6) % 7 = 2. The result stays in 0..6 only
            // while mStartweek_key is 0..7, because Java's % keeps the sign of a negative sum.
            startDay=startDay-1;//0 - 6
            startDay=startDay+(7-FuncApp.mStartweek_key);
            startDay=startDay % 7;

            // If reading the date back fails, day is pulled back to lastDate. This covers a day
            // number that the newly computed month cannot hold.
            mTmpcal=UtilString.toCalendar(year, month, day,mTmpcal);
                    try{
                mTmpcal.get(Calendar.DATE);
            } catch(Exception e) {
                day=lastDate;
            }



            // The reload window runs from the last day of the previous month to the 1st of the
            // next month. Month 12 rolls next01 over to January of year+1.
            String last31="";
            String next01="";
            if (month  >= 12) {
                next01=UtilString.dateformat(year+1,1,1); //次
            } else {
                next01=UtilString.dateformat(year,month+1,1); //次
            }
            // Calendar months are 0-based, so month-2 is the previous month. For January it is -1,
            // which the default lenient Calendar moves to December of the year before, so
            // lastDate31 is 31.
            cal.set(year,month-2,1);
            int lastDate31=cal.getActualMaximum(Calendar.DAY_OF_MONTH);;
            last31=UtilString.dateformat(year,month-1,lastDate31); //前;


            String selection="(hiduke >= ?"
                    + " and hiduke <= ?"
                    + ")";

            String cond2[]={last31,next01};
            mDayeventlist=mDayeventDao.list(selection,cond2,"idpet,hiduke");
            setShift(mTodoList, hiduke) ;

            List<Todo> todoList=getListSelecedAllTask(day, hiduke,false,0);

            // Only grid 0 of cells is searched. A cell is matched when its displayed text equals
            // mSeleCalone's text, and break ends only the column loop for that row.
            for(int row=0;row<mCellsId.length;row++){
                for(int col=0;col<mCellsId[row].length;col++){

                    TextView text=(TextView)cells[0][row][col];

                    if( mSeleCalone.getText().toString().equals(text.getText().toString())){
                        setMark( text,null ,todoList,year, month, day) ;
                        break;
                    }
                } //for col
            } //for row
            mDialog.dismiss();
        }//onClick
    };


	private View.OnClickListener memopClickListener= new View.OnClickListener() {
		public void onClick(View v) { //
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
	        Intent intent = new Intent();//アルバムを開く
	        intent.setType("image/*");
	        intent.setAction(Intent.ACTION_GET_CONTENT);
	        startActivityForResult(intent,9); 
		}//onClick 
	}; 
	
	private View.OnClickListener updownClickListener= new View.OnClickListener() {
		public void onClick(View v) { //
	        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
	        updownFoot();
		}//onClick 
	}; 

	/** リスト処理 */
	private View.OnClickListener listClickListener= new View.OnClickListener() {
		public void onClick(View v) { //
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			Intent intent = new Intent(MainActivity.this,BookListActivity.class);
			intent.putExtra("KEY_HIDUKE",UtilString.dateformat(year,month,day));
	        startActivityForResult(intent,5);
		}//onClick 
	}; 
	
	private View.OnClickListener graphClickListener= new View.OnClickListener() {
		public void onClick(View v) { //
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			mDialog = new Dialog(MainActivity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
			mDialog.setContentView(R.layout.dialoggraph);
			
			List<Code> codelist=mCodeDao.list(null,null, "hidukei DESC,jikanfrom,_id");//全て取得
					
			Code code=new Code();
	  		code.setRowid(-1L);
	  		code.setName(getText(R.string.all).toString());
	  		codelist.add(0, code);
			
			mGraphAdapter = new GraphAdapter(MainActivity.this,codelist);
			mGridview = (GridView) mDialog.findViewById(R.id.gridview);
			mGridview.setAdapter(mGraphAdapter);
			mGridview.setOnItemClickListener(graphOnItemClickListener);
			mDialog.show();
		}//onClick 	
	}; 	
	
	//リスナ
	private AdapterView.OnItemClickListener graphOnItemClickListener=new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			Code code= mGraphAdapter.getItem(position);
			Rect rect = new Rect();
			MainActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
	
			int statusHeight = rect.top * 4;
	    	Intent intent = new Intent(MainActivity.this,GraphActivity.class);
	    	intent.putExtra("KEY_HIDUKE",UtilString.dateformat(year,month,day));
	    	intent.putExtra("KEY_STATUS",statusHeight);
	    	// The "all" placeholder added at position 0 has only rowid -1 and no nocode, so it is
	    	// recognised by rowid. It is sent as KEY_SYUBETU -1.
	    	if(code.getRowid()==-1){//全て
	    		intent.putExtra("KEY_SYUBETU",-1);
	    		intent.putExtra("KEY_NAME",getString(R.string.all));
	    	} else {
	    		intent.putExtra("KEY_SYUBETU",code.getNocode());
	    		intent.putExtra("KEY_NAME",code.getName());
	    	}
	        startActivityForResult(intent,15);
	        mDialog.dismiss();  
	        
		}//onItemClick 
	};
	
	/** 全て*/
	private View.OnClickListener alloroneClickListener= new View.OnClickListener() {
		public void onClick(View v) { 
	        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
	        FuncApp.mIsAllorOne=!FuncApp.mIsAllorOne;
	        selectedTask();
		}//onClick 
	};
	
	private View.OnClickListener scheClickListener= new View.OnClickListener() {
		public void onClick(View v) { 
	        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
	        removeMarkLayout();
	        outListShift(true); 
		}//onClick 
	}; 


    public AdapterView.OnItemClickListener shiftstartDialogClickListener=new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Code code= mCodeAdapter.getItem(position);
            startTask(code);
        }//
    };


    private View.OnClickListener listMClickListener= new View.OnClickListener() {
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // mBolWide is set before updownFoot() runs; the selecting bar is then inflated into
            // marklayout at the view width.
            if(!mMode) {
                outListShift(false);
                mBolWide=true;
                updownFoot();

                mLayoutListView.setVisibility(View.GONE);
                LinearLayout layoutMark=(LinearLayout) findViewById(R.id.marklayout);
                LinearLayout layouttype=(LinearLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.selecting, null);
                LinearLayout markmain=(LinearLayout) layouttype.findViewById(R.id.markmain);            
                    
                markmain.getLayoutParams().width = AbstractBaseActivity.mviewWidth;
                markmain.setBackgroundResource(mSelectColor[15][Integer.valueOf(FuncApp.mColor_key)]);
                            
                        
                mTextSelecting=(TextView) layouttype.findViewById(R.id.TextSelecting);
                mTextSelecting.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        outListShift(false);
                    } 
                    });
                            
                setSelectOut();


                Button btnSelectClose=(Button)layouttype.findViewById(R.id.BtnSelectClose); 
                btnSelectClose.setBackgroundResource(mSelectColor[14][Integer.valueOf(FuncApp.mColor_key)]);
                btnSelectClose.setTextColor(FuncApp.mFont_WeekTitleColor);
                btnSelectClose.setOnClickListener(removeSelectClickListener); 
                    

                mBtnEditTime=(Button)layouttype.findViewById(R.id.BtnEditTime); 
                mBtnEditTime.setOnClickListener(timefromtoClickListener); 
                mBtnEditTime.setTextColor(FuncApp.mFont_WeekTitleColor);
                            
                layoutMark.addView(layouttype);
            }
        } 
    };
    
    private View.OnClickListener timefromtoClickListener= new View.OnClickListener() {
		public void onClick(View arg0) { //
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			// mSeleCode must have been set before this button is tapped, since its times seed the
			// dialog.
			DialogTimeEdit dialog=new DialogTimeEdit(MainActivity.this,mSeleCode.getJikanFrom(),mSeleCode.getJikanTo());
			dialog.show();
		} //onClick 
	}; 

    public View.OnClickListener addtaskClickListener=new View.OnClickListener() {
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            String name=mEditAddtitle.getText().toString();
            if (name.equals("")) { //
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getText(R.string.selectstudy));
                builder.setMessage(getString(R.string.nomeisyo).toString());
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                builder.create().show();
            } else {
                // Names are unique: an existing code with the same name is reused. A new one gets
                // getMaxNocode() + 1, and the object returned by save is kept. mCodeAllList is
                // reloaded only after a new code is saved.
                Code code = new Code();
                String cond[] = {name};
                List<Code> codelist =mCodeDao.list("name = ?", cond,"name");
                //重複チェック
                if (codelist.size() > 0) { //重複
                    code = codelist.get(0);
                } else {
                    code.setNocode(mCodeDao.getMaxNocode() + 1);
                    code.setName(mEditAddtitle.getText().toString());

                    code=mCodeDao.save(code);

                    mCodeAllList = mCodeDao.list(null, null,"hidukei DESC,jikanfrom,_id");
                } //if-else

                if (mBolShift == false) { //ペット
                    if (mDialog != null) mDialog.dismiss();

                    // The new pet_key is committed, then FuncApp reloads from preferences, so its
                    // fields match the stored value before the image and calendar are rebuilt.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("pet_key", code.getNocode());
                    editor.commit();
                    FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);

                    setImagePet();

                    setSelectOut();
                    init();
                } else {
                    startTask(code);
                }
            } //if-else
        } //onClick
    };

    /** 日付移動用リスナー */
    private View.OnClickListener moveClickListener= new View.OnClickListener() { //
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            // Calendar.MONTH is 0-based; the fields of this class hold a 1-based month, hence + 1.
            year=Calendar.getInstance().get(Calendar.YEAR);
            month=Calendar.getInstance().get(Calendar.MONTH) + 1;
            day=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            // The scale pivots on the flipper's centre. CycleInterpolator(1) runs one full sine
            // cycle over 1000 ms, so the view ends at its original size.
            ScaleAnimation animation = new ScaleAnimation(1.0f,0.5f,1.0f,0.5f,mFlipper.getWidth()/2, mFlipper.getHeight()/2);
            animation.setDuration(1000);
            animation.setInterpolator(new CycleInterpolator(1));
            mFlipper.setAnimation(animation);
            setData(9);
        } //onClick
    };


    //Flipilistenner定義
    private  View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v,MotionEvent event) {
            int iMin;
            // Maps sensitivity levels 1..5 to a minimum travel of 10, 15, 25, 30 or 40 pixels. Any
            // other value behaves like level 3.
            switch(FuncApp.mTouchsensitivity){
                case 1:
                    iMin=10;
                    break;
                case 2:
                    iMin=15;
                    break;
                case 3:
                    iMin=25;
                    break;
                case 4:
                    iMin=30;
                    break;
                case 5:
                    iMin=40;
                    break;
                default:
                    iMin=25;
            }
            int action = event.getAction();
            switch(action) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    int gesture = 0 ;//方向を格納する ;
                    float x = event.getX();
                    float y = event.getY();

                    // Vertical moves are tested first. A horizontal move beyond iMin replaces a
                    // vertical result only when its distance is strictly larger. For example, with
                    // iMin 25, dx = +40 and dy = -30 first set 1 (up), then 40 > 30 turns it into
                    // 3 (right). Equal distances keep the vertical gesture.
                    if (lastTouchY > y) {
                        if(lastTouchY -y > iMin) gesture = 1; //上
                    }
                    if (lastTouchY < y) {
                        if(y - lastTouchY  > iMin) gesture = 2; //下
                    }
                    if (lastTouchX < x) {
                        if(x - lastTouchX  > iMin){
                            if(gesture==0){
                                gesture = 3; //右
                            } else if( Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY)){
                                gesture = 3; //右
                            }
                        }
                    }
                    if (lastTouchX > x) {
                        if(lastTouchX - x  > iMin) {
                            if(gesture==0){
                                gesture = 4; //左
                            } else if( Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY)){
                                gesture = 4; //左
                            }
                        }
                    }

                    // Gesture 0 means no axis moved more than iMin, and it is handled as a tap on
                    // the touched TextView. A right flick steps back with showPrevious. Up, down
                    // and left all use showNext, with setData codes 0, 1 and 2; right uses 4.
                    switch (gesture) {
                        case 0:
                            if(v instanceof TextView){
                                onClickText(v,true);
                            }
                            break;
                        case 1:
                            // 上へフリック
                            mFlipper.setInAnimation(Kubun.outToButtom);
                            mFlipper.setOutAnimation(Kubun.outToUp);
                            setData(0);
                            mFlipper.showNext();
                            break;
                        case 2:
                            // 下へフリック
                            mFlipper.setInAnimation(Kubun.inFromUp);
                            mFlipper.setOutAnimation(Kubun.inFromButtom);
                            setData(1);
                            mFlipper.showNext();
                            break;
                        case 3:
                            //右へフリック
                            mFlipper.setInAnimation(Kubun.inFromLeft);
                            mFlipper.setOutAnimation(Kubun.outToRight);
                            setData(4);
                            mFlipper.showPrevious();
                            break;
                        case 4:
                            //左へフリック
                            mFlipper.setInAnimation(Kubun.inFromRight);
                            mFlipper.setOutAnimation(Kubun.outToLeft);
                            setData(2);
                            mFlipper.showNext();
                            break;
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click and long-click
            // listeners still receive it.
            return false;
        }//onTouch
    }; //flipperTouchListener

    private View.OnClickListener jampClickListener=new View.OnClickListener() {
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            Todo todo=(Todo)v.getTag(R.string.keyday);
            String  filename=(String)v.getTag(R.string.keydata);

            Code code=new Code();
            for(Code code_val:mCodeAllList){
                if(code_val.getNocode()==todo.getIdpet()) {
                    code=code_val;
                    break;
                }
            }

            String timestart=code.getJikanFrom();
            String timeend=code.getJikanTo();

            if(todo.getHiduke().equals(filename)){
                if(todo.getJikanFrom().equals("")){
                    if(timestart.equals("")) {
                        Calendar now=Calendar.getInstance();
                        int h=now.get(Calendar.HOUR_OF_DAY);
                        int m=now.get(Calendar.MINUTE);

                        timestart=UtilString.pad(h)+":"+UtilString.pad(m);
                    }
                } else {
                    timestart=todo.getJikanFrom();
                    timeend=todo.getJikanTo();
                }
            } else {
                timestart="00:00";
            }

            if(timestart.equals("")==false) {
                String times[]=timestart.split(":");
                if(times.length>1) {

                    mScrollView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    MotionEvent newTouchEvent=MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
                    mScrollView.onTouchEvent(newTouchEvent);

                    // The horizontal scroll is the start hour times mSelWidth*2, so 09:30 scrolls
                    // to 9 * 32 = 288; minutes are ignored. times[0] must parse as an integer, or
                    // Integer.valueOf throws NumberFormatException.
                    mScrollView.scrollTo(Integer.valueOf(times[0]) * mSelWidth*2, mScrollView.getScrollY());

                }
            }
        }
    };

    private View.OnClickListener todolistClickListener = new View.OnClickListener() {
        public void onClick(View v) { //スケジュール登録画面
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            Todo todo2 = (Todo)v.getTag(R.string.keyday);
            // Rows without a keyday tag do nothing.
            if(todo2!=null) {
                Intent intent = new Intent(MainActivity.this,TodoEditActivity.class);
                intent.putExtra("KEY_TODO",todo2);
                startActivityForResult(intent,5);
            }
        } //onClick
    };

    /** リストの行、クリック時の命令 */
    private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {//
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            mTodo = (Todo)mAdapterTodo.getItem(position);
            Intent intent = new Intent(MainActivity.this,TodoEditActivity.class);
            intent.putExtra("KEY_TODO",mTodo);
            startActivityForResult(intent,5);
        }//
    }; //listOnItemClickListener

    private ArrayAdapter<Todo> mAdapterTodo;
    private AdapterView.OnItemClickListener listDayeditOnItemClickListener = new AdapterView.OnItemClickListener() {//行タップ時の命令
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            // The list dialog is dismissed before the edit screen is opened.
            mDialog.dismiss();
            mTodo = (Todo)mAdapterTodo.getItem(position);
            Intent intent = new Intent(MainActivity.this,TodoEditActivity.class);
            intent.putExtra("KEY_TODO",mTodo);
            startActivityForResult(intent,5);
        }//
    }; //listDayeditOnItemClickListener


    private View.OnLongClickListener textviewEmptyLongClickListener = new View.OnLongClickListener() {//
	    public boolean onLongClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(MainActivity.this,TodoEditActivity.class);
	        intent.putExtra("KEY_HIDUKEFROM",UtilString.dateformat(year,month,day));
			startActivityForResult(intent,0);
		  	return false;
		} //onLongClick
	};


//リカバリラジオボタン
	private RadioGroup mRadioRecover;
	
	private View.OnClickListener okRecoverDialogClickListener= new View.OnClickListener() {
		public void onClick(View v) { 
            AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
            builder.setTitle(R.string.recovery);  
            builder.setMessage(R.string.execMsg);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
			        DatabaseOpenHelper helper = new DatabaseOpenHelper(MainActivity.this);
			        try {
			        	helper.close();
			        } catch( Exception e ){
			        }
					
					// The database helper is closed and the current file is backed up before any
					// recovery. Option 2 recovers the file for the installed versionCode and
					// option 3 the one for versionCode - 1. Failures are only logged.
					UtilCipher.prebackupFile(MainActivity.this);
					// getCheckedRadioButtonId() gives -1 when nothing is checked. Then no branch
					// runs, but the backup has already been made and init() still runs.
					int pos=mRadioRecover.getCheckedRadioButtonId();
					if(pos==R.id.radioRecover1){
						UtilCipher.recoverBeforFile(MainActivity.this);
					} else if(pos==R.id.radioRecover2){
						try {
					        String packageName=getPackageName();
					        int verCode=getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).versionCode;
					        UtilCipher.versionRecoverFile(MainActivity.this,verCode);
					    } catch(Exception e) {
					    	 Log.e("err",e.toString(),e);
					    }
					} else if(pos==R.id.radioRecover3){
						try {
					        String packageName=getPackageName();
					        int verCode=getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).versionCode;
					        verCode--;
					        UtilCipher.versionRecoverFile(MainActivity.this,verCode);
					    } catch(Exception e) {
					    	 Log.e("err",e.toString(),e);
					    }
					}
					init();
                } //onClick
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				} //onClick
			});
			builder.create().show();
			// The input dialog is dismissed right after the confirmation is shown, not when OK is
			// pressed.
			mDialog.dismiss();  
		} //onClick
	}; 		 

	private View.OnClickListener seekDialogClickListener= new View.OnClickListener() {
		public void onClick(View v) { 
			// Reuses mEditTextTag from the shared dialog as the search text, then rebuilds the
			// view.
			mSeekString=mEditTextTag.getText().toString();
			init();
            mDialog.dismiss(); 
		} //onClick
	}; 		 
	

	private View.OnClickListener markClickListener=new View.OnClickListener() {
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            
            // Mark mode 1 belongs to mButtonMark and mode 2 to any other button that shares this
            // listener.
            if(v==mButtonMark){
				mMarkMode=1;
			} else {
				mMarkMode=2;
			}
			setMarkButtonText();
			new DialogMark(MainActivity.this,  FuncApp. getImagePos(mMarkId),0).show();
		} // onClick
    };

    private View.OnClickListener removeSelectClickListener= new View.OnClickListener() {
        public void onClick(View v) { 
        	UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            Calendar cal_before=Calendar.getInstance();
            String next01="";
            if (month  >= 12) {
            	next01=UtilString.dateformat(year+1,1,1); //次
            } else {
            	next01=UtilString.dateformat(year,month+1,1); //次
            }
            cal_before.set(year,month-2,1);
            // This local lastDate hides the field of the same name, so the field is left unchanged
            // here.
            int lastDate=cal_before.getActualMaximum(Calendar.DAY_OF_MONTH);;
            String last31=UtilString.dateformat(year,month-1,lastDate); //前;
            String selection="(hiduke >= ?"
                    + " and hiduke <= ?"
                    + ")";
            // mSeekCodeno is spliced into the SQL text rather than bound as an argument. It only
            // ever holds integers joined by commas, built from getNocode(), and an empty value
            // means no filter.
            if(!mSeekCodeno.equals("")){
                selection=selection + " and idpet in (" + mSeekCodeno + ")";
            }
            String cond2[]={last31,next01};
            // The rows come back ordered by date, time and id, then sortTodo reorders them before
            // the mark layout is removed.
            mTodoList = mTodoDao.list(selection, cond2, "hiduke,jikanfrom,cjikanfrom,idpet,_id");
            mTodoList=sortTodo(mTodoList);

        	removeMarkLayout() ;

        } //onClick
    };

	private View.OnClickListener removeMarkClickListener= new View.OnClickListener() {
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            	
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // The chosen mark position and id are persisted and FuncApp reloaded before the mark
            // bar is removed and mMode reset.
            editor.putInt("mMarkPos", mMarkPos);
            editor.putString("mMarkId", mMarkId);

            editor.commit();
            FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
            mMode=false;

            LinearLayout layout=(LinearLayout) findViewById(R.id.marklayout);
            layout.removeAllViews();
        } // onClick
    };


	private View.OnClickListener okPassSettingDialogClickListener=new View.OnClickListener() {
	    public void onClick(View v) { //

	    	String pass1=mBtnPass.getTag().toString();
	    	String pass2=mBtnRepass.getTag().toString();
	    	// Both entries are held in the button tags and must be equal to be stored under
	    	// password_key. On a mismatch an alert is shown and the dialog stays open.
	    	if(pass1.equals(pass2)) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
		    	editor.putString("password_key", mBtnPass.getTag().toString());
		        editor.commit();
	            FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
		        mDialog.dismiss();
	        } else {
	            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);  
	            builder.setTitle(getText(R.string.passwordsettingtitle));
	            builder.setMessage(R.string.passwordconfirm);  
	            builder.create().show();
	    	}
	    } // onClick
	};
		

	private View.OnClickListener cancelDialogClickListener=new View.OnClickListener() {
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mDialog.dismiss(); 

        } // onClick
    };
	
	private View.OnClickListener cancelDialogInputClickListener=new View.OnClickListener() {
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mDialogInput.dismiss(); 

        } // onClick
    };
    
    private View.OnClickListener numberClickListener = new View.OnClickListener() {
    	public void onClick(View v) 
    	{
    		if(v==mBtnPass) {
    			DialogCalc calc=new DialogCalc(MainActivity.this, "",5, false, getText(R.string.password).toString());
    			calc.setEmpty(true);
    			calc.show();
    		}
    		if(v==mBtnRepass) {
    			DialogCalc calc=new DialogCalc(MainActivity.this, "",6, false, getText(R.string.password).toString());
    			calc.setEmpty(true);
    			calc.show();
    		}
    	}
    };

}
