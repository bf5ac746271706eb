/*
 * Lets the user pick which marks stay hidden, shown as a grid of the names in
 * SelectMarkAdapter.mThumbIds through UseMarkAdapter. Tapping a cell toggles its name in the
 * adapter's mHideImageList. Two buttons hide every mark or show them all. The register button
 * joins the list into a comma-separated string, stores it in FuncApp.mNouseMark and the
 * "nousemark" preference, and closes the screen; the adapter reads the same string back when it is
 * built.
 */
package info.androidx.taskcalenf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import info.androidx.taskcalenf.util.UtilEtc;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 利用マークの選択
 */
public class UseMarkActivity extends Activity implements AdapterView.OnItemClickListener 
{
	private UseMarkAdapter	mUseMarkAdapter;
	static final int		REQUEST_OK = 1;

	private Button mBtnRegist;
	private Button mBtnSelectAll;
	private Button mBtnSelectNoAll;

	private SharedPreferences sharedPreferences;
	/**
	 * Static application context, set in onCreate and cleared in onDestroy.
	 */
	private static Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usegallary);
		mContext = getApplicationContext();
		mBtnSelectAll = (Button)findViewById(R.id.BtnSelectAll);
		mBtnSelectAll.setOnClickListener(selectClickListener);
		mBtnSelectNoAll = (Button)findViewById(R.id.BtnSelectNoAll);
		mBtnSelectNoAll.setOnClickListener(selectClickListener);
		mBtnRegist = (Button)findViewById(R.id.BtnRegist);
		mBtnRegist.setOnClickListener(registClickListener);
		
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setOnItemClickListener(this);
		mUseMarkAdapter = new UseMarkAdapter(this);
		gridview.setAdapter(mUseMarkAdapter);
	}
	
	/**
	 * 登録ボタン：非表示マークを保存して終了
	 */
	private View.OnClickListener registClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			UtilEtc.exeVibrator(UseMarkActivity.this, FuncApp.mIsVibrate);
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UseMarkActivity.this);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			String	wk = "";
			// The names are joined with commas: ["a","b"] gives "a,b", and an empty list gives "",
			// which means no mark is hidden.
			Iterator<String>	iterator = mUseMarkAdapter.mHideImageList.iterator();
			
			while (iterator.hasNext())
			{
				String text = iterator.next();
				if (!wk.equals(""))
				{
					wk += ",";
				}
				wk += text;
			}
			
			FuncApp.mNouseMark = wk;
			editor.putString("nousemark", FuncApp.mNouseMark);
			// commit writes synchronously, so the value is stored before finish closes the screen.
			editor.commit();

			UseMarkActivity.this.finish();
		}
	};
	/**
	 * 全選択・全解除ボタン
	 */
	private View.OnClickListener selectClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			UtilEtc.exeVibrator(UseMarkActivity.this, FuncApp.mIsVibrate);
			//非表示
			if (v == mBtnSelectNoAll)
			{
				// A fresh list holding every mark name hides all of them; notifyDataSetChanged
				// then redraws every cell's background.
				mUseMarkAdapter.mHideImageList = new ArrayList<String>();
				for (int cn = 0; cn < SelectMarkAdapter.mThumbIds.length; cn++)
				{
					mUseMarkAdapter.mHideImageList .add(SelectMarkAdapter.mThumbIds[cn]);
				}
			}
			//表示
			if (v == mBtnSelectAll)
			{
				// An empty list means every mark is shown.
				mUseMarkAdapter.mHideImageList = new ArrayList<String>();
			}
			mUseMarkAdapter.notifyDataSetChanged();
		}
	};
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		mContext = null;
	}

	@Override
	public void onItemClick(AdapterView<?> gridView, View view, int position, long id)
	{
    	// 選択したイメージの処理
		boolean tashikaF = false;
		for (String filename : mUseMarkAdapter.mHideImageList)
		{
			if (filename.equals(SelectMarkAdapter.mThumbIds[position]))
			{
				// Removing inside the for-each is safe only because the loop breaks at once, so
				// the iterator never advances after the change.
				mUseMarkAdapter.mHideImageList.remove(filename);
				// Only the tapped cell is recoloured; the rest of the grid is not redrawn.
				view.setBackgroundColor(Color.parseColor(UseMarkAdapter.USE_COLOR));
		    	tashikaF = true;
				break;
			}
		}
		// A name not in the list is added, so each tap toggles it between hidden and shown.
		if (tashikaF == false)
		{
			view.setBackgroundColor(Color.parseColor(UseMarkAdapter.NOUSE_COLOR));
			mUseMarkAdapter.mHideImageList.add(SelectMarkAdapter.mThumbIds[position]);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
	    switch (requestCode) 
	    {
	        case REQUEST_OK:
	            if (resultCode == RESULT_OK) 
	            {
	                Toast.makeText(this, intent.getStringExtra("TEXT"), Toast.LENGTH_SHORT).show();
	            }
	            break;

		    default:
			        break;
		}
	}
}
