/*
 * Shows a dialog with no title for choosing a from time and a to time. Each time is kept as an
 * hour:minute string and displayed on its button through UtilString.getHour12. Tapping a time
 * button opens a TimePickerDialog seeded with the stored value, and each clear button empties its
 * own value. The register button passes both strings, possibly empty, to the host context through
 * DialogTimeImple.execFromto and closes the dialog, while cancel closes it without reporting.
 * Every button first calls UtilEtc.exeVibrator with FuncApp.mIsVibrate.
 */
package info.androidx.taskcalenf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TimePicker;

import info.androidx.taskcalenf.util.UtilEtc;
import info.androidx.taskcalenf.util.UtilString;

import java.util.Calendar;

/****************************************************************************
 * Dialog 処理
 ****************************************************************************/

public class DialogTimeEdit extends Dialog { 
	//	 リクエストの識別情報
    public final static int REQUEST_EDIT = 0;
	
	
	
	private static Display mDisplay;
	/**
	 * Passed to both the picker and getHour12; nothing in this class changes it, so the picker
	 * always opens in 24-hour mode.
	 */
	private boolean mIs24Hours = true;
	
	private Context mContext;

	/**
	 * Hold the chosen times in the form the picker callback builds, or an empty string after a
	 * clear. The click handler splits them on ':' to seed the picker.
	 */
	private String mJikanfrom;
	private String mJikanto;
	
	private Button mBtnJikanfrom;
	private Button mBtnJikanto;
	private Button mBtnJikanfromClear;
	private Button mBtnJikantoClear;
	private Button btnAdd;
	private Button btnCancel;
	
	
	public static final int NUM_MARK = 0;   
	public static final int NUM_INIVAL = 1;
	public static final int NUM_ZOGEN = 2;
    public static final String KEY_SHOPNAME = "KEY_SHOPNAME";
    
    private SharedPreferences sharedPreferences;
 
	public DialogTimeEdit(Context context) {
		super(context);
		this.mContext = context;
	}    
	
	/**
	 * Takes the starting times, which the click handler expects as hour:minute or as an empty
	 * string.
	 */
	public DialogTimeEdit(Context context,
			String strjikanfrom, String strjikanto) {
		super(context);
		this.mContext = context;
		this.mJikanfrom = strjikanfrom;
		this.mJikanto = strjikanto;
	}
	
	/****************************************************************************
	 * Dialog 作成 
	 ****************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content is set.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialogtime);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.mContext);
		FuncApp.getSharedPreferences(sharedPreferences,this.mContext);
		
		btnAdd = (Button)findViewById(R.id.BtnRegist);
		btnAdd.setOnClickListener(addClickListener);
		btnCancel = (Button)findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(cancelClickListener);

		mBtnJikanfrom = (Button) findViewById(R.id.BtnJikanfrom);
		mBtnJikanfrom.setOnClickListener(jikanClickListener);
		// Both time buttons take their background from MainActivity.mSelectColor, indexed by
		// FuncApp.mColor_key read as an integer.
		mBtnJikanfrom.setBackgroundResource(MainActivity.mSelectColor[14][Integer.valueOf(FuncApp.mColor_key)]);
    	mBtnJikanfrom.setTextColor(FuncApp.mFont_WeekTitleColor);
		mBtnJikanfromClear = (Button) findViewById(R.id.BtnJikanfromClear);
		mBtnJikanfromClear.setOnClickListener(clearClickListener);

		mBtnJikanto = (Button) findViewById(R.id.BtnJikanto);
		mBtnJikanto.setOnClickListener(jikanClickListener);
		mBtnJikanto.setBackgroundResource(MainActivity.mSelectColor[14][Integer.valueOf(FuncApp.mColor_key)]);
    	mBtnJikanto.setTextColor(FuncApp.mFont_WeekTitleColor);
		mBtnJikantoClear = (Button) findViewById(R.id.BtnJikantoClear);
		mBtnJikantoClear.setOnClickListener(clearClickListener);
		
		// Must come after the buttons are looked up, because outInfo writes into them.
		outInfo();
	}

	/** 「追加」ボタンのクリックリスナー */
	private View.OnClickListener addClickListener = new View.OnClickListener() {
		public void onClick(View v) {
    		// mContext is cast to DialogTimeImple, so a host that does not implement it fails here
    		// with ClassCastException. Values cleared earlier are passed as empty strings.
    		UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);
			((DialogTimeImple) mContext).execFromto(mJikanfrom, mJikanto);
			DialogTimeEdit.this.dismiss();
		}
	};
	
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		public void onClick(View v) {
    		UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);
			DialogTimeEdit.this.dismiss();
		}
	};

    private View.OnClickListener jikanClickListener = new View.OnClickListener() {
        // One listener serves both time buttons and tells them apart by view identity. The picker
        // starts at the current time unless the stored value splits into exactly two parts. For
        // example, "09:30" seeds 9 and 30, while an empty value keeps the clock time.
        public void onClick(final View seleView) {
    		UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);
        	String strjikkan = "";
            final Calendar dateTime = Calendar.getInstance();
        	int hour = dateTime.get(Calendar.HOUR_OF_DAY);
        	int minute = dateTime.get(Calendar.MINUTE);

            if (seleView == mBtnJikanfrom) {
            	strjikkan = mJikanfrom;	
            }
                	
            if (seleView == mBtnJikanto) {
            	strjikkan = mJikanto;
            }
                    	
			if (!strjikkan.equals("")) {
				String [] jikkan = strjikkan.split(":");
				if (jikkan.length == 2) {
					// Integer.valueOf throws NumberFormatException if either part is not a whole
					// number.
					hour = Integer.valueOf(jikkan[0]);
					minute = Integer.valueOf(jikkan[1]);
				}
			}
			
			// 時刻選択のダイアログ表示
			TimePickerDialog.OnTimeSetListener callBack = new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker view2, int hourOfDay,
						int minuteOfHour) {
					if (seleView == mBtnJikanfrom) {
						mJikanfrom = UtilString.pad(hourOfDay) + ":" + UtilString.pad(minuteOfHour);
						mBtnJikanfrom.setText(UtilString.getHour12(mJikanfrom, mIs24Hours));
					}	
					
					if (seleView == mBtnJikanto) {
						mJikanto = UtilString.pad(hourOfDay) + ":" + UtilString.pad(minuteOfHour);
						mBtnJikanto.setText(UtilString.getHour12(mJikanto, mIs24Hours));
					}	
				}
			};
			TimePickerDialog tpDialog = new TimePickerDialog(mContext,callBack, hour, minute, mIs24Hours);
			tpDialog.show();
		}

	};
	
	private View.OnClickListener clearClickListener = new View.OnClickListener() {
		// Empties both the label and the value for the paired time, so a later register reports an
		// empty string for it.
		public void onClick(View v) {
    		UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);
			if (v == mBtnJikanfromClear) {
				mBtnJikanfrom.setText("");
				mJikanfrom = "";	
			}
			if (v == mBtnJikantoClear) {
				mBtnJikanto.setText("");
				mJikanto = "";	
			}
		}
	};
	

	/****************************************************************************
	 * Dialog 初期表示
	 ****************************************************************************/
	private void outInfo() {
		mBtnJikanfrom.setText(UtilString.getHour12(mJikanfrom, mIs24Hours));
		mBtnJikanto.setText(UtilString.getHour12(mJikanto, mIs24Hours));
	}
		
}
