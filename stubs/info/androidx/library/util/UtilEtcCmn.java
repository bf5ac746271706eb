/*
 * Stand-in for the maker's shared library class info.androidx.library.util.UtilEtcCmn, written
 * from this app's calls: MainActivity.onCreate (checkPermission right after setContentView,
 * checkPowerPermission at its end).
 */
package info.androidx.library.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 権限の確認と要求。
 */
public class UtilEtcCmn {

	private static final int REQUEST_PERMISSION = 1;

	/**
	 * 外部ストレージの読み書き権限のうち、まだ許可されていないものを要求する。
	 * 結果は受け取らない。
	 */
	public static void checkPermission(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE };
		List<String> request = new ArrayList<String>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				request.add(permission);
			}
		}
		if (request.size() > 0) {
			activity.requestPermissions(request.toArray(new String[request.size()]), REQUEST_PERMISSION);
		}
	}

	/**
	 * アラームが止められないよう、電池の最適化から外すことをまだ許可されていなければ求める。
	 */
	public static void checkPowerPermission(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		if (pm.isIgnoringBatteryOptimizations(activity.getPackageName())) {
			return;
		}
		Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
		intent.setData(Uri.parse("package:" + activity.getPackageName()));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("UtilEtcCmn", "checkPowerPermission", e);
		}
	}
}
