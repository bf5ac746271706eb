/*
 * Shows an indeterminate progress dialog with the exporting message while UtilCipher.backupFile
 * runs on a background thread, then closes the dialog. Any params passed to execute are ignored,
 * and the result is always true.
 */
package info.androidx.taskcalenf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import info.androidx.taskcalenf.util.UtilCipher;

/**
 * Exports the data through UtilCipher.backupFile off the UI thread (the twin of FileReqTask).
 */
public class FileWriteReqTask extends AsyncTask<String, Integer, Boolean> {
	public final static String TAG = "FileWriteReqTask";
	private Activity mActivity = null;

	private ProgressDialog mProgressDialog = null;

	public FileWriteReqTask(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mActivity.getText(R.string.exporting));
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		UtilCipher.backupFile(mActivity);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Runs on the UI thread, so the dialog created in onPreExecute can be dismissed here.
		mProgressDialog.dismiss();
	}
}
