package info.androidx.taskcalenf;

/**
 * アプリ共通定数
 */
public class ConstApp {

	/** 曜日名（日曜が 0、Calendar.DAY_OF_WEEK - 1 の順） */
	public static final int[] WEEKNANME = {
		R.string.sunday,
		R.string.monday,
		R.string.tuesday,
		R.string.wednesday,
		R.string.thursday,
		R.string.friday,
		R.string.saturday
	};
}
