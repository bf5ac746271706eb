package info.androidx.taskcalenf;

import info.androidx.taskcalenf.db.Osirase;
import info.androidx.taskcalenf.util.Kubun;
import info.androidx.taskcalenf.util.UtilString;

/**
 * お知らせ（繰り返し予定）の日付判定
 */
public class CalenUtil {

	/**
	 * お知らせがその日に当たるか
	 *
	 * 期間（hidukefrom～hiduketo）の外は対象外。期間内では、設定のある条件のどれかに合えば対象。
	 * <ul>
	 * <li>曜日（sun～sat が "Y"）。weekkbn が "Y" のときは、その週（week1～week6 の WEEK_OF_MONTH）も "Y" であること</li>
	 * <li>月末（getumatu が "Y"）</li>
	 * <li>指定日（shiteibi の日）。tuki があればその月だけ</li>
	 * </ul>
	 * @param osirase お知らせ
	 * @param year 年
	 * @param month 月（1～12）
	 * @param day 日
	 * @param dayOfWeek 曜日（Calendar.DAY_OF_WEEK、1=日曜）
	 * @param weekOfMonth 週（Calendar.WEEK_OF_MONTH）
	 * @param dayOfYear 年の日（Calendar.DAY_OF_YEAR）
	 * @param daysInMonth 月の日数
	 * @return true=対象
	 */
	public static boolean chkCalen(Osirase osirase, int year, int month, int day, int dayOfWeek,
			int weekOfMonth, int dayOfYear, int daysInMonth) {
		String hiduke = UtilString.dateformat(year, month, day);

		// 期間
		if (isSet(osirase.getHidukeFrom()) && hiduke.compareTo(osirase.getHidukeFrom()) < 0) return false;
		if (isSet(osirase.getHidukeTo()) && hiduke.compareTo(osirase.getHidukeTo()) > 0) return false;

		// 曜日
		String[] youbi = {osirase.getSun(), osirase.getMon(), osirase.getTue(), osirase.getWed(),
				osirase.getThu(), osirase.getFri(), osirase.getSat()};
		if (isYes(youbi[dayOfWeek - 1])) {
			if (!isYes(osirase.getWeekkbn())) return true;
			String[] week = {osirase.getWeek1(), osirase.getWeek2(), osirase.getWeek3(),
					osirase.getWeek4(), osirase.getWeek5(), osirase.getWeek6()};
			if (weekOfMonth >= 1 && weekOfMonth <= week.length && isYes(week[weekOfMonth - 1])) return true;
		}

		// 月末
		if (isYes(osirase.getGetumatu()) && day == daysInMonth) return true;

		// 指定日（月の指定があればその月だけ）
		if (UtilString.checkNum(osirase.getShiteibi()) && day == (int) Double.parseDouble(osirase.getShiteibi())) {
			if (!UtilString.checkNum(osirase.getTuki()) || month == (int) Double.parseDouble(osirase.getTuki())) return true;
		}

		return false;
	}

	/** 値があるか */
	private static boolean isSet(String value) {
		return value != null && !value.equals("");
	}

	/** "Y" か */
	private static boolean isYes(String value) {
		return Kubun.YESNO_YES.equals(value);
	}
}
