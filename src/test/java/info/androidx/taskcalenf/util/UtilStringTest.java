package info.androidx.taskcalenf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The stored date and time forms: "yyyy-MM-dd" and "HH:mm".
 */
@RunWith(RobolectricTestRunner.class)
public class UtilStringTest {

	@Test
	public void padAndTimeFormat() {
		assertEquals("00", UtilString.pad(0));
		assertEquals("09", UtilString.pad(9));
		assertEquals("10", UtilString.pad(10));
		assertEquals("07:05", UtilString.timeFormat(7, 5));
		assertEquals("23:59", UtilString.timeFormat(23, 59));
	}

	/** The receivers build an unpadded "y-M-d"; screens use the int form: both give one text. */
	@Test
	public void bothDateformatFormsAgree() {
		assertEquals("2025-01-05", UtilString.dateformat(2025, 1, 5));
		assertEquals("2025-01-05", UtilString.dateformat("2025-1-5"));
		assertEquals("2025-12-31", UtilString.dateformat("2025-12-31"));
		assertEquals(UtilString.dateformat(2025, 11, 30), UtilString.dateformat("2025-11-30"));
	}

	@Test
	public void toCalendarRoundTrip() {
		Calendar cal = UtilString.toCalendar("2024-02-29", Calendar.getInstance());
		assertEquals("2024-02-29", UtilString.dateformat(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
		assertEquals(0, cal.get(Calendar.HOUR_OF_DAY));
		assertEquals(cal.getTimeInMillis(),
				UtilString.toCalendar(2024, 2, 29, Calendar.getInstance()).getTimeInMillis());

		// the alarm time as TodoReceiver builds it
		cal = UtilString.toCalendar("2025-01-05 07:30:00", Calendar.getInstance());
		assertEquals(5, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals(7, cal.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, cal.get(Calendar.MINUTE));
		assertEquals(0, cal.get(Calendar.SECOND));

		// the calendar screens catch a day the month lacks and fall back to its last day
		cal = UtilString.toCalendar(2025, 4, 31, Calendar.getInstance());
		try {
			cal.get(Calendar.DAY_OF_MONTH);
			fail("2025-04-31 accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void hour12And24Display() {
		assertEquals("13:05", UtilString.getHour12("13:05", true));
		assertEquals("PM01:05", UtilString.getHour12("13:05", false));
		assertEquals("AM09:30", UtilString.getHour12("09:30", false));
		assertEquals("AM00:10", UtilString.getHour12("00:10", false));
		assertEquals("PM00:00", UtilString.getHour12("12:00", false));
		// an unset time stays empty
		assertEquals("", UtilString.getHour12("", false));
	}
}
