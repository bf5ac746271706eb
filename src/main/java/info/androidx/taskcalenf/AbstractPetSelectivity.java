/*
 * Base activity for screens that let the user pick or edit the current code. The chosen code's
 * nocode is saved, FuncApp reloads its statics from preferences, and mImagePet is repainted in
 * that code's colour. Three listeners start the work. petClickListener opens a single-choice
 * AlertDialog built fresh from the DAO. petDialogClickListener handles a row of the list that
 * setCodeList fills, which a subclass may show inside mDialog. editPetClickListener opens
 * PetEditActivity. The two selection listeners both end in changePet, which saves, reloads,
 * repaints and only then calls the selectPet hook.
 */
package info.androidx.taskcalenf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import info.androidx.taskcalenf.db.Bunrui;
import info.androidx.taskcalenf.db.BunruiDao;
import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.util.AbstractBaseActivity;
import info.androidx.taskcalenf.util.UtilEtc;

import java.util.List;

/**
 * 現在の項目(コード)を選ぶ画面の基底クラス
 * The current code is kept in the preference "pet_key" and read back into FuncApp.mPet.
 * Subclasses set mImagePet from their own layout and react to a new choice in selectPet().
 */
public abstract class AbstractPetSelectivity extends AbstractBaseActivity {

	/**
	 * Newest hidukei first, then jikanfrom, with _id as the last key so rows with equal values
	 * still come in a fixed order. setCodeList and the choice dialog share it, so both list codes
	 * in the same order.
	 */
	private static final String ORDER_CODE = "hidukei DESC,jikanfrom,_id";

	protected CodeDao mCodeDao;
	protected BunruiDao mBunruiDao;
	public List<Code> mCodeAllList;
	public List<Bunrui> mBunruiAllList;

	/**
	 * May stay null. petDialogClickListener dismisses it only when it is set.
	 */
	public Dialog mDialog;
	/**
	 * true:打刻する項目の選択 false:現在の項目の選択
	 */
	public boolean mBolShift = false;
	/**
	 * Filled by setCodeList. petDialogClickListener reads the tapped Code from it by position, so
	 * setCodeList must run before any row can be clicked.
	 */
	public ArrayAdapter<Code> mCodeAdapter;
	public ListView mlistCodeView;
	/**
	 * Left null here. While a subclass does not set it, setImagePet returns without doing
	 * anything.
	 */
	public ImageView mImagePet;

	/**
	 * Set in onCreate. changePet writes to it and hands it to FuncApp for the reload.
	 */
	private SharedPreferences mPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window is left alone here: subclasses request their window features after this.
		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Both DAOs exist only after onCreate, so setCodeList and the listeners depend on it
		// having run.
		mCodeDao = new CodeDao(this);
		mBunruiDao = new BunruiDao(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repaints on every resume, so after returning from PetEditActivity or another screen the
		// image shows the colour of the code that mPet names now.
		setImagePet();
	}

	/**
	 * 現在の項目が選ばれた後の処理(サブクラスで実装)
	 */
	public void selectPet() {
	}

	/**
	 * 現在の項目を mImagePet に表示する(項目の背景色)
	 */
	public void setImagePet() {
		if (mImagePet == null) {
			return;
		}
		// The code is looked up again by FuncApp.mPet on each call instead of being cached, so the
		// colour follows the latest stored choice.
		mImagePet.setBackgroundColor(FuncApp.getNowCode(this).getCdcolorbInt());
	}

	/**
	 * 項目一覧(mlistCodeView)を表示する
	 */
	public void setCodeList() {
		// Reads every code with no filter. mBolShift is passed to the adapter as it stands at this
		// call, so set it before calling.
		List<Code> codelist = mCodeDao.list(null, null, ORDER_CODE);
		mCodeAdapter = new DialogPetListAdapter(this, R.layout.dialogpet_row, codelist, mBolShift);
		mlistCodeView.setAdapter(mCodeAdapter);
	}

	/**
	 * 現在の項目を変更する
	 */
	private void changePet(Code code) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("pet_key", code.getNocode());
		// commit writes synchronously, so the reload on the next line sees the new pet_key.
		editor.commit();
		// Reloads every FuncApp static from preferences, not only mPet, and recomputes the
		// colours. This is the only place here where mPet is changed.
		FuncApp.getSharedPreferences(mPreferences, this);

		// Both steps must follow the reload; run earlier, they would still see the previous code.
		setImagePet();
		selectPet();
	}

	/** 項目の画像クリック：項目一覧から現在の項目を選ぶ */
	public View.OnClickListener petClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AbstractPetSelectivity.this, FuncApp.mIsVibrate);
			// Loaded again on each tap, so codes added or edited since the last tap appear. It is
			// final because the choice callback indexes into it.
			final List<Code> codelist = mCodeDao.list(null, null, ORDER_CODE);
			String[] names = new String[codelist.size()];
			// Stays -1, which leaves no row checked, when no code has nocode equal to mPet. If
			// several codes share that nocode, the last one found is checked.
			int checked = -1;
			for (int i = 0; i < codelist.size(); i++) {
				names[i] = codelist.get(i).getName();
				if (codelist.get(i).getNocode() == FuncApp.mPet.intValue()) {
					checked = i;
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(AbstractPetSelectivity.this);
			builder.setTitle(R.string.petselect_title);
			builder.setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The dialog closes first, so it is already gone when changePet runs
					// selectPet.
					dialog.dismiss();
					changePet(codelist.get(which));
				}
			});
			builder.create().show();
		}
	};

	/** 項目一覧ダイアログの行クリック(現在の項目の選択) */
	public AdapterView.OnItemClickListener petDialogClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			UtilEtc.exeVibrator(AbstractPetSelectivity.this, FuncApp.mIsVibrate);
			// Position indexes the adapter built by setCodeList, not the list the choice dialog
			// builds.
			Code code = mCodeAdapter.getItem(position);
			if (mDialog != null) mDialog.dismiss();
			changePet(code);
		}
	};

	/** 現在の項目の編集(項目がなければ新規) */
	public View.OnClickListener editPetClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AbstractPetSelectivity.this, FuncApp.mIsVibrate);
			// 該当がなければ空の Code(rowid なし)になり、PetEditActivity で新規作成する
			Code code = FuncApp.getNowCode(AbstractPetSelectivity.this);
			Intent intent = new Intent(AbstractPetSelectivity.this, PetEditActivity.class);
			// The Code object itself travels under KEY_ROWID, not a row id. The result comes back
			// with request code MainActivity.PETEDIT_ID.
			intent.putExtra("KEY_ROWID", code);
			startActivityForResult(intent, MainActivity.PETEDIT_ID);
		}
	};
}
