/*
 * Checks FuncApp's static fields against the shared preferences: the first-start defaults, each
 * key read back after being committed in its writer's type, and the holidays in a date range.
 * Because those fields are static, the @After method clears the preferences and reloads them, so
 * later tests see first-start values.
 */
package info.androidx.taskcalenf;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import info.androidx.taskcalenf.db.Holiday;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * FuncApp: the settings read back from what the screens commit, and the public holidays.
 */
@RunWith(RobolectricTestRunner.class)
public class FuncAppTest {

	private final Context mContext = RuntimeEnvironment.getApplication();
	private final SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(mContext);

	@After
	public void reload() {
		// FuncApp's fields are static: leave them as a first start has them
		mPref.edit().clear().commit();
		// Reloading after the clear puts the static fields back to their defaults.
		FuncApp.getSharedPreferences(mPref, mContext);
	}

	/** Each key with the type its writer commits it in (the screens and the settings screen). */
	@Test
	public void readsBackCommittedKeys() {
		// With nothing committed yet, the defaults read back: first start and an empty password.
		FuncApp.getSharedPreferences(mPref, mContext);
		assertEquals(true, FuncApp.mIsFirstTime);
		assertEquals("", FuncApp.mPassword);

		// List-preference values are stored as strings and counters as ints, as their writers
		// store them.
		mPref.edit().putString("color_key", "2").putInt("pet_key", 5)
				.putBoolean("firsttime_key", false).putString("password_key", "1234")
				.putString("nousemark", "a,b").putString("mMarkId", SelectMarkAdapter.mThumbIds[1])
				.putInt("mMarkPos", 1).putInt("mAlarm1", 2).putInt("mAlarm2", 3)
				.putInt("mSelectSound", 4).putInt("mCountSound", 2).putInt("mAlermVibrator", 3)
				.putInt("mAlermVolume", 7).putInt("mAlermOldVolume", 6)
				.putString("startweek_key", "1").putString("touchsensitivity_key", "5")
				.putString("calenderwide_key", "2").putString("pricedecimalpoint_key", "2")
				.putString("screen_key", "0").putString("basecolor_key", "1")
				.putString("mailcharcode_key", "Shift_JIS").putBoolean("hours24_key", false)
				.putBoolean("vibrate_key", false).putBoolean("standbyoff_key", true)
				.putBoolean("gallerydisp_key", false).putBoolean("allorone_key", false).commit();
		FuncApp.getSharedPreferences(mPref, mContext);

		assertEquals("2", FuncApp.mColor_key);
		assertEquals(Integer.valueOf(5), FuncApp.mPet);
		assertEquals(false, FuncApp.mIsFirstTime);
		assertEquals("1234", FuncApp.mPassword);
		assertEquals("a,b", FuncApp.mNouseMark);
		assertEquals(SelectMarkAdapter.mThumbIds[1], FuncApp.mMarkId);
		assertEquals(1, FuncApp.mMarkPos);
		assertEquals(2, FuncApp.mAlarm1);
		assertEquals(3, FuncApp.mAlarm2);
		assertEquals(4, FuncApp.mSelectSound);
		assertEquals(2, FuncApp.mCountSound);
		assertEquals(3, FuncApp.mAlermVibrator);
		assertEquals(7, FuncApp.mAlermVolume);
		assertEquals(6, FuncApp.mAlermOldVolume);
		// Keys stored as strings, like startweek_key "1", are expected back as ints.
		assertEquals(1, FuncApp.mStartweek_key);
		assertEquals(5, FuncApp.mTouchsensitivity);
		assertEquals(2, FuncApp.mCalenderwide);
		assertEquals(2, FuncApp.mPricedecimalpoint_key);
		assertEquals("0", FuncApp.mScreen);
		assertEquals("1", FuncApp.mBaseColor);
		assertEquals("Shift_JIS", FuncApp.mMailcharcode_string);
		assertEquals(false, FuncApp.mIs24Hours);
		assertEquals(false, FuncApp.mIsVibrate);
		assertEquals(true, FuncApp.mStandbyoff_key);
		assertEquals(false, FuncApp.mIsGallerydisp);
		assertEquals(false, FuncApp.mIsAllorOne);
	}

	/** A month as the calendar asks for it, from the last day of the month before. */
	@Test
	public void holidaysInRange() {
		// A range from the last day of December to the first of February holds exactly two
		// holidays, both in January.
		List<Holiday> list = new FuncApp().getHoliday(mContext, "2024-12-31", "2025-02-01");
		assertEquals(2, list.size());
		assertEquals("2025-01-01", list.get(0).getHiduke());
		assertEquals("元日", list.get(0).getContent());
		assertEquals("2025-01-13", list.get(1).getHiduke());
		assertEquals("成人の日", list.get(1).getContent());
	}
}
