/*
 * Stand-in for the ad library class info.androidx.libraryads.util.AdsStatusTask, written from
 * this app's calls: new AdsStatusTask(this, getText(R.string.FREE).toString(), new FuncApp())
 * .execute() in every MainActivity.onCreate. It does nothing: the app shows no ads.
 */
package info.androidx.libraryads.util;

import android.app.Activity;

import info.androidx.taskcalenf.FuncApp;

/**
 * 広告の状態を取得するタスクの代わり。何もしない。
 */
public class AdsStatusTask {

	public AdsStatusTask(Activity activity, String free, FuncApp funcApp) {
	}

	public void execute() {
	}
}
