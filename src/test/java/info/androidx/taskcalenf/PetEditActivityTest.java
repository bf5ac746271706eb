/*
 * Robolectric tests that open PetEditActivity with a Code in the KEY_ROWID extra, work its name
 * fields, time pickers, calculator, colour and group dialogs and its Add and Delete buttons, then
 * read back what CodeDao and BunruiDao hold. The bunrui and code helpers seed the database first,
 * and start builds the activity through setup. The click, time and answer helpers press a view or
 * dialog button and then idle the main looper, so posted work such as showing a dialog or
 * finishing has run before any assertion. Dialog steps read ShadowDialog.getLatestDialog, so each
 * must come right after the click that opens that dialog.
 */
package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import info.androidx.taskcalenf.db.Bunrui;
import info.androidx.taskcalenf.db.BunruiDao;
import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;

/**
 * コードの登録・編集・削除、背景色と分類：DialogPetListAdapter の編集アイコン（と
 * AbstractPetSelectivity の editPetClickListener）と同じく、KEY_ROWID に Code を入れて開く。
 */
@RunWith(RobolectricTestRunner.class)
public class PetEditActivityTest {

	/**
	 * Built from the application context; JUnit makes a new test object, and so a new DAO, for
	 * each test method.
	 */
	private final CodeDao mCodeDao = new CodeDao(RuntimeEnvironment.getApplication());

	/**
	 * Saves a group whose sort value equals its number, so seeding 5 and then 6 gives sort values
	 * 5 and 6.
	 */
	private void bunrui(int nocode, String name) {
		Bunrui b = new Bunrui();
		b.setNocode(nocode);
		b.setName(name);
		b.setNosort(nocode);
		new BunruiDao(RuntimeEnvironment.getApplication()).save(b);
	}

	/**
	 * Saves a code with a fixed 09:00 to 17:00 span and returns what save returns; tests pass that
	 * object as the extra and read its row id, so it must carry the stored id.
	 */
	private Code code(int nocode, String name, int groupno) {
		Code c = new Code();
		c.setNocode(nocode);
		c.setName(name);
		c.setGroupno(groupno);
		c.setJikanFrom("09:00");
		c.setJikanTo("17:00");
		return mCodeDao.save(c);
	}

	/**
	 * setup() takes the activity through create, start and resume and makes it visible, so its
	 * views can be found and clicked at once.
	 */
	private PetEditActivity start(Code code) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PetEditActivity.class);
		intent.putExtra("KEY_ROWID", code);
		return Robolectric.buildActivity(PetEditActivity.class, intent).setup().get();
	}

	/**
	 * Idling the main looper runs anything the click posted, such as a dialog being shown or the
	 * activity finishing, before the caller looks.
	 */
	private void click(PetEditActivity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 時刻ボタンを押し、開いた TimePicker で時刻を決める */
	private void time(PetEditActivity a, int id, int hour, int minute) {
		// The time button is expected to open a TimePickerDialog, which the cast below requires.
		click(a, id);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		// The positive button is what delivers the chosen hour and minute back to the activity;
		// updateTime alone only moves the picker.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Presses one button of the most recent AlertDialog, such as BUTTON_POSITIVE or
	 * BUTTON_NEGATIVE, then idles so the listener's effects are visible.
	 */
	private void answer(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void createCode() {
		bunrui(5, "仕事");
		bunrui(6, "家事");
		// One existing code numbered 3, which is why the new one is expected to be numbered 4
		// below.
		code(3, "既存", 5);
		// 選択中の項目がないとき editPetClickListener は空の Code を渡す
		PetEditActivity a = start(mCodeDao.load("nocode = ?", new String[] {"9"}));
		// A code with no stored row leaves Delete disabled.
		assertFalse(a.findViewById(R.id.BtnDelete).isEnabled());

		((EditText) a.findViewById(R.id.EditName)).setText("洗濯");
		((EditText) a.findViewById(R.id.EditContent)).setText("毎朝");
		time(a, R.id.BtnJikanfrom, 9, 30);
		time(a, R.id.BtnJikanto, 18, 5);
		// The break goes through the same picker, so one hour is entered as 1:00 and stored as
		// "01:00".
		time(a, R.id.BtnKyukei, 1, 0);
		time(a, R.id.BtnJikana, 8, 45);
		click(a, R.id.BtnKingaku);
		Dialog calc = ShadowDialog.getLatestDialog();
		// Keys 1, 5, 0, 0 and then OK on the calculator dialog give the amount "1500"; the dialog
		// is taken as the latest one right after BtnKingaku opened it.
		for (int key : new int[] {R.id.BtnCalc1, R.id.BtnCalc5, R.id.BtnCalc0, R.id.BtnCalc0, R.id.BtnCalcOk}) {
			calc.findViewById(key).performClick();
		}
		((GalleryBunrui) a.findViewById(R.id.Group)).setSelection(1);
		// Add stores the code and finishes the activity, and the assertions below need both.
		click(a, R.id.BtnAdd);

		assertTrue(a.isFinishing());
		Code c = mCodeDao.load("name = ?", new String[] {"洗濯"});
		// With only code 3 present beforehand, the new code takes 4.
		assertEquals(4, c.getNocode());
		assertEquals("毎朝", c.getContent());
		assertEquals("09:30", c.getJikanFrom());
		assertEquals("18:05", c.getJikanTo());
		assertEquals("01:00", c.getKyukei());
		assertEquals("08:45", c.getJikana());
		assertEquals("1500", c.getKingaku());
		// Gallery position 1, the second of the two seeded groups, is stored as group 6.
		assertEquals(6, c.getGroupno());
	}

	@Test
	public void editCodeKeepsItsNumberAndGroup() {
		bunrui(5, "仕事");
		bunrui(6, "家事");
		// Seeded in group 6 so the save can be checked to keep that group when no other is picked.
		Code saved = code(3, "掃除", 6);
		PetEditActivity a = start(saved);
		// A stored code enables Delete.
		assertTrue(a.findViewById(R.id.BtnDelete).isEnabled());

		((EditText) a.findViewById(R.id.EditName)).setText("大掃除");
		// Clearing the end time stores it as an empty string while the start time stays 09:00.
		click(a, R.id.BtnJikantoClear);
		click(a, R.id.BtnAdd);

		List<Code> all = mCodeDao.list(null, null, "_id");
		// A single row shows that Add updated the existing code rather than inserting a second
		// one.
		assertEquals(1, all.size());
		Code c = all.get(0);
		assertEquals(saved.getRowid(), c.getRowid());
		assertEquals("大掃除", c.getName());
		assertEquals(3, c.getNocode());
		assertEquals("09:00", c.getJikanFrom());
		assertEquals("", c.getJikanTo());
		assertEquals(6, c.getGroupno());
	}

	@Test
	public void editsSurviveRotation() {
		bunrui(5, "仕事");
		bunrui(6, "家事");
		Code saved = code(3, "掃除", 5);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PetEditActivity.class);
		intent.putExtra("KEY_ROWID", saved);
		// The controller is kept so the same activity can be recreated later.
		ActivityController<PetEditActivity> c = Robolectric.buildActivity(PetEditActivity.class, intent).setup();
		((EditText) c.get().findViewById(R.id.EditName)).setText("大掃除");
		((GalleryBunrui) c.get().findViewById(R.id.Group)).setSelection(1);
		time(c.get(), R.id.BtnJikanfrom, 7, 15);
		// Captured as shown, so the check after rotation needs no knowledge of the button's time
		// format.
		String shown = ((Button) c.get().findViewById(R.id.BtnJikanfrom)).getText().toString();

		// recreate destroys the activity and builds a new one from its saved instance state, as a
		// configuration change does.
		c.recreate();
		PetEditActivity a = c.get();
		// The new instance must show the picked time, not the stored 09:00.
		assertEquals(shown, ((Button) a.findViewById(R.id.BtnJikanfrom)).getText().toString());
		click(a, R.id.BtnAdd);

		// Name, start time and the group picked before rotation all reach the database, and the
		// end time keeps its seeded 17:00.
		Code c2 = mCodeDao.load(saved.getRowid());
		assertEquals("大掃除", c2.getName());
		assertEquals("07:15", c2.getJikanFrom());
		assertEquals("17:00", c2.getJikanTo());
		assertEquals(6, c2.getGroupno());
	}

	/** 文字の拡大率が 1 を超える画面：ボタンの文字は一度だけ拡大される */
	@Test
	@Config(qualifiers = "w600dp-h1100dp")
	public void buttonTextIsScaledOnce() {
		// Group 0 with no groups seeded; only the button text matters here.
		PetEditActivity a = start(code(3, "掃除", 0));
		// The w600dp-h1100dp qualifier must yield a factor above 1, otherwise multiplying by it
		// could not reveal a second scaling.
		assertTrue(a.mScaledDensity > 1);
		Button button = a.findViewById(R.id.BtnAdd);
		float size = button.getTextSize();

		// Called again by the test on a button the activity has already laid out.
		a.setTextSize(button);

		// One call multiplies the current size by the factor exactly once: a 20 px text at 1.5
		// becomes 30 px.
		assertEquals(size * a.mScaledDensity, button.getTextSize(), 0.01);
	}

	@Test
	public void emptyNameIsNotSaved() {
		// A blank Code has no name.
		PetEditActivity a = start(new Code());

		click(a, R.id.BtnAdd);

		assertFalse(a.isFinishing());
		// The refusal shows as the errmsgshift toast and the activity stays open.
		assertEquals(a.getString(R.string.errmsgshift), ShadowToast.getTextOfLatestToast());
		// Nothing reaches the database.
		assertTrue(mCodeDao.list(null, null, "_id").isEmpty());
	}

	@Test
	public void deleteAfterConfirm() {
		Code saved = code(3, "掃除", 0);
		PetEditActivity a = start(saved);

		click(a, R.id.BtnDelete);
		// Answering no keeps both the row and the screen.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertNotNull(mCodeDao.load(saved.getRowid()));
		assertFalse(a.isFinishing());

		// A second press opens a fresh confirmation, which answer reads as the latest dialog.
		click(a, R.id.BtnDelete);
		answer(DialogInterface.BUTTON_POSITIVE);
		// Answering yes removes the row and finishes the activity.
		assertNull(mCodeDao.load(saved.getRowid()));
		assertTrue(a.isFinishing());
	}

	@Test
	public void pickedColourIsSavedWithCode() {
		Code saved = code(3, "掃除", 0);
		PetEditActivity a = start(saved);

		// Opens the colour dialog, whose content root holds the rows of swatches.
		click(a, R.id.BtnCdcolorb);
		Dialog colors = ShadowDialog.getLatestDialog();
		// 2行目(色見本の1行目)の3つ目
		ViewGroup root = (ViewGroup) ((ViewGroup) colors.findViewById(android.R.id.content)).getChildAt(0);
		View swatch = ((ViewGroup) root.getChildAt(1)).getChildAt(2);
		// The colour is read from the swatch's ColorDrawable background, so the cast fails if a
		// swatch uses another kind of drawable.
		int picked = ((ColorDrawable) swatch.getBackground()).getColor();
		// Clicking the swatch picks its colour, and Add then stores it with the code.
		swatch.performClick();
		click(a, R.id.BtnAdd);

		assertTrue(a.isFinishing());
		// The stored colour, read back as an int, must equal the swatch colour.
		assertEquals(picked, mCodeDao.load(saved.getRowid()).getCdcolorbInt());
	}

	@Test
	public void newGroupAppearsInGallery() {
		PetEditActivity a = start(code(3, "掃除", 0));

		// Opens the group edit dialog.
		click(a, R.id.BtnGroup);
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.EditBunruiName)).setText("Garden");
		edit.findViewById(R.id.BtnBunruiRegist).performClick();
		// Idled so the gallery refresh after registering has run before the gallery is read.
		shadowOf(Looper.getMainLooper()).idle();

		GalleryBunrui gallery = (GalleryBunrui) a.findViewById(R.id.Group);
		// The new group becomes the gallery's selected item.
		assertEquals("Garden", ((Bunrui) gallery.getSelectedItem()).getName());
		List<Bunrui> saved = new BunruiDao(a).list("name = ?", new String[] { "Garden" }, "_id");
		// Exactly one group of that name is stored.
		assertEquals(1, saved.size());
	}

	@Test
	public void groupWithoutNameIsNotSaved() {
		PetEditActivity a = start(code(3, "掃除", 0));
		// Group count before the dialog opens, for comparison afterwards.
		int count = new BunruiDao(a).list(null, null, "_id").size();

		click(a, R.id.BtnGroup);
		Dialog edit = ShadowDialog.getLatestDialog();
		// Register is pressed with the name left empty.
		edit.findViewById(R.id.BtnBunruiRegist).performClick();

		// The dialog stays open and no group is added.
		assertTrue(edit.isShowing());
		assertEquals(count, new BunruiDao(a).list(null, null, "_id").size());
	}
}
