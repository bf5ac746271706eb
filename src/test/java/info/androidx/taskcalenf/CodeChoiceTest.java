/*
 * Launches MainActivity from the launcher intent, clicks imagePet, picks the third entry of the
 * list dialog that opens, and checks that the picked code is now current in three places:
 * FuncApp.mPet, the pet_key preference and imagePet's background colour. The code is found again
 * by the name the list shows.
 */
package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

/**
 * 現在の項目の選択: the main screen's imagePet opens the code list, and the code picked there
 * becomes the current code.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeChoiceTest {

	@After
	public void deleteBackups() {
		// MainActivity.APPDIR outlives the test: backups left there reach later tests (with a -BEF
		// one a first start offers its recovery)
		File[] files = new File(MainActivity.APPDIR).listFiles((dir, name) -> name.startsWith("TASKCALEN.db"));
		// listFiles returns null when the directory is absent.
		if (files != null) for (File f : files) f.delete();
	}

	@Test
	public void pickedCodeBecomesCurrent() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		activity.findViewById(R.id.imagePet).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		// Any valid position works; the code is found again by its displayed name.
		int pos = 2;
		// toString of the adapter item is the code's name, used in the CodeDao query below.
		String name = list.getAdapter().getItem(pos).toString();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		// Lets the work posted by the click run before checking.
		shadowOf(Looper.getMainLooper()).idle();

		List<Code> codes = new CodeDao(activity).list("name = ?", new String[] { name });
		// The first code with that name is taken, so names are expected to be unique.
		Code code = codes.get(0);
		assertEquals(code.getNocode(), FuncApp.mPet.intValue());
		assertEquals(code.getNocode(),
				PreferenceManager.getDefaultSharedPreferences(activity).getInt("pet_key", 0));
		// The background must be a ColorDrawable in the code's colour.
		assertEquals(code.getCdcolorbInt(),
				((ColorDrawable) activity.findViewById(R.id.imagePet).getBackground()).getColor());
	}
}
