package info.androidx.taskcalenf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import info.androidx.taskcalenf.MainActivity;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Backups and recoveries of TASKCALEN.db through UtilCipher, as the menu and the start call them.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilCipherTest {

	private final Context mContext = RuntimeEnvironment.getApplication();
	private final TodoDao mDao = new TodoDao(mContext);

	@After
	public void deleteBackups() {
		// MainActivity.APPDIR outlives the test: a -BEF file left there would make a later first
		// start offer its recovery
		removeBackups();
	}

	/** The automatic backup and the export are two files, each recovered by its own call. */
	@Test
	public void backupThenRecoverBringsRowsBack() {
		Todo a = save("2025-01-05");
		UtilCipher.backupBeforFile(mContext);
		Todo b = save("2025-01-06");
		UtilCipher.backupFile(mContext);
		mDao.delete(a);
		mDao.delete(b);
		assertNull(mDao.load(a.getRowid()));

		UtilCipher.recoverFile(mContext);
		assertEquals("2025-01-05", mDao.load(a.getRowid()).getHiduke());
		assertEquals("2025-01-06", mDao.load(b.getRowid()).getHiduke());

		UtilCipher.recoverBeforFile(mContext);
		assertNotNull(mDao.load(a.getRowid()));
		assertNull(mDao.load(b.getRowid()));
	}

	@Test
	public void recoverWithoutBackupKeepsData() {
		removeBackups();
		Todo a = save("2025-01-05");
		UtilCipher.recoverBeforFile(mContext);
		UtilCipher.recoverFile(mContext);
		assertEquals("2025-01-05", mDao.load(a.getRowid()).getHiduke());
	}

	private static void removeBackups() {
		new File(MainActivity.APPDIR + "TASKCALEN.db-BEF").delete();
		new File(MainActivity.APPDIR + "TASKCALEN.db").delete();
	}

	private Todo save(String hiduke) {
		Todo todo = new Todo();
		todo.setHiduke(hiduke);
		todo.setTitle("作業");
		return mDao.save(todo);
	}
}
