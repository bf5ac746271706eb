package info.androidx.taskcalenf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;

import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.RecodeDateTime;
import info.androidx.taskcalenf.util.UtilEtc;
import info.androidx.taskcalenf.util.UtilString;

import java.util.Calendar;
import java.util.List;

public class TodoListActivity extends Activity implements  DialogCalcImple {

	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_ROWID = "KEY_ROWID";

	public static final int REQUEST_EDIT = 0;
	public static final int NUM_SUMPRICE = 0;
	private ListView listView;
	private EditText mEditTextTag;

	private TableRow mTableLayoutTitle;
	
	private Button mBtnRhidukeClear, mBtnRjikan ;
	private Dialog mDialog;
	private TodoDao mMemoDao;
	private Todo mMemo;
	private ArrayAdapter<Todo> mAdapter;
	private CheckBox mCheckBoxCheck;
	/**
	 * Copy of the check_key preference ("Y" or "N"), read in onCreate.
	 */
	private String mCheck = "N";
	private SharedPreferences sharedPreferences ;
	private static Display mDisplay ;

	/**
	 * Date string used as the only hiduke query argument; set to "" before the extras are read.
	 */
	private String mHiduke ;
	
	/**
	 * Reusable Calendar handed to UtilString.toCalendar when the title date is built.
	 */
	private Calendar mTmpcal = Calendar.getInstance();

	private int mviewWidth = 0;
	private int mviewHeight = 0;

	private Button mBtnRhiduke;
	private boolean mIs24Hours = true;
	
	/**
	 * Resolved once, when the class loads, from the external storage path.
	 */
	private static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/handcalen/";
	public static final String SCREENFILE = APPDIR +"pic.png";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.todolist);
        
        mDisplay = getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();
        
    	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    	// Hands the default preferences to FuncApp before any list or vibration setting is used.
    	FuncApp.getSharedPreferences(sharedPreferences,TodoListActivity.this);

    	// Starting from "" means setTitleEx and setList still have a value when no KEY_HIDUKE
    	// extra arrives.
    	this.mHiduke = "";
    	
		this.mMemoDao = new TodoDao(this);
		Bundle extras = getIntent().getExtras();
		// Checks for the key first, so an intent without it leaves mHiduke as "".
		if ( extras != null && extras.get(KEY_HIDUKE) != null ){
			this.mHiduke = extras.getString(KEY_HIDUKE);
		}
		setTitleEx();
		LinearLayout mainLayout = (LinearLayout)this.findViewById(R.id.main);		

    	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    	// A missing key yields "N".
    	mCheck = sharedPreferences.getString("check_key", "N");

		setList();
	}
    @Override 
    public void onResume(){
		setList();
    	super.onResume();
    }
  
	/**
	 * Changes the title only for a non-empty date, appending the date without time after parsing
	 * mHiduke into mTmpcal.
	 */
	private void setTitleEx(){

		if(!this.mHiduke.equals("")){
			setTitle(getString(R.string.app_name)+" " + RecodeDateTime.toStaticStringNotime(
				              UtilString.toCalendar(mHiduke, mTmpcal).getTimeInMillis()));
		}
	}
	/**
	 * Each call takes a new snapshot from the database and replaces the adapter instead of
	 * updating the old one. TextviewEmpty is shown when the query returns no rows.
	 */
	public void setList(){
		
		String[] whereArgs = new String[]{this.mHiduke};
		List<Todo> todos = mMemoDao.list("hiduke= ?", whereArgs);
		
		mAdapter = new TodoListAdapter(this,R.layout.todolist_row ,todos,false);
		
		listView = (ListView)this.findViewById(R.id.ListView01);
		listView.setEmptyView(findViewById(R.id.TextviewEmpty));
		listView.setOnItemClickListener( listOnItemClickListener );
		listView.setAdapter(mAdapter);

	}

   	private OnItemClickListener listOnItemClickListener = new OnItemClickListener() {
   		@Override
   		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	   		UtilEtc.exeVibrator(TodoListActivity.this, FuncApp.mIsVibrate);
	   		
	   		mMemo = mAdapter.getItem(position);
	   		
			Intent listItent = new Intent(TodoListActivity.this,  TodoEditActivity.class);
			listItent.putExtra(KEY_ROWID ,mMemo.getRowid());
			startActivityForResult(listItent,REQUEST_EDIT);
   		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		
		// Cancelled or failed edits leave the current adapter in place.
		if ( requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
			setList();
			
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
			
			case 0:
				mDialog = new Dialog(TodoListActivity.this);
				mDialog.setContentView(R.layout.dialogtag);
				mDialog.setTitle(R.string.tagtitle);
				
				// Colours the dialog's title row with FuncApp.mBuyMainBackColor.
				mTableLayoutTitle = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
				mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

				mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);
				mEditTextTag.setText(mMemo.getContent());

				Button btnRegist = (Button)mDialog.findViewById(R.id.BtnRegist);
				Button btnCancel = (Button)mDialog.findViewById(R.id.BtnCancel);

				// Regist writes the edited text back through registDialogClickListener; Cancel
				// only dismisses the dialog.
				btnRegist.setOnClickListener( registDialogClickListener );
				btnCancel.setOnClickListener( cancelDialogClickListener );

				mDialog.show();
				break;
				
	   		case Menu.FIRST + 1:
	   			execMail();
				break;
				
			case Menu.FIRST + 2:
	   			AlertDialog.Builder dlg = new AlertDialog.Builder( this);
	   			dlg.setTitle(mMemo.getTitle());
	   			dlg.setMessage(R.string.deleteMsg);
	   			dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	   				@Override
	   				public void onClick(final DialogInterface o, final int v) {
	   					mMemoDao.delete(mMemo);
	   					finish();
	   				}
	   			});
	   			// No leaves the data untouched; the dialog just closes.
	   			dlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
	   				@Override
	   				public void onClick(final DialogInterface o, final int w) {
	   				}
	   			});
	   			AlertDialog dialog = dlg.create();
	   			dialog.show();


				break;
			default:
				break;
		}
		return true;
	}
	
	/**
	 * Does nothing when the adapter holds no rows. Otherwise it starts an ACTION_SEND intent in a
	 * new task.
	 */
	private void execMail(){
		
		if(this.mAdapter.getCount() > 0){
			
		   	String kensuu = mMemo.getTitle() + System.getProperty("line.separator");

			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(intent);
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			event.getAction();
	    }
	 
	    return super.dispatchKeyEvent(event);
	}
	@Override
	protected void onDestroy() {

	   super.onDestroy();
	}


	/**
	 * Stores "Y" or "N" under check_key to match the checkbox, commits synchronously, then asks
	 * the adapter to redraw its rows.
	 */
	private OnClickListener checkClickListener = new OnClickListener() {
		public void onClick(View v){

			UtilEtc.exeVibrator(TodoListActivity.this, FuncApp.mIsVibrate);

	    	SharedPreferences.Editor editor = sharedPreferences.edit();
	    	
			if (((CheckBox) v).isChecked()){
				editor.putString("check_key", "Y");
			}else {
				editor.putString("check_key", "N");
	    	}
			editor.commit();
			mAdapter.notifyDataSetChanged();
		}
	};

	private OnClickListener newClickListener = new OnClickListener() {
		public void onClick(View v){

			UtilEtc.exeVibrator(TodoListActivity.this, FuncApp.mIsVibrate);

			Intent listItent = new Intent(TodoListActivity.this,  TodoEditActivity.class);
			// Passes a row id only when a row was tapped earlier; otherwise the editor starts
			// without KEY_ROWID.
			if (mMemo != null) listItent.putExtra(KEY_ROWID ,mMemo.getRowid());
			startActivityForResult(listItent,REQUEST_EDIT);			
		}
	};


	private OnClickListener cancelDialogClickListener = new OnClickListener() {
        public void onClick(View v){
            mDialog.dismiss();
        }
    };

	private OnClickListener registDialogClickListener = new OnClickListener() {
        public void onClick(View v){

			mMemo.setContent(mEditTextTag.getText().toString());
	        mMemo = mMemoDao.save(mMemo);
	        mDialog.dismiss();
        }
    };

	private OnClickListener registRemainderDialogClickListener = new OnClickListener() {
        public void onClick(View v){

	        mMemo = mMemoDao.save(mMemo);

			Calendar now = Calendar.getInstance();
			int hYear = now.get(Calendar.YEAR); 
			// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 for dateformat.
			int hMonth = now.get(Calendar.MONTH) + 1; 
			int hDay = now.get(Calendar.DAY_OF_MONTH);
			int hHour = now.get(Calendar.HOUR_OF_DAY);
			int hMinute = now.get(Calendar.MINUTE);

			String ssDate = UtilString.dateformat(hYear, hMonth, hDay);
			String ssTime = UtilString.timeFormat(hHour, hMinute);

			AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			Intent receiverIntent = new Intent(getApplicationContext(),  TodoReceiver.class);
			receiverIntent.setType(String.valueOf(mMemo.getRowid()));
			receiverIntent.putExtra("KEY" ,mMemo.getRowid());

			PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(),0, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			
			mDialog.dismiss();
        }
    };
    /**
     * Opens a date picker preset to today's year, zero-based month and day.
     */
    private OnClickListener hidukeClickListener = new OnClickListener() {
		public void onClick(View v) {

			Calendar cal = Calendar.getInstance();
			if(cal == null) {
				cal = Calendar.getInstance();
			}
			int y = cal.get(Calendar.YEAR), m = cal.get(Calendar.MONTH), d = cal
					.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog.OnDateSetListener oscl = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker datePicker, int yy, int mm, int dd) {

					// Pads by prefixing zeros and keeping the last characters. Year 987 becomes
					// "0000987", then "0987". Month index 2 becomes "003", then "03". The result
					// has the form yyyy-mm-dd.
					String syyyy = "0000" + String.valueOf(yy);
					syyyy = syyyy.substring(syyyy.length()-4);
					String smm = "00" + String.valueOf(mm+1);
					smm = smm.substring(smm.length()-2);
					String sdd = "00" + String.valueOf(dd);
					sdd = sdd.substring(sdd.length()-2);
					String shiduke = syyyy + "-" + smm + "-" + sdd;
					
				}

			};
			// Hands the picker the zero-based month m, as DatePickerDialog expects; onDateSet adds
			// 1 back.
			DatePickerDialog adp = new DatePickerDialog(TodoListActivity.this, oscl, y, m, d);
			adp.onCreatePanelView(y);
			adp.onCreatePanelView(m);
			adp.onCreatePanelView(d);

			adp.show();
		}
	};

	@Override
	public void execCalc(String kingaku, String tanka ,int selectCalc) {
		
	}
	@Override
	public void backCalc(int selectCalc) {
	}
}
