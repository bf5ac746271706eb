/*
 * Plays the selected alarm sound off the main thread, up to mCountSound times, at the saved alarm
 * volume. onPreExecute writes a marker file. doInBackground plays each round and stops early once
 * the marker reads empty or cannot be read. onPostExecute restores the previous music volume and
 * ringer mode and deletes the marker, so removing or emptying the file ends playback after the
 * current round.
 */
package info.androidx.taskcalenf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import info.androidx.taskcalenf.util.UtilEtc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class SoundTask extends AsyncTask<String, Integer, Boolean> {
	public static final String TAG = "SoundTask";
	private Context mContext = null;
	private BufferedReader mBr;
	private MediaPlayer mp;
	private int mSoundcount;
	private AudioManager audio;
	private int mNowvokume;
	private int mRingermode;
	private SharedPreferences sharedPreferences;
	/**
	 * Settings are loaded when the task is created, so the run uses the values saved at that
	 * moment.
	 */
	public SoundTask(Context context) {
		mContext = context;
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		FuncApp.getSharedPreferences(sharedPreferences,mContext);
	}
	@Override
	protected void onCancelled() {
		try {
            if (mBr != null) {
                mBr.close();
            }
		}catch (Exception e) {}
        super.onCancelled();
	}
	@Override
	protected void onPreExecute() {
		try {
			 // MODE_PRIVATE overwrites any old marker, so the file holds exactly the word exec.
			 FileOutputStream ofstream = mContext.openFileOutput(MainActivity.SOUNDFILE, Context.MODE_PRIVATE);
			 BufferedWriter bWriter =new BufferedWriter(new OutputStreamWriter(ofstream));
			 bWriter.write("exec");
			 bWriter.flush();
			 bWriter.close();
			} catch (IOException e) {
			  e.printStackTrace();
			}
	}
	@Override
	protected Boolean doInBackground(String... params) {
		audio       =  (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		// The prior volume is kept in a field for onPostExecute and also in preferences under
		// mAlermOldVolume.
		mNowvokume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		mRingermode = audio.getRingerMode();
		SharedPreferences.Editor e = sharedPreferences.edit();
		e.putInt("mAlermOldVolume", mNowvokume);
		e.commit();
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC,FuncApp.mAlermVolume,0);
		// A count of 0 or less plays nothing. A count of 3 plays the sound up to three times, each
		// round waiting until playback ends.
		for (int count = 1; count <= FuncApp.mCountSound; count++) {
			// mSelectSound must be 1 to 20. Index 0 holds 0, which is not a raw resource, so
			// create would return null. The player of the previous play is released first.
			if (mp != null) {
				mp.release();
			}
			mp = MediaPlayer.create(mContext, SelectSoundActivity.mSoundIds[FuncApp.mSelectSound]);
			mp.setWakeMode(mContext, PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE);
			mp.start();
			try {
				// isPlaying is polled every 500 ms, so each round ends up to half a second after
				// the sound itself does.
				while (mp.isPlaying()) {
					UtilEtc.logWrite("music:music is active " + String.valueOf(FuncApp.mAlermVolume));
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						UtilEtc.logWrite("music:interrupted waiting for music to stop");
						UtilEtc.logWrite("music:"+e1.toString());
					}
					UtilEtc.logWrite("music:done playing music");
				}
			}catch (Exception ea) {
				UtilEtc.logWrite("mp Err");
				UtilEtc.logWrite("music:"+ea.toString());
			}
			// 停止指示があればループ終了
			if(existFile(MainActivity.SOUNDFILE) == false) break;
		}
		if (mp != null) {
			mp.release();
		}
		return true;
	}
	@Override
	protected void onProgressUpdate(Integer... values) {}

	@Override
	protected void onPostExecute(Boolean result) {
		// Runs on the main thread after playback. It restores the volume and ringer mode captured
		// in doInBackground and deletes the marker.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC,mNowvokume,0);
		audio.setRingerMode(mRingermode);
		mContext.deleteFile(MainActivity.SOUNDFILE);
	}
    /**
     * Reads the whole file and returns true only if it holds text. A missing file raises an
     * IOException that is caught, leaving the text empty, so a missing file and an empty file both
     * give false.
     */
    private boolean existFile(String filename){
    	String strText = "";
		try {
			FileInputStream ifstream =mContext.openFileInput(filename);
			BufferedReader bReader =new BufferedReader(new InputStreamReader(ifstream,"UTF-8"));
	        String lineBuffer;
			while( (lineBuffer = bReader.readLine()) != null ) {
				strText = strText + lineBuffer;
			}
			bReader.close();
			} catch (IOException e) {
			  e.printStackTrace();
			}
		if(strText.equals("")){
		    return false;
		}else{
			return true;
		}    
    }
}
