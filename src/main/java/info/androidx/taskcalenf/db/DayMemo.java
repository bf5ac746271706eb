/*
 * Holds one daymemo row: title, content, a date string and mark fields, plus year, month and day
 * parts for a from date and a to date. The constructor calls ini, which sets every string field to
 * an empty string and every date part to 0. setHiduke also fills the from parts by slicing the
 * date string; the to parts change only through their setters. The static constants name the table
 * and columns that DatabaseOpenHelper uses to build daymemo.
 */
package info.androidx.taskcalenf.db;

public class DayMemo {
	private Long rowid = null;
	private int idpet = 0;

	private String title = null;
	private String content = null;

	private String hiduke = null;
	private String checka = null;
	private String mark = null;
	private String mark2 = null;
	private String markid = null;
	private String mark2id = null;
	private String extetion = null;

	/**
	 * Constants come in pairs. Where a _NAME value differs from its plain one (calenid, check,
	 * date), that value is not a column of the daymemo table as created.
	 */
	public static final String TABLE_NAME = "daymemo";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ID_NAME = "calenid";
	public static final String COLUMN_IDPET_NAME = "idpet";
	public static final String COLUMN_IDPET = "idpet";

	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_TITLE_NAME = "title";

	public static final String COLUMN_CHECK = "checka";
	public static final String COLUMN_CHECK_NAME = "check";

	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_HIDUKE_NAME = "date";

	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_CONTENT_NAME = "content";
	public static final String COLUMN_MARK = "mark";
	public static final String COLUMN_MARK_NAME = "mark";
	public static final String COLUMN_MARK2 = "mark2";
	public static final String COLUMN_MARK2_NAME = "mark2";
	public static final String COLUMN_MARKID = "markid";
	public static final String COLUMN_MARKID_NAME = "markid";
	public static final String COLUMN_MARK2ID = "mark2id";
	public static final String COLUMN_MARK2ID_NAME = "mark2id";

	/**
	 * Picks the toString form; it defaults to false, which prints the title alone.
	 */
	private boolean istostringLong;

	public void setTostringLong(boolean tostringLong) {
		istostringLong = tostringLong;
	}

	private int fromy, fromm, fromd, toy, tom, tod;

	public DayMemo() {
		ini();
	}

	/**
	 * Leaves rowid, idpet and istostringLong untouched, so calling it on a loaded object keeps its
	 * key.
	 */
	public void ini() {
		title = "";
		content = "";
		hiduke = "";
		checka = "";
		mark = "";
		mark2 = "";
		markid = "";
		mark2id = "";
		extetion = "";

		fromy = 0;
		fromm = 0;
		fromd = 0;
		toy = 0;
		tom = 0;
		tod = 0;
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	/**
	 * A stored 0 is replaced by 1 and written back, so this never returns 0.
	 */
	public Integer getIdpet() {
		if (idpet == 0) {
			idpet = 1;// 異常対応
		}
		return idpet;
	}

	/**
	 * The Integer is unboxed into an int, so passing null throws NullPointerException.
	 */
	public void setIdpet(Integer idpet) {
		this.idpet = idpet;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		// This getter and the mark getters turn null into an empty string and store it. getTitle,
		// getChecka and getExtetion return null if null was set.
		if (content == null) {
			content = "";
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHiduke() {
		if (hiduke == null) {
			hiduke = "";
		}
		return hiduke;
	}

	/**
	 * hiduke must not be null. Only strings longer than 9 characters are split. Digits are read at
	 * positions 0-3, 5-6 and 8-9, so any one-character separators work. Shorter strings leave the
	 * from fields as they were.
	 */
	public void setHiduke(String hiduke) {

		this.hiduke = hiduke;
		if (hiduke.length() > 9) {
			// parseInt throws NumberFormatException on a non-digit slice. By then hiduke is
			// already replaced, and any of fromy, fromm and fromd parsed before the failure keep
			// their new values.
			fromy = Integer.parseInt(hiduke.substring(0, 4));
			fromm = Integer.parseInt(hiduke.substring(5, 7));
			fromd = Integer.parseInt(hiduke.substring(8, 10));
		}
	}

	public String getChecka() {
		return checka;
	}

	public void setChecka(String checka) {
		this.checka = checka;
	}

	public String getMark() {
		if (mark == null) {
			mark = "";
		}
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getMark2() {
		if (mark2 == null) {
			mark2 = "";
		}
		return mark2;
	}

	public void setMark2(String mark2) {
		this.mark2 = mark2;
	}

	public String getMarkid() {
		if (markid == null) {
			markid = "";
		}
		return markid;
	}

	public void setMarkid(String markid) {
		this.markid = markid;
	}

	public String getMark2id() {
		if (mark2id == null) {
			mark2id = "";
		}
		return mark2id;
	}

	public void setMark2id(String mark2id) {
		this.mark2id = mark2id;
	}

	public String getExtetion() {
		return extetion;
	}

	public void setExtetion(String extetion) {
		this.extetion = extetion;
	}

	public int getFromy() {
		return fromy;
	}

	public void setFromy(int from_yy) {
		this.fromy = from_yy;
	}

	public int getFromm() {
		return fromm;
	}

	public void setFromm(int from_mm) {
		this.fromm = from_mm;
	}

	public int getFromd() {
		return fromd;
	}

	public void setFromd(int from_dd) {
		this.fromd = from_dd;
	}

	public int getToy() {
		return toy;
	}

	public void setToy(int to_yy) {
		this.toy = to_yy;
	}

	public int getTom() {
		return tom;
	}

	public void setTom(int to_mm) {
		this.tom = to_mm;
	}

	public int getTod() {
		return tod;
	}

	public void setTod(int to_dd) {
		this.tod = to_dd;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		// The long form joins title, content and date with no separator. content and date are
		// null-safe, but a null title is appended as the text null.
		if (istostringLong) {
			str.append(getTitle());
			str.append(getContent());
			str.append(getHiduke());
		} else {
			str.append(getTitle());
		}
		return str.toString();
	}

}
