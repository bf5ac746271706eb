/*
 * Stand-in for the maker's shared library class info.androidx.library.util.ErrorReporter,
 * written from this app's calls: ErrorReporter.bugreport(MainActivity.this) in every
 * MainActivity.onCreate.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 予期しない例外のレポートを、アプリの files フォルダの REPORT_FILE に書き残す。
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {

	private static final String REPORT_FILE = "bugreport.txt";

	private final Context mContext;
	private final Thread.UncaughtExceptionHandler mPrevious;

	private ErrorReporter(Context context, Thread.UncaughtExceptionHandler previous) {
		mContext = context;
		mPrevious = previous;
	}

	/**
	 * 例外ハンドラを登録する。登録済みなら何もしない(onCreate のたびに呼ばれる)。
	 */
	public static void bugreport(Activity activity) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current instanceof ErrorReporter) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(
				new ErrorReporter(activity.getApplicationContext(), current));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		PrintWriter writer = null;
		try {
			File file = new File(mContext.getFilesDir(), REPORT_FILE);
			writer = new PrintWriter(new FileOutputStream(file, false));
			writer.println(new Date());
			writer.println("Thread: " + thread.getName());
			ex.printStackTrace(writer);
		} catch (Exception e) {
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
		if (mPrevious != null) {
			mPrevious.uncaughtException(thread, ex);
		}
	}
}
