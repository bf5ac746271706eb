/*
 * Shows a grid of images from SelectGallaryAdapter. Tapping a cell returns its position to the
 * caller under the POSITION extra with RESULT_OK and closes the screen.
 */
package info.androidx.taskcalenf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

public class SelectGallaryActivity extends Activity implements AdapterView.OnItemClickListener {
	static final int REQUEST_OK = 1;
	/**
	 * A static copy of the application context, set in onCreate and cleared in onDestroy.
	 */
	private static Context mContext;
	@Override
	public void onCreate(Bundle savedInstanceState) 
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectgallary); 
		mContext = getApplicationContext();
		GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setOnItemClickListener(this);
		gridview.setAdapter(new SelectGallaryAdapter(this));
		} 
	@Override
    public void onItemClick(AdapterView<?> parent, View v,int position, long id) { 
		Intent data = new Intent();
		data.putExtra("POSITION", position);
		setResult(RESULT_OK,data);
		finish();
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  switch (requestCode) {
	    case REQUEST_OK:
	      if (resultCode == RESULT_OK) {
	        // For REQUEST_OK with RESULT_OK, the TEXT extra from the returned data is shown as a
	        // short toast.
	        Toast.makeText(this, data.getStringExtra("TEXT"), Toast.LENGTH_SHORT).show();
	      }
	      break;
	  }
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext = null;
	}
}
