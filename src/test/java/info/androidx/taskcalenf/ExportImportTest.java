/*
 * Runs the app's backup paths end to end through MainActivity: export then import from menu item
 * 9, a network backup sent out and then opened with ACTION_VIEW, and a file that is not a backup.
 * AsyncTask work runs inline so each click completes before its assertions. A code named Walk is
 * added between backup and restore so a restore shows up as that row disappearing. Backups in
 * MainActivity.APPDIR are removed after each test.
 */
package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

/**
 * バックアップ: export then import (main menu "impexp") brings the data back, and so does the
 * network backup file when the app is opened on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {

	@After
	public void deleteBackups() {
		// MainActivity.APPDIR outlives the test: backups left there reach later tests (with a -BEF
		// one a first start offers its recovery)
		File[] files = new File(MainActivity.APPDIR).listFiles((dir, name) -> name.startsWith("TASKCALEN.db"));
		// listFiles returns null when the directory is absent.
		if (files != null) for (File f : files) f.delete();
	}

	@Test
	public void exportThenImportBringsDataBack() {
		// Runs AsyncTask background work on the calling thread, so the backup or restore finishes
		// inside the click.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity main = start(launchIntent());
		CodeDao codeDao = new CodeDao(main);
		int count = codeDao.list().size();

		// Export first, so the added Walk is not in the backup.
		impexp(main, 1);
		addCode(codeDao);
		assertEquals(count + 1, codeDao.list().size());
		// Import restores the exported state, so the count falls back and Walk is gone.
		impexp(main, 0);

		assertEquals(count, codeDao.list().size());
		assertTrue(codeDao.list("name = ?", new String[] {"Walk"}, "_id").isEmpty());
	}

	@Test
	public void netBackupRestoredWhenOpened() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity main = start(launchIntent());
		CodeDao codeDao = new CodeDao(main);
		int count = codeDao.list().size();
		// 既定の選択(ネットワークバックアップ)のまま OK
		shadowOf(main).clickMenuItem(9);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The started activity is a chooser wrapping the send intent in EXTRA_INTENT; its
		// EXTRA_STREAM is the zip that was written.
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
		addCode(codeDao);

		// Opening MainActivity on the zip asks for confirmation before restoring.
		start(new Intent(Intent.ACTION_VIEW, zip, main, MainActivity.class));
		confirm();

		assertEquals(count, codeDao.list().size());
	}

	@Test
	public void otherFileLeavesDataAndTells() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity main = start(launchIntent());
		CodeDao codeDao = new CodeDao(main);
		int count = codeDao.list().size();
		// A plain text file that is not a backup.
		File file = new File(main.getCacheDir(), "memo.txt");
		FileWriter writer = new FileWriter(file);
		writer.write("memo");
		writer.close();

		start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), main, MainActivity.class));
		confirm();

		assertEquals(count, codeDao.list().size());
		// The data must stay as it was and the error toast must be shown.
		assertEquals(main.getString(R.string.netrecover_error), ShadowToast.getTextOfLatestToast());
	}

	private static Intent launchIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	private static MainActivity start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** メニュー「インポート/エクスポート」: choice 0 import, 1 export */
	private static void impexp(MainActivity main, int choice) {
		shadowOf(main).clickMenuItem(9);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Selects the choice item before pressing OK; the confirmation dialog follows.
		shadowOf(dialog).clickOnItem(choice);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		confirm();
	}

	/** 確認ダイアログの OK */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void addCode(CodeDao codeDao) {
		Code code = new Code();
		// One past the current maximum nocode, so the new code's number is not already taken.
		code.setNocode(codeDao.getMaxNocode() + 1);
		code.setName("Walk");
		codeDao.save(code);
	}
}
