/*
 * Stand-in for the maker's shared library class info.androidx.library.date.Syukujitu, written
 * from this app's calls: MainActivity (the title of the chosen day: getSyukuName(this,
 * "yyyy-MM-dd"), "" when the day is no holiday).
 */
package info.androidx.library.date;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 日本の祝日。祝日名を返し、祝日でなければ "" を返す。
 * 固定日、ハッピーマンデー、春分・秋分(計算式、1980〜2099年向け)、振替休日、国民の休日を扱う。
 */
public class Syukujitu {

	/**
	 * @param context 使わない
	 * @param date "yyyy-MM-dd"
	 * @return 祝日名。祝日でない日、日付として読めない文字列は ""
	 */
	public static String getSyukuName(Context context, String date) {
		int y, m, d;
		try {
			y = Integer.parseInt(date.substring(0, 4));
			m = Integer.parseInt(date.substring(5, 7));
			d = Integer.parseInt(date.substring(8, 10));
		} catch (RuntimeException e) {
			return "";
		}
		String name = getName(y, m, d);
		if (!name.equals("")) {
			return name;
		}
		Calendar cal = new GregorianCalendar(y, m - 1, d);
		// 振替休日: 日曜の祝日から祝日が続いた次の日 (1973年4月12日から)
		if (cal.compareTo(new GregorianCalendar(1973, 3, 12)) >= 0) {
			Calendar prev = (Calendar) cal.clone();
			prev.add(Calendar.DATE, -1);
			while (!getName(prev).equals("")) {
				if (prev.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
					return "振替休日";
				}
				prev.add(Calendar.DATE, -1);
			}
		}
		// 国民の休日: 前後の日が祝日の日曜以外の日 (1986年から)
		if (y >= 1986 && cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
			Calendar prev = (Calendar) cal.clone();
			prev.add(Calendar.DATE, -1);
			Calendar next = (Calendar) cal.clone();
			next.add(Calendar.DATE, 1);
			if (!getName(prev).equals("") && !getName(next).equals("")) {
				return "国民の休日";
			}
		}
		return "";
	}

	private static String getName(Calendar cal) {
		return getName(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 法律で日が決まる祝日(振替休日と国民の休日を除く)。
	 */
	private static String getName(int y, int m, int d) {
		int week = new GregorianCalendar(y, m - 1, d).get(Calendar.DAY_OF_WEEK);
		// 第n月曜日なら n、月曜日でなければ 0
		int monday = (week == Calendar.MONDAY) ? (d - 1) / 7 + 1 : 0;

		switch (m) {
		case 1:
			if (d == 1) {
				return "元日";
			}
			if (y >= 2000 ? monday == 2 : d == 15) {
				return "成人の日";
			}
			break;
		case 2:
			if (d == 11 && y >= 1967) {
				return "建国記念の日";
			}
			if (d == 23 && y >= 2020) {
				return "天皇誕生日";
			}
			break;
		case 3:
			if (d == equinox(y, 20.8431)) {
				return "春分の日";
			}
			break;
		case 4:
			if (d == 29) {
				return y >= 2007 ? "昭和の日" : (y >= 1989 ? "みどりの日" : "天皇誕生日");
			}
			break;
		case 5:
			if (d == 1 && y == 2019) {
				return "天皇の即位の日";
			}
			if (d == 3) {
				return "憲法記念日";
			}
			if (d == 4 && y >= 2007) {
				return "みどりの日";
			}
			if (d == 5) {
				return "こどもの日";
			}
			break;
		case 7:
			if (y == 2020) {
				return d == 23 ? "海の日" : (d == 24 ? "スポーツの日" : "");
			}
			if (y == 2021) {
				return d == 22 ? "海の日" : (d == 23 ? "スポーツの日" : "");
			}
			if (y >= 2003 ? monday == 3 : (y >= 1996 && d == 20)) {
				return "海の日";
			}
			break;
		case 8:
			if (y == 2020 ? d == 10 : (y == 2021 ? d == 8 : (y >= 2016 && d == 11))) {
				return "山の日";
			}
			break;
		case 9:
			if (y >= 2003 ? monday == 3 : (y >= 1966 && d == 15)) {
				return "敬老の日";
			}
			if (d == equinox(y, 23.2488)) {
				return "秋分の日";
			}
			break;
		case 10:
			if (y == 2020 || y == 2021) {
				break;
			}
			if (y >= 2000 ? monday == 2 : (y >= 1966 && d == 10)) {
				return y >= 2020 ? "スポーツの日" : "体育の日";
			}
			if (d == 22 && y == 2019) {
				return "即位礼正殿の儀の行われる日";
			}
			break;
		case 11:
			if (d == 3) {
				return "文化の日";
			}
			if (d == 23) {
				return "勤労感謝の日";
			}
			break;
		case 12:
			if (d == 23 && y >= 1989 && y <= 2018) {
				return "天皇誕生日";
			}
			break;
		}
		return "";
	}

	/**
	 * 春分日(base 20.8431)・秋分日(base 23.2488)の日。
	 */
	private static int equinox(int y, double base) {
		return (int) Math.floor(base + 0.242194 * (y - 1980) - Math.floor((y - 1980) / 4.0));
	}
}
