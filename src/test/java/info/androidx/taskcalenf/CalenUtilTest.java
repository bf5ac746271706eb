/*
 * Checks CalenUtil.chkCalen against fixed dates. Each test builds an Osirase with setters and asks
 * on() about given days; on() derives the calendar fields the method takes. Steps within a test
 * first show the wider rule, then narrow it, such as adding a week row to a weekday or a month to
 * a day.
 */
package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;

import info.androidx.taskcalenf.db.Osirase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * CalenUtil.chkCalen: the days a recurring notice falls on, one case per kind of rule. Unset
 * columns are "" as OsiraseDao gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class CalenUtilTest {

	@Test
	public void noRuleNoDay() {
		// With no rule set, no day matches.
		assertEquals(false, on(new Osirase(), "2025-01-06"));
	}

	@Test
	public void dateRangeBoundsAreInclusive() {
		// Every weekday is set, so only the date range decides.
		Osirase o = everyDay();
		o.setHidukeFrom("2025-01-10");
		o.setHidukeTo("2025-01-20");
		assertEquals(false, on(o, "2025-01-09"));
		assertEquals(true, on(o, "2025-01-10"));
		assertEquals(true, on(o, "2025-01-20"));
		assertEquals(false, on(o, "2025-01-21"));
	}

	@Test
	public void weekdayAndWeekOfMonth() {
		Osirase o = new Osirase();
		o.setMon("Y");
		// 2025-01-06 is a Monday and 2025-01-07 a Tuesday.
		assertEquals(true, on(o, "2025-01-06"));
		assertEquals(false, on(o, "2025-01-07"));
		// only the Mondays in the 2nd week row of the month (Sunday-first weeks)
		o.setWeekkbn("Y");
		o.setWeek2("Y");
		// January 2025 starts on a Wednesday, so week row 1 is the 1st–4th and row 2 is the
		// 5th–11th: the 6th is in it and the 13th is not.
		assertEquals(true, on(o, "2025-01-06"));
		assertEquals(false, on(o, "2025-01-13"));
	}

	@Test
	public void monthEnd() {
		Osirase o = new Osirase();
		o.setGetumatu("Y");
		// 2024 is a leap year, so the month ends on the 29th; in 2025 it ends on the 28th.
		assertEquals(true, on(o, "2024-02-29"));
		assertEquals(false, on(o, "2024-02-28"));
		assertEquals(true, on(o, "2025-02-28"));
	}

	@Test
	public void setDayAndMonth() {
		Osirase o = new Osirase();
		o.setShiteibi("15");
		assertEquals(true, on(o, "2025-03-15"));
		assertEquals(true, on(o, "2025-04-15"));
		assertEquals(false, on(o, "2025-03-16"));
		// Adding month 3 keeps March 15 and drops April 15.
		o.setTuki("3");
		assertEquals(true, on(o, "2025-03-15"));
		assertEquals(false, on(o, "2025-04-15"));
	}

	private static Osirase everyDay() {
		Osirase o = new Osirase();
		o.setSun("Y"); o.setMon("Y"); o.setTue("Y"); o.setWed("Y");
		o.setThu("Y"); o.setFri("Y"); o.setSat("Y");
		return o;
	}

	/** The arguments as WeekActivity takes them from its calendar. */
	private static boolean on(Osirase o, String hiduke) {
		String[] ymd = hiduke.split("-");
		Calendar c = new GregorianCalendar(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1,
				Integer.parseInt(ymd[2]));
		// Sunday-first weeks with one minimal day make the partial first row week 1, giving
		// WEEK_OF_MONTH the row numbering that weekdayAndWeekOfMonth relies on.
		c.setFirstDayOfWeek(Calendar.SUNDAY);
		c.setMinimalDaysInFirstWeek(1);
		// Calendar months start at 0, hence +1; the last argument is the month's length, e.g. 29
		// for 2024-02.
		return CalenUtil.chkCalen(o, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_WEEK),
				c.get(Calendar.WEEK_OF_MONTH), c.get(Calendar.DAY_OF_YEAR),
				c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
}
