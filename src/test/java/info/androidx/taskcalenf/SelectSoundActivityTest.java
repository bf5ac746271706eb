/*
 * Tests for SelectSoundActivity, which lists alarm sounds, plays a preview at the volume slider's
 * level, and sets vibration and sound-count values through a number-pad dialog. Each test
 * registers media info for the sound resources it will touch, because ShadowMediaPlayer looks up
 * that info by data source. Some tests install a create listener to capture every MediaPlayer or
 * shadow the activity builds. Results are checked in FuncApp's static fields, in the music stream
 * volume and ringer mode of AudioManager, and in the default SharedPreferences, which a second
 * start reads back.
 */
package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * アラーム音の設定：MainActivity のメニュー 5 と同じく、追加情報なしで開く。
 */
@RunWith(RobolectricTestRunner.class)
public class SelectSoundActivityTest {

	/**
	 * Application context used to build intents, resource URIs and the preferences read back.
	 */
	private final Context mContext = RuntimeEnvironment.getApplication();
	/**
	 * Read to check the music stream volume and ringer mode that the activity sets.
	 */
	private final AudioManager mAudio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

	/**
	 * Built through setup so the list, slider and buttons are ready for clicks.
	 */
	private SelectSoundActivity start() {
		Intent intent = new Intent(mContext, SelectSoundActivity.class);
		return Robolectric.buildActivity(SelectSoundActivity.class, intent).setup().get();
	}

	/** 数字ボタンを押し、テンキーで digit を入れて OK */
	private void calc(SelectSoundActivity a, int button, int digit) {
		a.findViewById(button).performClick();
		// Idled so the number-pad dialog is showing before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog calc = ShadowDialog.getLatestDialog();
		// The digit indexes this array of key ids, so only 0 to 4 are valid; 4 picks BtnCalc4.
		calc.findViewById(new int[] {R.id.BtnCalc0, R.id.BtnCalc1, R.id.BtnCalc2, R.id.BtnCalc3,
				R.id.BtnCalc4}[digit]).performClick();
		// No idle after OK, because the test expects the button text and the FuncApp value to
		// change at once.
		calc.findViewById(R.id.BtnCalcOk).performClick();
	}

	@Test
	public void chooseSoundPlaysItAtTheSliderVolume() {
		// Resource URI for R.raw.sound3, the form under which the preview's data source is
		// registered.
		Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.sound3);
		// MediaInfo(1000, 0) gives the shadow player a 1000 ms duration and no preparation delay
		// for that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mContext, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Records each MediaPlayer the activity creates, so their count and source can be checked.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		SelectSoundActivity a = start();
		((SeekBar) a.findViewById(R.id.seekbarVolume)).setProgress(7);
		ListView list = a.findViewById(R.id.listview);

		// Row 3 is expected to select sound 3 and to start a player on R.raw.sound3.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);

		assertEquals(3, FuncApp.mSelectSound);
		assertEquals(1, players.size());
		assertEquals(R.raw.sound3, shadowOf(players.get(0)).getSourceResId());
		assertTrue(players.get(0).isPlaying());
		// The slider progress of 7 is applied to the music stream as volume 7.
		assertEquals(7, mAudio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// 「音なし」は選ぶだけで鳴らさない
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(0, FuncApp.mSelectSound);
		// Still one player, so none was created for row 0.
		assertEquals(1, players.size());
	}

	@Test
	public void previewsFreedWhenReplacedAndOnLeaving() {
		for (int n : new int[] {3, 5}) {
			// Rows 3 and 5 map to mSoundIds[3] and mSoundIds[5], and both need media info before
			// they are clicked.
			Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + SelectSoundActivity.mSoundIds[n]);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mContext, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Keeps the shadows in creation order to read each player's state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ActivityController<SelectSoundActivity> c = Robolectric.buildActivity(SelectSoundActivity.class,
				new Intent(mContext, SelectSoundActivity.class)).setup();
		ListView list = c.get().findViewById(R.id.listview);

		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
		// Choosing row 5 releases the row-3 player, which ends in State.END, while the new one
		// plays.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
		// Taking the activity through destroy releases the remaining preview.
		c.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
	}

	@Test
	public void settingsKeptOnBackAndAudioRestored() {
		// Volume 2 and silent mode are set before opening, so the test can see them restored on
		// leaving.
		mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		mAudio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.sound5);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mContext, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
		SelectSoundActivity a = start();
		// Opening switches the ringer to normal.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, mAudio.getRingerMode());
		((SeekBar) a.findViewById(R.id.seekbarVolume)).setProgress(9);
		ListView list = a.findViewById(R.id.listview);
		list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
		// Vibration set to 4 and sound count to 3 through the number pad.
		calc(a, R.id.BtnVibrate, 4);
		calc(a, R.id.BtnCountSount, 3);
		assertEquals(4, FuncApp.mAlermVibrator);
		assertEquals("4", ((Button) a.findViewById(R.id.BtnVibrate)).getText().toString());
		assertEquals(3, FuncApp.mCountSound);
		assertEquals("3", ((Button) a.findViewById(R.id.BtnCountSount)).getText().toString());

		// Back is sent as a key-down and key-up pair, then the looper idles so that finishing and
		// saving have run.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(a.isFinishing());
		// The volume and ringer mode from before opening are put back.
		assertEquals(2, mAudio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(AudioManager.RINGER_MODE_SILENT, mAudio.getRingerMode());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		// The default of -1 makes a missing key fail the check.
		assertEquals(5, prefs.getInt("mSelectSound", -1));
		assertEquals(3, prefs.getInt("mCountSound", -1));
		assertEquals(4, prefs.getInt("mAlermVibrator", -1));
		assertEquals(9, prefs.getInt("mAlermVolume", -1));
		// 開き直すと保存した値が出る
		SelectSoundActivity b = start();
		// When reopened, the saved sound is the checked row.
		assertEquals(5, ((ListView) b.findViewById(R.id.listview)).getCheckedItemPosition());
		assertEquals(9, ((SeekBar) b.findViewById(R.id.seekbarVolume)).getProgress());
		assertEquals("4", ((Button) b.findViewById(R.id.BtnVibrate)).getText().toString());
		assertEquals("3", ((Button) b.findViewById(R.id.BtnCountSount)).getText().toString());
	}
}
