/*
 * Holds one row of the bunrui table as a serializable bean, with the table and column name strings
 * that BunruiDao uses in its queries. The constructor runs ini(), so a new object has empty
 * strings, nosort set to INISORT and a null rowid, which BunruiDao.save treats as a row still to
 * insert. Every String getter turns a null field into "" and stores it, so reading a field can
 * change the object. count is not a table column but a per-name tally filled from a grouped query.
 */
package info.androidx.taskcalenf.db;

import java.io.Serializable;

// 分類マスタデータクラス
public class Bunrui implements Serializable {
    public static final String TABLE_NAME = "bunrui";
    /**
     * Default nosort that ini() assigns.
     */
    public static final int INISORT = 999;

    public static final String COLUMN_ID = "_id";
    /**
     * Unlike the other _NAME constants, this one differs from its column name: COLUMN_ID is "_id"
     * but COLUMN_ID_NAME is "itemid".
     */
    public static final String COLUMN_ID_NAME = "itemid";
    public static final String COLUMN_NOCODE = "nocode";
    public static final String COLUMN_NOCODE_NAME = COLUMN_NOCODE;
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NAME_NAME = COLUMN_NAME;
    public static final String COLUMN_NOSORT = "nosort";
    public static final String COLUMN_NOSORT_NAME = COLUMN_NOSORT;
    public static final String COLUMN_CDCOLOR = "cdcolor";
    public static final String COLUMN_CDCOLOR_NAME = COLUMN_CDCOLOR;
    public static final String COLUMN_KNKOSU = "knkosu";
    public static final String COLUMN_KNKOSU_NAME = COLUMN_KNKOSU;
    public static final String COLUMN_INIVAL = "inival";
    public static final String COLUMN_INIVAL_NAME = COLUMN_INIVAL;
    public static final String COLUMN_ZOGEN = "zogen";
    public static final String COLUMN_ZOGEN_NAME = COLUMN_ZOGEN;
    public static final String COLUMN_TANI = "tani";
    public static final String COLUMN_TANI_NAME = COLUMN_TANI;
    public static final String COLUMN_SELEI = "selei";
    public static final String COLUMN_SELEI_NAME = COLUMN_SELEI;
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_ICON_NAME = COLUMN_ICON;
    public static final String COLUMN_BACKID = "backid";
    public static final String COLUMN_BACKID_NAME = COLUMN_BACKID;

    /**
     * Null until the row is stored or read back; BunruiDao.save inserts when it is null and
     * updates the row with this _id otherwise.
     */
    private Long rowid = null;
    private int nocode = 0;
    private String name = null;
    private int nosort = 0;
    private String cdcolor = null;
    private String knkosu = null;
    private String inival = null;
    private String zogen = null;
    private String tani = null;
    private String selei = null;
    private String icon = null;
    /**
     * May stay null; getBackid then reports rowid instead.
     */
    private Long backid = null;

    // 画面用の集計個数
    private int count = 0;

    public Bunrui() {
        ini();
    }


    /**
     * Resets every field except rowid and backid, so a loaded object keeps its identity while its
     * values are cleared.
     */
    public void ini() {
        this.nocode = 0;
        this.name = "";
        this.nosort = INISORT;
        this.cdcolor = "";
        this.knkosu = "";
        this.inival = "";
        this.zogen = "";
        this.tani = "";
        this.selei = "";
        this.icon = "";

        this.count = 0;
    }

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public int getNocode() {
        return nocode;
    }

    public void setNocode(int nocode) {
        this.nocode = nocode;
    }

    /**
     * After setName(null) this returns "" and keeps it; the other String getters below work the
     * same way.
     */
    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNosort() {
        return nosort;
    }

    public void setNosort(int nosort) {
        this.nosort = nosort;
    }

    public String getCdcolor() {
        if (this.cdcolor == null) {
            this.cdcolor = "";
        }
        return this.cdcolor;
    }

    public void setCdcolor(String cdcolor) {
        this.cdcolor = cdcolor;
    }

    public String getKnkosu() {
        if (this.knkosu == null) {
            this.knkosu = "";
        }
        return knkosu;
    }

    public void setKnkosu(String knkosu) {
        this.knkosu = knkosu;
    }

    public String getInival() {
        if (this.inival == null) {
            this.inival = "";
        }
        return this.inival;
    }

    public void setInival(String inival) {
        this.inival = inival;
    }

    public String getZogen() {
        if (this.zogen == null) {
            this.zogen = "";
        }
        return this.zogen;
    }

    public void setZogen(String zogen) {
        this.zogen = zogen;
    }

    public String getTani() {
        if (this.tani == null) {
            this.tani = "";
        }
        return this.tani;
    }

    public void setTani(String tani) {
        this.tani = tani;
    }

    public String getSelei() {
        if (this.selei == null) {
            this.selei = "";
        }
        return this.selei;
    }

    public void setSelei(String selei) {
        this.selei = selei;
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

    /**
     * Falls back to rowid and caches it: with backid null and rowid 12 it returns 12 and stores
     * 12, so a later setRowid no longer changes it; with both null it returns null.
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

    public int getCount() {
        return count;
    }

    /**
     * Filled by BunruiDao.getRecName from count(*); BunruiDao.setValue never writes it.
     */
    public void setCount(int count) {
        this.count = count;
    }


    /**
     * Joins id and name with no separator, e.g. rowid 3 and name "A" give "3A"; an unsaved object
     * gives "null" followed by the name.
     */
    @Override
    public String toString() {
        return getRowid() + getName();
    }
}
