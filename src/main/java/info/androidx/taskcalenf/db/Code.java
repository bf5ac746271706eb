/*
 * Holds one row of the code table as a serializable bean, with its table and column name strings.
 * As with Bunrui, the constructor runs ini() and every String getter replaces a null field with a
 * default and stores it, so reading can change the object. Some getters give non-empty defaults:
 * nocode reads as 1 instead of 0, kingaku as "0", group as 0, hidukei as -1 and backid as rowid.
 * The two color fields are kept as text and turned into int colors on request, with a fallback
 * when the text is not numeric.
 */
package info.androidx.taskcalenf.db;

import android.graphics.Color;

import info.androidx.taskcalenf.util.UtilString;

import java.io.Serializable;

// コードマスタデータクラス
public class Code implements Serializable {
    public static final String TABLE_NAME = "code";
    public static final int INISORT = 999;
    /**
     * Fallback that getCdcolorbInt returns for non-numeric cdcolorb; parsed once when the class
     * loads.
     */
    public static final int INIBACKCOLOR = Color.parseColor("#FFAA9C");

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ID_NAME = "itemid";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NAME_NAME = COLUMN_NAME;
    public static final String COLUMN_NOCODE = "nocode";
    public static final String COLUMN_NOCODE_NAME = COLUMN_NOCODE;
    public static final String COLUMN_CDCOLOR = "cdcolor";
    public static final String COLUMN_CDCOLOR_NAME = COLUMN_CDCOLOR;
    public static final String COLUMN_CDCOLORB = "cdcolorb";
    public static final String COLUMN_CDCOLORB_NAME = COLUMN_CDCOLORB;
    public static final String COLUMN_JIKANFROM = "jikanfrom";
    public static final String COLUMN_JIKANFROM_NAME = COLUMN_JIKANFROM;
    public static final String COLUMN_JIKANTO = "jikanto";
    public static final String COLUMN_JIKANTO_NAME = COLUMN_JIKANTO;
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_CONTENT_NAME = COLUMN_CONTENT;
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_ICON_NAME = COLUMN_ICON;
    /**
     * The group value lives in a column named bunrui.
     */
    public static final String COLUMN_GROUP = "bunrui";
    public static final String COLUMN_GROUP_NAME = COLUMN_GROUP;
    public static final String COLUMN_GROUPNO = "bunruino";
    public static final String COLUMN_GROUPNO_NAME = COLUMN_GROUPNO;
    public static final String COLUMN_HIDUKEI = "hidukei";
    /**
     * Unlike the other _NAME constants, this one is "datei" rather than its column name "hidukei".
     */
    public static final String COLUMN_HIDUKEI_NAME = "datei";

    public static final String COLUMN_BACKID = "backid";
    public static final String COLUMN_BACKID_NAME = COLUMN_BACKID;
    public static final String COLUMN_KINGAKU = "kingaku";
    public static final String COLUMN_KINGAKU_NAME = COLUMN_KINGAKU;
    public static final String COLUMN_JIKANA = "jikana";
    public static final String COLUMN_JIKANA_NAME = COLUMN_JIKANA;
    public static final String COLUMN_KYUKEI = "kyukei";
    public static final String COLUMN_KYUKEI_NAME = COLUMN_KYUKEI;

    private Long rowid = null;
    private int nocode = 0;
    private String name = null;
    private String cdcolor = null;
    private String cdcolorb = null;
    private String jikanfrom = null;
    private String jikanto = null;
    private String content = null;
    private String icon = null;
    private Long group = null;
    private int groupno = 0;

    private Long backid = null;
    private String kingaku = null;
    private String jikana = null;
    private String kyukei = null;
    /**
     * Starts at -1, which is also what getHidukei reports for null; ini() does not reset it.
     */
    private Long hidukei = -1L;
    // 画面用の集計個数
    private int count = 0;

    public Code() {
        ini();
    }


    /**
     * nocode starts at 1 and kingaku at "0" rather than zero values; rowid, backid and hidukei
     * keep what they held.
     */
    public void ini() {
        this.name = "";
        this.nocode = 1;
        this.cdcolor = "";
        this.cdcolorb = "";
        this.jikanfrom = "";
        this.jikanto = "";
        this.content = "";
        this.icon = "";
        this.group = 0L;
        this.groupno = 0;
        this.kingaku = "0";
        this.jikana = "";
        this.kyukei = "";
        this.count = 0;
    }

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNocode() {
        // A stored 0, e.g. after setNocode(0), reads back as 1 and is stored as 1, so this getter
        // never returns 0.
        if (nocode == 0) {
            nocode = 1;
        }
        return nocode;
    }

    public void setNocode(int nocode) {
        this.nocode = nocode;
    }

    public String getCdcolor() {
        if (this.cdcolor == null) {
            this.cdcolor = "";
        }
        return this.cdcolor;
    }
    /**
     * Parses the text as an int color when UtilString.checkNum accepts it, otherwise returns
     * Color.WHITE; unlike getCdcolor it leaves a null field as it is.
     */
    public int getCdcolorInt() {
        if (UtilString.checkNum(cdcolor)) {
            return Integer.valueOf(cdcolor);
        }
        return Color.WHITE;
    }
    public void setCdcolor(String cdcolor) {
        this.cdcolor = cdcolor;
    }

    public String getCdcolorb() {
        if (this.cdcolorb == null) {
            this.cdcolorb = "";
        }
        return this.cdcolorb;
    }
    /**
     * Same conversion for the back color, but the fallback is INIBACKCOLOR instead of white.
     */
    public int getCdcolorbInt() {
        if (UtilString.checkNum(cdcolorb)) {
            return Integer.valueOf(cdcolorb);
        }
        return INIBACKCOLOR;
    }
    public void setCdcolorb(String cdcolorb) {
        this.cdcolorb = cdcolorb;
    }
    public String getJikanFrom() {
        if (jikanfrom == null) {
            jikanfrom = "";
        }
        return jikanfrom;
    }

    public void setJikanFrom(String jikanfrom) {
        this.jikanfrom = jikanfrom;
    }

    public String getJikanTo() {
        if (jikanto == null) {
            jikanto = "";
        }
        return jikanto;
    }

    public void setJikanTo(String jikanto) {
        this.jikanto = jikanto;
    }

    public String getContent() {
        if (this.content == null) {
            this.content = "";
        }
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        if (this.icon == null) {
            this.icon = "";
        }
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
    public Long getGroup() {
        if (group == null) {
            group = 0L;
        }
        return group;
    }
    public void setGroup(Long group) {
        this.group = group;
    }
    public int getGroupno() {
        return groupno;
    }

    public void setGroupno(int groupno) {
        this.groupno = groupno;
    }
    /**
     * Same fallback as Bunrui.getBackid: with backid null and rowid 12 it returns 12 and keeps it.
     */
    public Long getBackid() {
        if (backid == null) {
            backid = rowid;
        }
        return backid;
    }
    public void setBackid(Long backid) {
        this.backid = backid;
    }

    public String getKingaku() {
        if (this.kingaku == null) {
            // Defaults to "0", not the "" used by the other String getters.
            this.kingaku= "0";
        }
        return kingaku;
    }

    public void setKingaku(String kingaku) {
        this.kingaku = kingaku;
    }

    public String getJikana() {
        if (this.jikana== null) {
            this.jikana = "";
        }
        return jikana;
    }

    public void setJikana(String jikana) {
        this.jikana = jikana;
    }
    public String getKyukei() {
        if (this.kyukei == null) {
            this.kyukei = "";
        }
        return this.kyukei;
    }

    public void setKyukei(String kyukei) {
        this.kyukei = kyukei;
    }

    /**
     * Returns a primitive long, so a null field is first set to -1 to keep unboxing from throwing;
     * after setHidukei(null) this returns -1 and stores it.
     */
    public long getHidukei() {
        if (hidukei == null) {
            hidukei = -1L;
        }
        return hidukei;
    }

    public void setHidukei(Long hidukei) {
        this.hidukei = hidukei;
    }

    /**
     * Same format as Bunrui.toString: rowid then name, no separator.
     */
    @Override
    public String toString() {
        return getRowid() + getName();
    }

}
