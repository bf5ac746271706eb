/*
 * Static helpers for screen orientation, OS version parsing, launcher app lookup, appending to a
 * log file, copying and deleting files, vibration, the screen wake lock, locale number separators,
 * an SD card write probe, rotating database backups, backup on version change and releasing view
 * drawables. The shared static state is the cached vibrator, a single wake lock and four separator
 * strings. setLocalDecimal must run before getCalcLocateString, because the swap compares the
 * detected locale decimal with ".".
 */
package info.androidx.taskcalenf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import info.androidx.taskcalenf.FuncApp;
import info.androidx.taskcalenf.MainActivity;
import info.androidx.taskcalenf.db.DatabaseOpenHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * 設定用クラス
 *
 *
 */
public class UtilEtc {

	/**
	 * 画面縦横設定
	 * @param act activity
	 */
	public static void setScreenOrientation(Activity act) {
		// Only "0", "1" and "2" change the orientation; any other value leaves it as it is, and a
		// null mScreen throws.
		if (FuncApp.mScreen.equals("0")) {
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (FuncApp.mScreen.equals("1")) {
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (FuncApp.mScreen.equals("2")) {
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	/** 電池を考慮したバイブレーション */
	public static final int VIBRATORSEC = 30;
	/**
	 * Created on first use in exeVibrator from the first context passed in, then reused.
	 */
	public static Vibrator vibrator;
	/**
	 * Holds at most one lock at a time, the one most recently created by doStandby.
	 */
	private static PowerManager.WakeLock mWakeLock = null;

	/** 特殊文字　桁区切り */
	public static String SEPARATE_POINT = ",";
	/** 特殊文字　小数点 */
	public static String DECIMAL_POINT = ".";
	/** 特殊文字　桁区切り */
	public static String mSEPARATE_POINT = ",";
	/** 特殊文字　小数点 */
	public static String mDECIMAL_POINT = ".";

	/**ステータスバーの高さを取得します。
	*
	* @param w ウィンドウ
	* @return ステータスバーの高さ
	*/
	public static final int getStatusBarHeight(Window w) {
	    Rect rect = new Rect();
	    View v = w.getDecorView();
	    v.getWindowVisibleDisplayFrame(rect);
	    // The top of the visible frame is the height of the area above the app content.
	    return rect.top;
	}

	/**
	* バージョンの取得
	*
	* @return バージョン
	*/
	public static float getVersion() {
		float ver = 0f;
		try {
			int ver2 = Build.VERSION.SDK_INT ;
			String verS = Build.VERSION.RELEASE;	//3.0.1など
			// "4.4.2" is cut to "4.4" and becomes 4.4f; if the three characters are not numeric,
			// API 9 or higher gives 2.3f. A short value such as "9" is parsed whole. Any failure
			// leaves 0f.
			if (verS.length() >= 3) {
				verS = verS.substring(0, 3);
				if (UtilString.checkNum(verS))
					ver = Float.valueOf(verS);
				else {
					if (ver2 >= Build.VERSION_CODES.GINGERBREAD)
						ver = 2.3f;
				}
			} else {
				if (UtilString.checkNum(verS))
					ver = Float.valueOf(verS);
			}
		} catch (Exception e) {
			//
		}
		return ver;
	}

	/**
	* アプリケーション検索
	*
	* @param context  Context
	* @param pkgname パッケージ名
	* @return true=あり,false=なし
	*/
	public static boolean seekApp(Context context,String pkgname) {
		try {
			// インストールされているアプリの一覧を取得する
			final Intent mainIntent = new Intent(Intent.ACTION_MAIN,null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			final PackageManager pkgManager = context.getPackageManager();
			// Only activities with a launcher entry are listed, so an installed package without
			// one is not found.
			final List<ResolveInfo> plist = pkgManager.queryIntentActivities(mainIntent, 0);

			for (int i = 0; i < plist.size(); i++) {
				final ResolveInfo info = plist.get(i);
				// Returns at the first match; an exception or no match gives false.
				if (info.activityInfo.packageName.equals(pkgname)) return true;
			}
		} catch (Exception e) {
			//
		}
		return false;
	}

	/**
	 * ログをテキストファイルに書き込む.
	 *
	 * @param str 書き込み文字列
	 */
	public static void logWrite(String str) {
		// With logging off, nothing is written and no message goes to logcat.
		if (!MainActivity.ISLOG) return;
		try {
			if (str == null) {
				str = "";
			}
			Date d = new Date();
			// The file is opened in append mode and closed again on every call; each line is the
			// date, a colon and the text.
			BufferedWriter fpWrite = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
					MainActivity.LOGTEXT, true), "UTF-8"));
			String msg = d.toString() + ":" +str +"\n" ;
			Log.v("log", msg);
			fpWrite.write(msg);
			fpWrite.close();
		} catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	/**
	 * ファイルをコピーする
	 * @param src コピー元のパス
	 * @param dst　コピー先のパス
	 */
	public static void copyFile(final String src, final String dst) {
		final File srcfile = new File(src);
		final File dstfile = new File(dst);

		// try-with-resources closes both streams. The destination is truncated and rewritten, and
		// errors are only logged.
		try (final InputStream in = new FileInputStream(srcfile);
				final OutputStream out = new FileOutputStream(dstfile)) {

			// Transfer bytes from in to out
			final byte[] buf = new byte[1024 * 4];
			int len;

			// read returns -1 at end of file, and only len bytes are written because the last
			// chunk can be shorter than 4 KB.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (final IOException e) {
			Log.e("DEBUGTAG", "Remtoe Image Exception", e);
		}
	}

	/**
	 * ファイルが存在するかどうかチェック
	 * @param fname ファイル名
	 * @return true:存在、false:存在しない
	 */
	public static boolean existsFile(final String fname) {
		final File srcfile = new File(fname);

		// File.exists is true for directories as well as files.
		if (srcfile.exists())
			return true;

		return false;
	}

	/**
	 * ファイルを削除する
	 * @param fname ファイル名
	 */
	public static void deleteFile(final String fname) {
		final File srcfile = new File(fname);

		// A missing file is skipped silently; success and failure are both logged at error level.
		if (srcfile.exists()) {
			if (srcfile.delete())
				Log.e("DEBUGTAG", "Delete");
			else
				Log.e("DEBUGTAG", "Not Delete");
		}
	}

	/**
	 * ディレクトリを削除
	 * @param target ディレクトリ
	 */
	  static public void deleteDirectory(String target) {
		final File target_f = new File(target);

		  /*　存在しなければ何もしない　*/
	    if(!target_f.exists()){
	        return;
	    }

	    if(target_f.isFile()){
	    	target_f.delete();
	    	}

	    // Children are deleted depth-first before the directory itself, because File.delete fails
	    // on a directory that is not empty.
	    if(target_f.isDirectory()){
	        final File[] files = target_f.listFiles();
	        for(int i = 0; i < files.length; i++){
	          deleteDirectory(files[i].toString());
	        }

	        target_f.delete();
	    }
	  }

    /**
	 * バイブレーション処理 <br>
	 * 電池を考慮して短い時間に設定
	 *
	 * @param context
	 */
	public static void exeVibrator(Context context, boolean canVib) {
		if (canVib) {
			// With canVib false nothing happens; otherwise the vibration lasts VIBRATORSEC
			// milliseconds.
			if(vibrator  == null) {vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);}
			vibrator.vibrate(VIBRATORSEC);
		}
	}

    /**
	 * スタンバイ設定<br>
	 *
	 * @param context
	 */
	public static void doStandby(Context context, boolean standby) {
		if (standby) {
			try {
				// Any earlier lock is released before it is replaced, so only one is held; a
				// release error is logged and ignored.
				if (mWakeLock != null) mWakeLock.release();
			} catch (Exception e) {
				Log.e("err", e.toString(), e);
			}
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright; the package name is the lock
			// tag.
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, context.getPackageName());
			mWakeLock.acquire();
		} else {
			try {
				// The field still refers to the released lock, so a second false call releases it
				// again; the exception this raises is caught and logged.
				if (mWakeLock != null) mWakeLock.release();
			} catch (Exception e) {
				Log.e("err", e.toString(), e);
			}
		}
    }

	/**
     * ロケール設定
     * @param context
	 */
	public static void setLocalDecimal(Context context) {
		// In a US locale 1000 formats as "1,000"; removing "1" and "000" leaves ",". A "1.000"
		// format leaves ".".
		mSEPARATE_POINT = new DecimalFormat("#,###").format(1000);	//千のみのため
		mSEPARATE_POINT = mSEPARATE_POINT.replace("1", "");
		mSEPARATE_POINT = mSEPARATE_POINT.replace("000", "");

		// "1.01" loses "01" and then "1", leaving "."; "1,01" leaves ",".
		mDECIMAL_POINT = new DecimalFormat("#.##").format(1.01);	//小数点のみのため
		mDECIMAL_POINT = mDECIMAL_POINT.replace("01", "");
		mDECIMAL_POINT = mDECIMAL_POINT.replace("1", "");
    }

	/**
     * 計算用前処理
     * @param strCalc 文字列
     * @return 変換後文字列
     */
	public static String getCalcLocateString(String strCalc) {
		// With a "," decimal, "1.234,5" becomes "1.234@5", then "1,234@5", then "1,234.5". The "@"
		// placeholder keeps the two separators from merging into one, and any "@" already in the
		// input also turns into ".".
		if (!mDECIMAL_POINT.equals(DECIMAL_POINT)) {
			strCalc = strCalc.replace(SEPARATE_POINT, "@");
			strCalc = strCalc.replace(DECIMAL_POINT, SEPARATE_POINT);
			strCalc = strCalc.replace("@", DECIMAL_POINT);
		}
		return strCalc;
    }

	/**
	* 書き込み可能かどうかチェック
	* @return true=あり,false=なし
	*/
	public static boolean isWriteSD() {
		try {
			// ファイル出力
			File targetFilePath = new File("/sdcard/testsd");
			// The probe appends "test" to a fixed path and then deletes the file. Only an
			// IOException returns false, and the result of the delete is ignored.
			FileOutputStream fos = new FileOutputStream("/sdcard/testsd", true);
			BufferedWriter fpWrite = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
			fpWrite.write("test");
			fpWrite.close();
			fos.close();
			if (targetFilePath.exists()) {
				//delete
				targetFilePath.delete();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
    }

	/**
	 * 外部SDが利用可能か
	 * @return 常にtrue
	 */
	public static boolean isMountedExSD() {
		// No check is done here; callers always get true.
		return true;
        }

	/**
     * DB書き込み　バックアップの前にデータ更新
     * @param context
	 */
	public static void writeDb(Context context) {
		// A helper is created and closed before copying; any failure on close is ignored.
		DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
		try {
			helper.close();
		} catch (Exception e) {

		}

		// Copying runs from the highest index down: db8 to db9, through db1 to db2, then the base
		// file to db1. A lower slot is copied before it is overwritten, so up to nine numbered
		// copies are kept and db9 is replaced each time.
		for(int i=8; i>=0; i--) {
			String ss = "";
			if (i > 0) ss = String.valueOf(i);

			if (existsFile(MainActivity.APPDIR + "TASKCALEN.db" + ss)) {
				//db書き込み
				copyFile(MainActivity.APPDIR + "TASKCALEN.db" + ss , MainActivity.APPDIR + "TASKCALEN.db" + String.valueOf(i+1));
			}
		}

		// The live database is copied to the base backup name only after the older copies have
		// moved up one slot.
		copyFile(context.getDatabasePath("TASKCALEN.db").getPath(), MainActivity.APPDIR + "TASKCALEN.db");

	}

    /**
     * バージョンアップチェックDB作成
     * @param context
     */
    public static void verupBackup(Context context) {
    	try {
	    	String packageName = context.getPackageName();
	        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            int versionCode = info.versionCode;		//アップデートバージョン
			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			// The default 0 makes the first run differ from any non-zero installed code, which
			// starts a backup.
			int versionCodeOld = preferences.getInt("oldversioncode_key", 0);			// 前回バージョン旧
			if (versionCodeOld != versionCode) {

				//前にDB作成
				DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
				try {
					helper.close();
				} catch (Exception e) {

				}
				// ファイル移動
				UtilCipher.versionBackupFile(context, versionCode);

	        }

        } catch(Exception e) {
        	// Any failure, including an unknown package name, is only logged.
        	Log.e("err", e.toString(), e);
        }
    }

    /**
     * Viewのメモリ回収
     * @param view
     */
    static public final void cleanupView(View view) {
    	try {
			// ImageButton is tested before ImageView because it is a subclass; only its image is
			// cleared here, and the background is cleared below.
			if(view instanceof ImageButton){
				((ImageButton)view).setImageDrawable(null);
			} else if (view instanceof ImageView) {
				((ImageView)view).setImageDrawable(null);
				((ImageView)view).setBackgroundDrawable(null);
			} else if (view instanceof SeekBar) {
				((SeekBar)view).setProgressDrawable(null);
				((SeekBar)view).setThumb(null);
			} else if (view instanceof TextView) {
				((TextView)view).setBackgroundDrawable(null);
			} else if (view instanceof Button) {
				((Button)view).setBackgroundDrawable(null);
			}

			view.setBackgroundDrawable(null);

			// Children are cleaned recursively. An exception stops the rest of the traversal and
			// is swallowed.
			if(view instanceof ViewGroup){
				ViewGroup vg = (ViewGroup)view;
				int len = vg.getChildCount();
				for (int i = 0; i < len; i++) {
					final View vv = vg.getChildAt(i);
					cleanupView(vv);
				}
			}
    	} catch (Exception e) {

    	}
    }

}
