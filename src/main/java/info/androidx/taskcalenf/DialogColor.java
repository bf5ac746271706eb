package info.androidx.taskcalenf;

import android.app.Dialog;
import android.content.Context;

// カラー選択ダイアログ
public class DialogColor  extends Dialog {

	/**
	 * Only passes the context to Dialog; no layout or behaviour is added here.
	 */
	public DialogColor(Context context) {
		super(context);
	}
}
