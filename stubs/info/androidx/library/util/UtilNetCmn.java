/*
 * Stand-in for the maker's shared library class info.androidx.library.util.UtilNetCmn, written
 * from this app's calls: MainActivity (menu Import/Export, choice "network backup":
 * netbackupCmn; every onCreate: mustBackupCmn), with db "TASKCALEN.db", zipDir ZIPDIR, appDir
 * APPDIR, appFolder "tasklog" and pkg "info.androidx.taskcalenf". The app restores the file
 * that netbackupCmn sends when it is opened on it (ACTION_VIEW, NetRecoverTask).
 */
package info.androidx.library.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * ネットワークバックアップ: データベースファイルを zipDir + appFolder + ".zip"(中身は db という名前の
 * 1件)にまとめ、ACTION_SEND で他のアプリ(メール、クラウド等)へ渡す。
 */
public class UtilNetCmn {

	/** この日数より前のバックアップしか無ければ mustBackupCmn が知らせる */
	private static final long MUST_BACKUP_DAYS = 30;

	/**
	 * データベースを ZIP にして他のアプリへ送る。データベースが無いとき、ZIP を作れないときは何もしない。
	 */
	public static void netbackupCmn(Activity activity, String db, String zipDir,
			String appDir, String appFolder, String pkg) {
		File dbFile = activity.getDatabasePath(db);
		if (!dbFile.exists()) {
			return;
		}
		File zipFile = new File(zipDir + appFolder + ".zip");
		if (!zip(dbFile, db, zipFile)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/zip");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(zipFile));
		activity.startActivity(Intent.createChooser(intent, null));
	}

	/**
	 * ネットワークバックアップ(無ければインストール)から MUST_BACKUP_DAYS 日以上たっていれば、
	 * バックアップを勧めるメッセージを出す。
	 */
	public static void mustBackupCmn(Activity activity, String db, String zipDir,
			String appDir, String appFolder, String pkg) {
		File zipFile = new File(zipDir + appFolder + ".zip");
		long last = zipFile.lastModified();
		if (last == 0) {
			try {
				last = activity.getPackageManager().getPackageInfo(pkg, 0).firstInstallTime;
			} catch (PackageManager.NameNotFoundException e) {
				return;
			}
		}
		if (System.currentTimeMillis() - last >= MUST_BACKUP_DAYS * 24L * 60 * 60 * 1000) {
			Toast.makeText(activity,
					"しばらくバックアップしていません。ネットワークバックアップをお勧めします。",
					Toast.LENGTH_LONG).show();
		}
	}

	private static boolean zip(File src, String entryName, File zipFile) {
		ZipOutputStream out = null;
		FileInputStream in = null;
		try {
			File parent = zipFile.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new ZipOutputStream(new FileOutputStream(zipFile, false));
			out.putNextEntry(new ZipEntry(entryName));
			in = new FileInputStream(src);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.closeEntry();
			return true;
		} catch (IOException e) {
			Log.e("UtilNetCmn", "zip " + zipFile, e);
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
