package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.UtilString;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * 月間グラフ: the entry chosen in the main screen's graph dialog opens GraphActivity on the chosen
 * day's month, whose time graph holds, for a day, the sum of tjikan of that code (or of all codes).
 */
@RunWith(RobolectricTestRunner.class)
public class GraphActivityTest {

	@After
	public void deleteBackups() {
		// MainActivity.APPDIR outlives the test: backups left there reach later tests (with a -BEF
		// one a first start offers its recovery)
		File[] files = new File(MainActivity.APPDIR).listFiles((dir, name) -> name.startsWith("TASKCALEN.db"));
		// listFiles returns null when the directory is missing, so a run that never wrote a backup
		// skips the loop.
		if (files != null) for (File f : files) f.delete();
	}

	@Test
	public void graphHoldsDayTotalOfChosenCode() throws Exception {
		// Row 1 is the code saved with 30 and 45 minutes; index 4 is day 5 counted from zero, and
		// a sum of 75 proves the other code's 100 and last month's 60 are not counted.
		double[] times = graph(1);
		assertEquals(75, times[4], 0);
		assertEquals(75, sum(times), 0);
	}

	@Test
	public void allEntryHoldsDayTotalOfEveryCode() throws Exception {
		// Row 0 is the "all" entry, so every code on day 5 adds up, 30+45+100=175, still without
		// last month's 60.
		double[] times = graph(0);
		assertEquals(175, times[4], 0);
		assertEquals(175, sum(times), 0);
	}

	/**
	 * この月の5日に1番目の項目で30分と45分、2番目の項目で100分、前月に60分を記録し、今日の隣の
	 * 日を選んでグラフダイアログの position (0 は全て)を選んで開いたグラフの日別の時間
	 */
	private static double[] graph(int position) throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		Calendar cal = Calendar.getInstance();
		// On the 1st the previous day would fall in last month, so the next-day button is used
		// instead, keeping the chosen day, and so the graph's month, in the month where day 5's
		// tasks are saved.
		boolean first = cal.get(Calendar.DATE) == 1;
		main.findViewById(first ? R.id.BtnNextDay : R.id.BtnPrevDay).performClick();
		// The day the buttons leave chosen: on the 1st it is 2, on the 14th it is 13.
		int day = cal.get(Calendar.DATE) + (first ? 1 : -1);
		main.findViewById(R.id.BtnGraph).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		// Rows 1 and 2 of the dialog's adapter give two different codes; row 0 is kept for the
		// "all" case.
		Code code = (Code) grid.getAdapter().getItem(1);
		Code other = (Code) grid.getAdapter().getItem(2);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		save(main, code, UtilString.dateformat(year, month, 5), 30);
		save(main, code, UtilString.dateformat(year, month, 5), 45);
		save(main, other, UtilString.dateformat(year, month, 5), 100);
		// In January the earlier month is December of the year before, so the 60 minutes always
		// land one month back.
		save(main, code, month == 1 ? UtilString.dateformat(year - 1, 12, 5)
				: UtilString.dateformat(year, month - 1, 5), 60);

		// The tasks are saved after the dialog opened but before the click, so GraphActivity reads
		// all four when it is built from the started Intent.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(GraphActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(UtilString.dateformat(year, month, day), intent.getStringExtra("KEY_HIDUKE"));
		Code picked = (Code) grid.getAdapter().getItem(position);
		// The "all" row sends -1 as KEY_SYUBETU, while a code row sends its nocode and also its
		// name as KEY_NAME.
		assertEquals(position == 0 ? -1 : picked.getNocode(), intent.getIntExtra("KEY_SYUBETU", 0));
		if (position > 0) assertEquals(picked.getName(), intent.getStringExtra("KEY_NAME"));
		GraphActivity graph = Robolectric.buildActivity(GraphActivity.class, intent).setup().get();
		// The content root's first child is the activity's layout, and its second child is the bar
		// graph whose values are returned.
		ViewGroup root = (ViewGroup) ((ViewGroup) graph.findViewById(android.R.id.content)).getChildAt(0);
		return values(root.getChildAt(1));
	}

	private static void save(MainActivity main, Code code, String hiduke, int tjikan) {
		Todo todo = new Todo();
		todo.setIdpet(code.getNocode());
		todo.setHiduke(hiduke);
		todo.setTjikan(tjikan);
		new TodoDao(main).save(todo);
	}

	/** 棒グラフの日別の値 */
	private static double[] values(View barGraph) throws Exception {
		// getDeclaredField searches only the runtime class itself, so mValues must be declared on
		// the graph view's own class.
		Field field = barGraph.getClass().getDeclaredField("mValues");
		field.setAccessible(true);
		return (double[]) field.get(barGraph);
	}

	private static double sum(double[] values) {
		double sum = 0;
		for (double value : values) {
			sum += value;
		}
		return sum;
	}
}
