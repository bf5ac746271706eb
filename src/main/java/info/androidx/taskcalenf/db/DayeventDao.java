package info.androidx.taskcalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "dayevent" table (one memo per date). Every method opens its own database
 * handle and closes it in finally, so no connection is held between calls.
 */
public class DayeventDao {

	private DatabaseOpenHelper helper = null;

	public DayeventDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * _id is left out, so insert lets SQLite assign it and update never changes it. Columns the
	 * entity does not hold are not touched.
	 */
	public ContentValues setValue(Dayevent entity) {
		ContentValues values = new ContentValues();
		values.put(Dayevent.COLUMN_CONTENT, entity.getContent());
		values.put(Dayevent.COLUMN_HIDUKE, entity.getHiduke());
		values.put(Dayevent.COLUMN_WEIGHT, entity.getWeight());
		values.put(Dayevent.COLUMN_HEIGHT, entity.getHeight());
		return values;
	}

	/**
	 * A null rowid means a new row and is inserted; otherwise the row is updated by _id. The row
	 * is then re-read, so the caller gets what was stored (null if the insert failed).
	 */
	public Dayevent save(Dayevent entity) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(entity);
			Long _id = entity.getRowid();
			if (_id == null) {
				// insert
				_id = db.insert(Dayevent.TABLE_NAME, null, values);
			} else {
				// update
				db.update(Dayevent.TABLE_NAME, values, "_id=?",
						new String[] { String.valueOf(_id) });
			}
			return load(_id);
		} finally {
			db.close();
		}
	}

	/**
	 * Deletes by rowid only; an entity that was never saved deletes nothing.
	 */
	public void delete(Dayevent entity) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(Dayevent.TABLE_NAME, "_id=?",
					new String[] { String.valueOf(entity.getRowid()) });
		} finally {
			db.close();
		}
	}

	/**
	 * Returns null when no row has this _id.
	 */
	public Dayevent load(Long _id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(Dayevent.TABLE_NAME, null, "_id=?",
					new String[] { String.valueOf(_id) }, null, null, null);
			cursor.moveToFirst();
			Dayevent rec = null;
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
	 * Rows matching where, in the given order (hiduke when null). A query error is logged and
	 * whatever was read so far is returned instead of throwing.
	 */
	public List<Dayevent> list(final String where,
			final String[] selectionArgswhere, final String sortOrderList) {

		String sortOrder = sortOrderList;
		if (sortOrder == null) {
			sortOrder = Dayevent.COLUMN_HIDUKE;
		}

		SQLiteDatabase db = helper.getReadableDatabase();
		List<Dayevent> list = new ArrayList<Dayevent>();
		try {
			Cursor cursor = db.query(Dayevent.TABLE_NAME, null, where,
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
	 * Reads by position in the column order of the dayevent table in
	 * DatabaseOpenHelper.onCreate: _id 0, content 3, hiduke 4, weight 22, height 23.
	 */
	private Dayevent getRecord(Cursor cursor) {
		Dayevent entity = new Dayevent();

		entity.setRowid(cursor.getLong(0));
		entity.setContent(cursor.getString(3));
		entity.setHiduke(cursor.getString(4));
		entity.setWeight(cursor.getString(22));
		entity.setHeight(cursor.getString(23));

		return entity;
	}

}
