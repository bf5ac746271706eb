/*
 * ArrayAdapter over a fixed Object array, passing the item layout and its text view id straight to
 * the superclass.
 */
package info.androidx.taskcalenf.util;

import android.content.Context;
import android.widget.ArrayAdapter;

public class AbstractBaseArrayAdapter extends ArrayAdapter<Object>{

	public AbstractBaseArrayAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
		super(context, resource, textViewResourceId, objects);
	}

}
