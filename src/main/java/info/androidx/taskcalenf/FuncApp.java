/*
 * Shared app state lives in public static fields that every screen reads. getSharedPreferences
 * copies each stored key into its field, with the same defaults the field initialisers use, and
 * then setColor derives the theme-dependent text and background colours. The static block runs
 * setColor once, so the colour fields are filled before any preferences are read. Helpers find a
 * mark's index in SelectMarkAdapter.mThumbIds, load the Code whose nocode is mPet, and list
 * holidays in a date range.
 */
package info.androidx.taskcalenf;

import android.content.Context;
import android.content.SharedPreferences;

import info.androidx.library.date.Syukujitu;
import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.Holiday;
import info.androidx.taskcalenf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * アプリ共通設定クラス
 *
 * 設定値は static フィールドに持ち、getSharedPreferences で既定の設定から読み直す。
 * 設定を書き込んだ画面は、書き込み後にこれを呼んで値をそろえる。
 */
public class FuncApp {

	// 設定画面の項目
	/** テーマカラー "0"～"3"（MainActivity.mSelectColor の列） */
	public static String mColor_key = "0";
	/** 背景 "0"=標準、"1"=白 */
	public static String mBaseColor = "0";
	/** 週の始まり 0=日曜～6=土曜 */
	public static int mStartweek_key = 0;
	/** スワイプ感度 1～5 */
	public static int mTouchsensitivity = 3;
	/** ボタン操作時のバイブレーション */
	public static boolean mIsVibrate = true;
	/** 24時間表示 */
	public static boolean mIs24Hours = true;
	/** カレンダーの行の高さ 0～4 */
	public static int mCalenderwide = 0;
	/** 画面の向き "0"=縦、"1"=横、"2"=自動 */
	public static String mScreen = "2";
	/** 画面を常に点灯 */
	public static boolean mStandbyoff_key = false;
	/** メール出力の文字コード */
	public static String mMailcharcode_string = "UTF-8";
	/** 金額の小数点以下の桁数 */
	public static int mPricedecimalpoint_key = 0;
	/** データフォルダを表示（false で隠しフォルダ .tasklog） */
	public static boolean mIsGallerydisp = true;
	/** true=すべての項目、false=選択中の項目だけ */
	public static boolean mIsAllorOne = true;

	// 各画面が保存する値
	/** 初回起動 */
	public static boolean mIsFirstTime = true;
	/** パスワード（""=なし） */
	public static String mPassword = "";
	/** 選択中の項目（code の nocode） */
	public static Integer mPet = 1;
	/** 使わないマーク名（カンマ区切り） */
	public static String mNouseMark = "";
	/** 選択中のマーク */
	public static String mMarkId = "";
	public static int mMarkPos = 0;
	/** アラームの選択位置 */
	public static int mAlarm1 = 0;
	public static int mAlarm2 = 0;
	/** アラーム音（SelectSoundActivity.mSoundIds の位置、0=音なし） */
	public static int mSelectSound = 1;
	/** アラーム音の回数 */
	public static int mCountSound = 1;
	/** アラームのバイブレーション（秒） */
	public static int mAlermVibrator = 1;
	/** アラームの音量 */
	public static int mAlermVolume = 5;
	/** アラーム前の音量 */
	public static int mAlermOldVolume = 5;

	// 固定値
	/** 標準カメラを使う */
	public static boolean mIsNomalcamera = true;
	/** 終了時の広告表示 */
	public static boolean mIsOpenEnd = false;

	// 設定から決まる文字色・背景色
	public static int mFont_WeekTitleColor;
	public static int mFont_WeekTitleSunColor;
	public static int mFont_WeekTitleSatColor;
	public static int mFontSunColor;
	public static int mFontSatColor;
	public static int mFontNoColor;
	public static int mFontTodayNowColor;
	public static int mFontTodayNowSeleColor;
	public static int mBuyMainBackColor;

	/** テーマごとの基本色 */
	private static final int[] THEMECOLOR = {0xA07B6044, 0xFFF99393, 0xFF1A7EC1, 0xFFF39800};
	/** テーマごとの選択日の文字色 */
	private static final int[] THEMEFONTCOLOR = {0xFF7B6044, 0xFFF06292, 0xFF1A7EC1, 0xFFF39800};

	static {
		// Static initialisers run in source order, so this block must stay below mColor_key,
		// mBaseColor and both theme arrays, which setColor reads.
		setColor();
	}

	public FuncApp() {
	}

	/**
	 * 設定の読込
	 * @param sharedPreferences 設定
	 * @param context Context
	 */
	public static void getSharedPreferences(SharedPreferences sharedPreferences, Context context) {
		// Each default matches its field's initialiser, so a missing key gives the same value as a
		// fresh start.
		mColor_key = sharedPreferences.getString("color_key", "0");
		mBaseColor = sharedPreferences.getString("basecolor_key", "0");
		// This setting is stored as a string and parsed with Integer.valueOf. A non-numeric stored
		// value throws NumberFormatException.
		mStartweek_key = Integer.valueOf(sharedPreferences.getString("startweek_key", "0"));
		mTouchsensitivity = Integer.valueOf(sharedPreferences.getString("touchsensitivity_key", "3"));
		mIsVibrate = sharedPreferences.getBoolean("vibrate_key", true);
		mIs24Hours = sharedPreferences.getBoolean("hours24_key", true);
		mCalenderwide = Integer.valueOf(sharedPreferences.getString("calenderwide_key", "0"));
		mScreen = sharedPreferences.getString("screen_key", "2");
		mStandbyoff_key = sharedPreferences.getBoolean("standbyoff_key", false);
		mMailcharcode_string = sharedPreferences.getString("mailcharcode_key", "UTF-8");
		mPricedecimalpoint_key = Integer.valueOf(sharedPreferences.getString("pricedecimalpoint_key", "0"));
		mIsGallerydisp = sharedPreferences.getBoolean("gallerydisp_key", true);
		mIsAllorOne = sharedPreferences.getBoolean("allorone_key", true);

		mIsFirstTime = sharedPreferences.getBoolean("firsttime_key", true);
		mPassword = sharedPreferences.getString("password_key", "");
		// pet_key is stored as an int, as changePet writes it with putInt, unlike the string
		// settings above. Reading it with getString would throw ClassCastException.
		mPet = sharedPreferences.getInt("pet_key", 1);
		mNouseMark = sharedPreferences.getString("nousemark", "");
		// The default is the first mark name in SelectMarkAdapter.mThumbIds.
		mMarkId = sharedPreferences.getString("mMarkId", SelectMarkAdapter.mThumbIds[0]);
		mMarkPos = sharedPreferences.getInt("mMarkPos", 0);
		mAlarm1 = sharedPreferences.getInt("mAlarm1", 0);
		mAlarm2 = sharedPreferences.getInt("mAlarm2", 0);
		mSelectSound = sharedPreferences.getInt("mSelectSound", 1);
		mCountSound = sharedPreferences.getInt("mCountSound", 1);
		mAlermVibrator = sharedPreferences.getInt("mAlermVibrator", 1);
		mAlermVolume = sharedPreferences.getInt("mAlermVolume", 5);
		mAlermOldVolume = sharedPreferences.getInt("mAlermOldVolume", 5);

		// Runs last, after mColor_key and mBaseColor hold their new values.
		setColor();
	}

	/**
	 * テーマと背景から文字色・背景色を決める
	 */
	private static void setColor() {
		// mColor_key must be "0" to "3", because it indexes both theme arrays. Any other value
		// throws.
		int theme = Integer.valueOf(mColor_key);
		mFont_WeekTitleColor = 0xFF333333;
		mFont_WeekTitleSunColor = 0xFFE60033;
		mFont_WeekTitleSatColor = 0xFF1E50C8;
		mFontSunColor = 0xFFE60033;
		mFontSatColor = 0xFF1E50C8;
		// 白背景は黒、標準背景はやや薄く
		mFontNoColor = mBaseColor.equals("1") ? 0xFF000000 : 0xFF333333;
		mFontTodayNowColor = THEMEFONTCOLOR[theme];
		// 今日のセルはテーマ色で塗るので、濃い色のテーマは白抜き
		mFontTodayNowSeleColor = theme == 0 ? 0xFFB70624 : 0xFFFFFFFF;
		mBuyMainBackColor = THEMECOLOR[theme];
	}

	/**
	 * マーク名の位置
	 * @param markName マーク名
	 * @return SelectMarkAdapter.mThumbIds の位置、ないときは -1
	 */
	public static int getImagePos(String markName) {
		// Linear search with equals. If a name appears twice, the first position is returned.
		for (int i = 0; i < SelectMarkAdapter.mThumbIds.length; i++) {
			if (SelectMarkAdapter.mThumbIds[i].equals(markName)) return i;
		}
		return -1;
	}

	/**
	 * 選択中の項目
	 * @param context Context
	 * @return nocode が mPet の Code
	 */
	public static Code getNowCode(Context context) {
		CodeDao codeDao = new CodeDao(context);
		// Matches on nocode, not _id, and creates a new CodeDao on each call. mPet must already
		// hold the wanted nocode.
		return codeDao.load("nocode = ?", new String[] {String.valueOf(mPet)});
	}

	/**
	 * 祝日一覧
	 * @param context Context
	 * @param from 開始日 yyyy-MM-dd
	 * @param to 終了日 yyyy-MM-dd
	 * @return 期間内の祝日
	 */
	public List<Holiday> getHoliday(Context context, String from, String to) {
		// Unlike the other helpers this method is not static, so it needs a FuncApp instance.
		List<Holiday> list = new ArrayList<Holiday>();
		Calendar cal = UtilString.toCalendar(from, Calendar.getInstance());
		Calendar end = UtilString.toCalendar(to, Calendar.getInstance());
		String locale = Locale.getDefault().toString();
		// Both ends are included: from the 3rd to the 6th of a month checks four days. If from is
		// after to, the loop never runs and the list is empty.
		while (!cal.after(end)) {
			// Calendar.MONTH is zero-based, hence the +1 to give the month as 1 to 12.
			String hiduke = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
					cal.get(Calendar.DAY_OF_MONTH));
			String name = Syukujitu.getSyukuName(context, hiduke);
			// A day whose holiday name is empty gets no entry.
			if (!name.equals("")) {
				Holiday holiday = new Holiday();
				// Every entry carries the default locale string, read once before the loop.
				holiday.setLocale(locale);
				holiday.setHiduke(hiduke);
				holiday.setContent(name);
				list.add(holiday);
			}
			// add rolls over month and year ends, so a range may span several months.
			cal.add(Calendar.DATE, 1);
		}
		return list;
	}
}
