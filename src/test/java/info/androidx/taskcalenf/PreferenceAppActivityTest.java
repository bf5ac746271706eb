/*
 * Verifies that switching off 24-hour display on the settings screen changes FuncApp's static flag
 * and the hour header of the main screen. MainActivity is launched as a launcher would start it,
 * menu item 2 fires the settings intent, and PreferenceAppActivity is built from that intent.
 * After the tap, the same intent is handed back as a result, and a cleanup step after each test
 * deletes the backup files left in MainActivity.APPDIR.
 */
package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 設定画面: a setting changed on PreferenceAppActivity (opened from the main menu) reaches
 * FuncApp and the main screen when MainActivity gets the result of request 2.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceAppActivityTest {

	@After
	public void deleteBackups() {
		// MainActivity.APPDIR outlives the test: backups left there reach later tests (with a -BEF
		// one a first start offers its recovery)
		File[] files = new File(MainActivity.APPDIR).listFiles((dir, name) -> name.startsWith("TASKCALEN.db"));
		// listFiles returns null when the directory does not exist, hence the check.
		if (files != null) for (File f : files) f.delete();
	}

	@Test
	public void changedSettingReachesFuncApp() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Menu item 2 is expected to start the settings screen.
		shadowOf(main).clickMenuItem(2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PreferenceAppActivity.class.getName(), intent.getComponent().getClassName());
		PreferenceAppActivity settings = Robolectric.buildActivity(PreferenceAppActivity.class, intent)
				.setup().get();

		// 24時間表示をタップしてオフにする
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int pos = 0; pos < adapter.getCount(); pos++) {
			// Matched by key, so the preference's position in the list does not matter.
			if ("hours24_key".equals(((Preference) adapter.getItem(pos)).getKey())) {
				list.performItemClick(adapter.getView(pos, null, list), pos, adapter.getItemId(pos));
			}
		}
		// Even a cancelled result code is expected to make MainActivity reapply the settings.
		shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);

		assertFalse(FuncApp.mIs24Hours);
		TableRow hours = (TableRow) ((TableLayout) main.findViewById(R.id.TableShiftHead)).getChildAt(0);
		// With 24-hour display off, the first hour heading reads "AM0".
		assertEquals("AM0", ((TextView) hours.getChildAt(0)).getText().toString());
	}
}
