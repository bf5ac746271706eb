package info.androidx.taskcalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TodoDao {
	/**
	 * Created once per DAO; each method asks it for a database and closes that database before
	 * returning.
	 */
	private DatabaseOpenHelper helper = null;

	public TodoDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * Builds the column values for insert and update. _id is never put, so an update keeps the row
	 * id and an insert lets SQLite assign it. The cgroupno field is stored in the cbunruino
	 * column.
	 */
	public ContentValues setValue(Todo entiy) {
		ContentValues values = new ContentValues();
		values.put("idpet", entiy.getIdpet());
		values.put("idosirase", entiy.getIdosirase());
		values.put("idbunrui", entiy.getIdbunrui());
		values.put("title", entiy.getTitle());
		values.put("kazu", entiy.getKazu());
		values.put("value", entiy.getValue());
		values.put("content", entiy.getContent());
		values.put("hiduke", entiy.getHiduke());
		values.put("jikanfrom", entiy.getJikanFrom());
		values.put("jikanto", entiy.getJikanTo());
		values.put("checkm", entiy.getCheckm());
		values.put("commenta", entiy.getCommenta());
		values.put("checka", entiy.getChecka());
		values.put("jikana", entiy.getJikana());
		values.put("commentb", entiy.getCommentb());
		values.put("checkb", entiy.getCheckb());
		values.put("jikanb", entiy.getJikanb());
		values.put("commentc", entiy.getCommentc());
		values.put("checkc", entiy.getCheckc());
		values.put("jikanc", entiy.getJikanc());
		values.put("icon", entiy.getIcon());
		values.put("rhiduke", entiy.getRhiduke());
		values.put("rjikan", entiy.getRjikan());
		values.put("backid", entiy.getBackid());
		values.put("priority", entiy.getPriority());
		values.put("cjikanfrom", entiy.getCjikanFrom());
		values.put("cjikanto", entiy.getCjikanTo());
		values.put("cbunruino", Integer.valueOf(entiy.getCgroupno()));
		values.put("kingaku", entiy.getKingaku());
		values.put("kyukei", entiy.getKyukei());
		values.put("sbyou", Integer.valueOf(entiy.getSbyou()));
		values.put("ebyou", Integer.valueOf(entiy.getEbyou()));
		values.put("pairid", entiy.getPairid());
		values.put("tjikan", Integer.valueOf(entiy.getTjikan()));
		values.put("alarm", Integer.valueOf(entiy.getAlarm()));
		values.put("alarm2", Integer.valueOf(entiy.getAlarm2()));

		return values;

	}

	public Todo save(Todo entiy) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(entiy);
			Long _id = entiy.getRowid();
			if (_id == null) {
				// insert

				_id = db.insert("todo", null, values);
			} else {
				// update
				db.update("todo", values, "_id=?",
						new String[] { String.valueOf(_id) });
			}

			return load(_id);
		} catch (Exception e) {
			Log.e("save", "save", e);

			return null;
		} finally {
			db.close();
		}
	}

	/**
	 * Removes only the row whose _id is the entity's row id; the other fields of the entity are
	 * ignored.
	 */
	public void delete(Todo entity) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete("todo", "_id=?",
					new String[] { String.valueOf(entity.getRowid()) });
		} finally {
			db.close();
		}
	}

	/**
	 * Removes every row whose idpet equals idcale; no match is not an error.
	 */
	public void DeleteIdCalen(Long idcale) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			db.delete("todo", "idpet=?", new String[] { String.valueOf(idcale) });

		} finally {
			db.close();
		}

	}

	/**
	 * Returns null when no row has this _id; exceptions from the query reach the caller.
	 */
	public Todo load(Long _id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query("todo", null, "_id=?",
					new String[] { String.valueOf(_id) }, null, null, null);
			cursor.moveToFirst();
			Todo rec = null;
			// moveToFirst on an empty result leaves the cursor after the last row, so this check
			// tells an empty result apart.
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
	 * Returns every row ordered by _id; errors are not caught here and reach the caller.
	 */
	public List<Todo> list() {

		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			Cursor cursor = db.query("todo", null, null, null, null, null,
					"_id");
			List<Todo> list = new ArrayList<Todo>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return list;

		} finally {
			db.close();
		}
	}

	/**
	 * Returns matching rows ordered by hiduke. On an exception it logs and returns the rows read
	 * so far, possibly none, so callers can't tell a failure from no match.
	 */
	public List<Todo> list(final String where,
			final String[] selectionArgswhere) {

		String sortOrder = "hiduke";

		SQLiteDatabase db = helper.getReadableDatabase();
		List<Todo> list = new ArrayList<Todo>();
		try {
			Cursor cursor = db.query("todo", null, where, selectionArgswhere,
					null, null, sortOrder);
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
	 * sortOrderList is passed to SQLite as the ORDER BY text, and null falls back to hiduke;
	 * errors are handled as in the two-argument form.
	 */
	public List<Todo> list(final String where,
			final String[] selectionArgswhere, final String sortOrderList) {

		String sortOrder = sortOrderList;

		SQLiteDatabase db = helper.getReadableDatabase();
		if (sortOrder == null) {
			sortOrder = "hiduke";
		}
		List<Todo> list = new ArrayList<Todo>();
		try {
			Cursor cursor = db.query("todo", null, where, selectionArgswhere,
					null, null, sortOrder);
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

	
	
	// sortOrderList is not used; the result is always ordered by hiduke
	public List<Dayevent> listKazuGroupDayevent(final String where,
			final String[] selectionArgswhere, final String sortOrderList) {

		// Groups matching rows by day: for two rows on one hiduke with kazu 2 and 3, the cursor
		// row holds that hiduke, 5 and 2, which getRecordDayevent puts into hiduke, weight and
		// height.
		String columns[] = { "hiduke", "sum(kazu)", "count(*)" };

		SQLiteDatabase db = helper.getReadableDatabase();
		List<Dayevent> list = new ArrayList<Dayevent>();
		try {
			Cursor cursor = db.query("todo", columns, where, selectionArgswhere,
					"hiduke", null, "hiduke");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecordDayevent(cursor));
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
	 * The values of where are bound from selectionArgs, and errors reach the caller. Each entity
	 * carries only hiduke and that day's summed tjikan: 30 and 45 give 75.
	 */
	public List<Todo> listHidukeGroup(final String where, final String[] selectionArgs) {
		// Unlike the other filtered queries, this one has no catch, so a bad where clause throws
		// to the caller.
		String columns[] = { "hiduke", "sum(tjikan)", "count(*)" };

		String sortOrder = "hiduke";

		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			Cursor cursor = db.query("todo", columns, where, selectionArgs, "hiduke",
					null, sortOrder);
			List<Todo> list = new ArrayList<Todo>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecHiduke(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return list;

		} finally {
			db.close();
		}

	}

	/**
	 * Reads max(backid) over all rows as an int and widens it to long: for backids 4 and 9 it
	 * returns 9. Errors are logged and give 0.
	 */
	public long getMaxId() {

		SQLiteDatabase db = helper.getReadableDatabase();
		int maxBackid = 0;

		String sql = "select max(backid)" + " from todo";
		try {
			SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(sql, null);

			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {

				maxBackid = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}

		return maxBackid;

	}

	private Todo getRecHiduke(Cursor cursor) {
		Todo entity = new Todo();

		entity.setHiduke(cursor.getString(0));
		entity.setTjikan(cursor.getInt(1));

		return entity;
	}

	/**
	 * True when at least one row matches; an exception is logged and reported as false.
	 */
	public boolean isData(final String where,
			final String[] selectionArgswhere) {

		String sortOrder = "hiduke";

		SQLiteDatabase db = helper.getReadableDatabase();

		boolean blnRc = false;
		try {

			Cursor cursor = db.query("todo", null, where, selectionArgswhere,
					null, null, sortOrder);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				blnRc = true;
			}
			cursor.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
			
		} finally {
			db.close();
		}
		return blnRc;

	}

	public Todo Load(final String where, final String[] selectionArgswhere) {

		String sortOrder = "hiduke";

		SQLiteDatabase db = helper.getReadableDatabase();
		Todo rec = new Todo();
		try {
			Cursor cursor = db.query("todo", null, where, selectionArgswhere,
					null, null, sortOrder);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				rec = getRecord(cursor);
			}
			cursor.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
			
		} finally {
			db.close();
		}
		return rec;
	}

	/**
	 * Reads a full row by column position, since the queries pass null columns and get the table's
	 * own order: 0 is _id, then the fields in the order setValue writes them. Adding or reordering
	 * table columns shifts every index here.
	 */
	private Todo getRecord(Cursor cursor) {
		Todo entity = new Todo();

		entity.setRowid(cursor.getLong(0));
		entity.setIdpet(cursor.getInt(1));
		entity.setIdosirase(cursor.getLong(2));
		entity.setIdbunrui(cursor.getInt(3));
		entity.setTitle(cursor.getString(4));
		entity.setKazu(cursor.getString(5));
		entity.setValue(cursor.getString(6));
		entity.setContent(cursor.getString(7));
		entity.setHiduke(cursor.getString(8));
		entity.setJikanFrom(cursor.getString(9));
		entity.setJikanTo(cursor.getString(10));
		entity.setCheckm(cursor.getString(11));
		entity.setCommenta(cursor.getString(12));
		entity.setChecka(cursor.getString(13));
		entity.setJikana(cursor.getString(14));
		entity.setCommentb(cursor.getString(15));
		entity.setCheckb(cursor.getString(16));
		entity.setJikanb(cursor.getString(17));
		entity.setCommentc(cursor.getString(18));
		entity.setCheckc(cursor.getString(19));
		entity.setJikanc(cursor.getString(20));
		entity.setIcon(cursor.getString(21));
		entity.setRhiduke(cursor.getString(22));
		entity.setRjikan(cursor.getString(23));
		entity.setBackid(cursor.getLong(24));
		entity.setPriority(cursor.getString(25));
		entity.setCjikanFrom(cursor.getString(26));
		entity.setCjikanTo(cursor.getString(27));
		entity.setCgroupno(cursor.getInt(28));
		entity.setKingaku(cursor.getString(29));
		entity.setKyukei(cursor.getString(30));
		entity.setSbyou(cursor.getInt(31));
		entity.setEbyou(cursor.getInt(32));
		entity.setPairid(cursor.getLong(33));

		entity.setTjikan(cursor.getInt(34));
		entity.setAlarm(cursor.getInt(35));
		entity.setAlarm2(cursor.getInt(36));

		return entity;
	}

	/**
	 * Maps a row of listKazuGroupDayevent: the summed kazu goes into weight and the row count into
	 * height, both read as strings.
	 */
	private Dayevent getRecordDayevent(Cursor cursor) {
		Dayevent dayevent = new Dayevent();

		dayevent.setHiduke(cursor.getString(0));
		dayevent.setWeight(cursor.getString(1));
		dayevent.setHeight(cursor.getString(2));

		return dayevent;
	}

}
