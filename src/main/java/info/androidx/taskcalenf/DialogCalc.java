/*
 * Number pad dialog. Digit and point keys append to mText, clear empties it, and OK or Cancel
 * report back to the context, which must implement DialogCalcImple. The first key press replaces
 * the initial value instead of appending to it, which mIsFirst tracks. setEmpty works before or
 * after the dialog is shown: before onCreate it only changes mText, which onCreate then displays.
 */
package info.androidx.taskcalenf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import info.androidx.taskcalenf.util.UtilEtc;

import java.math.BigDecimal;

/**
 * 数値入力ダイアログ(テンキー)
 * OK passes two strings to the host's DialogCalcImple.execCalc: first the value as a number
 * ("" gives "0", "007" gives "7"), then the keys exactly as typed (used for passwords). Cancel,
 * Back or a touch outside calls backCalc.
 */
public class DialogCalc extends Dialog {

	private Context mContext;
	/**
	 * Kept so that setEmpty(false) can restore it.
	 */
	private String mInitial;
	/**
	 * Passed back unchanged to execCalc/backCalc so the host can tell which field is being set.
	 */
	private int mIntRet;
	private String mTitle;

	// 入力中の文字列
	private String mText;
	// 初期値表示中(最初のキーで置き換える)
	private boolean mIsFirst = true;

	/**
	 * Null until onCreate, which is why setEmpty checks it.
	 */
	private TextView mTxtDisplay;

	/**
	 * Listed in digit order. All of them share keyClickListener, which appends the button's label,
	 * not this index.
	 */
	private static final int[] DIGIT_IDS = {
		R.id.BtnCalc0, R.id.BtnCalc1, R.id.BtnCalc2, R.id.BtnCalc3, R.id.BtnCalc4,
		R.id.BtnCalc5, R.id.BtnCalc6, R.id.BtnCalc7, R.id.BtnCalc8, R.id.BtnCalc9,
	};

	/**
	 * @param flag 使わない
	 */
	public DialogCalc(Context context, String initial, int intRet, boolean flag, String title) {
		super(context);
		mContext = context;
		mInitial = initial;
		mIntRet = intRet;
		mTitle = title;
		// The display starts with the initial value. mIsFirst makes the first key overwrite it.
		mText = initial;
	}

	public DialogCalc(Context context, String initial, int intRet) {
		// The flag is ignored, and the empty title hides the title line.
		this(context, initial, intRet, false, "");
	}

	/**
	 * true:空の状態で開始する false:初期値を表示する
	 */
	public void setEmpty(boolean empty) {
		// Leaves mIsFirst as it is, so after setEmpty(false) the first key still replaces the
		// restored initial value.
		mText = empty ? "" : mInitial;
		if (mTxtDisplay != null) {
			mTxtDisplay.setText(mText);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogcalc);

		TextView title = (TextView) findViewById(R.id.TxtCalcTitle);
		// The title must be non-null. An empty one hides the title view.
		if (mTitle.equals("")) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(mTitle);
		}
		mTxtDisplay = (TextView) findViewById(R.id.TxtCalcDisplay);
		mTxtDisplay.setText(mText);

		for (int cn = 0; cn < DIGIT_IDS.length; cn++) {
			findViewById(DIGIT_IDS[cn]).setOnClickListener(keyClickListener);
		}
		findViewById(R.id.BtnCalcPoint).setOnClickListener(keyClickListener);
		findViewById(R.id.BtnCalcClear).setOnClickListener(clearClickListener);
		findViewById(R.id.BtnCalcOk).setOnClickListener(okClickListener);
		findViewById(R.id.BtnCalcCancel).setOnClickListener(cancelClickListener);

		// The Cancel button calls cancel(), so it and Back share this one path to backCalc.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				((DialogCalcImple) mContext).backCalc(mIntRet);
			}
		});
	}

	// 数字・小数点キー
	private View.OnClickListener keyClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
			// On the first key after opening, the shown initial value is dropped: initial "12"
			// followed by key 3 gives "3", not "123".
			if (mIsFirst) {
				mText = "";
				mIsFirst = false;
			}
			String key = ((Button) v).getText().toString();
			// 小数点は1つだけ
			if (key.equals(".") && mText.contains(".")) {
				return;
			}
			mText += key;
			mTxtDisplay.setText(mText);
		}
	};

	// クリア
	private View.OnClickListener clearClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
			// Clearing also ends the initial-value state, so later keys append to the empty text.
			mIsFirst = false;
			mText = "";
			mTxtDisplay.setText(mText);
		}
	};

	// OK
	private View.OnClickListener okClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
			// The dialog is closed before execCalc runs.
			dismiss();
			((DialogCalcImple) mContext).execCalc(toNumber(mText), mText, mIntRet);
		}
	};

	// キャンセル
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
			cancel();
		}
	};

	/**
	 * 入力文字列を数値の文字列にする: "" and "." give "0", "007" gives "7", "1.50" gives "1.5".
	 */
	private static String toNumber(String text) {
		try {
			// BigDecimal keeps every typed digit without rounding. toPlainString after
			// stripTrailingZeros avoids exponent form: "100" stays "100" instead of "1E+2".
			return new BigDecimal(text).stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			return "0";
		}
	}
}
