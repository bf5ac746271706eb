/*
 * Runs a restore in the background behind a horizontal progress dialog. The background step opens
 * and closes a DatabaseOpenHelper on the activity, then hands the activity to
 * UtilCipher.recoverFile. When it finishes, the dialog is dismissed and the activity, which must
 * be a MainActivity, reselects its task and reloads with MainActivity.INICAL.
 */
package info.androidx.taskcalenf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import info.androidx.taskcalenf.db.DatabaseOpenHelper;
import info.androidx.taskcalenf.util.UtilCipher;

import java.io.BufferedReader;

public class FileReqTask extends AsyncTask<String, Integer, Boolean> {
	public final static String TAG = "FileReqTask";
	private Activity mActivity = null;

	private BufferedReader mBr;		
	private int mFileRecs;
	private ProgressDialog mProgressDialog = null;
	
	public FileReqTask(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected void onCancelled() {
		// A failure to close is swallowed, so cancelling does not throw from here.
		try {
			if (mBr != null) {
				mBr.close();
			}
		} catch (Exception e) {
			;
		}
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(mActivity.getText(R.string.importing));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.show();
		mProgressDialog.setMax(mFileRecs);
	}

	@Override
	protected Boolean doInBackground(String... params) {
    	mFileRecs = 0;
	    readDb();
		return true;
	}

	private void readDb(){
	    DatabaseOpenHelper helper = new DatabaseOpenHelper(mActivity);
	    try {
	      helper.close();
	    } catch (Exception e) {}
	    UtilCipher.recoverFile(mActivity);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		mProgressDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mProgressDialog.dismiss();
		(((MainActivity) mActivity)).selectedTask();
		(((MainActivity) mActivity)).setData(MainActivity.INICAL);
	}
}
