/*
 * Base activity that records the display size and a text scale factor in onCreate, and lets
 * subclasses enlarge the text of single views with setTextSize. Width and height are static, so
 * all instances share the values of the activity created last. setTextSize reads the factor set in
 * onCreate, so it must run after it.
 */
package info.androidx.taskcalenf.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBaseActivity  extends Activity{

	final public static int mCompresssize = 80;
	/**
	 * Overwritten by each onCreate of any subclass.
	 */
	public static int mviewWidth = 0;
	public static int mviewHeight = 0;
	public int intTotal = 0;
	public double mScaledDensity = 0 ;
	public double mRScaledDensity = 0 ;
	public Resources mResources;
	public Configuration mConfig ;
	// views whose text size has already been scaled
	public List<View> mIniViewList = new ArrayList<View>(); 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = (getWindowManager()).getDefaultDisplay();
		  mConfig  = getResources().getConfiguration();
		mviewWidth = display.getWidth();
		mviewHeight = display.getHeight();
		intTotal = mviewWidth + mviewHeight;
		
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		mScaledDensity = metrics.scaledDensity;
		// The factor is 1.5 divided by the system's scaled density: 1.0 gives 1.5 and 2.0 gives
		// 0.75.
		mScaledDensity = 1.5/mScaledDensity;
		// small screens with low density keep the original text size
		if ((mviewHeight <= 1000) &&( metrics.scaledDensity<1.5)){
			 mScaledDensity=1.0 ;
		}
		mResources = getResources();
	}

	/**
	 * Scales a view's pixel text size only when the factor exceeds 1, so text is never shrunk; a
	 * 20px label with factor 1.5 becomes 30px. Each view is scaled once, because it is recorded in
	 * mIniViewList and skipped on later calls.
	 */
	public void setTextSize(View view){
		if (mScaledDensity>1){
			boolean blnOK= false;
			for (View mView1:mIniViewList){
				if(view == mView1) {
					blnOK= true;
				} 
			}
			if (blnOK==false) {
			if (view instanceof EditText){
				EditText editText = (EditText)view;
				editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (editText.getTextSize()* mScaledDensity));
			}	
			// The type checks keep the three branches exclusive, since EditText and Button are
			// both TextViews.
			if (view instanceof TextView && !(view instanceof EditText) && !(view instanceof Button)){
				TextView textView = (TextView)view;
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(textView.getTextSize() *mScaledDensity));
			}
			if (view instanceof Button){
				Button button = (Button)view;
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)( button.getTextSize() * mScaledDensity));
			}	
			mIniViewList.add(view);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
