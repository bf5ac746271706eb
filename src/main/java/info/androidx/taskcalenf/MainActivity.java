package info.androidx.taskcalenf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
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
import info.androidx.taskcalenf.db.BunruiDao;
import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.Dayevent;
import info.androidx.taskcalenf.db.DayeventDao;
import info.androidx.taskcalenf.db.Holiday;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.SyncedTwoDScrollView;
import java.util.Calendar;
import java.util.List;

/**
 * Calendar screen. Declares the constants, static resource tables and instance fields
 * of the screen, and sets up the static colour and icon tables.
 */
public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple,DialogMarkImple,DialogTimeImple{

    /**
     * GRAPH_ID and PETEDIT_ID follow PHOTO_ID through GALLERYS_ID (8 to 13), so the ids run from 8
     * to 15 without overlap.
     */
    public static final int GRAPH_ID = 15;
    public static final int PETEDIT_ID = 14;
    private static final int mWariai = 16;

    /**
     * The photo states are Strings, so compare them with equals. mStatePhoto starts as "0", the
     * same text as SELECT_NO_PHOTO.
     */
    private static final String SELECT_NO_PHOTO = "0";
    private static final String SELECT_NEW_PHOTO = "1";
    private static final String SELECT_SELE_PHOTO = "2";

    private static final int NEXTCALNUM = 0;
    private static final int PREVCALNUM = 1;
    private static final int NEXTCAL = 2;
    private static final int CALENVIEW_ID = 3;
    private static final int TASKVIEW_ID = 4;
    private static final int LIST_ID = 5;
    private static final int PREVCAL = 4;

    public static final int NUM_MARK = 0;

    public static final int mCompresssize = 80;

    public static final String APPNAME = "tasklog";
    /**
     * APPDIR is computed once, when the class is initialised, from the external storage root plus
     * APPNAME and a trailing slash. For a root of "/storage/emulated/0" it is
     * "/storage/emulated/0/tasklog/". LOCALDIR is built the same way, so the two start out equal.
     */
    public static String APPDIR = Environment.getExternalStorageDirectory().getPath()+ "/" + APPNAME + "/";
    public static String LOCALDIR = Environment.getExternalStorageDirectory().getPath() + "/"  + APPNAME + "/" ;

    public static final String INIFILE = "ini";
    public static final int INICAL = 9;
    public static final String ALARM_KEY = "0";

    /**
     * Static and not assigned here, so it starts false.
     */
    public static boolean ISLOG;

    /**
     * This and the paths below it are concatenated once at class initialisation, in declaration
     * order, so they keep the APPDIR value of that moment. Assigning APPDIR later leaves them
     * unchanged. For the root above this is "/storage/emulated/0/tasklog/log.txt".
     */
    public static String LOGTEXT = APPDIR + "log.txt";
    public static String SCREENFILE = APPDIR + "map.jpg";
    /**
     * Unlike its neighbours, TRIMFILE is a bare file name with no directory, so it has to be
     * joined to a folder before it can be used as a path.
     */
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

    /**
     * These four are final and fixed at class initialisation. MAPFILE and PICFILE sit under
     * LOCALDIR while MAPFILES and PICFILES sit under APPDIR, so they share one folder only while
     * the two directories are equal.
     */
    public static final String MAPFILE = MainActivity.LOCALDIR + "map.png";
    public static final String PICFILE = MainActivity.LOCALDIR + "pic.png";
    public static final String MAPFILES = MainActivity.APPDIR + "maps.png";
    public static final String PICFILES = MainActivity.APPDIR + "pics.png";

    /**
     * FREE is a compile-time constant, so its value is copied into every class that reads it, and
     * changing it means rebuilding those classes too. While it stays false, javac leaves out code
     * guarded by if (FREE).
     */
    public static final boolean FREE = false;

    /**
     * Static and mutable, so a change made through one instance is seen by all instances.
     */
    private static int mHeight = 120;
    /**
     * Starts at mWariai, 16, so changing mWariai also changes this default.
     */
    private static int mSelWidth = mWariai; //選択移動幅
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
    public static final String SOUNDFILE = "sound.exec";
    public static final int NUM_PASS = 5;
    public static final int NUM_REPASS = 6;
    public static final int NUM_PASSINPUT = 7;

    /**
     * Together with ALARM_KEY ("0"), these are the distinct strings "0" to "3". Keep them distinct
     * so a value stored under one key is not read back under another.
     */
    public static final String ALARM_DATE = "1";
    public static final String ALARM_ID = "2";
    public static final String ROWID_KEY = "3";
    public static final String KEY_ROWID = "KEY_ROWID";

    /**
     * Because it is static, this flag is shared by every instance and outlives a recreated
     * activity for as long as the process lives. It is false at process start.
     */
    private static boolean bolLogin = false;

    /**
     * ZIPDIR is the external storage root itself with a trailing slash, one level above APPDIR.
     */
    public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";

    /**
     * Six rows of seven cell ids, indexed [row][column] with row 0 to 5 and column 0 to 6. Six
     * rows cover the longest month layout. For example, a 31-day month that starts in the last
     * column needs 1 + 28 + 2 days, which is six rows.
     */
    public static final Integer[][] mCellsId = {
            {R.id.cell01, R.id.cell02, R.id.cell03, R.id.cell04, R.id.cell05, R.id.cell06, R.id.cell07},
            {R.id.cell11, R.id.cell12, R.id.cell13, R.id.cell14, R.id.cell15, R.id.cell16, R.id.cell17},
            {R.id.cell21, R.id.cell22, R.id.cell23, R.id.cell24, R.id.cell25, R.id.cell26, R.id.cell27},
            {R.id.cell31, R.id.cell32, R.id.cell33, R.id.cell34, R.id.cell35, R.id.cell36, R.id.cell37},
            {R.id.cell41, R.id.cell42, R.id.cell43, R.id.cell44, R.id.cell45, R.id.cell46, R.id.cell47},
            {R.id.cell51, R.id.cell52, R.id.cell53, R.id.cell54, R.id.cell55, R.id.cell56, R.id.cell57}};

    private TextView[][][] cells;
    private View[][][] calviews;
    private int year;
    private int month;
    private int lastDate;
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

    private float lastTouchX;
    private float lastTouchY;

    private String mScreen;
    private boolean mModeTmp;
    private boolean mMode;
    private boolean isNext;
    private boolean mBolTouch = false;
    private String mSeleColor = "0";
    private int mTodaDay;
    private int mTodaMonth;
    private int mTodaYear;

    private Todo mSyoriTodo;
    private Code mSyoriCode;
    private FuncApp mFuncApp = new FuncApp();

    private boolean mIsHomeBtn = false; // ホームに飛んだか
    private boolean mIsMainImage;
    private boolean mIsLeftImage;
    private String mStatePhoto = "0";

    private int selectitem = 0 ;
    private String mMarkId = "";
    /**
     * -1 lies outside every array index, so this must be checked or set before it is used as an
     * index.
     */
    private int mMarkPos = -1;
    private Dialog mDialogInput;
    private int mMarkMode = 1;
    private Bitmap mBitmap;

    public static final String SYUKINMARK = "dmark34";

    /**
     * There is one Options object per activity instance. Any field set on it stays set for every
     * later decode that is given this object.
     */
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

    /**
     * Four dot drawables, so a valid index runs from 0 to 3.
     */
    public static final Integer [] mMarkListId = {
            R.drawable.dot_blue,R.drawable.dot_pink,R.drawable.dot_red,R.drawable.dot_green
    };

    private LinearLayout mLayoutListView;
    private LinearLayout mLayoutListFot;
    private List<Todo> mTodoList;
    private List<Holiday> mHolidayList;
    private List<Dayevent> mDayeventlist;
    private Dialog mDialogPetEdit;
    private ListView mListDayeditView;
    private Todo mTodo;
    private boolean mBolcalenLong = false;
    private ArrayAdapter<Todo> mAdapterTodo;
    private ArrayAdapter<Todo> mTodoAdapter;
    private DialogShiftListAdapter mShiftAdapter;

    private DialogBunruiListAdapter mBunruiAdapter;

    private TodoDao mTodoDao;
    private CodeDao mCodeDao;
    private DayeventDao mDayeventDao;
    private BunruiDao mBunruiDao;
    private Code mSeleCode;
    private ImageView mImageMenu;
    private ImageView mImageApp;
    private ImageView mImageHelp;

    private SharedPreferences sharedPreferences;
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

    private boolean IsonCreate;
    private TextView mTextSelecting;
    private int mIntScrollX;
    private int mIntScrollY;
    private String mSeekString = "";

    private TextView mTextviewMsg;

    private TextView mTxtMemo;

    private FileWriteReqTask mTaskw;
    private FileReqTask mTask;
    private NetRecoverTask mTaskNetrecover;
    private String mSeekCodeno;
    private String mSeekName;
    private boolean mIsErr;
    private TableRow mRowweek;

    private TextView mTableEmpty;

    private View mViewcal1;
    private View mViewNow;

    private GridView mGridview;
    private GraphAdapter mGraphAdapter;

    /**
     * Calendar.getInstance() reads the clock when the activity object is constructed, using the
     * default time zone and locale. The instance does not advance by itself afterwards.
     */
    private Calendar mTmpcal =  Calendar.getInstance();
    private String mNextfilename;
    private View mViewDNow;
    private SyncedTwoDScrollView mScrollView;

    private View.OnClickListener mlistClickListener;
    private View.OnClickListener checkClickListener;
    private View.OnClickListener kinmulistClickListener;
    public AdapterView.OnItemClickListener bunruiDialogClickListener;
    private View.OnClickListener shiftlistClickListener;
    public AdapterView.OnItemClickListener shiftDialogClickListener;
    private View.OnClickListener okFirstDialogClickListener;
    private View.OnClickListener imageAppClickListener;
    private View.OnClickListener imageHelpClickListener;
    private View.OnClickListener imageMenuClickListener;
    private View.OnClickListener imageClickListener;
    private View.OnClickListener pictureClickListener;
    private View.OnClickListener imgClearClickListener;
    private View.OnClickListener photoClickListener;
    private View.OnTouchListener nextdayTouchListener;
    private View.OnTouchListener prevdayTouchListener;
    private View.OnLongClickListener prevdayLongClickListener;
    private View.OnLongClickListener nextdayLongClickListener;
    private View.OnLongClickListener calenLongClickListener;
    private View.OnClickListener prevdayClickListener;
    private View.OnClickListener nextdayClickListener;
    private View.OnClickListener weekClickListener;
    private View.OnClickListener newClickListener;
    private View.OnClickListener addClickListener;
    private View.OnClickListener repeatedClickListener;
    private View.OnClickListener memoClickListener;
    private View.OnClickListener memoDialogClickListener;
    private View.OnClickListener memopClickListener;
    private View.OnClickListener updownClickListener;
    private View.OnClickListener listClickListener;
    private View.OnClickListener graphClickListener;
    private AdapterView.OnItemClickListener graphOnItemClickListener;
    private View.OnClickListener alloroneClickListener;
    private View.OnClickListener scheClickListener;
    public AdapterView.OnItemClickListener shiftstartDialogClickListener;
    private View.OnClickListener listMClickListener;
    private View.OnClickListener timefromtoClickListener;
    public View.OnClickListener addtaskClickListener;
    private View.OnClickListener moveClickListener;
    private View.OnTouchListener flipperTouchListener;
    private View.OnClickListener jampClickListener;
    private View.OnClickListener todolistClickListener;
    private AdapterView.OnItemClickListener listOnItemClickListener;
    private AdapterView.OnItemClickListener listDayeditOnItemClickListener;
    private View.OnLongClickListener textviewEmptyLongClickListener;
    private View.OnClickListener okRecoverDialogClickListener;
    private View.OnClickListener seekDialogClickListener;
    private View.OnClickListener markClickListener;
    private View.OnClickListener removeSelectClickListener;
    private View.OnClickListener removeMarkClickListener;
    private View.OnClickListener okPassSettingDialogClickListener;
    private View.OnClickListener cancelDialogClickListener;
    private View.OnClickListener cancelDialogInputClickListener;
    private View.OnClickListener numberClickListener;

}
