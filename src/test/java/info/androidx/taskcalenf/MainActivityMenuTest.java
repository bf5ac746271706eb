package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.Dayevent;
import info.androidx.taskcalenf.db.DayeventDao;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.UtilString;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's footer buttons, their dialogs and the options menu, started as the launcher
 * starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityMenuTest {

	private Calendar mNow;
	/** A day of this month other than today. */
	private int mDay;
	private String mHiduke;
	private String mToday;

	@Before
	public void setUp() {
		mNow = Calendar.getInstance();
		// On the 1st mDay is 2, otherwise 1, so it is always in this month and never today.
		mDay = mNow.get(Calendar.DATE) == 1 ? 2 : 1;
		// mHiduke and mToday use the same UtilString.dateformat form that tasksOn queries in the
		// hiduke column.
		mHiduke = UtilString.dateformat(mNow.get(Calendar.YEAR), mNow.get(Calendar.MONTH) + 1, mDay);
		mToday = UtilString.dateformat(mNow.get(Calendar.YEAR), mNow.get(Calendar.MONTH) + 1, mNow.get(Calendar.DATE));
	}

	@After
	public void deleteBackups() {
		// MainActivity.APPDIR outlives the test: backups left there reach later tests (with a -BEF
		// one a first start offers its recovery)
		File[] files = new File(MainActivity.APPDIR).listFiles((dir, name) -> name.startsWith("TASKCALEN.db"));
		if (files != null) for (File f : files) f.delete();
	}

	private static MainActivity start() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// Runs the tasks queued on the main Looper during start-up before a test looks at the
		// screen.
		idle();
		return a;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The box of the day d of the shown month. */
	private static View box(MainActivity a, int d) {
		// Cells are searched in mCellsId row order, and the first box whose calcell text equals d
		// is returned.
		for (Integer[] row : MainActivity.mCellsId) {
			for (int id : row) {
				View box = a.findViewById(id);
				if (((TextView) box.findViewById(R.id.calcell)).getText().toString().equals(String.valueOf(d))) return box;
			}
		}
		throw new AssertionError("no day " + d);
	}

	/** Taps the day mDay of the shown month. */
	private void tapDay(MainActivity a) {
		View t = box(a, mDay).findViewById(R.id.calcell);
		// A DOWN and an UP at the same point form a tap sent through the cell's touch handling;
		// the idle afterwards lets queued work finish.
		t.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		t.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		idle();
	}

	/** Picks the row of the latest dialog's list whose item is the code nocode (-1: "all"). */
	private static void pick(int listId, int nocode) {
		AdapterView<?> list = ShadowDialog.getLatestDialog().findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Code c = (Code) list.getAdapter().getItem(i);
			// -1 selects the row whose rowid is -1, the "all" entry; any other value picks the
			// first row with that nocode.
			if (nocode < 0 ? c.getRowid() == -1 : c.getNocode() == nocode) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no code " + nocode);
	}

	private static List<Todo> tasksOn(MainActivity a, String hiduke) {
		// Ordering by _id puts the first saved task at index 0.
		return new TodoDao(a).list("hiduke = ?", new String[] {hiduke}, "_id");
	}

	private static Intent started(MainActivity a, Class<?> screen) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// getNextStartedActivity removes the Intent it returns, so each call sees the next started
		// screen and calls must follow the order of starts.
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void stampModeAddsTheChosenCodeOnTappedDays() {
		MainActivity a = start();
		a.findViewById(R.id.BtnEdit).performClick();
		// Code 2 is the sample code named Meeting, as the TextSelecting check shows.
		pick(R.id.ListView01, 2);
		assertTrue(((TextView) a.findViewById(R.id.TextSelecting)).getText().toString().startsWith("Meeting"));
		tapDay(a);
		List<Todo> tasks = tasksOn(a, mHiduke);
		assertEquals(1, tasks.size());
		assertEquals(2, tasks.get(0).getIdpet().intValue());
		// A stamped task takes the code's own start time, and the day's box is painted with that
		// code's colour.
		assertEquals("10:00", tasks.get(0).getCjikanFrom());
		assertEquals(new CodeDao(a).load("nocode = ?", new String[] {"2"}).getCdcolorbInt(),
				((ColorDrawable) box(a, mDay).findViewById(R.id.calcellimgrt).getBackground()).getColor());

		// Tapping an already stamped day asks through an AlertDialog: the positive button adds a
		// second task (2), the neutral one removes a task (back to 1).
		tapDay(a);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2, tasksOn(a, mHiduke).size());
		tapDay(a);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(1, tasksOn(a, mHiduke).size());

		a.findViewById(R.id.BtnEditTime).performClick();
		Dialog time = ShadowDialog.getLatestDialog();
		// Clearing the end time and registering stores an empty jikanTo on the code 2 row itself.
		time.findViewById(R.id.BtnJikantoClear).performClick();
		time.findViewById(R.id.BtnRegist).performClick();
		assertEquals("", new CodeDao(a).load("nocode = ?", new String[] {"2"}).getJikanTo());

		// Closing stamp mode removes the TextSelecting view, and a later tap adds nothing, leaving
		// 1 task.
		a.findViewById(R.id.BtnSelectClose).performClick();
		tapDay(a);
		assertEquals(1, tasksOn(a, mHiduke).size());
		assertEquals(null, a.findViewById(R.id.TextSelecting));
	}

	@Test
	public void startTaskRunsTodayWhateverDayIsChosen() {
		MainActivity a = start();
		// A day other than today is chosen first to show that the started task is still dated
		// today.
		tapDay(a);
		a.findViewById(R.id.BtnSche).performClick();
		pick(R.id.ListView01, 3);
		Dialog alarms = ShadowDialog.getLatestDialog();
		((Spinner) alarms.findViewById(R.id.spnLevel)).setSelection(1);
		((Spinner) alarms.findViewById(R.id.spnLevel2)).setSelection(2);
		// The two spinner positions are passed on unchanged as KEY_ALARM 1 and KEY_ALARM2 2.
		alarms.findViewById(R.id.BtnOk).performClick();

		Intent edit = started(a, TodoEditActivity.class);
		assertEquals(3, ((Code) edit.getSerializableExtra("KEY_CODE")).getNocode());
		assertTrue(edit.getBooleanExtra("KEY_START", false));
		assertEquals(1, edit.getIntExtra("KEY_ALARM", -1));
		assertEquals(2, edit.getIntExtra("KEY_ALARM2", -1));
		// Starting a task leaves a hidukei above zero on code 3's row.
		assertTrue(new CodeDao(a).load("nocode = ?", new String[] {"3"}).getHidukei() > 0);

		TodoEditActivity editor = Robolectric.buildActivity(TodoEditActivity.class, edit).setup().get();
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The editor's result is handed back to the main screen with receiveResult; even a cancel
		// leaves the started task saved.
		shadowOf(a).receiveResult(edit, Activity.RESULT_CANCELED, null);
		idle();
		List<Todo> tasks = tasksOn(a, mToday);
		assertEquals(1, tasks.size());
		assertEquals(0, tasksOn(a, mHiduke).size());
		// The day summary starts with the task count, here 1.
		assertTrue(((TextView) a.findViewById(R.id.txttodaysum)).getText().toString().startsWith("1 "));
		TableRow bars = (TableRow) ((TableLayout) a.findViewById(R.id.TableShift)).getChildAt(1);
		// Every cell of the bar row is clicked because the bar's column isn't known here; the next
		// started editor must carry the saved task's rowid.
		for (int c = 0; c < bars.getChildCount(); c++) bars.getChildAt(c).performClick();
		assertEquals(tasks.get(0).getRowid(), ((Todo) started(a, TodoEditActivity.class).getSerializableExtra("KEY_TODO")).getRowid());
	}

	@Test
	public void startTaskWithANewCodeNameAddsTheCode() {
		MainActivity a = start();
		a.findViewById(R.id.BtnSche).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		((EditText) list.findViewById(R.id.EditAddtitle)).setText("Reading");
		list.findViewById(R.id.BtnAddtask).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.BtnOk).performClick();

		Code code = (Code) started(a, TodoEditActivity.class).getSerializableExtra("KEY_CODE");
		assertEquals("Reading", code.getName());
		// Five sample codes come with a first start, so the new name gets nocode 6; a single row
		// named Reading shows it was added once.
		assertEquals(6, code.getNocode());
		assertEquals(1, new CodeDao(a).list("name = ?", new String[] {"Reading"}, "_id").size());
	}

	@Test
	public void filterByCodeShowsOnlyThatCodeUntilAllIsChosen() {
		// Tasks for codes 1 and 2 are saved today before start, so the first screen counts 2.
		for (int code = 1; code <= 2; code++) {
			Todo t = new Todo();
			t.setHiduke(mToday);
			t.setIdpet(code);
			new TodoDao(org.robolectric.RuntimeEnvironment.getApplication()).save(t);
		}
		MainActivity a = start();
		TextView sum = a.findViewById(R.id.txttodaysum);
		assertTrue(sum.getText().toString().startsWith("2 "));
		a.findViewById(R.id.BtnShiftList).performClick();
		pick(R.id.ListView01, 2);
		assertTrue(sum.getText().toString().startsWith("1 "));
		assertTrue(((TextView) a.findViewById(R.id.apptext)).getText().toString().endsWith("Meeting"));
		View box = box(a, mNow.get(Calendar.DATE));
		assertEquals(new CodeDao(a).load("nocode = ?", new String[] {"2"}).getCdcolorbInt(),
				((ColorDrawable) box.findViewById(R.id.calcellimgrt).getBackground()).getColor());
		// While filtered to code 2, the second indicator of today's box has no background;
		// choosing "all" paints it again with a ColorDrawable.
		assertEquals(null, box.findViewById(R.id.calcellimgrt2).getBackground());
		a.findViewById(R.id.BtnShiftList).performClick();
		pick(R.id.ListView01, -1);
		assertTrue(sum.getText().toString().startsWith("2 "));
		assertTrue(box.findViewById(R.id.calcellimgrt2).getBackground() instanceof ColorDrawable);
	}

	@Test
	public void dayMemoIsAddedChangedAndDeleted() {
		MainActivity a = start();
		tapDay(a);
		DayeventDao dao = new DayeventDao(a);
		// The empty third memo deletes the day's memo: no row is left and txtMemo ends up GONE.
		String[] texts = {"買い物", "病院", ""};
		for (String memo : texts) {
			a.findViewById(R.id.BtnMemo).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.EditTextTag)).setText(memo);
			d.findViewById(R.id.BtnRegist).performClick();
			List<Dayevent> saved = dao.list("hiduke = ?", new String[] {mHiduke}, "hiduke");
			assertEquals(memo.isEmpty() ? 0 : 1, saved.size());
			if (!memo.isEmpty()) {
				assertEquals(memo, saved.get(0).getContent());
				assertEquals(memo, ((TextView) a.findViewById(R.id.txtMemo)).getText().toString());
			}
		}
		assertEquals(View.GONE, a.findViewById(R.id.txtMemo).getVisibility());
	}

	@Test
	public void weekViewAndMonthListOpenOnTheChosenDay() {
		MainActivity a = start();
		tapDay(a);
		a.findViewById(R.id.BtnWeek).performClick();
		assertEquals(mHiduke, started(a, WeekActivity.class).getStringExtra("KEY_HIDUKE"));
		a.findViewById(R.id.BtnAddP).performClick();
		assertEquals(mHiduke, started(a, TodoMonthListActivity.class).getStringExtra("KEY_HIDUKE"));
	}

	/** Chooses the item id of the options menu the screen makes. */
	private static void menu(MainActivity a, int id) {
		// RoboMenu stands in for the options menu: onCreateOptionsMenu fills it, then
		// onMenuItemSelected dispatches the item found by id as the options panel would.
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
		idle();
	}

	@Test
	public void menuMailsTheCalendarPictureAndOpensAlarmSound() {
		MainActivity a = start();
		// Item 0 sends the calendar picture with ACTION_SEND: the stream is a file URI to
		// SCREENFILE, the subject is year/month, and the written file is not empty.
		menu(a, 0);
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Uri.parse("file://" + MainActivity.SCREENFILE), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(mNow.get(Calendar.YEAR) + "/" + (mNow.get(Calendar.MONTH) + 1), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(new File(MainActivity.SCREENFILE).length() > 0);
		// Item 5 opens SelectSoundActivity.
		menu(a, 5);
		started(a, SelectSoundActivity.class);
	}

	@Test
	public void recoveryRestoresTheChosenBackup() throws Exception {
		MainActivity a = start();
		TodoDao dao = new TodoDao(a);
		// Each pass saves one more task and then copies the database file, so -BEF holds 1 task,
		// -V1 2 and -V0 3, and the live database holds 4 after the next save.
		String[] backups = {"-BEF", "-V1", "-V0"};
		for (String backup : backups) {
			dao.save(new Todo());
			Files.copy(a.getDatabasePath("TASKCALEN.db").toPath(), Paths.get(MainActivity.APPDIR + "TASKCALEN.db" + backup),
					StandardCopyOption.REPLACE_EXISTING);
		}
		dao.save(new Todo());
		int[] radios = {R.id.radioRecover1, R.id.radioRecover2, R.id.radioRecover3};
		// Item 11 opens recovery; radios 1, 2 and 3 must restore -BEF, -V1 and -V0, leaving 1, 2
		// and 3 tasks after the confirming positive button.
		for (int i = 0; i < radios.length; i++) {
			menu(a, 11);
			Dialog d = ShadowDialog.getLatestDialog();
			((RadioGroup) d.findViewById(R.id.radioRecover)).check(radios[i]);
			d.findViewById(R.id.BtnOk).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(i + 1, dao.list().size());
		}
	}
}
