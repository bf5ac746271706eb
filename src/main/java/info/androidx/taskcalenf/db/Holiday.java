/*
 * Holds one holiday row. The constructor starts every text field at "", and each getter turns a
 * later null back into "", so only rowid can be null.
 */
package info.androidx.taskcalenf.db;

import java.io.Serializable;

/**
 * 祝日(holiday表)。locale は国、hiduke は "yyyy-MM-dd"、content は祝日名。
 * カレンダーは hiduke が一致する日を祝日の色で表示する。
 */
public class Holiday implements Serializable {

	public static final String TABLE_NAME = "holiday";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_LOCALE = "locale";
	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_CONTENT = "content";

	/**
	 * Stays null until setRowid is called.
	 */
	private Long rowid = null;
	private String locale = null;
	private String hiduke = null;
	private String content = null;

	public Holiday() {
		locale = "";
		hiduke = "";
		content = "";
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowIdIn) {
		rowid = rowIdIn;
	}

	public String getLocale() {
		if (locale == null) {
			locale = "";
		}
		return locale;
	}

	/**
	 * Accepts null, which getLocale later replaces with "".
	 */
	public void setLocale(String localeIn) {
		locale = localeIn;
	}

	public String getHiduke() {
		if (hiduke == null) {
			hiduke = "";
		}
		return hiduke;
	}

	public void setHiduke(String hidukeIn) {
		hiduke = hidukeIn;
	}

	public String getContent() {
		if (content == null) {
			content = "";
		}
		return content;
	}

	public void setContent(String contentIn) {
		content = contentIn;
	}

	@Override
	public String toString() {
		// Joins date and name with no separator.
		return getHiduke() + getContent();
	}
}
