package info.androidx.taskcalenf.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "osirase" table. The app only reads it, so there is no save. Every method
 * opens its own database handle and closes it in finally.
 */
public class OsiraseDao {

	private DatabaseOpenHelper helper = null;

	public OsiraseDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * Returns null when no row has this _id.
	 */
	public Osirase load(Long _id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(Osirase.TABLE_NAME, null, "_id=?",
					new String[] { String.valueOf(_id) }, null, null, null);
			cursor.moveToFirst();
			Osirase rec = null;
			if (!cursor.isAfterLast()) {
				rec = getRecord(cursor);
			}
			cursor.close();
			return rec;
		} finally {
			db.close();
		}
	}

	/**
	 * Rows matching where, in the given order (_id when null). A query error is logged and
	 * whatever was read so far is returned instead of throwing.
	 */
	public List<Osirase> list(final String where,
			final String[] selectionArgswhere, final String sortOrderList) {

		String sortOrder = sortOrderList;
		if (sortOrder == null) {
			sortOrder = Osirase.COLUMN_ID;
		}

		SQLiteDatabase db = helper.getReadableDatabase();
		List<Osirase> list = new ArrayList<Osirase>();
		try {
			Cursor cursor = db.query(Osirase.TABLE_NAME, null, where,
					selectionArgswhere, null, null, sortOrder);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * Reads the columns the app uses by position, in the column order of the osirase table in
	 * DatabaseOpenHelper.onCreate (_id at 0).
	 */
	private Osirase getRecord(Cursor cursor) {
		Osirase entity = new Osirase();

		entity.setRowid(cursor.getLong(0));
		entity.setIdpet(cursor.getInt(1));
		entity.setTitle(cursor.getString(2));
		entity.setContent(cursor.getString(3));
		entity.setHidukeFrom(cursor.getString(4));
		entity.setHidukeTo(cursor.getString(5));
		entity.setJikanFrom(cursor.getString(6));
		entity.setJikanTo(cursor.getString(7));
		entity.setSun(cursor.getString(8));
		entity.setMon(cursor.getString(9));
		entity.setTue(cursor.getString(10));
		entity.setWed(cursor.getString(11));
		entity.setThu(cursor.getString(12));
		entity.setFri(cursor.getString(13));
		entity.setSat(cursor.getString(14));
		entity.setIcon(cursor.getString(16));
		entity.setShiteibi(cursor.getString(20));
		entity.setGetumatu(cursor.getString(21));
		entity.setWeekkbn(cursor.getString(22));
		entity.setWeek1(cursor.getString(23));
		entity.setWeek2(cursor.getString(24));
		entity.setWeek3(cursor.getString(25));
		entity.setWeek4(cursor.getString(26));
		entity.setWeek5(cursor.getString(27));
		entity.setWeek6(cursor.getString(28));
		entity.setTuki(cursor.getString(43));

		return entity;
	}

}
