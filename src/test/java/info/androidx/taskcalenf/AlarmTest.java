package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.UtilString;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

/** Reminders: RepeatReceiver for a running task, TodoReceiver for the codes' daily alarm time. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the create listener set in setUp, one entry per MediaPlayer in creation order;
	 * waitForSound reads it by index, so it starts empty in each test.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private TodoDao dao;
	private NotificationManager nm;

	@Before
	public void setUp() {
		dao = new TodoDao(ctx);
		nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// AlarmManager を先に作る: その影(ShadowAlarmManager)は初めて作られたときのタイムゾーンを
		// テストの後に戻すので、noon() より前でなければならない
		ctx.getSystemService(Context.ALARM_SERVICE);
		// 振動2秒、音 sound3 を1回
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("mAlermVibrator", 2)
				.putInt("mSelectSound", 3).putInt("mCountSound", 1).commit();
		// The URI has to equal the one the app plays so the shadow recognises the source;
		// MediaInfo(1000, 0) gives it a 1000 ms duration and no preparation delay.
		Uri sound = Uri.parse("android.resource://" + ctx.getPackageName() + "/" + R.raw.sound3);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
	}

	@After
	public void tearDown() {
		// Passing null restores the zone Java derives from the system, undoing any SimpleTimeZone
		// set by noon().
		TimeZone.setDefault(null);
		// MainActivity.APPDIR outlives the test: backups left there reach later tests (with a -BEF
		// one a first start offers its recovery)
		File[] files = new File(MainActivity.APPDIR).listFiles((dir, name) -> name.startsWith("TASKCALEN.db"));
		// listFiles returns null when the directory does not exist, hence the check.
		if (files != null) for (File f : files) f.delete();
	}

	@Test
	public void runningTaskReminderFires() throws Exception {
		code(2, "会議", "");
		// MainActivity の打刻開始：アラーム 5分、3分
		Intent start = new Intent(ctx, TodoEditActivity.class).putExtra("KEY_CODE", loadCode(2))
				.putExtra("KEY_START", true).putExtra("KEY_ALARM", 3).putExtra("KEY_ALARM2", 2)
				.putExtra("KEY_HIDUKEFROM", today(0));
		TodoEditActivity edit = Robolectric.buildActivity(TodoEditActivity.class, start).setup().get();
		Todo todo = dao.list("hiduke = ?", new String[] {today(0)}, "_id").get(0);
		// Taken before delivery so the rescheduled trigger can be bounded on both sides: it must
		// fall between before + 8 min and now + 8 min.
		long before = System.currentTimeMillis();
		deliver(alarm(RepeatReceiver.class, todo.getRowid() + "1"));

		// 2000 ms follows from mAlermVibrator = 2 stored in setUp.
		assertEquals(2000, shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		waitForSound(1);
		Notification n = shadowOf(nm).getNotification(todo.getRowid().intValue());
		String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		// The text must name the code and end with the total of the two alarm steps, 5 + 3 = 8
		// minutes.
		assertTrue(text, text.contains("会議") && text.endsWith("8分"));
		// 繰り返し：5分＋3分後にもう一度
		ScheduledAlarm again = alarm(RepeatReceiver.class, todo.getRowid() + "1");
		assertTrue(again.triggerAtTime >= before + 8 * 60000 && again.triggerAtTime <= System.currentTimeMillis() + 8 * 60000);

		// 通知を開くと MainActivity がそのタスクを開く
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		Intent opened = shadowOf(main).getNextStartedActivity();
		while (opened.getComponent() == null) {
			opened = shadowOf(main).getNextStartedActivity();
		}
		assertEquals(TodoEditActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(todo.getRowid(), ((Todo) opened.getSerializableExtra("KEY_TODO")).getRowid());
		// Opening the task from the notification must also cancel it.
		assertNull(shadowOf(nm).getNotification(todo.getRowid().intValue()));
		// Stops the task that was started at the top of the test.
		edit.findViewById(R.id.BtnEnd).performClick();
	}

	@Test
	public void hourlyAlarmSchedulesTodaysCodeAlarms() throws Exception {
		// At local noon, 23:59 today is still ahead and 00:00 has already passed, whatever the
		// real clock says.
		noon();
		code(2, "会議", "23:59");
		code(3, "開発", "00:00");
		code(4, "休み", "");
		Todo meeting = todo(2, today(0));
		todo(3, today(0));
		todo(4, today(0));
		todo(2, today(1));
		hourly();

		List<ScheduledAlarm> alarms = alarms(TodoReceiver.class);
		assertEquals(1, alarms.size());
		Intent i = shadowOf(alarms.get(0).operation).getSavedIntent();
		assertEquals(meeting.getRowid().longValue(), i.getLongExtra("KEY", -1));
		// The expected time is built with Calendar.getInstance, so it is 23:59 in the noon zone,
		// the same zone the app computed in.
		assertEquals(UtilString.toCalendar(today(0) + " 23:59:00", Calendar.getInstance()).getTimeInMillis(),
				alarms.get(0).triggerAtTime);
	}

	@Test
	public void codeAlarmFiresNotificationThatOpensApp() throws Exception {
		noon();
		code(2, "会議", "23:59");
		Todo meeting = todo(2, today(0));
		// 音は2回
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("mCountSound", 2).commit();
		hourly();
		deliver(alarms(TodoReceiver.class).get(0));

		assertEquals(2000, shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// Two players are expected because mCountSound was raised to 2 before the alarm fired.
		waitForSound(2);
		Notification n = shadowOf(nm).getNotification(meeting.getRowid().intValue());
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("会議"));
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, tap).setup();
		// Opening MainActivity from the tap must cancel the notification.
		assertNull(shadowOf(nm).getNotification(meeting.getRowid().intValue()));
	}

	@Test
	public void reminderOfDeletedTaskIsDropped() {
		code(2, "会議", "");
		Todo gone = todo(2, today(0));
		// Deleted before the reminder arrives, so the receiver finds no row for the KEY it is
		// given.
		dao.delete(gone);
		// Called directly, not through AlarmManager, so nothing but the receiver's own work is
		// observed.
		new RepeatReceiver().onReceive(ctx, reminder(gone, "1"));

		assertNull(shadowOf(nm).getNotification(gone.getRowid().intValue()));
		// A dropped reminder must not reschedule itself.
		assertTrue(alarms(RepeatReceiver.class).isEmpty());
	}

	/** 画面を起こすだけのリマインダー(Z)：ウェイクロックは20秒で切れる */
	@Test
	@Config(shadows = AllWakeLocks.class)
	public void screenWakeReminderLetsDeviceSleep() {
		code(2, "会議", "");
		Todo todo = todo(2, today(0));
		// The list is static and outlives tests, so it is cleared before the receiver runs.
		AllWakeLocks.locks.clear();
		new RepeatReceiver().onReceive(ctx, reminder(todo, "Z"));

		assertEquals(2, AllWakeLocks.locks.size());
		assertTrue(AllWakeLocks.locks.get(0).isHeld() && AllWakeLocks.locks.get(1).isHeld());
		// Advancing the main looper by 21 s runs whatever was posted to release the locks after 20
		// s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertFalse(AllWakeLocks.locks.get(0).isHeld() || AllWakeLocks.locks.get(1).isHeld());
	}

	/** 作られたウェイクロックをすべて覚える */
	@Implements(PowerManager.class)
	public static class AllWakeLocks extends ShadowPowerManager {
		/**
		 * Static because Robolectric creates the shadow itself; the test reads it through the
		 * class.
		 */
		static final List<PowerManager.WakeLock> locks = new ArrayList<>();

		@Implementation
		@Override
		protected PowerManager.WakeLock newWakeLock(int levelAndFlags, String tag) {
			PowerManager.WakeLock lock = super.newWakeLock(levelAndFlags, tag);
			locks.add(lock);
			return lock;
		}
	}

	/** RepeatReceiver に届くリマインダー(KEY, NUMBER, REPEAT)の Intent */
	private Intent reminder(Todo todo, String number) {
		// The type "row id + number" gives each reminder its own identity, matching how alarm()
		// looks alarms up; REPEAT is 60000 ms.
		return new Intent(ctx, RepeatReceiver.class).setType(todo.getRowid() + number)
				.putExtra("KEY", todo.getRowid()).putExtra("NUMBER", number).putExtra("REPEAT", 60000);
	}

	/** 時計を正午に合わせる(タイムゾーンで)。過去・未来の時刻をどの時間帯でも作れるように */
	private static void noon() {
		// Milliseconds since midnight UTC; the offset 12 h minus that puts local time at 12:00. At
		// 03:00 UTC, 43,200,000 − 10,800,000 = 32,400,000, i.e. UTC+9; at 18:00 UTC the offset is
		// −6 h.
		long msOfDay = System.currentTimeMillis() % 86400000L;
		TimeZone.setDefault(new SimpleTimeZone((int) (12 * 3600000L - msOfDay), "noon"));
	}

	/** 初回起動の MainActivity が掛けた毎時アラームを、AlarmManager と同じく EXTRA_ALARM_COUNT 付きで届ける */
	private void hourly() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		ScheduledAlarm hourly = alarm(TodoReceiver.class, "1");
		assertEquals(AlarmManager.INTERVAL_HOUR, hourly.interval);
		assertEquals(AlarmManager.RTC_WAKEUP, hourly.type);
		deliver(hourly);
	}

	private void deliver(ScheduledAlarm alarm) throws PendingIntent.CanceledException {
		// The fill-in intent adds EXTRA_ALARM_COUNT as AlarmManager would; idle then runs whatever
		// the receiver posted to the main looper.
		alarm.operation.send(ctx, 0, new Intent().putExtra(Intent.EXTRA_ALARM_COUNT, 1));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** SoundTask が選んだ音を count 回鳴らし、どれも解放するのを待つ(遅いマシンでも60秒までは待つ) */
	private void waitForSound(int count) throws InterruptedException {
		// At most 3000 rounds of 20 ms real sleep (about 60 s), each also advancing the looper 200
		// ms, until count players exist and the last one has reached END.
		for (int i = 0; i < 3000 && (players.size() < count || players.get(count - 1).getState() != ShadowMediaPlayer.State.END); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		// Exactly count players must exist, so an extra playback fails the test.
		assertEquals(count, players.size());
		for (ShadowMediaPlayer p : players) {
			assertEquals(R.raw.sound3, p.getSourceResId());
			assertEquals(ShadowMediaPlayer.State.END, p.getState());
		}
	}

	private ScheduledAlarm alarm(Class<?> receiver, String type) {
		for (ScheduledAlarm s : shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			Intent i = shadowOf(s.operation).getSavedIntent();
			// The first alarm whose receiver class and intent type both match is returned; no
			// match throws.
			if (i.getComponent().getClassName().equals(receiver.getName()) && type.equals(i.getType())) {
				return s;
			}
		}
		throw new AssertionError("no alarm " + type);
	}

	/** このタスクの通知用アラーム(KEY 付き) */
	private List<ScheduledAlarm> alarms(Class<?> receiver) {
		List<ScheduledAlarm> list = new ArrayList<>();
		for (ScheduledAlarm s : shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			Intent i = shadowOf(s.operation).getSavedIntent();
			if (i.getComponent().getClassName().equals(receiver.getName()) && i.hasExtra("KEY")) {
				list.add(s);
			}
		}
		return list;
	}

	private void code(int no, String name, String jikana) {
		Code c = new Code();
		c.setNocode(no);
		c.setName(name);
		c.setJikanFrom("09:00");
		c.setJikanTo("10:00");
		c.setJikana(jikana);
		new CodeDao(ctx).save(c);
	}

	private Code loadCode(int no) {
		return new CodeDao(ctx).load("nocode = ?", new String[] {String.valueOf(no)});
	}

	private Todo todo(int code, String hiduke) {
		Todo t = new Todo();
		t.setIdpet(code);
		t.setHiduke(hiduke);
		// backid is one past the current maximum id, and pairid equals backid.
		t.setBackid(dao.getMaxId() + 1);
		t.setPairid(t.getBackid());
		return dao.save(t);
	}

	private static String today(int plus) {
		// Uses the default zone, so after noon() the dates are in the noon zone; plus is in days.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plus);
		return UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}
}
