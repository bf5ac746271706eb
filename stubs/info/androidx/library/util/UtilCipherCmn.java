/*
 * Stand-in for the maker's shared library class info.androidx.library.util.UtilCipherCmn,
 * written from this app's calls: util/UtilCipher.java (backups and recoveries of "TASKCALEN.db"
 * into and out of MainActivity.APPDIR). The backups are plain copies of the database file.
 */
package info.androidx.library.util;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * データベースファイルのバックアップと復旧。ファイルは dir の中に次の名前で置く。
 * <ul>
 * <li>dir + db : エクスポート (backupFile / recoverFile)</li>
 * <li>dir + db + "-BEF" : 自動バックアップ (backupBeforFile / recoverBeforFile)</li>
 * <li>dir + db + "-PRE" : 復旧直前のバックアップ (prebackupFile)</li>
 * <li>dir + db + "-MOR" : 朝のバックアップ (recoverMorningFile)</li>
 * <li>dir + db + "-V" + versionCode : バージョンアップ前のバックアップ (versionBackupFile / versionRecoverFile)</li>
 * </ul>
 * 元のファイルが無いときは何もしない。入出力の失敗はログに残すだけで、呼び出し元へは投げない。
 */
public class UtilCipherCmn {

	private static final String SUFFIX_BEF = "-BEF";
	private static final String SUFFIX_PRE = "-PRE";
	private static final String SUFFIX_MOR = "-MOR";
	private static final String SUFFIX_VER = "-V";

	/**
	 * 復旧前のバックアップ(現在のデータすべて)
	 */
	public static void prebackupFile(Context context, String db, String dir) {
		backup(context, db, dir + db + SUFFIX_PRE);
	}

	/**
	 * バックアップ(エクスポート)
	 */
	public static void backupFile(Context context, String db, String dir) {
		backup(context, db, dir + db);
	}

	/**
	 * 自動バックアップ。appFolder は使わない(ファイルは dir の中に置く)。
	 */
	public static void backupBeforFile(Context context, String db, String dir, String appFolder) {
		backup(context, db, dir + db + SUFFIX_BEF);
	}

	/**
	 * エクスポートしたファイルから復旧
	 */
	public static void recoverFile(Context context, String db, String dir) {
		recover(context, db, dir + db);
	}

	/**
	 * 自動バックアップファイルから復旧
	 */
	public static void recoverBeforFile(Context context, String db, String dir) {
		recover(context, db, dir + db + SUFFIX_BEF);
	}

	/**
	 * 朝のバックアップファイルから復旧
	 */
	public static void recoverMorningFile(Context context, String db, String dir) {
		recover(context, db, dir + db + SUFFIX_MOR);
	}

	/**
	 * バージョンアップ前のバックアップ(versionCode ごとのファイル)
	 */
	public static void versionBackupFile(Context context, int versionCode, String db, String dir) {
		backup(context, db, dir + db + SUFFIX_VER + versionCode);
	}

	/**
	 * バージョンアップ前のバックアップから復旧
	 */
	public static void versionRecoverFile(Context context, int versionCode, String db, String dir) {
		recover(context, db, dir + db + SUFFIX_VER + versionCode);
	}

	/**
	 * 使用中のデータベースファイルを out へコピーする。
	 */
	private static void backup(Context context, String db, String out) {
		copyFile(context.getDatabasePath(db), new File(out));
	}

	/**
	 * in を使用中のデータベースファイルへコピーする。古い -wal/-shm/-journal は先に消す。
	 */
	private static void recover(Context context, String db, String in) {
		File src = new File(in);
		if (!src.exists()) {
			return;
		}
		File dbFile = context.getDatabasePath(db);
		new File(dbFile.getPath() + "-wal").delete();
		new File(dbFile.getPath() + "-shm").delete();
		new File(dbFile.getPath() + "-journal").delete();
		copyFile(src, dbFile);
	}

	/**
	 * src を dst へコピーする(FileSdToOutTask も使う)。src が無いとき、失敗したときは false。
	 */
	static boolean copyFile(File src, File dst) {
		if (!src.exists()) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			File parent = dst.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			in = new FileInputStream(src);
			out = new FileOutputStream(dst, false);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			return true;
		} catch (IOException e) {
			Log.e("UtilCipherCmn", "copy " + src + " -> " + dst, e);
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
