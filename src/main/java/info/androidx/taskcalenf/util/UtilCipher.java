/*
 * Static wrappers that pass the fixed database name "TASKCALEN.db" and MainActivity.APPDIR to
 * UtilCipherCmn for each backup and restore operation. The three recover methods,
 * versionBackupFile and versionRecoverFile then read the default SharedPreferences through
 * FuncApp.getSharedPreferences once the copy call has returned. prebackupFile, backupFile and
 * backupBeforFile only copy and do not reload settings.
 */
package info.androidx.taskcalenf.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import info.androidx.library.util.UtilCipherCmn;
import info.androidx.taskcalenf.FuncApp;
import info.androidx.taskcalenf.MainActivity;

public class UtilCipher {

	/**
	 * 起動前にバックアップ(データすべて)
	 * @param context
	 */
	public static void prebackupFile(Context context) {
		// コピー処理
		UtilCipherCmn.prebackupFile(context,  "TASKCALEN.db", MainActivity.APPDIR);
	}

	/**
	 * バックアップ(データすべて)
	 * @param context
	 */
	public static void backupFile(Context context) {
		// コピー処理
		UtilCipherCmn.backupFile(context,  "TASKCALEN.db", MainActivity.APPDIR);
	}

	/**
	 * バックアップ(データすべて)
	 * @param context
	 */
	public static void backupBeforFile(Context context) {
		// Unlike the other wrappers, this one passes the extra argument "tasklog" to the common
		// helper.
		UtilCipherCmn.backupBeforFile(context,  "TASKCALEN.db", MainActivity.APPDIR, "tasklog");
	}

	/**
	 *
	 * 前回バックアップファイル復旧
	 * @param context
	 */
	public static void recoverFile(Context context) {
		// コピー処理
		UtilCipherCmn.recoverFile(context,  "TASKCALEN.db", MainActivity.APPDIR);

		// 読込
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Preferences are read only after the copy step, so this read comes after whatever the
		// restore wrote.
		FuncApp.getSharedPreferences(preferences, context);
	}

	/**
	 *
	 * 自動バックアップファイル復旧
	 * @param context
	 */
	public static void recoverBeforFile(Context context) {
		// コピー処理
		UtilCipherCmn.recoverBeforFile(context,  "TASKCALEN.db", MainActivity.APPDIR);

		// 読込
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(preferences, context);
	}

	/**
	 *
	 * 自動バックアップファイル復旧
	 * @param context
	 */
	public static void recoverMorningFile(Context context) {
		// コピー処理
		UtilCipherCmn.recoverMorningFile(context,  "TASKCALEN.db", MainActivity.APPDIR);

		// 読込
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(preferences, context);
	}

	/**
	 *
	 * バージョンアップバックアップ自動保存
	 * @param context
	 */
	public static void versionBackupFile(Context context, int versionCode) {
		// コピー処理2
		UtilCipherCmn.versionBackupFile(context,  versionCode, "TASKCALEN.db", MainActivity.APPDIR);

		// 読込
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// This is a backup, not a restore, but it still reloads preferences in the same way as the
		// recover methods.
		FuncApp.getSharedPreferences(preferences, context);
	}

	/**
	 * バージョンアップ前のバックアップ復旧
	 *
	 * @param context
	 * @param versionBackupCode　バックアップバージョン
	 */
	public static void versionRecoverFile(Context context, int versionBackupCode) {
		// コピー処理2
		UtilCipherCmn.versionRecoverFile(context,  versionBackupCode, "TASKCALEN.db", MainActivity.APPDIR);

		// 読込
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Restoring by backup version code follows the same pattern: copy first, then reload
		// settings.
		FuncApp.getSharedPreferences(preferences, context);
	}
}
