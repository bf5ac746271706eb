/*
 * Holds one osirase row as a plain bean: the COLUMN_ constants give the table and column names,
 * and each field mirrors one column. The constructor sets nothing, unlike Dayevent and Holiday, so
 * every text field starts as null. Each string getter replaces null with "" and writes it back, so
 * the first read leaves the field as "" for good.
 */
package info.androidx.taskcalenf.db;

import java.io.Serializable;

/**
 * お知らせ(osirase表): 繰り返しの予定。週表示は CalenUtil.chkCalen が認めた日に表示し、
 * タスク編集は idosirase の一件を読む。アプリはこの表に書き込まない。
 */
public class Osirase implements Serializable {

	/**
	 * Table name used for queries on this entity.
	 */
	public static final String TABLE_NAME = "osirase";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_IDPET = "idpet";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_HIDUKEFROM = "hidukefrom";
	public static final String COLUMN_HIDUKETO = "hiduketo";
	public static final String COLUMN_JIKANFROM = "jikanfrom";
	public static final String COLUMN_JIKANTO = "jikanto";
	public static final String COLUMN_SUN = "sun";
	public static final String COLUMN_MON = "mon";
	public static final String COLUMN_TUE = "tue";
	public static final String COLUMN_WED = "wed";
	public static final String COLUMN_THU = "thu";
	public static final String COLUMN_FRI = "fri";
	public static final String COLUMN_SAT = "sat";
	public static final String COLUMN_ICON = "icon";
	public static final String COLUMN_SHITEIBI = "shiteibi";
	public static final String COLUMN_GETUMATU = "getumatu";
	public static final String COLUMN_WEEKKBN = "weekkbn";
	public static final String COLUMN_WEEK1 = "week1";
	public static final String COLUMN_WEEK2 = "week2";
	public static final String COLUMN_WEEK3 = "week3";
	public static final String COLUMN_WEEK4 = "week4";
	public static final String COLUMN_WEEK5 = "week5";
	public static final String COLUMN_WEEK6 = "week6";
	public static final String COLUMN_TUKI = "tuki";

	/**
	 * Boxed Long, so null can mark a row that has no id yet.
	 */
	private Long rowid = null;
	/**
	 * Primitive int that defaults to 0, which getIdpet treats as unset.
	 */
	private int idpet = 0;
	private String title = null;
	private String content = null;
	private String hidukefrom = null;
	private String hiduketo = null;
	private String jikanfrom = null;
	private String jikanto = null;
	/**
	 * The seven weekday fields, like the week and date fields below, are kept as strings. This
	 * class checks none of their values.
	 */
	private String sun = null;
	private String mon = null;
	private String tue = null;
	private String wed = null;
	private String thu = null;
	private String fri = null;
	private String sat = null;
	private String icon = null;
	private String shiteibi = null;
	private String getumatu = null;
	private String weekkbn = null;
	/**
	 * Six week fields are held, week1 through week6, each with its own column constant.
	 */
	private String week1 = null;
	private String week2 = null;
	private String week3 = null;
	private String week4 = null;
	private String week5 = null;
	private String week6 = null;
	private String tuki = null;

	/**
	 * Leaves every field at its declared default: null for text and rowid, and 0 for idpet.
	 */
	public Osirase() {
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowIdIn) {
		rowid = rowIdIn;
	}

	/**
	 * Zero counts as unset and is read as 1, as in Todo.getIdpet.
	 */
	public Integer getIdpet() {
		// A stored 0 can never be returned. Reading it also writes 1 into the field, so after
		// setIdpet(0), getIdpet() gives 1 and the field stays 1.
		if (idpet == 0) {
			idpet = 1;
		}
		return idpet;
	}

	public void setIdpet(Integer idpetIn) {
		// idpet is primitive, so a null Integer passed here throws NullPointerException on
		// unboxing.
		idpet = idpetIn;
	}

	public String getTitle() {
		// The getter has a side effect: it stores "" in place of null, so after the first read the
		// field is no longer null.
		if (title == null) {
			title = "";
		}
		return title;
	}

	public void setTitle(String titleIn) {
		title = titleIn;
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

	/**
	 * These accessors are named HidukeFrom and HidukeTo, while the field and column are hidukefrom
	 * and hiduketo. Search both forms when tracing uses.
	 */
	public String getHidukeFrom() {
		if (hidukefrom == null) {
			hidukefrom = "";
		}
		return hidukefrom;
	}

	public void setHidukeFrom(String hidukefromIn) {
		hidukefrom = hidukefromIn;
	}

	public String getHidukeTo() {
		if (hiduketo == null) {
			hiduketo = "";
		}
		return hiduketo;
	}

	public void setHidukeTo(String hiduketoIn) {
		hiduketo = hiduketoIn;
	}

	/**
	 * The time range follows the same naming as the date range: JikanFrom and JikanTo for the
	 * jikanfrom and jikanto columns.
	 */
	public String getJikanFrom() {
		if (jikanfrom == null) {
			jikanfrom = "";
		}
		return jikanfrom;
	}

	public void setJikanFrom(String jikanfromIn) {
		jikanfrom = jikanfromIn;
	}

	public String getJikanTo() {
		if (jikanto == null) {
			jikanto = "";
		}
		return jikanto;
	}

	public void setJikanTo(String jikantoIn) {
		jikanto = jikantoIn;
	}

	public String getSun() {
		if (sun == null) {
			sun = "";
		}
		return sun;
	}

	/**
	 * As with every setter here, null is stored as given and only becomes "" on the next get.
	 */
	public void setSun(String sunIn) {
		sun = sunIn;
	}

	public String getMon() {
		if (mon == null) {
			mon = "";
		}
		return mon;
	}

	public void setMon(String monIn) {
		mon = monIn;
	}

	public String getTue() {
		if (tue == null) {
			tue = "";
		}
		return tue;
	}

	public void setTue(String tueIn) {
		tue = tueIn;
	}

	public String getWed() {
		if (wed == null) {
			wed = "";
		}
		return wed;
	}

	public void setWed(String wedIn) {
		wed = wedIn;
	}

	public String getThu() {
		if (thu == null) {
			thu = "";
		}
		return thu;
	}

	public void setThu(String thuIn) {
		thu = thuIn;
	}

	public String getFri() {
		if (fri == null) {
			fri = "";
		}
		return fri;
	}

	public void setFri(String friIn) {
		fri = friIn;
	}

	public String getSat() {
		if (sat == null) {
			sat = "";
		}
		return sat;
	}

	public void setSat(String satIn) {
		sat = satIn;
	}

	/**
	 * Like the other text getters, this returns "" when the column was null or never set.
	 */
	public String getIcon() {
		if (icon == null) {
			icon = "";
		}
		return icon;
	}

	public void setIcon(String iconIn) {
		icon = iconIn;
	}

	public String getShiteibi() {
		if (shiteibi == null) {
			shiteibi = "";
		}
		return shiteibi;
	}

	public void setShiteibi(String shiteibiIn) {
		shiteibi = shiteibiIn;
	}

	public String getGetumatu() {
		if (getumatu == null) {
			getumatu = "";
		}
		return getumatu;
	}

	public void setGetumatu(String getumatuIn) {
		getumatu = getumatuIn;
	}

	public String getWeekkbn() {
		if (weekkbn == null) {
			weekkbn = "";
		}
		return weekkbn;
	}

	public void setWeekkbn(String weekkbnIn) {
		weekkbn = weekkbnIn;
	}

	/**
	 * week1 through week6 share one pattern: null reads as "", and anything else comes back
	 * unchanged.
	 */
	public String getWeek1() {
		if (week1 == null) {
			week1 = "";
		}
		return week1;
	}

	public void setWeek1(String week1In) {
		week1 = week1In;
	}

	public String getWeek2() {
		if (week2 == null) {
			week2 = "";
		}
		return week2;
	}

	public void setWeek2(String week2In) {
		week2 = week2In;
	}

	public String getWeek3() {
		if (week3 == null) {
			week3 = "";
		}
		return week3;
	}

	public void setWeek3(String week3In) {
		week3 = week3In;
	}

	public String getWeek4() {
		if (week4 == null) {
			week4 = "";
		}
		return week4;
	}

	public void setWeek4(String week4In) {
		week4 = week4In;
	}

	public String getWeek5() {
		if (week5 == null) {
			week5 = "";
		}
		return week5;
	}

	public void setWeek5(String week5In) {
		week5 = week5In;
	}

	public String getWeek6() {
		if (week6 == null) {
			week6 = "";
		}
		return week6;
	}

	public void setWeek6(String week6In) {
		week6 = week6In;
	}

	/**
	 * The last field of the bean, read like the others.
	 */
	public String getTuki() {
		if (tuki == null) {
			tuki = "";
		}
		return tuki;
	}

	public void setTuki(String tukiIn) {
		tuki = tukiIn;
	}

	@Override
	public String toString() {
		// Long plus String concatenates as text, so rowid 5 and title "A" give "5A", while a null
		// rowid gives "nullA".
		return getRowid() + getTitle();
	}
}
