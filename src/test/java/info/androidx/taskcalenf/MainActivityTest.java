package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's calendar and time-line, started as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Calendar mNow;
	private String mToday;

	@Before
	public void setUp() {
		mNow = Calendar.getInstance();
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
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static Todo task(String hiduke, int code, String from, String to) {
		// Tasks made this way record 0 minutes of tjikan.
		return task(hiduke, code, from, to, 0);
	}

	private static Todo task(String hiduke, int code, String from, String to, int minutes) {
		Todo t = todo(hiduke, code, from, to);
		t.setTjikan(minutes);
		return new TodoDao(RuntimeEnvironment.getApplication()).save(t);
	}

	/** The calcell of the shown month that holds the given day number. */
	private static TextView cell(MainActivity a, int d) {
		for (Integer[] row : MainActivity.mCellsId) {
			for (int id : row) {
				TextView t = a.findViewById(id).findViewById(R.id.calcell);
				if (t.getText().toString().equals(String.valueOf(d))) return t;
			}
		}
		throw new AssertionError("no cell " + d);
	}

	/** A touch from (x0,y0) to (x1,y1) on v: a tap when both are the same. */
	private static void touch(View v, float x0, float y0, float x1, float y1) {
		// Both events share the down time t and the UP comes 50 ms later; differing start and end
		// points make the gesture a swipe, e.g. x 300 to 100 moves to the next month.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sum of the column spans of each time-line row (row 0 sizes the 48 columns). */
	private static int[] spans(MainActivity a) {
		TableLayout table = a.findViewById(R.id.TableShift);
		int[] sums = new int[table.getChildCount()];
		for (int r = 0; r < sums.length; r++) {
			TableRow row = (TableRow) table.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				TableRow.LayoutParams p = (TableRow.LayoutParams) row.getChildAt(c).getLayoutParams();
				// Row 0 is counted one per child, its 48 column heads; every other row adds its
				// cells' spans, so a bar plus its gaps must total 48.
				sums[r] += r == 0 ? 1 : p.span;
			}
		}
		return sums;
	}

	private static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void firstStartImportsSampleCodesAndShowsThisMonth() {
		// The task and memo exist before the first start, so that start paints them on today's
		// cell.
		task(mToday, 1, "", "");
		Dayevent memo = new Dayevent();
		memo.setHiduke(mToday);
		memo.setContent("memo");
		new DayeventDao(RuntimeEnvironment.getApplication()).save(memo);

		MainActivity a = start();

		List<Code> codes = new CodeDao(a).list(null, null, "nocode");
		// A first start imports five sample codes, the one with the lowest nocode named Work and
		// starting at 09:00.
		assertEquals(5, codes.size());
		assertEquals("Work", codes.get(0).getName());
		assertEquals("09:00", codes.get(0).getJikanFrom());
		assertEquals(String.valueOf(mNow.get(Calendar.YEAR)), text(a, R.id.txtyear));
		TextView today = cell(a, mNow.get(Calendar.DATE));
		View box = (View) today.getParent();
		assertEquals((int) MainActivity.mSelectColor[16][0], ((ColorDrawable) box.getBackground()).getColor());
		assertEquals(FuncApp.mFontTodayNowSeleColor, ((TextView) box.findViewById(R.id.calday)).getCurrentTextColor());
		assertEquals(codes.get(0).getCdcolorbInt(),
				((ColorDrawable) box.findViewById(R.id.calcellimgrt).getBackground()).getColor());
		assertEquals((int) MainActivity.mSelectColor[26][0],
				shadowOf(box.findViewById(R.id.calcellimg).getBackground()).getCreatedFromResId());
		// The summary is the task count, the note text and the summed time; the task's 0 minutes
		// show as 00:00.
		assertEquals("1 " + a.getString(R.string.note) + " 00:00", text(a, R.id.txttodaysum));
		assertEquals("memo", text(a, R.id.txtMemo));
		// One header row plus one bar row for the single task.
		assertEquals(2, ((TableLayout) a.findViewById(R.id.TableShift)).getChildCount());
	}

	@Test
	public void swipeChangesMonthAndYearAndTodayComesBack() {
		MainActivity a = start();
		View flipper = a.findViewById(R.id.flipper);
		// Left swipe goes to next month and right swipe back; an upward swipe moves a year ahead
		// keeping the month, and two downward swipes then end at year-1.
		touch(flipper, 300, 200, 100, 200);
		assertEquals(monthName(1), text(a, R.id.txtmonth));
		touch(flipper, 100, 200, 300, 200);
		touch(flipper, 200, 300, 200, 100);
		assertEquals(monthName(0), text(a, R.id.txtmonth));
		assertEquals(String.valueOf(mNow.get(Calendar.YEAR) + 1), text(a, R.id.txtyear));
		touch(flipper, 200, 100, 200, 300);
		touch(flipper, 200, 100, 200, 300);
		assertEquals(String.valueOf(mNow.get(Calendar.YEAR) - 1), text(a, R.id.txtyear));
		a.findViewById(R.id.BtnToday).performClick();
		assertEquals(String.valueOf(mNow.get(Calendar.YEAR)), text(a, R.id.txtyear));
		assertEquals(monthName(0), text(a, R.id.txtmonth));
	}

	@Test
	public void dayButtonsMoveTheChosenDayAndUpDownSwitchesTheView() {
		// Tomorrow has a code 1 task and the day 3 ahead a code 2 task; next-day shows 1 task,
		// back to today shows "0" with no time.
		task(day(1), 1, "", "");
		task(day(3), 2, "", "");
		MainActivity a = start();
		a.findViewById(R.id.BtnNextDay).performClick();
		assertEquals("1 " + a.getString(R.string.note) + " 00:00", text(a, R.id.txttodaysum));
		a.findViewById(R.id.BtnPrevDay).performClick();
		assertEquals("0 " + a.getString(R.string.note), text(a, R.id.txttodaysum));
		View next = a.findViewById(R.id.BtnNextDay);
		next.performLongClick();
		long t = SystemClock.uptimeMillis();
		// After the long press, three moves, an up and one more move must end on the day 3 ahead,
		// whose task row is titled Meeting.
		for (int i = 0; i < 3; i++) next.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10 + i, 0));
		next.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		next.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 20, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Meeting", text(a, R.id.texttitlerow));

		a.findViewById(R.id.BtnUpdown).performClick();
		// idleFor advances the main Looper clock by 2 seconds, so delayed work runs before the
		// flipper is checked as GONE.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(View.GONE, a.findViewById(R.id.flipper).getVisibility());
		a.findViewById(R.id.BtnUpdown).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.flipper).getVisibility());
	}

	@Test
	public void tapOnADayShowsItsTasksAndTheBarOpensTheTask() {
		// d is never today, so the tap changes the chosen day.
		int d = mNow.get(Calendar.DATE) == 1 ? 2 : 1;
		String hiduke = UtilString.dateformat(mNow.get(Calendar.YEAR), mNow.get(Calendar.MONTH) + 1, d);
		Todo late = task(hiduke, 2, "13:00", "14:00", 60);
		task(hiduke, 1, "09:00", "10:30", 90);
		MainActivity a = start();
		touch(cell(a, d), 10, 10, 10, 10);
		// 60+90 = 150 minutes shows as 2:30.
		assertEquals("2 " + a.getString(R.string.note) + " 2:30", text(a, R.id.txttodaysum));

		// Row 2 holds the 13:00 task although it was saved first, since rows follow the start
		// time: the 09:00 task takes row 1.
		TableRow bars = (TableRow) ((TableLayout) a.findViewById(R.id.TableShift)).getChildAt(2);
		for (int c = 0; c < bars.getChildCount(); c++) bars.getChildAt(c).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(TodoEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(late.getRowid(), ((Todo) edit.getSerializableExtra("KEY_TODO")).getRowid());

		View title = ((TableLayout) a.findViewById(R.id.TableShiftTHead)).getChildAt(2).findViewById(R.id.texttitlerow);
		title.performClick();
		// The title scrolls to 13:00: 13 hours times 2 half-hour columns times mviewWidth/16
		// pixels, e.g. a width of 480 gives 13*2*30 = 780.
		assertEquals(13 * 2 * (MainActivity.mviewWidth / 16), a.findViewById(R.id.ScrollView).getScrollX());
	}

	@Test
	public void backClosesTheWideViewAndStampModeBeforeLeaving() {
		MainActivity a = start();
		a.findViewById(R.id.BtnUpdown).performClick();
		// Back first closes the wide view, then stamp mode clears marklayout; only a third back
		// finishes the activity.
		back(a);
		assertFalse(a.isFinishing());
		assertEquals(View.VISIBLE, a.findViewById(R.id.flipper).getVisibility());
		a.findViewById(R.id.BtnEdit).performClick();
		ShadowDialog.getLatestDialog().dismiss();
		back(a);
		assertFalse(a.isFinishing());
		assertEquals(0, ((android.view.ViewGroup) a.findViewById(R.id.marklayout)).getChildCount());
		back(a);
		assertTrue(a.isFinishing());
	}

	private static void back(MainActivity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void automaticBackupIsWrittenOnStop() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		File backup = new File(MainActivity.APPDIR + "TASKCALEN.db-BEF");
		// The old backup is deleted so that equal lengths show a file written by this stop.
		backup.delete();
		c.pause().stop();
		assertEquals(c.get().getDatabasePath("TASKCALEN.db").length(), backup.length());
	}

	@Test
	public void scrollingAHeaderMovesTheTimeLineAlongItsOwnAxisOnly() {
		// Twenty rows make the time-line tall enough to scroll down 200 pixels.
		for (int cn = 0; cn < 20; cn++) {
			task(mToday, 1, "09:00", "10:00");
		}
		MainActivity a = start();
		View body = a.findViewById(R.id.ScrollView);
		body.scrollTo(300, 0);
		// The side header moves only the body's Y, the top header only its X; each leaves the
		// other axis where it was.
		a.findViewById(R.id.ScrollHeaderView).scrollTo(0, 200);
		assertEquals(300, body.getScrollX());
		assertEquals(200, body.getScrollY());
		a.findViewById(R.id.ScrollHHeaderView).scrollTo(100, 0);
		assertEquals(100, body.getScrollX());
		assertEquals(200, body.getScrollY());
	}

	@Test
	public void timeLineRowsHave48HalfHourColumns() {
		task(mToday, 1, "09:00", "11:45");
		task(mToday, 2, "09:00", "09:30");
		// 11:45 ends off a half hour and 22:00-06:45 crosses midnight; yesterday's crossing task
		// also shows today, giving a header plus 4 rows.
		task(mToday, 3, "22:00", "06:45");
		task(day(-1), 4, "22:00", "06:45");
		int[] sums = spans(start());
		assertEquals(5, sums.length);
		for (int s : sums) assertEquals(48, s);
	}

	@Test
	public void januaryShowsTheTaskOfDecember31PastMidnightAndTheHolidays() {
		int year = mNow.get(Calendar.YEAR);
		// A December 31 task running past midnight must show on January 1 of the next year.
		task(UtilString.dateformat(year, 12, 31), 1, "22:00", "06:45");
		MainActivity a = start();
		// One left swipe per remaining month reaches next January, e.g. from May (MONTH 4) 8
		// swipes.
		for (int m = mNow.get(Calendar.MONTH); m < 12; m++) {
			touch(a.findViewById(R.id.flipper), 300, 200, 100, 200);
		}
		assertEquals(String.valueOf(year + 1), text(a, R.id.txtyear));
		touch(cell(a, 1), 10, 10, 10, 10);
		assertEquals("1 " + a.getString(R.string.note) + " 00:00", text(a, R.id.txttodaysum));
		Calendar c = Calendar.getInstance();
		c.clear();
		// The first Monday on or after January 8 is the second Monday, shown in the Sunday colour
		// as a holiday, while the day after it stays ordinary.
		c.set(year + 1, Calendar.JANUARY, 8);
		while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) c.add(Calendar.DATE, 1);
		assertEquals(FuncApp.mFontSunColor, calday(a, c.get(Calendar.DATE)).getCurrentTextColor());
		assertEquals(FuncApp.mFontNoColor, calday(a, c.get(Calendar.DATE) + 1).getCurrentTextColor());
	}

	@Test
	public void sortTodoPutsRunningThenNotStartedThenFinishedByStart() {
		Todo[] t = {todo("2025-05-02", 2, "10:00", ""), todo("2025-05-02", 3, "", ""),
				todo("2025-05-02", 1, "", ""), todo("2025-05-02", 1, "08:00", "09:00"),
				todo("2025-05-02", 1, "07:00", "08:00"), todo("2025-05-01", 5, "", "")};
		List<Todo> sorted = MainActivity.sortTodo(new java.util.ArrayList<>(java.util.Arrays.asList(t)));
		// The earlier date comes first, then the running task (start, no end), then those not
		// started (code 1 before code 3), then finished ones by start, 07:00 before 08:00.
		assertEquals(java.util.Arrays.asList(t[5], t[0], t[2], t[1], t[4], t[3]), sorted);
		List<Todo> same = java.util.Arrays.asList(todo("2025-05-02", 1, "", ""), todo("2025-05-02", 1, "", ""));
		// Two equal tasks must come back as the same list.
		assertEquals(same, MainActivity.sortTodo(new java.util.ArrayList<>(same)));
	}

	@Test
	public void aTaskWithAMissingPictureStillShowsItsBar() {
		Todo t = todo(mToday, 1, "09:00", "10:00");
		// The content points at an image file that does not exist; the bar row must still be
		// built.
		t.setContent("<img src=\"/no/such.png\">");
		new TodoDao(RuntimeEnvironment.getApplication()).save(t);
		MainActivity a = start();
		assertEquals(2, ((TableLayout) a.findViewById(R.id.TableShift)).getChildCount());
	}

	private static TextView calday(MainActivity a, int d) {
		return ((View) cell(a, d).getParent()).findViewById(R.id.calday);
	}

	private static Todo todo(String hiduke, int code, String from, String to) {
		Todo t = new Todo();
		t.setHiduke(hiduke);
		t.setIdpet(code);
		t.setJikanFrom(from);
		t.setJikanTo(to);
		return t;
	}

	/** The date days after today. */
	private String day(int days) {
		// mNow is cloned so it stays unchanged, and add rolls over month and year ends.
		Calendar c = (Calendar) mNow.clone();
		c.add(Calendar.DATE, days);
		return UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}

	/** The month name shown for this month plus months. */
	private String monthName(int months) {
		Calendar c = (Calendar) mNow.clone();
		c.set(Calendar.DATE, 1);
		c.add(Calendar.MONTH, months);
		return new java.text.SimpleDateFormat("MMMM").format(c.getTime());
	}
}
