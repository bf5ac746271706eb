package info.androidx.taskcalenf;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.Dayevent;
import info.androidx.taskcalenf.db.DayeventDao;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.SyncedTwoDScrollView;
import info.androidx.taskcalenf.util.UtilString;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple, DialogMarkImple, DialogTimeImple {
    /**
     * Pixel sizes shared by all rows: mHeight is one row's height and mSelWidth is one half-hour
     * column's width.
     */
    private static int mHeight=120;
    private static int mSelWidth=16;
    private int day;
    private DayeventDao mDayeventDao;
    private boolean mIsLeftImage;
    private boolean IsonCreate;
    private SyncedTwoDScrollView mScrollView;
    private TextView mTxtMemo;
    private TextView mTxttodaysum;
    private TableLayout mTableshift;
    private TableLayout mTableShiftTHead;
    private int mTodaDay;
    private int mTodaMonth;
    private int mTodaYear;
    private Todo mTodo;
    private TodoDao mTodoDao;
    private int month;
    private int year;
    private int mIntScrollX;
    private int mIntScrollY;
    private View.OnClickListener jampClickListener;
    private View.OnClickListener todolistClickListener;

    /**
     * Sorts in place and returns the same list. Within one date: running items (start, no end)
     * first, then items not started, then finished ones by start time. Ties fall back to the work
     * code id.
     */
    public static List<Todo> sortTodo(List<Todo> TODO) {
        Collections.sort(TODO, new Comparator<Todo>() {
            @Override
            public int compare(Todo todo1, Todo todo2) {
                int ret =  todo1.getHiduke().compareTo(todo2.getHiduke());
                //開始時間・終了時間で並び替え
                if (ret == 0 && !(todo1.getJikanFrom().equals("")&&todo2.getJikanFrom().equals("") )) {
                    if (todo1.getJikanFrom().equals("") && !todo2.getJikanFrom().equals("")) {
                        ret = !todo2.getJikanTo().equals("") ? -1 : 1;
                    } else if (!todo1.getJikanFrom().equals("") && todo2.getJikanFrom().equals("")) {
                        ret = !todo1.getJikanTo().equals("") ? 1 : -1;
                    } else if (!todo1.getJikanFrom().equals("") && !todo2.getJikanFrom().equals("")){
                        if ((todo1.getJikanTo().equals("") && todo2.getJikanTo().equals("")))
                            ret = 0;
                        else if (!todo1.getJikanTo().equals("") && todo2.getJikanTo().equals(""))
                            ret = 1;
                        else if (todo1.getJikanTo().equals("") && !todo2.getJikanTo().equals(""))
                            ret = -1;
                        else
                            ret = todo1.getJikanFrom().compareTo(todo2.getJikanFrom());
                    }
                }

                //作業コードで並び替え
                if (ret == 0) {
                    ret = todo1.getIdpet() - todo2.getIdpet();
                    // Equal items with no end time are never reported as equal here.
                    if (ret == 0 && todo1.getJikanTo().equals(""))
                        ret = -1;
                }
                return ret;
            }
        });
        return TODO;
    }

    public List<Todo> selectedTask() {
        String hiduke = UtilString.dateformat(year, month, day);
        Calendar calday = Calendar.getInstance();
        calday.clear();
        // month is 1-based here, while Calendar months are 0-based.
        calday.set(year, month - 1, 1);
        int monthdays = calday.getActualMaximum(Calendar.DAY_OF_MONTH);

        List<Todo> TODO = getListSelecedAllTask(day, hiduke, true, monthdays);
        setShift(TODO, hiduke);
        return TODO;
    }

    private void setShift(List<Todo> TODO, String hiduke) {
        String where
            ="hiduke = ?";
        String[] args;
        args = new String[]{hiduke};
        String sortBy;
        sortBy="hiduke";
        List<Dayevent> Config = mDayeventDao.list(where, args, sortBy);

        // Only the first day event for the date is shown as the memo.
        if (Config.size()>0) {
            mTxtMemo.setVisibility(View.VISIBLE);
            mTxtMemo.setText(Config.get(0).getContent());
        }
        else {
            mTxtMemo.setVisibility(View.GONE);
            mTxtMemo.setText("");
        }
        // Both tables are rebuilt from scratch on each call, so the grid and title rows stay
        // paired one to one.
        setTableHeader();
        mTableshift.removeAllViews();
        mTableShiftTHead.removeAllViews();
        // The zero-height rows fix the column widths: 48 half-hour columns in the grid and one in
        // the title table. The spans in later rows line up against them.
        setEmptyRow(mTableshift);
        setEmptyRowOne(mTableShiftTHead);

        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        c.clear();
        c.set(year, month - 1, day);
        c.add(Calendar.DATE, -1);
        String qyesterday=UtilString.dateformat(c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1,c.get(Calendar.DATE));
        // 前日から日付をまたぐ作業に印を付ける
        for (Todo todo : TODO) {
            if (todo.getHiduke().equals(qyesterday)) {
                Code code = new Code();
                for (Code codeObj : mCodeAllList) {
                    if (codeObj.getNocode() == todo.getIdpet()) {
                        code = codeObj;
                        break;
                    }
                }
                // The work code's default times apply unless the item has both its own start and
                // end.
                String cursor_jikanFrom = code.getJikanFrom();
                String cursor_jikanTo = code.getJikanTo();
                if ((!todo.getJikanFrom().equals("") && !todo.getJikanTo().equals(""))) {
                    cursor_jikanFrom = todo.getJikanFrom();
                    cursor_jikanTo = todo.getJikanTo();
                }

                String[] strTemp1, strTemp2;
                strTemp1 = cursor_jikanFrom.split(":");
                strTemp2 = cursor_jikanTo.split(":");
                if ((strTemp1.length <= 1 || strTemp2.length <= 1))
                    continue;

                // Integer.valueOf throws on a non-numeric part, so times must be "HH:MM" digits.
                int[] hhmm = {Integer.valueOf(strTemp1[0]), Integer.valueOf(strTemp1[1])};
                int[] hhmmto = {Integer.valueOf(strTemp2[0]), Integer.valueOf(strTemp2[1])};

                // Only items that really pass midnight are carried over. 22:00-06:00 is marked,
                // but 22:00-00:00 and 08:00-17:00 are not.
                if ((hhmmto[0] == 0 && hhmmto[1] == 0)
                || hhmm[0] < hhmmto[0]
                || hhmm[0] == hhmmto[0] && hhmm[1] <= hhmmto[1])
                    continue;

                todo.setPreday("Y");
            }
        }

        long pairid = -1;
        int boadflg=24;
        int idx=0;
        int vtodo=0;
        int vcount=0;
        int vtotalTime=0;
        for (Todo todo : TODO) {
            if (todo.getHiduke().equals(hiduke) || todo.getPreday().equals("Y")) {
                Code code = new Code();
                for (Code codeObj : mCodeAllList) {
                    if (codeObj.getNocode() == todo.getIdpet()) {
                        code = codeObj;
                        break;
                    }
                }

                long work_pairid= todo.getPairid();
                int pairsc=0;
                if (pairid < work_pairid) {
                    pairsc=-1;
                } else if (pairid == work_pairid) {
                    pairsc=0;
                } else {
                    pairsc=1;
                }
                pairid = todo.getPairid();

                String cjfrom=todo.getCjikanFrom();
                String cjTo=todo.getCjikanTo();
                // Choose the times drawn: actual start and end; a running item ends at the current
                // time. An item with no actual or planned times fills the day, starting now if the
                // date is today and 00:00 otherwise.
                if ((!todo.getJikanFrom().equals("") && !todo.getJikanTo().equals(""))) {
                    cjfrom = todo.getJikanFrom();
                    cjTo = todo.getJikanTo();
                }
                else if (!todo.getJikanFrom().equals("") && todo.getJikanTo().equals("") ) {
                    cjfrom=todo.getJikanFrom();
                    cjTo=UtilString.pad(hour)+":"+UtilString.pad(min);

                }
                else if (todo.getJikanFrom().equals("") && todo.getJikanTo().equals("") &&
                        todo.getCjikanFrom().equals("") && todo.getCjikanTo().equals("")){
                    if(hiduke.equals(UtilString.dateformat(mTodaYear,mTodaMonth,mTodaDay)))
                        cjfrom=UtilString.pad(hour)+":"+UtilString.pad(min);
                    else
                        cjfrom="00:00";
                    cjTo="24:00";
                }
                String[] strTemp1, strTemp2;
                strTemp1 = cjfrom.split(":");
                strTemp2 = cjTo.split(":");
                // A row is skipped when either time lacks a ":" part.
                if ((strTemp1.length <= 1 || strTemp2.length <= 1)) {
                    idx++;
                    continue;
                }

                int[] hhmm = {Integer.valueOf(strTemp1[0]), Integer.valueOf(strTemp1[1])};
                int[] hhmmto = {Integer.valueOf(strTemp2[0]), Integer.valueOf(strTemp2[1])};

                // If the start is after the end, the item crosses midnight. A carried-over item is
                // drawn from 00:00 on this day; otherwise the end is set to 24 so the bar runs to
                // the end of the row. Clearing preday stops the same item being treated as carried
                // over again.
                if (hhmm[0]>hhmmto[0] ||
                    hhmm[0]==hhmmto[0] && hhmm[1]>hhmmto[1]) {
                        if (todo.getPreday().equals("Y")) {
                            hhmm[0]=0;
                            hhmm[1]=0;
                            todo.setPreday("");
                        }
                        else
                            hhmmto[0]=24;
                }

                // 合計時間計算用の総稼働時間計算
                if (!todo.getJikanFrom().equals("") && !todo.getJikanTo().equals(""))
                    vtotalTime+=todo.getTjikan();

                //稼働開始の一番早い時間を見つける
                if (boadflg>hhmm[0]) {
                    boadflg=hhmm[0];
                    vtodo=idx;
                }

                TableRow tr = new TableRow(this);
                tr.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));

                // Each of the 24 hours is two half-hour columns, matching the 48 sizing columns,
                // so a row's spans must add up to 48. For 09:30-11:30 that is 18 empty, 1 empty, a
                // bar of 4, 1 empty and 24 empty.
                for (int j = 0; j < 24; j++) {
                    TextView editText = new TextView(this);
                    editText.setBackgroundResource(R.drawable.bordertext);
                    if (j == hhmm[0]) {
                        vcount++;
                        int spentTime=hhmmto[0]-hhmm[0];
                        int cosptime =0;
                        // A bar from :30 to :30 in the same hour would get a span of 0. Moving
                        // both to :29 gives it one half-hour cell.
                        if (spentTime==0 && (hhmm[1]==30 && hhmmto[1]==30)) {
                            hhmm[1] = 29;
                            hhmmto[1] = 29;
                        }
                        //開始時間
                        if (hhmm[1]>=30){
                            setEmptyCol(tr,1);
                            cosptime++;
                        }
                        //終了時間
                        if (hhmmto[1]==0) {
                            if (spentTime==0)
                                cosptime--;
                        }
                        else {
                            cosptime--;
                            if (hhmmto[1]>30)
                                cosptime--;
                        }

                        editText.setTextColor(code.getCdcolorInt());
                        editText.setBackgroundColor(code.getCdcolorbInt());

                        // The cell text is HTML: times on the first line, then the item's content,
                        // or the work code's content if the item has none.
                        String monitor = "";
                        if ((!todo.getJikanFrom().equals("") && !todo.getJikanTo().equals(""))) {
                            monitor = todo.getJikanFrom() + "-" + todo.getJikanTo();
                        }
                        else if (!todo.getJikanFrom().equals("") && todo.getJikanTo().equals("") ) {
                            monitor = todo.getJikanFrom() + "-";
                        }
                        else if (!(todo.getCjikanFrom()+todo.getCjikanTo()).equals(""))
                            monitor = todo.getCjikanFrom() + "-" + todo.getCjikanTo();


                        if(!todo.getContent().equals(""))
                        {
                            monitor += "<br/>" + todo.getContent();
                        }
                        else if (!code.getContent().equals("")) {
                            monitor += "<br/>" + code.getContent();
                        }
                        setTextSize(editText);
                        editText.setText(getFromHtml(this, monitor, (int) (editText.getTextSize())));

                        TableRow.LayoutParams params = new TableRow.LayoutParams();
                        params.setMargins(0, 0, 0, 1); // left, top, right, bottom
                        // The bar spans half-hour columns: twice the whole hours, minus cosptime.
                        // For 09:30-11:30, cosptime is +1 for the late start and -1 for the
                        // half-past end, so the span is 4 (09:30, 10:00, 10:30, 11:00).
                        params.span = (spentTime*2)-cosptime;
                        params.weight = mSelWidth*((spentTime*2)-cosptime);
                        params.height = mHeight;
                        editText.setLayoutParams(params);
                        editText.setWidth(mSelWidth*((spentTime*2)-cosptime));
                        editText.setEllipsize(TextUtils.TruncateAt.END);

                        editText.setTag(R.string.keyday,todo);
                        editText.setOnClickListener(todolistClickListener);

                        tr.addView(editText);
                        // A same-hour bar that ends in the first half leaves that hour's second
                        // half empty. The end-hour branch below is never reached for this j,
                        // because of the continue.
                        if (spentTime==0&& hhmmto[1]<30) {
                            setEmptyCol(tr,1);
                        }
                        continue;
                    } else if (j > hhmm[0] && j < hhmmto[0]) {
                        // 稼働中の時間帯は上のセルが跨いでいる
                    } else if (j == hhmmto[0]) {
                        if (hhmmto[1] == 0){
                            setEmptyCol(tr,2);
                        }

                        else if (hhmmto[1]>30)
                            setEmptyCol(tr,2);
                        else
                            setEmptyCol(tr,1);
                        continue;
                    } else {
                        setEmptyCol(tr,2);
                        continue;
                    }
                }
                mTableshift.addView(tr, new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                tr = new TableRow(this);
                tr.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                LinearLayout inflater = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.titlerow, null);
                RelativeLayout layout = inflater.findViewById(R.id.layoutonecal);
                TableRow.LayoutParams params = new TableRow.LayoutParams();
                params.setMargins(0, 0, 1, 1); // left, top, right, bottom
                layout.setLayoutParams(params);
                // The title cell is two half-hour columns wide and one row high, with a status
                // icon a third of the row height.
                layout.getLayoutParams().width=mSelWidth*2;
                layout.getLayoutParams().height=mHeight;
                TextView textView = inflater.findViewById(R.id.texttitlerow);
                ImageView image = inflater.findViewById(R.id.imagetitlerow);
                image.getLayoutParams().width=mHeight/3;
                image.getLayoutParams().height=mHeight/3;

                textView.setText(code.getName());
                textView.setTextColor(code.getCdcolorInt());
                textView.setBackgroundColor(code.getCdcolorbInt());

                // The jump listener reads both the item and the shown date from these tags.
                textView.setTag(R.string.keyday,todo);
                textView.setTag(R.string.keydata,hiduke);
                textView.setOnClickListener(jampClickListener);
                getUpDownMark(image,code, todo);

                tr.addView(inflater);
                mTableShiftTHead.addView(tr, new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            idx++;
        }
        // 24 means no row was drawn, so scroll to 00:00. Otherwise back off one hour to show some
        // lead-in, e.g. a first start at 07 scrolls to 06.
        if(boadflg>=24)
            boadflg=0;
        if(boadflg>1)
            boadflg--;

        // x is hours times two half-hour columns, y is list index times row height.
        mScrollView.scrollTo(mSelWidth*boadflg*2, vtodo*mHeight);

        String str="";
        if(vcount>0)
            str=" "+(vtotalTime>=60?String.valueOf(vtotalTime/60)+":"+UtilString.pad(vtotalTime%60):"00:"+UtilString.pad(vtotalTime));
        mTxttodaysum.setText(String.valueOf(vcount)+ " " + getText(R.string.note)+ str);
    }

    /**
     * The icon reflects progress: finished, running (animated) or not started. The background is
     * cleared first so no earlier icon is left when none of the cases matches.
     */
    public static void getUpDownMark( ImageView image,Code code,Todo todo) {
        image.setBackgroundResource(0);
        if (!todo.getJikanFrom().equals("") && !todo.getJikanTo().equals("")) {
            image.setBackgroundResource(R.drawable.played);
        } else if (!todo.getJikanFrom().equals("") && todo.getJikanTo().equals("") ) {
            image.setBackgroundResource(R.anim.playing);
            AnimationDrawable frameAnimation;
            frameAnimation = (AnimationDrawable)image.getBackground();
            frameAnimation.start();
        }
        else if (todo.getJikanFrom().equals("") && todo.getJikanTo().equals("") ) {
            image.setBackgroundResource(R.drawable.playnot);
        }
    }

    /**
     * Returns the duration as "H:MM", or "" if either time is missing or has no ":" part. A
     * duration that crosses midnight gets 24 hours added. For 22:30-06:15 with a 1:00 break: 30:15
     * minus 22:30 is 465 minutes, less 60 is 405, so "6:45".
     */
    public static String getJikan(String strJikanFrom, String strJikanTo, int idxfrom, int idxTo, String strKyuke) {
        String rValue="";
        if (!strJikanFrom.equals("") && !strJikanTo.equals("")) {
            String[] strTemp1, strTemp2;
            strTemp1 = strJikanFrom.split(":");
            strTemp2 = strJikanTo.split(":");
            if ((strTemp1.length > 1 && strTemp2.length > 1)) {
                int[] hhmm = {Integer.valueOf(strTemp1[0]), Integer.valueOf(strTemp1[1])};
                int[] hhmmto = {Integer.valueOf(strTemp2[0]), Integer.valueOf(strTemp2[1])};

                if (hhmm[0] > hhmmto[0]) {
                    hhmmto[0]+= 24;
                }
                else if (hhmm[0] == hhmmto[0] && hhmm[1] > hhmmto[1])
                    hhmmto[0]+= 24;

                int[] hhmmkyuke = {0, 0};
                if (!strKyuke.equals("")) {
                    strTemp1 = strKyuke.split(":");
                    if (strTemp1.length > 1) {
                        hhmmkyuke[0] = Integer.valueOf(strTemp1[0]);
                        hhmmkyuke[1] = Integer.valueOf(strTemp1[1]);
                    }
                }

                int totalTime=hhmmto[0]*60+hhmmto[1]-(hhmm[0]*60+hhmm[1]);
                // When idxfrom is greater than idxTo, one minute is taken off.
                if(idxfrom>idxTo)
                    totalTime--;

                // The break is subtracted only if the result stays at or above zero.
                if(totalTime-(hhmmkyuke[0]*60+hhmmkyuke[1])>=0)
                    totalTime-=hhmmkyuke[0]*60+hhmmkyuke[1];

                rValue = String.valueOf(totalTime/60)+":"+UtilString.pad(totalTime%60);
            }
        }

        return rValue;
    }

    /**
     * Images in the HTML are looked up first as drawable resource names and sized to imagesize
     * square. Otherwise the source is read as a file path.
     */
    public static CharSequence getFromHtml(final Context context, String strMsg,final int imagesize) {
        return Html.fromHtml(strMsg,
                new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
                        //LocalResurceはここで取得できます
                        if (id > 0) {

                            drawable = context.getResources().getDrawable(id);
                            drawable.setBounds(0, 0, imagesize, imagesize);
                        } else {
                            //ファイルパスから画像を取得します
                            drawable=Drawable.createFromPath(new File(source).getAbsolutePath());
                            //画像をリサイズを行っています
                            int width = drawable.getIntrinsicWidth();
                            int height = drawable.getIntrinsicHeight();
                            // Scale so the longer side is 64 px, keeping the aspect ratio. For
                            // example, 200x100 becomes 64x32.
                            if (width< height) {
                                float sc = 64/(float) height;
                                height= (int) (height*sc);
                                width= (int) (width*sc);
                            }
                            else {
                                float sc = 64/(float) width;
                                height= (int) (height*sc);
                                width= (int) (width*sc);
                            }
                            drawable.setBounds(0, 0, width, height);
                        }
                        return drawable;
                    }
                }, null);
    }

    private void setEmptyRow(TableLayout view) {
        TableRow tr = new TableRow(this);
        tr.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 24*2; i++ ) {
            TextView editText = new TextView(this);
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    mSelWidth,
                    0
            );
            editText.setLayoutParams(params);
            tr.addView(editText);
        }
        view.addView(tr, new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void setEmptyRowOne(TableLayout view) {
        TableRow tr = new TableRow(this);
        tr.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 1; i++ ) {
            TextView editText = new TextView(this);
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    mSelWidth,
                    0
            );
            editText.setLayoutParams(params);
            tr.addView(editText);
        }
        view.addView(tr, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * One empty cell spanning multi half-hour columns, with the same height and border as the bars
     * so rows stay aligned.
     */
    private void setEmptyCol(TableRow tr,int multi) {
        TextView editText = new TextView(this);
        editText.setBackgroundResource(R.drawable.bordertext);
        editText.setWidth(mSelWidth * multi);
        editText.setTextColor(Color.parseColor("#000000"));
        setTextSize(editText);
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        params.span = multi;
        params.weight = mSelWidth * multi;
        params.height = mHeight;
        editText.setLayoutParams(params);
        tr.addView(editText);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // On the first focus after creation, scroll to an hour before now (14:xx scrolls to
            // 13:00, while 00:xx and 01:xx stay). On later focus, restore the position saved when
            // focus was lost.
            if (IsonCreate) {
                int idxfrom = 0;
                Calendar todaytime = Calendar.getInstance();
                int hour = todaytime.get(Calendar.HOUR_OF_DAY);
                idxfrom = hour > 1 ? hour - 1 : hour;
                mScrollView.scrollTo(mSelWidth * idxfrom * 2, mScrollView.getScrollY());
            }
            else
                mScrollView.scrollTo(mIntScrollX,mIntScrollY);
        }
        else {
            mIntScrollX=mScrollView.getScrollX();
            mIntScrollY=mScrollView.getScrollY();
        }

        // After the first focus event, later ones restore the saved position instead.
        IsonCreate=false;
    }



    @Override
    public void onSaveInstanceState(Bundle outState){
        outState.putBoolean("mIsLeftImage", mIsLeftImage);
        if (mTodo != null && mTodo.getRowid() != null) {
            outState.putLong("rowid", mTodo.getRowid());
        } else {
            outState.putLong("rowid", -1);
        }
        outState.putInt("year", year);
        outState.putInt("month", month);
        outState.putInt("day", day);

        super.onSaveInstanceState(outState);
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);

        mIsLeftImage = savedInstanceState.getBoolean("mIsLeftImage");
        long id=savedInstanceState.getLong("rowid");
        if (id >= 0) {
            mTodo = mTodoDao.load(id);
        } else {
            mTodo = new Todo();
        }
        year = savedInstanceState.getInt("year");
        month = savedInstanceState.getInt("month");
        day=savedInstanceState.getInt("day");
    }
}
