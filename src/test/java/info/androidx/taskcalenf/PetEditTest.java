package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import info.androidx.taskcalenf.db.Bunrui;
import info.androidx.taskcalenf.db.BunruiDao;
import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * 項目の編集(PetEditActivity): the background colour picked in the colour dialog is saved with
 * the code, and a group created through DialogBunruiEdit appears in the group gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class PetEditTest {

	@Test
	public void pickedColourIsSavedWithCode() {
		PetEditActivity activity = start();
		Code code = (Code) activity.getIntent().getSerializableExtra(PetEditActivity.KEY_ROWID);

		activity.findViewById(R.id.BtnCdcolorb).performClick();
		Dialog colors = ShadowDialog.getLatestDialog();
		// 2行目(色見本の1行目)の3つ目
		ViewGroup root = (ViewGroup) ((ViewGroup) colors.findViewById(android.R.id.content)).getChildAt(0);
		View swatch = ((ViewGroup) root.getChildAt(1)).getChildAt(2);
		int picked = ((ColorDrawable) swatch.getBackground()).getColor();
		swatch.performClick();
		activity.findViewById(R.id.BtnAdd).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		assertEquals(picked, new CodeDao(activity).load(code.getRowid()).getCdcolorbInt());
	}

	@Test
	public void newGroupAppearsInGallery() {
		PetEditActivity activity = start();

		activity.findViewById(R.id.BtnGroup).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.EditBunruiName)).setText("Garden");
		edit.findViewById(R.id.BtnBunruiRegist).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		GalleryBunrui gallery = (GalleryBunrui) activity.findViewById(R.id.Group);
		assertEquals("Garden", ((Bunrui) gallery.getSelectedItem()).getName());
		List<Bunrui> saved = new BunruiDao(activity).list("name = ?", new String[] { "Garden" }, "_id");
		assertEquals(1, saved.size());
	}

	@Test
	public void groupWithoutNameIsNotSaved() {
		PetEditActivity activity = start();
		int count = new BunruiDao(activity).list(null, null, "_id").size();

		activity.findViewById(R.id.BtnGroup).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		edit.findViewById(R.id.BtnBunruiRegist).performClick();

		assertTrue(edit.isShowing());
		assertEquals(count, new BunruiDao(activity).list(null, null, "_id").size());
	}

	/** 項目一覧の行と同じく、保存済みの Code を KEY_ROWID で渡して開く */
	private static PetEditActivity start() {
		CodeDao codeDao = new CodeDao(RuntimeEnvironment.getApplication());
		Code code = new Code();
		code.setNocode(codeDao.getMaxNocode() + 1);
		code.setName("Walk");
		code = codeDao.save(code);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PetEditActivity.class);
		intent.putExtra(PetEditActivity.KEY_ROWID, code);
		return Robolectric.buildActivity(PetEditActivity.class, intent).setup().get();
	}
}
