/*
 * Settings screen for the alarm. Vibration length in seconds and repeat count are entered through
 * DialogCalc, the volume is set on a seek bar, and the sound is picked from a list that previews
 * it. Choices live in FuncApp statics while the screen is open and are written to shared
 * preferences, with the seek bar volume, when Back is pressed. On entry the music volume and
 * ringer mode are saved and the ringer is set to normal so that previews are heard; Back restores
 * both.
 */
package info.androidx.taskcalenf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import info.androidx.taskcalenf.util.UtilEtc;
import info.androidx.taskcalenf.util.UtilString;

public class SelectSoundActivity extends Activity implements DialogCalcImple {
	/**
	 * Dialog ids passed to DialogCalc and returned in execCalc, telling which button's value came
	 * back.
	 */
	public static final int NUM_VIBRATE = 1;
	public static final int NUM_COUNT = 2;
	private TextView mTxtVibrate;
	private Button mBtnVibrate;
	private Button mBtnCountSount;
	private SeekBar mSeekbarVolume;
	/**
	 * The music stream volume at entry, restored when Back is pressed.
	 */
	private int mNowvokume = 0;
	private MediaPlayer mp;
	private AudioManager mAudio;
	private String mHiduke;
	private String mNengetu;
	private int mRingermode;
	private static Display mDisplay;
	private SharedPreferences sharedPreferences;
	//選択できる効果音
	public static final Integer[] mSoundIds = { 
		0,
		R.raw.sound1,
		R.raw.sound2,
		R.raw.sound3, 
		R.raw.sound4,
		R.raw.sound5,
		R.raw.sound6,
		R.raw.sound7,
		R.raw.sound8,
		R.raw.sound9,
		R.raw.sound10,
		R.raw.sound11,
		R.raw.sound12,
		R.raw.sound13,
		R.raw.sound14,
		R.raw.sound15,
		R.raw.sound16,
		R.raw.sound17,
		R.raw.sound18,
		R.raw.sound19,
		R.raw.sound20
	};
	public void onCreate(Bundle b)
		{
		super.onCreate(b);
		setContentView(R.layout.selectsound);
		mDisplay = getWindowManager().getDefaultDisplay();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences,this);

		mBtnVibrate =(Button) findViewById(R.id.BtnVibrate);
		mBtnVibrate.setOnClickListener(numberClickListener);
		mBtnVibrate.setText(String.valueOf(FuncApp.mAlermVibrator));
		mBtnCountSount = (Button) findViewById(R.id.BtnCountSount);
		mBtnCountSount.setOnClickListener(numberClickListener);
		mBtnCountSount.setText(String.valueOf(FuncApp.mCountSound));
		//Volume
		mSeekbarVolume = (SeekBar) findViewById(R.id.seekbarVolume);
		mAudio       =  (AudioManager)getSystemService(AUDIO_SERVICE);
		int nMaxVolume = mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mSeekbarVolume.setMax(nMaxVolume);
		// The seek bar spans the music stream's own maximum and starts at the saved alarm volume,
		// not at the current volume.
		mSeekbarVolume.setProgress(FuncApp.mAlermVolume);
		mNowvokume = mAudio.getStreamVolume(AudioManager.STREAM_MUSIC);
		mRingermode = mAudio.getRingerMode();
		// The ringer is set to normal so that previews are audible; the old mode is kept in
		// mRingermode for Back.
		mAudio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		mTxtVibrate = (TextView) findViewById(R.id.TxtVibrate);
		mTxtVibrate.setText(getText(R.string.vibrate).toString()+"("+getText(R.string.second)+")");
		//sound list
		ListView list = (ListView)findViewById(R.id.listview);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setOnItemClickListener(listOnItemClickListener);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.custom_singlelist_item);
		// Row 0 is the no-sound entry and row n reads as sound followed by n, matching
		// mSoundIds[n]. The list position is therefore the index kept in mSelectSound.
		int ii = 0;
        for (Integer mSoundId : mSoundIds) {
            if (ii == 0) {
                adapter.add(getText(R.string.notsound).toString());
            }else{
                adapter.add("sound"+String.valueOf(ii));
            }
            ii++;
        }
		list.setAdapter(adapter);
		// The saved selection is shown checked.
		list.setItemChecked(FuncApp.mSelectSound, true);
	}
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// Any position is stored, including 0, but only positions above 0 play a preview.
        	FuncApp.mSelectSound = position;
            if (position > 0) {
                try {
                    // Releasing the previous preview stops it and frees it, so only one plays.
                    // MediaPlayer.create returns null when it fails, hence the check.
                    if (mp != null) {
                        mp.release();
                    }
                    // The preview plays at the volume currently on the seek bar, not the saved
                    // one.
                    mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, mSeekbarVolume.getProgress(), 0);
                    mp = MediaPlayer.create(SelectSoundActivity.this, mSoundIds[position]);
                    if (mp != null){
						mp.start();
					}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            // Each tap first calls UtilEtc.exeVibrator with the app's vibrate setting. It then
            // opens the number dialog seeded with the button's current text.
            UtilEtc.exeVibrator(SelectSoundActivity.this, FuncApp.mIsVibrate);
            if (v == mBtnVibrate) {
                Button btn = (Button) v;
                String num = btn.getText().toString();
                DialogCalc dialog = new DialogCalc(SelectSoundActivity.this, num, NUM_VIBRATE);
                dialog.show();
            }
            if (v == mBtnCountSount) {
                Button btn = (Button) v;
                String num = btn.getText().toString();
                DialogCalc dialog = new DialogCalc(SelectSoundActivity.this, num, NUM_COUNT);
                dialog.show();
            }
		}
	};
	@Override
	public void execCalc(String num, String tag, int id) {
		if (id == NUM_VIBRATE) {
			if (UtilString.checkNum(num)) {
				FuncApp.mAlermVibrator = (int) Double.parseDouble(num);
			}else{
				FuncApp.mAlermVibrator = 0;
			}
			mBtnVibrate.setText(String.valueOf(FuncApp.mAlermVibrator));
		}
		if (id == NUM_COUNT) {
			if (UtilString.checkNum(num)) {
				FuncApp.mCountSound = (int) Double.parseDouble(num);
			}else{
				FuncApp.mCountSound = 1;
			}
			mBtnCountSount.setText(String.valueOf(FuncApp.mCountSound));
		}
	}
	@Override
	public void backCalc(int id) {}
	/**
	 * Settings are saved and audio is restored only on the Back key's down event. commit writes
	 * synchronously, and the event is still passed on so that Back closes the screen.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
			if( event.getAction() == KeyEvent.ACTION_DOWN) {
				mAudio.setStreamVolume(AudioManager.STREAM_MUSIC,mNowvokume,0);
				mAudio.setRingerMode(mRingermode);
				SharedPreferences.Editor e = sharedPreferences.edit();
				e.putInt("mSelectSound", FuncApp.mSelectSound);
				e.putInt("mCountSound", FuncApp.mCountSound);
				e.putInt("mAlermVibrator", FuncApp.mAlermVibrator);
				e.putInt("mAlermVolume", mSeekbarVolume.getProgress());
				e.commit();
			}
		}
		return super.dispatchKeyEvent(event);
	}
	public void onResume()
		{
		super.onResume();
		}
	@Override
	public void onDestroy() {
		// The last preview is freed when the screen closes.
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}
}
