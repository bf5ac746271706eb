/*
 * Sets a password through options menu item 4, whose Pass and Repass buttons each open a
 * calculator dialog typed with digit buttons, and checks the value stored under password_key in
 * the default SharedPreferences. Each later launch shows the calculator first: a wrong number or
 * cancel finishes the activity, the right one keeps it open. Entries that differ leave the setting
 * dialog showing and store nothing.
 */
package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * パスワード: set twice through the menu (DialogCalc ids 5 and 6), then asked at the next start
 * (id 7): the right entry opens the app, a wrong one or cancel closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@After
	public void deleteBackups() {
		// MainActivity.APPDIR outlives the test: backups left there reach later tests (with a -BEF
		// one a first start offers its recovery)
		File[] files = new File(MainActivity.APPDIR).listFiles((dir, name) -> name.startsWith("TASKCALEN.db"));
		if (files != null) for (File f : files) f.delete();
	}

	/**
	 * Indexed by digit value, so c - '0' maps '7' to BtnCalc7.
	 */
	private static final int[] DIGITS = { R.id.BtnCalc0, R.id.BtnCalc1, R.id.BtnCalc2,
			R.id.BtnCalc3, R.id.BtnCalc4, R.id.BtnCalc5, R.id.BtnCalc6, R.id.BtnCalc7,
			R.id.BtnCalc8, R.id.BtnCalc9 };

	@Test
	public void setTwiceThenAskedAtStart() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(4);
		Dialog passset = ShadowDialog.getLatestDialog();
		passset.findViewById(R.id.BtnPass).performClick();
		// Both the first entry and the repeat must be typed before OK stores the value.
		type(ShadowDialog.getLatestDialog(), "0815", R.id.BtnCalcOk);
		passset.findViewById(R.id.BtnRepass).performClick();
		type(ShadowDialog.getLatestDialog(), "0815", R.id.BtnCalcOk);
		passset.findViewById(R.id.BtnOk).performClick();
		assertEquals("0815", PreferenceManager.getDefaultSharedPreferences(activity)
				.getString("password_key", ""));
		// 戻るキーで終了(ログアウト)
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		// 先頭の0を落とした数値は別のパスワード
		MainActivity wrong = start();
		// The value is kept as text, so 815 does not match the stored 0815.
		type(ShadowDialog.getLatestDialog(), "815", R.id.BtnCalcOk);
		assertTrue(wrong.isFinishing());

		MainActivity cancel = start();
		// No digits, only cancel.
		type(ShadowDialog.getLatestDialog(), "", R.id.BtnCalcCancel);
		assertTrue(cancel.isFinishing());

		MainActivity right = start();
		type(ShadowDialog.getLatestDialog(), "0815", R.id.BtnCalcOk);
		assertFalse(right.isFinishing());
		right.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void differentEntriesAreNotStored() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(4);
		Dialog passset = ShadowDialog.getLatestDialog();
		passset.findViewById(R.id.BtnPass).performClick();
		type(ShadowDialog.getLatestDialog(), "1234", R.id.BtnCalcOk);
		passset.findViewById(R.id.BtnRepass).performClick();
		type(ShadowDialog.getLatestDialog(), "1243", R.id.BtnCalcOk);
		passset.findViewById(R.id.BtnOk).performClick();

		// With mismatched entries OK keeps the setting dialog open.
		assertTrue(passset.isShowing());
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity)
				.getString("password_key", ""));
	}

	private static MainActivity start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** 数字を押して最後のボタン(OK/キャンセル)を押す */
	private static void type(Dialog calc, String digits, int lastButton) {
		// Fails straight away when a start did not show the calculator.
		assertTrue(calc.isShowing());
		for (char c : digits.toCharArray()) {
			calc.findViewById(DIGITS[c - '0']).performClick();
		}
		calc.findViewById(lastButton).performClick();
		// Runs the tasks the last button queued on the main Looper before the caller checks
		// isFinishing.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
