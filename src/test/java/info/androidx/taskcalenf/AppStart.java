package info.androidx.taskcalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches the app as the launcher would (MAIN/LAUNCHER, through create, start and
 * resume, with the app's manifest, resources and assets) in Robolectric, its host here, and prints
 * what the screen shows. Run by the README's start command; left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		System.out.println("== " + launcher.getSimpleName() + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView(), "");
		}
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? ((TextView) v).getText().toString().replace("\n", " ") : "";
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
					+ (text.isEmpty() ? "" : " \"" + text + "\""));
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i), indent + (id.isEmpty() ? "" : "  "));
			}
		}
	}
}
