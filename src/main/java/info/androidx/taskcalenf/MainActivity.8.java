package info.androidx.taskcalenf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.Toast;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsViewCmn;
import info.androidx.taskcalenf.db.DatabaseOpenHelper;
import info.androidx.taskcalenf.db.Photo;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.UtilCipher;
import info.androidx.taskcalenf.util.UtilEtc;
import info.androidx.taskcalenf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * Main screen. It also receives results from the number-pad, mark-picker and time dialogs through
 * the three Dialog*Imple callbacks.
 */
public class MainActivity extends AbstractPetSelectivity implements
        DialogCalcImple, DialogMarkImple, DialogTimeImple {

    private TodoDao mTodoDao;

    private Todo mTodo;

    private List<Todo> mTodoList;

    private SharedPreferences sharedPreferences;

    /**
     * Paths are built once, when the class loads, from the external storage root at that moment.
     */
    public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/tasklog/";

    private boolean mIsErr;

    private int year;

    private int month;

    private int day;

    private boolean mMode;

    private Button mButtonMark;

    private Button mButtonMark2;

    private ImageView mMarkSample;

    public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";

    private Button mBtnPass;

    private Button mBtnRepass;

    private RadioGroup mRadioRecover;

    private FileReqTask mTask;

    private FileWriteReqTask mTaskw;

    /**
     * The screenshot is always written to this single file, so each mail overwrites the previous
     * image.
     */
    public static String SCREENFILE = MainActivity.APPDIR + "map.jpg";
    private String mScreen;

    /**
     * Static, so a successful login lasts for the whole process, even across activity re-creation.
     * A Back press that leaves the screen clears it, so the next start asks for the password
     * again.
     */
    private static boolean bolLogin = false;

    private LinearLayout mLayoutListView;

    private View mViewNow;

    private boolean mBolWide = false;

    private boolean mIsHomeBtn = false;

    private String mStatePhoto = "0";

    private int selectitem = 0;

    private String mMarkId = "";

    private int mMarkPos = -1;

    private int mMarkMode = 1;

    private String mSeekName;

    private View.OnClickListener okRecoverDialogClickListener;

    private View.OnClickListener markClickListener;

    private View.OnClickListener removeSelectClickListener;

    private View.OnClickListener removeMarkClickListener;

    private View.OnClickListener okPassSettingDialogClickListener;

    private View.OnClickListener cancelDialogClickListener;

    private View.OnClickListener numberClickListener;

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // These resets come first for every result. Returning from a child activity must not count
        // as a home-button return, so passwordInputClick will not prompt again.
        mStatePhoto = "0";

        mIsHomeBtn = false;

        if (requestCode == 14) {
            setSelectOut();
        }

        if (requestCode == 3) {
            setData(9);
        }
        if (requestCode == 4) {
            setData(9);
        }

        // Only a confirmed pick from request 0 or 1 reloads the record. "KEY_ROWID" must hold a
        // decimal row id as a string; a missing or non-numeric value makes Long.valueOf throw.
        if ((requestCode == 1 && resultCode == RESULT_OK)
                || (requestCode == 0 && resultCode == RESULT_OK)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                long calenid = Long.valueOf(bundle.getString("KEY_ROWID"));
                mTodo = mTodoDao.load(calenid);
                if (mTodo != null) {
                    // The remembered id is stored only when the row still loads, so a deleted
                    // record never becomes the saved default.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong("calenid_key", mTodo.getRowid());
                    editor.commit();
                }
                setData(9);
            }
        }
        // Request 2 is used by both the settings screen and UseMarkActivity, so both trigger a
        // full preference reload and init().
        if (requestCode == 2) {
            final SharedPreferences spref = PreferenceManager
                    .getDefaultSharedPreferences(this);
            mScreen = spref.getString("screen_key", "2");
            FuncApp.getSharedPreferences(spref, this);
            try {
                // Moves the data folder between "tasklog" and the dot-prefixed hidden ".tasklog".
                // The move happens only if the source exists, and the boolean result of renameTo
                // is ignored.
                if (FuncApp.mIsGallerydisp) {
                    File dir = new File(Environment
                            .getExternalStorageDirectory().getPath()
                            + "/.tasklog/");
                    if (dir.exists()) {
                        dir.renameTo(new File(Environment
                                .getExternalStorageDirectory().getPath()
                                + "/tasklog/"));
                    }
                } else {
                    File dir = new File(Environment
                            .getExternalStorageDirectory().getPath()
                            + "/tasklog/");
                    if (dir.exists()) {
                        dir.renameTo(new File(Environment
                                .getExternalStorageDirectory().getPath()
                                + "/.tasklog/"));
                    }
                }
            } catch (Exception e) {
                Log.e("DEBUGTAG", "createFile Exception", e);
            }
            UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);
            init();
        }
        if (requestCode == 5) {
            setData(9);
        }
        if (requestCode == 7) {
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so March gives 2 and is stored as 3.
            month = cal.get(Calendar.MONTH) + 1;
            day = cal.get(Calendar.DATE);
            setData(9);
        }
        // Checked whatever the request code was, so any child returning 97 or 98 refreshes the
        // cached settings.
        if (resultCode == 98) {
            FuncApp.getSharedPreferences(sharedPreferences, this);
        }
        if (resultCode == 97) {
            FuncApp.getSharedPreferences(sharedPreferences, this);
            Toast.makeText(this, this.getText(R.string.successapprove), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mode 1 puts the bullet on the first button; any other value puts it on the second.
     */
    private void setMarkButtonText() {
        if (mMarkMode == 1) {
            mButtonMark.setText("●" + getText(R.string.mark));
            mButtonMark2.setText("" + getText(R.string.mark2));
        } else {
            mButtonMark.setText("" + getText(R.string.mark));
            mButtonMark2.setText("●" + getText(R.string.mark2));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item ids must match the case labels in onMenuItemSelected.
        menu.add(0, 0, 0, R.string.calendarmail).setIcon(
                android.R.drawable.ic_menu_send);
        menu.add(0, 2, 0, R.string.setting).setIcon(
                android.R.drawable.ic_menu_preferences);
        menu.add(0, 4, 0, R.string.password).setIcon(R.drawable.password);
        menu.add(0, 5, 0, R.string.alarm).setIcon(
                android.R.drawable.ic_lock_silent_mode_off);
        menu.add(0, 9, 0, R.string.impexp).setIcon(
                android.R.drawable.ic_menu_upload);
        menu.add(0, 11, 0, R.string.recovery).setIcon(
                android.R.drawable.ic_menu_directions);

        return true;
    }

    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
        super.onMenuItemSelected(featureId, item);
        Intent intent;
        switch (item.getItemId()) {
            case 0:
                final View vd = mViewNow;
                vd.setDrawingCacheEnabled(true);
                // The drawing cache is copied before it is disabled, because disabling releases
                // the cached bitmap.
                Bitmap bmp = Bitmap.createBitmap(vd.getDrawingCache());
                vd.setDrawingCacheEnabled(false);
                if (bmp != null) {
                    outputPicture(bmp);
                }
                break;
            case 1:
                firstClick();
                break;
            case 2:
                intent = new Intent(this, PreferenceAppActivity.class);
                // Request code 2 makes onActivityResult reload preferences and rename the data
                // folder.
                this.startActivityForResult(intent, 2);
                break;
            case 3:
                mMode = true;
                mMarkMode = 1;
                mMarkId = FuncApp.mMarkId;
                mMarkPos = FuncApp.mMarkPos;
                final LinearLayout marklayout = (LinearLayout) this.findViewById(R.id.marklayout);
                final LinearLayout daymark = (LinearLayout) LayoutInflater.from(this).inflate(
                        R.layout.daymark, null);
                mMarkSample = (ImageView) daymark.findViewById(R.id.marksample);
                mMarkSample.setImageResource(getResources().getIdentifier(mMarkId, "drawable", getPackageName()));
                mButtonMark = (Button) daymark.findViewById(R.id.BtnMark);
                mButtonMark.setOnClickListener(markClickListener);
                mButtonMark2 = (Button) daymark.findViewById(R.id.BtnMark2);
                mButtonMark2.setOnClickListener(markClickListener);
                setMarkButtonText();
                final Button closeButton = (Button) daymark.findViewById(R.id.BtnMarkClose);
                closeButton.setOnClickListener(removeMarkClickListener);
                marklayout.addView(daymark);
                break;
            case 4:
                passwordSettingClick();
                break;
            case 5:
                intent = new Intent(this, SelectSoundActivity.class);
                // Request 6 has no branch of its own; on return only result codes 97 and 98 do
                // anything.
                this.startActivityForResult(intent, 6);
                break;
            case 6:
                FuncApp.getSharedPreferences(sharedPreferences, this);
                break;
            case 7:
                intent = new Intent(this, UseMarkActivity.class);
                this.startActivityForResult(intent, 2);
                break;
            case 9:
                // Must equal the preselected index passed to setSingleChoiceItems, so pressing OK
                // without tapping a choice runs the network backup.
                selectitem = 2;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.cmnimpexp);
                builder.setSingleChoiceItems(R.array.impexp_entries, 2,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog,
                                    final int which) {
                                selectitem = which;
                            }
                        });
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog,
                                    final int which) {
                                // Indexes follow the order of R.array.impexp_entries: 0 import, 1
                                // export, 2 network backup.
                                switch (selectitem) {
                                case 0:
                                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            MainActivity.this);
                                    alertDialogBuilder.setTitle(R.string.imp);
                                    alertDialogBuilder.setMessage(APPDIR
                                            + getText(R.string.importmsg)
                                            + "TASKCALEN.db");
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        final DialogInterface dialog,
                                                        final int which) {
                                                    mTask = new FileReqTask(
                                                            MainActivity.this);
                                                    mTask.execute();
                                                }
                                            });
                                    final AlertDialog alertDialog = alertDialogBuilder
                                            .create();
                                    alertDialog.show();
                                    break;
                                case 1:
                                    final AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(
                                            MainActivity.this);
                                    alertDialogBuilder1.setTitle(R.string.exp);
                                    alertDialogBuilder1.setMessage(APPDIR
                                            + getText(R.string.exportmsg)
                                            + "TASKCALEN.db");
                                    alertDialogBuilder1.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        final DialogInterface dialog,
                                                        final int which) {
                                                    mTaskw = new FileWriteReqTask(
                                                            MainActivity.this);
                                                    mTaskw.execute();
                                                }
                                            });
                                    final AlertDialog alertDialog1 = alertDialogBuilder1
                                            .create();
                                    alertDialog1.show();
                                    break;
                                case 2:
                                    UtilNetCmn.netbackupCmn(MainActivity.this,
                                            "TASKCALEN.db", ZIPDIR, APPDIR,"tasklog",
                                            "info.androidx.taskcalenf");
                                    break;
                                default:
                                }
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                    final int which) {
                            }
                        });
                final AlertDialog alertDlg = builder.create();
                alertDlg.show();

                break;
            case 10:
                copytoSdcard();
                break;
            case 11:
                recoverSdcard();
                break;
            case 12:
                UtilNetCmn.netbackupCmn(this, "TASKCALEN.db", ZIPDIR, APPDIR, "tasklog",
                        "info.androidx.taskcalenf");
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void selectPet() {
        setSelectOut();
        init();
    }

    /**
     * Saves a JPEG at quality 50, then starts the mail intent even if writing failed.
     */
    private void outputPicture(final Bitmap bmp) {
        try {
            File file = new File(APPDIR);
            file.mkdirs();

            File file1 = new File(SCREENFILE);
            // The old file is deleted first, so the stream opened in append mode still produces a
            // fresh file.
            if (file1.exists()) {
                file1.delete();
            }
            final FileOutputStream out = new FileOutputStream(SCREENFILE, true);
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        execMail();
    }

    /**
     * Subject is "year/month" with no zero padding, e.g. 2024/3, followed by the search name when
     * it is non-empty. mSeekName must not be null here.
     */
    private void execMail() {
        String subject = String.valueOf(year) + "/" + String.valueOf(month);
        if (!mSeekName.equals("")) {
            subject = subject + " " + mSeekName;
        }

        final Intent intent2 = new Intent(Intent.ACTION_SEND);
        intent2.setType("image/jpg");
        intent2.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"
                + SCREENFILE));
        intent2.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Needed so the share chooser can start as its own task.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent2);
    }

    /**
     * Opens the recovery dialog with the first option preselected; the OK listener reads
     * mRadioRecover.
     */
    private void recoverSdcard() {
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.dialogrecover);
        mDialog.setTitle(this.getText(R.string.recovery));
        mRadioRecover = (RadioGroup) mDialog.findViewById(R.id.radioRecover);
        mRadioRecover.check(R.id.radioRecover1);
        final Button okButton = (Button) mDialog.findViewById(R.id.BtnOk);
        final Button cancelButton = (Button) mDialog
                .findViewById(R.id.BtnCancel);
        okButton.setOnClickListener(okRecoverDialogClickListener);
        cancelButton.setOnClickListener(cancelDialogClickListener);

        mDialog.show();

    }

    /**
     * The positive button copies data out to external storage and the negative button copies it
     * back. Each direction asks for a second confirmation before its task starts.
     */
    private void copytoSdcard() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setTitle(R.string.sdcopy);
        alertDialogBuilder.setMessage(R.string.sdcopysummary);

        alertDialogBuilder.setPositiveButton(R.string.sdcopytoout,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                            final int which) {
                        final AlertDialog.Builder dia = new AlertDialog.Builder(
                                MainActivity.this);
                        dia.setTitle(R.string.sdcopy);
                        dia.setMessage(R.string.sdcopytoout);

                        dia.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                        new FileSdToOutTask(
                                                MainActivity.this, "tasklog").execute();
                                    }
                                });
                        final AlertDialog dl = dia.create();
                        dl.show();

                    }
                });
        alertDialogBuilder.setNegativeButton(R.string.sdcopyfromout,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                            final int which) {
                        final AlertDialog.Builder dia = new AlertDialog.Builder(
                                MainActivity.this);
                        dia.setTitle(R.string.sdcopy);
                        dia.setMessage(R.string.sdcopyfromout);

                        dia.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {

                                        new FileSdFromOutTask(
                                                MainActivity.this, "tasklog").execute();
                                    }
                                });
                        final AlertDialog dl = dia.create();
                        dl.show();
                    }
                });
        alertDialogBuilder.setCancelable(true);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Only function id 0, the mark pick, is handled. It updates the sample image and the id and
     * position that are kept.
     */
    @Override
    public void execMark(final String classname,final int functionid) {
        if(functionid ==0){
            mMarkSample.setImageResource(getResources().getIdentifier(classname, "drawable", getPackageName()));
            mMarkId = classname;
            mMarkPos = FuncApp.getImagePos(classname);
        }
    }

    /**
     * Does nothing outside mark mode. Leaving it clears the mark panel, redraws marks for the
     * current date and shows the list again.
     */
    private void removeMarkLayout() {
        if (mMode) {
            mMode = false;
            final LinearLayout llayout = (LinearLayout) this.findViewById(R.id.marklayout);
            llayout.removeAllViews();
            final String datestring = UtilString.dateformat(year, month, day);
            setShift(mTodoList, datestring);
            mLayoutListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prompts only when a password is set and the user is not logged in or came back through the
     * home button. Function id 7 routes the answer to the id-7 branch of execCalc.
     */
    private void passwordInputClick() {
        if ((!bolLogin || mIsHomeBtn) && !FuncApp.mPassword.equals("")) {
            UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
            FuncApp.getSharedPreferences(sharedPreferences, this);
            final DialogCalc calc = new DialogCalc(this, "",
                    7, false, getText(R.string.password).toString());
            // The pad starts blank, so the stored password is never shown.
            calc.setEmpty(true);
            calc.show();
        }
    }

    private void passwordSettingClick() {
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
        FuncApp.getSharedPreferences(sharedPreferences, this);
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.passset);
        mDialog.setTitle(this.getText(R.string.passwordsettingtitle));
        TableRow rl = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
        rl.setBackgroundColor(FuncApp.mBuyMainBackColor);

        mBtnPass = (Button) mDialog.findViewById(R.id.BtnPass);
        mBtnPass.setOnClickListener(numberClickListener);

        mBtnRepass = (Button) mDialog.findViewById(R.id.BtnRepass);
        mBtnRepass.setOnClickListener(numberClickListener);
        if (FuncApp.mPassword.equals("")) {
            mBtnPass.setTag("");
            mBtnRepass.setTag("");
            mBtnPass.setText("");
            mBtnRepass.setText("");
        } else {
            mBtnPass.setTag(FuncApp.mPassword);
            mBtnRepass.setTag(FuncApp.mPassword);
            mBtnPass.setText("***");
            mBtnRepass.setText("***");
        }
        Button okButton = (Button) mDialog.findViewById(R.id.BtnOk);
        Button cancelButton = (Button) mDialog.findViewById(R.id.BtnCancel);
        okButton.setOnClickListener(okPassSettingDialogClickListener);
        cancelButton.setOnClickListener(cancelDialogClickListener);

        mDialog.show();

    }

    /**
     * Ids 5 and 6 fill the password and confirmation buttons. Each button's tag holds the value
     * typed in.
     */
    @Override
    public void execCalc(final String seltext, final String seltext2, final int functionid) {
        if (functionid == 5) {
            String put = seltext2;
            if (put.equals(""))
                put = "";
            mBtnPass.setTag(put);
            if (put.equals("")) {
                mBtnPass.setText("");
            } else {
                mBtnPass.setText(put);
            }
        }

        if (functionid == 6) {
            String put = seltext2;
            if (put.equals(""))
                put = "";
            mBtnRepass.setTag(put);
            if (put.equals("")) {
                mBtnRepass.setText("");
            } else {
                mBtnRepass.setText(put);
            }
        }

        // Either returned text may match the stored password. A mismatch or an exception closes
        // the activity instead of showing the data.
        if (functionid == 7) {
            try {
                if (FuncApp.mPassword.equals(seltext)
                        || FuncApp.mPassword.equals(seltext2)) {
                    bolLogin = true;
                } else {
                    finish();
                }
            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * Cancelling the password pad also closes the activity, so it cannot be dismissed to reach the
     * data.
     */
    @Override
    public void backCalc(final int functionid) {
        if (functionid == 7) {
            finish();
        }
    }

    /**
     * Back on key-down first collapses the wide footer, then leaves mark mode; each of these
     * consumes the key. Only otherwise does it log out, show the closing ad view and let the
     * default handling finish the activity.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mBolWide) {
                    updownFoot();
                    return true;
                } else if (mMode) {
                    removeSelectClickListener.onClick(null);
                    return true;
                }

                // Logout happens before the event is passed on, so even a Back that does not
                // finish the screen requires the password next time.
                bolLogin = false;

                AdsViewCmn.getEndViewsetAdsStatus(this, getText(R.string.FREE).toString(), new FuncApp(),
                        FuncApp.mIsOpenEnd);
            }

        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Backup runs before super.onStop while the activity is still fully valid.
     */
    @Override
    public void onStop() {
        savebackup();
        super.onStop();

    }

    /**
     * Skipped when mIsErr is set. Opening and closing the database lets the helper create or
     * upgrade the file and release it before UtilCipher copies it. Any failure tells the user to
     * use the recover menu.
     */
    private void savebackup() {
        if (!mIsErr) {
            try {
                DatabaseOpenHelper dh = new DatabaseOpenHelper(this);
                SQLiteDatabase db = dh.getReadableDatabase();
                db.close();
                dh.close();
                UtilCipher.backupBeforFile(this);
                requestBackup();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),"DATABASE Problem... Menu > recover ",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only marks the data as changed; the platform decides when the backup agent actually runs.
     */
    public void requestBackup() {
        (new BackupManager(this)).dataChanged();
    }

    @Override
    public void onDestroy() {
        // Saves again here as well as in onStop.
        savebackup();
        // Ad and view cleanup errors are swallowed so that super.onDestroy always runs.
        try {
            AdsViewCmn.execFinish(this);
            View view = findViewById(R.id.rootview);
            UtilEtc.cleanupView(view);
        } catch (Exception e) {
        }
        super.onDestroy();
        // Turns the standby override off after teardown, whatever the setting was.
        UtilEtc.doStandby(this, false);
    }

    private void createThumbnail(Photo photo) {

    }

    public void editPreference() {
    }

}
