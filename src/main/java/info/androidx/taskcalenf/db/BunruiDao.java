/*
 * Reads and writes the bunrui table through DatabaseOpenHelper, converting between rows and Bunrui
 * objects. setValue turns an entity into ContentValues for save, while getRecord and getRecName
 * turn cursor rows back into entities. Each method that touches the database opens it from the
 * helper and closes it in a finally block, so no connection is held between calls. Lookups differ
 * on a miss: load(Long) and loadBackId return null, load(String, String[]) returns a fresh default
 * Bunrui, and the list methods return an empty list.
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

public class BunruiDao {

    /**
     * Created once per DAO; every database method takes its connection from it.
     */
    private DatabaseOpenHelper helper = null;

    public BunruiDao(Context context) {
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * Maps every stored field except _id, so an insert lets SQLite assign the id and an update
     * never changes it. backid comes from getBackid, so an entity with rowid 7 and no backid
     * writes 7, while a new entity with null rowid writes null.
     */
    public ContentValues setValue(Bunrui entity) {
        ContentValues values = new ContentValues();
        values.put(Bunrui.COLUMN_NOCODE_NAME, entity.getNocode());
        values.put(Bunrui.COLUMN_NAME_NAME, entity.getName());
        values.put(Bunrui.COLUMN_NOSORT_NAME, entity.getNosort());
        values.put(Bunrui.COLUMN_CDCOLOR_NAME, entity.getCdcolor());
        values.put(Bunrui.COLUMN_KNKOSU_NAME, entity.getKnkosu());
        values.put(Bunrui.COLUMN_INIVAL_NAME, entity.getInival());
        values.put(Bunrui.COLUMN_ZOGEN_NAME, entity.getZogen());
        values.put(Bunrui.COLUMN_TANI_NAME, entity.getTani());
        values.put(Bunrui.COLUMN_SELEI_NAME, entity.getSelei());
        values.put(Bunrui.COLUMN_ICON_NAME, entity.getIcon());
        values.put(Bunrui.COLUMN_BACKID_NAME, entity.getBackid());
        return values;
    }

    public String getDirectInsert(Bunrui entity) {
        StringBuilder buf = new StringBuilder();
        buf.append("insert into bunrui(");
        buf.append(Bunrui.COLUMN_ID + ",");
        buf.append(Bunrui.COLUMN_NOCODE_NAME + ",");
        buf.append(Bunrui.COLUMN_NAME_NAME + ",");
        buf.append(Bunrui.COLUMN_NOSORT_NAME + ",");
        buf.append(Bunrui.COLUMN_CDCOLOR_NAME + ",");
        buf.append(Bunrui.COLUMN_KNKOSU_NAME + ",");
        buf.append(Bunrui.COLUMN_INIVAL_NAME + ",");
        buf.append(Bunrui.COLUMN_ZOGEN_NAME + ",");
        buf.append(Bunrui.COLUMN_TANI_NAME + ",");
        buf.append(Bunrui.COLUMN_SELEI_NAME + ",");
        buf.append(Bunrui.COLUMN_BACKID_NAME);
        buf.append(") VALUES (");
        buf.append(entity.getRowid() + ",");
        buf.append("'" + entity.getNocode() + "',");
        buf.append("'" + entity.getName() + "',");
        buf.append("'" + String.valueOf(entity.getNosort()) + "',");
        buf.append("'" + entity.getCdcolor() + "',");
        buf.append("'" + entity.getKnkosu() + "',");
        buf.append("'" + entity.getInival() + "',");
        buf.append("'" + entity.getZogen() + "',");
        buf.append("'" + entity.getTani() + "',");
        buf.append("'" + entity.getSelei() + "',");
        buf.append("'" + entity.getBackid() + "'");
        buf.append(")");

        String sql = "insert into bunruider (_id,title) values (99,'aaa')";
        return sql;
    }

    /**
     * Inserts when rowid is null, otherwise updates the row with that _id, then re-reads it with
     * load so the caller gets the stored state rather than its own object. A failed insert returns
     * -1, load(-1) finds nothing and null comes back; updating a missing id also ends in null.
     */
    public Bunrui save(Bunrui entity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = setValue(entity);
            Long rowid = entity.getRowid();
            if (rowid == null) {
                rowid = db.insert(Bunrui.TABLE_NAME, null, values);
            } else {
                db.update(Bunrui.TABLE_NAME, values, "_id=?", new String[]{String.valueOf(rowid)});
            }
            return load(rowid);
        } finally {
            db.close();
        }
    }

    // リネーム更新
    public void updateName(String oldname,String newname) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(Bunrui.COLUMN_NAME_NAME,newname);
            // Renames every row whose name equals oldname, not a single entry.
            db.update(Bunrui.TABLE_NAME, values, Bunrui.COLUMN_NAME_NAME + "=?", new String[]{oldname});
        } finally {
            db.close();
        }
    }

    public void delete(Bunrui entity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete(Bunrui.TABLE_NAME, "_id=?", new String[]{String.valueOf(entity.getRowid())});
        } finally {
            db.close();
        }
    }

    public void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete(Bunrui.TABLE_NAME, null, null);
         } finally {
            db.close();
        }
    }

    public void deleteName(String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Removes all rows with exactly this name.
            db.delete(Bunrui.TABLE_NAME, Bunrui.COLUMN_NAME_NAME + "=?", new String[]{name});
        } finally {
            db.close();
        }
    }

    /**
     * Returns the row with this _id, or null if none; the while loop breaks after one pass, so it
     * acts as an if on isAfterLast.
     */
    public Bunrui load(Long rowid) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Bunrui entity = null;
        try {
            Cursor c = db.query(Bunrui.TABLE_NAME, null, "_id=?", new String[]{String.valueOf(rowid)}, null, null, null);
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                entity = getRecord(c);
                break;
            }
            c.close();
        } finally {
            db.close();
        }
        return entity;
    }

    public Bunrui loadBackId(Long backid) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Bunrui entity = null;
        try {
            // Same single-row read as load(Long) but keyed on backid; if several rows share it,
            // only the first the cursor yields is returned.
            Cursor c = db.query(Bunrui.TABLE_NAME, null, "backid=?", new String[]{String.valueOf(backid)}, null, null, null);
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                entity = getRecord(c);
                break;
            }
            c.close();
        } finally {
            db.close();
        }
        return entity;
    }

    /**
     * The caller supplies the where clause and its ? arguments. On no match, or a query error that
     * is logged, it returns a new Bunrui with ini() defaults instead of null, recognisable only by
     * its null rowid.
     */
    public Bunrui load(String where, String[] args) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Bunrui entity = new Bunrui();
        try {
            Cursor c = db.query(Bunrui.TABLE_NAME, null, where, args, null, null, null);
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                entity = getRecord(c);
                break;
            }
            c.close();
        } catch (Exception ex) {
            Log.e("error -- ","" + ex.toString(), ex);
        } finally {
            db.close();
        }
        return entity;
    }


    /**
     * Every row, ordered by _id.
     */
    public List<Bunrui> list() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Bunrui> list = new ArrayList<>();
        try {
            Cursor c = db.query(Bunrui.TABLE_NAME, null, null, null, null, null, Bunrui.COLUMN_ID);
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                list.add(getRecord(c));
                c.moveToNext();
            }
            c.close();
        } finally {
            db.close();
        }
        return list;
    }

    public List<Bunrui> list(String where,String[] args) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Bunrui> list = new ArrayList<>();
        try {
            // Sorted by name, unlike list() which sorts by _id; on an error it logs and returns
            // the rows read so far.
            Cursor c = db.query(Bunrui.TABLE_NAME, null, where, args, null, null, Bunrui.COLUMN_NAME_NAME);
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                list.add(getRecord(c));
                c.moveToNext();
            }
            c.close();
        } catch (Exception ex) {
            Log.e("error -- ","" + ex.toString(), ex);
        } finally {
            db.close();
        }
        return list;

    }

    public List<Bunrui> list(String where,String[] args,String order) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // A null order falls back to sorting by name, matching list(String, String[]).
        if (order == null) {
            order = Bunrui.COLUMN_NAME_NAME;
        }
        List<Bunrui> list = new ArrayList<>();
        try {
            Cursor c = db.query(Bunrui.TABLE_NAME, null, where, args, null, null, order);
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                list.add(getRecord(c));
                c.moveToNext();
            }
            c.close();
        } catch (Exception ex) {
            Log.e("error -- ","" + ex.toString(), ex);
        } finally {
            db.close();
        }
        return list;

    }

    // 名称ごとの件数(count(*))を一度に取得
    public List<Bunrui> listBunruiGroup(String where) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // One entity per distinct name, sorted by name, with count(*) as count and the largest
            // _id as rowid; e.g. rows (1,"A"), (4,"A"), (2,"B") give A with count 2 and rowid 4,
            // then B with count 1 and rowid 2. No selection arguments are passed, so where must
            // carry its values inline.
            Cursor c = db.query(Bunrui.TABLE_NAME,
                    new String[] {Bunrui.COLUMN_NAME_NAME,"count(*)","max(" + Bunrui.COLUMN_ID + ")"},
                    where, null, Bunrui.COLUMN_NAME_NAME, null, Bunrui.COLUMN_NAME_NAME);
            List<Bunrui> list = new ArrayList<>();
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                list.add(getRecName(c));
                c.moveToNext();
            }
            c.close();
            return list;
        } finally {
            db.close();
        }
    }

    /**
     * Returns the largest nocode in the table; ret stays 0 if the query throws.
     */
    public int getMaxNocode() {
        SQLiteDatabase db = helper.getReadableDatabase();
        int ret = 0;

        // コード最大値取得
        String sql = "";
        sql += "select max(" + Bunrui.COLUMN_NOCODE + ")";
        sql += " from " + Bunrui.TABLE_NAME;
        try {
            SQLiteCursor c = (SQLiteCursor) db.rawQuery(sql, null);
            c.moveToFirst();
            // Reads column 0 of the single aggregate row; the break limits the loop to one pass.
            while (c.isAfterLast() == false) {
                ret = c.getInt(0);
                break;
            }
            c.close();
        } catch (Exception ex) {
            Log.e("error -- ","" + ex.toString(), ex);
        } finally {
            db.close();
        }
        return ret;
    }

    /**
     * Positions follow listBunruiGroup's projection: name, count(*), max(_id); other fields keep
     * their ini() defaults.
     */
    private Bunrui getRecName(Cursor c) {
        Bunrui rec = new Bunrui();
        rec.setName(c.getString(0));
        rec.setCount(c.getInt(1));
        rec.setRowid(c.getLong(2));
        return rec;
    }

    /**
     * Reads by position, relying on the bunrui table's columns being in this order with _id first,
     * since a null projection returns them in table order; any schema change in column order must
     * be mirrored here.
     */
    private Bunrui getRecord(Cursor c) {
        Bunrui rec = new Bunrui();
        rec.setRowid(c.getLong(0));
        rec.setNocode(c.getInt(1));
        rec.setName(c.getString(2));
        rec.setNosort(c.getInt(3));
        rec.setCdcolor(c.getString(4));
        rec.setKnkosu(c.getString(5));
        rec.setInival(c.getString(6));
        rec.setZogen(c.getString(7));
        rec.setTani(c.getString(8));
        rec.setSelei(c.getString(9));
        rec.setIcon(c.getString(10));
        rec.setBackid(c.getLong(11));
        return rec;
    }

}
