package info.androidx.taskcalenf;

import android.content.Context;

import info.androidx.taskcalenf.db.Code;

import java.util.List;

/**
 * グラフ対象の項目一覧(グラフダイアログのグリッド)
 * Each cell is a dialogshift_row: the code name and its colour swatch; the "all" entry
 * (rowid -1) shows a white swatch. getItem returns the Code.
 */
public class GraphAdapter extends DialogShiftListAdapter {

	public GraphAdapter(Context context, List<Code> objects) {
		super(context, R.layout.dialogshift_row, objects);
	}
}
