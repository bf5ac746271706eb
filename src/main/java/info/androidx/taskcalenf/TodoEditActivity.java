package info.androidx.taskcalenf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import info.androidx.taskcalenf.db.Bunrui;
import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.Osirase;
import info.androidx.taskcalenf.db.OsiraseDao;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.LinedEditText;
import info.androidx.taskcalenf.util.RecodeDateTime;
import info.androidx.taskcalenf.util.UtilEtc;
import info.androidx.taskcalenf.util.UtilString;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity for one record that also takes the results of its own dialogs: DialogCalc answers
 * through execCalc and backCalc, DialogMark through execMark, and the time dialog opened by
 * BtnYedit through execFromto.
 */
public class TodoEditActivity extends AbstractPetSelectivity implements DialogCalcImple,DialogMarkImple,
        DialogTimeImple {
    static public final int REQUEST_EDIT = 0;
    /**
     * Tag numbers handed to DialogMark and DialogCalc and compared again when they call back.
     * NUM_KAZU and NUM_KINGAKU must stay different, because execCalc tests both against the same
     * argument.
     */
    static public final int NUM_MARK  = 0;
    static public final int NUM_KAZU  = 2;
    static public final int NUM_KINGAKU  = 3;
    static public final int NUM_SUMPRICE  = 0;
    /**
     * Filled in onCreate from the default display; its width and height are copied into mviewWidth
     * and mviewHeight.
     */
    private static Display mDisplay;
    private static final int TODO_ID = Menu.FIRST;
    public static final int mCompresssize =80;

    private TextView mTxtCodeJikan;
    private TextView mTxtCodeKingaku;		// 金額
    private ImageView mBtnDelete;
    private Button mBtnPrevMove;
    private Button mBtnStart;
    private Button mBtnEnd;
    private Button mBtnSaikai;
    private Button mBtnYedit;
    private Button mBtnNextMove;

    private EditText mEditTextTag;
    private TextView mTxtTitle;
    private TextView mTxtyear;
    private TextView mTxtMedicinecontents;
    private TextView mTxtAlarm;
    private TextView mTxtJikan;
    private TextView mTxtTimer;
    private Button mBtnJikanfrom;
    private Button mBtnJikanfromClear;
    private Button mBtnJikanto;
    private Button mBtnJikantoClear;
    private Button mBtnKingaku;	// 金額
    private Button mBtnKyukei;	// 休憩
    private Button mBtnKyukeiClear;
    private Button mBtnKazu;
    private Button mBtnRjikan;
    private ImageView mImgIcon;
    private Button mBtnIconClear;
    private LinedEditText mEditTextMemo;
    private LinearLayout mLinearYotei;
    private EditText mEditSelei;	// 成績・評価
    private TableRow mTableLayoutTitle;
    private Button mBtnRhiduke;
    private Button mBtnRhidukeClear;
    private RelativeLayout mTitlelayout;

    private CheckBox mChkStatus1;
    private CheckBox mChkStatus2;
    private CheckBox mChkStatus3;
    private CheckBox mChkStatus4;
    private RelativeLayout mLinearTimer;
    private RelativeLayout mLinearJikan;
    /**
     * Scratch calendar passed to UtilString.toCalendar by setTitleEx.
     */
    private Calendar mTmpcal = Calendar.getInstance();
    private SharedPreferences sharedPreferences;
    /**
     * The record being edited and the one state all listeners share. It is replaced by the value
     * mTodoDao.save returns, by selectPet and by the resume dialog, so listeners must read it at
     * click time and never keep an older reference.
     */
    private Todo mTodo;
    private Code mCode;
    private TodoDao mTodoDao;
    private OsiraseDao mOsiraseDao;
    /**
     * Loaded from the record's idosirase. When it is present, outInfo shows its content instead of
     * the code's content and hides the delete button.
     */
    private Osirase mOsirase;
    private Long mrowid;
    private int mPosition = -1;
    /**
     * The resume dialog built by saikaiClickListener; registDialogClickListener and
     * cancelDialogClickListener dismiss whatever it holds, so they need it to be non-null.
     */
    private Dialog mDialog;
    private Spinner mSpnLevel;
    private Spinner mSpnLevel2;

    private GridView mGridview;
    private int mviewWidth=0;
    private int mviewHeight=0;
    /**
     * Passed to every getHour12 call and to the TimePickerDialog. Nothing in this class changes it
     * from true.
     */
    private boolean mIs24Hours = true;
    /**
     * Carried across re-creation by onSaveInstanceState and onRestoreInstanceState.
     */
    private String mImageType;
    /**
     * Intent extra keys read in onCreate. KEY_TODO is also the key under which onSaveInstanceState
     * keeps the record.
     */
    public static final String KEY_TODO="KEY_TODO";
    public static final String KEY_MEDICINEID="KEY_MEDICINEID";
    public static final String KEY_HIDUKE="KEY_HIDUKE";
    public static final String KEY_ALARM="KEY_ALARM";
    public static final String KEY_ALARM2="KEY_ALARM2";
    public static final String KEY_CODE="KEY_CODE";
    public static final String KEY_START="KEY_START";
    public static final String KEY_ROWID="KEY_ROWID";
    private ArrayAdapter<String> mDayAdapter;
    /**
     * True when the screen opens with KEY_START, or when outControlButton finds a start time
     * without an end time. outInfo then shows the timer row and starts the clock; nothing in this
     * class sets it back to false.
     */
    private boolean mStart=false;

    private float mLaptime=0;
    /**
     * Set while the clock is running. cancelTodo and END cancel it and set it to null; onDestroy
     * only cancels it.
     */
    private Timer timer2;
    /**
     * Created together with the activity on the UI thread, so runnables posted from the Timer
     * thread update the views on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Alarm intervals in milliseconds, taken from the record's alarm codes through
     * getAlarmKankaku. outInfo overwrites the 60000 defaults each time it runs.
     */
    private int mRepeat=60000;
    private int mRepeat2=60000;
    /**
     * Alarm codes from the KEY_ALARM and KEY_ALARM2 extras; -1 means the extra was absent. A code
     * that is present is also written into the record.
     */
    private int mSeleAlarm = -1;
    private int mSeleAlarm2 = -1;

    private PowerManager.WakeLock wakeLock;
    /**
     * Builds the views, fills mTodo from the extras or from saved state, fills in a missing date
     * and backid, then calls outInfo. The views must exist before outInfo, because it writes into
     * all of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.todoedit);
        // The display size is read once here; the static mDisplay is overwritten by each new
        // instance.
        mDisplay = getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Only created here. The lock is acquired by START and released by END or onDestroy.
        wakeLock=powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName());

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs before the views below are styled from FuncApp's static fields, such as mBaseColor,
        // mColor_key and mFont_WeekTitleColor.
        FuncApp.getSharedPreferences(sharedPreferences, this);
        mrowid=null;
        mTodoDao = new TodoDao(this);
        mOsiraseDao = new OsiraseDao(this);
        // コードを読み込み
        mCodeAllList=mCodeDao.list(null, null,  "hidukei DESC,jikanfrom,_id");
        // 分類
        mBunruiAllList=mBunruiDao.list(null, null, "_id");

        // Empty Code until outInfo finds the entry whose nocode matches the record's idpet.
        mCode = new Code();
        mTitlelayout=(RelativeLayout)findViewById(R.id.titlelayout2);

        LinearLayout maintable= (LinearLayout)findViewById(R.id.main);
        // A base color setting of "1" gives the main layout a white background; any other value
        // keeps the layout's own background.
        if(FuncApp.mBaseColor.equals("1")){
            maintable.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        mTxtTitle = (TextView) findViewById(R.id.txttitle);
        mTxtyear=(TextView) findViewById(R.id.txtyear);
        mTxtyear.setOnClickListener(hidukeClickListener);
        mTxtCodeJikan=(TextView) findViewById(R.id.txtCodeJikan);
        LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout01);
        mEditTextMemo = (LinedEditText) findViewById(R.id.EditContent);
        mImagePet = (ImageView) findViewById(R.id.imagePet);
        mImagePet.setOnClickListener(petClickListener);
        mBtnDelete = (ImageView)findViewById(R.id.BtnDelete);
        mBtnDelete.setOnClickListener(deleteClickListener);
        // mColor_key is parsed with Integer.valueOf to pick a column of MainActivity.mSelectColor,
        // so a non-numeric key throws NumberFormatException. Row 20 holds the delete image, row 24
        // the check box drawable and row 14 the time button background.
        mBtnDelete.setImageResource(MainActivity.mSelectColor[20][Integer
                .valueOf(FuncApp.mColor_key)]);
        mBtnPrevMove=(Button)findViewById(R.id.BtnPrevMove);
        mBtnPrevMove.setOnClickListener(prevMoveClickListener);
        mBtnNextMove=(Button)findViewById(R.id.BtnNextMove);
        mBtnNextMove.setOnClickListener(nextMoveClickListener);
        // The four status boxes share checkClickListener, which keeps at most one of them checked.
        mChkStatus1=(CheckBox) findViewById(R.id.ChkStatus1);
        mChkStatus1.setButtonDrawable(MainActivity.mSelectColor[24][Integer
                .valueOf(FuncApp.mColor_key)]);
        mChkStatus1.setOnClickListener(checkClickListener);
        mChkStatus2=(CheckBox) findViewById(R.id.ChkStatus2);
        mChkStatus2.setButtonDrawable(MainActivity.mSelectColor[24][Integer
                .valueOf(FuncApp.mColor_key)]);
        mChkStatus2.setOnClickListener(checkClickListener);
        mChkStatus3=(CheckBox) findViewById(R.id.ChkStatus3);
        mChkStatus3.setButtonDrawable(MainActivity.mSelectColor[24][Integer
                .valueOf(FuncApp.mColor_key)]);
        mChkStatus3.setOnClickListener(checkClickListener);
        mChkStatus4=(CheckBox) findViewById(R.id.ChkStatus4);
        mChkStatus4.setButtonDrawable(MainActivity.mSelectColor[24][Integer
                .valueOf(FuncApp.mColor_key)]);
        mChkStatus4.setOnClickListener(checkClickListener);

        mTxtMedicinecontents=(TextView)findViewById(R.id.osirasecontents);

        // The start, end and break buttons share jikanClickListener, and their clear buttons share
        // clearClickListener. Each listener tells the buttons apart by comparing the clicked view
        // with these fields.
        mBtnJikanfrom = (Button) findViewById(R.id.BtnJikanfrom);
        mBtnJikanfrom.setOnClickListener(jikanClickListener);
        mBtnJikanfrom.setBackgroundResource(MainActivity.mSelectColor[14][Integer
                .valueOf(FuncApp.mColor_key)]);
        mBtnJikanfrom.setTextColor(FuncApp.mFont_WeekTitleColor);
        mBtnJikanfromClear = (Button) findViewById(R.id.BtnJikanfromClear);
        mBtnJikanfromClear.setOnClickListener(clearClickListener);
        mBtnJikanto = (Button) findViewById(R.id.BtnJikanto);
        mBtnJikanto.setOnClickListener(jikanClickListener);
        mBtnJikanto.setBackgroundResource(MainActivity.mSelectColor[14][Integer
                .valueOf(FuncApp.mColor_key)]);
        mBtnJikanto.setTextColor(FuncApp.mFont_WeekTitleColor);
        mBtnJikantoClear = (Button) findViewById(R.id.BtnJikantoClear);
        mBtnJikantoClear.setOnClickListener(clearClickListener);

        mBtnKyukei = (Button) findViewById(R.id.BtnKyukei);
        mBtnKyukei.setOnClickListener(jikanClickListener);
        mBtnKyukei.setBackgroundResource(MainActivity.mSelectColor[14][Integer
                .valueOf(FuncApp.mColor_key)]);
        mBtnKyukei.setTextColor(FuncApp.mFont_WeekTitleColor);
        mBtnKyukeiClear = (Button) findViewById(R.id.BtnKyukeiClear);
        mBtnKyukeiClear.setOnClickListener(clearClickListener);

        // The amount and quantity buttons share numberClickListener, which opens DialogCalc with a
        // different tag for each.
        mBtnKingaku=(Button)findViewById(R.id.BtnKingaku);
        mBtnKingaku.setBackgroundResource(MainActivity.mSelectColor[14][Integer
                .valueOf(FuncApp.mColor_key)]);
        mBtnKingaku.setOnClickListener(numberClickListener);
        mBtnKingaku.setTextColor(FuncApp.mFont_WeekTitleColor);
        mTxtCodeKingaku = (TextView) findViewById(R.id.txtCodeKingaku);

        mImgIcon=(ImageView) findViewById(R.id.ImgIcon);
        mImgIcon.setOnClickListener(iconClickListener);
        mBtnIconClear = (Button) findViewById(R.id.BtnIconClear);
        mBtnIconClear.setOnClickListener(iconClearClickListener);

        mBtnKazu=(Button)findViewById(R.id.BtnKazu);
        mBtnKazu.setOnClickListener(numberClickListener);

        mEditSelei=(EditText)findViewById(R.id.EditSelei);
        mLinearTimer=(RelativeLayout)findViewById(R.id.linearTimer);
        mLinearJikan=(RelativeLayout)findViewById(R.id.linearJikan);
        mTxtTimer=(TextView)findViewById(R.id.TxtTimer);
        // Typeface.createFromAsset throws a RuntimeException if the font asset cannot be found, so
        // the asset path must match a file in assets.
        mTxtTimer.setTypeface(Typeface.createFromAsset(getAssets(), "font/7barPBd.TTF"));
        mTxtAlarm=(TextView)findViewById(R.id.txtAlarm);
        mTxtJikan=(TextView)findViewById(R.id.txtJikan);
        mTxtJikan.setTypeface(Typeface.createFromAsset(getAssets(), "font/7barPBd.TTF"));

        mBtnStart=(Button)findViewById(R.id.BtnStart);
        mBtnStart.setOnClickListener(startClickListener);
        mBtnEnd=(Button)findViewById(R.id.BtnEnd);
        mBtnEnd.setOnClickListener(endClickListener);
        mBtnSaikai =(Button)findViewById(R.id.BtnSaikai);
        mBtnSaikai.setOnClickListener(saikaiClickListener);
        mBtnYedit =(Button)findViewById(R.id.BtnYedit);
        mBtnYedit.setOnClickListener(yoteieditClickListener);
        mLinearYotei=(LinearLayout)findViewById(R.id.linearYotei);


        // Default record for the current FuncApp.mPet. It is used only when no KEY_TODO extra
        // arrives and there is no saved state.
        mTodo = new Todo();
        mTodo.setIdpet(FuncApp.mPet);
        mOsirase =null;
        Bundle extras = getIntent().getExtras();
        // KEY_TODO is read first, so the alarm, code and date extras after it are applied to the
        // passed record rather than to the default.
        if(extras!=null){
            // Only the presence of KEY_START matters; its value is ignored. A re-created screen
            // takes the running state from the kept task instead.
            if (extras.get(KEY_START)!= null && savedInstanceState == null) {
                mStart=true;
            }
            // An idosirase that loads nothing is reset to 0. When it does load, a null or negative
            // rowid is set to null, which startTimer2 treats as an unsaved record.
            if (extras.get(KEY_TODO)!= null) {
                mTodo = (Todo) extras.get(KEY_TODO);
                mOsirase = mOsiraseDao.load(mTodo.getIdosirase());
                if(mOsirase==null){
                    if(mTodo.getIdosirase()>0) {
                        mTodo.setIdosirase((long) 0);
                    }
                }else{
                    if(mTodo.getRowid()==null || mTodo.getRowid()<0){

                        mTodo.setRowid(null);
                    }
                }
            }
            // The extra is cast to Integer, so a value of another type throws ClassCastException.
            if (extras.get(KEY_ALARM)!= null) {
                mSeleAlarm=(Integer)extras.get(KEY_ALARM);
                mTodo.setAlarm(mSeleAlarm);
            }
            if (extras.get(KEY_ALARM2)!= null) {
                mSeleAlarm2=(Integer)extras.get(KEY_ALARM2);
                mTodo.setAlarm2(mSeleAlarm2);
            }
            // Only the code's nocode is used, as the record's idpet; outInfo then looks up the
            // full code from mCodeAllList.
            if (extras.get(KEY_CODE)!= null) {
                Code mcode =(Code) extras.get(KEY_CODE);
                mTodo.setIdpet(mcode.getNocode());
            }
            if (extras.get(KEY_HIDUKE)!= null) {
                mTodo.setHiduke(extras.getString(KEY_HIDUKE));
            }
        }
        // 回転時は編集中のタスクをそのまま戻す
        if (savedInstanceState != null) mTodo = (Todo) savedInstanceState.getSerializable(KEY_TODO);
        // An empty date becomes today's date. Calendar.MONTH is zero-based, hence the +1 before
        // UtilString.dateformat.
        if(mTodo.getHiduke().equals("")){
            Calendar today = Calendar.getInstance();
            int yy = today.get(today.YEAR);
            int mm = today.get(today.MONTH)+1;
            int dd = today.get(today.DAY_OF_MONTH);
            mTodo.setHiduke(UtilString.dateformat(yy, mm, dd));
        }
        if(mTodo.getBackid()==null){
            mTodo.setBackid(mTodoDao.getMaxId()+1);
        }
        // Called last, after mTodo is final for this launch or restore.
        outInfo();
    }
    /**
     * Rebuilds every view from mTodo. The code and group lookups are linear scans that stop at the
     * first match; when nothing matches, an empty Code or Bunrui is used, so the names and
     * contents shown come from empty objects.
     */
    private void outInfo(){
        mCode = new Code();
        for(Code s:mCodeAllList){
            if(s.getNocode()==mTodo.getIdpet()){
                mCode = s;
                break;
            }
        }
        Bunrui mBunrui = new Bunrui();
        for(Bunrui s:mBunruiAllList){
            if(s.getNocode()==mCode.getGroupno()){
                mBunrui = s;
                break;
            }
        }
        // A record linked to an entry in OsiraseDao shows that entry's content; any other record
        // shows the group and code names as the title and the code's content.
        if(mOsirase!=null){
            mTxtMedicinecontents.setText(mOsirase.getContent());
            if(mOsirase.getContent().equals("")){
                mTxtMedicinecontents.setVisibility(View.GONE);
            }else{
                mTxtMedicinecontents.setVisibility(View.VISIBLE);
            }
            if(!mTodo.getJikanFrom().equals("")){
            }
            mBtnDelete.setVisibility(View.INVISIBLE);	//予定のときだけ表示
        }else{
            mTxtTitle.setText(mBunrui.getName()+" "+mCode.getName());
            String tmpJikan="";
            if(!mCode.getKyukei().equals(""))
                tmpJikan = " ("+mCode.getKyukei()+")";
            // The planned times are shown as "from-to" when either is set. For example, "09:00"
            // and "" give "09:00-", and two empty values show nothing.
            tmpJikan=mTodo.getCjikanFrom()+mTodo.getCjikanTo();
            if(!tmpJikan.equals(""))
                tmpJikan=mTodo.getCjikanFrom()+"-"+mTodo.getCjikanTo();
            mTxtCodeJikan.setText(tmpJikan);
            mTxtMedicinecontents.setText(mCode.getContent());
            if(mCode.getContent().equals("")){
                mTxtMedicinecontents.setVisibility(View.GONE);
            }else{
                mTxtMedicinecontents.setVisibility(View.VISIBLE);
            }
        }
        mBtnJikanfrom.setText(UtilString.getHour12(mTodo.getJikanFrom(), mIs24Hours));
        mBtnJikanto.setText(UtilString.getHour12(mTodo.getJikanTo(), mIs24Hours));
        mBtnKyukei.setText(UtilString.getHour12(mTodo.getKyukei(), mIs24Hours));
        // MainActivity.getJikan computes the elapsed text from both times, their seconds and the
        // break. saveTodo parses the same text as hours and minutes.
        mTxtJikan.setText(MainActivity.getJikan(mTodo.getJikanFrom(), mTodo.getJikanTo(),
                mTodo.getSbyou(), mTodo.getEbyou(),mTodo.getKyukei()));
        mEditTextMemo.setText(mTodo.getContent());
        mBtnKingaku.setText(mTodo.getKingaku());
        // checkm holds "1" to "4" for the box that is checked. Any other value, including "",
        // leaves all four boxes unchecked.
        mChkStatus1.setChecked(mTodo.getCheckm().equals("1"));
        mChkStatus2.setChecked(mTodo.getCheckm().equals("2"));
        mChkStatus3.setChecked(mTodo.getCheckm().equals("3"));
        mChkStatus4.setChecked(mTodo.getCheckm().equals("4"));
        // The icon is a drawable name. getIdentifier returns 0 for an unknown name, and
        // setImageResource(0) clears the image, as it does for an empty icon.
        if (mTodo.getIcon().equals("")){
            // イメージ
            mImgIcon.setImageResource(0);
        }else{
            mImgIcon.setImageResource(getResources().getIdentifier(mTodo.getIcon(), "drawable",
                    this.getPackageName()));
        }
        mBtnKazu.setText(mTodo.getKazu());
        mEditSelei.setText(mTodo.getValue());

        // Codes 0 or out of range give an interval of 0, and setAlarm skips any alarm whose
        // interval is 0 or less. The "Z" alarm uses a fixed interval, so it does not depend on
        // these.
        mRepeat=getAlarmKankaku(mTodo.getAlarm());
        mRepeat2=getAlarmKankaku(mTodo.getAlarm2());
        // The second label is added only when the first alarm is set. For example, codes 3 and 0
        // show one label, and codes 0 and 3 show none.
        if(mTodo.getAlarm()>0){
            String tmp = getAlarmChar(mTodo.getAlarm());
            if (mTodo.getAlarm2()>0){
                tmp=tmp+" "+getAlarmChar(mTodo.getAlarm2());
            }
            mTxtAlarm.setText(tmp);
        }else{
            mTxtAlarm.setText("");
        }
        setTitleEx();
        mTxtTimer.setText("");
        // Must run before the mStart test. It sets mStart when a start time exists without an end
        // time, so a record that is still running restarts its clock when it is reopened or
        // restored.
        outControlButton();
        if(mStart){
            mLinearTimer.setVisibility(View.VISIBLE);
            // Passes false so that alarms already scheduled are not rescheduled. startTimer2 still
            // forces alarms on when the record has no rowid.
            startTimer2(false);
        }

    }
    /**
     * Label for alarm codes 0–8. Any other code gives "".
     */
    private String getAlarmChar(Integer alarm){
        String label="";
        // The Integer is unboxed for the switch, so a null code throws NullPointerException. The
        // same holds in getAlarmKankaku.
        switch (alarm) {
            case 0:
                label=this.getText(R.string.alarm0).toString();
                break;
            case 1:
                label=this.getText(R.string.alarm1).toString();
                break;
            case 2:
                label=this.getText(R.string.alarm2).toString();
                break;
            case 3:
                label=this.getText(R.string.alarm3).toString();
                break;
            case 4:
                label=this.getText(R.string.alarm4).toString();
                break;
            case 5:
                label=this.getText(R.string.alarm5).toString();
                break;
            case 6:
                label=this.getText(R.string.alarm6).toString();
                break;
            case 7:
                label=this.getText(R.string.alarm7).toString();
                break;
            case 8:
                label=this.getText(R.string.alarm8).toString();
                break;
        }
        return label;
    }
    private int getAlarmKankaku(Integer alarm){
        // Maps codes 1 to 8 to 60000, 180000, 300000, 600000, 900000, 1200000, 1800000 and 3600000
        // ms, that is 1, 3, 5, 10, 15, 20, 30 and 60 minutes. Every other code gives 0.
        int tmpn=0;
        switch (alarm) {
            case 1:
                tmpn=60000;
                break;
            case 2:
                tmpn=180000;
                break;
            case 3:
                tmpn=300000;
                break;
            case 4:
                tmpn=600000;
                break;
            case 5:
                tmpn=900000;
                break;
            case 6:
                tmpn=1200000;
                break;
            case 7:
                tmpn=1800000;
                break;
            case 8:
                tmpn=3600000;
                break;
            default:
                break;
        }
        return tmpn;
    }
    /*
         *  画面上のコントロールを操作する
         */
    private void outControlButton(){
        // Sets the buttons from the emptiness of the start and end times. Both empty: START only,
        // timer row shown. Start only: END, timer row shown, mStart set. Both set: END and resume,
        // timer row hidden. End only: END, timer row hidden.
        mBtnStart.setVisibility(View.VISIBLE);
        mBtnEnd.setVisibility(View.VISIBLE);
        mBtnSaikai.setVisibility(View.GONE);
        if(mTodo.getJikanFrom().equals("") && mTodo.getJikanTo().equals("")){
            // Start待ち
            mBtnStart.setVisibility(View.VISIBLE);
            mTxtTimer.setText("");
            mBtnEnd.setVisibility(View.GONE);
        }else{
            mBtnStart.setVisibility(View.GONE);
        }
        if(!mTodo.getJikanFrom().equals("") && mTodo.getJikanTo().equals("")){
            // From-Toの間
            mStart=true;
        }
        if(!mTodo.getJikanFrom().equals("") && !mTodo.getJikanTo().equals("")){
            // From-Toの時間の入力が終了
            mLinearTimer.setVisibility(View.GONE);
            mBtnSaikai.setVisibility(View.VISIBLE);
        }else if(mTodo.getJikanFrom().equals("") && !mTodo.getJikanTo().equals("")) {
            // Toのみ入力済み
            mLinearTimer.setVisibility(View.GONE);
        }else{
            mLinearTimer.setVisibility(View.VISIBLE);
        }
        // The alarm label is shown only when the first alarm code is above 0, which matches the
        // text outInfo writes.
        if(mTodo.getAlarm()>0){
            mTxtAlarm.setVisibility(View.VISIBLE);
        }else{
            mTxtAlarm.setVisibility(View.GONE);
        }
    }

    private void startTimer2(boolean isalarm){
        // Resets the clock text and lap time and switches the buttons to the running state before
        // the first tick arrives.
        mTxtTimer.setText("");
        mLaptime=0;
        mBtnStart.setVisibility(View.GONE);
        mBtnEnd.setVisibility(View.VISIBLE);
        Calendar hidukeCal = Calendar.getInstance();
        int hy = hidukeCal.get(Calendar.HOUR_OF_DAY);
        int hm = hidukeCal.get(Calendar.MINUTE);
        int hs = hidukeCal.get(Calendar.SECOND);
        // An empty start time becomes the current time. For example, at 14:05:37 the start is
        // "14:05" with sbyou 37. A start that is already set, as after clearing only the end time,
        // is kept.
        if(mTodo.getJikanFrom().equals("")){
            mTodo.setJikanFrom(UtilString.pad(hy)+ ":"+UtilString.pad(hm));
            mTodo.setSbyou(hs);
        }
        mBtnJikanfrom.setText(UtilString.getHour12(mTodo.getJikanFrom(), mIs24Hours));
        // A record that has never been saved is saved here and always gets alarms, because the
        // alarm intents need the rowid that saving gives it.
        if(mTodo.getRowid()==null){
            isalarm=true;
            //START時保存
            saveTodo();
        }

        // TimerTask runs on a background thread. Each tick posts to "handler", which was created
        // with the activity, so the views are touched on the UI thread. Ticks start at once and
        // repeat every 1000 ms until cancelTodo, END or onDestroy cancels timer2. A clock already
        // ticking is cancelled first, so only one runs.
        if (timer2!=null) {
            timer2.cancel();
        }
        // Timer(false) runs on a non-daemon thread, so the timer must be cancelled explicitly, as
        // END, cancelTodo and onDestroy do.
        timer2 = new Timer(false);
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // Each tick reads the clock again and uses the current minute and second
                        // as the provisional end time. The displayed elapsed time therefore grows
                        // while the stored end time stays empty.
                        Calendar hidukeCal = Calendar.getInstance();
                        int hy = hidukeCal.get(Calendar.HOUR_OF_DAY);
                        int hm = hidukeCal.get(Calendar.MINUTE);
                        int hs = hidukeCal.get(Calendar.SECOND);
                        String timeNow =UtilString.pad(hy)+ ":"
                                +UtilString.pad(hm)+ ":"+
                                UtilString.pad(hs);
                        String timeNow2=UtilString.pad(hy)+ ":"
                                +UtilString.pad(hm);
                        mTxtTimer.setText(timeNow);
                        mTxtJikan.setText(MainActivity.getJikan(
                                mTodo.getJikanFrom(), timeNow2,
                                mTodo.getSbyou(), hs,
                                mTodo.getKyukei()));
                    }
                });
            }
        }, 0, 1000);
        // Runs after the save above, so a new record already has its rowid when the intents are
        // built.
        if(isalarm) {
            setAlarm();
        }
    }
    public void setAlarm(Calendar cal,Calendar stdcal, String numAlarm, int nkankaku) {
        // Schedules one broadcast of kind numAlarm for the current record. Nothing happens when
        // the interval is 0 or less, the start time is empty, or the start time does not split
        // into exactly two parts; non-numeric parts throw NumberFormatException.
        int alarmid = 0;
        if(nkankaku<=0)	return;
        if(mTodo.getJikanFrom().equals(""))	return;
        String[] tmpx=mTodo.getJikanFrom().split(":");
        if(tmpx.length==2){
            int htmp=Integer.valueOf(tmpx[0]);
            int mtmp=Integer.valueOf(tmpx[1]);
            // stdcal is set to the record's date and start time. Calendar months are zero-based,
            // hence the -1.
            stdcal.set(mTodo.getHidukey(), mTodo.getHidukem()-1,mTodo.getHiduked(), htmp, mtmp,
                    mTodo.getSbyou());
            long inttime=nkankaku;	//鳴動時間の間隔(msec)
            if ("3".equals(numAlarm)) {
                // 再度通知の時間を計算する
                inttime =mRepeat+mRepeat2;
            }
            // cal is moved forward by the interval in whole seconds, and by both intervals for
            // kind "3". For example, mRepeat 300000 and mRepeat2 600000 move it by 900 seconds.
            // The caller resets cal between calls because each call adds to it.
            cal.add(Calendar.SECOND, (int) (inttime / 1000));

            Intent intent = new Intent(this, RepeatReceiver.class);
            intent.setType(numAlarm);
            // The second setType replaces the first. The type becomes rowid plus kind, for example
            // "123" for rowid 12 and kind "3". Intent matching compares the type, so each kind of
            // each record gets its own PendingIntent even though the request code is always 0.
            intent.setType(mTodo.getRowid()+ numAlarm);
            intent.putExtra("KEY", mTodo.getRowid());
            intent.putExtra("NUMBER", numAlarm);
            // RepeatReceiver gets the rowid, the kind and an interval: kind "Z" gets its own
            // interval, and every other kind gets the sum of both alarm intervals.
            if ("Z".equals(numAlarm)) {
                intent.putExtra("REPEAT", nkankaku);	//繰り返し間隔
            }else{
                intent.putExtra("REPEAT", mRepeat+mRepeat2);
            }
            // FLAG_CANCEL_CURRENT drops any pending intent that matches and creates a new one, and
            // am.cancel then removes any alarm still set with a matching intent before the new one
            // is set.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                    alarmid, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.cancel(pendingIntent);
            // From Android M on, each kind is a one-shot alarm clock measured from now. For
            // example, with 300000 and 600000 ms, "1" fires after 5 minutes, "3" after 15 and "Z"
            // after 1. Kind "2" sets nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Calendar calxx = Calendar.getInstance();
                calxx.setTimeInMillis(System.currentTimeMillis());
                if ("1".equals(numAlarm)) {
                    am.setAlarmClock(new AlarmManager.AlarmClockInfo(calxx.getTimeInMillis()+mRepeat, pendingIntent), pendingIntent);
                } else if ("2".equals(numAlarm)) {

                } else if ("3".equals(numAlarm)) {
                    am.setAlarmClock(new AlarmManager.AlarmClockInfo(calxx.getTimeInMillis()+(mRepeat+mRepeat2), pendingIntent), pendingIntent);
                } else if ("Z".equals(numAlarm)) {
                    am.setAlarmClock(new AlarmManager.AlarmClockInfo(calxx.getTimeInMillis()+60000, pendingIntent), pendingIntent);
                }
            } else {
                // Before Android M, "1" and "3" repeat from cal with a period of mRepeat+mRepeat2.
                // Kinds "2" and "Z" set nothing here.
                if ("1".equals(numAlarm)) {
                    am.setRepeating(AlarmManager.RTC_WAKEUP,
                            cal.getTimeInMillis(), mRepeat + mRepeat2, pendingIntent);
                } else if ("2".equals(numAlarm)) {
                } else if ("3".equals(numAlarm)) {
                    am.setRepeating(AlarmManager.RTC_WAKEUP,
                            cal.getTimeInMillis(), mRepeat + mRepeat2, pendingIntent);
                } else if ("Z".equals(numAlarm)) {
                }
            }
        }
    }

    public void setAlarm() {
        Calendar stdcal = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Both "1" and "3" are measured from this same instant; cal is reset to it after "1" has
        // advanced it.
        long timX = System.currentTimeMillis();

        // 集中アラーム
        setAlarm(cal,stdcal, "1",mRepeat);
        cal.setTimeInMillis(timX);
        setAlarm(cal,stdcal, "3",mRepeat2);
        // getAlarmKankaku(1) is 60000 ms, so the "Z" alarm is scheduled whenever there is a start
        // time, whatever alarm codes the record holds.
        setAlarm(cal,stdcal, "Z",getAlarmKankaku(1));
    }

    @Override
    public void execFromto(String jikanfrom,String jikanto){
        // Stores the planned times and shows them as "from-to"; if both are empty, nothing is
        // shown. The record is written only at the next saveTodo.
        mTodo.setCjikanFrom(jikanfrom);
        mTodo.setCjikanTo(jikanto);
        String tmpJikan="";
        tmpJikan=mTodo.getCjikanFrom()+mTodo.getCjikanTo();
        if(!tmpJikan.equals(""))
            tmpJikan=mTodo.getCjikanFrom()+"-"+mTodo.getCjikanTo();
        mTxtCodeJikan.setText(tmpJikan);

    }
    /**
     * アラームをキャンセルする
     */
    private void cancelTodo(){
        // Stops the clock, refreshes the buttons, then cancels the three alarm kinds that setAlarm
        // schedules.
        if (timer2!=null) {
            timer2.cancel();
            timer2=null;
        }
        outControlButton();
        // アラームクリア(Cancel)
        cancelAlarm("1");
        cancelAlarm("3");
        cancelAlarm("Z");
    }
    private void cancelAlarm(String numAlarm){
		/* アラーム解除 */
        Intent i2   = new Intent(this, RepeatReceiver.class);
        i2.setType("1");
        i2.setType(mTodo.getRowid()+ numAlarm);
        i2.putExtra("KEY", mTodo.getRowid());
        i2.putExtra("REPEAT", mRepeat+mRepeat2);
        PendingIntent pPendingIntent = PendingIntent.getBroadcast(this, 0, i2, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        am.cancel(pPendingIntent);
    }
    private void setTitleEx(){

        // Shows the record's date through RecodeDateTime; an empty date leaves the header text as
        // it was. setHideuke shows a date picked by hand in the device's locale format instead.
        String tmpY="";
        if(mTodo.getHiduke().equals("") == false){
            tmpY=RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mTodo.getHiduke(),
                    mTmpcal).getTimeInMillis());
            mTxtyear.setText(tmpY);
        }

    }
    /**
     * Replaces the record with a new one for FuncApp.mPet that keeps only the date and backid. The
     * old record is not saved here, and mOsirase is left as it was.
     */
    @Override
    public void selectPet(){
        Todo oldTodo = mTodo;
        mTodo = new Todo();
        mTodo.setIdpet(FuncApp.mPet);
        mTodo.setHiduke(oldTodo.getHiduke());
        mTodo.setBackid(oldTodo.getBackid());

        //表示値セット
        outInfo();
    }
    /**
     * Todoに該当する画像ファイルを削除する
     */
    private void deleteImageFile(){
        // Removes the four images named after backid. For example, backid 7 gives 7a1.jpg,
        // 7a1s.jpg, 7a2.jpg and 7a2s.jpg under MainActivity.APPDIR.
        UtilEtc.deleteFile(MainActivity.APPDIR+mTodo.getBackid()+"a1"+".jpg");
        UtilEtc.deleteFile(MainActivity.APPDIR+ mTodo.getBackid() +"a1s"+".jpg");
        UtilEtc.deleteFile(MainActivity.APPDIR+mTodo.getBackid() +"a2"+".jpg");
        UtilEtc.deleteFile(MainActivity.APPDIR+mTodo.getBackid() +"a2s"+".jpg");
    }
    // 削除ボタンのOnClickListenerを生成
    private android.view.View.OnClickListener deleteClickListener = new android.view.View.OnClickListener() {
        // Asks for confirmation before deleting. On OK the images go first, then cancelTodo
        // cancels the alarms while mTodo still holds its rowid, then the record is deleted and the
        // screen closes. "No" only closes the dialog.
        public void onClick(View view) {
            UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TodoEditActivity.this);
            alertDialogBuilder.setTitle(mTodo.getTitle());
            // アラートダイアログのメッセージを設定します
            alertDialogBuilder.setMessage(R.string.deleteMsg);
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    deleteImageFile();
                    cancelTodo();
                    mTodoDao.delete(mTodo);
                    finish();
                }
            });
            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialogBuilder.create().show();
        }
    };
    private android.view.View.OnClickListener checkClickListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
            // checkm is cleared first, so unchecking a box leaves it "". For example, tapping box
            // 3 while box 1 is checked unchecks 1 and stores "3"; tapping box 3 again stores "".
            mTodo.setCheckm("");
            if(v==mChkStatus1){
                boolean checked = ((CheckBox) v).isChecked();
                mChkStatus2.setChecked(false);
                mChkStatus3.setChecked(false);
                mChkStatus4.setChecked(false);
                if (checked) mTodo.setCheckm("1");
            }
            if(v==mChkStatus2){
                boolean checked = ((CheckBox) v).isChecked();
                mChkStatus1.setChecked(false);
                mChkStatus3.setChecked(false);
                mChkStatus4.setChecked(false);
                if (checked) mTodo.setCheckm("2");
            }
            if(v==mChkStatus3){
                boolean checked = ((CheckBox) v).isChecked();
                mChkStatus1.setChecked(false);
                mChkStatus2.setChecked(false);
                mChkStatus4.setChecked(false);
                if (checked) mTodo.setCheckm("3");
            }
            if(v==mChkStatus4){
                boolean checked = ((CheckBox) v).isChecked();
                mChkStatus1.setChecked(false);
                mChkStatus2.setChecked(false);
                mChkStatus3.setChecked(false);
                if (checked) mTodo.setCheckm("4");
            }
        }
    };
    @Override
    public void execMark(String markname, int no) {
        // Only the icon tag is handled. The icon is stored by drawable name, the same name outInfo
        // later resolves.
        if(no==NUM_MARK){
            mImgIcon.setImageResource(getResources().getIdentifier(markname, "drawable",
                    this.getPackageName()));
            mTodo.setIcon(markname);
        }
    }
    private android.view.View.OnClickListener iconClickListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
            // Opens the mark picker; the chosen mark comes back through execMark with NUM_MARK.
            new DialogMark(TodoEditActivity.this,-1,NUM_MARK).show();
        }
    };
    private android.view.View.OnClickListener iconClearClickListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
            // Clears both the shown image and the stored name, so the next outInfo also shows no
            // icon.
            mImgIcon.setImageResource(0);
            mTodo.setIcon("");
        }
    };
    /**
     * 日付を前後に移動する
     */
    private android.view.View.OnClickListener prevMoveClickListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
            // The day moves only after the confirmation in exeMovdHand.
            exeMovdHand(-1);
        }
    };
    private android.view.View.OnClickListener nextMoveClickListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
            exeMovdHand(1);
        }
    };
    private void exeMovdHand(final int intmove){
        // Confirms the move with a message for its direction. intmove is final so the OK handler
        // can pass it on to moveHand.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(mTodo.getTitle());
        // アラートダイアログのメッセージを設定します
        if (intmove<0) {
            alertDialogBuilder.setMessage(R.string.moveprev);
        }else{
            alertDialogBuilder.setMessage(R.string.movenext);
        }
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                moveHand(intmove);
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialogBuilder.create().show();

    }
    private void moveHand(int intmove){
        // clear() zeroes the time fields before the date is set. add() rolls over months and
        // years, so the last day of a month plus one gives the first day of the next. The record
        // is saved at once, and the header is redrawn.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(mTodo.getHidukey(),mTodo.getHidukem()-1, mTodo.getHiduked());
        cal.add(Calendar.DAY_OF_MONTH, intmove);
        String mdate = UtilString.dateformat(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
        mTodo.setHiduke(mdate);
        mTodo = mTodoDao.save(mTodo);
        setTitleEx();
    }
    private android.view.View.OnClickListener clearClickListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
            // Clearing the start time cancels the clock and alarms. Clearing the end time, while a
            // start exists, restarts the clock with alarms, so the record runs again.
            if(v == mBtnJikanfromClear){
                mBtnJikanfrom.setText("");
                mTodo.setJikanFrom("");
                mTodo.setSbyou(0);
                cancelTodo();
            }
            if(v == mBtnJikantoClear){
                mBtnJikanto.setText("");
                mTodo.setJikanTo("");
                mTodo.setEbyou(0);
                if(!(mTodo.getJikanFrom().equals("")))
                    startTimer2(true);
            }
            if(v == mBtnKyukeiClear){
                mBtnKyukei.setText("");
                mTodo.setKyukei("");
            }
            // Clears the second date and time together.
            if(v == mBtnRhidukeClear){
                mBtnRhiduke.setText("");
                mTodo.setRhiduke("");
                mTodo.setRjikan("");
                mBtnRjikan.setText("");
            }
            // The button state and elapsed time are redrawn for whichever value was cleared.
            outControlButton();
            mTxtJikan.setText(MainActivity.getJikan(
                    mTodo.getJikanFrom(), mTodo.getJikanTo(),
                    mTodo.getSbyou(), mTodo.getEbyou(),
                    mTodo.getKyukei()));
        }
    };
    /**
     * 金額と数量の設定用
     */
    private android.view.View.OnClickListener numberClickListener = new android.view.View.OnClickListener() {
        // A stored value that UtilString.checkNum rejects opens the calculator empty instead. The
        // result comes back through execCalc with the tag passed here.
        public void onClick(View v) {

            if(v == mBtnKingaku){
                UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
                String kingaku = mTodo.getKingaku();
                if(!(UtilString.checkNum(kingaku))){
                    kingaku = "";
                }
                DialogCalc dlg = new DialogCalc(TodoEditActivity.this,
                        kingaku,NUM_KINGAKU,
                        false,
                        TodoEditActivity.this.getText(R.string.kingaku).toString());
                dlg.show();
            }

            if(v==mBtnKazu){
                UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
                String mkazu = mTodo.getKazu();
                if(!(UtilString.checkNum(mkazu))){
                    mkazu = "";
                }
                DialogCalc dlg = new DialogCalc(TodoEditActivity.this,
                        mkazu,NUM_KAZU,
                        false,
                        TodoEditActivity.this.getText(R.string.kazu).toString());
                dlg.show();
            }
        }
    };
    /**
     * 実行期間・時間
     */
    private android.view.View.OnClickListener jikanClickListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
            final View seleView=v;
            // The picker starts at the stored time. An empty start time or end time starts at the
            // current time, and an empty break starts at 00:00.
            Calendar hidukeCal = Calendar.getInstance();
            int hy = hidukeCal.get(Calendar.HOUR_OF_DAY);
            int hm = hidukeCal.get(Calendar.MINUTE);
            String tmpTime="";
            if(v==mBtnJikanfrom) tmpTime=mTodo.getJikanFrom();
            if(v==mBtnJikanto) {
                tmpTime=mTodo.getJikanTo();
                if(tmpTime.equals("")) tmpTime=UtilString.pad(hy)+":"+UtilString.pad(hm);
            }
            if(v==mBtnKyukei) {
                tmpTime=mTodo.getKyukei();
                if(tmpTime.equals("")) tmpTime="00:00";
            }
            if(v==mBtnRjikan) tmpTime=mTodo.getRjikan();
            // A stored value that does not split into exactly two parts keeps the default hour and
            // minute; non-numeric parts throw NumberFormatException.
            if(!tmpTime.equals("")){
                String[] tmpx=tmpTime.split(":");
                if(tmpx.length==2){
                    hy=Integer.valueOf(tmpx[0]);
                    hm=Integer.valueOf(tmpx[1]);
                }
            }

            // Writes the picked time to the field of the button that opened the picker. Picking a
            // second time also sets the second date to today when it is empty.
            TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int h, int m) {
                    if(seleView==mBtnJikanfrom){
                        mTodo.setJikanFrom(UtilString.pad(h)+":"+UtilString.pad(m));
                        mTodo.setSbyou(0);
                        mBtnJikanfrom.setText(UtilString.getHour12(mTodo.getJikanFrom(), mIs24Hours));
                    }
                    if(seleView==mBtnJikanto) {
                        mTodo.setJikanTo(UtilString.pad(h) + ":" + UtilString.pad(m));
                        mTodo.setEbyou(0);
                        mBtnJikanto.setText(UtilString.getHour12(mTodo.getJikanTo(), mIs24Hours));
                    }
                    if(seleView==mBtnKyukei) {
                        mTodo.setKyukei(UtilString.pad(h) + ":" + UtilString.pad(m));
                        mBtnKyukei.setText(UtilString.getHour12(mTodo.getKyukei(), mIs24Hours));
                    }
                    if(seleView==mBtnRjikan) {
                        mTodo.setRjikan(UtilString.pad(h) + ":" + UtilString.pad(m));
                        mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(), mIs24Hours));
                        if(mTodo.getRhiduke().equals("")){
                            Calendar today = Calendar.getInstance();
                            int yy = today.get(today.YEAR);
                            int mm = today.get(today.MONTH)+1;
                            int dd = today.get(today.DAY_OF_MONTH);
                            String tmp=UtilString.dateformat(yy, mm, dd);
                            mTodo.setRhiduke(tmp);
                            mBtnRhiduke.setText(mTodo.getRhiduke());
                        }
                    }
                    // When a start or end time is picked, the end seconds are set equal to the
                    // start seconds, so a time picked by hand counts whole minutes. Example: start
                    // 09:00:15, end picked 10:30 gives ebyou 15 and an elapsed time of 1:30.
                    if(seleView==mBtnJikanfrom || seleView==mBtnJikanto) mTodo.setEbyou(mTodo.getSbyou());
                    mTxtJikan.setText(MainActivity.getJikan(
                            mTodo.getJikanFrom(), mTodo.getJikanTo(),
                            mTodo.getSbyou(), mTodo.getEbyou(),
                            mTodo.getKyukei()));
                    // Once both times are set by hand, the clock and alarms stop, as they do after
                    // END.
                    if(!(mTodo.getJikanFrom().equals("")) && !(mTodo.getJikanTo().equals("")) ){
                        cancelTodo();
                    }
                }
            };
            TimePickerDialog startTimePickerDialog = new TimePickerDialog(TodoEditActivity.this, timeListener,
                    hy, hm, mIs24Hours);
            startTimePickerDialog.show();
        }
    };
    private OnClickListener yoteieditClickListener = new OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
            // Opens the time editor with the planned times; execFromto receives the edited pair.
            DialogTimeEdit dlg = new DialogTimeEdit(TodoEditActivity.this,
                    mTodo.getCjikanFrom(), mTodo.getCjikanTo());
            dlg.show();
        }
    };
    /**
     * START
     */
    private OnClickListener startClickListener = new OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
            // The partial wake lock taken at START is released by END, or when the screen closes.
            wakeLock.acquire();
            // startTimer2 fills an empty start time, starts the clock and schedules the alarms.
            startTimer2(true);
        }
    };
    /**
     * END
     */
    private OnClickListener endClickListener = new OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
            // Releasing a lock that is not held throws, so the release is guarded and any failure
            // is only logged.
            try{
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }catch(Exception e){
                Log.e("error -- ", e.toString(), e);
            }

            if(timer2!=null){
                timer2.cancel();
                timer2=null;
            }
            Calendar c = Calendar.getInstance();
            int hy = c.get(Calendar.HOUR_OF_DAY);
            int hm = c.get(Calendar.MINUTE);
            int hs = c.get(Calendar.SECOND);
            // The end time is the current hour and minute, with the seconds kept in ebyou so the
            // elapsed time counts to the second.
            String jikanTo=UtilString.pad(hy)+":"+UtilString.pad(hm);
            mTodo.setJikanTo(jikanTo);
            mTodo.setEbyou(hs);
            mBtnJikanto.setText(jikanTo);
            mTxtJikan.setText(MainActivity.getJikan(
                    mTodo.getJikanFrom(), mTodo.getJikanTo(),
                    mTodo.getSbyou(), mTodo.getEbyou(),mTodo.getKyukei()));
            // outControlButton switches to the finished state with the resume button shown;
            // cancelTodo then stops the alarms and redraws the buttons again.
            outControlButton();
            cancelTodo();
        }
    };
    /**
     * 再開
     */
    private OnClickListener saikaiClickListener = new OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
            // Builds the resume dialog, with two spinners for the new run's two alarm codes.
            mDialog = new Dialog(TodoEditActivity.this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialogstart);
            TextView txtMsg = (TextView) mDialog.findViewById(R.id.TextviewMsg);
            txtMsg.setText(mCode.getName()+"\n"+TodoEditActivity.this.getString(R.string.saikaiMsg));
            mSpnLevel=(Spinner)mDialog.findViewById(R.id.spnLevel);
            ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(TodoEditActivity.this, android.R.layout.simple_spinner_item);
            _Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            MainActivity.setAlarmData(TodoEditActivity.this,_Adapter);
            mSpnLevel.setAdapter(_Adapter);
            // Spinner position and alarm code are the same number. The list built by
            // MainActivity.setAlarmData must follow the code order used by getAlarmKankaku and
            // getAlarmChar.
            mSpnLevel.setSelection(mTodo.getAlarm());
            mSpnLevel2=(Spinner)mDialog.findViewById(R.id.spnLevel2);
            ArrayAdapter<String> _Adapter2 = new ArrayAdapter<String>(TodoEditActivity.this, android.R.layout.simple_spinner_item);
            _Adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            MainActivity.setAlarmData(TodoEditActivity.this,_Adapter2);
            mSpnLevel2.setAdapter(_Adapter2);
            mSpnLevel2.setSelection(mTodo.getAlarm2());
            Button btnDialogRegist = (Button) mDialog.findViewById(R.id.BtnOk);
            btnDialogRegist.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // DBに登録
                    saveTodo();
                    Calendar today =Calendar.getInstance();
                    int yy = today.get(today.YEAR);
                    int mm = today.get(today.MONTH)+1;
                    int dd = today.get(today.DAY_OF_MONTH);
                    Todo ctmpNew = new Todo();
                    ctmpNew.setIdpet(mTodo.getIdpet());
                    ctmpNew.setPairid(mTodo.getPairid());
                    ctmpNew.setHiduke(UtilString.dateformat(yy, mm, dd));

                    // The new record has no rowid, so startTimer2 below saves it before setting
                    // its alarms. Its date is today and its times start empty.
                    mTodo = new Todo();
                    mTodo.setIdpet(ctmpNew.getIdpet());
                    mTodo.setHiduke(ctmpNew.getHiduke());
                    mTodo.setPairid(ctmpNew.getPairid());
                    mTodo.setAlarm(mSpnLevel.getSelectedItemPosition());
                    mTodo.setAlarm2(mSpnLevel2.getSelectedItemPosition());
                    mBtnJikanto.setText("");
                    // Redraws the screen for the new record; the end button text is cleared
                    // before, because outInfo would otherwise only rewrite it from the empty
                    // value.
                    outInfo();
                    outControlButton();
                    // スタートする
                    startTimer2(true);
                    mDialog.dismiss();
                }
            });
            Button btnDialogCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
            btnDialogCancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    };
    private android.view.View.OnClickListener registDialogClickListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            // Saves the record and closes the dialog held in mDialog.
            saveTodo();
            mDialog.dismiss();
        }
    };
    private OnClickListener hidukeClickListener = new OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
            Calendar today = Calendar.getInstance();
            // The picker opens on the record's date. A parse failure is logged and the current
            // date is used; a null result also falls back to the current date.
            try {
                today = UtilString.toCalendar(mTodo.getHiduke(), today);
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
            if(today==null){
                today = Calendar.getInstance();
            }
            int yy = today.get(today.YEAR);
            int mm = today.get(today.MONTH);
            int dd = today.get(today.DATE);
            DatePickerDialog.OnDateSetListener datesetlis = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int kyear, int kmonth, int kday) {
                    // Builds a zero-padded "yyyy-MM-dd" string; DatePicker months are zero-based,
                    // hence kmonth+1. For example, kmonth 0 and kday 9 end in "-01-09". The record
                    // is not saved here.
                    String tmpYear="0000"+String.valueOf(kyear);
                    tmpYear=tmpYear.substring(tmpYear.length()-4);
                    String tmpMonth="00"+String.valueOf(kmonth+1);
                    tmpMonth=tmpYear+"-"+tmpMonth.substring(tmpMonth.length()-2);
                    String tmpDay="00"+String.valueOf(kday);
                    tmpDay=tmpMonth+"-"+tmpDay.substring(tmpDay.length()-2);
                    mTodo.setHiduke(tmpDay);
                    setHideuke();
                }
            };
            DatePickerDialog dlg = new DatePickerDialog(TodoEditActivity.this, datesetlis, yy, mm, dd);
            dlg.onCreatePanelView(yy);
            dlg.onCreatePanelView(mm);
            dlg.onCreatePanelView(dd);
            dlg.show();
        }
    };
    /**
     * ダイアログを閉じる
     */
    private OnClickListener cancelDialogClickListener = new OnClickListener() {
        public void onClick(View v) {
            mDialog.dismiss();
        }
    };
    @Override
    public void backCalc(int num){

    }
    @Override
    public void execCalc(String numstr,String targettxt,int num){
        // A result of "0" is stored as "", so zero amounts and quantities appear empty on the
        // buttons.
        if(numstr.equals("0")) numstr="";
        if(NUM_KINGAKU == num){
            mBtnKingaku.setText(numstr);
            mTodo.setKingaku(numstr);
        }
        if(NUM_KAZU == num){
            mBtnKazu.setText(numstr);
            mTodo.setKazu(numstr);
        }
    }
    /**
     * Copies the memo and the rating text into the record, stores the elapsed time as minutes, and
     * saves. mTodo is replaced by the record the DAO returns, which is where later alarm intents
     * take the rowid from.
     */
    private void saveTodo(){
        String tmp="";
        mTodo.setContent(mEditTextMemo.getText().toString());
        mTodo.setValue(mEditSelei.getText().toString());
        if(mTodo.getPairid()==null){
            mTodo.setPairid(mTodo.getBackid());
        }
        mTodo.setTjikan(0);
        int[] mTime={0,0};
        // The elapsed text is read as hours and minutes, so "1:30" stores 90. Text without ":"
        // leaves 0, and non-numeric parts throw NumberFormatException.
        tmp=MainActivity.getJikan(
                mTodo.getJikanFrom(), mTodo.getJikanTo(),
                mTodo.getSbyou(), mTodo.getEbyou(),
                mTodo.getKyukei());
        String[] tmpx=tmp.split(":");
        if(tmpx.length>1){
            mTime[0]=Integer.valueOf(tmpx[0]);
            mTime[1]=Integer.valueOf(tmpx[1]);
            int tmpi=mTime[0]*60+mTime[1];
            mTodo.setTjikan(tmpi);
        }
        mTodo=mTodoDao.save(mTodo);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event ) {
        // Saves once, on key down, then lets the default handling close the screen.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ){

            // 戻るキーが押された場合の処理
            saveTodo();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        saveTodo();
    }
    @Override
    public void onDestroy() {
        // Alarms are cancelled only for a finished task. A task still running keeps its alarms
        // after the screen closes; its clock and the wake lock taken at START end with the screen.
        if(!(mTodo.getJikanFrom().equals("")) && !(mTodo.getJikanTo().equals("")) ){
            cancelTodo();
        }
        // The clock is always cancelled here, since its thread would otherwise keep updating views
        // of a closed screen.
        if (timer2!=null) {
            timer2.cancel();
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Only item id 2 does anything: it sends the record by mail.
        super.onMenuItemSelected(featureId, item);
        switch (item.getItemId()) {
            case 0:
                // 登録
                break;
            case 1:
                // 削除
                break;
            case 2:
                // Mail
                execMail();
                break;
        }
        return true;
    }
    private void setHideuke() {
        // Shows the record's date in the device's locale date format; if parsing fails, the error
        // is logged and the header is left empty.
        String mdate = mTodo.getHiduke();
        String formattedDate = "";
        try {
            Calendar c = UtilString.toCalendar(mdate,Calendar.getInstance());
            java.text.DateFormat dateFormat = DateFormat.getDateFormat(this);
            formattedDate = dateFormat.format(c.getTime());
        } catch (Exception e) {
            // 失敗
            formattedDate="";
            Log.e("error -- ", e.toString(), e);
        }
        // 表示
        mTxtyear.setText(formattedDate);
    }
    private void execMail(){
        // The body starts with a time line only when a start time exists. For example, 09:00 to
        // 10:30 gives the jikan label, ":09:00 - 10:30" and a line break, followed by the memo.
        String bodyStr="";
        if(mTodo.getJikanFrom().equals("")==false){
            bodyStr=getText(R.string.jikan)+":"+mTodo.getJikanFrom()+" - "+mTodo.getJikanTo()+"\n";
        }
        bodyStr=bodyStr+mTodo.getContent();
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("text/plain");
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, mTodo.getTitle());
        mailIntent.putExtra(Intent.EXTRA_TEXT, bodyStr);
        // Any app that accepts ACTION_SEND text/plain can take the mail, and it is started in a
        // new task.
        mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mailIntent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    //回転と電源OFF時
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The task is kept as edited, saved or not; onCreate takes it back.
        outState.putSerializable(KEY_TODO, mTodo);
        // Stored next to the record so onRestoreInstanceState can read it back.
        outState.putString("mImageType", mImageType);
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onRestoreInstanceState(Bundle retState) {
        super.onRestoreInstanceState(retState);
        // Reads back the value stored in onSaveInstanceState; the record itself is restored in
        // onCreate.
        mImageType=retState.getString("mImageType");
    }
}
