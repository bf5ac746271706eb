/*
 * Dialog for naming a new group or renaming an existing one through BunruiDao. The constructor
 * decides the mode: a null id starts from an empty Bunrui, otherwise the row is loaded. onCreate
 * then picks the title from whether that Bunrui has a rowid. It must be shown with a
 * PetEditActivity as its context, because saving casts the context to that class to reload its
 * gallery.
 */
package info.androidx.taskcalenf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import info.androidx.taskcalenf.db.Bunrui;
import info.androidx.taskcalenf.db.BunruiDao;
import info.androidx.taskcalenf.util.UtilEtc;

/**
 * 分類の編集ダイアログ
 * A null rowid creates a new group with the next nocode. On save the host PetEditActivity reloads
 * its gallery with the saved group selected.
 */
public class DialogBunruiEdit extends Dialog {

	private Context mContext;
	private BunruiDao mBunruiDao;
	private Bunrui mBunrui;
	private EditText mEditName;

	public DialogBunruiEdit(Context context, Long bunruiRowid) {
		super(context);
		mContext = context;
		mBunruiDao = new BunruiDao(context);
		if (bunruiRowid == null) {
			// 新規
			mBunrui = new Bunrui();
		} else {
			mBunrui = mBunruiDao.load(bunruiRowid);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogbunruiedit);
		if (mBunrui.getRowid() == null) {
			setTitle(R.string.bunruiedit_title_new);
		} else {
			setTitle(R.string.bunruiedit_title_edit);
		}
		mEditName = (EditText) findViewById(R.id.EditBunruiName);
		mEditName.setText(mBunrui.getName());

		findViewById(R.id.BtnBunruiRegist).setOnClickListener(registClickListener);
		findViewById(R.id.BtnBunruiCancel).setOnClickListener(cancelClickListener);
	}

	// 登録
	private View.OnClickListener registClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
			String name = mEditName.getText().toString();
			// Only an empty name is refused. A name made only of spaces is saved as typed. After
			// the toast the dialog stays open for another try.
			if (name.equals("")) {
				Toast.makeText(mContext, R.string.bunruiedit_noname, Toast.LENGTH_SHORT).show();
				return;
			}
			mBunrui.setName(name);
			// An existing group keeps its nocode. Only a new one gets the current maximum plus
			// one, e.g. a maximum of 4 gives 5.
			if (mBunrui.getRowid() == null) {
				// 新規は最大の分類コード+1(並び順は Bunrui の初期値)
				mBunrui.setNocode(mBunruiDao.getMaxNocode() + 1);
			}
			// The saved object replaces mBunrui, so the nocode handed to the host, including a
			// newly assigned one, is the stored one.
			mBunrui = mBunruiDao.save(mBunrui);
			((PetEditActivity) mContext).setListBunrui(mBunrui.getNocode());
			// Closed only after the host has reloaded its gallery.
			dismiss();
		}
	};

	// キャンセル
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
			dismiss();
		}
	};
}
