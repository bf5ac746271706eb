/*
 * Shows DialogNumber seeded with 5 and checks that its + and − buttons change the displayed number
 * one step at a time: 5 → 6, then 6 → 4.
 */
package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 数値編集ダイアログ：＋で増え、－で減る。
 */
@RunWith(RobolectricTestRunner.class)
public class DialogNumberTest {

	@Test
	public void plusRaisesAndMinusLowers() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		DialogNumber dialog = new DialogNumber(a, 5);
		dialog.show();
		TextView number = dialog.findViewById(R.id.TextviewNumber);

		dialog.findViewById(R.id.BtnPlus).performClick();
		assertEquals("6", number.getText().toString());

		dialog.findViewById(R.id.BtnMinus).performClick();
		dialog.findViewById(R.id.BtnMinus).performClick();
		assertEquals("4", number.getText().toString());
	}
}
