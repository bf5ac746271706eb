/*
 * Handles a repeating task alarm. The broadcast carries a task row id, a repeat interval in
 * milliseconds and a number string. onReceive loads the task and builds a text from its date, code
 * name and times. For number "Z" it only wakes the screen; otherwise it buzzes, plays the chosen
 * sound through SoundTask and posts a notification that reopens MainActivity. While the task
 * exists it then re-arms the same broadcast one interval later, so the cycle continues until the
 * task is deleted or the alarm is cancelled.
 */
package info.androidx.taskcalenf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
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
import java.util.Calendar;
import java.util.List;

public class RepeatReceiver extends BroadcastReceiver {

    private TodoDao mTodoDao;
    private CodeDao mCodeDao;
    private Todo mTodo;
    public List<Code> mCodeAllList;
    private Calendar mTmpcal = Calendar.getInstance();
    private Calendar mNowcalen;
    private MediaPlayer mp;
    private AudioManager audio;
    private SoundTask mSoundTask;
    private String mNowdate;
    private SharedPreferences sharedPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Preferences are loaded into FuncApp first, so the vibration and sound settings used
        // below reflect the latest saved values.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        FuncApp.getSharedPreferences(sharedPreferences,context);
        UtilEtc.logWrite("TodoReceiver.start");

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        mTodoDao = new TodoDao(context);
        mCodeDao = new CodeDao(context);

        Calendar mCalNow;
        mNowcalen = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. The resulting date string is only written to
        // the log.
        mNowdate = UtilString.dateformat(String.valueOf(mNowcalen.get(Calendar.YEAR))+"-"+String.valueOf(mNowcalen.get(Calendar.MONTH)+1)+"-"+String.valueOf(mNowcalen.get(Calendar.DATE)));
        mCalNow = Calendar.getInstance();
        mCalNow.add(Calendar.HOUR_OF_DAY, 1);
        long lft = mNowcalen.getTimeInMillis();
        long lfto = mCalNow.getTimeInMillis();
        // アラーム指定時刻にTODOタイトルとメッセージでNotification作成
        Bundle bundle = intent.getExtras();
        UtilEtc.logWrite("exec:"+mNowdate);
        if (bundle != null) {
            UtilEtc.logWrite("extras");
            // Only broadcasts with a KEY extra are handled, and any other intent does nothing. A
            // missing REPEAT extra reads as 0 and a missing NUMBER as null.
            if(bundle.get("KEY") != null){
                Long key = bundle.getLong("KEY");
                String number =  bundle.getString("NUMBER");
                int repeatInterval = bundle.getInt("REPEAT");
                UtilEtc.logWrite("extras:KEY="+ key+" number="+number+" REPEAT="+String.valueOf(repeatInterval));
                // load gives null for a deleted task, and then the whole message and notification
                // block is skipped.
                mTodo = mTodoDao.load(key);
                String msg = "";
                if(mTodo != null) {
                    msg = mTodo.getHiduke();

                    // The task's idpet selects a Code row. Only when one exists are its name and
                    // the start time followed by a dash appended.
                    Code mcode = getCode(mTodo.getIdpet());
                    if(mcode != null){
                        msg = msg + mcode.getName() + " ";
                        msg = msg + " " +mTodo.getJikanFrom() +"-";
                    }
                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int min = calendar.get(Calendar.MINUTE);
                    int sec = calendar.get(Calendar.SECOND);
                    String nowhhmmss = UtilString.pad(hour)+":"+UtilString.pad(min)+":"+UtilString.pad(sec);
                    String nowhhmm = UtilString.pad(hour)+":"+UtilString.pad(min);
                    msg = msg + " ("+MainActivity.getJikan(mTodo.getJikanFrom(),nowhhmm,mTodo.getSbyou(),59,mTodo.getKyukei()) +")";

                    // The interval is in milliseconds, so dividing by 60 and then 1000 gives whole
                    // minutes, truncated: 300000 gives 5 and 90000 gives 1. The localized minute
                    // unit follows.
                    msg = msg + String.valueOf(repeatInterval/60/1000) + context.getText(R.string.hun);

                    // With number "Z" there is no sound, vibration or notification; the screen is
                    // only woken by a wake lock with a 20 second timeout. Putting the literal
                    // first lets a null NUMBER fall through to the else branch.
                    if("Z".equals(number)) {
                        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, context.getPackageName());
                        wakeLock.acquire(20000);

                    }else if(!msg.equals("")) {

                        // Vibration and sound start before the notification is posted. exeEcho
                        // sleeps on the receiver thread, at least half a second, before returning.
                        exeEcho(context,number);

                        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationCompat.Builder mBuilder;
                        // Android O and later need a channel for the builder. Creating the same
                        // channel id on later runs keeps the existing channel rather than
                        // resetting the user's settings for it.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel notificationChannel = new NotificationChannel("tasklog", "tasklog", NotificationManager.IMPORTANCE_HIGH);
                            notificationChannel.enableLights(true);
                            notificationChannel.setLightColor(Color.RED);
                            mNotifyMgr.createNotificationChannel(notificationChannel);
                            mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), notificationChannel.getId());
                        }else{
                            mBuilder = new NotificationCompat.Builder(context.getApplicationContext());
                        }
                        Intent notificationIntent = new Intent(context, MainActivity.class);
                        notificationIntent.putExtra(MainActivity.ALARM_KEY,true);
                        notificationIntent.putExtra(MainActivity.ALARM_DATE,mTodo.getHiduke());
                        // The notification id is the task row id converted through its string
                        // form, so it must fit in an int. Each task has one notification slot, and
                        // a later repeat replaces the earlier notification.
                        int noti_ID = Integer.valueOf(String.valueOf(mTodo.getRowid()));
                        notificationIntent.putExtra(MainActivity.ALARM_ID,noti_ID);
                        notificationIntent.putExtra(MainActivity.ROWID_KEY,mTodo.getRowid());
                        // Setting the row id as the type makes the intent differ per task. With
                        // request code 0 each task therefore gets its own PendingIntent, and
                        // FLAG_UPDATE_CURRENT only refreshes the extras of that same task.
                        notificationIntent.setType(String.valueOf(mTodo.getRowid()));
                        //既存のアクティビティを最上位におく
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                                notificationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(contentIntent);
                        mBuilder.setTicker(context.getText(R.string.app_name));
                        mBuilder.setSmallIcon(R.drawable.icon);
                        mBuilder.setContentTitle(context.getText(R.string.app_name));
                        mBuilder.setContentText(msg);
                        mBuilder.setWhen(System.currentTimeMillis());
                        // The pattern is no delay, then mAlermVibrator seconds of vibration: a
                        // setting of 2 gives {0, 2000}.
                        if (FuncApp.mAlermVibrator > 0){
                            long[] pattern = {0,1000 * FuncApp.mAlermVibrator};
                            mBuilder.setVibrate(pattern);
                        }
                        mBuilder.setAutoCancel(true);
                        Notification notify = mBuilder.build();
                        notify.flags = Notification.FLAG_ONGOING_EVENT;
                        mNotifyMgr.notify(noti_ID, notify);
                    }
                }
                // A task deleted since the alarm was set is not repeated.
                if(mTodo == null) return;
                //繰り返し間隔時間経過後に再度リピート
                Calendar mCalNowa = Calendar.getInstance();
                // The next run is timed from the current wall-clock time.
                mCalNowa.setTimeInMillis(System.currentTimeMillis());
                Intent intent2 = new Intent(context, RepeatReceiver.class);
                intent2.setType(number);
                // The type, row id followed by number, is what keeps this alarm's PendingIntent
                // apart from those of other tasks and numbers, because every one of them uses
                // request code 0.
                intent2.setType(mTodo.getRowid()+number);
                // The extras mirror the incoming ones, so the next run gets the same task,
                // interval and number.
                intent2.putExtra("KEY", mTodo.getRowid());
                intent2.putExtra("REPEAT",repeatInterval);
                intent2.putExtra("NUMBER",number);
                int requestCode = 0;
                // FLAG_CANCEL_CURRENT discards any matching PendingIntent and builds a fresh one
                // carrying these extras.
                int flags = PendingIntent.FLAG_CANCEL_CURRENT;
                PendingIntent pending = PendingIntent.getBroadcast(context,
                        requestCode, intent2, flags);
                long startTime = SystemClock.elapsedRealtime();
                // Example: an interval of 300000 ms fires five minutes from now. A missing REPEAT
                // extra gives 0, which schedules the alarm for the current instant.
                long actualTime =  mCalNowa.getTimeInMillis() + repeatInterval ; // start with now
                android.app.AlarmManager systemAlarmService =(android.app.AlarmManager)context
                        .getSystemService(Context.ALARM_SERVICE);
                // Cancelling first removes any alarm already set for this same PendingIntent, so
                // only one stays pending per task and number.
                systemAlarmService.cancel(pending);
                // setAlarmClock fires once and exactly, even in Doze, so re-arming on every run
                // keeps the repeat going. Older versions use setRepeating, first one interval from
                // now like setAlarmClock.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(actualTime, pending);
                    systemAlarmService.setAlarmClock(ac, pending);
                } else {
                    systemAlarmService.setRepeating(AlarmManager.RTC_WAKEUP,
                            actualTime, repeatInterval, pending);
                }
                // A last wake lock with a 20 second timeout keeps the device awake briefly after
                // re-arming. The timeout releases it.
                PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, context.getPackageName());
                wakeLock.acquire(20000);
                UtilEtc.logWrite("next:"+String.valueOf(repeatInterval));
            }
        }
    }
    /**
     * Looks up the Code row whose nocode equals no. A returned entity with a null row id means no
     * match and becomes null, so callers must test the result for null.
     */
    private Code getCode(int no) {
        String where = "";
        where = where + "nocode = ?";
        String[] whereArgs = new String[1];
        whereArgs[0] = String.valueOf(no);
        Code entity = mCodeDao.load(where, whereArgs);
        if (entity.getRowid() == null) {
            return null;
        }
        return entity;
    }
    private void exeEchoold(Context context) {
        try{
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            FuncApp.getSharedPreferences(sharedPreferences,context);
            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock =
                    powerManager.newWakeLock(
                            PowerManager.FULL_WAKE_LOCK |
                                    PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                    PowerManager.ON_AFTER_RELEASE, context.getPackageName());
            wakeLock.acquire(20000);
            Thread.sleep(500);
            UtilEtc.logWrite("vibrator:"+String.valueOf(FuncApp.mAlermVibrator));
            if (FuncApp.mAlermVibrator > 0) {
                Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(1000 * FuncApp.mAlermVibrator);
            }
            if (FuncApp.mSelectSound > 0) {
                mSoundTask = new SoundTask(context);
                mSoundTask.execute();
            }
        }catch (Exception e){UtilEtc.logWrite("music a:"+e.toString());}
    }
    /**
     * Buzzes and starts the alarm sound. Preferences are reread so that changes from the sound
     * screen apply. All exceptions, including an interrupted sleep, are caught and only logged.
     */
    private void exeEcho(Context context,String number) {
        try{
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            FuncApp.getSharedPreferences(sharedPreferences,context);

            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock =
                    powerManager.newWakeLock(
                            PowerManager.FULL_WAKE_LOCK |
                                    PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                    PowerManager.ON_AFTER_RELEASE, context.getPackageName());
            // The wake lock is acquired with a timeout, so it releases itself after 20 seconds
            // without a release call.
            wakeLock.acquire(20000);
            Thread.sleep(500);
            UtilEtc.logWrite("vibrator:"+String.valueOf(FuncApp.mAlermVibrator));
            if (FuncApp.mAlermVibrator > 0) {
                Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                // After the half-second pause, any number other than "1" gets two short buzzes of
                // 100 ms per vibration second, 500 ms apart, before the long one of 1000 ms per
                // second. A setting of 3 gives 300, 300, then 3000 ms.
                if (!"1".equals(number)) {
                    Thread.sleep(500);
                    vibrator.vibrate(100 * FuncApp.mAlermVibrator);
                    Thread.sleep(500);
                    vibrator.vibrate(100 * FuncApp.mAlermVibrator);
                    Thread.sleep(500);
                }
                vibrator.vibrate(1000 * FuncApp.mAlermVibrator);
            }
            // Sound index 0 means no sound, so a SoundTask is started only for a real selection.
            if (FuncApp.mSelectSound > 0) {
                mSoundTask = new SoundTask(context);
                mSoundTask.execute();
            }
        }catch (Exception e){UtilEtc.logWrite("music a:"+e.toString());}
    }
}
