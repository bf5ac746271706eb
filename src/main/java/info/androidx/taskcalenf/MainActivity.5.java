package info.androidx.taskcalenf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import info.androidx.library.date.Syukujitu;
import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.Holiday;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;
import info.androidx.taskcalenf.util.RecodeDateTime;
import info.androidx.taskcalenf.util.UtilEtc;
import info.androidx.taskcalenf.util.UtilString;
import java.util.Calendar;
import java.util.List;

/**
 * カレンダー
 */
public class MainActivity extends AbstractPetSelectivity  implements DialogCalcImple,DialogMarkImple,DialogTimeImple {
	private boolean mMode ;
	private TextView mSeleCalone;
	private boolean isNext;
	private EditText mEditAddtitle;
	private ImageView mBtnAddtask;
	private ImageView mBtnSelePet;
	private CodeDao mCodeDao;
	private Code mSeleCode;//選択したシフト
	private Code mSyoriCode;//選択したシフト
	private TextView mTxttodotitle ;
	private Todo mTodo;//選択したTODO
	private Todo mSyoriTodo;//選択したTODO
	private TextView mTextSelecting;
	private SharedPreferences sharedPreferences;
	private Spinner mSpnLevel;
	private Spinner mSpnLevel2;
	private TodoDao mTodoDao;
	private List<Todo>mTodoList;
	private Calendar mTmpcal=Calendar.getInstance();
	public static final Integer[][] mSelectColor;
	//--とのとしの表示----------------------------------------------------------
	private int mTodaMonth ;
	private int mTodaYear ;
	private int mTodaDay;
	//--選択されている年月日----------------------------------------------------
	private int day;
	private int month;
	private int year;
	//--選択してるカレンダー用--------------------------
    private TextView[][][] cells;
	private List<Holiday> mHolidayList;
	public  View.OnClickListener addtaskClickListener;
	//true:打刻するシフトの選択 false:カレンダーに加える項目の選択
	private void outListShift(boolean mBolShift2) {
		// mMode is the inverse of the flag. When it is true, tapping a day in setToday stamps the
		// current pet code onto that date.
		mMode=!mBolShift2;
		this.mBolShift = mBolShift2;
		mDialog = new Dialog(MainActivity.this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialogpet);
		mDialog.setTitle(getText(R.string.petsave));
        TextView		textTitle = (TextView) mDialog.findViewById(R.id.txtTitle);
        TextView		textListmsg = (TextView) mDialog.findViewById(R.id.txtMsglist);
        TextView		textListStudymsg = (TextView) mDialog.findViewById(R.id.txtMsgelectstudy);
        RelativeLayout title=(RelativeLayout)mDialog.findViewById(R.id.titlelayout);
        LinearLayout llayout=(LinearLayout)mDialog.findViewById(R.id.LinearAdd);
        mBtnAddtask=(ImageView)mDialog.findViewById(R.id.BtnAddtask);
		// Row 19 of mSelectColor is indexed by the colour key, which must parse as an integer
		// within the row's length.
		mBtnAddtask.setBackgroundResource(mSelectColor[19][Integer.valueOf(FuncApp.mColor_key)]);
        mBtnAddtask.setOnClickListener(addtaskClickListener);
        mEditAddtitle=(EditText)mDialog.findViewById(R.id.EditAddtitle);
		mlistCodeView = (ListView) mDialog.findViewById(R.id.ListView01);
		if (this.mBolShift) {
			textTitle.setText(getText(R.string.selectstudy));
			textListmsg.setText(getText(R.string.msgselectitiran));
			textListStudymsg.setText(getText(R.string.msgselectstudy));
			mlistCodeView.setOnItemClickListener(shiftstartDialogClickListener);
		}else{
			textTitle.setText(getText(R.string.titleschetask));
			textListmsg.setText(getText(R.string.msgselectitirany));
			textListStudymsg.setText(getText(R.string.msgselectstudyy));
			mlistCodeView.setOnItemClickListener(petDialogClickListener);
		}
		mBtnSelePet=(ImageView)mDialog.findViewById(R.id.BtnSelePet);
		mBtnSelePet.setOnClickListener(editPetClickListener);
		mBtnSelePet.setBackgroundResource(mSelectColor[19][Integer.valueOf(FuncApp.mColor_key)]);

		//画面にシフト一覧を表示する
		setCodeList();

        mDialog.show();
	}

	//打刻ダイアログ
	public AdapterView.OnItemClickListener shiftstartDialogClickListener;

	//打刻ダイアログ
	private void startTask(final Code code) {
		//--打刻開始のダイアログ---------------------
		mDialog.dismiss();
		// The same mDialog field is reused, so the list dialog is dismissed before it is replaced.
		mDialog = new Dialog(this);
	
        /* no Titleの ダイアログを生成 */
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //ダイアログを設定
        mDialog.setContentView(R.layout.dialogstart);
        TextView textmsg = (TextView) mDialog.findViewById(R.id.TextviewMsg);
        textmsg.setText(code.getName()+"\n"+getString(R.string.msgstart).toString());

		mSpnLevel = (Spinner)mDialog.findViewById(R.id.spnLevel);
        //各項目のViewを設定
		ArrayAdapter<String> adapter = new ArrayAdapter<>(
				this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAlarmData(this, adapter);

		mSpnLevel.setAdapter(adapter);
		// The last chosen alarm positions are restored here and saved again when OK is pressed.
		mSpnLevel.setSelection(FuncApp.mAlarm1);

		mSpnLevel2 = (Spinner)mDialog.findViewById(R.id.spnLevel2);
		//各項目のViewを設定
		ArrayAdapter<String> adapter2 = new ArrayAdapter<>(
				this, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAlarmData(this,adapter2);

		mSpnLevel2.setAdapter(adapter);
		mSpnLevel2.setSelection(FuncApp.mAlarm2);

		//ダイアログ内のOKボタンの設定
		Button btnok = (Button)mDialog.findViewById(R.id.BtnOk);
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

				if(code!=null){
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("mAlarm1", mSpnLevel.getSelectedItemPosition());
					editor.putInt("mAlarm2", mSpnLevel2.getSelectedItemPosition());
					editor.commit();
					//　hidukeiを変更する
					saveHistory(code.getNocode());

					final Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
					intent.putExtra("KEY_CODE", code);
					intent.putExtra("KEY_START", true);
					intent.putExtra("KEY_ALARM", mSpnLevel.getSelectedItemPosition());
					intent.putExtra("KEY_ALARM2", mSpnLevel2.getSelectedItemPosition());
					//選択された日付情報
                	intent.putExtra("KEY_HIDUKEFROM", UtilString.dateformat(year,month,day));
                	// Request code 7 marks the result as coming from a stamp start.
                	startActivityForResult(intent, 7);//打刻開始
				}
				mDialog.dismiss();
			}
		});
        //ダイアログ内のキャンセルボタンの設定
        Button btncan = (Button)mDialog.findViewById(R.id.BtnCancel);
        btncan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				//ダイアログを終了
				mDialog.dismiss();
			}
		});
        //ダイアログを開く
        mDialog.show();
	}

	//編集した時の処理
	@Override
	public void execFromto(final String from,final String to) {
		mSeleCode.setJikanFrom(from);
		mSeleCode.setJikanTo(to);
		// A row id below 0 means the code is not stored. The times are still shown but not saved.
		if(mSeleCode.getRowid()>=0){
			mCodeDao.save(mSeleCode);
		}
    	//リストを再読み込みする
		mCodeAllList = mCodeDao.list(null, null, "hidukei DESC,jikanfrom,_id");
		setSelectOut();
	}
	//選択されたPetを表示する
	private void setSelectOut() {
		if(mTextSelecting!=null){
			//Petのセット
			mSeleCode=new Code();
			for (Code code: mCodeAllList) {
				if(code.getNocode()== FuncApp.mPet.intValue()){
					mSeleCode=code;
					break;
				}
			}

        	String name=mSeleCode.getName();
			String jika=mSeleCode.getJikanFrom()+mSeleCode.getJikanTo();
			// The text is empty only when both times are empty. If just one is set, a dash still
			// appears.
			if(!jika.equals("")){
				name+=" "+mSeleCode.getJikanFrom()+"-"+mSeleCode.getJikanTo();
			}
			if(!mSeleCode.getContent().equals("")){
				// Newlines in the content are flattened to spaces to keep the label on one line.
				name+="\n"+mSeleCode.getContent().replaceAll("\n"," ");
			}
			mTextSelecting.setText(name);
			mTextSelecting.setTextColor(mSeleCode.getCdcolorInt());
			mTextSelecting.setBackgroundColor(mSeleCode.getCdcolorbInt());
		}
	}
	//とのとしの表示処理---------------------------------------------------------
	public boolean setToday(TextView seletextview,String hiduke,int iyear,  int imonth,final int idate,int youbi,boolean selectday){
		//背景を始めに枠線にしておく
		((RelativeLayout)seletextview.getParent()).setBackgroundResource(R.drawable.bordertext);
		TextView textViewday=(TextView)((View)seletextview.getParent()).findViewById(R.id.calday);
		boolean bolday=false;
		textViewday.setBackgroundResource(0);//透明なものに設定
		textViewday.setTypeface(Typeface.DEFAULT);
		String now =hiduke;
		// A cell with no date only gets the plain font colour and returns false.
		if(now!=null&& !now.equals("")){
			try{
				boolean seleno=false;
				//色々なカラー
				int fonsunColor=FuncApp.mFontSunColor;
				int fonsatColor=FuncApp.mFontSatColor;
				int fonColor=FuncApp.mFontNoColor;
				//日と土の色付けをする
				switch(youbi){
				case 0://日曜日
					textViewday.setTextColor(fonsunColor);
					break;
				case 6://土曜日
					textViewday.setTextColor(fonsatColor);
				break;
				default:
					textViewday.setTextColor(fonColor);
				break;
				}
				//祝日の日を日曜日の色で表示する
				if(mHolidayList!=null){
					for(Holiday holiday: mHolidayList){
						// A holiday overrides the weekday colour, and the today highlight below
						// overrides both.
						if(holiday.getHiduke().equals(now)){
							textViewday.setTextColor(fonsunColor);
						}
					}	
				}
				//今日の日付を強調する
				if(mTodaYear==iyear&&mTodaMonth==imonth&&mTodaDay==idate){
					((RelativeLayout)seletextview.getParent()).setBackgroundColor(mSelectColor[16][Integer.valueOf(FuncApp.mColor_key)]);
					textViewday.setTextColor(FuncApp.mFontTodayNowSeleColor);
					seleno=true;
				}
				//選択された日=day
				if(selectday && idate==day){
					Calendar sdf = UtilString.toCalendar(iyear,imonth,idate,mTmpcal);
			    			mTxttodotitle.setText(RecodeDateTime.toStaticStringNotime(sdf.getTimeInMillis()));
			    		//祝日の日を選択日に表示する
			    		String  titollabel=Syukujitu.getSyukuName(this,now);
			    		if(!titollabel.equals("")){mTxttodotitle.setText(mTxttodotitle.getText().toString()+" "+titollabel);}
					textViewday.setTypeface(Typeface.DEFAULT_BOLD);
					// When the selected day is also today, it keeps the today colour.
					if(seleno){
						textViewday.setTextColor(FuncApp.mFontTodayNowSeleColor);
					}else{
						textViewday.setTextColor(FuncApp.mFontTodayNowColor);
					}
					//選択日付
					mSeleCalone=seletextview;
					bolday=true;
					//--選択日に打刻する-------------------------------------------------
					if (mMode){
						isNext = false;
						String where="";
						where += "nocode = ?" ;
						String[]whereArgs={String.valueOf(FuncApp.mPet)};
						mSyoriCode = mCodeDao.load(where, whereArgs);

						//同日で既に登録されてる場合
						where = "hiduke = ? and idpet = "+FuncApp.mPet;
						String[]where2Args={hiduke};
						List<Todo>todolist=	mTodoDao.list(where, where2Args, "hiduke");
						if(todolist.size()>0){
							mSyoriTodo=todolist.get(0);
							//ダイアログを表示
							AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
							builder.setTitle(mTodo.getTitle());
							builder.setMessage(hiduke+" "+mSyoriCode.getName()+"\n"+getString(R.string.msgaddyotei).toString());
							builder.setPositiveButton(getString(R.string.msgyoteia), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Todo todo=new Todo();
									todo.setIdpet(FuncApp.mPet);
									todo.setHiduke(hiduke);
									todo.setCjikanFrom(mSyoriCode.getJikanFrom());
									todo.setCjikanTo(mSyoriCode.getJikanTo());
									todo.setCgroupno(mSyoriCode.getGroupno());
									// When no back id is set, the next number after the current
									// maximum id is used. The pair id is then set to that same
									// value.
									if(todo.getBackid()==null){
										todo.setBackid(mTodoDao.getMaxId()+1);
									}
									todo.setPairid(todo.getBackid());
									Todo todo2=	mTodoDao.save(todo);
									//　hidukeiを変更する
									saveHistory(FuncApp.mPet);

									mTodoList.add(todo2);

									isNext=himatagi(mSyoriCode.getJikanFrom(),mSyoriCode.getJikanTo());
								}
							});
							//重複した場合は削除もできる
							builder.setNeutralButton(getString(R.string.msgyoteid), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The concatenation is "" only when the check mark, times,
									// break, amount and content are all empty. Deletion is refused
									// if any of them holds a value.
									if(!(mSyoriTodo.getCheckm()+mSyoriTodo.getJikanFrom()+mSyoriTodo.getJikanTo()+mSyoriTodo.getKyukei()+mSyoriTodo.getKingaku()+mSyoriTodo.getContent()).equals("")){
										AlertDialog.Builder builder6 = new AlertDialog.Builder(MainActivity.this);
										builder6.setTitle(mTodo.getTitle());
										builder6.setMessage(hiduke+" "+mSyoriCode.getName()+"\n"+getString(R.string.msgnotdel).toString());
										builder6.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												//入力事もしない
											}
										});                                  				
										AlertDialog dialog6 = builder6.create();
										dialog6.show();
									}else{
										//時刻が入っていない場合はシフトの時刻で判定する
										if(!mSyoriTodo.getJikanFrom().equals("")&&!mSyoriTodo.getJikanTo().equals("")){
											isNext=himatagi(mSyoriTodo.getJikanFrom(),mSyoriTodo.getJikanTo());
										}else{
											isNext=himatagi(mSyoriTodo.getCjikanFrom(),mSyoriTodo.getCjikanTo());
										}
							  				//削除する
										mTodoDao.delete(mSyoriTodo);
										delTodoList(mSyoriTodo);

							    		setMarkday(seletextview, hiduke, iyear, imonth,idate);
									}
								}
							});
							builder.setNegativeButton(getString(R.string.msgyoteic), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//入力事もしない
								}
							});
							AlertDialog dialog = builder.create();
							dialog.show();
						}else{
							//作成する
							Todo todo=new Todo();
							todo.setIdpet(FuncApp.mPet);
							todo.setHiduke(hiduke);
							todo.setCjikanFrom(mSyoriCode.getJikanFrom());
							todo.setCjikanTo(mSyoriCode.getJikanTo());
							todo.setCgroupno(mSyoriCode.getGroupno());//グループ番号
							if(todo.getBackid()==null){
								todo.setBackid(mTodoDao.getMaxId()+1);
							}
							todo.setPairid(todo.getBackid());
							Todo todo2=	mTodoDao.save(todo);
							//　hidukeiを変更する
							saveHistory(FuncApp.mPet);
							mTodoList.add(todo2);

							isNext=himatagi(mSyoriCode.getJikanFrom(),mSyoriCode.getJikanTo());
						}
						setMarkday(seletextview, hiduke, iyear, imonth,idate);
					}
					bolday=true;
				}
			}catch(Exception e){
				Log.v("aaa", e.toString());
			}
		}else{
			textViewday.setTextColor(FuncApp.mFontNoColor);
		}
		// Returns true only when this cell is the selected day.
		return bolday;
	}

	//　マークの設定
	private void setMarkday(TextView view,String hiduke,int iyear,int imonth,int iday){
				//　マーク
				setMark(view, null, getListSelecedAllTask(iday,hiduke,false,0), iyear, imonth, iday);
				//　時間が日をまたぐ場合は次のコマにマーク 打刻時に実行される
				if(isNext){
					for(int i=0;i<mCellsId.length;i++){//
						//週の表示
						for(int j=0;j<mCellsId[i].length;j++){//
							TextView setText=cells[0][i][j];
							// The selected cell is found by its displayed day text, and the loop
							// stops at the first cell in cells[0] that shows the same text.
							if(mSeleCalone.getText().toString().equals(setText.getText().toString())){
								//次のコマを求める
								int nextj=j+1;
								int nexti;
								if(nextj>=mCellsId[i].length){
									nexti=i+1;
									if(nexti>=mCellsId.length){nexti=0;}
									nextj=0;
								}else{
									nexti=i;
								}
								TextView textViewday=cells[0][nexti][nextj];
								// A blank cell lies outside the shown month, so nothing is marked
								// there.
								if(!textViewday.getText().equals("")){
									// The next date is iday+1, with the year and month passed in
									// left unchanged.
									int nextday=iday+1;
									setMark(textViewday, null, getListSelecedAllTask(nextday,"",false,0), iyear, imonth, nextday);
								}
								break;
							}
						}
					}
				}
	}

	//最近使った順にするためにhidukeiを保存する
	private void saveHistory(int code_id){
		// Writes the current time into hidukei so the code sorts as recently used. Nothing happens
		// when no code has this number.
		Calendar mCalendar=Calendar.getInstance();
		final Code savecode;
		final String[] where_args;
		String where ="";
		where += "nocode = ?" ;
		where_args = new String[]{ String.valueOf(code_id)};
		savecode=mCodeDao.load(where, where_args);
		if(savecode!=null){
			mCalendar.setTimeInMillis(System.currentTimeMillis());
			savecode.setHidukei(mCalendar.getTimeInMillis());//履歴に残す
			mCodeDao.save(savecode);
		}
	}

	//開始時刻が終了時刻より後(日をまたぐ)かをチェックする
	private boolean himatagi(String startTime1,String endTime1){
		boolean bol=true;
		if(startTime1.equals("")||endTime1.equals("")){
			return false;
		}
		//開始時刻と終了時刻を時と分に分ける
		String [] stime1 =  startTime1.split(":");
		String [] etime1 =  endTime1.split(":");
		int[] stc1 = new int[]{Integer.valueOf(stime1[0]),Integer.valueOf(stime1[1])};
		int[] etc1 = new int[]{Integer.valueOf(etime1[0]),Integer.valueOf(etime1[1])};
		if(stc1[0]<=etc1[0]){
			if(stc1[0]==etc1[0]){
				if(stc1[1]>etc1[1]){
					return bol;
				}
			}
		}else{
				return bol;
		}
		return false;
	}
	//--Todoリストから削除する
	private void delTodoList(Todo del){
		for (Todo todo: mTodoList) {// Todoリストのループ
			// Rows are matched by row id value. The loop breaks right after the removal, so the
			// for-each iterator is never advanced over the changed list.
			if(del.getRowid().intValue()==todo.getRowid().intValue()){
				mTodoList.remove(todo);//リストから削除
				break;//ループを抜ける
			}
		}
	}
}
