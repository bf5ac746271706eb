package info.androidx.taskcalenf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import au.com.bytecode.opencsv.CSVReader;
import info.androidx.library.date.Syukujitu;
import info.androidx.library.util.ErrorReporter;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;
import info.androidx.taskcalenf.db.Bunrui;
import info.androidx.taskcalenf.db.BunruiDao;
import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.DatabaseOpenHelper;
import info.androidx.taskcalenf.db.DayMemo;
import info.androidx.taskcalenf.db.Dayevent;
import info.androidx.taskcalenf.db.DayeventDao;
import info.androidx.taskcalenf.db.Holiday;
import info.androidx.taskcalenf.db.Photo;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.AbstractBaseActivity;
import info.androidx.taskcalenf.util.Kubun;
import info.androidx.taskcalenf.util.RecodeDateTime;
import info.androidx.taskcalenf.util.ScrollManager;
import info.androidx.taskcalenf.util.ScrollNotifier;
import info.androidx.taskcalenf.util.SyncedTwoDScrollView;
import info.androidx.taskcalenf.util.UtilCipher;
import info.androidx.taskcalenf.util.UtilEtc;
import info.androidx.taskcalenf.util.UtilString;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calendar screen. Declares the constants, static resource tables and instance fields
 * of the screen, and sets up the static colour and icon tables.
 */
public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple,DialogMarkImple,DialogTimeImple{

    /**
     * Request code for GraphActivity, started from graphOnItemClickListener.
     */
    public static final int GRAPH_ID = 15;
    /**
     * Request code for PetEditActivity, started by firstClick. When it returns, onActivityResult
     * refreshes the selecting label through setSelectOut.
     */
    public static final int PETEDIT_ID = 14;
    /**
     * Starting width of one half-hour timeline column. onCreate replaces mSelWidth with mviewWidth
     * / 16 before anything is drawn.
     */
    private static final int mWariai = 16;

    /**
     * Values for mStatePhoto. onActivityResult resets the state to SELECT_NO_PHOTO on every
     * return.
     */
    private static final String SELECT_NO_PHOTO = "0";
    private static final String SELECT_NEW_PHOTO = "1";
    private static final String SELECT_SELE_PHOTO = "2";

    /**
     * Argument codes for setData. NEXTCALNUM adds a year, PREVCALNUM subtracts a year, NEXTCAL
     * adds a month and PREVCAL subtracts one. Any other value, such as INICAL, redraws the month
     * already shown.
     */
    private static final int NEXTCALNUM = 0;
    private static final int PREVCALNUM = 1;
    private static final int NEXTCAL = 2;
    private static final int CALENVIEW_ID = 3;
    private static final int TASKVIEW_ID = 4;
    private static final int LIST_ID = 5;
    private static final int PREVCAL = 4;

    /**
     * Function id passed to DialogMark and tested in execMark, so only mark picks with this id
     * change the sample.
     */
    public static final int NUM_MARK = 0;

    public static final int mCompresssize = 80;

    public static final String APPNAME = "tasklog";
    /**
     * Both directories are built once, at class load, from the external storage root plus APPNAME,
     * so they hold the same path.
     */
    public static String APPDIR = Environment.getExternalStorageDirectory().getPath()+ "/" + APPNAME + "/";
    public static String LOCALDIR = Environment.getExternalStorageDirectory().getPath() + "/"  + APPNAME + "/" ;

    public static final String INIFILE = "ini";
    /**
     * setData code that changes neither year nor month, used to redraw after data changes.
     */
    public static final int INICAL = 9;
    /**
     * Extra key read as a boolean in init. When it is true and a sound is selected, init puts the
     * music volume back.
     */
    public static final String ALARM_KEY = "0";

    public static boolean ISLOG;

    public static String LOGTEXT = APPDIR + "log.txt";
    /**
     * outputPicture writes the calendar snapshot to this path and execMail attaches it.
     */
    public static String SCREENFILE = APPDIR + "map.jpg";
    public static String TRIMFILE = "trim.jpg";
    public static String NEW1FILE = APPDIR + "new1pic.jpg";
    public static String NEW2FILE = APPDIR + "new2pic.jpg";

    public static String LOADFILETODO= APPDIR+"todo.txt";
    public static String BACKFILETODO= APPDIR+"toodback.txt";

    public static String LOADFILEHOLIDAY= APPDIR+"holiday.txt";
    public static String BACKFILEHOLIDAY= APPDIR+"holidayback.txt";

    public static String LOADFILEOSIRASE= APPDIR+"osirase.txt";
    public static String BACKFILEOSIRASE= APPDIR+"osiraseback.txt";

    public static String LOADFILEDAYMEMO= APPDIR+"daymemo.txt";
    public static String BACKFILEDAYMEMO= APPDIR+"daymemoback.txt";

    public static String LISTFILE= APPDIR+"worklist.csv";

    public static final String MAPFILE = MainActivity.LOCALDIR + "map.png";
    public static final String PICFILE = MainActivity.LOCALDIR + "pic.png";
    public static final String MAPFILES = MainActivity.APPDIR + "maps.png";
    public static final String PICFILES = MainActivity.APPDIR + "pics.png";

    public static final boolean FREE = false;

    /**
     * Row height in pixels for timeline bars and title cells. onCreate resets it to 120 and scales
     * it down on short screens.
     */
    private static int mHeight = 120;
    /**
     * Width in pixels of one half-hour timeline column; an hour spans two. Every bar, header and
     * spacer width is a multiple of it.
     */
    private static int mSelWidth = mWariai; //選択移動幅
    /**
     * Request codes for startActivityForResult. onActivityResult branches on some of them, and
     * also on the literals 0, 1, 3, 4, 5 and 7 used by listeners.
     */
    public static final int REQUEST_EDIT = 0;
    private static final int TODO_ID = 1;
    private static final int PREFERENCE_ID = 2;
    private static final int BOOK_ID = 5;
    private static final int LIST_IMPORT = 0;
    private static final int LIST_EXPORT = 1;
    private static final int LIST_CLOUD = 2;
    private static final int NEW_ID = 7;
    public static final int PHOTO_ID = 8;
    public static final int GALLERY_ID = 9;
    public static final int PHOTON_ID = 10;
    public static final int GALLERYN_ID = 11;
    public static final int PHOTOS_ID = 12;
    public static final int GALLERYS_ID = 13;
    private static final int SELESOUND_ID = 6;
    /**
     * Private file that onCreate deletes at every start.
     */
    public static final String SOUNDFILE = "sound.exec";
    /**
     * Function ids for DialogCalc. execCalc routes the typed value by them: the first entry, the
     * repeated entry, or the login check.
     */
    public static final int NUM_PASS = 5;
    public static final int NUM_REPASS = 6;
    public static final int NUM_PASSINPUT = 7;

    public static final String ALARM_DATE = "1";
    public static final String ALARM_ID = "2";
    public static final String ROWID_KEY = "3";
    public static final String KEY_ROWID = "KEY_ROWID";

    /**
     * Static, so it lasts as long as the process rather than one activity instance. execCalc sets
     * it on a correct password, the back key clears it, and passwordInputClick prompts only while
     * it is false or after a home press.
     */
    private static boolean bolLogin = false;

    public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";

    /**
     * Six week rows of seven day-cell view ids. Every grid loop uses mCellsId.length and the row
     * length as its bounds, so the grid is always 6×7.
     */
    public static final Integer[][] mCellsId = {
            {R.id.cell01, R.id.cell02, R.id.cell03, R.id.cell04, R.id.cell05, R.id.cell06, R.id.cell07},
            {R.id.cell11, R.id.cell12, R.id.cell13, R.id.cell14, R.id.cell15, R.id.cell16, R.id.cell17},
            {R.id.cell21, R.id.cell22, R.id.cell23, R.id.cell24, R.id.cell25, R.id.cell26, R.id.cell27},
            {R.id.cell31, R.id.cell32, R.id.cell33, R.id.cell34, R.id.cell35, R.id.cell36, R.id.cell37},
            {R.id.cell41, R.id.cell42, R.id.cell43, R.id.cell44, R.id.cell45, R.id.cell46, R.id.cell47},
            {R.id.cell51, R.id.cell52, R.id.cell53, R.id.cell54, R.id.cell55, R.id.cell56, R.id.cell57}};

    /**
     * Only index 0 of the first dimension is used, and only the first six rows are filled;
     * calcFields fills them lazily on its first run.
     */
    private TextView[][][] cells = new TextView[2][7][7];
    private View[][][] calviews = new View[2][7][7];
    /**
     * Month is 1-based (1..12). Calendar calls therefore use month-1, and month-2 for the previous
     * month.
     */
    private int year;
    private int month;
    /**
     * Number of days in the shown month, set by calcFields and by memoDialogClickListener.
     */
    private int lastDate;
    /**
     * Grid column (0..6) of the 1st of the month, already shifted by FuncApp.mStartweek_key.
     */
    private int startDay;
    private int day;
    private int defimagewidth;

    private ImageView btnWeek1;
    private ImageView btnKinmuList;
    private ImageView btnShiftList;

    private ImageView imagecolor_blue;
    private ImageView imagecolor_green;
    private ImageView imagecolor_pink;
    private ImageView imagecolor_red;

    /**
     * Position recorded on ACTION_DOWN by flipperTouchListener and compared with the ACTION_UP
     * position to classify a swipe.
     */
    private float lastTouchX;
    private float lastTouchY;

    private String mScreen;
    /**
     * setData copies mMode here, clears mMode while redrawing, then restores it.
     */
    private boolean mModeTmp;
    private boolean mMode;
    /**
     * Result of himatagi for the item just stamped or deleted. setMarkday reads it to decide
     * whether the next cell also needs new marks.
     */
    private boolean isNext;
    /**
     * Set by the long-click listeners of the day buttons. While it is true, each ACTION_MOVE steps
     * one day; ACTION_UP clears it.
     */
    private boolean mBolTouch = false;
    private String mSeleColor = "0";
    /**
     * Today's date captured in onCreate. setToday compares each cell against it to highlight
     * today.
     */
    private int mTodaDay;
    private int mTodaMonth;
    private int mTodaYear;

    /**
     * Row and code captured by setToday, so the buttons of its confirmation dialog can act on them
     * after it returns.
     */
    private Todo mSyoriTodo;
    private Code mSyoriCode;
    private FuncApp mFuncApp = new FuncApp();

    /**
     * Set by onUserLeaveHint. onResume then asks for the password again; onActivityResult clears
     * it, so returning from this screen's own child activities does not prompt.
     */
    private boolean mIsHomeBtn = false; // ホームに飛んだか
    private boolean mIsMainImage;
    private boolean mIsLeftImage;
    private String mStatePhoto = SELECT_NO_PHOTO;

    private int selectitem = 0 ;
    /**
     * Drawable name of the chosen mark, with its position and which of the two mark buttons is
     * active (1 or 2). removeMarkClickListener saves the name and position to preferences.
     */
    private String mMarkId = "";
    private int mMarkPos = -1;
    private Dialog mDialogInput;
    private int mMarkMode = 1;
    private Bitmap mBitmap;

    public static final String SYUKINMARK = "dmark34";

    private BitmapFactory.Options mOpts = new BitmapFactory.Options();

    // Each row holds one resource or colour per colour theme
    public static final Integer [][] mSelectColor = {
            {R.drawable.calendar_bar2_blue,R.drawable.calendar_bar2_pink,R.drawable.calendar_bar2_mens_blue,R.drawable.calendar_bar2_mens_gray}
            ,{Color.parseColor("#A07B6044"),Color.parseColor("#f99393"),Color.parseColor("#1a7ec1"),Color.parseColor("#f39800")}
            ,{R.drawable.bordertodotitle,R.drawable.calendar_bar2_pink,R.drawable.calendar_bar2_mens_blue,R.drawable.calendar_bar2_mens_gray}
            ,{R.drawable.arrow1,R.drawable.arrow_up_pink,R.drawable.arrow_up_mens_blue,R.drawable.arrow_up_mens_gray}//上矢印
            ,{R.drawable.arrow2,R.drawable.arrow_down_pink,R.drawable.arrow_down_mens_blue,R.drawable.arrow_down_mens_gray}//下矢印
            ,{R.drawable.edit,R.drawable.edit_pink,R.drawable.edit_mens_blue,R.drawable.edit_mens_gray}
            ,{R.drawable.today,R.drawable.today_pink,R.drawable.today_mens_blue,R.drawable.today_mens_gray}
            ,{R.drawable.left,R.drawable.left_pink,R.drawable.left_mens_blue,R.drawable.left_mens_gray}
            ,{R.drawable.right,R.drawable.right_pink,R.drawable.right_mens_blue,R.drawable.right_mens_gray}
            ,{R.drawable.list,R.drawable.list_pink,R.drawable.list_mens_blue,R.drawable.list_mens_gray}
            ,{R.drawable.zweek,R.drawable.weekly_pink,R.drawable.weekly_mens_blue,R.drawable.weekly_mens_gray}
            ,{Color.parseColor("#A0F99D58"),Color.parseColor("#f99393"),Color.parseColor("#1a7ec1"),Color.parseColor("#f39800")}
            ,{Color.parseColor("#40F99D58"),Color.parseColor("#f99393"),Color.parseColor("#1a7ec1"),Color.parseColor("#f39800")}
            ,{Color.parseColor("#A0F99D58"),Color.parseColor("#f99393"),Color.parseColor("#1a7ec1"),Color.parseColor("#f39800")}
            ,{R.drawable.buttonbase,R.drawable.button_haikei_pink,R.drawable.button_haikei_mens_blue,R.drawable.button_haikei_mens_gray}
            ,{R.drawable.hukidasi,R.drawable.hukidasi_pink,R.drawable.hukidasi_mens_blue,R.drawable.hukidasi_mens_gray}
            ,{Color.parseColor("#40F99D58"),Color.parseColor("#f99393"),Color.parseColor("#1a7ec1"),Color.parseColor("#f39800")}
            ,{R.drawable.kinmusaki_list_blue,R.drawable.kinmusaki_list_pink,R.drawable.kinmusaki_list_mens_blue,R.drawable.kinmusaki_list_mens_gray}
            ,{R.drawable.selection,R.drawable.shift_list_pink,R.drawable.shift_list_mens_blue,R.drawable.shift_list_mens_gray}
            ,{R.drawable.add2,R.drawable.add_pink40,R.drawable.add_mens40_blue,R.drawable.add_mens40_gray}
            ,{R.drawable.delete_button,R.drawable.gomibako_pink,R.drawable.gomibako_mens_blue,R.drawable.gomibako_mens_gray}
            ,{R.drawable.check_on_blue,R.drawable.check_on_pink,R.drawable.check_on_mens_blue,R.drawable.check_on_mens_gray}
            ,{R.drawable.check_off_blue,R.drawable.check_off_pink,R.drawable.check_off_mens_blue,R.drawable.check_off_mens_gray}
            ,{R.drawable.rotate_left_blue,R.drawable.rotate_left_pink,R.drawable.rotate_left_mens_blue,R.drawable.rotate_left_mens_gray}
            ,{R.drawable.checkbox_blue,R.drawable.checkbox_pink,R.drawable.checkbox_mens_blue,R.drawable.checkbox_mens_gray}
            ,{R.drawable.note,R.drawable.note_pink,R.drawable.note_mens_blue,R.drawable.note_mens_gray}
            ,{R.drawable.note1_blue,R.drawable.note1_pink,R.drawable.note1_mens_blue,R.drawable.note1_mens_gray}
            ,{R.drawable.go,R.drawable.add,R.drawable.add,R.drawable.add}
    };

    public static final Integer [] mMarkListId = {
            R.drawable.dot_blue,R.drawable.dot_pink,R.drawable.dot_red,R.drawable.dot_green
    };

    private LinearLayout mLayoutListView;
    private LinearLayout mLayoutListFot;
    private List<Todo> mTodoList;
    private List<Holiday> mHolidayList;
    /**
     * Dayevent rows for the same date range. setMark draws a memo icon on each cell whose date has
     * one.
     */
    private List<Dayevent> mDayeventlist;
    private Dialog mDialogPetEdit;
    private ListView mListDayeditView;
    private Todo mTodo;
    private boolean mBolcalenLong = false;
    private ArrayAdapter<Todo> mAdapterTodo;
    private ArrayAdapter<Todo> mTodoAdapter;
    private DialogShiftListAdapter mShiftAdapter;

    private DialogBunruiListAdapter mBunruiAdapter;

    /**
     * Data access objects created in onCreate. Every query on the screen goes through them, so
     * they must exist before insertSample and init run.
     */
    private TodoDao mTodoDao;
    private CodeDao mCodeDao;
    private DayeventDao mDayeventDao;
    private BunruiDao mBunruiDao;
    /**
     * Code row matching FuncApp.mPet, set by setSelectOut. timefromtoClickListener and execFromto
     * edit its times.
     */
    private Code mSeleCode;
    private ImageView mImageMenu;
    private ImageView mImageApp;
    private ImageView mImageHelp;

    private SharedPreferences sharedPreferences;
    /**
     * True while the calendar is shrunk away and the timeline fills the screen. updownFoot toggles
     * it, and the back key undoes it first.
     */
    private boolean mBolWide = false;
    private View mViewdialog1;
    private View mViewdialog2;

    private Button mBtnPrevDay;
    private Button mBtnNextDay;
    private ImageView mBtnAddtask;
    private Button mBtnEditTime;

    private HorizontalScrollView mHorizontalScrollView;
    private HorizontalScrollView mHeadScrollView;

    private RadioGroup mRadioColor;
    private RadioGroup mRadioRecover;
    private RadioGroup mRadioTwitterComment;

    private Button mBtnGraph;
    private Button mBtnMemo;
    private Button mButtonMark;
    private Button mButtonMark2;
    private Button mBtnEdit;
    private Button mBtnPhoto;
    private Button mBtnPicture;
    private Button mBtnRepeated;
    private Button mBtnAdd;
    private Button mBtnPass;
    private Button mBtnRepass;
    private Button mBtnAddP;
    private ImageView mMarkSample;
    private Button mBtnIcon;
    private Button mBtnSche;
    private ImageView mBtnSelePet;
    private ImageView mBtnUpdown;
    private Button mBtnToday;
    private Button mBtnImgClear;
    private TextView mSeleCalone;
    private TextView mTxttodaysum;
    private TextView mTxttodotitle;
    private RelativeLayout mMainldialog;
    private ImageView mImageviewPictured;
    private ImageView mImageMark;

    private ImageView mImageImage;
    private EditText mEditTextTag;
    private RelativeLayout mTitlelayout;
    private LinearLayout mLinearFooter;
    private TableLayout mTableshift;
    private TableLayout mTableShiftHead;
    private TableLayout mTableShiftTHead;
    /**
     * Holds the calendar view. Swipe handlers set its in and out animations before calling setData
     * and showNext or showPrevious.
     */
    private ViewFlipperExt mFlipper,mFlipperd;

    private Uri mImageUri;

    private TextView mApptext;
    private boolean mBolOneDayDone;

    private String mPhotoPath = "";
    private EditText mEditAddtitle;
    private Spinner mSpnLevel;
    private Spinner mSpnLevel2;
    private TableRow mTableLayoutTitle;
    private RelativeLayout mLinearTodotitle;

    /**
     * True from onCreate until the first onWindowFocusChanged, which then scrolls the timeline to
     * the current hour instead of restoring a saved position.
     */
    private boolean IsonCreate;
    private TextView mTextSelecting;
    /**
     * Timeline scroll position saved when the window loses focus and restored when it regains it.
     */
    private int mIntScrollX;
    private int mIntScrollY;
    private String mSeekString = "";

    private TextView mTextviewMsg;

    private TextView mTxtMemo;

    private FileWriteReqTask mTaskw;
    private FileReqTask mTask;
    private NetRecoverTask mTaskNetrecover;
    /**
     * Comma-separated code numbers placed straight into an "idpet in (...)" clause by calcFields
     * and removeSelectClickListener. An empty string means no filter; for example codes 3 and 7
     * give "3,7".
     */
    private String mSeekCodeno = "";
    /**
     * Name of the active filter, appended to the app name in init and to the mail subject in
     * execMail.
     */
    private String mSeekName = "";
    /**
     * Set when onCreate cannot open the database. savebackup then skips backups so a damaged file
     * is not copied over the saved one.
     */
    private boolean mIsErr;
    private TableRow mRowweek;

    private TextView mTableEmpty;

    private View mViewcal1;
    private View mViewNow;

    private GridView mGridview;
    private GraphAdapter mGraphAdapter;

    /**
     * One Calendar reused through UtilString.toCalendar by several methods; each call overwrites
     * its date.
     */
    private Calendar mTmpcal =  Calendar.getInstance();
    /**
     * Path of a received attachment. onCreate offers to pass it to NetRecoverTask when it is not
     * empty.
     */
    private String mNextfilename = "";
    private View mViewDNow;
    private SyncedTwoDScrollView mScrollView;

	
    private View.OnClickListener mlistClickListener=new View.OnClickListener() {
        // Request code 5 makes onActivityResult redraw with setData(INICAL) when the list screen
        // closes.
        public void onClick(View v) { 
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            Intent intent = new Intent(MainActivity.this,TodoMonthListActivity.class);
            intent.putExtra("KEY_HIDUKE",UtilString.dateformat(year,month,day));
           	startActivityForResult(intent,5);
        } //onClick
    }; //mlistClickListener

    /** 行選択チェック */
    private View.OnClickListener checkClickListener=new View.OnClickListener() {
        // Toggles stamping mode and swaps the checkbox image to match. The next day tapped while
        // the mode is on is stamped with the current code.
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mMode=!mMode;
            if(mMode){
                mImageMark.setImageResource(R.drawable.checkbox_on);
            } else {
                mImageMark.setImageResource(R.drawable.checkbox_off);
            }
        } // onClick
    };

	/**
	 * Builds a list dialog of Bunrui rows with an extra first row whose nocode is -1, meaning no
	 * filter. The dialog is shown only when the query returns a list. btnKinmuList, the view that
	 * opens it, is set INVISIBLE in onCreate.
	 */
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
 
            // "nosort" is passed as the order argument of the DAO query.
            List<Bunrui> bunruilist = mBunruiDao.list(null, null, "nosort");	
	        if(bunruilist!=null){
	        	// Synthetic row that never comes from the database. Its negative nocode is what
	        	// bunruiDialogClickListener tests to clear the filter.
	        	Bunrui allRow=new Bunrui(); 
	        	allRow.setRowid(-1L);
	        	allRow.setNocode(-1);
	        	allRow.setName(getString(R.string.all));
	        	bunruilist.add(0,allRow);
	
	        	mBunruiAdapter = new DialogBunruiListAdapter(MainActivity.this, R.layout.dialogpet_row, bunruilist );
	            lv.setAdapter(mBunruiAdapter);//アダプタを設定
	            mDialog.show();//ダイアログを表示
	        }
    	
		}//onClick
		 
	};

    //区分選択時リスナ
    public AdapterView.OnItemClickListener bunruiDialogClickListener =new AdapterView.OnItemClickListener() {
        // A negative nocode (the synthetic row) clears the filter. Otherwise every Code whose
        // bunruino matches is joined into mSeekCodeno. If the Bunrui has no codes the string stays
        // empty, which calcFields treats as no filter, although mSeekName is still set. init then
        // reloads and redraws with the new filter.
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

            Bunrui bunrui= mBunruiAdapter.getItem(position);

            if(bunrui.getNocode()>=0){
                String cond[]={String.valueOf(bunrui.getNocode())};
                List<Code> codelist=mCodeDao.list("bunruino = ?",cond,"bunruino");
                String strCode="";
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

    /**
     * Same dialog layout as the Bunrui list, filled with every Code in most-recent-use order
     * (hidukei DESC). An extra first row with nocode -1 stands for all codes.
     */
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
            List<Code> codelist = mCodeDao.list(null, null,"hidukei DESC,jikanfrom,_id");
            if(codelist!=null){
                Code allRow=new Code();
                allRow.setRowid(-1L);
                allRow.setNocode(-1);
                allRow.setName(getString(R.string.all));
                codelist.add(0,allRow);

                mCodeAdapter = new DialogShiftListAdapter(MainActivity.this, R.layout.dialogpet_row, codelist );
                lv.setAdapter(mCodeAdapter);//アダプタを設定
                mDialog.show();//ダイアログを表示
            }

        }//onClick
    };

    //シフト選択リスナ
    public AdapterView.OnItemClickListener shiftDialogClickListener =new AdapterView.OnItemClickListener() {
        // Filters to one code: a single number in mSeekCodeno, or the empty string for the
        // synthetic row, followed by a full redraw through init.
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
        // Stores the chosen theme index as color_key and reloads FuncApp preferences, so the
        // column picked from mSelectColor changes before init repaints.
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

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
	  		// Opens the URL held in a string resource in whatever app handles ACTION_VIEW.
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
			// Shows the same options menu built in onCreateOptionsMenu.
			openOptionsMenu();
		} //onClick
	};
	
	private View.OnClickListener imageClickListener= new View.OnClickListener() {
		public void onClick(View v) { //
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			// Both branches target APPDIR + "ini.jpg". The system camera receives it as mImageUri
			// under request code 10; CameraActivity receives it as directory and name under
			// request code 8.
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
	        // ACTION_GET_CONTENT with an image type lets the user pick an image, returned under
	        // request code 9.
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
	                // The file name comes from the month number and the side, for example month 3
	                // on the left gives APPDIR + "3l.jpg". The image view is cleared only when the
	                // file existed.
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
			// Same camera choice as imageClickListener, but the open dialog is dismissed first.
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
		// Active only after a long press has set mBolTouch. Each move event then steps one day
		// forward. It returns false so the button's own click and long-click handling still
		// receive the events.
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
		// Mirror of nextdayTouchListener, stepping backwards one day for each move event while
		// mBolTouch is set.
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
		// Starts repeat mode for nextday and prevdayTouchListener. It returns false, so the long
		// press is not reported as consumed.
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
		// Only vibrates and sets mBolcalenLong; onClickText clears that flag after each selection.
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
  		    // WeekActivity receives the status bar height and the selected day, formatted by
  		    // UtilString.dateformat.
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
            // Request code 0 matches the branch in onActivityResult that reads KEY_ROWID when the
            // result is RESULT_OK.
            startActivityForResult(intent,0);
        } //onClick
    };

    private View.OnClickListener addClickListener= new View.OnClickListener() {
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
        	// Both this listener and repeatedClickListener open AlarmViewActivity with request
        	// code 5, which triggers a calendar redraw on return.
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
			// The editor is pre-filled with the content of the first Dayevent saved for the
			// selected day, or left empty when there is none. Both buttons take their background
			// from theme row 14.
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
            // An empty text deletes the day's Dayevent; any other text saves it, reusing the
            // loaded row so the same day is not saved twice.
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            String hiduke=UtilString.dateformat(year,month,day);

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


            // Recomputes startDay and lastDate as calcFields does. DAY_OF_WEEK 1..7 becomes 0..6,
            // then shifts by the week-start key. For example, a 1st on Wednesday (3) with key 1
            // gives (3+6) % 7 = 2, the third column.
            Calendar cal=Calendar.getInstance();
            cal.clear();
            cal.set(year,month-1,1);
            startDay=cal.get(Calendar.DAY_OF_WEEK);
            cal.add(Calendar.MONTH, 1);// 翌月にして
            cal.add(Calendar.DAY_OF_MONTH, -1);// 1日減らすことで今月の末日が
            lastDate=cal.get(Calendar.DATE);

            startDay=startDay-1;//0 - 6
            startDay=startDay+(7-FuncApp.mStartweek_key);
            startDay=startDay % 7;

            // If reading the date back throws, day does not exist in this month and is clamped to
            // lastDate.
            mTmpcal=UtilString.toCalendar(year, month, day,mTmpcal);
                    try{
                mTmpcal.get(Calendar.DATE);
            } catch(Exception e) {
                day=lastDate;
            }



            // The query runs from the last day of the previous month through the 1st of the next.
            // month-2 is the zero-based previous month; for January it is -1, which the lenient
            // Calendar rolls to December of the year before.
            String last31="";
            String next01="";
            if (month  >= 12) {
                next01=UtilString.dateformat(year+1,1,1); //次
            } else {
                next01=UtilString.dateformat(year,month+1,1); //次
            }
            cal.set(year,month-2,1);
            int lastDate31=cal.getActualMaximum(Calendar.DAY_OF_MONTH);;
            last31=UtilString.dateformat(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,lastDate31); //前;


            String selection="(hiduke >= ?"
                    + " and hiduke <= ?"
                    + ")";

            String cond2[]={last31,next01};
            // Reloading mDayeventlist is needed because setMark looks for memo icons in this list,
            // not in the database.
            mDayeventlist=mDayeventDao.list(selection,cond2,"idpet,hiduke");
            // setShift shows or hides the memo text under the calendar and rebuilds the timeline
            // for the selected day.
            setShift(mTodoList, hiduke) ;

            List<Todo> todoList=getListSelecedAllTask(day, hiduke,false,0);

            // Redraws only the selected cell, found by matching its day text. The break leaves
            // only the inner loop; the outer loop runs on but finds no other match, since day
            // numbers are unique in a month.
            for(int row=0;row<mCellsId.length;row++){
                for(int col=0;col<mCellsId[row].length;col++){

                    TextView text=cells[0][row][col];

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
	        // Same image picker as pictureClickListener, without dismissing a dialog first.
	        Intent intent = new Intent();//アルバムを開く
	        intent.setType("image/*");
	        intent.setAction(Intent.ACTION_GET_CONTENT);
	        startActivityForResult(intent,9); 
		}//onClick 
	}; 
	
	private View.OnClickListener updownClickListener= new View.OnClickListener() {
		public void onClick(View v) { //
	        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
	        // Shows or hides the calendar; updownFoot decides which from mBolWide.
	        updownFoot();
		}//onClick 
	}; 

	/** リスト処理 */
	private View.OnClickListener listClickListener= new View.OnClickListener() {
		public void onClick(View v) { //
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			// Request code 5 makes onActivityResult redraw when BookListActivity closes.
			Intent intent = new Intent(MainActivity.this,BookListActivity.class);
			intent.putExtra("KEY_HIDUKE",UtilString.dateformat(year,month,day));
	        startActivityForResult(intent,5);
		}//onClick 
	}; 
	
	private View.OnClickListener graphClickListener= new View.OnClickListener() {
		public void onClick(View v) { //
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			// Grid dialog of every code in recent-use order. A synthetic first Code with row id -1
			// stands for all codes.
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
		// The status height sent to GraphActivity is four times the top of the visible window
		// frame. The synthetic row sends KEY_SYUBETU -1 with the localised "all" name; any other
		// row sends its nocode and name.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			Code code= mGraphAdapter.getItem(position);
			Rect rect = new Rect();
			MainActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
	
			int statusHeight = rect.top * 4;
	    	Intent intent = new Intent(MainActivity.this,GraphActivity.class);
	    	intent.putExtra("KEY_HIDUKE",UtilString.dateformat(year,month,day));
	    	intent.putExtra("KEY_STATUS",statusHeight);
	    	if(code.getRowid()==-1){//全て
	    		intent.putExtra("KEY_SYUBETU",-1);
	    		intent.putExtra("KEY_NAME",getString(R.string.all));
	    	} else {
	    		intent.putExtra("KEY_SYUBETU",code.getNocode());
	    		intent.putExtra("KEY_NAME",code.getName());
	    	}
	        startActivityForResult(intent,GRAPH_ID);
	        mDialog.dismiss();  
	        
		}//onItemClick 
	};
	
	/** 全て*/
	private View.OnClickListener alloroneClickListener= new View.OnClickListener() {
		// Flips FuncApp.mIsAllorOne, then rebuilds only the timeline through selectedTask, without
		// reloading the calendar.
		public void onClick(View v) { 
	        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
	        FuncApp.mIsAllorOne=!FuncApp.mIsAllorOne;
	        selectedTask();
		}//onClick 
	};
	
	private View.OnClickListener scheClickListener= new View.OnClickListener() {
		public void onClick(View v) { 
	        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
	        // Closes any stamping bar first, which also redraws the timeline. Then it opens the
	        // code list in start mode, where a tap leads to startTask.
	        removeMarkLayout();
	        outListShift(true); 
		}//onClick 
	}; 


    public AdapterView.OnItemClickListener shiftstartDialogClickListener=new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Opens the start dialog for the tapped code; mCodeAdapter is filled by setCodeList
            // when outListShift builds the dialog.
            Code code= mCodeAdapter.getItem(position);
            startTask(code);
        }//
    };


    private View.OnClickListener listMClickListener= new View.OnClickListener() {
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Works only when stamping mode is off. outListShift(false) opens the code list and
            // turns stamping mode on. Setting mBolWide to true first forces updownFoot into its
            // branch that shows the calendar again, so the calendar is visible whatever the state
            // was before.
            if(!mMode) {
                outListShift(false);
                mBolWide=true;
                updownFoot();

                // The day list is hidden while the selecting bar is shown; removeMarkLayout makes
                // it visible again.
                mLayoutListView.setVisibility(View.GONE);
                LinearLayout layoutMark=(LinearLayout) findViewById(R.id.marklayout);
                LinearLayout layouttype=(LinearLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.selecting, null);
                LinearLayout markmain=(LinearLayout) layouttype.findViewById(R.id.markmain);            
                    
                // The bar is stretched to the full view width and coloured from theme row 15.
                markmain.getLayoutParams().width = AbstractBaseActivity.mviewWidth;
                markmain.setBackgroundResource(mSelectColor[15][Integer.valueOf(FuncApp.mColor_key)]);
                            
                        
                mTextSelecting=(TextView) layouttype.findViewById(R.id.TextSelecting);
                // Tapping the label of the selected code reopens the code list so another code can
                // be picked.
                mTextSelecting.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        outListShift(false);
                    } 
                    });
                            
                // Fills the label now that mTextSelecting exists; setSelectOut does nothing while
                // the field is null.
                setSelectOut();


                Button btnSelectClose=(Button)layouttype.findViewById(R.id.BtnSelectClose); 
                btnSelectClose.setBackgroundResource(mSelectColor[14][Integer.valueOf(FuncApp.mColor_key)]);
                btnSelectClose.setTextColor(FuncApp.mFont_WeekTitleColor);
                // The close button reloads mTodoList and removes the bar through
                // removeSelectClickListener.
                btnSelectClose.setOnClickListener(removeSelectClickListener); 
                    

                mBtnEditTime=(Button)layouttype.findViewById(R.id.BtnEditTime); 
                mBtnEditTime.setOnClickListener(timefromtoClickListener); 
                mBtnEditTime.setTextColor(FuncApp.mFont_WeekTitleColor);
                            
                // Added to marklayout, the same container that removeMarkLayout and
                // removeMarkClickListener empty.
                layoutMark.addView(layouttype);
            }
        } 
    };
    
    private View.OnClickListener timefromtoClickListener= new View.OnClickListener() {
		public void onClick(View v) { //
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			// Opens the time editor on the from and to times of mSeleCode, the code shown in the
			// selecting bar.
			DialogTimeEdit dialog=new DialogTimeEdit(MainActivity.this,mSeleCode.getJikanFrom(),mSeleCode.getJikanTo());
			dialog.show();
		} //onClick 
	}; 

    public View.OnClickListener addtaskClickListener=new View.OnClickListener() {
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // An empty name only shows an alert. Otherwise an existing code with the same name is
            // reused (the first match), or a new one is saved with nocode one above the current
            // maximum, for example 12 gives 13.
            String name=mEditAddtitle.getText().toString();
            if (name.equals("")) { //
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getText(R.string.selectstudy));
                builder.setMessage(getString(R.string.nomeisyo));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                builder.create().show();
            } else {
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

                    // Reloaded so that lookups by nocode in setSelectOut, setMark and setShift can
                    // find the new code.
                    mCodeAllList = mCodeDao.list(null, null,"hidukei DESC,jikanfrom,_id");
                } //if-else

                // In select mode the code becomes the stamping code through the pet_key
                // preference, and the screen is refreshed. In start mode the start dialog opens
                // instead.
                if (mBolShift == false) { //ペット
                    if (mDialog != null) mDialog.dismiss();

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
            // Jumps to today. The scale animation shrinks to half size and back within one cycle
            // of CycleInterpolator(1) while setData redraws.
            year=Calendar.getInstance().get(Calendar.YEAR);
            month=Calendar.getInstance().get(Calendar.MONTH) + 1;
            day=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            ScaleAnimation animation = new ScaleAnimation(1.0f,0.5f,1.0f,0.5f,mFlipper.getWidth()/2, mFlipper.getHeight()/2);
            animation.setDuration(1000);
            animation.setInterpolator(new CycleInterpolator(1));
            mFlipper.setAnimation(animation);
            setData(INICAL);
        } //onClick
    };


    //Flipilistenner定義
    private  View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
        // The swipe threshold in pixels comes from the sensitivity setting: 1→10, 2→15, 3→25,
        // 4→30, 5→40, anything else 25.
        public boolean onTouch(View v,MotionEvent event) {
            int iMin;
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
                // Only the start position is stored; classification happens on ACTION_UP.
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    int gesture = 0 ;//方向を格納する ;
                    float x = event.getX();
                    float y = event.getY();

                    // The vertical direction is tested first, and a horizontal move replaces it
                    // only when its distance is larger. For example, with a threshold of 25, a
                    // move of dx=+50 and dy=-30 first scores up (1), then right (3) wins because
                    // 50 > 30.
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

                    switch (gesture) {
                        // A move within the threshold counts as a tap. On a day cell (a TextView)
                        // it selects that day; a tap on the flipper itself does nothing.
                        case 0:
                            if(v instanceof TextView){
                                onClickText(v,true);
                            }
                            break;
                        case 1:
                            // 上へフリック
                            mFlipper.setInAnimation(Kubun.inFromButtom);
                            mFlipper.setOutAnimation(Kubun.outToUp);
                            // Vertical swipes change the year, horizontal swipes change the month.
                            // setData runs before the flip, so the grid already holds the new
                            // month when it animates in.
                            setData(NEXTCALNUM);
                            mFlipper.showNext();
                            break;
                        case 2:
                            // 下へフリック
                            mFlipper.setInAnimation(Kubun.inFromUp);
                            mFlipper.setOutAnimation(Kubun.outToButtom);
                            setData(PREVCALNUM);
                            mFlipper.showNext();
                            break;
                        case 3:
                            //右へフリック
                            mFlipper.setInAnimation(Kubun.inFromLeft);
                            mFlipper.setOutAnimation(Kubun.outToRight);
                            setData(PREVCAL);
                            mFlipper.showPrevious();
                            break;
                        case 4:
                            //左へフリック
                            mFlipper.setInAnimation(Kubun.inFromRight);
                            mFlipper.setOutAnimation(Kubun.outToLeft);
                            setData(NEXTCAL);
                            mFlipper.showNext();
                            break;
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the cells' long-click listener still
            // fires.
            return false;
        }//onTouch
    }; //flipperTouchListener

    private View.OnClickListener jampClickListener=new View.OnClickListener() {
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            Todo todo=(Todo)v.getTag(R.string.keyday);
            String  hiduke=(String)v.getTag(R.string.keydata);

            Code code=new Code();
            for(Code code_val:mCodeAllList){
                if(code_val.getNocode()==todo.getIdpet()) {
                    code=code_val;
                    break;
                }
            }

            String timestart=code.getJikanFrom();
            String timeend=code.getJikanTo();

            // An item dated on the shown day starts at its own time. Without one it starts at the
            // code's time, or at the current time when the code has none. An item carried over
            // from the previous day starts at 00:00.
            if(todo.getHiduke().equals(hiduke)){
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
                // A start without a colon does not scroll. Otherwise x is hour × 2 × mSelWidth, so
                // 09:xx with mSelWidth 45 gives 810, and the vertical position is kept.
                if(times.length>1) {

                    mScrollView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    MotionEvent newTouchEvent=MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
                    mScrollView.onTouchEvent(newTouchEvent);

                    mScrollView.scrollTo(Integer.valueOf(times[0]) * mSelWidth*2, mScrollView.getScrollY());

                }
            }
        }
    };

    private View.OnClickListener todolistClickListener = new View.OnClickListener() {
        public void onClick(View v) { //スケジュール登録画面
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            Todo todo2 = (Todo)v.getTag(R.string.keyday);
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
            // Opens the tapped item for editing; request code 5 redraws the calendar on return.
            mTodo = mAdapterTodo.getItem(position);
            Intent intent = new Intent(MainActivity.this,TodoEditActivity.class);
            intent.putExtra("KEY_TODO",mTodo);
            startActivityForResult(intent,5);
        }//
    }; //listOnItemClickListener
    private AdapterView.OnItemClickListener listDayeditOnItemClickListener = new AdapterView.OnItemClickListener() {//行タップ時の命令
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            mDialog.dismiss();
            mTodo = mAdapterTodo.getItem(position);
            Intent intent = new Intent(MainActivity.this,TodoEditActivity.class);
            intent.putExtra("KEY_TODO",mTodo);
            startActivityForResult(intent,5);
        }//
    }; //listDayeditOnItemClickListener


    private View.OnLongClickListener textviewEmptyLongClickListener = new View.OnLongClickListener() {//
	    public boolean onLongClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			// A long press on an empty area starts a new item for the selected day. Request code 0
			// returns the new row id through onActivityResult.
			Intent intent = new Intent(MainActivity.this,TodoEditActivity.class);
	        intent.putExtra("KEY_HIDUKEFROM",UtilString.dateformat(year,month,day));
			startActivityForResult(intent,0);
		  	return false;
		} //onLongClick
	};
	
	private View.OnClickListener okRecoverDialogClickListener= new View.OnClickListener() {
		public void onClick(View v) { 
            // The choice dialog is dismissed as soon as the confirmation appears, but
            // mRadioRecover still holds its radio group, so the checked option is read when OK is
            // pressed.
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
					
					// prebackupFile runs before any restore, whichever option is chosen. Option 1
					// restores the "before" copy; option 2 restores the copy tagged with the
					// current versionCode; option 3 the copy for versionCode minus one.
					UtilCipher.prebackupFile(MainActivity.this);
					int checkedId=mRadioRecover.getCheckedRadioButtonId();
					if(checkedId==R.id.radioRecover1){
						UtilCipher.recoverBeforFile(MainActivity.this);
					} else if(checkedId==R.id.radioRecover2){
						try {
					        String packageName=getPackageName();
					        int verCode=getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).versionCode;
					        UtilCipher.versionRecoverFile(MainActivity.this,verCode);
					    } catch(Exception e) {
					    	 Log.e("err",e.toString(),e);
					    }
					} else if(checkedId==R.id.radioRecover3){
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
			mDialog.dismiss();  
		} //onClick
	}; 		 

	private View.OnClickListener seekDialogClickListener= new View.OnClickListener() {
		public void onClick(View v) { 
			// Copies the search text into mSeekString, then redraws through init.
			mSeekString=mEditTextTag.getText().toString();
			init();
            mDialog.dismiss(); 
		} //onClick
	}; 		 
	

	private View.OnClickListener markClickListener=new View.OnClickListener() {
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            
            // Which button was pressed sets mMarkMode (1 or 2); setMarkButtonText puts a ● before
            // the active one. DialogMark opens at the position of the current mark, and execMark
            // receives the pick.
            if(v==mButtonMark){
				mMarkMode=1;
			} else {
				mMarkMode=2;
			}
			setMarkButtonText();
			new DialogMark(MainActivity.this,  FuncApp. getImagePos(mMarkId),NUM_MARK).show();
		} // onClick
    };

    private View.OnClickListener removeSelectClickListener= new View.OnClickListener() {
        public void onClick(View v) { 
        	// The view argument is never read, so dispatchKeyEvent can call this with null. It
        	// reloads mTodoList for the usual range and filter, sorted, so items stamped during
        	// the session are shown before the bar closes.
        	UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            Calendar cal_before=Calendar.getInstance();
            String next01="";
            if (month  >= 12) {
            	next01=UtilString.dateformat(year+1,1,1); //次
            } else {
            	next01=UtilString.dateformat(year,month+1,1); //次
            }
            // cal_before is not cleared, but only its year, month and maximum day are used.
            // month-2 picks the previous month, so month 3 gives February with 28 or 29 days.
            cal_before.set(year,month-2,1);
            int lastDate=cal_before.getActualMaximum(Calendar.DAY_OF_MONTH);;
            String last31=UtilString.dateformat(cal_before.get(Calendar.YEAR),cal_before.get(Calendar.MONTH)+1,lastDate); //前;
            String selection="(hiduke >= ?"
                    + " and hiduke <= ?"
                    + ")";
            if(!mSeekCodeno.equals("")){
                selection=selection + " and idpet in (" + mSeekCodeno + ")";
            }
            String cond2[]={last31,next01};
            // The order string applies in SQL; sortTodo then reorders by its own rules for running
            // and finished items.
            mTodoList = mTodoDao.list(selection, cond2, "hiduke,jikanfrom,cjikanfrom,idpet,_id");
            mTodoList=sortTodo(mTodoList);

        	// Closes the bar, turns off stamping mode and redraws the timeline from the reloaded
        	// list.
        	removeMarkLayout() ;

        } //onClick
    };

	private View.OnClickListener removeMarkClickListener= new View.OnClickListener() {
        public void onClick(View v) { //
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            	
            // Saves the chosen mark's name and position to preferences and reloads FuncApp from
            // them, then ends stamping mode and removes the mark bar.
            SharedPreferences.Editor editor = sharedPreferences.edit();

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

	    	// Both values live in the button tags, set by execCalc. They are saved only when
	    	// equal. Saving two empty entries stores "", which passwordInputClick treats as no
	    	// password.
	    	String pass1=mBtnPass.getTag().toString();
	    	String pass2=mBtnRepass.getTag().toString();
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
    		// Each button opens DialogCalc with its own function id, so execCalc knows which tag
    		// to fill.
    		if(v==mBtnPass) {
    			DialogCalc calc=new DialogCalc(MainActivity.this, "",NUM_PASS, false, getText(R.string.password).toString());
    			calc.setEmpty(true);
    			calc.show();
    		}
    		if(v==mBtnRepass) {
    			DialogCalc calc=new DialogCalc(MainActivity.this, "",NUM_REPASS, false, getText(R.string.password).toString());
    			calc.setEmpty(true);
    			calc.show();
    		}
    	}
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Setup order matters: preferences must be loaded into FuncApp before any FuncApp field is
		// read, and the DAOs must exist before insertSample and the first queries.
		super.onCreate(savedInstanceState);
		
		// Lets onWindowFocusChanged tell the first focus after creation from later ones.
		IsonCreate = true;

		requestWindowFeature(Window.FEATURE_NO_TITLE );
		setContentView(R.layout.main);
        UtilEtcCmn.checkPermission(MainActivity.this);
        UtilEtc.isWriteSD();

        // APPDIR holds backups, snapshots and exchange files, so it is created before anything
        // writes there.
        File dir = new File(APPDIR);
	    if (!dir.exists()) {
	     	dir.mkdirs();
	    }

        try {
            // Any failure to delete, including a missing file, is ignored.
            deleteFile( SOUNDFILE );
        } catch ( Exception e ){
        }
	

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Reloads the preference values into FuncApp; this same call follows every preference
        // commit on this screen.
        FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);

		new AdsStatusTask(this, getText(R.string.FREE).toString(), new FuncApp()).execute();
        UtilEtc.verupBackup(this);


        // Opens the database for writing only as a health check. If that throws, mIsErr is set so
        // savebackup stays off, and the "before" copy is restored.
        try {
	         DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(MainActivity.this);
	         SQLiteDatabase db = dbHelper.getWritableDatabase();
	         db.close();
	         dbHelper.close();
        } catch (Exception e) {
            mIsErr = true;
            UtilCipher.recoverBeforFile(MainActivity.this);
        }
       
       RecodeDateTime.setFormat(MainActivity.this);

       
	    // Row height is 120 pixels, cut to 60 when mviewHeight × mScaledDensity is 480 or less,
	    // and to 80 when it is 900 or less. For example, 640 × 1.5 = 960 keeps 120.
	    mHeight = 120;
	    if ((double) mviewHeight * mScaledDensity <= 480.0) {
	    	mHeight = mHeight * 1 / 2;
	    } else if ((double) mviewHeight * mScaledDensity <= 900.0) {
	    	mHeight = mHeight * 2 / 3;
	    }
	    // Sixteen half-hour columns fill the view width, so eight hours are visible; a 720-pixel
	    // view gives 45-pixel columns.
	    mSelWidth = mviewWidth / 16;

	    // Shared output target of both camera paths.
	    mImageUri = Uri.fromFile(new File(APPDIR + "ini.jpg"));
		
	    mMarkId = SelectMarkAdapter.mThumbIds[0];
		mCodeDao = new CodeDao(this);
	    mTodoDao = new TodoDao(this);
	    mDayeventDao = new DayeventDao(this);
	    mHolidayList = new ArrayList<Holiday>();
	    mBunruiDao = new BunruiDao(this);
	    
	    // Seeds codes from a bundled CSV only when the code table is empty, before the first list
	    // is loaded.
	    insertSample();

	    // Loaded before any drawing because setSelectOut, setMark and setShift find codes by
	    // nocode in this list.
	    mCodeAllList = mCodeDao.list(null, null, "hidukei DESC,jikanfrom,_id");
	    mBunruiAllList =  mBunruiDao.list(null, null, "_id");

	    mApptext = (TextView) findViewById(R.id.apptext);
	    mTitlelayout = (RelativeLayout) findViewById(R.id.titlelayout);
	    mLinearFooter = (LinearLayout) findViewById(R.id.linearFooter);
	    mViewcal1 =findViewById(R.id.calender1);
	    // calcFields looks up the grid cells and headers inside mViewNow, so it must be set before
	    // the first setData.
	    mViewNow = mViewcal1;
	    
		mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);
		mFlipper.setOnTouchListener(flipperTouchListener);
		
	    mRowweek = (TableRow)findViewById(R.id.rowweek);
	   
		btnWeek1 = (ImageView) mViewcal1.findViewById(R.id.BtnWeek);
		btnWeek1.setOnClickListener(weekClickListener);
		
	    btnKinmuList = (ImageView) mViewcal1.findViewById(R.id.BtnKinmuList);
	    btnKinmuList.setOnClickListener(kinmulistClickListener);
        // The Bunrui filter button is wired but hidden.
        btnKinmuList.setVisibility(View.INVISIBLE);
	    btnShiftList = (ImageView) mViewcal1.findViewById(R.id.BtnShiftList);
	    btnShiftList.setOnClickListener(shiftlistClickListener);
	    
	    mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
	    // Each day button has three listeners. A click steps one day; a long press sets repeat
	    // mode; the touch listener then steps on every move until release.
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
	    
        // The header and body views are each registered with one ScrollManager.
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

		// The selected date starts at today and is also kept in mTodaYear, mTodaMonth and mTodaDay
		// for highlighting.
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
	            // The repeating alarm is set again only when the stored version code differs from
	            // the installed one, which includes the first run when the stored default is 0.
	            // The current code is then saved.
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

	    // On the first start the flag is cleared and saved before anything else. If a "before"
	    // database copy already exists in APPDIR, the user is offered a restore.
	    if (FuncApp.mIsFirstTime) {
	    	FuncApp.mIsFirstTime = false;
            Editor editor = sharedPreferences.edit();
        	editor.putBoolean("firsttime_key", FuncApp.mIsFirstTime);
            editor.commit();

            FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
            if (UtilEtc.existsFile(APPDIR + "TASKCALEN.db-BEF")) {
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
 		if (extras != null && extras.get(ROWID_KEY) != null) {
 			Todo todo = mTodoDao.load(extras.getLong(ROWID_KEY));
 			Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
	    	intent.putExtra("KEY_TODO", todo);
	    	startActivityForResult(intent, 5);
 		}
 		if (getIntent() != null) {
 			// For ACTION_VIEW, a file URI is used in place. A content URI is copied in 1024-byte
 			// chunks to ZIPDIR + "atache". Any failure empties mNextfilename so no restore is
 			// offered.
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
	        			 			
	        			 			UtilEtc.deleteFile(mNextfilename);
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
	        			 				in.close();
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

			        // A usable file leads to a confirmation; on OK, NetRecoverTask is started with
			        // that path.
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

        // Prompts for the password at start when one is set and bolLogin is still false.
        passwordInputClick();

        UtilNetCmn.mustBackupCmn(MainActivity.this, "TASKCALEN.db",ZIPDIR, APPDIR, "tasklog", "info.androidx.taskcalenf");
        ErrorReporter.bugreport(MainActivity.this);
        UtilEtcCmn.checkPowerPermission(MainActivity.this);

	}

	/**
	 * Runs only when the code table is empty. The locale country picks the Japanese or US sample.
	 * The asset is first copied into the app's files directory because CSVReader reads from a
	 * FileReader.
	 */
	private void insertSample() {
		// サンプルを出力する

	    if (mCodeDao.list().size() == 0 ) {
	        try {
	 	        String destfile=getFilesDir().getPath()+"/code.txt";

	 	        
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
				          // Columns in order are name, nocode, start time, end time and background
				          // colour in hex without "#". A row of the form name,3,09:00,18:00,FF8800
				          // gives nocode 3 and the colour parsed from "#FF8800"; columns past the
				          // fifth are ignored.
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

				          	String[] selectionArgs = args.toArray(new String[0]);

				          	int count = mBunruiDao.list(whe, selectionArgs).size();
							if (count == 0) {
				          		mCodeDao.save(code);
				          	}
			        	}
		            
		            }
		            csvReader.close();

	        } catch (FileNotFoundException e) {
	            // The catch sits outside the read loop, so a bad number or colour ends the whole
	            // import. Rows already saved stay.
	            Log.e("DEBUGTAG", "FileNotFoundException", e);
	        } catch (IOException e) {
	            Log.e("DEBUGTAG", "IOException", e);
	        } catch (Exception e) {
	            Log.e("DEBUGTAG", "Exception", e);
	        }
	    }

	}
	
	/**
	 * Copies an asset byte for byte, replacing any existing target file. Errors are printed and
	 * otherwise ignored, so insertSample then fails to open the file or reads a partial one.
	 */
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

    /**
     * Loads the Code whose nocode equals FuncApp.mPet and opens PetEditActivity on it. On return,
     * onActivityResult refreshes the label through PETEDIT_ID.
     */
    private void firstClick() {
        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
	   	Intent intent = new Intent(MainActivity.this, PetEditActivity.class);
	   	String where = "";
		ArrayList<String> args = new ArrayList<String>();

	   	where += "nocode = ?";
	   	args.add(String.valueOf(FuncApp.mPet));
		Code code = mCodeDao.load(where, args.toArray(new String[0]));

	   	intent.putExtra("KEY_ROWID", code);
	   	startActivityForResult(intent, PETEDIT_ID);
    }

	private void setColorImageSize(){
		// Every dot is reset to its plain image first, so only the dot whose index equals
		// mSeleColor ("0".."3") shows the bold variant.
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
		am.cancel(pending);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, 60); //1分
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_HOUR , pending);
	}

	/**
	 * File tasks still running are cancelled when the screen pauses, since they hold this
	 * activity.
	 */
	@Override
	public void onPause(){
		if(mTask != null && !mTask.isCancelled()){
			mTask.cancel(true);
		}
		if(mTaskw != null && !mTaskw.isCancelled()){
			mTaskw.cancel(true);
		}
		super.onPause();
		editPreference();
	}

	/**
	 * Called when the user leaves with the home key; the flag makes onResume ask for the password
	 * again.
	 */
	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		mIsHomeBtn = true;
	}

	/**
	 * Every resume reloads and redraws everything through init. The password prompt appears only
	 * after leaving via home, and the flag is cleared afterwards.
	 */
	@Override
	public void onResume(){
		super.onResume();
		this.init();
		if(mIsHomeBtn)passwordInputClick();
		mIsHomeBtn=false;
	}

	/**
	 * Reloads the code and Bunrui lists, then themes every control from mSelectColor. The row
	 * picks the control; the column is Integer.valueOf(FuncApp.mColor_key), so key "2" uses the
	 * third theme.
	 */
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
		btnWeek1.setBackgroundColor(mSelectColor[11][Integer.valueOf(FuncApp.mColor_key)]);
		btnKinmuList.setImageResource(mSelectColor[17][Integer.valueOf(FuncApp.mColor_key)]);
		btnKinmuList.setBackgroundColor(mSelectColor[11][Integer.valueOf(FuncApp.mColor_key)]);
		btnShiftList.setImageResource(mSelectColor[18][Integer.valueOf(FuncApp.mColor_key)]);
		btnShiftList.setBackgroundColor(mSelectColor[11][Integer.valueOf(FuncApp.mColor_key)]);
		mRowweek.setBackgroundColor(mSelectColor[1][Integer.valueOf(FuncApp.mColor_key)]);
		mTxttodaysum.setBackgroundColor(mSelectColor[1][Integer.valueOf(FuncApp.mColor_key)]);
		// Shows the active filter name after the app name; an empty mSeekName leaves a trailing
		// space.
		mApptext.setText(this.getString(R.string.app_name)+" "+mSeekName);
		this.setTextSize(mTxttodotitle);
		setTableHeader();
		if(mTodo == null)mTodo = new Todo();
		this.setData(INICAL);
		// The launching intent keeps its extras. Every resume again cancels the notification whose
		// id is under ALARM_ID. When ALARM_KEY is true and a sound is chosen, it also sets the music
		// volume back to mAlermOldVolume.
		Bundle extra = this.getIntent().getExtras();
		if(extra != null){
			NotificationManager nm = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(extra.getInt(ALARM_ID));
			Boolean bolAlarm=extra.getBoolean(ALARM_KEY);
			if(bolAlarm && FuncApp.mSelectSound > 0){
				AudioManager am = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
				am.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermOldVolume, 0);
			}
		}
	}

	//時刻バー＝時間設定
	@SuppressWarnings("deprecation")
	public void setTableHeader() {
		// Rebuilds the hour header with 24 cells, each spanning two half-hour columns (2 ×
		// mSelWidth wide).
		mTableShiftHead.removeAllViews();
		TableRow row = new TableRow(this);
		row.setLayoutParams(new  TableRow.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		for(int colname=0;colname<24;colname++){
			TextView textView = new TextView(this);
			textView.setBackgroundResource(R.drawable.bordertext);
			// In 12-hour mode the morning and afternoon cells get different tints. Hours 0 and 12
			// read "AM0" and "PM0"; the rest count 1..11, so column 13 shows "1".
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
		// A row of 48 zero-height cells, each mSelWidth wide, is added under the labels to fix the
		// column grid that the spans rely on.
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
		// Shares the image by file URI; FLAG_ACTIVITY_NEW_TASK starts the share target in its own
		// task.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM ,Uri.parse("file://"+ imagefile ) );
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		startActivity(intent);
	}

	//ImageViewへ画像を画面幅の４分の３以下に縮めて設定
	public Bitmap setImageViewFromFile(ImageView iv
			,Bitmap imagefile){
		// Fits the bitmap to three quarters of the view width, keeping the aspect ratio. With a
		// 720-pixel view, the target width is 540, so a 1080×810 image becomes 540×405. An image
		// already narrower keeps its own size.
		int widthDisp = mviewWidth;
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
		// Same fitting at 19/20 of the view width. A taller-than-wide result uses FIT_CENTER;
		// otherwise CENTER_CROP fills the view.
		int widthDisp = mviewWidth;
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
		if(imageHigh > imageWidth)iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		else iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setImageBitmap(bitmapResizable.getBitmapResize());
		return bitmapResizable.getBitmapResize();
	}


	/**
	 * Finds the selected cell by its day text and takes the cell to its left, wrapping to the last
	 * column of the row above. If that cell is blank, the 1st was selected, so the calendar flips
	 * to the previous month and the scan below picks the new month's last day.
	 */
	private void prevdayClick(View v){
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		TextView PrevTextView=null;
		boolean isExit=false;
		for(int indexj=0;indexj < mCellsId.length && !isExit;indexj++){
			for(int indexk=0;indexk < mCellsId[indexj].length && !isExit;indexk++){
				TextView textView=cells[0][indexj][indexk];
				if(mSeleCalone.getText().toString().equals(textView.getText().toString())){
					int k = indexk -1;
					int j = indexj;
					if(k < 0){
						j = (indexj -1) < 0 ? (mCellsId.length -1) : (indexj -1);
						k = mCellsId[indexj].length -1;
					}
					PrevTextView = cells[0][j][k];
					if(PrevTextView.getText().equals("")){
						// day is set to 1 before setData, so calcFields never checks a day that
						// the new month lacks. The real day is written back by the scan.
						day=1;    //---左から右へスライド
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						setData(PREVCAL);
						mFlipper.showPrevious();
						//前月の最終日を探す
						// Scans backwards from the bottom-right cell. The first non-blank cell is
						// the last day of the month now shown, and its number overwrites day.
						for(int j2=(mCellsId.length -1);j2 >=0 ;j2--){
							for(int k2=mCellsId[j2].length-1;k2>=0;k2--){
								TextView textView2=cells[0][j2][k2];
								if(!textView2.getText().toString().equals("")){
									day=Integer.valueOf(textView2.getText().toString());
									PrevTextView = textView2;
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
		// Selecting through onClickText updates the highlight, the day title and the timeline in
		// one step.
		if(PrevTextView != null){
			onClickText(PrevTextView,false);
		}
	}

	/**
	 * Mirror of prevdayClick. The cell to the right wraps to the first column of the next row. A
	 * blank cell flips to the next month, and the first non-blank cell, the 1st, is selected.
	 */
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
						j = (indexj +1) >= mCellsId.length ? 0 : (indexj +1);
						k = 0;
					}
					NextTextView = cells[0][j][k];
					if(NextTextView.getText().equals("")){
						day=1;
						mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
						setData(NEXTCAL);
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

	/**
	 * Toggles between the calendar view and the full-height list. When expanding, the flipper
	 * shrinks and is set GONE at the end of its animation. When collapsing, it is made visible
	 * before scaling back. The arrow icon switches between theme rows 3 and 4 after its rotation.
	 */
	private void updownFoot(){
		Animation anime;
		if(mBolWide){
			mBolWide=false;
			anime = AnimationUtils.loadAnimation(this, R.anim.move_in_top);
			mLayoutListFot.startAnimation(anime);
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
					mFlipper.setVisibility(View.GONE);
				}
				public void onAnimationRepeat( Animation animation ) {};
				public void onAnimationStart( Animation animation ) {};
			});
			mFlipper.startAnimation(anime);
			anime = AnimationUtils.loadAnimation(this, R.anim.move_rotate_right);
			anime.setAnimationListener( new Animation.AnimationListener() {
				public void onAnimationEnd( Animation animation ) {
					mBtnUpdown.setImageResource(mSelectColor[4][Integer.valueOf(FuncApp.mColor_key)]);
				}public void onAnimationRepeat( Animation animation ) {};
				public void onAnimationStart( Animation animation ) {};
			});
			mBtnUpdown.startAnimation(anime);
		}
	}

	public static void setAlarmData(Context context
			, ArrayAdapter<String> adapter) {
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

	//true:打刻するシフトの選択 false:カレンダーに加える項目の選択
	private void outListShift(boolean bolShift) {
		// bolShift true opens the list to start an item for one code, with stamping off. False
		// opens it to pick the stamping code, and mMode turns on. mBolShift also tells
		// addtaskClickListener which path to take for a newly typed code.
		mMode=!bolShift;
		this.mBolShift = bolShift;
		mDialog = new Dialog(MainActivity.this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialogpet);
		mDialog.setTitle(getText(R.string.petsave));
        TextView		textTitle = (TextView) mDialog.findViewById(R.id.txtTitle);
        TextView		textListmsg = (TextView) mDialog.findViewById(R.id.txtMsglist);
        TextView		textListStudymsg = (TextView) mDialog.findViewById(R.id.txtMsgelectstudy);
        mBtnAddtask=(ImageView)mDialog.findViewById(R.id.BtnAddtask);
		mBtnAddtask.setBackgroundResource(mSelectColor[19][Integer.valueOf(FuncApp.mColor_key)]);
        mBtnAddtask.setOnClickListener(addtaskClickListener);
        mEditAddtitle=(EditText)mDialog.findViewById(R.id.EditAddtitle);
		mlistCodeView = (ListView) mDialog.findViewById(R.id.ListView01);
		if (this.mBolShift) {
			textTitle.setText(getText(R.string.selectstudy));
			textListmsg.setText(getText(R.string.msgselectitiran));
			textListStudymsg.setText(getText(R.string.msgselectstudy));
			// Only the tap listener and the texts differ between the two modes; the list itself is
			// filled by setCodeList.
			mlistCodeView.setOnItemClickListener(shiftstartDialogClickListener);
		}else{
			textTitle.setText(getText(R.string.titleschetask));
			textListmsg.setText(getText(R.string.msgselectitirany));
			textListStudymsg.setText(getText(R.string.msgselectstudyy));
			mlistCodeView.setOnItemClickListener(petDialogClickListener);
		}
		mBtnSelePet=(ImageView)mDialog.findViewById(R.id.BtnSelePet);
		mBtnSelePet.setOnClickListener(editPetClickListener);
		mBtnSelePet.setBackgroundResource(mSelectColor[19][Integer.valueOf(FuncApp.mColor_key)]);

		//画面にシフト一覧を表示する
		setCodeList();

        mDialog.show();
	}

	//打刻ダイアログ
	private void startTask(final Code code) {
		//--打刻開始のダイアログ---------------------
		mDialog.dismiss();
		// Replaces the code-list dialog with the start dialog. The spinners start at the last
		// saved alarm choices.
		mDialog = new Dialog(this);
	
        /* no Titleの ダイアログを生成 */
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //ダイアログを設定
        mDialog.setContentView(R.layout.dialogstart);
        TextView textmsg = (TextView) mDialog.findViewById(R.id.TextviewMsg);
        textmsg.setText(code.getName()+"\n"+getString(R.string.msgstart));

		mSpnLevel = (Spinner)mDialog.findViewById(R.id.spnLevel);
        //各項目のViewを設定
		ArrayAdapter<String> adapter = new ArrayAdapter<>(
				this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAlarmData(this, adapter);

		mSpnLevel.setAdapter(adapter);
		mSpnLevel.setSelection(FuncApp.mAlarm1);

		mSpnLevel2 = (Spinner)mDialog.findViewById(R.id.spnLevel2);
		//各項目のViewを設定
		ArrayAdapter<String> adapter2 = new ArrayAdapter<>(
				this, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAlarmData(this,adapter2);

		mSpnLevel2.setAdapter(adapter);
		mSpnLevel2.setSelection(FuncApp.mAlarm2);

		//ダイアログ内のOKボタンの設定
		Button btnok = (Button)mDialog.findViewById(R.id.BtnOk);
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

				if(code!=null){
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("mAlarm1", mSpnLevel.getSelectedItemPosition());
					editor.putInt("mAlarm2", mSpnLevel2.getSelectedItemPosition());
					editor.commit();
					//　hidukeiを変更する
					saveHistory(code.getNocode());

					final Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
					intent.putExtra("KEY_CODE", code);
					intent.putExtra("KEY_START", true);
					intent.putExtra("KEY_ALARM", mSpnLevel.getSelectedItemPosition());
					intent.putExtra("KEY_ALARM2", mSpnLevel2.getSelectedItemPosition());
					//選択された日付情報
                	intent.putExtra("KEY_HIDUKEFROM", UtilString.dateformat(year,month,day));
                	startActivityForResult(intent, 7);//打刻開始
				}
				mDialog.dismiss();
			}
		});
        //ダイアログ内のキャンセルボタンの設定
        Button btncan = (Button)mDialog.findViewById(R.id.BtnCancel);
        btncan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				//ダイアログを終了
				mDialog.dismiss();
			}
		});
        //ダイアログを開く
        mDialog.show();
	}

	//編集した時の処理
	@Override
	public void execFromto(final String from,final String to) {
		// Only a code with a non-negative row id is written to the database; any other code keeps
		// the new times in memory only. The list is then reloaded and the label rebuilt.
		mSeleCode.setJikanFrom(from);
		mSeleCode.setJikanTo(to);
		if(mSeleCode.getRowid()>=0){
			mCodeDao.save(mSeleCode);
		}
    	//リストを再読み込みする
		mCodeAllList = mCodeDao.list(null, null, "hidukei DESC,jikanfrom,_id");
		setSelectOut();
	}

	//選択されたPetを表示する
	private void setSelectOut() {
		// Does nothing before the selecting bar exists. Otherwise it looks up FuncApp.mPet in
		// mCodeAllList, or uses a blank Code if none matches. The label shows the name, then "
		// from-to" when either time is set (for example "A 09:00-17:00"), then the content
		// flattened onto a second line.
		if(mTextSelecting!=null){
			//Petのセット
			mSeleCode=new Code();
			for (Code code: mCodeAllList) {
				if(code.getNocode()== FuncApp.mPet.intValue()){
					mSeleCode=code;
					break;
				}
			}

        	String name=mSeleCode.getName();
			String jika=mSeleCode.getJikanFrom()+mSeleCode.getJikanTo();
			if(!jika.equals("")){
				name+=" "+mSeleCode.getJikanFrom()+"-"+mSeleCode.getJikanTo();
			}
			if(!mSeleCode.getContent().equals("")){
				name+="\n"+mSeleCode.getContent().replaceAll("\n"," ");
			}
			mTextSelecting.setText(name);
			mTextSelecting.setTextColor(mSeleCode.getCdcolorInt());
			mTextSelecting.setBackgroundColor(mSeleCode.getCdcolorbInt());
		}
	}

	//とのとしの表示処理---------------------------------------------------------
	public boolean setToday(TextView seletextview,String hiduke,int iyear,  int imonth,final int idate,int youbi,boolean selectday){
		//背景を始めに枠線にしておく
		((RelativeLayout)seletextview.getParent()).setBackgroundResource(R.drawable.bordertext);
		// Every call starts from a plain cell: border background, transparent number background
		// and normal weight. Then it recolours by weekday (0 Sunday, 6 Saturday), holiday and
		// today. A blank hiduke only resets the text colour, and the method returns false.
		TextView textViewday=(TextView)((View)seletextview.getParent()).findViewById(R.id.calday);
		boolean bolday=false;
		textViewday.setBackgroundResource(0);//透明なものに設定
		textViewday.setTypeface(Typeface.DEFAULT);
		if(hiduke!=null&& !hiduke.equals("")){
			try{
				boolean isToday=false;
				//色々なカラー
				int fonsunColor=FuncApp.mFontSunColor;
				int fonsatColor=FuncApp.mFontSatColor;
				int fonColor=FuncApp.mFontNoColor;
				//日と土の色付けをする
				switch(youbi){
				case 0://日曜日
					textViewday.setTextColor(fonsunColor);
					break;
				case 6://土曜日
					textViewday.setTextColor(fonsatColor);
				break;
				default:
					textViewday.setTextColor(fonColor);
				break;
				}
				//祝日の日を日曜日の色で表示する
				if(mHolidayList!=null){
					for(Holiday holiday: mHolidayList){
						if(holiday.getHiduke().equals(hiduke)){
							textViewday.setTextColor(fonsunColor);
						}
					}	
				}
				//今日の日付を強調する
				if(mTodaYear==iyear&&mTodaMonth==imonth&&mTodaDay==idate){
					((RelativeLayout)seletextview.getParent()).setBackgroundColor(mSelectColor[16][Integer.valueOf(FuncApp.mColor_key)]);
					textViewday.setTextColor(FuncApp.mFontTodayNowSeleColor);
					isToday=true;
				}
				//選択された日=day
				if(selectday && idate==day){
					Calendar selcal = UtilString.toCalendar(iyear,imonth,idate,mTmpcal);
			    			mTxttodotitle.setText(RecodeDateTime.toStaticStringNotime(selcal.getTimeInMillis()));
			    		//祝日の日を選択日に表示する
			    		String  holidayName=Syukujitu.getSyukuName(this,hiduke);
			    		if(!holidayName.equals("")){mTxttodotitle.setText(mTxttodotitle.getText().toString()+" "+holidayName);}
					textViewday.setTypeface(Typeface.DEFAULT_BOLD);
					if(isToday){
						textViewday.setTextColor(FuncApp.mFontTodayNowSeleColor);
					}else{
						textViewday.setTextColor(FuncApp.mFontTodayNowColor);
					}
					//選択日付
					mSeleCalone=seletextview;
					bolday=true;
					//--選択日に打刻する-------------------------------------------------
					if (mMode){
						isNext = false;
						String where="";
						where += "nocode = ?" ;
						String[]whereArgs={String.valueOf(FuncApp.mPet)};
						mSyoriCode = mCodeDao.load(where, whereArgs);

						//同日で既に登録されてる場合
						where = "hiduke = ? and idpet = "+FuncApp.mPet;
						String[]where2Args={hiduke};
						List<Todo>todolist=	mTodoDao.list(where, where2Args, "hiduke");
						if(todolist.size()>0){
							mSyoriTodo=todolist.get(0);
							//ダイアログを表示
							AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
							builder.setTitle(mTodo.getTitle());
							builder.setMessage(hiduke+" "+mSyoriCode.getName()+"\n"+getString(R.string.msgaddyotei));
							builder.setPositiveButton(getString(R.string.msgyoteia), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// A new item copies the code's times into its cjikan fields,
									// not its own jikan fields, so it shows the planned times
									// until real ones are entered. When backid is unset it becomes
									// getMaxId()+1, for example 41 gives 42, and pairid copies it.
									Todo todo=new Todo();
									todo.setIdpet(FuncApp.mPet);
									todo.setHiduke(hiduke);
									todo.setCjikanFrom(mSyoriCode.getJikanFrom());
									todo.setCjikanTo(mSyoriCode.getJikanTo());
									todo.setCgroupno(mSyoriCode.getGroupno());
									if(todo.getBackid()==null){
										todo.setBackid(mTodoDao.getMaxId()+1);
									}
									todo.setPairid(todo.getBackid());
									Todo todo2=	mTodoDao.save(todo);
									//　hidukeiを変更する
									saveHistory(FuncApp.mPet);

									mTodoList.add(todo2);

									isNext=himatagi(mSyoriCode.getJikanFrom(),mSyoriCode.getJikanTo());
									setMarkday(seletextview, hiduke, iyear, imonth,idate);
								}
							});
							//重複した場合は削除もできる
							builder.setNeutralButton(getString(R.string.msgyoteid), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Deletion is refused when any of the check, times, break,
									// amount or content fields holds text: their concatenation
									// must be empty.
									if(!(mSyoriTodo.getCheckm()+mSyoriTodo.getJikanFrom()+mSyoriTodo.getJikanTo()+mSyoriTodo.getKyukei()+mSyoriTodo.getKingaku()+mSyoriTodo.getContent()).equals("")){
										AlertDialog.Builder builder6 = new AlertDialog.Builder(MainActivity.this);
										builder6.setTitle(mTodo.getTitle());
										builder6.setMessage(hiduke+" "+mSyoriCode.getName()+"\n"+getString(R.string.msgnotdel));
										builder6.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												//入力事もしない
											}
										});                                  				
										AlertDialog dialog6 = builder6.create();
										dialog6.show();
									}else{
										//時刻が入っていない場合はシフトの時刻で判定する
										if(!mSyoriTodo.getJikanFrom().equals("")&&!mSyoriTodo.getJikanTo().equals("")){
											isNext=himatagi(mSyoriTodo.getJikanFrom(),mSyoriTodo.getJikanTo());
										}else{
											isNext=himatagi(mSyoriTodo.getCjikanFrom(),mSyoriTodo.getCjikanTo());
										}
							  				//削除する
										mTodoDao.delete(mSyoriTodo);
										// The item is removed from mTodoList too, because the
										// marks are drawn from that list, not from the database.
										delTodoList(mSyoriTodo);

							    		setMarkday(seletextview, hiduke, iyear, imonth,idate);
									}
								}
							});
							builder.setNegativeButton(getString(R.string.msgyoteic), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//入力事もしない
								}
							});
							AlertDialog dialog = builder.create();
							dialog.show();
						}else{
							//作成する
							Todo todo=new Todo();
							todo.setIdpet(FuncApp.mPet);
							todo.setHiduke(hiduke);
							todo.setCjikanFrom(mSyoriCode.getJikanFrom());
							todo.setCjikanTo(mSyoriCode.getJikanTo());
							todo.setCgroupno(mSyoriCode.getGroupno());//グループ番号
							if(todo.getBackid()==null){
								todo.setBackid(mTodoDao.getMaxId()+1);
							}
							todo.setPairid(todo.getBackid());
							Todo todo2=	mTodoDao.save(todo);
							//　hidukeiを変更する
							saveHistory(FuncApp.mPet);
							mTodoList.add(todo2);

							isNext=himatagi(mSyoriCode.getJikanFrom(),mSyoriCode.getJikanTo());
						}
						setMarkday(seletextview, hiduke, iyear, imonth,idate);
					}
					bolday=true;
				}
			}catch(Exception e){
				Log.v("aaa", e.toString());
			}
		}else{
			textViewday.setTextColor(FuncApp.mFontNoColor);
		}
		return bolday;
	}

	//　マークの設定
	private void setMarkday(TextView view,String hiduke,int iyear,int imonth,int iday){
				//　マーク
				setMark(view, null, getListSelecedAllTask(iday,hiduke,false,0), iyear, imonth, iday);
				//　時間が日をまたぐ場合は次のコマにマーク 打刻時に実行される
				if(isNext){
					// When the stamped or deleted item crosses midnight, the next grid cell
					// (wrapping from the last column to the next row) is redrawn for iday+1. A
					// blank next cell, past the end of the month, is skipped.
					for(int i=0;i<mCellsId.length;i++){//
						//週の表示
						for(int j=0;j<mCellsId[i].length;j++){//
							TextView cell=cells[0][i][j];
							if(mSeleCalone.getText().toString().equals(cell.getText().toString())){
								//次のコマを求める
								int nextj=j+1;
								int nexti;
								if(nextj>=mCellsId[i].length){
									nexti=i+1;
									if(nexti>=mCellsId.length){nexti=0;}
									nextj=0;
								}else{
									nexti=i;
								}
								TextView textViewday=cells[0][nexti][nextj];
								if(!textViewday.getText().equals("")){
									int nextday=iday+1;
									setMark(textViewday, null, getListSelecedAllTask(nextday,"",false,0), iyear, imonth, nextday);
								}
								break;
							}
						}
					}
				}
	}

	//最近使った順にするためにhidukeiを保存する
	private void saveHistory(int code_id){
		// Writing the current time to hidukei moves the code to the top of every list ordered
		// "hidukei DESC". Nothing is written when no code has that number.
		final Code savecode;
		final String[] where_args;
		String where ="";
		where += "nocode = ?" ;
		where_args = new String[]{ String.valueOf(code_id)};
		savecode=mCodeDao.load(where, where_args);
		if(savecode!=null){
			savecode.setHidukei(System.currentTimeMillis());//履歴に残す
			mCodeDao.save(savecode);
		}
	}

	//開始時刻が終了時刻より後(日をまたぐ)かをチェックする
	private boolean himatagi(String startTime1,String endTime1){
		// Returns true when the start is later than the end, meaning the range crosses midnight.
		// For example, 22:00-06:00 and 09:30-09:15 are true, while 09:00-09:00 is false. An empty
		// value returns false; a value without a colon throws.
		if(startTime1.equals("")||endTime1.equals("")){
			return false;
		}
		//開始時刻と終了時刻を時と分に分ける
		String [] stime1 =  startTime1.split(":");
		String [] etime1 =  endTime1.split(":");
		int[] stc1 = new int[]{Integer.valueOf(stime1[0]),Integer.valueOf(stime1[1])};
		int[] etc1 = new int[]{Integer.valueOf(etime1[0]),Integer.valueOf(etime1[1])};
		if(stc1[0]<=etc1[0]){
			if(stc1[0]==etc1[0]){
				if(stc1[1]>etc1[1]){
					return true;
				}
			}
		}else{
				return true;
		}
		return false;
	}

	//--Todoリストから削除する
	private void delTodoList(Todo del){
		// Matches on the rowid values and removes only the first match. Leaving the loop right
		// after remove avoids a ConcurrentModificationException from the for-each iterator.
		for (Todo todo: mTodoList) {// Todoリストのループ
			if(del.getRowid().intValue()==todo.getRowid().intValue()){
				mTodoList.remove(todo);//リストから削除
				break;//ループを抜ける
			}
		}
	}


		
	/** カレンダーへ色をセット */
	public	void setCalenColor(TextView mTextView,String hyoji,Todo todoCheck,int nowy,int nowm,int nowd,int nowdw,int nowmd,int lastDate,int iw
			,List<Todo> todolist) {

		// Each cell gets a fresh TagBean. A null hyoji (a blank cell) stops there; a dated cell
		// gets its marks and then its colours through setToday. The colour call always passes
		// selectday true, so the cell matching day becomes the selection.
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
		
		// A blank cell is ignored. The old selection is first redrawn with selectday false to drop
		// its highlight; its day number is read back from its own text.
		TextView mTextView = (TextView)v;
		if (mTextView.getText().toString().equals(""))return;
		
		//選択デザイン削除
		if (mSeleCalone != null) {

			try{
				day = Integer.parseInt(mSeleCalone.getText().toString());
				String hyoji = UtilString.dateformat(year, month, day);
				mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
				int iw =	mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
				this.setToday(mSeleCalone, hyoji, year, month, day, iw, false);

			}catch(Exception ignored){Log.v("aaa",ignored.toString());}

		}
		
		// day is taken from the tapped cell's text. setToday then redraws the cell as selected,
		// and stamps it in stamping mode. selectedTask redraws the timeline.
		mSeleCalone = mTextView;
		
		//選択デザイン
			day = Integer.parseInt(mSeleCalone.getText().toString());
			String hyoji = UtilString.dateformat(year, month, day);
			mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
			int iw;
			try{

				iw =	mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;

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

		// Loads the month's data and lays out and fills the 6×7 grid. setData calls it after year
		// and month change.
		String where  		= "";
		String order 		= "";

		Calendar gc = Calendar.getInstance();
		gc.clear();
		gc.set(year, month-1, 1);
		startDay = gc.get(Calendar.DAY_OF_WEEK);
		gc.add(Calendar.MONTH, 1);
		gc.add(Calendar.DAY_OF_MONTH, -1);
		lastDate = gc.get(Calendar.DAY_OF_MONTH);

		// startDay turns DAY_OF_WEEK 1..7 into a grid column. For key 0 it adds 7; for any other
		// key it adds 7 minus the key, then takes the result mod 7. For example, a 1st on Sunday
		// (0) with key 1 gives (0+6) % 7 = 6, the last column.
		startDay--;
		if(FuncApp.mStartweek_key == 0){
			startDay += ((-1)*(FuncApp.mStartweek_key+1))+8;
		}else{
			startDay += ((-1)*FuncApp.mStartweek_key)+7;
		}
		startDay %= 7;

		//日付日にちチェック
		mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
		try {
			mTmpcal.get(Calendar.DAY_OF_MONTH);
		} catch (Exception e) {
			day = lastDate;
		}			

		String hyouji_to_key = "";
		if(month >= 12) {
			hyouji_to_key = UtilString.dateformat(year + 1, 1, 1);
		}else {
			hyouji_to_key = UtilString.dateformat(year, month + 1, 1);
		}

		//前月の末日から検索
		gc.set(year, month - 2, 1);
		int days = gc.getActualMaximum(Calendar.DAY_OF_MONTH);

		String hyouji_from_key = UtilString.dateformat(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH) + 1, days);

		// 祝日情報検索
		mHolidayList = mFuncApp.getHoliday(this, hyouji_from_key, hyouji_to_key);


		where = "(hiduke >= ?" + " and hiduke <= ?)";  

		String[] whereParams = new String[] {
				hyouji_from_key,  
				hyouji_to_key 
		}; 

		order = "idpet,hiduke";
		mDayeventlist = mDayeventDao.list(where,
				whereParams,
				order);

		where = "(hiduke >= ?" + " and hiduke <= ?)";  

		// The filter list is concatenated into the SQL as it stands.
		if(!mSeekCodeno.equals("")) {
			where += " and idpet in (" + mSeekCodeno + ")";
		}

		whereParams = new String[] {
				hyouji_from_key,
				hyouji_to_key 
		};

		order = "hiduke,jikanfrom,cjikanfrom,idpet,_id";

		// mTodoList is replaced here on every redraw, so in-memory changes to it last only until
		// the next setData.
		mTodoList = mTodoDao.list(where,
				whereParams,
				order);

		//空のカレン表示
		int superwidth = MainActivity.mviewWidth;

		int[] szyoutu = new int[]{
				0, 0, 0, 0, 0, 0, 0
		};

		// In landscape the grid gets half the view width. The rest of the width after dividing by
		// 7 is spread one pixel per column from the left. For example, 720 gives 102-pixel boxes
		// with 6 left over, so columns 0..5 are 103 wide.
		int boxWidth = 0;
		// In landscape the calendar uses half the width.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			superwidth 					= superwidth * 1 / 2;
			boxWidth 					= superwidth / 7;

		}else {

			boxWidth 					= superwidth / 7;

		}

		//7で割り切れない余りの幅
		int kosu				= superwidth - boxWidth * 7;
		// kosu is 0..6, so the index stays inside the 7-element array. Columns 0 through kosu-1
		// each get one extra pixel.
		for(int cnt3 = kosu - 1;cnt3 >= 0;cnt3--) {
			szyoutu[cnt3] = 1;
		}

		// Cell height is (view height − ad area height) × factor / 6. The factor comes from
		// FuncApp.mCalenderwide: 0→0.4, 1→0.5, 2→0.45, 3→0.3, 4→0.35, anything else 0.4. For
		// example, (1200 − 100) × 0.4 / 6 gives 73.
		int chosei = 0;
		LinearLayout calv = (LinearLayout)findViewById(R.id.ads);

		if(FuncApp.mCalenderwide == 0) {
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
		// The week button area is three boxes wide, holding the week, Bunrui and shift buttons
		// side by side.
		mWeekbtn.setOnClickListener(weekClickListener);
		mWeekbtn.getLayoutParams().width = boxWidth * 3;
		mWeekbtn.getLayoutParams().height = chosei;

		this.btnWeek1.getLayoutParams().width = boxWidth;
		this.btnWeek1.getLayoutParams().height = chosei;
		this.btnKinmuList.getLayoutParams().width = boxWidth;
		this.btnKinmuList.getLayoutParams().height = chosei;
		this.btnShiftList.getLayoutParams().width = boxWidth;
		this.btnShiftList.getLayoutParams().height = chosei;

		UtilString.toCalendar(mTodo.getHiduke(), mTmpcal);

		int nowdw = 0;
		int iw;
		boolean mBolWDone = false;
		int mweek = 0;
			
		//カレンダー描写
		for (int i = 0; i < mCellsId.length; i++) {

				// The cell views are found and wired only once, when calviews is still null. Later
				// calls reuse the cached views and only reset their sizes and contents.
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
					
					// The weekday index of column j is (mStartweek_key + j) % 7, so with key 1
					// column 6 is 0, Sunday, and takes the Sunday colour.
					mBolOneDayDone = false;

					iw= (FuncApp.mStartweek_key + j) % 7;	//曜日 0 始まり

					TextView dd = cells[0][i][j];

					// The first row also sets the seven weekday header labels, which take the same
					// widths as the cells below them.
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

					// Size and border are reset on every cell before it is filled.
					RelativeLayout mRelativeLayout = (RelativeLayout)dd.getParent();

					mRelativeLayout.getLayoutParams().width 		= boxWidth  + szyoutu[j] ;	//幅設定
					mRelativeLayout.getLayoutParams().height 		= chosei;	//高さ設定
					mRelativeLayout.setBackgroundResource(R.drawable.bordertext);

					TextView dw = (TextView)((View)dd.getParent()).findViewById(R.id.calday);

					TextView dayd = (TextView)((View)dd.getParent()).findViewById(R.id.calcell);
					this.setTextSize(dw);
					// The calcell text is made transparent. The visible number is in calday, while
					// calcell keeps the text that navigation and selection compare against.
					dayd.setTextColor(Color.parseColor("#00000000"));

					dayd.getLayoutParams().height 	= chosei;	//高さ設定
					dayd.getLayoutParams().width 	= boxWidth + szyoutu[j];	//幅設定

					dw.getLayoutParams().height 	= chosei * 2 / 3;	//高さ設定
					dw.getLayoutParams().width 		= (boxWidth  + szyoutu[j] ) * 1 / 2;	//幅設定

					dw.setBackgroundResource(0);

					//マークイメージ
					ImageView dctg1 = (ImageView)((View)dd.getParent()).findViewById(R.id.calcellimgrt);
					ImageView dctg2 = (ImageView)((View)dd.getParent()).findViewById(R.id.calcellimgrt2);
					ImageView dctg3 = (ImageView)((View)dd.getParent()).findViewById(R.id.calcellimgrt3);
					ImageView dctg4 = (ImageView)((View)dd.getParent()).findViewById(R.id.calcellimgrt4);
					ImageView dctg5 = (ImageView)((View)dd.getParent()).findViewById(R.id.calcellimgrt5);
					ImageView img = (ImageView)((View)dd.getParent()).findViewById(R.id.calcellimg);

					// All mark images are cleared before the cell is filled; setMark sets them
					// again for dated cells. The five colour strips are 1/6 of the cell height and
					// half its width, and the memo icon is a square a third of the cell height.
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

					dctg1.getLayoutParams().width = (boxWidth  + szyoutu[j] ) * 1 / 2;
					dctg2.getLayoutParams().width = (boxWidth  + szyoutu[j] ) * 1 / 2;
					dctg3.getLayoutParams().width = (boxWidth  + szyoutu[j] ) * 1 / 2;
					dctg4.getLayoutParams().width = (boxWidth  + szyoutu[j] ) * 1 / 2;
					dctg5.getLayoutParams().width = (boxWidth  + szyoutu[j] ) * 1 / 2;

					img.getLayoutParams().height = chosei / 3;
					img.getLayoutParams().width = chosei / 3;

					// Day number for cell (i, j) is 7i + j − startDay + 1. With startDay 2, cell
					// (0, 2) is the 1st. With lastDate 31, cell (4, 4) is 31 because 2 + 31 − 32 >
					// 0, and cell (4, 5) is blank because 2 + 31 − 33 ≤ 0.
					int ihonji = MainActivity.mCellsId[i].length * i + j - startDay + 1;
	                
					if(!((MainActivity.mCellsId[i].length * i + j - startDay) < 0
							|| startDay + lastDate - (MainActivity.mCellsId[i].length * i + j) <= 0)) {	
	                			
	                	String hyouji = UtilString.dateformat(year, month, ihonji);
							
						//週連動
						if(!mBolWDone) {
							// Running weekday and week counters handed to setCalenColor; they are
							// started from gc, which at this point holds the previous month.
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
	                	                	
						// The items for each cell are the day's items plus those crossing midnight
						// from the day before; setMark draws strips from them.
						List<Todo>	wkTodoList =	this.getListSelecedAllTask(ihonji, hyouji, false, days);
												                    					                						                    	
						//セルカラーチェック
						this.setCalenColor(dd, hyouji, new Todo(), year, month, ihonji,nowdw,mweek,days,iw,wkTodoList);	

	                }else {							
											
	                	iw = iw % 2;
	                	// A blank cell gets only a fresh tag. Both texts are set to "" so the
	                	// day-step scans treat it as outside the month.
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
		// The redraw calls setToday with selectday true, which would stamp the selected day if
		// mMode stayed on. Clearing it here and restoring it at the end prevents that.
		mMode = false;
		
		if(i == NEXTCALNUM) {year += 1;}
		if(i == PREVCALNUM) {year -= 1;}
		// Month changes wrap the year: 12 + 1 becomes January of the next year, and 1 − 1 becomes
		// December of the year before.
		if(i == NEXTCAL) {
			month += 1;
			if(month >= 13) {
				year++;
				month = 1;
			}
		}
		if(i == PREVCAL) {
			month -= 1;
			if(month <= 0) {
				year--;
				month = 12;
			}
		}
		
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);

		String country = this.getResources().getConfiguration().locale.getCountry();

		TextView txtYear = (TextView)this.findViewById(R.id.txtyear);
		TextView txtMonth = (TextView)this.findViewById(R.id.txtmonth);

		// In Japanese locale, numeric year and month get their suffix characters; elsewhere the
		// full month name from "MMMM" is shown.
		if(country.equals("JP")) {
			
			txtYear.setText(new SimpleDateFormat("yyyy").format(mTmpcal.getTime()) + "年");
			txtMonth.setText(new SimpleDateFormat("M").format(mTmpcal.getTime()) + "月");
			
		}else {
			
			txtYear.setText(new SimpleDateFormat("yyyy").format(mTmpcal.getTime()));
			txtMonth.setText(new SimpleDateFormat("MMMM").format(mTmpcal.getTime()));
			
		}

		this.setTextSize(txtMonth);
		this.setTextSize(txtYear);

		// The grid must be filled before selectedTask, because the timeline reads mTodoList, which
		// calcFields has just reloaded.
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

		// The memo icon and all five strips are cleared first, so a redraw never leaves marks from
		// earlier data.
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

		// One Dayevent on the date is enough to show the memo icon.
		for(Dayevent de : mDayeventlist) {
			if(de.getHiduke().equals(date)) {
				img.setBackgroundResource(mSelectColor[26][Integer.valueOf(FuncApp.mColor_key)]);
				break;
			}
		}


		if(tl != null) {

			//日＞場所のリスト
			List<Todo> rl_total			 	= new ArrayList<Todo>();

			// Keeps one item per code. A later item with no end time replaces an earlier one, so
			// an item still running decides how that code's strip is drawn.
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

			// HashMap order is not defined, so the kept items are sorted before strips are
			// assigned.
			for(Todo te: rl_map.values()) {
				rl_total.add(te);
			}

			
			List<Todo> sList = sortTodo(rl_total);


			int cnt4 = 0 ;
			ArrayList<Integer> kanlist = new ArrayList<Integer>();
			for (Todo daymem2 : sList) {
				// Only items whose idosirase is negative get a strip.
				if (daymem2.getIdosirase() < 0) {
					Code mCode = new Code();

					for(Code code : mCodeAllList) {
						if(code.getNocode() == daymem2.getIdpet().intValue()) {
							mCode = code;
							break;
						}
					}

					// kanlist holds the nocodes that already have a strip, so a code never takes
					// two.
					boolean bolB = false;
					for (Integer num : kanlist) {
						if (num.equals(mCode.getNocode())) {
							bolB = true;
							break;
						}
					}

					if (!bolB) {

						// Strips fill in order from the first to the fifth; a sixth or later code
						// finds no strip and is not drawn.
						ImageView imgtg = null;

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

							// An item with both times set gets a half-width strip unless the strip
							// is already at one sixth; an item missing either time gets one sixth
							// of the cell width.
							boolean bolA = false;
							if (!daymem2.getJikanFrom().equals("") && !daymem2.getJikanTo().equals("") ){
								bolA = true;
							}

							if(bolA) {
								if(imgtg.getLayoutParams().width != aView.getLayoutParams().width * 1 / 6) {
									imgtg.getLayoutParams().width 	= aView.getLayoutParams().width * 1 / 2;	//幅設定
								}
							}else {
								imgtg.getLayoutParams().width 	= aView.getLayoutParams().width * 1 / 6;	//幅設定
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
		
		// hyoji is the day's formatted date; an empty one is rebuilt from year, month and nowday.
		// The previous day comes from subtracting one day, so the 1st of March gives the last day
		// of February.
		String title		 	= hyoji;
		List<Todo> day_timer_Lists	= new ArrayList<>();

		if(title.equals("")) {
			title = UtilString.dateformat(year, month, nowday);
		}

		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, nowday);
		cal.add(Calendar.DATE, -1);
		String mTitleYester = UtilString.dateformat(
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) +1,
				cal.get(Calendar.DAY_OF_MONTH)
				);

		if(mTodoList != null) {

			// The day's own items are all taken. From the previous day, only items whose range
			// crosses midnight are taken, because they continue into this day.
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

						// An item's own times win when both are set; otherwise its code's times
						// decide. Times without a colon skip the item.
						if(!te.getJikanFrom().equals("") && !te.getJikanTo().equals("")){
							jTo = te.getJikanTo();
							jFrom = te.getJikanFrom();
						}

						String[] startTime = jFrom.split(":");
						String[] endTime = jTo.split(":");
						if(startTime.length <= 1 || endTime.length <= 1) continue;

						int sthour		= Integer.valueOf(startTime[0]);
						int stmin		= Integer.valueOf(startTime[1]);

						int edhour		= Integer.valueOf(endTime[0]);
						int edmin		= Integer.valueOf(endTime[1]);

						// An end of exactly 00:00 means the item stopped at midnight and does not
						// reach into this day. For example, 20:00-00:00 is dropped, while
						// 22:00-06:00 is kept. "24:00" is not treated as crossing, since 24 is
						// later than any start hour.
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

		// Front insertion of carried-over items has no lasting effect, because the whole list is
		// sorted again here.
		day_timer_Lists = sortTodo(day_timer_Lists);

		return day_timer_Lists;

	}

    /**
     * Sorts in place and returns the same list. Items are ordered by hiduke string. Within a day,
     * items that have started but not ended come first, then items not started, then finished
     * items by start time. Remaining ties fall to the code number, then to the existing rule for
     * end times.
     */
    public static List<Todo> sortTodo(List<Todo> todos) {
        Collections.sort(todos, new Comparator<Todo>() {
            @Override
            public int compare(Todo todo1, Todo todo2) {
                int ret =  todo1.getHiduke().compareTo(todo2.getHiduke());
                //開始時間・終了時間で並び替え
                if (ret == 0 && !(todo1.getJikanFrom().equals("")&&todo2.getJikanFrom().equals("") )) {
                    // If only the second item has started, the first goes before it when the
                    // second has ended, and after it when the second is still running. The next
                    // branch is the same rule seen from the other side.
                    if (todo1.getJikanFrom().equals("") && !todo2.getJikanFrom().equals("")) {
                        ret = !todo2.getJikanTo().equals("") ? -1 : 1;
                    } else if (!todo1.getJikanFrom().equals("") && todo2.getJikanFrom().equals("")) {
                        ret = !todo1.getJikanTo().equals("") ? 1 : -1;
                    } else if (!todo1.getJikanFrom().equals("") && !todo2.getJikanFrom().equals("")){
                        if ((todo1.getJikanTo().equals("") && todo2.getJikanTo().equals("")))
                            ret = 0;
                        else if (!todo1.getJikanTo().equals("") && todo2.getJikanTo().equals(""))
                            ret = 1;
                        else if (todo1.getJikanTo().equals("") && !todo2.getJikanTo().equals(""))
                            ret = -1;
                        else
                            ret = todo1.getJikanFrom().compareTo(todo2.getJikanFrom());
                    }
                }

                //作業コードで並び替え
                if (ret == 0) {
                    // Integer subtraction of the two code numbers orders by code.
                    ret = todo1.getIdpet() - todo2.getIdpet();
                    // Of two items with the same code, the one with no end time comes first.
                    if (ret == 0)
                        ret = Boolean.compare(todo2.getJikanTo().equals(""), todo1.getJikanTo().equals(""));
                }
                return ret;
            }
        });
        return todos;
    }

    /**
     * Rebuilds the timeline for the selected day, using the days of the shown month, and returns
     * the items drawn.
     */
    public List<Todo> selectedTask() {
        String hiduke = UtilString.dateformat(year, month, day);
        Calendar calday = Calendar.getInstance();
        calday.clear();
        calday.set(year, month - 1, 1);
        int monthdays = calday.getActualMaximum(Calendar.DAY_OF_MONTH);

        List<Todo> todos = getListSelecedAllTask(day, hiduke, true, monthdays);
        setShift(todos, hiduke);
        return todos;
    }

    private void setShift(List<Todo> todos, String hiduke) {
        // The memo line under the calendar shows the day's first Dayevent, or is hidden when there
        // is none.
        String where
            ="hiduke = ?";
        String[] args;
        args = new String[]{hiduke};
        String sortBy;
        sortBy="hiduke";
        List<Dayevent> dayevents = mDayeventDao.list(where, args, sortBy);

        if (dayevents.size()>0) {
            mTxtMemo.setVisibility(View.VISIBLE);
            mTxtMemo.setText(dayevents.get(0).getContent());
        }
        else {
            mTxtMemo.setVisibility(View.GONE);
            mTxtMemo.setText("");
        }
        // The header and both tables are rebuilt from scratch. Each table starts with its
        // zero-height sizing row, so every later row lines up on mSelWidth columns.
        setTableHeader();
        mTableshift.removeAllViews();
        mTableShiftTHead.removeAllViews();
        setEmptyRow(mTableshift);
        setEmptyRowOne(mTableShiftTHead);

        // The current hour and minute serve as the end of running items and the start of untimed
        // items today, so the drawing reflects the moment of the redraw.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        c.clear();
        c.set(year, month - 1, day);
        c.add(Calendar.DATE, -1);
        String yesterday=UtilString.dateformat(c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1,c.get(Calendar.DATE));
        // 前日から日付をまたぐ作業に印を付ける
        for (Todo todo : todos) {
            // A previous-day item is flagged with preday "Y" only when its range crosses midnight
            // and does not end at exactly 00:00, the same rule getListSelecedAllTask uses. Only
            // flagged items are drawn from the previous day.
            if (todo.getHiduke().equals(yesterday)) {
                Code code = new Code();
                for (Code codeObj : mCodeAllList) {
                    if (codeObj.getNocode() == todo.getIdpet()) {
                        code = codeObj;
                        break;
                    }
                }
                String jikanFrom = code.getJikanFrom();
                String jikanTo = code.getJikanTo();
                if ((!todo.getJikanFrom().equals("") && !todo.getJikanTo().equals(""))) {
                    jikanFrom = todo.getJikanFrom();
                    jikanTo = todo.getJikanTo();
                }

                String[] strTemp1, strTemp2;
                strTemp1 = jikanFrom.split(":");
                strTemp2 = jikanTo.split(":");
                if ((strTemp1.length <= 1 || strTemp2.length <= 1))
                    continue;

                int[] hhmm = {Integer.valueOf(strTemp1[0]), Integer.valueOf(strTemp1[1])};
                int[] hhmmto = {Integer.valueOf(strTemp2[0]), Integer.valueOf(strTemp2[1])};

                if ((hhmmto[0] == 0 && hhmmto[1] == 0)
                || hhmm[0] < hhmmto[0]
                || hhmm[0] == hhmmto[0] && hhmm[1] <= hhmmto[1])
                    continue;

                todo.setPreday("Y");
            }
        }

        // firstHour starts at 24, above any real start, so the first drawn item always lowers it.
        // firstRow records which drawn row has the earliest start.
        long pairid = -1;
        int firstHour=24;
        int idx=0;
        int firstRow=0;
        int vcount=0;
        int vtotalTime=0;
        for (Todo todo : todos) {
            // Items from the previous day without the preday flag are not drawn and not counted.
            if (todo.getHiduke().equals(hiduke) || todo.getPreday().equals("Y")) {
                Code code = new Code();
                for (Code codeObj : mCodeAllList) {
                    if (codeObj.getNocode() == todo.getIdpet()) {
                        code = codeObj;
                        break;
                    }
                }

                long work_pairid= todo.getPairid();
                int pairsc=0;
                if (pairid < work_pairid) {
                    pairsc=-1;
                } else if (pairid == work_pairid) {
                    pairsc=0;
                } else {
                    pairsc=1;
                }
                pairid = todo.getPairid();

                // Times are chosen in this order. Both own times are used when set. An own start
                // without an end runs to now. An item with no own or code times covers the whole
                // day, starting now if the day is today or at 00:00 otherwise, and ending at
                // "24:00". In the remaining case the code times copied in at stamping are used.
                String cjfrom=todo.getCjikanFrom();
                String cjTo=todo.getCjikanTo();
                if ((!todo.getJikanFrom().equals("") && !todo.getJikanTo().equals(""))) {
                    cjfrom = todo.getJikanFrom();
                    cjTo = todo.getJikanTo();
                }
                else if (!todo.getJikanFrom().equals("") && todo.getJikanTo().equals("") ) {
                    cjfrom=todo.getJikanFrom();
                    cjTo=UtilString.pad(hour)+":"+UtilString.pad(min);

                }
                else if (todo.getJikanFrom().equals("") && todo.getJikanTo().equals("") &&
                        todo.getCjikanFrom().equals("") && todo.getCjikanTo().equals("")){
                    if(hiduke.equals(UtilString.dateformat(mTodaYear,mTodaMonth,mTodaDay)))
                        cjfrom=UtilString.pad(hour)+":"+UtilString.pad(min);
                    else
                        cjfrom="00:00";
                    cjTo="24:00";
                }
                String[] strTemp1, strTemp2;
                strTemp1 = cjfrom.split(":");
                strTemp2 = cjTo.split(":");
                // A time without a colon skips the item and draws no row.
                if ((strTemp1.length <= 1 || strTemp2.length <= 1)) {
                    idx++;
                    continue;
                }

                int[] hhmm = {Integer.valueOf(strTemp1[0]), Integer.valueOf(strTemp1[1])};
                int[] hhmmto = {Integer.valueOf(strTemp2[0]), Integer.valueOf(strTemp2[1])};

                // If the start is after the end, the item crosses midnight. A carried-over item is
                // drawn from 00:00 on this day; otherwise the end is set to 24:00 so the bar runs to
                // the end of the row. Clearing preday stops the same item being treated as carried
                // over again.
                if (hhmm[0]>hhmmto[0] ||
                    hhmm[0]==hhmmto[0] && hhmm[1]>hhmmto[1]) {
                        // A carried-over item is drawn from 00:00 and loses its flag. Any other
                        // crossing item gets an end of 24:00, which the hour loop never reaches,
                        // so its bar runs to the end of the row.
                        if (todo.getPreday().equals("Y")) {
                            hhmm[0]=0;
                            hhmm[1]=0;
                            todo.setPreday("");
                        }
                        else
                            hhmmto = new int[]{24, 0};
                }

                // 合計時間計算用の総稼働時間計算
                if (!todo.getJikanFrom().equals("") && !todo.getJikanTo().equals(""))
                    vtotalTime+=todo.getTjikan();

                //稼働開始の一番早い時間を見つける
                if (firstHour>hhmm[0]) {
                    firstHour=hhmm[0];
                    firstRow=vcount;
                }

                TableRow tr = new TableRow(this);
                tr.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));

                // Each row must total 48 half-hour columns. Hours before the start get two empty
                // columns each. The start hour draws the bar. Hours inside the bar draw nothing,
                // since the bar spans them. The end hour fills what the bar leaves.
                for (int j = 0; j < 24; j++) {
                    TextView editText = new TextView(this);
                    editText.setBackgroundResource(R.drawable.bordertext);
                    if (j == hhmm[0]) {
                        vcount++;
                        int spentTime=hhmmto[0]-hhmm[0];
                        int cosptime =0;
                        // A zero-length item at half past would get a span of 0. Moving both
                        // minutes to :29 makes it a one-column bar followed by one empty column.
                        if (spentTime==0 && (hhmm[1]==30 && hhmmto[1]==30)) {
                            hhmm[1] = 29;
                            hhmmto[1] = 29;
                        }
                        //開始時間
                        if (hhmm[1]>=30){
                            setEmptyCol(tr,1);
                            cosptime++;
                        }
                        //終了時間
                        if (hhmmto[1]==0) {
                            if (spentTime==0)
                                cosptime--;
                        }
                        else {
                            cosptime--;
                            if (hhmmto[1]>30)
                                cosptime--;
                        }

                        editText.setTextColor(code.getCdcolorInt());
                        editText.setBackgroundColor(code.getCdcolorbInt());

                        String cellHtml = "";
                        if ((!todo.getJikanFrom().equals("") && !todo.getJikanTo().equals(""))) {
                            cellHtml = todo.getJikanFrom() + "-" + todo.getJikanTo();
                        }
                        else if (!todo.getJikanFrom().equals("") && todo.getJikanTo().equals("") ) {
                            cellHtml = todo.getJikanFrom() + "-";
                        }
                        else if (!(todo.getCjikanFrom()+todo.getCjikanTo()).equals(""))
                            cellHtml = todo.getCjikanFrom() + "-" + todo.getCjikanTo();


                        if(!todo.getContent().equals(""))
                        {
                            cellHtml += "<br/>" + todo.getContent();
                        }
                        else if (!code.getContent().equals("")) {
                            cellHtml += "<br/>" + code.getContent();
                        }
                        setTextSize(editText);
                        editText.setText(getFromHtml(this, cellHtml, (int) (editText.getTextSize())));

                        TableRow.LayoutParams params = new TableRow.LayoutParams();
                        params.setMargins(0, 0, 0, 1); // left, top, right, bottom
                        // Span is 2 × hours − cosptime. For 09:00-11:00 that is 4, with two empty
                        // columns at hour 11. For 09:30-10:15 it is one empty column, a span of 2,
                        // then one empty column at hour 10. For 09:00-09:20 it is a span of 1 and
                        // one empty column. Each row adds up to 48.
                        params.span = (spentTime*2)-cosptime;
                        params.weight = mSelWidth*((spentTime*2)-cosptime);
                        params.height = mHeight;
                        editText.setLayoutParams(params);
                        editText.setWidth(mSelWidth*((spentTime*2)-cosptime));
                        editText.setEllipsize(TextUtils.TruncateAt.END);

                        editText.setTag(R.string.keyday,todo);
                        editText.setOnClickListener(todolistClickListener);

                        tr.addView(editText);
                        // A bar that starts and ends within one hour, no later than :30, leaves
                        // the second half of that hour empty.
                        if (spentTime==0&& hhmmto[1]<=30) {
                            setEmptyCol(tr,1);
                        }
                        continue;
                    } else if (j > hhmm[0] && j < hhmmto[0]) {
                        // 稼働中の時間帯は上のセルが跨いでいる
                    } else if (j == hhmmto[0]) {
                        // At the end hour, a bar ending on the hour leaves both halves empty, one
                        // ending by :30 leaves one half, and one ending after :30 covers the whole
                        // hour, so nothing is added.
                        if (hhmmto[1] == 0){
                            setEmptyCol(tr,2);
                        }

                        else if (hhmmto[1]<=30) // 31分以降の終了はバーがこの時間を覆っている
                            setEmptyCol(tr,1);
                        continue;
                    } else {
                        setEmptyCol(tr,2);
                        continue;
                    }
                }
                mTableshift.addView(tr, new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                // A matching title row goes into the fixed left column, so each name stays beside
                // its bar when the body scrolls.
                tr = new TableRow(this);
                tr.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                LinearLayout titleRow = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.titlerow, null);
                RelativeLayout layout = titleRow.findViewById(R.id.layoutonecal);
                TableRow.LayoutParams params = new TableRow.LayoutParams();
                params.setMargins(0, 0, 1, 1); // left, top, right, bottom
                layout.setLayoutParams(params);
                layout.getLayoutParams().width=mSelWidth*2;
                layout.getLayoutParams().height=mHeight;
                TextView textView = titleRow.findViewById(R.id.texttitlerow);
                ImageView image = titleRow.findViewById(R.id.imagetitlerow);
                image.getLayoutParams().width=mHeight/3;
                image.getLayoutParams().height=mHeight/3;

                textView.setText(code.getName());
                textView.setTextColor(code.getCdcolorInt());
                textView.setBackgroundColor(code.getCdcolorbInt());

                // The name cell carries the item and the shown date; jampClickListener uses them
                // to scroll to the bar's start.
                textView.setTag(R.string.keyday,todo);
                textView.setTag(R.string.keydata,hiduke);
                textView.setOnClickListener(jampClickListener);
                // The icon shows whether the item is finished, still running or not started.
                setUpDownMark(image,code, todo);

                tr.addView(titleRow);
                mTableShiftTHead.addView(tr, new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            idx++;
        }
        // Without any drawn rows the scroll starts at hour 0. Otherwise it starts one hour before
        // the earliest start, so an item at 09:xx scrolls to hour 8.
        if(firstHour>=24)
            firstHour=0;
        if(firstHour>1)
            firstHour--;

        // x is hours times two half-hour columns, y is the drawn row's index times row height.
        mScrollView.scrollTo(mSelWidth*firstHour*2, firstRow*mHeight);

        String str="";
        // The total appears only when at least one row was drawn. 135 prints as "2:15", and values
        // under 60, such as 45, print as "00:45".
        if(vcount>0)
            str=" "+(vtotalTime>=60?String.valueOf(vtotalTime/60)+":"+UtilString.pad(vtotalTime%60):"00:"+UtilString.pad(vtotalTime));
        mTxttodaysum.setText(String.valueOf(vcount)+ " " + getText(R.string.note)+ str);
    }

    public static void setUpDownMark( ImageView image,Code code,Todo todo) {
        // The background is cleared first, so a reused view never keeps the previous state's icon.
        // Both times set shows the finished icon; a start without an end shows the running
        // animation, started here; no times shows the not-started icon.
        image.setBackgroundResource(0);
        if (!todo.getJikanFrom().equals("") && !todo.getJikanTo().equals("")) {
            image.setBackgroundResource(R.drawable.played);
        } else if (!todo.getJikanFrom().equals("") && todo.getJikanTo().equals("") ) {
            image.setBackgroundResource(R.anim.playing);
            AnimationDrawable frameAnimation;
            frameAnimation = (AnimationDrawable)image.getBackground();
            frameAnimation.start();
        }
        else if (todo.getJikanFrom().equals("") && todo.getJikanTo().equals("") ) {
            image.setBackgroundResource(R.drawable.playnot);
        }
    }

    /**
     * Returns "h:mm" for the range minus the break, or "" when either time is empty or lacks a
     * colon. An end earlier than the start gets 24 hours added. The break is subtracted only if
     * the result stays at zero or above. For example, 22:30 to 06:15 with a 00:45 break gives 1815
     * − 1350 − 45 = 420, printed as "7:00".
     */
    public static String getJikan(String strJikanFrom, String strJikanTo, int sbyou, int ebyou, String strKyuke) {
        String rValue="";
        if (!strJikanFrom.equals("") && !strJikanTo.equals("")) {
            String[] strTemp1, strTemp2;
            strTemp1 = strJikanFrom.split(":");
            strTemp2 = strJikanTo.split(":");
            if ((strTemp1.length > 1 && strTemp2.length > 1)) {
                int[] hhmm = {Integer.valueOf(strTemp1[0]), Integer.valueOf(strTemp1[1])};
                int[] hhmmto = {Integer.valueOf(strTemp2[0]), Integer.valueOf(strTemp2[1])};

                if (hhmm[0] > hhmmto[0]) {
                    hhmmto[0]+= 24;
                }
                else if (hhmm[0] == hhmmto[0] && hhmm[1] > hhmmto[1])
                    hhmmto[0]+= 24;

                int[] hhmmkyuke = {0, 0};
                if (!strKyuke.equals("")) {
                    strTemp1 = strKyuke.split(":");
                    if (strTemp1.length > 1) {
                        hhmmkyuke[0] = Integer.valueOf(strTemp1[0]);
                        hhmmkyuke[1] = Integer.valueOf(strTemp1[1]);
                    }
                }

                int totalTime=hhmmto[0]*60+hhmmto[1]-(hhmm[0]*60+hhmm[1]);
                // When sbyou is greater than ebyou, one minute is taken off.
                if(sbyou>ebyou)
                    totalTime--;

                if(totalTime-(hhmmkyuke[0]*60+hhmmkyuke[1])>=0)
                    totalTime-=hhmmkyuke[0]*60+hhmmkyuke[1];

                rValue = String.valueOf(totalTime/60)+":"+UtilString.pad(totalTime%60);
            }
        }

        return rValue;
    }

    /**
     * Converts the cell text's HTML, drawing any img source as an image. A name that matches a
     * drawable resource becomes a square imagesize on each side. Any other source is loaded as a
     * file path and scaled so its longer side is 64 pixels, so 200×100 becomes 64×32. A file that
     * fails to load is left out.
     */
    public static CharSequence getFromHtml(final Context context, String strMsg,final int imagesize) {
        return Html.fromHtml(strMsg,
                new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
                        //LocalResurceはここで取得できます
                        if (id > 0) {

                            drawable = context.getResources().getDrawable(id);
                            drawable.setBounds(0, 0, imagesize, imagesize);
                        } else {
                            //ファイルパスから画像を取得します
                            drawable=Drawable.createFromPath(new File(source).getAbsolutePath());
                            if (drawable == null) return null;
                            //画像をリサイズを行っています
                            int width = drawable.getIntrinsicWidth();
                            int height = drawable.getIntrinsicHeight();
                            if (width< height) {
                                float sc = 64/(float) height;
                                height= (int) (height*sc);
                                width= (int) (width*sc);
                            }
                            else {
                                float sc = 64/(float) width;
                                height= (int) (height*sc);
                                width= (int) (width*sc);
                            }
                            drawable.setBounds(0, 0, width, height);
                        }
                        return drawable;
                    }
                }, null);
    }

    /**
     * Adds 48 zero-height cells, each mSelWidth wide. They fix the half-hour column widths that
     * the spans of the other rows rely on, without taking any height.
     */
    private void setEmptyRow(TableLayout view) {
        TableRow tr = new TableRow(this);
        tr.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 24*2; i++ ) {
            TextView editText = new TextView(this);
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    mSelWidth,
                    0
            );
            editText.setLayoutParams(params);
            tr.addView(editText);
        }
        view.addView(tr, new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Single zero-height cell of mSelWidth, used as the sizing row of the title column table.
     */
    private void setEmptyRowOne(TableLayout view) {
        TableRow tr = new TableRow(this);
        tr.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 1; i++ ) {
            TextView editText = new TextView(this);
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    mSelWidth,
                    0
            );
            editText.setLayoutParams(params);
            tr.addView(editText);
        }
        view.addView(tr, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds a blank bordered cell spanning multi half-hour columns at the normal row height,
     * keeping the row's column count at 48.
     */
    private void setEmptyCol(TableRow tr,int multi) {
        TextView editText = new TextView(this);
        editText.setBackgroundResource(R.drawable.bordertext);
        editText.setWidth(mSelWidth * multi);
        editText.setTextColor(Color.parseColor("#000000"));
        setTextSize(editText);
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        params.span = multi;
        params.weight = mSelWidth * multi;
        params.height = mHeight;
        editText.setLayoutParams(params);
        tr.addView(editText);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On the first focus after creation, the timeline scrolls to one hour before the current
        // hour, or to the hour itself at 0 or 1; at 14:xx it shows hour 13 at x = 26 × mSelWidth.
        // Later focus gains restore the position saved when focus was lost.
        if (hasFocus) {
            if (IsonCreate) {
                int idxfrom = 0;
                Calendar todaytime = Calendar.getInstance();
                int hour = todaytime.get(Calendar.HOUR_OF_DAY);
                idxfrom = hour > 1 ? hour - 1 : hour;
                mScrollView.scrollTo(mSelWidth * idxfrom * 2, mScrollView.getScrollY());
            }
            else
                mScrollView.scrollTo(mIntScrollX,mIntScrollY);
        }
        else {
            mIntScrollX=mScrollView.getScrollX();
            mIntScrollY=mScrollView.getScrollY();
        }

        IsonCreate=false;
    }



    @Override
    public void onSaveInstanceState(Bundle outState){
        // Saves the row id of mTodo, or -1 when there is none, plus the selected date, so a
        // recreated screen reopens on the same day.
        outState.putBoolean("mIsLeftImage", mIsLeftImage);
        if (mTodo != null && mTodo.getRowid() != null) {
            outState.putLong("rowid", mTodo.getRowid());
        } else {
            outState.putLong("rowid", -1);
        }
        outState.putInt("year", year);
        outState.putInt("month", month);
        outState.putInt("day", day);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);

        mIsLeftImage = savedInstanceState.getBoolean("mIsLeftImage");
        long id=savedInstanceState.getLong("rowid");
        if (id >= 0) {
            mTodo = mTodoDao.load(id);
        } else {
            mTodo = new Todo();
        }
        year = savedInstanceState.getInt("year");
        month = savedInstanceState.getInt("month");
        day=savedInstanceState.getInt("day");
    }

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent intent) {
        // Every return resets the photo state and clears mIsHomeBtn, so starting a child activity
        // is not taken for leaving via home.
        super.onActivityResult(requestCode, resultCode, intent);
        mStatePhoto = SELECT_NO_PHOTO;

        mIsHomeBtn = false;

        if (requestCode == PETEDIT_ID) {
            setSelectOut();
        }

        if (requestCode == 3) {
            setData(INICAL);
        }
        if (requestCode == 4) {
            setData(INICAL);
        }

        // Request codes 0 and 1 with RESULT_OK carry the new row id as a string under KEY_ROWID. A
        // row that loads is stored as calenid_key, and the calendar is redrawn.
        if ((requestCode == 1 && resultCode == RESULT_OK)
                || (requestCode == 0 && resultCode == RESULT_OK)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                long calenid = Long.valueOf(bundle.getString("KEY_ROWID"));
                mTodo = mTodoDao.load(calenid);
                if (mTodo != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong("calenid_key", mTodo.getRowid());
                    editor.commit();
                }
                setData(INICAL);
            }
        }
        // After settings, preferences are reloaded. The gallery setting then renames the data
        // directory: "tasklog" when gallery display is on, ".tasklog" when it is off (a leading
        // dot marks the directory hidden).
        if (requestCode == PREFERENCE_ID) {
            final SharedPreferences spref = PreferenceManager
                    .getDefaultSharedPreferences(this);
            mScreen = spref.getString("screen_key", "2");
            FuncApp.getSharedPreferences(spref, this);
            try {
                if (FuncApp.mIsGallerydisp) {
                    File dir = new File(Environment
                            .getExternalStorageDirectory().getPath()
                            + "/.tasklog/");
                    if (dir.exists()) {
                        dir.renameTo(new File(Environment
                                .getExternalStorageDirectory().getPath()
                                + "/tasklog/"));
                    }
                } else {
                    File dir = new File(Environment
                            .getExternalStorageDirectory().getPath()
                            + "/tasklog/");
                    if (dir.exists()) {
                        dir.renameTo(new File(Environment
                                .getExternalStorageDirectory().getPath()
                                + "/.tasklog/"));
                    }
                }
            } catch (Exception e) {
                Log.e("DEBUGTAG", "createFile Exception", e);
            }
            UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);
            init();
        }
        if (requestCode == 5) {
            setData(INICAL);
        }
        // Returning from an item started in startTask jumps back to today.
        if (requestCode == 7) {
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH) + 1;
            day = cal.get(Calendar.DATE);
            setData(INICAL);
        }
        // Result codes 98 and 97 only reload preferences; 97 also shows a confirmation toast.
        if (resultCode == 98) {
            FuncApp.getSharedPreferences(sharedPreferences, this);
        }
        if (resultCode == 97) {
            FuncApp.getSharedPreferences(sharedPreferences, this);
            Toast.makeText(this, this.getText(R.string.successapprove), Toast.LENGTH_LONG).show();
        }
    }

    private void setMarkButtonText() {
        // The ● marks which mark button is active, matching mMarkMode.
        if (mMarkMode == 1) {
            mButtonMark.setText("●" + getText(R.string.mark));
            mButtonMark2.setText("" + getText(R.string.mark2));
        } else {
            mButtonMark.setText("" + getText(R.string.mark));
            mButtonMark2.setText("●" + getText(R.string.mark2));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // onMenuItemSelected dispatches on these numeric ids.
        super.onCreateOptionsMenu(menu);
        menu.add(0, 0, 0, R.string.calendarmail).setIcon(
                android.R.drawable.ic_menu_send);
        menu.add(0, 2, 0, R.string.setting).setIcon(
                android.R.drawable.ic_menu_preferences);
        menu.add(0, 4, 0, R.string.password).setIcon(R.drawable.password);
        menu.add(0, 5, 0, R.string.alarm).setIcon(
                android.R.drawable.ic_lock_silent_mode_off);
        menu.add(0, 9, 0, R.string.impexp).setIcon(
                android.R.drawable.ic_menu_upload);
        menu.add(0, 11, 0, R.string.recovery).setIcon(
                android.R.drawable.ic_menu_directions);

        return true;
    }

    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
        // Case 0 snapshots the calendar view through its drawing cache, then mails it. The cache
        // is turned off right after the copy is made.
        super.onMenuItemSelected(featureId, item);
        Intent intent;
        switch (item.getItemId()) {
            case 0:
                final View vd = mViewNow;
                vd.setDrawingCacheEnabled(true);
                Bitmap bmp = Bitmap.createBitmap(vd.getDrawingCache());
                vd.setDrawingCacheEnabled(false);
                if (bmp != null) {
                    outputPicture(bmp);
                }
                break;
            case 1:
                firstClick();
                break;
            case 2:
                intent = new Intent(this, PreferenceAppActivity.class);
                this.startActivityForResult(intent, PREFERENCE_ID);
                break;
            case 3:
                // Case 3 turns on stamping mode with the saved mark and adds the mark bar to
                // marklayout. removeMarkClickListener later saves the choice and removes the bar.
                mMode = true;
                mMarkMode = 1;
                mMarkId = FuncApp.mMarkId;
                mMarkPos = FuncApp.mMarkPos;
                final LinearLayout marklayout = (LinearLayout) this.findViewById(R.id.marklayout);
                final LinearLayout daymark = (LinearLayout) LayoutInflater.from(this).inflate(
                        R.layout.daymark, null);
                mMarkSample = (ImageView) daymark.findViewById(R.id.marksample);
                mMarkSample.setImageResource(getResources().getIdentifier(mMarkId, "drawable", getPackageName()));
                mButtonMark = (Button) daymark.findViewById(R.id.BtnMark);
                mButtonMark.setOnClickListener(markClickListener);
                mButtonMark2 = (Button) daymark.findViewById(R.id.BtnMark2);
                mButtonMark2.setOnClickListener(markClickListener);
                setMarkButtonText();
                final Button closeButton = (Button) daymark.findViewById(R.id.BtnMarkClose);
                closeButton.setOnClickListener(removeMarkClickListener);
                marklayout.addView(daymark);
                break;
            case 4:
                passwordSettingClick();
                break;
            case 5:
                intent = new Intent(this, SelectSoundActivity.class);
                this.startActivityForResult(intent, SELESOUND_ID);
                break;
            case 6:
                FuncApp.getSharedPreferences(sharedPreferences, this);
                break;
            case 7:
                intent = new Intent(this, UseMarkActivity.class);
                this.startActivityForResult(intent, PREFERENCE_ID);
                break;
            case 9:
                // The import/export dialog opens with the cloud option selected; the OK handler
                // reads whatever selectitem holds at that moment.
                selectitem = LIST_CLOUD;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.cmnimpexp);
                builder.setSingleChoiceItems(R.array.impexp_entries, LIST_CLOUD,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog,
                                    final int which) {
                                selectitem = which;
                            }
                        });
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog,
                                    final int which) {
                                switch (selectitem) {
                                // Import and export each ask for confirmation and then start their
                                // task, which onPause cancels if the screen is left.
                                case LIST_IMPORT:
                                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            MainActivity.this);
                                    alertDialogBuilder.setTitle(R.string.imp);
                                    alertDialogBuilder.setMessage(APPDIR
                                            + getText(R.string.importmsg)
                                            + "TASKCALEN.db");
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        final DialogInterface dialog,
                                                        final int which) {
                                                    mTask = new FileReqTask(
                                                            MainActivity.this);
                                                    mTask.execute();
                                                }
                                            });
                                    final AlertDialog alertDialog = alertDialogBuilder
                                            .create();
                                    alertDialog.show();
                                    break;
                                case LIST_EXPORT:
                                    final AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(
                                            MainActivity.this);
                                    alertDialogBuilder1.setTitle(R.string.exp);
                                    alertDialogBuilder1.setMessage(APPDIR
                                            + getText(R.string.exportmsg)
                                            + "TASKCALEN.db");
                                    alertDialogBuilder1.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        final DialogInterface dialog,
                                                        final int which) {
                                                    mTaskw = new FileWriteReqTask(
                                                            MainActivity.this);
                                                    mTaskw.execute();
                                                }
                                            });
                                    final AlertDialog alertDialog1 = alertDialogBuilder1
                                            .create();
                                    alertDialog1.show();
                                    break;
                                case LIST_CLOUD:
                                    UtilNetCmn.netbackupCmn(MainActivity.this,
                                            "TASKCALEN.db", ZIPDIR, APPDIR,"tasklog",
                                            "info.androidx.taskcalenf");
                                    break;
                                default:
                                }
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                    final int which) {
                            }
                        });
                final AlertDialog alertDlg = builder.create();
                alertDlg.show();

                break;
            case 10:
                copytoSdcard();
                break;
            case 11:
                recoverSdcard();
                break;
            case 12:
                UtilNetCmn.netbackupCmn(this, "TASKCALEN.db", ZIPDIR, APPDIR, "tasklog",
                        "info.androidx.taskcalenf");
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void selectPet() {
        // Refreshes the selecting label and redraws everything after a code is picked.
        setSelectOut();
        init();
    }

    /**
     * Saves a JPEG at quality 50, then starts the mail intent; a file that cannot be written is
     * not sent, and the user is told instead.
     */
    private void outputPicture(final Bitmap bmp) {
        // The old snapshot is deleted first, because the stream then opens in append mode; without
        // the delete, the new JPEG would be added after the old bytes.
        try {
            File file = new File(APPDIR);
            file.mkdirs();

            File file1 = new File(SCREENFILE);
            if (file1.exists()) {
                file1.delete();
            }
            final FileOutputStream out = new FileOutputStream(SCREENFILE, true);
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.mailfileerr, Toast.LENGTH_SHORT).show();
            return;
        }
        execMail();
    }

    private void execMail() {
        // The subject is the shown year and month joined by "/", followed by the filter name when
        // one is active.
        String subject = String.valueOf(year) + "/" + String.valueOf(month);
        if (!mSeekName.equals("")) {
            subject = subject + " " + mSeekName;
        }

        final Intent intent2 = new Intent(Intent.ACTION_SEND);
        intent2.setType("image/jpg");
        intent2.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"
                + SCREENFILE));
        intent2.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent2);
    }

    private void recoverSdcard() {
        // The recovery dialog opens with the first option, the "before" copy, checked;
        // okRecoverDialogClickListener reads the checked option.
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.dialogrecover);
        mDialog.setTitle(this.getText(R.string.recovery));
        mRadioRecover = (RadioGroup) mDialog.findViewById(R.id.radioRecover);
        mRadioRecover.check(R.id.radioRecover1);
        final Button okButton = (Button) mDialog.findViewById(R.id.BtnOk);
        final Button cancelButton = (Button) mDialog
                .findViewById(R.id.BtnCancel);
        okButton.setOnClickListener(okRecoverDialogClickListener);
        cancelButton.setOnClickListener(cancelDialogClickListener);

        mDialog.show();

    }

    private void copytoSdcard() {
        // Two buttons lead to two confirmations: copying tasklog data out of the device, or
        // copying it back in. Each starts its file task only after a second OK.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setTitle(R.string.sdcopy);
        alertDialogBuilder.setMessage(R.string.sdcopysummary);

        alertDialogBuilder.setPositiveButton(R.string.sdcopytoout,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                            final int which) {
                        final AlertDialog.Builder dia = new AlertDialog.Builder(
                                MainActivity.this);
                        dia.setTitle(R.string.sdcopy);
                        dia.setMessage(R.string.sdcopytoout);

                        dia.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                        new FileSdToOutTask(
                                                MainActivity.this, "tasklog").execute();
                                    }
                                });
                        final AlertDialog dl = dia.create();
                        dl.show();

                    }
                });
        alertDialogBuilder.setNegativeButton(R.string.sdcopyfromout,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                            final int which) {
                        final AlertDialog.Builder dia = new AlertDialog.Builder(
                                MainActivity.this);
                        dia.setTitle(R.string.sdcopy);
                        dia.setMessage(R.string.sdcopyfromout);

                        dia.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {

                                        new FileSdFromOutTask(
                                                MainActivity.this, "tasklog").execute();
                                    }
                                });
                        final AlertDialog dl = dia.create();
                        dl.show();
                    }
                });
        alertDialogBuilder.setCancelable(true);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void execMark(final String classname,final int functionid) {
        // Only picks from the mark dialog (NUM_MARK) update the sample image, the mark name and
        // its position.
        if(functionid == NUM_MARK){
            mMarkSample.setImageResource(getResources().getIdentifier(classname, "drawable", getPackageName()));
            mMarkId = classname;
            mMarkPos = FuncApp.getImagePos(classname);
        }
    }

    private void removeMarkLayout() {
        // Does nothing outside stamping mode. Otherwise it turns stamping off, clears marklayout,
        // redraws the timeline from the current mTodoList and shows the day list again.
        if (mMode) {
            mMode = false;
            final LinearLayout llayout = (LinearLayout) this.findViewById(R.id.marklayout);
            llayout.removeAllViews();
            final String datestring = UtilString.dateformat(year, month, day);
            setShift(mTodoList, datestring);
            mLayoutListView.setVisibility(View.VISIBLE);
        }
    }

    private void passwordInputClick() {
        // The prompt appears only when a password is set and either no login has happened yet or
        // the user came back from home. Preferences are reloaded first so a password changed
        // elsewhere is used.
        if ((!bolLogin || mIsHomeBtn) && !FuncApp.mPassword.equals("")) {
            UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
            FuncApp.getSharedPreferences(sharedPreferences, this);
            final DialogCalc calc = new DialogCalc(this, "",
                    NUM_PASSINPUT, false, getText(R.string.password).toString());
            calc.setEmpty(true);
            calc.show();
        }
    }

    private void passwordSettingClick() {
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
        FuncApp.getSharedPreferences(sharedPreferences, this);
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.passset);
        mDialog.setTitle(this.getText(R.string.passwordsettingtitle));
        TableRow rl = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
        rl.setBackgroundColor(FuncApp.mBuyMainBackColor);

        // Both buttons start from the stored password, shown as "***", or from empty tags when
        // none is set. The OK handler compares the two tags.
        mBtnPass = (Button) mDialog.findViewById(R.id.BtnPass);
        mBtnPass.setOnClickListener(numberClickListener);

        mBtnRepass = (Button) mDialog.findViewById(R.id.BtnRepass);
        mBtnRepass.setOnClickListener(numberClickListener);
        if (FuncApp.mPassword.equals("")) {
            mBtnPass.setTag("");
            mBtnRepass.setTag("");
            mBtnPass.setText("");
            mBtnRepass.setText("");
        } else {
            mBtnPass.setTag(FuncApp.mPassword);
            mBtnRepass.setTag(FuncApp.mPassword);
            mBtnPass.setText("***");
            mBtnRepass.setText("***");
        }
        Button okButton = (Button) mDialog.findViewById(R.id.BtnOk);
        Button cancelButton = (Button) mDialog.findViewById(R.id.BtnCancel);
        okButton.setOnClickListener(okPassSettingDialogClickListener);
        cancelButton.setOnClickListener(cancelDialogClickListener);

        mDialog.show();

    }

    @Override
    public void execCalc(final String seltext, final String seltext2, final int functionid) {
        // The first two ids store the typed value in the button's tag and show it as text. The
        // login id accepts a match with either returned value; a mismatch or an exception closes
        // the screen.
        if (functionid == NUM_PASS) {
            String put = seltext2;
            if (put.equals(""))
                put = "";
            mBtnPass.setTag(put);
            if (put.equals("")) {
                mBtnPass.setText("");
            } else {
                mBtnPass.setText(put);
            }
        }

        if (functionid == NUM_REPASS) {
            String put = seltext2;
            if (put.equals(""))
                put = "";
            mBtnRepass.setTag(put);
            if (put.equals("")) {
                mBtnRepass.setText("");
            } else {
                mBtnRepass.setText(put);
            }
        }

        if (functionid == NUM_PASSINPUT) {
            try {
                if (FuncApp.mPassword.equals(seltext)
                        || FuncApp.mPassword.equals(seltext2)) {
                    bolLogin = true;
                } else {
                    finish();
                }
            } catch (Exception e) {
                finish();
            }
        }
    }

    @Override
    public void backCalc(final int functionid) {
        // Backing out of the login prompt closes the screen, so it cannot be passed without the
        // password.
        if (functionid == NUM_PASSINPUT) {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // The back key first collapses the expanded list, then leaves stamping mode. Only when
        // neither applies does it log out and let the ads helper handle the exit, before the
        // normal back handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mBolWide) {
                    updownFoot();
                    return true;
                } else if (mMode) {
                    removeSelectClickListener.onClick(null);
                    return true;
                }

                bolLogin = false;

                AdsViewCmn.getEndViewsetAdsStatus(this, getText(R.string.FREE).toString(), new FuncApp(),
                        FuncApp.mIsOpenEnd);
            }

        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onStop() {
        // A backup is taken every time the screen stops, so the "before" copy follows the latest
        // data.
        savebackup();
        super.onStop();

    }

    private void savebackup() {
        // Skipped when the start-up check found a damaged database. Opening it for reading acts as
        // a check: a failure shows a toast pointing to recovery instead of copying the file.
        if (!mIsErr) {
            try {
                DatabaseOpenHelper dh = new DatabaseOpenHelper(this);
                SQLiteDatabase db = dh.getReadableDatabase();
                db.close();
                dh.close();
                UtilCipher.backupBeforFile(this);
                requestBackup();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),"DATABASE Problem... Menu > recover ",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Tells the Android backup service that app data has changed.
     */
    public void requestBackup() {
        (new BackupManager(this)).dataChanged();
    }

    @Override
    public void onDestroy() {
        // Backs up once more before the ad views are finished and the view tree is cleaned.
        // Standby is then set back to off after the superclass teardown.
        savebackup();
        try {
            AdsViewCmn.execFinish(this);
            View view = findViewById(R.id.rootview);
            UtilEtc.cleanupView(view);
        } catch (Exception e) {
        }
        super.onDestroy();
        UtilEtc.doStandby(this, false);
    }

    private void createThumbnail(Photo photo) {

    }

    public void editPreference() {
    }

}
