/*
 * Edits one Code record: its name, memo, four time slots, an amount, a text and a background
 * colour, and a group picked from a gallery of Bunrui rows. onCreate wires the buttons, takes the
 * record from the intent or starts a blank one with the next nocode, and then outInfo copies the
 * record into the views. The time, colour, calculator and clear handlers write straight into the
 * shared mCode and update their own button, so mCode stays the working copy until save adds the
 * name, memo and selected group and hands it to CodeDao. Delete removes the row and a photo file
 * named after its nocode, and the record survives recreation through the saved instance state.
 */
package info.androidx.taskcalenf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import info.androidx.taskcalenf.db.Bunrui;
import info.androidx.taskcalenf.db.BunruiDao;
import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.OsiraseDao;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.AbstractBaseActivity;
import info.androidx.taskcalenf.util.ColorPickerDialog;
import info.androidx.taskcalenf.util.LinedEditText;
import info.androidx.taskcalenf.util.UtilEtc;
import info.androidx.taskcalenf.util.UtilString;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * Implementing DialogCalcImple lets the DialogCalc opened by numberClickListener, which is given
 * this activity and NUM_KINGAKU, report its result through execCalc.
 */
public class PetEditActivity extends AbstractBaseActivity
		implements DialogCalcImple {

	public static final int ACTIVITY_EDIT=0;

	public static final int REQUEST_PHOTO = 0;
	public static final int REQUEST_PHOTON = 3;
	public static final int REQUEST_GALLERY = 2;

	/**
	 * Kind codes passed to DialogCalc and returned to execCalc; only NUM_KINGAKU is acted on here.
	 */
	public static final int NUM_WEIGHT = 1;
	public static final int NUM_HEIGHT = 2;
	public static final int NUM_KINGAKU = 3;

	private BunruiDao mBunruiDao;
	private DialogBunruiEdit mDialogBunruiEdit;

	private GalleryBunrui mGalleryBunrui;
	private ImageView mBtnGroup;
	private ImageView mBtnGroupEdit;

	private  BunruiAdapter mBunruiAdapter;

	private Long mCodeid;
	/**
	 * Stays true in the shown code, so the time picker opens in 24-hour mode and getHour12 gets
	 * the same flag for the button labels.
	 */
	private boolean mIs24Hours=true;

	public static final String INIFILE = "ini";

	private Button    btnAdd;
	private Button    btnDelete;
	private Button    btnCancel;
	private Button    mBtnJikanfrom;
	private Button    mBtnJikanto;
	private Button    mBtnKyukei;
	private Button	  mBtnJikana;
	private Button    mBtnKingaku;
	private Button	  mBtnJikanfromClear;
	private Button    mBtnJikantoClear;
	private Button    mBtnKyukeiClear;
	private Button	  mBtnJikanaClear;
	private Button    mBtnCdcolor;
	private Button    mBtnCdcolorb;
	private TextView  mTxtPreview;

	private EditText mEditName;
	private TextView     mEditTextMemo;

	private TodoDao todoDao;
	private CodeDao codeDao;
	private OsiraseDao osiraseDao;
	private Dialog    dialog;

	private String    hibetu;

	/**
	 * Working copy of the record being edited, shared by every handler below; it is replaced by
	 * the intent's record, by the result of codeDao.save and by the restored state.
	 */
	private Code    mCode;

	private SharedPreferences sharedPreferences;

	public static final String KEY_ROWID = "KEY_ROWID";
	public static final int REQUEST_EDIT =0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.petedit);
		setTitle(R.string.petsave);

	   	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Runs before the views are styled below, which read FuncApp fields such as mColor_key,
		// mFont_WeekTitleColor and mIsVibrate.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mCode = new Code();
		codeDao = new CodeDao(this);
		todoDao = new TodoDao(this);
		mBunruiDao = new BunruiDao(this);

		btnAdd = (Button)findViewById(R.id.BtnAdd);
		btnAdd.setOnClickListener(addClickListener);
		// Row 14 of the selection table, indexed by the colour key, gives the background for the
		// action and time buttons; rows 19 and 5 give the group button icons further down.
		btnAdd.setBackgroundResource(
				MainActivity.mSelectColor[14][Integer.valueOf(FuncApp.mColor_key)]);
		btnAdd.setTextColor(FuncApp.mFont_WeekTitleColor);
		btnCancel = (Button)findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(cancelClickListener);
		btnCancel.setBackgroundResource(
				MainActivity.mSelectColor[14][Integer.valueOf(FuncApp.mColor_key)]);

		btnCancel.setTextColor(FuncApp.mFont_WeekTitleColor);

		btnDelete = (Button)findViewById(R.id.BtnDelete);
		btnDelete.setOnClickListener(deleteClickListener);
		btnDelete.setBackgroundResource(
				MainActivity.mSelectColor[14][Integer.valueOf(FuncApp.mColor_key)]);

		// Delete starts disabled and is enabled only once the record is known to have a rowid.
		btnDelete.setEnabled(false);
		btnDelete.setTextColor(FuncApp.mFont_WeekTitleColor);
				
		mEditName = (EditText)findViewById(R.id.EditName);
		// The memo view is cast to LinedEditText but kept in a TextView field, because only
		// setText and getText are used on it.
		mEditTextMemo = (LinedEditText)findViewById(R.id.EditContent);

		mBtnJikanfrom = (Button)findViewById(R.id.BtnJikanfrom);
		mBtnJikanfrom.setOnClickListener(jikanClickListener);
		mBtnJikanfrom.setTextColor(FuncApp.mFont_WeekTitleColor);
		mBtnJikanfrom.setBackgroundResource(
				MainActivity.mSelectColor[14][Integer.valueOf(FuncApp.mColor_key)]);

		// All four clear buttons share clearClickListener, which tells them apart by comparing the
		// clicked view with each field.
		mBtnJikanfromClear = (Button)findViewById(R.id.BtnJikanfromClear);
		mBtnJikanfromClear.setOnClickListener(clearClickListener);

		mBtnJikanto = (Button)findViewById(R.id.BtnJikanto);
		mBtnJikanto.setOnClickListener(jikanClickListener);
		mBtnJikanto.setTextColor(FuncApp.mFont_WeekTitleColor);
		mBtnJikanto.setBackgroundResource(
				MainActivity.mSelectColor[14][Integer.valueOf(FuncApp.mColor_key)]);

		mBtnJikantoClear = (Button)findViewById(R.id.BtnJikantoClear);
		mBtnJikantoClear.setOnClickListener(clearClickListener);

		mBtnKyukei = (Button)findViewById(R.id.BtnKyukei);
		mBtnKyukei.setOnClickListener(jikanClickListener);
		mBtnKyukei.setTextColor(FuncApp.mFont_WeekTitleColor);
		mBtnKyukei.setBackgroundResource(
				MainActivity.mSelectColor[14][Integer.valueOf(FuncApp.mColor_key)]);

		mBtnKyukeiClear = (Button)findViewById(R.id.BtnKyukeiClear);
		mBtnKyukeiClear.setOnClickListener(clearClickListener);

		mBtnJikana = (Button)findViewById(R.id.BtnJikana);
		mBtnJikana.setOnClickListener(jikanClickListener);
		mBtnJikana.setTextColor(FuncApp.mFont_WeekTitleColor);
		mBtnJikana.setBackgroundResource(
				MainActivity.mSelectColor[14][Integer.valueOf(FuncApp.mColor_key)]);

		mBtnJikanaClear = (Button)findViewById(R.id.BtnJikanaClear);
		mBtnJikanaClear.setOnClickListener(clearClickListener);

		mBtnKingaku = (Button)findViewById(R.id.BtnKingaku);
		mBtnKingaku.setBackgroundResource(
				MainActivity.mSelectColor[14][Integer.valueOf(FuncApp.mColor_key)]);
		mBtnKingaku.setTextColor(FuncApp.mFont_WeekTitleColor);
		mBtnKingaku.setOnClickListener(numberClickListener);

		mTxtPreview = (TextView)findViewById(R.id.TxtPreview);

		mBtnCdcolor = (Button)findViewById(R.id.BtnCdcolor);
		mBtnCdcolor.setOnClickListener(colorClickListener);

		mBtnCdcolorb = (Button)findViewById(R.id.BtnCdcolorb);
		mBtnCdcolorb.setOnClickListener(colorClickListener);

	   	mGalleryBunrui = (GalleryBunrui) findViewById(R.id.Group);
	   	mBtnGroup = (ImageView)findViewById(R.id.BtnGroup);
	   	mBtnGroup.setOnClickListener(newbunruiClickListener);
	   	mBtnGroup.setImageResource(MainActivity.mSelectColor[19][Integer.valueOf(FuncApp.mColor_key)]);
	   	mBtnGroupEdit = (ImageView)findViewById(R.id.BtnGroupEdit);
	   	mBtnGroupEdit.setOnClickListener(newbunruiClickListener);
	   	mBtnGroupEdit.setImageResource(MainActivity.mSelectColor[5][Integer.valueOf(FuncApp.mColor_key)]);


	   	mGalleryBunrui.setSpacing(20);
		mGalleryBunrui.setSelection(0, true);
		mGalleryBunrui.setAnimationDuration(1000);
		mGalleryBunrui.setSeleColor(Color.parseColor("#B70624"));
		mGalleryBunrui.setNoSeleColor(Color.parseColor("#6F5A3B"));
		// The selection listener does nothing; the chosen group is read from getSelectedItem only
		// when save runs.
		mGalleryBunrui.setOnItemSelectedListener(new bunruiSelectedListener());

		// The KEY_ROWID extra carries a whole serialized Code, not just a row id; with no extra,
		// the blank Code made above is edited.
		Bundle extras = getIntent().getExtras(); 
		if (extras != null) {
			if (extras.get(KEY_ROWID) != null){
				mCode = (Code) extras.get(KEY_ROWID);
			}
		}
		// A rowid marks a stored record; a new one is given the highest nocode plus one, so with a
		// maximum of 7 it gets 8.
		if ( mCode.getRowid() != null ) {
			btnDelete.setEnabled(true);
		} else {
			mCode.setNocode(codeDao.getMaxNocode() + 1);
		}
		if (! mEditName.getText().toString().equals("")){
			mEditName.requestFocus();				
		}

		// The views are filled only after mCode is final for this launch, so they show either the
		// passed record or the new blank one.
		outInfo();
	}

	/**
	 * Copies every field of mCode into its view; used by onCreate and again after the state is
	 * restored, so it has to cope with partly filled records.
	 */
	private void outInfo(){
		setListBunrui(mCode.getGroupno());
		mEditName.setText(mCode.getName());
		// Times are kept on the record as "HH:mm" strings; getHour12 only formats them for
		// display.
		mBtnJikanfrom.setText(UtilString.getHour12(mCode.getJikanFrom(), mIs24Hours));
		mBtnJikanto.setText(UtilString.getHour12(mCode.getJikanTo(), mIs24Hours));
		mBtnKyukei.setText(UtilString.getHour12(mCode.getKyukei(), mIs24Hours));
		mBtnJikana.setText(UtilString.getHour12(mCode.getJikana(), mIs24Hours));

		mBtnKingaku.setText(mCode.getKingaku());

		mEditTextMemo.setText(mCode.getContent());
		// The text colour is stored as the decimal string of an ARGB int; an empty or non-numeric
		// value falls back to white on both the swatch and the preview.
		if (UtilString.checkNum(mCode.getCdcolor())){
			mBtnCdcolor.setBackgroundColor(Integer.valueOf(mCode.getCdcolor()));
			mTxtPreview.setTextColor(Integer.valueOf(mCode.getCdcolor()));
		} else {
			mBtnCdcolor.setBackgroundColor(Color.WHITE);
			mTxtPreview.setTextColor(Color.WHITE);
		}
		// The background colour goes through getCdcolorbInt, so its string is turned into an int
		// inside Code rather than checked here.
		mBtnCdcolorb.setBackgroundColor(mCode.getCdcolorbInt());
		mTxtPreview.setBackgroundColor(mCode.getCdcolorbInt());

	}

	/**
	 * Rebuilds the gallery adapter from every Bunrui row, sorted by nosort and then name, and
	 * selects the row whose nocode equals the argument, which is a group number. For groups A(3),
	 * B(5), C(5) and an argument of 5, the index ends at 2.
	 */
	public void setListBunrui(int nocode){
		
		List<Bunrui> gallery = mBunruiDao.list(null, null, "nosort,name");
		mBunruiAdapter = new BunruiAdapter(this, gallery);
		mGalleryBunrui.setAdapter(mBunruiAdapter);
		int bunrui_key = 0;
		if (nocode != 0){
			int count= 0;

			// The loop does not stop at the first hit, so the last group with that nocode
			// is selected. If none match, index 0 is selected. When nocode is 0, no selection is made
			// here.
			for (Bunrui g : gallery) {
				if (g.getNocode() == nocode){
					bunrui_key = count;
				}
				count++;
			}
			mGalleryBunrui.setSelection(bunrui_key, true);
		}
	}
	
	@Override protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }


	/**
	 * A result of "0" is stored as an empty amount, so a zero amount shows a blank button; results
	 * for any other kind code are ignored.
	 */
	@Override
    public void execCalc(String val, String typedText, int kbn){

		if(val.equals("0")){
			val = "";
		}
		if(NUM_KINGAKU == kbn){
			mBtnKingaku.setText(val);
			mCode.setKingaku(val);
		}

	}

	/**
	 * Nothing needs undoing when the calculator is backed out of, because execCalc writes only on
	 * a result.
	 */
	@Override
	public void backCalc(int kbn) {
	}

	/**
	 * Serves both group buttons. Edit opens DialogBunruiEdit on the selected group's rowid, but
	 * groups with nosort 0 are refused with a toast; Add opens it with a null rowid.
	 */
	private View.OnClickListener newbunruiClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);

			// The selection is read before the branch, although only the edit path uses it.
			Bunrui selitem = (Bunrui)mGalleryBunrui.getSelectedItem();

			if (view == mBtnGroupEdit) {
			   	if (selitem.getNosort() == 0){
			    	Toast.makeText(PetEditActivity.this, selitem.getName() + " " + getText(R.string.notmodify).toString(), Toast.LENGTH_SHORT).show();
			   	} else {
			   		mDialogBunruiEdit = new DialogBunruiEdit(PetEditActivity.this, selitem.getRowid());
			   		mDialogBunruiEdit.show();
				}
			} else {
				mDialogBunruiEdit = new DialogBunruiEdit(PetEditActivity.this, null);
				mDialogBunruiEdit.show();
			}
	    }
	  };

	// カラーピッカーボタンがクリックされた
	private View.OnClickListener colorClickListener = new View.OnClickListener() {
		// The picker opens on the record's current colour for the pressed swatch; the chosen
		// colour is stored as its decimal string, and the preview reads it back from the record.
		public void onClick(View view) {

			int color = 0;
			if (view == mBtnCdcolor) {
				color = mCode.getCdcolorInt();
			} else if (view == mBtnCdcolorb) {
				color = mCode.getCdcolorbInt();
			}

			// The callback refers to the clicked view, so it knows which swatch to update when the
			// dialog returns; mviewWidth is passed to size the dialog.
			new ColorPickerDialog(PetEditActivity.this, new ColorPickerDialog.OnColorChangedListener() {
				public void colorChanged(int new_color) {
					if (view == mBtnCdcolor) {
						mBtnCdcolor.setBackgroundColor(new_color);
						mCode.setCdcolor(String.valueOf(new_color));
						mTxtPreview.setTextColor(Integer.valueOf(mCode.getCdcolor()));
					} else if (view == mBtnCdcolorb) {
						mBtnCdcolorb.setBackgroundColor(new_color);
						mCode.setCdcolorb(String.valueOf(new_color));
						mTxtPreview.setBackgroundColor(Integer.valueOf(mCode.getCdcolorb()));
					}
				}
			}, color, mviewWidth).show();
		}
	};

	/**
	 * Saves and closes only if checkData passes; otherwise the toast from checkData is shown and
	 * the screen stays open.
	 */
	private View.OnClickListener addClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);

			boolean result = checkData();

			if ( result ) {
				save();
				finish();
			}
		}
	};
	
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		public void onClick(View view) {
	    	UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);
			finish();
		}
	};
	
	/**
	 * Asks for confirmation first; "OK" deletes the row and then the photo named "C" plus the
	 * nocode plus ".jpg" under APPDIR, so nocode 12 removes C12.jpg. "No" only dismisses the
	 * dialog.
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		public void onClick(View view) {
	    	UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);
			AlertDialog.Builder confirmDeleteDialog = new AlertDialog.Builder(PetEditActivity.this);
			confirmDeleteDialog.setTitle(R.string.app_name);
			confirmDeleteDialog.setMessage(R.string.deleteMsg);
			confirmDeleteDialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							codeDao.delete(mCode);
							
							String deleteFile = MainActivity.APPDIR + "C" + String.valueOf(mCode.getNocode()) + ".jpg";
				    		File deleteJpg = new File(deleteFile);
				    		if (deleteJpg.exists()) {
				    			deleteJpg.delete();
				    		}
							finish();
						}
					});

			confirmDeleteDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			confirmDeleteDialog.create().show();
		}
	};
	
	/**
	 * Opens a time picker for whichever of the four time buttons was pressed, seeded from its
	 * stored "HH:mm" value; the callback writes the padded time back to the record and relabels
	 * the same button.
	 */
	private View.OnClickListener jikanClickListener = new View.OnClickListener() {
		public void onClick(View seleView) {
			String hour_minute ="";
	    	UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);

			final Calendar cal = Calendar.getInstance();
			// Defaults when there is no usable stored time: the current hour and minute 0.
			int hour   = cal.get(Calendar.HOUR_OF_DAY);
			int minute = 0;
	        if (seleView == mBtnJikanfrom) {
	        	hour_minute = mCode.getJikanFrom();
	        }
	        // An empty end time, like an empty Jikana time below, starts from the start time if
	        // one is set, so the picker does not open on the current hour.
	        if (seleView == mBtnJikanto) {
	        	hour_minute = mCode.getJikanTo();
	        	if (hour_minute.equals("")){
	        		if (! mCode.getJikanFrom().equals("")){
	        			hour_minute = mCode.getJikanFrom();
	        		}
	        	}
	        }
	        if (seleView == mBtnKyukei) {
	        	hour_minute = mCode.getKyukei();
	        	// An empty Kyukei time starts at 00:00 rather than the current hour.
	        	if (hour_minute.equals("") ){
	        		hour_minute = "00:00";
	        	}
	        }
	        if (seleView == mBtnJikana) {
	        	hour_minute = mCode.getJikana();
	        	if (hour_minute.equals("")){
	        		if (! mCode.getJikanFrom().equals("")){
	        			hour_minute = mCode.getJikanFrom();
	        		}
	        	}
	        }
	        if (! hour_minute.equals("")){
		        String[] strAry = hour_minute.split(":");
				// "09:30" splits into hour 9 and minute 30; a value that does not split into
				// exactly two parts keeps the defaults.
				if (strAry.length == 2) {
			        hour = Integer.valueOf(strAry[0]);
			        minute = Integer.valueOf(strAry[1]);
				}
			}

			final TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker tp, int hour, int minute) {
					if (seleView == mBtnJikanfrom) {
						mCode.setJikanFrom(UtilString.pad(hour) + ":" + UtilString.pad(minute));
						mBtnJikanfrom.setText(UtilString.getHour12(mCode.getJikanFrom(), mIs24Hours));
			        }
			        if (seleView == mBtnJikanto) {
						mCode.setJikanTo(UtilString.pad(hour) + ":" + UtilString.pad(minute));
						mBtnJikanto.setText(UtilString.getHour12(mCode.getJikanTo(), mIs24Hours));
			        }
			        if (seleView == mBtnKyukei) {
						mCode.setKyukei(UtilString.pad(hour) + ":" + UtilString.pad(minute));	
						mBtnKyukei.setText(UtilString.getHour12(mCode.getKyukei(), mIs24Hours));
			        }
				   	if (seleView == mBtnJikana) {
				   		mCode.setJikana(UtilString.pad(hour) + ":" + UtilString.pad(minute));	
				   		mBtnJikana.setText(UtilString.getHour12(mCode.getJikana(), mIs24Hours));
			        }
				}
			};
			// The picker follows mIs24Hours, so the hour handed to the callback is 0 to 23.
			new TimePickerDialog(PetEditActivity.this, timeSetListener, hour, minute, mIs24Hours).show();

		}
	};

	/**
	 * Clearing sets both the label and the record field to an empty string, which is the value the
	 * time listener and outInfo treat as unset.
	 */
	private View.OnClickListener clearClickListener = new View.OnClickListener() {
		public void onClick(View seleView) {
	    	UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);
	        if (seleView == mBtnJikanfromClear) {
	    		mBtnJikanfrom.setText("");
	    		mCode.setJikanFrom("");
	        }
	        if (seleView == mBtnJikantoClear) {
	    		mBtnJikanto.setText("");
	    		mCode.setJikanTo("");
	        }
	        if (seleView == mBtnKyukeiClear) {
	    		mBtnKyukei.setText("");
	    		mCode.setKyukei("");
	        }
	        if (seleView == mBtnJikanaClear) {
	    		mBtnJikana.setText("");
	    		mCode.setJikana("");
	        }
	    }
	};

	/**
	 * An amount that is not numeric opens the calculator empty; the result comes back through
	 * execCalc.
	 */
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View seleView) {
	        if (seleView == mBtnKingaku) {
		    	UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);
				String value = mCode.getKingaku();
				if (UtilString.checkNum(value) != true) {
					value = "";
				}
			    DialogCalc dialog = new DialogCalc(PetEditActivity.this , value
			    		, NUM_KINGAKU, false , getText(R.string.kingaku).toString());
			    dialog.show();
	        }
	    }
	};

	/**
	 * Only the name is required; an empty name shows the errmsgshift text and blocks the save.
	 */
	private boolean checkData() {
    	String strmsg = "";
		boolean retval = true;
		String sItem = mEditName.getText().toString();
		if (sItem.equals("")) {
			strmsg += getText(R.string.errmsgshift).toString();
			retval = false;
		} 
		if (!retval) {
			Toast.makeText(this, strmsg, Toast.LENGTH_SHORT).show();
		}

		return retval;
	}

	/**
	 * Copies the selected group's nocode into groupno only when something is selected, so an empty
	 * gallery keeps the record's old group.
	 */
	private void save() {
		if (mGalleryBunrui.getSelectedItem() != null) {
			Bunrui sBunrui = (Bunrui)mGalleryBunrui.getSelectedItem();
			mCode.setGroupno(sBunrui.getNocode());
		}
		// Repeats the nocode assignment from onCreate for any record still at zero or below.
		if (mCode.getNocode() <= 0) {
			mCode.setNocode(codeDao.getMaxNocode() + 1 );
		}

		mCode.setName(mEditName.getText().toString());
		mCode.setContent(mEditTextMemo.getText().toString());
		// The record returned by CodeDao replaces mCode.
		mCode = codeDao.save(mCode);
	}
	
	/**
	 * Shows a bitmap in the given view, scaled to at most three quarters of mviewWidth with the
	 * aspect ratio kept, and returns the scaled copy. With a width of 480, the limit is 360, so a
	 * 720x540 bitmap becomes 360x270, while a 300x200 one keeps its size.
	 */
	public Bitmap setImageViewFromFile(ImageView iv, Bitmap bOrg){

		int nw = (int) (mviewWidth * 3.0 / 4.0);
		int nh = (int) (mviewWidth * 3.0 / 4.0);

		if (nw < bOrg.getWidth()){
			// 比率に応じて height を決める
			nw = (int) (mviewWidth * 3.0 / 4.0);
			nh = (int) ((mviewWidth * 3.0 / 4.0) / (double)(bOrg.getWidth()) * (double)(bOrg.getHeight()));
		} else {
			// 元のサイズ
			nw = bOrg.getWidth();
			nh = bOrg.getHeight();
		}
	
		// リサイズ
		BitmapResizable bResize = new BitmapResizable(bOrg);
	
		// 短形でリサイズする場合
		bResize.resize(nw, nh);

		iv.setImageBitmap(bResize.getBitmapResize());

		return bResize.getBitmapResize();

	}

	/**
	 * Selection changes need no action, because save reads the current gallery selection directly.
	 */
	public class bunruiSelectedListener implements AdapterView.OnItemSelectedListener {

	    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {    
	    			
	    }

	    public void onNothingSelected(AdapterView<?> parent) {
	      // Do nothing.
	    }
	}

	/**
	 * Saves the rowid, a second copy of it under "rowidd" and the nocode, using -1 for all three
	 * when the record has no rowid, and then the whole Code under "code".
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);

		if (mCode == null || mCode.getRowid() == null) {
			outState.putLong("rowid", (long)-1);
		} else {
			outState.putLong("rowid", mCode.getRowid());
		}
		if (mCode == null || mCode.getRowid() == null) {
			outState.putLong("rowidd", (long)-1);
			outState.putInt("nocode",-1);
		} else {
			outState.putLong("rowidd", mCode.getRowid());
			outState.putInt("nocode", mCode.getNocode());
		}
		outState.putSerializable("code", mCode);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The record being edited comes back with its unsaved times, colours and amount, and
		// outInfo shows them again. This runs after onCreate, which filled the views from the
		// intent's record; the name, memo and group are then restored by the views themselves.
		mCode = (Code) savedInstanceState.getSerializable("code");
		outInfo();
		super.onRestoreInstanceState(savedInstanceState);
	}

}
