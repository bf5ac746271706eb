/*
 * Runs a restore in three steps. onPreExecute shows an indeterminate progress dialog.
 * doInBackground extracts the backup's database entry into a temporary file beside the live
 * database and swaps it in. onPostExecute closes the dialog, then either shows a failure toast or
 * asks MainActivity to refresh. The activity and ZIP path are fixed by the constructor, and the
 * values passed to execute are never read.
 */
package info.androidx.taskcalenf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Restores the database from a network backup: a ZIP (written by UtilNetCmn.netbackupCmn) whose
 * entry "TASKCALEN.db" replaces the live database. The DAOs open the database per call, so no
 * connection is held here. Then the screen is refreshed as FileReqTask does.
 */
public class NetRecoverTask extends AsyncTask<String, Integer, Boolean> {
	public final static String TAG = "NetRecoverTask";
	private static final String DBNAME = "TASKCALEN.db";

	private Activity mActivity = null;
	private String mPath;
	private ProgressDialog mProgressDialog = null;

	public NetRecoverTask(Activity activity, String path) {
		mActivity = activity;
		mPath = path;
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mActivity.getText(R.string.netrecovering));
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// The .tmp file sits in the same directory as the live file, so renameTo only renames and
		// does not move across directories.
		File dbFile = mActivity.getDatabasePath(DBNAME);
		File tmpFile = new File(dbFile.getPath() + ".tmp");
		boolean found = false;
		try {
			ZipInputStream zin = new ZipInputStream(new FileInputStream(mPath));
			try {
				ZipEntry entry;
				// Only the first entry named exactly DBNAME is extracted, and every other entry is
				// skipped.
				while ((entry = zin.getNextEntry()) != null) {
					if (entry.getName().equals(DBNAME)) {
						// 一旦別名に展開してから置き換える
						OutputStream out = new FileOutputStream(tmpFile);
						try {
							byte[] buff = new byte[8192];
							int size;
							// On a ZipInputStream, read returns -1 at the end of the current
							// entry, not at the end of the archive.
							while ((size = zin.read(buff)) != -1) {
								out.write(buff, 0, size);
							}
						} finally {
							out.close();
						}
						found = true;
						break;
					}
				}
			} finally {
				zin.close();
			}
		} catch (Exception e) {
			// Any I/O error removes the partly written temporary file and reports failure.
			Log.e(TAG, e.toString(), e);
			tmpFile.delete();
			return false;
		}
		// An archive without the entry fails before any existing file is touched.
		if (!found) {
			return false;
		}
		// 古いジャーナルを削除
		new File(dbFile.getPath() + "-wal").delete();
		new File(dbFile.getPath() + "-shm").delete();
		new File(dbFile.getPath() + "-journal").delete();
		// The -wal, -shm and -journal files belong to the old database, and leaving them could let
		// SQLite apply them to the restored file.
		dbFile.delete();
		if (!tmpFile.renameTo(dbFile)) {
			return false;
		}
		// 設定を読み直す
		FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(mActivity),
				mActivity);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mProgressDialog.dismiss();
		// On success, mActivity must be a MainActivity, or the casts below throw
		// ClassCastException.
		if (!result) {
			Toast.makeText(mActivity, R.string.netrecover_error, Toast.LENGTH_SHORT).show();
			return;
		}
		(((MainActivity) mActivity)).selectedTask();
		(((MainActivity) mActivity)).setData(MainActivity.INICAL);
	}
}
