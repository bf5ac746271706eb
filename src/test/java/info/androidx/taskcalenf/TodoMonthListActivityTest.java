package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import info.androidx.taskcalenf.db.Bunrui;
import info.androidx.taskcalenf.db.BunruiDao;
import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;

/**
 * 月の一覧：MainActivity の mlistClickListener と同じ KEY_HIDUKE で開く。
 */
@RunWith(RobolectricTestRunner.class)
public class TodoMonthListActivityTest {

	/**
	 * Saves a Code through CodeDao and returns what save hands back. Times, break and amount are
	 * strings, and the tests pass "" for a field they leave blank.
	 */
	private Code code(int nocode, String name, int groupno, String from, String to, String kyukei, String kingaku) {
		Code c = new Code();
		c.setNocode(nocode);
		c.setName(name);
		c.setGroupno(groupno);
		c.setJikanFrom(from);
		c.setJikanTo(to);
		c.setKyukei(kyukei);
		c.setKingaku(kingaku);
		return new CodeDao(RuntimeEnvironment.getApplication()).save(c);
	}

	/**
	 * Saves a task whose idpet matches a Code's nocode; that code supplies the name seen in the
	 * edit intent and the CSV. tjikan is in minutes, so 09:00 to 10:30 is passed as 90.
	 */
	private Todo todo(int idpet, String hiduke, String from, String to, int tjikan, String kingaku) {
		Todo t = new Todo();
		t.setIdpet(idpet);
		t.setHiduke(hiduke);
		t.setJikanFrom(from);
		t.setJikanTo(to);
		t.setTjikan(tjikan);
		t.setKingaku(kingaku);
		return new TodoDao(RuntimeEnvironment.getApplication()).save(t);
	}

	/**
	 * nosort reuses the group number.
	 */
	private void bunrui(int nocode, String name) {
		Bunrui b = new Bunrui();
		b.setNocode(nocode);
		b.setName(name);
		b.setNosort(nocode);
		new BunruiDao(RuntimeEnvironment.getApplication()).save(b);
	}

	private TodoMonthListActivity start(String hiduke) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodoMonthListActivity.class);
		intent.putExtra("KEY_HIDUKE", hiduke);
		// setup() runs create, start and resume, so the list is already filled when the activity
		// is returned.
		return Robolectric.buildActivity(TodoMonthListActivity.class, intent).setup().get();
	}

	/** 日付の行（日付(曜日) 合計）と、その日のタスクの日付 */
	private List<String> groups(TodoMonthListActivity a) {
		ExpandableListView list = a.findViewById(R.id.ExpandableListView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> out = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// A null convert view makes the adapter inflate a fresh row for every group.
			View row = adapter.getGroupView(g, true, null, list);
			// Produces strings such as "2024-05-14(火) 1:30 x2": the day label, the day's total and
			// a count of two tasks.
			out.add(((TextView) row.findViewById(R.id.textgroup)).getText() + " "
					+ ((TextView) row.findViewById(R.id.texttime)).getText() + " x" + adapter.getChildrenCount(g));
		}
		return out;
	}

	private String text(TodoMonthListActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 開いたダイアログの一覧から、その名前の行を選ぶ */
	private void pick(String name) {
		// Only the most recently shown dialog is searched, so pick must come right after the click
		// that opens the list.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.ListView01);
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			View row = list.getAdapter().getView(p, null, list);
			if (((TextView) row.findViewById(R.id.TextviewTitle)).getText().toString().equals(name)) {
				// Position and id are both p, which matches how the rows were enumerated.
				list.performItemClick(row, p, p);
				// Idling runs the work the click posted, so the list is reloaded before pick
				// returns.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Fails the test when no row has that name, rather than leaving the filter unchanged.
		throw new AssertionError(name + " がない");
	}

	@Test
	public void monthShowsTasksByDayWithTotals() {
		code(2, "作業", 0, "09:00", "17:30", "01:00", "1000");
		code(3, "夜勤", 0, "22:00", "06:00", "", "");
		todo(2, "2024-05-14", "09:00", "10:30", 90, "2000");
		// With no end time and 0 minutes, this task adds nothing to the day's 1:30 but still
		// counts as planned.
		todo(2, "2024-05-14", "11:00", "", 0, "");
		// The night code crosses midnight; the task's own times, 22:00 to 07:15, give 9 h 15 min =
		// 555 minutes.
		todo(3, "2024-05-20", "22:00", "07:15", 555, "");
		// A June date, outside the month of 2024-05-15, so it forms no day row.
		todo(2, "2024-06-01", "09:00", "10:00", 60, "");

		// The 15th is passed, but every May task is shown, so the whole month is loaded.
		TodoMonthListActivity a = start("2024-05-15");

		assertEquals(List.of("2024-05-14(火) 1:30 x2", "2024-05-20(月) 9:15 x1"), groups(a));
		// 予定：3件、コードの時間 510+510+480 分、コードの休憩 2時間、コードの金額 2000
		String yotei = text(a, R.id.TextKingaku);
		// Planned time is summed past 24 hours, as in 25:00, and is not wrapped into days.
		assertTrue(yotei, yotei.startsWith("予定:3回 25:00 (2:00) "));
		assertTrue(yotei, yotei.contains("2,000"));
		// 実績：時刻のそろった2件、645 分、タスクの金額（なければコードの金額）2000+1000
		String jisseki = text(a, R.id.TextKingakus);
		assertTrue(jisseki, jisseki.startsWith("実績:2回 10:45 "));
		assertTrue(jisseki, jisseki.contains("3,000"));
	}

	@Test
	public void nextAndPreviousMonth() {
		code(2, "作業", 0, "", "", "", "");
		todo(2, "2024-06-03", "", "", 0, "");
		todo(2, "2024-04-30", "", "", 0, "");
		// Starting on 31 May: the next month is June, which has no 31st, and its task must still
		// appear.
		TodoMonthListActivity a = start("2024-05-31");

		a.findViewById(R.id.BtnNextDay).performClick();
		assertEquals(List.of("2024-06-03(月) 00:00 x1"), groups(a));

		// Two steps back from June reach April; after the move, the totals cover only that month.
		a.findViewById(R.id.BtnPrevDay).performClick();
		a.findViewById(R.id.BtnPrevDay).performClick();
		assertEquals(List.of("2024-04-30(火) 00:00 x1"), groups(a));
		assertTrue(text(a, R.id.TextKingaku), text(a, R.id.TextKingaku).startsWith("予定:1回"));
	}

	@Test
	public void filterByGroupAndByCode() {
		bunrui(5, "仕事");
		bunrui(6, "家事");
		// Codes 2 and 200 belong to group 5 and code 4 to group 6, so each filter keeps a known
		// subset.
		code(2, "作業", 5, "", "", "", "");
		code(200, "会議", 5, "", "", "", "");
		code(4, "掃除", 6, "", "", "", "");
		todo(2, "2024-05-01", "", "", 0, "");
		todo(200, "2024-05-02", "", "", 0, "");
		todo(4, "2024-05-03", "", "", 0, "");
		TodoMonthListActivity a = start("2024-05-15");
		assertEquals(3, groups(a).size());

		// Choosing the group 仕事 keeps the days of codes 2 and 200.
		a.findViewById(R.id.BtnKinmuList).performClick();
		pick("仕事");
		assertEquals(List.of("2024-05-01(水) 00:00 x1", "2024-05-02(木) 00:00 x1"), groups(a));

		// After the group filter, choosing 掃除, a code outside that group, still shows its day, so
		// a code choice is not combined with the earlier group choice.
		a.findViewById(R.id.BtnShiftList).performClick();
		pick("掃除");
		assertEquals(List.of("2024-05-03(金) 00:00 x1"), groups(a));

		a.findViewById(R.id.BtnShiftList).performClick();
		// The 全て entry removes the filter and brings back all three days.
		pick("全て");
		assertEquals(3, groups(a).size());
	}

	/** まだ保存していない（rowid のない）項目は白の色見本で並ぶ */
	@Test
	public void codeListShowsAnUnsavedCode() {
		TodoMonthListActivity a = start("2024-05-15");
		// Never saved, so the code has no rowid.
		Code unsaved = new Code();
		unsaved.setName("新規");
		DialogShiftListAdapter adapter = new DialogShiftListAdapter(a, R.layout.dialogpet_row, new ArrayList<Code>(List.of(unsaved)));

		View row = adapter.getView(0, null, new ListView(a));

		assertEquals("新規", ((TextView) row.findViewById(R.id.TextviewTitle)).getText().toString());
		// The white swatch is the colour expected for a code without a rowid.
		assertEquals(Color.WHITE, ((ColorDrawable) row.findViewById(R.id.imagePet).getBackground()).getColor());
	}

	@Test
	public void childClickOpensTodoEdit() {
		code(2, "作業", 0, "", "", "", "");
		Todo saved = todo(2, "2024-05-14", "09:00", "", 0, "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodoMonthListActivity.class);
		intent.putExtra("KEY_HIDUKE", "2024-05-15");
		// The controller is kept so the activity can later be paused and resumed.
		ActivityController<TodoMonthListActivity> controller = Robolectric.buildActivity(TodoMonthListActivity.class, intent).setup();
		TodoMonthListActivity a = controller.get();
		ExpandableListView list = a.findViewById(R.id.ExpandableListView);

		// 平らな位置 0 が日付の行、1 がその日の最初のタスク
		list.performItemClick(list.getExpandableListAdapter().getChildView(0, 0, true, null, list), 1, 0);

		// Robolectric records the started intent instead of launching the activity.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TodoEditActivity.class.getName(), next.getComponent().getClassName());
		// The task travels as a Serializable extra with its Code attached, so the edit screen gets
		// the name 作業 without another lookup.
		Todo sent = (Todo) next.getSerializableExtra("KEY_TODO");
		assertEquals(saved.getRowid(), sent.getRowid());
		assertEquals("作業", sent.getCode().getName());

		// 編集画面で終了時刻を入れて戻ると、一覧を読み直す
		saved.setJikanTo("10:00");
		saved.setTjikan(60);
		// Saving directly stands in for what the edit screen would store.
		new TodoDao(RuntimeEnvironment.getApplication()).save(saved);
		// Pause and resume are enough to reload the list; the day total changes from the
		// start-only task to 1:00.
		controller.pause().resume();
		assertEquals(List.of("2024-05-14(火) 1:00 x1"), groups(a));
	}

	@Test
	public void mailSendsTheMonthAsCsv() throws Exception {
		new File(MainActivity.APPDIR).mkdirs();
		code(2, "作業", 0, "09:00", "17:00", "", "1000");
		Todo t = todo(2, "2024-05-14", "09:00", "10:30", 90, "");
		// A checkm of "1" appears as 完了 in the 実績 column of the CSV.
		t.setCheckm("1");
		t.setContent("報告書");
		new TodoDao(RuntimeEnvironment.getApplication()).save(t);
		// No times and its own amount: the CSV row takes the code's 09:00-17:00 but keeps 500.
		todo(2, "2024-05-15", "", "", 0, "500");
		TodoMonthListActivity a = start("2024-05-15");

		// Menu item id 2 is the one that writes the CSV and sends it.
		shadowOf(a).clickMenuItem(2);

		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(Uri.parse("file://" + MainActivity.LISTFILE), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		List<String> lines = Files.readAllLines(new File(MainActivity.LISTFILE).toPath(), StandardCharsets.UTF_8);
		// 見出しは6項目（末尾のカンマの後は空）、行も6項目
		assertEquals(List.of("日付", "タスク", "実績", "時間", "金額", "内容"), List.of(lines.get(0).split(",")));
		// The task's amount is empty, so 1000 comes from its code; the times are the task's own.
		assertEquals("2024-05-14,作業,完了,09:00-10:30,1000,報告書", lines.get(1));
		assertEquals("2024-05-15,作業,,09:00-17:00,500,", lines.get(2));
	}
}
