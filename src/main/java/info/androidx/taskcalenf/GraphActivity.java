package info.androidx.taskcalenf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.taskcalenf.db.Dayevent;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月間グラフ
 * For the month of KEY_HIDUKE ("yyyy-MM-dd") and the code KEY_SYUBETU (its nocode, -1 for all),
 * one bar per day for the total time (sum of tjikan, in minutes) and one for the total quantity
 * (sum of kazu), each with the month's total.
 */
public class GraphActivity extends Activity {

	private static final int BAR_TIME_COLOR = Color.parseColor("#B70624");
	private static final int BAR_KAZU_COLOR = Color.parseColor("#6F5A3B");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle extras = getIntent().getExtras();
		// Required, and it must begin "yyyy-MM". Only the year and month are used.
		String hiduke = extras.getString("KEY_HIDUKE");
		// A missing KEY_SYUBETU falls back to -1, meaning all codes.
		int syubetu = extras.getInt("KEY_SYUBETU", -1);
		String name = extras.getString("KEY_NAME");

		// 対象月の初日と末日
		String[] ymd = hiduke.split("-");
		int year = Integer.valueOf(ymd[0]);
		int month = Integer.valueOf(ymd[1]);
		Calendar cal = Calendar.getInstance();
		// clear() drops the current time and any leftover fields, so getActualMaximum measures
		// exactly this month: February of a leap year gives 29.
		cal.clear();
		// Calendar months are zero-based, hence month - 1.
		cal.set(year, month - 1, 1);
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		String from = UtilString.dateformat(year, month, 1);
		String to = UtilString.dateformat(year, month, days);

		// One slot per day. Days without rows stay 0.
		double[] times = new double[days];
		double[] kazus = new double[days];
		TodoDao todoDao = new TodoDao(this);

		// 対象月(と項目)の条件
		String where = "hiduke >= ? and hiduke <= ?";
		List<String> args = new ArrayList<String>();
		args.add(from);
		args.add(to);
		// Filters on idpet only when a code is given. With -1, every code is counted.
		if (syubetu != -1) {
			where += " and idpet = ?";
			args.add(String.valueOf(syubetu));
		}
		String[] whereArgs = args.toArray(new String[0]);

		// 日別の時間合計
		for (Todo todo : todoDao.listHidukeGroup(where, whereArgs)) {
			// Assigns instead of adding, so each day takes the value of its last row.
			times[getDay(todo.getHiduke()) - 1] = todo.getTjikan();
		}

		// 日別の数量合計
		for (Dayevent dayevent : todoDao.listKazuGroupDayevent(where, whereArgs, "hiduke")) {
			kazus[getDay(dayevent.getHiduke()) - 1] = toDouble(dayevent.getWeight());
		}

		// Totals cover the whole month: 90 and 30 minutes on two days give 120, shown as "2:00".
		double totalTime = 0;
		double totalKazu = 0;
		for (int cn = 0; cn < days; cn++) {
			totalTime += times[cn];
			totalKazu += kazus[cn];
		}

		// The year and month suffixes come from string resources, followed by the code name.
		String title = year + getText(R.string.graph_year).toString() + month
				+ getText(R.string.graph_month).toString() + " " + name;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		TextView txtTitle = new TextView(this);
		txtTitle.setText(title);
		txtTitle.setTextColor(Color.BLACK);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		txtTitle.setGravity(Gravity.CENTER);
		txtTitle.setPadding(8, 8, 8, 8);
		root.addView(txtTitle);

		// Height 0 with weight 1 gives the two graphs equal shares of the space below the title.
		// The second graph gets its own copy of lp.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		root.addView(new BarGraphView(this, getText(R.string.graph_time) + "  "
				+ getText(R.string.graph_total) + " " + formatTime(totalTime), times,
				BAR_TIME_COLOR), lp);
		root.addView(new BarGraphView(this, getText(R.string.graph_kazu) + "  "
				+ getText(R.string.graph_total) + " " + formatNumber(totalKazu), kazus,
				BAR_KAZU_COLOR), new LinearLayout.LayoutParams(lp));
		setContentView(root);
	}

	/** "yyyy-MM-dd" の日 */
	private static int getDay(String hiduke) {
		// Characters 8 and 9 of "yyyy-MM-dd" are the day, so "yyyy-MM-07" gives 7. The day must be
		// two digits.
		return Integer.valueOf(hiduke.substring(8, 10));
	}

	/** sum(kazu) の文字列(数量がないと null) */
	private static double toDouble(String value) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			// Catches Exception rather than NumberFormatException alone, because a null value
			// throws NullPointerException.
			return 0;
		}
	}

	/** 分を H:MM にする: 90 gives "1:30" */
	private static String formatTime(double minutes) {
		// The cast truncates, so 90.9 minutes still shows as 1:30.
		int min = (int) minutes;
		return (min / 60) + ":" + UtilString.pad(min % 60);
	}

	/** 整数なら小数点なし: 10.0 gives "10", 2.5 gives "2.5" */
	private static String formatNumber(double value) {
		if (value == Math.floor(value)) {
			return String.valueOf((long) value);
		}
		return String.valueOf(value);
	}

	/**
	 * 棒グラフ: one bar per day scaled to the month's largest value, the day numbers under the
	 * bars and the label (with the total) above them.
	 */
	private static class BarGraphView extends View {
		private String mLabel;
		private double[] mValues;
		private Paint mBarPaint = new Paint();
		private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint mLinePaint = new Paint();
		private float mDensity;

		BarGraphView(Context context, String label, double[] values, int color) {
			super(context);
			mLabel = label;
			mValues = values;
			// Density converts the dp sizes used in onDraw into pixels.
			mDensity = context.getResources().getDisplayMetrics().density;
			mBarPaint.setColor(color);
			mTextPaint.setColor(Color.BLACK);
			mLinePaint.setColor(Color.GRAY);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			float width = getWidth();
			float height = getHeight();
			float margin = 4 * mDensity;
			float labelSize = 16 * mDensity;
			float daySize = 9 * mDensity;

			mTextPaint.setTextSize(labelSize);
			canvas.drawText(mLabel, margin, margin + labelSize, mTextPaint);

			// Bars run from top, below the label with half a label height of room, down to bottom,
			// above the day numbers.
			float top = margin * 2 + labelSize * 1.5f;
			float bottom = height - margin - daySize * 1.5f;
			// Each day gets an equal slot of the inner width: 300 px across 30 days gives 10 px
			// per day.
			float barArea = (width - margin * 2) / mValues.length;
			canvas.drawLine(margin, bottom, width - margin, bottom, mLinePaint);

			// Starts at 0, so negative values never set the scale and are not drawn.
			double max = 0;
			for (double value : mValues) {
				max = Math.max(max, value);
			}
			mTextPaint.setTextSize(daySize);
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			for (int cn = 0; cn < mValues.length; cn++) {
				float left = margin + barArea * cn;
				// Skipping when max is 0 avoids dividing by zero for an empty month. Days with no
				// value get only their number.
				if (max > 0 && mValues[cn] > 0) {
					// Heights scale to the month's largest value: with max 120, a value of 60
					// draws a bar half the height of the area.
					float barTop = bottom - (float) (mValues[cn] / max) * (bottom - top);
					// The bar fills the middle 70% of its slot, leaving 15% empty on each side.
					canvas.drawRect(left + barArea * 0.15f, barTop, left + barArea * 0.85f, bottom,
							mBarPaint);
				}
				canvas.drawText(String.valueOf(cn + 1), left + barArea / 2, bottom + daySize * 1.2f,
						mTextPaint);
			}
			// The paint is shared, so it is reset to left alignment for the label on the next
			// draw.
			mTextPaint.setTextAlign(Paint.Align.LEFT);
		}
	}
}
