/*
 * Runs DrawView with native graphics so drawing changes real pixels. It feeds touch events to draw
 * a stroke and checks a pixel on it, and checks that writePicture reports whether a file was
 * written.
 */
package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * 手書きビュー：指でなぞった線がビットマップに描かれる。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawViewTest {

	private void touch(DrawView v, int action, float x, float y) {
		// Both times are 0 and meta state is 0; only the action and position matter here.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		v.onTouchEvent(e);
		e.recycle();
	}

	@Test
	public void strokeIsDrawnOnTheBitmapSet() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		DrawView v = new DrawView(a);
		// The bitmap is sized from the view's own reported width and height, filled white so a
		// black pixel can only come from the stroke.
		Bitmap bitmap = Bitmap.createBitmap(v.getViewWidth(), v.getViewHeight(), Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		v.setBitmap(bitmap);

		touch(v, MotionEvent.ACTION_DOWN, 10, 10);
		touch(v, MotionEvent.ACTION_MOVE, 40, 10);
		touch(v, MotionEvent.ACTION_UP, 40, 10);

		// (25, 10) lies midway on the line from (10, 10) to (40, 10).
		assertEquals(Color.BLACK, v.getBitmap().getPixel(25, 10));
	}

	@Test
	public void writePictureSaysWhetherTheFileWasWritten() throws Exception {
		DrawView v = new DrawView(Robolectric.buildActivity(Activity.class).setup().get());
		v.setBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		File dir = Files.createTempDirectory("draw").toFile();
		v.setDirname(dir.getPath() + "/");
		assertTrue(v.writePicture());
		assertTrue(new File(dir, DrawView.SCREENFILE).length() > 0);

		// The directory path now names the file just written, so the write cannot succeed and must
		// return false.
		v.setDirname(new File(dir, DrawView.SCREENFILE).getPath() + "/");
		assertFalse(v.writePicture());
	}
}
