/*
 * Drives WeekActivity under Robolectric. Tests save codes, tasks and in one case a row of the
 * osirase table, open the week for a date and inspect the seven day cells on the flipper's current
 * page. A cell is found by indexing WeekActivity.mWeekView. rows joins each row's title text with
 * the item's date, so content and placement are checked together. Swipes are sent straight to the
 * flipper's touch listener as a down and an up event, followed by idling the main looper so the
 * page change and reload have run.
 */
package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.DatabaseOpenHelper;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;

/**
 * 週表示：MainActivity の weekClickListener と同じ KEY_HIDUKE・KEY_STATUS で開く。
 * 2024-05-15 は水曜日、週の始まりは既定の日曜なので、週は 05-12（日）～05-18（土）。
 */
@RunWith(RobolectricTestRunner.class)
public class WeekActivityTest {

	/**
	 * Only number and name are set; the name becomes the title text of each task row.
	 */
	private Code code(int nocode, String name) {
		Code c = new Code();
		c.setNocode(nocode);
		c.setName(name);
		return new CodeDao(RuntimeEnvironment.getApplication()).save(c);
	}

	/**
	 * content only labels the task within the test; rows compares title and date.
	 */
	private Todo todo(int idpet, String hiduke, String content) {
		Todo t = new Todo();
		t.setIdpet(idpet);
		t.setHiduke(hiduke);
		t.setContent(content);
		return new TodoDao(RuntimeEnvironment.getApplication()).save(t);
	}

	private WeekActivity start(String hiduke) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeekActivity.class);
		intent.putExtra("KEY_STATUS", 24);
		intent.putExtra("KEY_HIDUKE", hiduke);
		return Robolectric.buildActivity(WeekActivity.class, intent).setup().get();
	}

	/** 表示中のページの i 番目（0=週の初日）のセル */
	private View cell(WeekActivity a, int i) {
		ViewFlipperExt flipper = a.findViewById(R.id.flipper);
		// getCurrentView is read each time, so after a swipe the newly shown page is inspected.
		return flipper.getCurrentView().findViewById(WeekActivity.mWeekView[i]);
	}

	/** セルの一覧の内容（TodoListAdapter が付けた内容の文字） */
	private List<String> rows(WeekActivity a, int i) {
		ListView list = cell(a, i).findViewById(R.id.ListView01);
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<String>();
		// The null check lets a cell whose list has no adapter count as empty.
		for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
			View row = adapter.getView(p, null, list);
			out.add(((TextView) row.findViewById(R.id.TextviewTitle)).getText() + "|"
					+ ((Todo) adapter.getItem(p)).getHiduke());
		}
		return out;
	}

	private String title(WeekActivity a, int i) {
		return ((TextView) cell(a, i).findViewById(R.id.TextviewTitle)).getText().toString();
	}

	private void swipe(WeekActivity a, float fromX, float toX) {
		// The default end y of 105 is only 5 px below the start at 100, so the gesture is mainly
		// horizontal.
		swipe(a, fromX, toX, 105);
	}

	private void swipe(WeekActivity a, float fromX, float toX, float toY) {
		ViewFlipperExt flipper = a.findViewById(R.id.flipper);
		View.OnTouchListener l = shadowOf(flipper).getOnTouchListener();
		long t = SystemClock.uptimeMillis();
		// Both events share the down time t, and the up comes 100 ms later.
		l.onTouch(flipper, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		l.onTouch(flipper, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void weekShowsTodosAndRecurringNotices() {
		code(2, "会議");
		todo(2, "2024-05-14", "定例");
		todo(2, "2024-05-18", "報告");
		todo(2, "2024-05-19", "翌週");
		// A notice repeating on Monday and Wednesday from 2024-05-01, so both days of the week of
		// 05-12 are in range.
		ContentValues v = new ContentValues();
		v.put("idpet", 2);
		v.put("title", "ゴミ出し");
		v.put("mon", "Y");
		v.put("wed", "Y");
		v.put("hidukefrom", "2024-05-01");
		SQLiteDatabase db = new DatabaseOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		long osirase = db.insert("osirase", null, v);
		db.close();
		// 水曜はお知らせから作られたタスクが既にあり、お知らせの代わりにそれが出る
		Todo linked = new Todo();
		linked.setIdpet(2);
		linked.setHiduke("2024-05-15");
		// idosirase ties this task to the notice inserted above.
		linked.setIdosirase(osirase);
		linked = new TodoDao(RuntimeEnvironment.getApplication()).save(linked);

		WeekActivity a = start("2024-05-15");

		assertTrue(title(a, 0), title(a, 0).contains("12") && title(a, 0).endsWith(" 日"));
		assertTrue(title(a, 6), title(a, 6).contains("18") && title(a, 6).endsWith(" 土"));
		// Sunday 05-12 has neither a task nor a notice day.
		assertEquals(List.of(), rows(a, 0));
		// 月曜のお知らせはコードの付かない行（名前なし）として出る
		ListView monday = cell(a, 1).findViewById(R.id.ListView01);
		assertEquals(1, monday.getAdapter().getCount());
		assertEquals("ゴミ出し", ((Todo) monday.getAdapter().getItem(0)).getTitle());
		assertEquals(List.of("会議|2024-05-14"), rows(a, 2));
		ListView wednesday = cell(a, 3).findViewById(R.id.ListView01);
		assertEquals(1, wednesday.getAdapter().getCount());
		assertEquals(linked.getRowid(), ((Todo) wednesday.getAdapter().getItem(0)).getRowid());
		// Saturday 05-18 shows its task, while the 05-19 task falls in the next week.
		assertEquals(List.of("会議|2024-05-18"), rows(a, 6));
	}

	@Test
	public void swipeLeftShowsNextWeekAndRightThePrevious() {
		code(2, "会議");
		todo(2, "2024-05-19", "翌週");
		todo(2, "2024-05-11", "前週");
		WeekActivity a = start("2024-05-15");
		ViewFlipperExt flipper = a.findViewById(R.id.flipper);

		// 縦の動きが大きいときは週を変えない
		swipe(a, 300, 200, 400);
		assertEquals(0, flipper.getDisplayedChild());
		assertTrue(title(a, 0), title(a, 0).contains("12"));

		// A 200 px leftward move flips to child 1, the week starting Sunday 05-19.
		swipe(a, 300, 100);
		assertEquals(1, flipper.getDisplayedChild());
		assertTrue(title(a, 0), title(a, 0).contains("19"));
		assertEquals(List.of("会議|2024-05-19"), rows(a, 0));

		// Two rightward swipes: the first returns to 05-12, the second reaches 05-05 to 05-11, so
		// Saturday is the 11th.
		swipe(a, 100, 300);
		swipe(a, 100, 300);
		assertTrue(title(a, 6), title(a, 6).contains("11"));
		assertEquals(List.of("会議|2024-05-11"), rows(a, 6));
	}

	@Test
	public void tapTaskOpensTodoEdit() {
		code(2, "会議");
		Todo saved = todo(2, "2024-05-16", "定例");
		WeekActivity a = start("2024-05-15");
		// Index 4 is Thursday 05-16 in the week that starts on the 12th.
		ListView list = cell(a, 4).findViewById(R.id.ListView01);

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TodoEditActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(saved.getRowid(), ((Todo) next.getSerializableExtra("KEY_TODO")).getRowid());

		// 編集画面で日付を変えて戻ると、週を読み直す
		saved.setHiduke("2024-05-17");
		new TodoDao(RuntimeEnvironment.getApplication()).save(saved);
		// Even a cancelled result makes the week reload, moving the task from Thursday to Friday.
		shadowOf(a).receiveResult(next, android.app.Activity.RESULT_CANCELED, null);
		assertEquals(List.of(), rows(a, 4));
		assertEquals(List.of("会議|2024-05-17"), rows(a, 5));
	}

	/** 週の始まりが月曜の設定では、日曜の日付はその前の月曜からの週に入る */
	@Test
	public void weekStartsOnTheDayOfTheSetting() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("startweek_key", "1").commit();
		code(2, "会議");
		todo(2, "2024-05-19", "日曜");
		todo(2, "2024-05-20", "翌週");
		WeekActivity a = start("2024-05-19");

		// With Monday first, Sunday 05-19 closes the week 05-13 to 05-19.
		assertTrue(title(a, 0), title(a, 0).contains("13") && title(a, 0).endsWith(" 月"));
		assertTrue(title(a, 6), title(a, 6).contains("19") && title(a, 6).endsWith(" 日"));
		assertEquals(List.of("会議|2024-05-19"), rows(a, 6));
		// The Monday 05-20 task belongs to the following week, so Monday 05-13 is empty.
		assertEquals(List.of(), rows(a, 0));
	}

	/** 同じコードの行が続くとき見出しは1つだけ：nocode が 127 を超えても同じ */
	@Test
	public void headerShownOncePerCodeAlsoAboveId127() {
		code(300, "大番号");
		todo(300, "2024-05-13", "一");
		todo(300, "2024-05-13", "二");
		WeekActivity a = start("2024-05-15");
		ListView list = cell(a, 1).findViewById(R.id.ListView01);

		// Both tasks share code 300 on Monday 05-13, so they sit next to each other in the list.
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);

		assertEquals(View.VISIBLE, first.findViewById(R.id.text_select).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.text_select).getVisibility());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeShowsEveryDayOnTheScreen() {
		WeekActivity a = start("2024-05-15");
		// Each cell's bottom-right corner must fall inside the decor view's size.
		int height = a.getWindow().getDecorView().getHeight();
		int width = a.getWindow().getDecorView().getWidth();
		for (int i = 0; i < 7; i++) {
			View v = cell(a, i).findViewById(R.id.weekviewcell);
			int[] xy = new int[2];
			v.getLocationOnScreen(xy);
			assertTrue("day " + i, xy[0] + v.getWidth() <= width && xy[1] + v.getHeight() <= height);
		}
	}
}
