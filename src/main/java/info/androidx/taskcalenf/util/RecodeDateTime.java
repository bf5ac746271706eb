package info.androidx.taskcalenf.util;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

/**
 * 日付の表示形式
 */
public class RecodeDateTime {

	/** 日付の表示形式（setFormat で端末の設定に合わせる） */
	private static DateFormat mDateFormat = DateFormat.getDateInstance();

	/**
	 * 端末の地域・設定の日付形式にする
	 * @param context Context
	 */
	public static void setFormat(Context context) {
		mDateFormat = android.text.format.DateFormat.getDateFormat(context);
	}

	/**
	 * 日付の表示（時刻なし）
	 * @param millis 日時
	 * @return 日付文字列
	 */
	public static String toStaticStringNotime(long millis) {
		return mDateFormat.format(new Date(millis));
	}
}
