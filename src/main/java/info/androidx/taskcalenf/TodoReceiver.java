package info.androidx.taskcalenf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.UtilEtc;
import info.androidx.taskcalenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class TodoReceiver extends BroadcastReceiver {
	
	private Todo			mTodo;
	private TodoDao			mTodoDao;
	public List<Code>		mCodeAllList;
	private CodeDao			mCodeDao;
	private List<Todo>		mTodoList = new ArrayList<Todo>();
	private Calendar		mNowcalen;
	private String			mNowdate;
	private MediaPlayer		mp;
	private SoundTask		mSoundTask;
	private Calendar		mTmpcal = Calendar.getInstance();
	private AudioManager	audio;

	private SharedPreferences	sharedPreferences;

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Called before any FuncApp setting is read below, so the vibration and sound values match
		// the stored preferences.
		FuncApp.getSharedPreferences(sharedPreferences, context);
		
		UtilEtc.logWrite("TodoReceiver.start");
		SimpleDateFormat	sdf = new SimpleDateFormat("HH:mm");
		mTodoDao = new TodoDao(context);
		mCodeDao = new CodeDao(context);
		mNowcalen = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so one is added: month index 2 becomes "3" before
		// UtilString.dateformat normalises the text that is matched against the hiduke column.
		mNowdate = UtilString.dateformat(String.valueOf(mNowcalen.get(Calendar.YEAR)) + "-" + String.valueOf(mNowcalen.get(Calendar.MONTH)+1) + "-" + String.valueOf(mNowcalen.get(Calendar.DATE)));
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DATE, mNowcalen.get(Calendar.DATE));
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		long now = mNowcalen.getTimeInMillis();
		long todoDate = cal.getTimeInMillis();

		Bundle bundle = intent.getExtras();
		// A null bundle skips both paths.
		if (bundle != null)
		{
			if (bundle.get("KEY") != null)
			{
				Long rowid = bundle.getLong("KEY");
				mTodo = mTodoDao.load(rowid);
				String memo = mTodo.getHiduke();
				{
					Code codeWK = getCode(mTodo.getIdpet());
					if (codeWK != null)
					{
						memo += (codeWK.getName() + " ");
						// Joining both times tests whether either is set: from "09:00" and to ""
						// gives "09:00", so "09:00-" is appended.
						String jikan = codeWK.getJikanFrom() + codeWK.getJikanTo();
						if (!jikan.equals(""))
						{
							memo += " " + codeWK.getJikanFrom() + "-" + codeWK.getJikanTo();
						}
					}
				}

				if (!memo.equals(""))
				{
					this.exeEcho(context); 

					Intent	intent2 = new Intent(context, MainActivity.class);
					intent2.putExtra(MainActivity.ALARM_KEY, true);
					intent2.putExtra(MainActivity.ALARM_DATE, mTodo.getHiduke());
					// The row id must fit in an int, or Integer.valueOf throws; the same number
					// serves as the notification id.
					int		noTag = Integer.valueOf(String.valueOf(mTodo.getRowid()));
					intent2.putExtra(MainActivity.ALARM_ID, noTag);
					intent2.setType(String.valueOf(mTodo.getRowid()));
					PendingIntent	pi = PendingIntent.getActivity( context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);					
			         //ステータスバーに表示されるテキスト  
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());  
			         builder.setContentIntent( pi );  
			         builder.setTicker( context.getText(R.string.app_name) );
			         //アイコン  
			         builder.setSmallIcon( R.drawable.icon );
			         //展開メッセージのタイトルとテキスト  
			         builder.setContentTitle( context.getText(R.string.app_name) );
			         builder.setContentText(memo);
			         //イベント発生時間  
			         builder.setWhen(System.currentTimeMillis());
			         if (FuncApp.mAlermVibrator > 0)
			         {
			        	 // The pattern waits 0 ms and then vibrates for the setting in seconds, so
			        	 // a setting of 3 gives 3000 ms.
			        	 builder.setVibrate(new long[] {0, FuncApp.mAlermVibrator * 1000});
			         }
			         //自動でキャンセルする  
			         builder.setAutoCancel(true);
			         //Notificationを作成して通知  
			         NotificationManager	notificationManager = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );
			         notificationManager.notify(noTag, builder.build());
				}
			}
			else
			{
				//本日のスケジュールをセット
				Calendar now2 = Calendar.getInstance();
				int year2 = now2.get(Calendar.YEAR);
				int month2 = now2.get(Calendar.MONTH) + 1;
				int day2 = now2.get(Calendar.DATE);
				int hour2 = now2.get(Calendar.HOUR_OF_DAY);
				int min2  = now2.get(Calendar.MINUTE);
				String str = UtilString.dateformat(year2, month2, day2);
				// The time check below compares strings, so it orders times only when both use the
				// same zero-padded HH:mm layout.
				String sTime2 = UtilString.timeFormat(hour2, min2);
				String sql = "";
				// カテゴリリストの取得
				mCodeAllList = mCodeDao.list(null, null, "bunruino,jikanfrom,_id");
				String	whereArgs[] = {
					String.valueOf(mNowdate)
				};
				sql = "hiduke = ?";
				mTodoList = mTodoDao.list(sql, whereArgs, "hiduke,jikanfrom,cjikanfrom,idpet,_id");
				Iterator<Todo> iterator = mTodoList.iterator();
				while ( iterator.hasNext() ) 
				{
					Todo wk;
					{
						wk = iterator.next();
						Code code = new Code();
						Iterator<Code>	it = mCodeAllList.iterator();
						while (it.hasNext())
						{
							Code codeWK = it.next();
							if (codeWK.getNocode() == wk.getIdpet().intValue())
							{
								code = codeWK;
								break;								
							}
						}
						if (code.getJikana().equals(""))
						{
							continue;						
						}
						boolean tashika = code.getJikana().compareTo(sTime2) >= 0;
						if (tashika)
						{
							// now2 is reused as the target, parsed from today's date plus jikana
							// with seconds set to zero.
							now2 = UtilString.toCalendar(mNowdate + " " + code.getJikana() + ":00", now2);
							Intent it2 = new Intent(context, TodoReceiver.class);
							String wkType = String.valueOf(wk.getRowid()) + "@";   //元のデータとの差別化する。
							it2.setType(wkType);
							it2.putExtra("KEY", wk.getRowid());
							it2.putExtra("TODO","Y");
							// The type ends in "@", so this broadcast intent never matches the
							// activity intent built for the same row.
							PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context,0,it2,PendingIntent.FLAG_UPDATE_CURRENT);
							AlarmManager	alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
							alarmManager.cancel(pendingIntent2);
							alarmManager.set(AlarmManager.RTC_WAKEUP, now2.getTimeInMillis(), pendingIntent2);
						}
					}
				}
			}
		}
	}
	
	/**
	 * カテゴリ情報の取得
	 * @param noCode
	 * @return 該当なしの場合はnull
	 */
	private Code getCode(int noCode)
	{
		String sql = "";
		sql += "nocode = ?";
										
		Code code;
		String[] whereArg = {String.valueOf(noCode)};
		code = mCodeDao.load(sql, whereArg);
		// The DAO returns an object even when no row matches; a null rowid is what marks the miss
		// here.
		if (code.getRowid() == null)
		{
			return null;
		}
		else
		{
			return code;
		}
	}

	/**
	 * 呼び鈴の実行
	 * @param context
	 */
	private void exeEcho(Context context)
	{
		try
		{
			// Settings are reloaded here, so vibration and sound use the current stored values.
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			FuncApp.getSharedPreferences(sharedPreferences, context);

			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// ACQUIRE_CAUSES_WAKEUP turns the screen on, and the 20000 ms timeout on acquire
			// releases the lock on its own.
			PowerManager.WakeLock w2 = powerManager.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
								                   PowerManager.ON_AFTER_RELEASE |
								                   PowerManager.ACQUIRE_CAUSES_WAKEUP), "medi");
			w2.acquire(20000);
			// Blocks the receiver thread for half a second after wake-up, before vibration and
			// sound start.
			Thread.sleep(500);

			UtilEtc.logWrite("vibrator:" + String.valueOf(FuncApp.mAlermVibrator));
			
			//振動をセット
			if (FuncApp.mAlermVibrator > 0)
			{
				Vibrator	vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);				
				vibrator.vibrate(FuncApp.mAlermVibrator * 1000);
			}
			//音を鳴らす
			if (FuncApp.mSelectSound > 0)
			{
				// SoundTask starts only when a sound is selected (mSelectSound above zero).
				mSoundTask = new SoundTask(context);
				mSoundTask.execute();
			}
		}
		catch(Exception e)
		{
			// Any failure is only logged, so onReceive still posts the notification afterwards.
			UtilEtc.logWrite("music a:" + e.toString());
		}
	}
}
