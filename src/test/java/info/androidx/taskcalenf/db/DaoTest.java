/*
 * Runs DayeventDao and OsiraseDao against the app's database under Robolectric. One test stores
 * two day memos and takes one of them through listing by date, listing by a date range, update and
 * delete. The other inserts a notice row with raw SQL and checks that both list and load map the
 * columns back. byDate wraps list with a single hiduke equality.
 */
package info.androidx.taskcalenf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The day memo (DayeventDao) and the recurring notices (OsiraseDao) on the real TASKCALEN.db.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	/** The memo of a day, as BtnMemo keeps it: saved, found by date, changed, deleted. */
	@Test
	public void dayMemoSavedListedChangedDeleted() {
		DayeventDao dao = new DayeventDao(mContext);
		Dayevent memo = new Dayevent();
		memo.setHiduke("2025-01-05");
		memo.setContent("買い物");
		// A memo without a rowid is inserted.
		dao.save(memo);
		Dayevent other = new Dayevent();
		other.setHiduke("2025-01-06");
		other.setContent("会議");
		dao.save(other);

		List<Dayevent> day = byDate(dao, "2025-01-05");
		assertEquals(1, day.size());
		assertEquals("買い物", day.get(0).getContent());
		// the calendar lists a month range for its markers
		List<Dayevent> range = dao.list("(hiduke >= ? and hiduke <= ?)",
				new String[] { "2024-12-31", "2025-02-01" }, "idpet,hiduke");
		assertEquals(2, range.size());

		Dayevent found = day.get(0);
		found.setContent("買い物と銀行");
		// Saving a memo that has a rowid updates it: the date still has one memo.
		dao.save(found);
		day = byDate(dao, "2025-01-05");
		assertEquals(1, day.size());
		assertEquals("買い物と銀行", day.get(0).getContent());

		dao.delete(day.get(0));
		assertTrue(byDate(dao, "2025-01-05").isEmpty());
		// Deleting one memo leaves the other date's memo in place.
		assertEquals("会議", byDate(dao, "2025-01-06").get(0).getContent());
	}

	/** A notice row put in by SQL is listed (as WeekActivity asks) and loaded back by row id. */
	@Test
	public void osiraseListedAndLoaded() {
		ContentValues v = new ContentValues();
		// idpet is put as text and read back as Integer 2.
		v.put("idpet", "2");
		v.put("title", "ゴミ出し");
		v.put("content", "燃えるゴミ");
		v.put("hidukefrom", "2025-01-01");
		v.put("jikanfrom", "07:30");
		v.put("mon", "Y");
		v.put("shiteibi", "15");
		v.put("week6", "Y");
		v.put("tuki", "3");
		SQLiteDatabase db = new DatabaseOpenHelper(mContext).getWritableDatabase();
		long id = db.insert("osirase", null, v);
		db.close();

		OsiraseDao dao = new OsiraseDao(mContext);
		// An empty selection with null arguments lists every row.
		List<Osirase> list = dao.list("", null, "priority,jikanfrom,title,_id");
		assertEquals(1, list.size());
		Osirase o = dao.load(id);
		for (Osirase x : new Osirase[] { list.get(0), o }) {
			assertEquals(Long.valueOf(id), x.getRowid());
			assertEquals(Integer.valueOf(2), x.getIdpet());
			assertEquals("ゴミ出し", x.getTitle());
			assertEquals("燃えるゴミ", x.getContent());
			assertEquals("2025-01-01", x.getHidukeFrom());
			// Columns left out of the insert come back as empty strings, not null.
			assertEquals("", x.getHidukeTo());
			assertEquals("07:30", x.getJikanFrom());
			assertEquals("Y", x.getMon());
			assertEquals("", x.getSun());
			assertEquals("15", x.getShiteibi());
			assertEquals("Y", x.getWeek6());
			assertEquals("3", x.getTuki());
		}
		// No row has the next id, so load gives null.
		assertNull(dao.load(id + 1));
	}

	private static List<Dayevent> byDate(DayeventDao dao, String hiduke) {
		return dao.list("hiduke = ?", new String[] { hiduke }, "hiduke");
	}
}
