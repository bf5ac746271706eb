/*
 * Dialog that shows an integer with plus and minus buttons. The text view is the only store of the
 * value: each click parses its text, adds or subtracts one and writes the result back. A long
 * press sets mBolTouch. While that flag is set, every touch event except ACTION_UP replays one
 * click, so the number keeps changing once per touch event, not on a timer, until the finger
 * lifts.
 */
package info.androidx.taskcalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// 数値編集ダイアログ
public class DialogNumber  extends Dialog {

	public static final int REQUEST_EDIT		=0;          // 数値編集

	
	private Context mContext;
	private Activity mActivity;	
	private int mNumber;
	
	private int mviewWidth=0;

	private Button btnPlus;
	private Button btnMinus;

	private TextView textviewNumber;
	
	/**
	 * Static, so all instances share it. Each onCreate reassigns it from the current Activity.
	 */
	private static Display mDisplay;

	/**
	 * Set by a long click and cleared on ACTION_UP. Touch events repeat steps only while it is
	 * true.
	 */
	private boolean mBolTouch;

	public DialogNumber(Context context,int number) {
		super(context);
		mContext = context;
		// Starting value, written into the text view in onCreate.
		mNumber = number;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialognumber);
        setTitle(R.string.item);
        
        // The context must be an Activity for this cast.
        mDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();

        textviewNumber = (TextView)findViewById(R.id.TextviewNumber);
        // The number view is 50 px narrower than the display, so 480 px gives 430 px.
        textviewNumber.setWidth(mviewWidth-50);    // 全体の幅から指定します。
        textviewNumber.setText(String.valueOf(mNumber));
        
        btnPlus = (Button)findViewById(R.id.BtnPlus);
        btnPlus.setOnClickListener(numberClickListener);
        btnPlus.setOnLongClickListener(numberLongClickListener);
        btnPlus.setOnTouchListener(numberTouchListener);

        btnMinus = (Button)findViewById(R.id.BtnMinus);
        btnMinus.setOnClickListener(numberClickListener);
        btnMinus.setOnLongClickListener(numberLongClickListener);
        btnMinus.setOnTouchListener(numberTouchListener);

        
}

	// 数値クリック　プラス・マイナスボタン それぞれ違うイベントを作成可能
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Any view other than btnPlus decrements, which includes replayed calls for btnMinus.
			// The text is only ever written from an int, so parseInt can read it back. Going past
			// Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
			if (view == btnPlus) {
				int work = Integer.parseInt(textviewNumber.getText().toString());
				work++;
				textviewNumber.setText(String.valueOf(work));
			} else {
				int work = Integer.parseInt(textviewNumber.getText().toString());
				work--;
				textviewNumber.setText(String.valueOf(work));
			}
		}
	};
	
	private View.OnLongClickListener numberLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			// Turns on repeat mode for numberTouchListener.
			mBolTouch = true;
			// False leaves the long click unconsumed, so the button goes on with its own event
			// handling.
			return false;
		}
	};

	//タッチリスナー
	private View.OnTouchListener numberTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
	        // Without a long press, touches pass straight through and only the normal click
	        // changes the number.
	        if(mBolTouch){
	        	// Lifting the finger ends repetition. Every other action, such as a move, causes
	        	// one more step.
	        	if (event.getAction() == MotionEvent.ACTION_UP) {
	        		mBolTouch = false;
	        	} else {
	        		// ロングクリック中はクリック処理を繰り返す
	        		numberClickListener.onClick(v);
	        	}
	        }
			// False lets the button still get the event for its pressed state and long-click
			// detection.
			return false;
		}
	};

}
