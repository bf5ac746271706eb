package info.androidx.taskcalenf.util;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Calendar;

/**
 * 文字列・日付変換クラス
 *
 * 日付は "yyyy-MM-dd"、時刻は "HH:mm" の文字列で保存する。
 */
public class UtilString {

	/**
	 * 2桁にゼロ埋め
	 * @param c 数値
	 * @return 10未満は "0" を付ける
	 */
	public static String pad(int c) {
		if (c >= 10) return String.valueOf(c);
		return "0" + String.valueOf(c);
	}

	/**
	 * 日付文字列
	 * @param year 年
	 * @param month 月（1～12）
	 * @param day 日
	 * @return yyyy-MM-dd
	 */
	public static String dateformat(int year, int month, int day) {
		return String.valueOf(year) + "-" + pad(month) + "-" + pad(day);
	}

	/**
	 * 日付文字列をそろえる
	 * @param hiduke y-M-d（ゼロ埋めなしも可）
	 * @return yyyy-MM-dd
	 */
	public static String dateformat(String hiduke) {
		String[] ymd = hiduke.split("-");
		return dateformat(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
	}

	/**
	 * 日付をカレンダーに設定（時刻は 0:00）
	 *
	 * 日付の補正はしない。月にない日（30日の月の31日など）は、次の get で例外になる。
	 * @param year 年
	 * @param month 月（1～12）
	 * @param day 日
	 * @param cal 設定するカレンダー
	 * @return cal
	 */
	public static Calendar toCalendar(int year, int month, int day, Calendar cal) {
		cal.clear();
		cal.setLenient(false);
		cal.set(year, month - 1, day, 0, 0, 0);
		return cal;
	}

	/**
	 * 日付文字列をカレンダーに設定
	 * @param hiduke yyyy-MM-dd または yyyy-MM-dd HH:mm:ss（時刻がなければ 0:00）
	 * @param cal 設定するカレンダー
	 * @return cal
	 */
	public static Calendar toCalendar(String hiduke, Calendar cal) {
		// 日付でない文字列（未設定の "" など）はそのまま返す
		if (!hiduke.trim().matches("\\d+-\\d+-\\d+( \\d+:\\d+(:\\d+)?)?")) return cal;
		String[] datetime = hiduke.trim().split(" ");
		String[] ymd = datetime[0].split("-");
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (datetime.length > 1) {
			String[] hms = datetime[1].split(":");
			hour = Integer.parseInt(hms[0]);
			minute = Integer.parseInt(hms[1]);
			if (hms.length > 2) second = Integer.parseInt(hms[2]);
		}
		cal.clear();
		cal.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]),
				hour, minute, second);
		return cal;
	}

	/**
	 * 時刻の表示
	 * @param hhmm HH:mm
	 * @param is24Hours true=24時間表示
	 * @return 24時間表示はそのまま、12時間表示は AM/PM 付き（0時と12時は 00）
	 */
	public static String getHour12(String hhmm, boolean is24Hours) {
		if (is24Hours || hhmm == null || hhmm.indexOf(':') < 0) return hhmm;
		String[] hm = hhmm.split(":");
		int hour = Integer.parseInt(hm[0]);
		String ampm = hour < 12 ? "AM" : "PM";
		return ampm + pad(hour % 12) + ":" + hm[1];
	}

	/**
	 * 時刻文字列
	 * @param hour 時
	 * @param minute 分
	 * @return HH:mm
	 */
	public static String timeFormat(int hour, int minute) {
		return pad(hour) + ":" + pad(minute);
	}

	/**
	 * 数値チェック
	 * @param str 文字列
	 * @return true=数値（符号・小数点可）
	 */
	public static boolean checkNum(String str) {
		if (str == null) return false;
		return str.matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");
	}

	/**
	 * 小数点以下の桁数で丸める（四捨五入）
	 * @param value 金額
	 * @param scale 小数点以下の桁数
	 * @return 丸めた金額
	 */
	public static BigDecimal decimalPoint(float value, int scale) {
		return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP);
	}

	/**
	 * 地域の通貨表示
	 * @param value 金額（decimalPoint の結果、その桁数で表示）
	 * @param context Context
	 * @return 通貨記号付きの金額
	 */
	public static String localCurrency(BigDecimal value, Context context) {
		NumberFormat nf = NumberFormat.getCurrencyInstance(context.getResources().getConfiguration().locale);
		nf.setMinimumFractionDigits(value.scale());
		nf.setMaximumFractionDigits(value.scale());
		return nf.format(value);
	}
}
