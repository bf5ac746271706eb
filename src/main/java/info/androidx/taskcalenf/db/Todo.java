package info.androidx.taskcalenf.db;

import java.io.Serializable;

public class Todo implements Serializable {
	

	public static final String TABLE_NAME = "todo";
	public static final String COLUMN_ID_NAME = "todoid";
	
    public static final String COLUMN_ID = "_id";
    
    public static final String COLUMN_IDOSIRASE_NAME = "idosirase";
    public static final String COLUMN_IDOSIRASE = "idosirase";
    public static final String COLUMN_IDPET_NAME = "idpet";
    public static final String COLUMN_IDPET = "idpet";
    public static final String COLUMN_IDBUNRUI_NAME = "idbunrui";
    public static final String COLUMN_IDBUNRUI = "idbunrui";
    public static final String COLUMN_TITLE_NAME = "title";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_VALUE_NAME = "value";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_CONTENT_NAME = "todo";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_HIDUKE_NAME = "date";
    public static final String COLUMN_HIDUKE = "hiduke";
    public static final String COLUMN_JIKANFROM_NAME = "jikanfrom";
    public static final String COLUMN_JIKANFROM = "jikanfrom";
    public static final String COLUMN_JIKANTO_NAME = "jikanto";
    public static final String COLUMN_JIKANTO = "jikanto";
    
    public static final String COLUMN_CHECK_NAME = "checkm";
    public static final String COLUMN_CHECK = "checkm";
    public static final String COLUMN_COMMENTA_NAME = "commeta";
    public static final String COLUMN_COMMENTA = "commenta";
    public static final String COLUMN_CHECKA_NAME = "checka";
    public static final String COLUMN_CHECKA = "checka";
    public static final String COLUMN_JIKANA_NAME = "jikana";
    public static final String COLUMN_JIKANA = "jikana";
    public static final String COLUMN_COMMENTB_NAME = "commetb";
    public static final String COLUMN_COMMENTB = "commentb";
    public static final String COLUMN_CHECKB_NAME = "checkb";
    public static final String COLUMN_CHECKB = "checkb";
    public static final String COLUMN_JIKANB_NAME = "jikanb";
    public static final String COLUMN_JIKANB = "jikanb";
    public static final String COLUMN_COMMENTC_NAME = "commetc";
    public static final String COLUMN_COMMENTC = "commentc";
    public static final String COLUMN_CHECKC_NAME = "checkc";
    public static final String COLUMN_CHECKC = "checkc";
    public static final String COLUMN_JIKANC_NAME = "jikanc";
    public static final String COLUMN_JIKANC = "jikanc";
    public static final String COLUMN_ICON_NAME = "icon";
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_RHIDUKE_NAME = "rhiduke";
    public static final String COLUMN_RHIDUKE = "rhiduke";
    public static final String COLUMN_RJIKAN_NAME = "rjikan";
    public static final String COLUMN_RJIKAN = "rjikan";
    public static final String COLUMN_BACKID_NAME = "backid";
    public static final String COLUMN_BACKID = "backid";
    
    public static final String COLUMN_PRIORITY_NAME = "priority";
    public static final String COLUMN_PRIORITY = "priority";
    public static final String COLUMN_CJIKANFROM_NAME = "cjikanfrom";
    public static final String COLUMN_CJIKANFROM = "cjikanfrom";
    public static final String COLUMN_CJIKANTO_NAME = "cjikanto";
    public static final String COLUMN_CJIKANTO = "cjikanto";
    public static final String COLUMN_KINGAKU_NAME = "kingaku";
    public static final String COLUMN_KINGAKU = "kingaku";
    public static final String COLUMN_KYUKEI_NAME = "kyukei";
    public static final String COLUMN_KYUKEI = "kyukei";
    public static final String COLUMN_PAIRID_NAME = "pairid";
    public static final String COLUMN_PAIRID = "pairid";
    /**
     * The key is "cbunruino", but the value is held in the field cgroupno and reached through
     * getCgroupno/setCgroupno.
     */
    public static final String COLUMN_CGROUPNO_NAME = "cbunruino";
    public static final String COLUMN_CGROUPNO = "cbunruino";
    
    public static final String COLUMN_SBYOU_NAME = "sbyou";
    public static final String COLUMN_SBYOU = "sbyou";
    public static final String COLUMN_EBYOU_NAME = "ebyou";
    public static final String COLUMN_EBYOU = "ebyou";
    public static final String COLUMN_TJIKAN_NAME = "tjikan";
    public static final String COLUMN_TJIKAN = "tjikan";
    public static final String COLUMN_ALARM_NAME = "alarm";
    public static final String COLUMN_ALARM = "alarm";
    public static final String COLUMN_ALARM2_NAME = "alarm2";
    public static final String COLUMN_ALARM2 = "alarm2";
    
    public static final String COLUMN_KAZU_NAME = "kazu";
    public static final String COLUMN_KAZU = "kazu";
	
    
    /**
     * Three one-letter text values for a yes/no flag with a third state.
     */
    public static final String YESNO_YES = "Y";
    public static final String YESNO_NO = "N";
    public static final String YESNO_UN = "U";
    
    /**
     * rowid stays null until setRowid is called; neither ini nor getRowid gives it a default.
     */
    private Long rowid = null;
    
    private Long idosirase = null;    
    /**
     * 0 is the unset state for idpet; getIdpet turns it into 1 on first read.
     */
    private int  idpet = 0;
    private int  idbunrui = 0;
    private String title = null;
    private String kazu = null;
    private String value = null;
    private String content = null;
    private String hiduke = null;
    private String jikanfrom = null;
    private String jikanto = null;
    private String checkm = null;
    private String commenta = null;
    private String checka = null;
    private String jikana = null;
    private String commentb = null;
    private String checkb = null;
    private String jikanb = null;
    private String commentc = null;
    private String checkc = null;
    private String jikanc = null;
    private String icon = null;
    private String rhiduke = null;
    private String rjikan = null;
    
    private Long backid= null;
    private String priority = null;
    private String cjikanfrom = null;
    private String cjikanto = null;
    private int cgroupno = 0;
    private String kingaku = null;
    private String kyukei = null;
    private Long pairid= null;
    
    private int sbyou = 0;
    private int ebyou = 0;
    private int tjikan = 0;
    private int alarm = 0;
    private int alarm2 = 0;
    
    /**
     * hidukey, hidukem and hiduked are filled by setHiduke from hiduke, and stay 0 after ini until
     * a date of at least 10 characters is set.
     */
    private int hidukey = 0;
    private int hidukem = 0;
    private int hiduked = 0;
    
    /**
     * ry, rm and rd come from rhiduke in the same way, through setRhiduke.
     */
    private int ry = 0;
    private int rm = 0;
    private int rd = 0;

    
    private Code code = null;

    private String preday = null;
    
    /**
     * The constructor uses ini, so a new object and one reset with ini start in the same state.
     */
    public Todo() {
    	
    	ini();
   }
   /**
    * ini can be called again to clear an object for reuse. It leaves rowid, idosirase, idpet,
    * idbunrui, backid, priority and pairid as they were, so a reused object keeps its row keys and
    * links.
    */
   public void ini() {
	   
	   title = "";
	   kazu = "";
	   value = "";
	   content = "";
	   hiduke = "";
	   jikanfrom = "";
	   jikanto = "";
	   checkm = "";
	   commenta = "";
	   checka = "";
	   jikana = "";
	   commentb = "";
	   checkb = "";
	   jikanb = "";
	   commentc = "";
	   checkc = "";
	   jikanc = "";
	   icon = "";
	   rhiduke = "";
	   rjikan = "";
       
	   hidukey = 0;
	   hidukem = 0;
	   hiduked = 0;
	   ry = 0;
	   rm = 0;
	   rd = 0;

	   cjikanfrom = "";
	   cjikanto = "";
	   cgroupno = 0;
	   kingaku = "";
	   kyukei = "";
	   
	   sbyou = 0;
	   ebyou = 0;
	   tjikan = 0;
	   alarm = 0;
	   alarm2 = 0;
       
	   
	   preday = "";
	   
	   // A new Code replaces any earlier one, so a reference a caller got from getCode before the
	   // reset no longer belongs to this object.
	   code = new Code();

   }
   
	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowIdIn) {
		rowid = rowIdIn;
	}
	
	public Long getBackid() {
		return backid;
	}

	public void setBackid(Long backIdIn) {
		backid = backIdIn;
	}
	
	
	/**
	 * A null id becomes -1 and is stored, so after this call the field is never null again. A
	 * caller can't tell an id that was never set from an explicit -1.
	 */
	public Long getIdosirase() {
		
		if(idosirase == null) {
			idosirase = new Long(-1);
		}
		
		return idosirase;
	}

	public void setIdosirase(Long idosiraseIn) {
		idosirase = idosiraseIn;
	}
	
	/**
	 * A stored 0 is returned as 1 and written back, so setIdpet(0) followed by getIdpet gives 1.
	 */
	public Integer getIdpet() {
		
		if(idpet == 0) {
			idpet = 1;
		}
		return idpet;
	}

	/**
	 * The Integer argument is unboxed into an int field, so null throws NullPointerException.
	 * setIdbunrui behaves the same way.
	 */
	public void setIdpet(Integer idpetIn) {
		idpet = idpetIn;
	}
	
	public Integer getIdbunrui() {
		return idbunrui;
	}

	public void setIdbunrui(Integer idbunruiIn) {
		idbunrui = idbunruiIn;
	}
	
	
	public String getTitle() {
		
		return title;
	}

	public void setTitle(String titleIn) {
		title = titleIn;
	}
	
	public String getKazu() {
		
		return kazu;
	}

	public void setKazu(String kazuIn) {
		kazu = kazuIn;
	}
	
	public String getValue() {
		
		return value;
	}

	public void setValue(String valueIn) {
		value = valueIn;
	}
	
	/**
	 * A null set through setContent is changed to "" on the next read. The other text getters
	 * below that check for null follow the same lazy rule.
	 */
	public String getContent() {
		
		if(content == null) {
			content = "";
		}
		return content;
	}

	
	public void setContent(String contentIn) {
		content = contentIn;
	}
	
	public String getHiduke() {
		
		if(hiduke == null) {
			hiduke = "";
		}
		return hiduke;
	}

	/**
	 * The argument must be non-null, because length() is called on it. Text of 9 characters or
	 * fewer, such as "", leaves hidukey, hidukem and hiduked at their old values. Non-digits in
	 * the year, month or day positions throw NumberFormatException.
	 */
	public void setHiduke(String hidukeIn) {
		hiduke = hidukeIn;
		// year, month and day are read from fixed positions of the date text
		if(hidukeIn.length() > 9) {
			hidukey = Integer.parseInt(hidukeIn.substring(0,4));
			hidukem = Integer.parseInt(hidukeIn.substring(5,7));
			hiduked = Integer.parseInt(hidukeIn.substring(8,10));
			
		}
		
	}
	
	public String getJikanFrom() {
		if(jikanfrom == null) {
			jikanfrom = "";
		}

		return jikanfrom;
	}

	public void setJikanFrom(String jikanFromIn) {
		jikanfrom = jikanFromIn;
	}
	
	public String getJikanTo() {
		if(jikanto == null) {
			jikanto = "";
		}
		return jikanto;
	}

	public void setJikanTo(String jikanToIn) {
		jikanto = jikanToIn;
	}
	
	/**
	 * The check and comment getters return "" for null and store it, so a later direct field read
	 * also sees "".
	 */
	public String getCheckm() {
		
		if(checkm == null) {
			checkm = "";
		}
		
		return checkm;
	}

	public void setCheckm(String checkmIn) {
		checkm = checkmIn;
	}
	
	public String getCommenta() {
		if(commenta == null) {
			commenta = "";
		}
		return commenta;
	}

	public void setCommenta(String commenta) {
		this.commenta = commenta;
	}
	public String getChecka() {
		if(checka == null) {
			checka = "";
		}
		return checka;
	}

	public void setChecka(String checka) {
		this.checka = checka;
	}
	
	public String getJikana() {
		if(jikana == null){
			jikana = "";
		}
		return jikana;
	}

	public void setJikana(String jikana) {
		this.jikana = jikana;
	}
	public String getCommentb() {
		if(commentb == null) {
			commentb = "";
		}
		return commentb;
	}

	public void setCommentb(String commentb) {
		this.commentb = commentb;
	}
	public String getCheckb() {
		if(checkb == null) {
			checkb = "";
		}
		
		return checkb;
	}

	public void setCheckb(String checkb) {
		this.checkb = checkb;
	}
	
	public String getJikanb() {
		if(jikanb == null){
			jikanb = "";
		}
		return jikanb;
	}

	public void setJikanb(String jikanb) {
		this.jikanb = jikanb;
	}
	
	public String getCommentc() {
		if(commentc == null) {
			commentc = "";
		}
		return commentc;
	}

	public void setCommentc(String commentc) {
		this.commentc = commentc;
	}
	public String getCheckc() {
		if(checkc == null) {
			checkc = "";
		}
		
		return checkc;
	}

	public void setCheckc(String checkc) {
		this.checkc = checkc;
	}
	
	public String getJikanc() {
		if(jikanc == null){
			jikanc = "";
		}
		return jikanc;
	}

	public void setJikanc(String jikanc) {
		this.jikanc = jikanc;
	}
	
	public String getIcon() {
		if(icon == null){
			icon = "";
		}
		return icon;
	}

	public void setIcon(String iconin) {
		this.icon = iconin;
	}
	
	public String getRhiduke() {
		if(rhiduke == null) {
			rhiduke = "";
		}
		return rhiduke;
	}
	/**
	 * Unlike setHiduke, a null argument is stored as "" here, so null is allowed. Text of 9
	 * characters or fewer leaves ry, rm and rd as they were: 0 after ini, or the parts of an
	 * earlier date.
	 */
	public void setRhiduke(String rhidukein) {
		if(rhidukein == null) {
			rhidukein= "";
		}
		this.rhiduke = rhidukein;
		if(rhidukein.length() > 9) {
			ry = Integer.parseInt(rhidukein.substring(0,4));
			rm = Integer.parseInt(rhidukein.substring(5,7));
			rd = Integer.parseInt(rhidukein.substring(8,10));
		}
	}
	public String getRjikan() {
		if(rjikan == null) {
			rjikan = "";
		}
		return rjikan;
	}
	public void setRjikan(String rjikanin) {
		this.rjikan = rjikanin;
	}
	
	public Code getCode() {

		return code;
	}

	public void setCode(Code codein) {
		code = codein;
	}
	
	public String getPriority() {
		
		if(priority == null) {
			priority = "3";
		}
		if(priority.equals("")) {
			priority = "3";
		}
		return priority;
	}
	public void setPriority(String priorityin) {
		priority = priorityin;
	}
	
	public String getCjikanFrom() {
		if(cjikanfrom == null) {
			cjikanfrom = "";
		}

		return cjikanfrom;
	}

	public void setCjikanFrom(String cjikanFromIn) {
		cjikanfrom = cjikanFromIn;
	}
	
	public String getCjikanTo() {
		if(cjikanto == null) {
			cjikanto = "";
		}
		return cjikanto;
	}

	public void setCjikanTo(String cjikanToIn) {
		cjikanto = cjikanToIn;
	}
	
	/**
	 * cgroupno is a plain int with no defaulting; it is 0 after ini.
	 */
	public int getCgroupno() {
		return cgroupno;
	}

	public void setCgroupno(int cgroupnoIn) {
		cgroupno = cgroupnoIn;
	}
	
	public String getKingaku() {
		if(kingaku == null) {
			kingaku = "";
		}
		return kingaku;
	}

	public void setKingaku(String kingakuIn) {
		kingaku = kingakuIn;
	}
	public String getKyukei() {
		if(kyukei == null) {
			kyukei = "";
		}
		return kyukei;
	}

	public void setKyukei(String kyukeiIn) {
		kyukei = kyukeiIn;
	}
	
	/**
	 * sbyou, ebyou, tjikan, alarm and alarm2 are plain ints, read and written with no checks and
	 * reset to 0 by ini.
	 */
	public int getSbyou() {

		return sbyou;
	}
	public void setSbyou(int sbyou) {

		this.sbyou = sbyou;
	}
	
	public int getEbyou() {

		return ebyou;
	}
	public void setEbyou(int ebyou) {

		this.ebyou = ebyou;
	}
	
	public int getTjikan() {

		return tjikan;
	}
	public void setTjikan(int tjikan) {

		this.tjikan = tjikan;
	}

	
	public int getAlarm() {

		return this.alarm;
	}
	public void setAlarm(int alarm) {

		this.alarm = alarm;
	}
	
	
	public int getAlarm2() {

		return this.alarm2;
	}
	public void setAlarm2(int alarm2) {

		this.alarm2 = alarm2;
	}

	
	/**
	 * pairid, like backid, stays null until set and is never given a default here.
	 */
	public Long getPairid() {
		return pairid;
	}

	public void setPairid(Long pairidin) {
		pairid = pairidin;
	}
	
	
	/**
	 * Setting the year, month or day directly does not rewrite hiduke, so the ints and the text
	 * can disagree until setHiduke is called again.
	 */
	public int getHidukey() {
		return hidukey;
	}

	public void setHidukey(int hidukeyIn) {
		hidukey = hidukeyIn;
	}
	public int getHidukem() {
		return hidukem;
	}

	public void setHidukem(int hidukemIn) {
		hidukem = hidukemIn;
	}
	
	public int getHiduked() {
		return hiduked;
	}

	public void setHiduked(int hidukedIn) {
		hiduked = hidukedIn;
	}
	
	
	/**
	 * The same holds for ry, rm and rd against rhiduke.
	 */
	public int getRy() {
		return ry;
	}

	public void setRy(int ryIn) {
		ry = ryIn;
	}
	public int getRm() {
		return rm;
	}

	public void setRm(int rmIn) {
		rm = rmIn;
	}
	
	public int getRd() {
		return rd;
	}

	public void setRd(int rdIn) {
		rd = rdIn;
	}
	

	
	/**
	 * preday is set to "" by ini, and this getter also turns a later null into "".
	 */
	public String getPreday()   {    
			if(preday == null) preday = "";  
			return preday;  }  
	public void setPreday(String predayIn) {
		preday = predayIn;
	}
	
	
	/**
	 * getIdpet returns an Integer and the next operand is a String, so + joins text rather than
	 * adding numbers. The fields are run together with no separators, and the lazy getters can
	 * change state during the call. For example, with idpet 0 and all text empty, the result is
	 * "1" and idpet becomes 1. getTitle has no null check, so a null title shows as "null".
	 */
	@Override
	public String toString() {
	  
	return getIdpet() + getTitle() + getContent() + getHiduke() + getCommenta()+getChecka();
	}
}
