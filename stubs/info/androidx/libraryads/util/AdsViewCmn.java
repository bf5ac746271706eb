/*
 * Stand-in for the ad library class info.androidx.libraryads.util.AdsViewCmn, written from this
 * app's calls: MainActivity (setAds in onCreate, getEndViewsetAdsStatus on the Back key,
 * execFinish in onDestroy). It shows no ads; the layout's "ads" view stays as it is.
 */
package info.androidx.libraryads.util;

import android.app.Activity;

import info.androidx.taskcalenf.FuncApp;

/**
 * 広告表示の代わり。何もしない。
 */
public class AdsViewCmn {

	public static void setAds(Activity activity, String free, FuncApp funcApp) {
	}

	public static void getEndViewsetAdsStatus(Activity activity, String free, FuncApp funcApp,
			boolean openEnd) {
	}

	public static void execFinish(Activity activity) {
	}
}
