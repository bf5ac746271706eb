/*
 * Holds one dayevent row. The COLUMN_ constants name the table and its columns, and the fields
 * keep the values as strings. Each string getter replaces a null field with "" and stores it, so
 * callers never get null text.
 */
package info.androidx.taskcalenf.db;

import java.io.Serializable;

/**
 * 日付ごとのメモ(dayevent表)。1日に1件で、メイン画面のメモ、カレンダーの印、タイムラインの
 * フッターに使う。weight と height は TodoDao.listKazuGroupDayevent が日ごとの集計を入れる。
 */
public class Dayevent implements Serializable {

	public static final String TABLE_NAME = "dayevent";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_WEIGHT = "weight";
	public static final String COLUMN_HEIGHT = "height";

	/**
	 * Null marks an entity that has not been stored yet, and ini leaves it as it is.
	 */
	private Long rowid = null;
	private String content = null;
	private String hiduke = null;
	private String weight = null;
	private String height = null;

	public Dayevent() {
		ini();
	}

	/**
	 * 文字項目を "" にする。rowid はそのまま残る。
	 */
	public void ini() {
		content = "";
		hiduke = "";
		weight = "";
		height = "";
	}

	/**
	 * May return null, unlike the text getters.
	 */
	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowIdIn) {
		rowid = rowIdIn;
	}

	public String getContent() {
		if (content == null) {
			content = "";
		}
		return content;
	}

	/**
	 * A null passed here is stored, but the next getContent turns it into "".
	 */
	public void setContent(String contentIn) {
		content = contentIn;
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

	public String getWeight() {
		if (weight == null) {
			weight = "";
		}
		return weight;
	}

	public void setWeight(String weightIn) {
		weight = weightIn;
	}

	public String getHeight() {
		if (height == null) {
			height = "";
		}
		return height;
	}

	public void setHeight(String heightIn) {
		height = heightIn;
	}

	@Override
	public String toString() {
		// Date and content are joined with no separator; for example, "2020-01-02" and "memo" give
		// "2020-01-02memo".
		return getHiduke() + getContent();
	}
}
