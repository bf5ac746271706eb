/*
 * Reads and writes rows of the code table, mapping each row to a Code object in both directions.
 * setValue turns a Code into column values for save, and getRecord turns a cursor row back into a
 * Code by column position, so both follow the code table's column order from DatabaseOpenHelper.
 * Every method takes its own database from the helper and closes it in a finally block. The read
 * methods differ on a miss or an error: some return null or let the exception propagate, others
 * log it and return an empty Code or list.
 */
package info.androidx.taskcalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CodeDao {

	/**
	 * One helper per DAO; each method gets a database from it and closes that database before
	 * returning.
	 */
	private DatabaseOpenHelper helper = null;

	public CodeDao(Context contextin) {
		helper = new DatabaseOpenHelper(contextin);
	}

	/**
	 * _id is never put, so an insert lets the autoincrement key assign it and an update keeps the
	 * existing key. bunrui is filled from getGroup and read back by getRecord at index 10.
	 */
	public ContentValues setValue(Code codein) {
		ContentValues values = new ContentValues();
		values.put("nocode",
				Integer.valueOf(codein.getNocode()));
		values.put("name", codein.getName());
		values.put("cdcolor", codein.getCdcolor());
		values.put("cdcolorb", codein.getCdcolorb());
		values.put("jikanfrom", codein.getJikanFrom());
		values.put("jikanto", codein.getJikanTo());
		values.put("content", codein.getContent());
		values.put("icon", codein.getIcon());
		values.put("backid", codein.getBackid());
		values.put("bunrui", codein.getGroup());
		values.put("bunruino", Integer.valueOf(codein.getGroupno()));
		values.put("kingaku", codein.getKingaku());
		values.put("jikana", codein.getJikana());
		values.put("kyukei", codein.getKyukei());
		values.put("hidukei", Long.valueOf(codein.getHidukei()));

		return values;

	}

	// The built statement is not used; a fixed statement is returned.
	public String getDirectInsert(Code codein) {
		// 出力する文字列の作成
		// 「'」で文字列を括らないとうまくいきません。
		StringBuilder sb = new StringBuilder();
		sb.append("insert into code(");

		// primary key
		sb.append("_id,");
		sb.append("nocode,");
		sb.append("name,");
		sb.append("cdcolor,");
		sb.append("cdcolorb,");
		sb.append("jikanfrom,");
		sb.append("jikanto,");
		sb.append("content,");
		sb.append("icon,");
		sb.append("backid" + ")" + " VALUES (");
		sb.append(codein.getRowid() + ",");
		sb.append("'" + String.valueOf(codein.getNocode()) + "',");
		sb.append("'" + codein.getName() + "',");

		sb.append("'" + codein.getCdcolor() + "',");
		sb.append("'" + codein.getCdcolorb() + "',");

		sb.append("'" + codein.getJikanFrom() + "',");
		sb.append("'" + codein.getJikanTo() + "',");

		sb.append("'" + codein.getContent() + "',");

		sb.append("'" + codein.getIcon() + "',");

		sb.append("'" + codein.getBackid() + "'");

		sb.append(")");

		return "insert into codeder (_id,title) values (99,'aaa')";

	}

	public Code save(Code codein) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(codein);

			Long rowid = codein.getRowid();
			// A null rowid means the Code was never stored. insert returns the new key, or -1 on
			// failure, in which case load finds no row and returns null. Otherwise the row with
			// that key is overwritten. Either way the row is read back, so the caller gets what
			// the database holds.
			if (rowid == null) {
				rowid = db.insert("code", null, values);
			} else {
				db.update("code", values, "_id=?",
						new String[] { String.valueOf(rowid) });
			}
			return load(rowid);
		} finally {
			db.close();
		}
	}

	/**
	 * Renames every row whose name equals oldname, not just one.
	 */
	public void updateName(String oldname, String newname) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("name", newname);
			db.update("code", values, "name=?",
					new String[] { oldname });
		} finally {
			db.close();
		}
	}

	/**
	 * Matches only on _id; the Code's other fields are ignored.
	 */
	public void delete(Code code) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete("code", "_id=?",
					new String[] { String.valueOf(code.getRowid()) });
		} finally {
			db.close();
		}
	}

	public void deleteName(String name) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete("code", "name=?",
					new String[] { name });
		} finally {
			db.close();
		}
	}

	/**
	 * Only the first row is read. With no row for this key, moveToFirst leaves the cursor after
	 * the last row and null is returned.
	 */
	public Code load(Long rowid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query("code", null, "_id=?",
					new String[] { String.valueOf(rowid) }, null, null, null);
			cursor.moveToFirst();

			Code codein = null;
			if (!cursor.isAfterLast()) {
				codein = getRecord(cursor);
			}
			cursor.close();
			return codein;
		} finally {
			db.close();
		}
	}

	/**
	 * Unlike load(Long), a miss returns a fresh empty Code rather than null. A query error is
	 * logged and also yields that empty Code, so a miss and a failure look the same.
	 */
	public Code load(String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Code codein = new Code();

		try {
			Cursor cursor = db.query("code", null, selection,
					selectionArgs, null, null, null);
			cursor.moveToFirst();

			if (!cursor.isAfterLast()) {
				codein = getRecord(cursor);
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}

		return codein;
	}

	// コード挙げ一覧
	public List<Code> list() {
		// Every row, ordered by _id; exceptions propagate to the caller.
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query("code", null, null, null, null, null,
					"_id");
			cursor.moveToFirst();

			List<Code> list = new ArrayList<Code>();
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
	 * A failure part way is logged and returns the rows collected so far, possibly none.
	 */
	public List<Code> list(String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Code> list = new ArrayList<Code>();
		try {
			Cursor cursor = db.query("code", null, selection,
					selectionArgs, null, null, "name");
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

	public List<Code> list(String selection, String[] selectionArgs,
			String selectOrderby) {

		SQLiteDatabase db = helper.getReadableDatabase();
		// A null sort clause falls back to name, so list(sel, args, null) behaves like list(sel,
		// args).
		if (selectOrderby == null) {
			selectOrderby = "name";
		}

		List<Code> list = new ArrayList<Code>();

		try {
			Cursor cursor = db.query("code", null, selection,
					selectionArgs, null, null, selectOrderby);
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
	 * One Code per distinct name, sorted by name. The selection gets no arguments, so it must
	 * carry its values inline, and errors propagate.
	 */
	public List<Code> listCodeGroup(String selection) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {

			Cursor cursor = db.query("code", new String[] { "name",
					"count(*)", "max(_id)" }, selection, null,
					"name", null, "name");
			List<Code> rtn = new ArrayList<Code>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				rtn.add(getRecName(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return rtn;

		} finally {
			db.close();
		}
	}

	/**
	 * The aggregate always yields one row. On an empty table its value is NULL, which getInt reads
	 * as 0, and a query error also leaves 0.
	 */
	public int getMaxNocode() {
		SQLiteDatabase db = helper.getReadableDatabase();

		String sql = "select max(nocode)"
				+ " from code";

		int maxNocode = 0;
		try {
			SQLiteCursor crs = (SQLiteCursor) db.rawQuery(sql, null);

			crs.moveToFirst();
			if (!crs.isAfterLast()) {
				maxNocode = crs.getInt(0);

			}

			crs.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}

		return maxNocode;

	}

	/**
	 * Reads the listCodeGroup projection: column 1 is count(*), so rowid holds how many rows share
	 * the name, not a key. Three rows with one name give a Code whose rowid is 3. The max(_id)
	 * column is not read.
	 */
	private Code getRecName(Cursor cursor) {
		Code codein = new Code();
		codein.setName(cursor.getString(0));
		codein.setRowid(cursor.getLong(1));
		return codein;
	}

	/**
	 * Columns are read by position, assuming all columns arrive in table order, _id at 0 through
	 * hidukei at 15. A new column must be appended after hidukei and added here and in setValue.
	 */
	private Code getRecord(Cursor cursor) {
		Code codein = new Code();
		codein.setRowid(cursor.getLong(0));
		codein.setNocode(cursor.getInt(1));
		codein.setName(cursor.getString(2));
		codein.setCdcolor(cursor.getString(3));
		codein.setCdcolorb(cursor.getString(4));
		codein.setJikanFrom(cursor.getString(5));
		codein.setJikanTo(cursor.getString(6));
		codein.setContent(cursor.getString(7));
		codein.setIcon(cursor.getString(8));
		codein.setBackid(cursor.getLong(9));
		codein.setGroup(cursor.getLong(10));
		codein.setGroupno(cursor.getInt(11));
		codein.setKingaku(cursor.getString(12));
		codein.setJikana(cursor.getString(13));
		codein.setKyukei(cursor.getString(14));
		codein.setHidukei(cursor.getLong(15));
		return codein;
	}

}
