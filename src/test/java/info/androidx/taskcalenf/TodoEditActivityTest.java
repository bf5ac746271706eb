package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.UtilString;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

/** TodoEditActivity: editing a task as MainActivity opens it, and its running clock with reminders. */
@RunWith(RobolectricTestRunner.class)
public class TodoEditActivityTest {

	/**
	 * Application context for DAOs, intents, strings and system services.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Recreated in setUp before each test.
	 */
	private TodoDao dao;

	@Before
	public void setUp() {
		dao = new TodoDao(ctx);
		code(2, "会議");
		code(3, "開発");
	}

	@Test
	public void datePickerChangesDate() {
		// Empty start and end times, so the task is not running.
		Todo t = todo("2026-03-10", "", "");
		TodoEditActivity a = open(t);
		a.findViewById(R.id.txtyear).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(2026, d.getDatePicker().getYear());
		// DatePicker months count from 0, so March is 2.
		assertEquals(2, d.getDatePicker().getMonth());
		assertEquals(10, d.getDatePicker().getDayOfMonth());
		// Month 4 is May, giving 2026-05-01 once saved.
		d.updateDate(2026, 4, 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Back saves the edit, and the date is read from the database after it.
		back(a);
		assertEquals("2026-05-01", dao.load(t.getRowid()).getHiduke());
	}

	@Test
	public void nextAndPreviousDayAfterConfirm() {
		// Last day of the year, so moving forward crosses into 2027.
		Todo t = todo("2026-12-31", "", "");
		TodoEditActivity a = open(t);
		a.findViewById(R.id.BtnNextMove).performClick();
		// Confirming stores the new date at once, without leaving the screen.
		answer(ctx.getString(R.string.movenext), DialogInterface.BUTTON_POSITIVE);
		assertEquals("2027-01-01", dao.load(t.getRowid()).getHiduke());
		a.findViewById(R.id.BtnPrevMove).performClick();
		// Declining leaves the date unchanged.
		answer(ctx.getString(R.string.moveprev), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("2027-01-01", dao.load(t.getRowid()).getHiduke());
		a.findViewById(R.id.BtnPrevMove).performClick();
		answer(ctx.getString(R.string.moveprev), DialogInterface.BUTTON_POSITIVE);
		assertEquals("2026-12-31", dao.load(t.getRowid()).getHiduke());
	}

	@Test
	public void statusBoxesExcludeEachOther() {
		Todo t = todo("2026-03-10", "", "");
		TodoEditActivity a = open(t);
		CheckBox c2 = a.findViewById(R.id.ChkStatus2);
		CheckBox c4 = a.findViewById(R.id.ChkStatus4);
		c2.performClick();
		// Checking status 4 clears status 2, so only one status box stays checked.
		c4.performClick();
		assertFalse(c2.isChecked());
		back(a);
		// Stored as the checked box's number.
		assertEquals("4", dao.load(t.getRowid()).getCheckm());
		// Reopened from the stored row, so the box is set from the database.
		a = open(dao.load(t.getRowid()));
		c4 = a.findViewById(R.id.ChkStatus4);
		assertTrue(c4.isChecked());
		// Unchecking the only checked box stores an empty status.
		c4.performClick();
		back(a);
		assertEquals("", dao.load(t.getRowid()).getCheckm());
	}

	@Test
	public void iconPickedFromMarkDialog() {
		Todo t = todo("2026-03-10", "", "");
		TodoEditActivity a = open(t);
		a.findViewById(R.id.ImgIcon).performClick();
		Dialog mark = ShadowDialog.getLatestDialog();
		// Selects the first icon category before picking from its grid.
		mark.findViewById(R.id.imgCatec01).performClick();
		GridView grid = mark.findViewById(R.id.gridview);
		// Grid position 1 in that category is icon c02.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		// Picking an icon closes the dialog.
		assertFalse(mark.isShowing());
		ImageView icon = a.findViewById(R.id.ImgIcon);
		assertEquals(ctx.getResources().getIdentifier("c02", "drawable", ctx.getPackageName()),
				shadowOf(icon.getDrawable()).getCreatedFromResId());
		back(a);
		assertEquals("c02", dao.load(t.getRowid()).getIcon());
	}

	@Test
	public void startEndAndBreakTimesAcrossMidnight() {
		Todo t = todo("2026-03-10", "", "");
		TodoEditActivity a = open(t);
		a.findViewById(R.id.BtnJikanfrom).performClick();
		// Start 22:30 and end 06:15, the end falling on the next morning.
		pickTime(22, 30);
		a.findViewById(R.id.BtnJikanto).performClick();
		pickTime(6, 15);
		a.findViewById(R.id.BtnKyukei).performClick();
		// One-hour break.
		pickTime(1, 0);
		// 22:30 to 06:15 wraps past midnight to 7:45, and subtracting the 1:00 break gives 6:45.
		assertEquals("6:45", text(a, R.id.txtJikan));
		assertEquals("06:15", text(a, R.id.BtnJikanto));
		back(a);
		Todo s = dao.load(t.getRowid());
		assertEquals("22:30", s.getJikanFrom());
		assertEquals("06:15", s.getJikanTo());
		assertEquals("01:00", s.getKyukei());
		// The total is stored in minutes: 6 × 60 + 45 = 405.
		assertEquals(405, s.getTjikan());
	}

	@Test
	public void clearingTimes() {
		Todo t = todo("2026-03-10", "09:00", "17:30");
		t.setKyukei("01:00");
		t.setAlarm(3);
		// Saved with a break and alarm code 3 before opening.
		t = dao.save(t);
		TodoEditActivity a = open(t);
		a.findViewById(R.id.BtnKyukeiClear).performClick();
		// With the break cleared, the elapsed time is the full span from 09:00 to 17:30, which is
		// 8:30.
		assertEquals("8:30", text(a, R.id.txtJikan));
		// 終了をクリアすると計測中に戻り、アラームが掛かる
		a.findViewById(R.id.BtnJikantoClear).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.BtnEnd).getVisibility());
		// Reminder "1" is scheduled for this task.
		assertTrue(repeatAlarms(t.getRowid()).containsKey("1"));
		a.findViewById(R.id.BtnJikanfromClear).performClick();
		// Clearing the start time cancels every reminder for the task.
		assertTrue(repeatAlarms(t.getRowid()).isEmpty());
		assertEquals("", text(a, R.id.txtJikan));
		back(a);
		Todo s = dao.load(t.getRowid());
		// All three times are stored empty, and the total minutes become 0.
		assertEquals("", s.getJikanFrom() + s.getJikanTo() + s.getKyukei());
		assertEquals(0, s.getTjikan());
	}

	@Test
	public void amountAndQuantityFromCalculator() {
		Todo t = todo("2026-03-10", "", "");
		TodoEditActivity a = open(t);
		a.findViewById(R.id.BtnKingaku).performClick();
		// Keys 1, 2, 0, 0 and then OK give the amount 1200.
		calc(R.id.BtnCalc1, R.id.BtnCalc2, R.id.BtnCalc0, R.id.BtnCalc0);
		a.findViewById(R.id.BtnKazu).performClick();
		// Quantity 3 through the same calculator.
		calc(R.id.BtnCalc3);
		assertEquals("1200", text(a, R.id.BtnKingaku));
		back(a);
		Todo s = dao.load(t.getRowid());
		assertEquals("1200", s.getKingaku());
		assertEquals("3", s.getKazu());
	}

	@Test
	public void plannedTimesFromTimeEditDialog() {
		Todo t = todo("2026-03-10", "", "");
		TodoEditActivity a = open(t);
		a.findViewById(R.id.BtnYedit).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Found on the dialog rather than the activity, which has a button with the same id.
		d.findViewById(R.id.BtnJikanfrom).performClick();
		pickTime(8, 30);
		d.findViewById(R.id.BtnJikanto).performClick();
		pickTime(13, 0);
		d.findViewById(R.id.BtnRegist).performClick();
		// The planned span shows as start-end.
		assertEquals("08:30-13:00", text(a, R.id.txtCodeJikan));
		back(a);
		Todo s = dao.load(t.getRowid());
		assertEquals("08:30", s.getCjikanFrom());
		assertEquals("13:00", s.getCjikanTo());
	}

	@Test
	public void startRunsClockAndEndStopsIt() throws Exception {
		Todo t = todo("2026-03-10", "", "");
		t.setAlarm(2);
		// By the table in everyAlarmCodeHasLabelAndInterval, codes 2 and 1 mean 3 and 1 minutes,
		// so reminder 1 is due after 3 minutes and reminder 3 after 3 + 1 = 4.
		t.setAlarm2(1);
		t = dao.save(t);
		TodoEditActivity a = open(t);
		// Lower bound for the alarm times checked below.
		long before = System.currentTimeMillis();
		// The minute before Start is pressed, one of the two values the stored start may take.
		String from = nowHHmm();
		a.findViewById(R.id.BtnStart).performClick();
		TextView clock = a.findViewById(R.id.TxtTimer);
		// 時計は Timer のスレッドから進む：遅いマシンでも最初の刻みを30秒までは待つ
		for (int i = 0; i < 1500 && clock.getText().length() == 0; i++) {
			Thread.sleep(20);
			idle();
		}
		// The clock shows hours, minutes and seconds.
		assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
		Map<String, ScheduledAlarm> alarms = repeatAlarms(t.getRowid());
		assertAt(before, 3 * 60000, alarms.get("1").triggerAtTime);
		assertAt(before, 4 * 60000, alarms.get("3").triggerAtTime);
		// Reminder Z is due one minute after the start.
		assertAt(before, 60000, alarms.get("Z").triggerAtTime);
		String to = nowHHmm();
		a.findViewById(R.id.BtnEnd).performClick();
		// End cancels every reminder for the task.
		assertTrue(repeatAlarms(t.getRowid()).isEmpty());
		// After End, the resume button is offered.
		assertEquals(View.VISIBLE, a.findViewById(R.id.BtnSaikai).getVisibility());
		back(a);
		Todo s = dao.load(t.getRowid());
		// Each stamp equals either the minute captured before its press or the minute at the
		// check.
		assertStamp(from, s.getJikanFrom());
		assertStamp(to, s.getJikanTo());
	}

	@Test
	public void resumeStartsNewRunningTask() {
		Todo t = todo("2026-03-10", "09:00", "10:00");
		// Backid and pairid 7 show which link values the new task inherits.
		t.setBackid(7L);
		t.setPairid(7L);
		t = dao.save(t);
		TodoEditActivity a = open(t);
		a.findViewById(R.id.BtnSaikai).performClick();
		// The resume dialog holds the two alarm spinners.
		Dialog d = ShadowDialog.getLatestDialog();
		((Spinner) d.findViewById(R.id.spnLevel)).setSelection(4);
		((Spinner) d.findViewById(R.id.spnLevel2)).setSelection(8);
		String from = nowHHmm();
		// OK creates a new running task dated today.
		d.findViewById(R.id.BtnOk).performClick();
		List<Todo> rows = dao.list("hiduke = ?", new String[] {today()}, "_id");
		// Only one row is dated today, since the original is dated 2026-03-10.
		assertEquals(1, rows.size());
		Todo n = rows.get(0);
		assertEquals(2, n.getIdpet().intValue());
		// The new task keeps the original's pairid.
		assertEquals(Long.valueOf(7), n.getPairid());
		assertStamp(from, n.getJikanFrom());
		assertEquals("", n.getJikanTo());
		// Spinner positions 4 and 8 become alarm codes 4 and 8.
		assertEquals(4, n.getAlarm());
		assertEquals(8, n.getAlarm2());
		// Reminders 1, 3 and Z are scheduled for the new row.
		assertEquals(3, repeatAlarms(n.getRowid()).size());
		// End stops the new task's clock before the test returns.
		a.findViewById(R.id.BtnEnd).performClick();
	}

	@Test
	public void resumingTaskOpenedWhileRunningKeepsOneClock() throws Exception {
		// The end time is empty, so the task opens with its clock running.
		Todo t = todo("2026-03-10", "09:00", "");
		TodoEditActivity a = open(t);
		// End, resume and End again must leave no clock ticking; a second clock started on resume
		// would survive the last End.
		a.findViewById(R.id.BtnEnd).performClick();
		a.findViewById(R.id.BtnSaikai).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.BtnOk).performClick();
		a.findViewById(R.id.BtnEnd).performClick();
		assertClockStopped(a);
	}

	@Test
	public void leavingRunningTaskStopsClockAndWakeLock() throws Exception {
		Todo t = todo("2026-03-10", "", "");
		ActivityController<TodoEditActivity> c = Robolectric.buildActivity(TodoEditActivity.class,
				new Intent(ctx, TodoEditActivity.class).putExtra("KEY_TODO", t)).setup();
		TodoEditActivity a = c.get();
		// Start takes a wake lock.
		a.findViewById(R.id.BtnStart).performClick();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		back(a);
		// Destroying the activity after leaving must release the wake lock and stop the clock.
		c.pause().stop().destroy();
		assertFalse(lock.isHeld());
		assertClockStopped(a);
	}

	/** MainActivity の空の日の長押しと同じく、まだ保存していないタスクを回転させる */
	@Test
	public void rotationKeepsUnsavedTask() {
		// Only a date is passed, so no row is stored before leaving.
		ActivityController<TodoEditActivity> c = Robolectric.buildActivity(TodoEditActivity.class,
				new Intent(ctx, TodoEditActivity.class).putExtra("KEY_HIDUKEFROM", today())).setup();
		c.get().findViewById(R.id.BtnKingaku).performClick();
		// Amount 500 entered before rotation.
		calc(R.id.BtnCalc5, R.id.BtnCalc0, R.id.BtnCalc0);
		c.recreate();
		TodoEditActivity a = c.get();
		assertEquals("500", text(a, R.id.BtnKingaku));
		back(a);
		List<Todo> rows = dao.list("hiduke = ?", new String[] {today()}, "_id");
		// Only one row, so the rotation did not save the task twice.
		assertEquals(1, rows.size());
		assertEquals("500", rows.get(0).getKingaku());
		// The new task takes FuncApp.mPet as its code and gets a positive backid.
		assertEquals(FuncApp.mPet, rows.get(0).getIdpet());
		assertTrue(rows.get(0).getBackid() > 0);
	}

	/** 打刻開始で始めて終えたタスクは、回転しても1件のまま止まっている */
	@Test
	public void rotationAfterStampStartAndEnd() throws Exception {
		// Stamp start with code 2: the task is stored and its clock runs as soon as the screen
		// opens.
		ActivityController<TodoEditActivity> c = Robolectric.buildActivity(TodoEditActivity.class,
				new Intent(ctx, TodoEditActivity.class).putExtra("KEY_CODE", new CodeDao(ctx).load("nocode = ?", new String[] {"2"}))
						.putExtra("KEY_START", true)).setup();
		// Ended before rotation.
		c.get().findViewById(R.id.BtnEnd).performClick();
		c.recreate();
		TodoEditActivity a = c.get();
		// After recreation, the timer area stays hidden and no clock ticks.
		assertEquals(View.GONE, a.findViewById(R.id.linearTimer).getVisibility());
		assertClockStopped(a);
		back(a);
		// Still a single row for today.
		assertEquals(1, dao.list("hiduke = ?", new String[] {today()}, "_id").size());
	}

	@Test
	public void changingCodeFromPetList() {
		Todo t = todo("2026-03-10", "", "");
		TodoEditActivity a = open(t);
		assertTrue(text(a, R.id.txttitle).contains("会議"));
		CheckBox c2 = a.findViewById(R.id.ChkStatus2);
		c2.performClick();
		// Opens the list of codes to switch to.
		a.findViewById(R.id.imagePet).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = d.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Entries are matched by their text, and the click is sent without a view.
			if ("開発".equals(list.getAdapter().getItem(i).toString())) {
				list.performItemClick(null, i, i);
			}
		}
		// Choosing code 3 changes the title.
		assertTrue(text(a, R.id.txttitle).contains("開発"));
		// 新しいタスクの状態は空：チェックも外れる
		assertFalse(c2.isChecked());
		back(a);
		// A row with code 3 is stored on the same date.
		List<Todo> rows = dao.list("hiduke = ? and idpet = ?", new String[] {"2026-03-10", "3"}, "_id");
		assertEquals(1, rows.size());
		// The new row keeps the original backid and has an empty status.
		assertEquals(t.getBackid(), rows.get(0).getBackid());
		assertEquals("", rows.get(0).getCheckm());
	}

	@Test
	public void deleteAfterConfirm() {
		Todo t = todo("2026-03-10", "09:00", "10:00");
		TodoEditActivity a = open(t);
		a.findViewById(R.id.BtnDelete).performClick();
		// The confirmation must carry the deleteMsg text; yes removes the row and finishes the
		// activity.
		answer(ctx.getString(R.string.deleteMsg), DialogInterface.BUTTON_POSITIVE);
		assertNull(dao.load(t.getRowid()));
		assertTrue(a.isFinishing());
	}

	@Test
	public void savedOnBack() {
		Todo t = todo("2026-03-10", "", "");
		TodoEditActivity a = open(t);
		((TextView) a.findViewById(R.id.EditContent)).setText("議事録を書く");
		((TextView) a.findViewById(R.id.EditSelei)).setText("A");
		// Back alone stores the content and the EditSelei text, which the row holds as its value.
		back(a);
		assertTrue(a.isFinishing());
		Todo s = dao.load(t.getRowid());
		assertEquals("議事録を書く", s.getContent());
		assertEquals("A", s.getValue());
	}

	@Test
	public void stampStartRunsTaskTodayWithReminders() {
		long before = System.currentTimeMillis();
		String from = nowHHmm();
		// Alarm codes 3 and 2, that is 5 and 3 minutes.
		TodoEditActivity a = startFromMain(3, 2);
		// The task is dated today even though KEY_HIDUKEFROM carries 2026-03-10.
		List<Todo> rows = dao.list("hiduke = ?", new String[] {today()}, "_id");
		assertEquals(1, rows.size());
		Todo n = rows.get(0);
		assertEquals(2, n.getIdpet().intValue());
		assertStamp(from, n.getJikanFrom());
		assertEquals("", n.getJikanTo());
		// Both alarm labels, separated by a space.
		assertEquals("5分 3分", text(a, R.id.txtAlarm));
		Map<String, ScheduledAlarm> alarms = repeatAlarms(n.getRowid());
		assertAt(before, 5 * 60000, alarms.get("1").triggerAtTime);
		// Reminder 3 is due after 5 + 3 = 8 minutes.
		assertAt(before, 8 * 60000, alarms.get("3").triggerAtTime);
		assertAt(before, 60000, alarms.get("Z").triggerAtTime);
		String to = nowHHmm();
		a.findViewById(R.id.BtnEnd).performClick();
		assertTrue(repeatAlarms(n.getRowid()).isEmpty());
		back(a);
		// The end stamp is stored after Back.
		assertStamp(to, dao.load(n.getRowid()).getJikanTo());
	}

	/** 全アラームコード(0～8)の表示名と間隔 */
	@Test
	public void everyAlarmCodeHasLabelAndInterval() {
		// Minutes for each alarm code from 0 to 8, by index.
		int[] minutes = {0, 1, 3, 5, 10, 15, 20, 30, 60};
		int[] labels = {R.string.alarm0, R.string.alarm1, R.string.alarm2, R.string.alarm3, R.string.alarm4,
				R.string.alarm5, R.string.alarm6, R.string.alarm7, R.string.alarm8};
		for (int c = 0; c <= 8; c++) {
			long before = System.currentTimeMillis();
			// The same code is used for both alarms, so reminder 3 is due at twice the interval.
			TodoEditActivity a = startFromMain(c, c);
			// Newest row first, since each round adds another task dated today.
			Todo n = dao.load(dao.list("hiduke = ?", new String[] {today()}, "_id DESC").get(0).getRowid());
			Map<String, ScheduledAlarm> alarms = repeatAlarms(n.getRowid());
			// Code 0 has no label and leaves only reminder Z.
			if (c == 0) {
				assertEquals("", text(a, R.id.txtAlarm));
				assertEquals("[Z]", alarms.keySet().toString());
			} else {
				String label = ctx.getString(labels[c]);
				// Each label reads as its minutes followed by 分; for example, code 4 is "10分".
				assertEquals(minutes[c] + "分", label);
				assertEquals(label + " " + label, text(a, R.id.txtAlarm));
				assertAt(before, minutes[c] * 60000L, alarms.get("1").triggerAtTime);
				assertAt(before, 2 * minutes[c] * 60000L, alarms.get("3").triggerAtTime);
			}
			// End stops each round's clock before the next round starts.
			a.findViewById(R.id.BtnEnd).performClick();
		}
	}

	/** 経過時間：日付をまたぐ、秒、休憩が長すぎるとき */
	@Test
	public void elapsedTimeRules() {
		// An end before the start wraps past midnight: 10:30 to 10:10 is 23:40.
		assertEquals("23:40", MainActivity.getJikan("10:30", "10:10", 0, 0, ""));
		// With seconds 30 and 10, 23:50:30 to 00:10:10 is 19 min 40 s, shown as 0:19.
		assertEquals("0:19", MainActivity.getJikan("23:50", "00:10", 30, 10, ""));
		// A one-hour break longer than the 30-minute span is not subtracted.
		assertEquals("0:30", MainActivity.getJikan("09:00", "09:30", 0, 0, "01:00"));
		// No end time gives an empty result.
		assertEquals("", MainActivity.getJikan("09:00", "", 0, 0, ""));
	}

	/**
	 * Stores a code with only a number and a name.
	 */
	private void code(int no, String name) {
		Code c = new Code();
		c.setNocode(no);
		c.setName(name);
		new CodeDao(ctx).save(c);
	}

	private Todo todo(String hiduke, String from, String to) {
		Todo t = new Todo();
		t.setIdpet(2);
		t.setHiduke(hiduke);
		t.setJikanFrom(from);
		t.setJikanTo(to);
		t.setBackid(dao.getMaxId() + 1);
		t.setPairid(t.getBackid());
		return dao.save(t);
	}

	/**
	 * Opens the edit screen on a stored task passed as KEY_TODO.
	 */
	private TodoEditActivity open(Todo t) {
		Intent i = new Intent(ctx, TodoEditActivity.class).putExtra("KEY_TODO", t);
		return Robolectric.buildActivity(TodoEditActivity.class, i).setup().get();
	}

	/** MainActivity の打刻開始と同じ extras */
	private TodoEditActivity startFromMain(int alarm, int alarm2) {
		// Code 2 is loaded back, so the extra carries its stored row.
		Code code = new CodeDao(ctx).load("nocode = ?", new String[] {"2"});
		Intent i = new Intent(ctx, TodoEditActivity.class);
		i.putExtra("KEY_CODE", code);
		i.putExtra("KEY_START", true);
		i.putExtra("KEY_ALARM", alarm);
		i.putExtra("KEY_ALARM2", alarm2);
		// UtilString.dateformat takes a 1-based month here, as today() shows by adding 1.
		i.putExtra("KEY_HIDUKEFROM", UtilString.dateformat(2026, 3, 10));
		return Robolectric.buildActivity(TodoEditActivity.class, i).setup().get();
	}

	/**
	 * Back as key down and up, then idle, so saving and finishing have run.
	 */
	private static void back(TodoEditActivity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks the latest AlertDialog's message first, so a click never lands on the wrong dialog.
	 */
	private static void answer(String message, int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(d).getMessage().toString());
		d.getButton(button).performClick();
		idle();
	}

	/**
	 * Sets the open TimePickerDialog and confirms with its positive button.
	 */
	private static void pickTime(int h, int m) {
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(h, m);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Presses the given keys on the latest calculator dialog, then OK.
	 */
	private static void calc(int... keys) {
		Dialog d = ShadowDialog.getLatestDialog();
		for (int k : keys) {
			d.findViewById(k).performClick();
		}
		d.findViewById(R.id.BtnCalcOk).performClick();
		idle();
	}

	/** 止まった時計は2秒たっても書き換わらない(Timer のスレッドから進むので実時間で待つ) */
	private static void assertClockStopped(TodoEditActivity a) throws InterruptedException {
		// A short wait and idle let any tick already under way land before the text is read.
		Thread.sleep(50);
		idle();
		String shown = text(a, R.id.TxtTimer);
		// 100 rounds of 25 ms make about 2.5 s of real time, with the looper idled each round.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(25);
			idle();
		}
		assertEquals(shown, text(a, R.id.TxtTimer));
	}

	private static String text(TodoEditActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** RepeatReceiver に掛かっているこのタスクのアラーム(番号→アラーム) */
	private Map<String, ScheduledAlarm> repeatAlarms(long rowid) {
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		Map<String, ScheduledAlarm> map = new HashMap<>();
		for (ScheduledAlarm s : shadowOf(am).getScheduledAlarms()) {
			Intent i = shadowOf(s.operation).getSavedIntent();
			// Kept only if the target is RepeatReceiver, the type starts with the row id and the
			// KEY extra equals it; the prefix alone would let row 1 match row 12.
			if (i.getComponent().getClassName().equals(RepeatReceiver.class.getName())
					&& i.getType().startsWith(rowid + "")
					&& i.getLongExtra("KEY", -1) == rowid) {
				// Keyed by the NUMBER extra, such as "1", "3" or "Z".
				map.put(i.getStringExtra("NUMBER"), s);
			}
		}
		return map;
	}

	/** 操作の前(before)から今までの時刻＋offset の間 */
	private static void assertAt(long before, long offset, long actual) {
		// The alarm must fall between before + offset and now + offset; for example, before 1,000
		// and offset 60,000 allow 61,000 up to the current time plus 60,000.
		assertTrue(actual >= before + offset && actual <= System.currentTimeMillis() + offset);
	}

	/** 操作の前(before)か今の HH:mm */
	private static void assertStamp(String before, String actual) {
		// The minute may roll over between the capture and the stamp, so either value passes; the
		// actual value is the failure message.
		assertTrue(actual, actual.equals(before) || actual.equals(nowHHmm()));
	}

	private static String nowHHmm() {
		Calendar c = Calendar.getInstance();
		return UtilString.timeFormat(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
	}

	private static String today() {
		Calendar c = Calendar.getInstance();
		// Calendar months start at 0, hence the +1.
		return UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}
}
