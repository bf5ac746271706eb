/*
 * Stand-in for the maker's shared library class info.androidx.library.util.FileSdFromOutTask,
 * written from this app's calls: MainActivity.copytoSdcard (new
 * FileSdFromOutTask(MainActivity.this, "tasklog").execute()).
 */
package info.androidx.library.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * FileSdToOutTask の逆: 2つ目の外部ストレージ(SDカード)のアプリ用フォルダ/appFolder を、
 * 外部ストレージのアプリフォルダ(ルート/appFolder)へコピーして戻す。
 */
public class FileSdFromOutTask extends AsyncTask<Void, Void, Boolean> {

	private Activity mActivity;
	private String mAppFolder;
	private File mOutDir;

	public FileSdFromOutTask(Activity activity, String appFolder) {
		mActivity = activity;
		mAppFolder = appFolder;
	}

	@Override
	protected void onPreExecute() {
		mOutDir = FileSdToOutTask.getOutDir(mActivity);
		if (mOutDir == null) {
			Toast.makeText(mActivity, FileSdToOutTask.MSG_NOOUT, Toast.LENGTH_LONG).show();
			cancel(false);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (isCancelled()) {
			return false;
		}
		File dst = new File(Environment.getExternalStorageDirectory(), mAppFolder);
		return FileSdToOutTask.copy(new File(mOutDir, mAppFolder), dst);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Toast.makeText(mActivity,
				result ? FileSdToOutTask.MSG_DONE : FileSdToOutTask.MSG_ERROR,
				Toast.LENGTH_LONG).show();
	}
}
