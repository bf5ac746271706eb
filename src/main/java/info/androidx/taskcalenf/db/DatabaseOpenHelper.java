/*
 * Creates and upgrades the app's SQLite database file at version 3. On first open, onCreate builds
 * all eight tables and their indexes in one transaction. On an older file, onUpgrade adds the
 * columns introduced since then. Both paths must yield the same schema: a fresh install gets
 * kakusyu and alarm2 straight from onCreate, an older file gets them from onUpgrade.
 */
package info.androidx.taskcalenf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "TASKCALEN.db";
	private CodeDao mCodeDao;

	private Context mContext;

	public DatabaseOpenHelper(Context context) {
		// Version 3 is compared with the version stored in the file. A new file runs onCreate, and
		// a lower stored version runs onUpgrade with that value as oldVer. Raising this number
		// needs a matching block in onUpgrade.
		super(context, DB_NAME, null, 3);
		this.mContext = context;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Every table and index below is created in this one transaction, so either all of them
		// exist afterwards or none do.
		db.beginTransaction();

		mCodeDao = new CodeDao(mContext);

		try {

			StringBuilder sb = new StringBuilder();
			// The table name and some column names come from DayMemo constants. The ones used here
			// (COLUMN_IDPET, COLUMN_TITLE_NAME, COLUMN_CONTENT_NAME, COLUMN_MARKID_NAME) equal
			// their literal column names, so changing one of them renames the column.
			sb.append("create table " + DayMemo.TABLE_NAME + " (");
			sb.append(DayMemo.COLUMN_ID + " integer primary key autoincrement not null,");

			sb.append(DayMemo.COLUMN_IDPET + " text,");
			sb.append(DayMemo.COLUMN_TITLE_NAME + " text,");
			sb.append(DayMemo.COLUMN_CONTENT_NAME + " text,");
			sb.append("hiduke text,");
			sb.append("checka text,");
			sb.append("mark text,");
			sb.append("mark2 text,");
			sb.append(DayMemo.COLUMN_MARKID_NAME + " text,");
			sb.append("mark2id text");
			sb.append(")");
			db.execSQL(sb.toString());

			// 日付表
			sb.setLength(0);
			sb.append("create table holiday (");

			sb.append("_id integer primary key autoincrement not null,");

			sb.append("locale text,");
			// date
			sb.append("hiduke text,");
			sb.append("content text");
			sb.append(")");
			db.execSQL(sb.toString());

			// カレンダー情報
			sb.setLength(0);
			sb.append("create table dayevent (");

			// primary key
			sb.append("_id integer primary key autoincrement not null,");

			sb.append("idpet text,");
			// title text
			sb.append("title text,");
			// content text
			sb.append("content text,");

			sb.append("hiduke text,");
			sb.append("jikanfrom text,");
			sb.append("jikanto text,");

			sb.append("checkm text,");
			sb.append("commenta text,");
			sb.append("checka text,");
			sb.append("jikana text,");

			sb.append("commentb text,");
			sb.append("checkb text,");
			sb.append("jikanb text,");

			sb.append("commentc text,");
			sb.append("checkc text,");
			sb.append("jikanc text,");

			// icon
			sb.append("icon text,");

			// rhiduke
			sb.append("rhiduke text,");
			sb.append("rjikan text,");
			sb.append("backid integer,");
			sb.append("priority text,");

			sb.append("weight text,");

			sb.append("height text,");

			// カテゴリ

			sb.append("bunrui integer,");
			sb.append("bunruino integer,");

			sb.append("ketuatu11" + " text,");
			sb.append("ketuatu12" + " text,");
			sb.append("ketuatu21" + " text,");
			sb.append("ketuatu22" + " text,");
			sb.append("taion1" + " text,");
			sb.append("taion2" + " text,");
			sb.append("myaku1" + " text,");
			sb.append("myaku2" + " text");
			sb.append(")");

			db.execSQL(sb.toString());

			sb.setLength(0);
			sb.append("create table todo (");

			// primary key
			sb.append("_id integer primary key autoincrement not null,");

			sb.append("idpet text,");
			sb.append("idosirase" + " text,");
			sb.append("idbunrui integer,");

			sb.append("title text,");
			sb.append("kazu real,");
			sb.append("value text,");

			sb.append("content text,");

			sb.append("hiduke text,");
			sb.append("jikanfrom text,");
			sb.append("jikanto text,");

			sb.append("checkm text,");
			sb.append("commenta text,");
			sb.append("checka text,");
			sb.append("jikana text,");

			sb.append("commentb text,");
			sb.append("checkb text,");
			sb.append("jikanb text,");

			sb.append("commentc text,");
			sb.append("checkc text,");
			sb.append("jikanc text,");

			// icon
			sb.append("icon text,");

			// rhiduke
			sb.append("rhiduke text,");
			sb.append("rjikan text,");
			sb.append("backid integer,");
			sb.append("priority text,");

			sb.append("cjikanfrom text,");
			sb.append("cjikanto text,");
			sb.append("cbunruino integer,");
			sb.append("kingaku text,");
			sb.append("kyukei text,");

			sb.append("sbyou integer,");
			sb.append("ebyou integer,");
			sb.append("pairid integer,");
			sb.append("tjikan integer,");
			sb.append("alarm integer,");
			sb.append("alarm2 integer");
			sb.append(")");

			db.execSQL(sb.toString());

			sb.setLength(0);
			sb.append("create table photo (");

			// primary key
			sb.append("_id integer primary key autoincrement not null,");

			sb.append("idpet text,");
			sb.append("title text,");
			sb.append("content text,");
			sb.append("hiduke text,");
			sb.append("jikana text,");
			sb.append("backid integer");

			sb.append(")");
			db.execSQL(sb.toString());

			sb.setLength(0);

			sb.append("create table bunrui (");

			// primary key
			sb.append("_id integer primary key autoincrement not null,");

			sb.append("nocode integer,");

			sb.append("name text,");
			sb.append("nosort integer,");

			sb.append("cdcolor text,");

			sb.append("knkosu text,");

			sb.append("inival text,");
			sb.append("zogen text,");

			sb.append("tani text,");

			sb.append("selei text,");

			sb.append("icon text,");

			sb.append("backid integer");

			sb.append(")");
			db.execSQL(sb.toString());

			sb.setLength(0);
			sb.append("create table osirase (");

			// primary key
			sb.append("_id integer primary key autoincrement not null,");

			sb.append("idpet text,");
			// title text
			sb.append("title text,");
			// content text
			sb.append("content text,");

			sb.append("hidukefrom text,");
			sb.append("hiduketo text,");
			sb.append("jikanfrom text,");
			sb.append("jikanto text,");

			sb.append("sun text,");
			sb.append("mon text,");
			sb.append("tue text,");
			sb.append("wed text,");
			sb.append("thu text,");
			sb.append("fri text,");
			sb.append("sat text,");

			sb.append("sortno integer,");

			// icon
			sb.append("icon text,");
			// filepath
			sb.append("filepath text,");

			sb.append("btday text,");
			sb.append("btyear text,");
			sb.append("shiteibi text,");

			sb.append("getumatu text,");

			sb.append("weekkbn text,");

			sb.append("week1 text,");
			sb.append("week2 text,");

			sb.append("week3 text,");
			sb.append("week4 text,");

			sb.append("week5 text,");
			sb.append("week6 text,");

			sb.append("alarma text,");
			sb.append("alarmb text,");

			sb.append("alarmc text,");

			sb.append("jikana text,");
			sb.append("jikanb text,");

			sb.append("jikanc text,");

			sb.append("daya text,");
			sb.append("dayb text,");

			sb.append("dayc text,");

			sb.append("eata text,");
			sb.append("eatb text,");

			sb.append("eatc text,");

			sb.append("days text,");

			sb.append("backid integer,");

			sb.append("tuki text,");
			sb.append("priority text,");
			sb.append("birthdayk text,");
			// Also added by onUpgrade for files at version 1 or lower; the two definitions must
			// stay identical.
			sb.append("kakusyu text");

			sb.append(")");
			db.execSQL(sb.toString());

			sb.setLength(0);
			// This column order is the index order CodeDao.getRecord reads: _id is 0, nocode 1,
			// and so on up to hidukei at 15. Columns inserted anywhere but the end shift that
			// mapping.
			sb.append("create table code (");

			// primary key
			sb.append("_id integer primary key autoincrement not null,");

			sb.append("nocode integer,");
			sb.append("name text,");
			sb.append("cdcolor text,");
			sb.append("cdcolorb text,");
			sb.append("jikanfrom text,");
			sb.append("jikanto text,");
			sb.append("content text,");
			sb.append("icon text,");
			sb.append("backid integer,");
			sb.append("bunrui integer,");
			sb.append("bunruino integer,");
			sb.append("kingaku text,");
			sb.append("jikana text,");
			sb.append("kyukei text,");
			sb.append("hidukei integer");

			sb.append(")");
			db.execSQL(sb.toString());

			// index作成
			sb.setLength(0);
			// Indexes are created only after all tables exist. dayevent gets a composite (idpet,
			// hiduke) index plus separate ones on hiduke and backid, and holiday is indexed on
			// (locale, hiduke). SQLite puts index and table names in one namespace, so each name
			// must be unique.
			sb.append("create index daymemohiduke on " + DayMemo.TABLE_NAME
					+ " (" + DayMemo.COLUMN_HIDUKE + ")");
			db.execSQL(sb.toString());

			sb.setLength(0);
			sb.append("create index idcalenh on osirase ("
					+ "hidukefrom,hiduketo" + ")");
			db.execSQL(sb.toString());

			sb.setLength(0);
			sb.append("create index idcalen on dayevent"
					+ " (idpet,hiduke" + ")");
			db.execSQL(sb.toString());

			sb.setLength(0);
			sb.append("create index hiduke on dayevent"
					+ " (" + "hiduke" + ")");
			db.execSQL(sb.toString());

			sb.setLength(0);
			sb.append("create index backidt on dayevent"
					+ " (" + "backid" + ")");
			db.execSQL(sb.toString());

			sb.setLength(0);
			sb.append("create index hidukes on todo"
					+ " (" + "hiduke" + ")");
			db.execSQL(sb.toString());

			sb.setLength(0);
			sb.append("create index holidayhiduke on holiday"
					+ " (" + "locale," + "hiduke" + ")");
			db.execSQL(sb.toString());

			db.setTransactionSuccessful();

		} catch (Exception e) {
			// Any exception is logged and swallowed. Since setTransactionSuccessful is then
			// skipped, endTransaction rolls back every statement already run, and onCreate still
			// returns normally.
			Log.e("DEBUGTAG", "Exception", e);
		} finally {
			db.endTransaction();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
		// Steps are cumulative and run in order: a file at version 1 runs both blocks, one at
		// version 2 only the second. Each step commits in its own transaction, so if the second
		// fails the first stays applied. Unlike onCreate, exceptions are not caught here.
		if (oldVer <= 1) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE osirase" + " ADD COLUMN "
						+ "kakusyu" + " text");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVer <= 2) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE todo" + " ADD COLUMN alarm2 integer");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

	}

}
