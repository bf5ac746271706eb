/*
 * Shows the preference screen inflated from R.xml.preference through the deprecated
 * PreferenceActivity API, which is why the warning is suppressed.
 */
package info.androidx.taskcalenf;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * 設定画面
 *
 * 既定の設定に書き込む。戻ったあと MainActivity が FuncApp に読み直す。
 */
public class PreferenceAppActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
	}
}
