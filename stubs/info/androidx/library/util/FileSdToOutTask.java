/*
 * Stand-in for the maker's shared library class info.androidx.library.util.FileSdToOutTask,
 * written from this app's calls: MainActivity.copytoSdcard (new FileSdToOutTask(MainActivity.this,
 * "tasklog").execute()).
 */
package info.androidx.library.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * 外部ストレージのアプリフォルダ(ルート/appFolder)を、2つ目の外部ストレージ(SDカード)の
 * アプリ用フォルダ/appFolder へコピーする。
 */
public class FileSdToOutTask extends AsyncTask<Void, Void, Boolean> {

	static final String MSG_NOOUT = "外部SDカードがありません";
	static final String MSG_DONE = "コピーしました";
	static final String MSG_ERROR = "コピーできませんでした";

	private Activity mActivity;
	private String mAppFolder;
	private File mOutDir;

	public FileSdToOutTask(Activity activity, String appFolder) {
		mActivity = activity;
		mAppFolder = appFolder;
	}

	@Override
	protected void onPreExecute() {
		mOutDir = getOutDir(mActivity);
		if (mOutDir == null) {
			Toast.makeText(mActivity, MSG_NOOUT, Toast.LENGTH_LONG).show();
			cancel(false);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (isCancelled()) {
			return false;
		}
		File src = new File(Environment.getExternalStorageDirectory(), mAppFolder);
		return copy(src, new File(mOutDir, mAppFolder));
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Toast.makeText(mActivity, result ? MSG_DONE : MSG_ERROR, Toast.LENGTH_LONG).show();
	}

	/**
	 * 2つ目の外部ストレージのアプリ用フォルダ。無ければ null。
	 */
	static File getOutDir(Context context) {
		File[] dirs = context.getExternalFilesDirs(null);
		if (dirs.length > 1) {
			return dirs[1];
		}
		return null;
	}

	/**
	 * src(ファイルまたはフォルダ)を dst へ再帰的にコピーする。src が無ければ false。
	 */
	static boolean copy(File src, File dst) {
		if (!src.exists()) {
			return false;
		}
		if (src.isDirectory()) {
			dst.mkdirs();
			boolean ok = true;
			File[] files = src.listFiles();
			if (files != null) {
				for (File file : files) {
					ok &= copy(file, new File(dst, file.getName()));
				}
			}
			return ok;
		}
		return UtilCipherCmn.copyFile(src, dst);
	}
}
