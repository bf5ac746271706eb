package info.androidx.taskcalenf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.taskcalenf.db.Bunrui;
import info.androidx.taskcalenf.db.BunruiDao;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.db.TodoDao;

import java.util.List;

public class TodoListAdapter extends ArrayAdapter<Todo> {
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final int ACTIVITY_EDIT = 0;


	private List<Todo> items;
	private LayoutInflater inflater;

	private CheckBox mCheckBoxHandDetail;

	private SharedPreferences sharedPreferences ;

	private int mviewWidth = 0;
	private int mviewHeight = 0;
	
	private String mCheck = "N";
	private Context mcontext;
	private TodoDao mMemoDao;

	private CodeDao mCodeDao;

	private BunruiDao mBunruiDao;
	/**
	 * Cached Bunrui rows searched linearly for each row in getView.
	 */
	public List<Bunrui> mBunruiAllList;

	private boolean mBolAllorOne = false;

	public TodoListAdapter(Context context ,int textViewResourceId, java.util.List<Todo> items
			,boolean mBolAllorOne) {
		super(context, textViewResourceId, items);
		this.mcontext = context;
		Display dp = ((Activity)this.mcontext).getWindowManager().getDefaultDisplay();
		mviewWidth = dp.getWidth();
		mviewHeight = dp.getHeight();
		this.mMemoDao = new TodoDao(this.mcontext);
		this.mCodeDao = new CodeDao(this.mcontext);
		this.mBunruiDao = new BunruiDao(this.mcontext);
		this.mBunruiAllList = mBunruiDao.list(null ,null ,"_id");

		this.mBolAllorOne = mBolAllorOne;

		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Linear search comparing rowids with Objects.equals, so two null rowids count as equal. The
	 * first match wins, and -1 means not found.
	 */
	public int getPosition(Todo item) {

		int ret = -1;
		for(int i=0;i< items.size() ;i++){
			if(java.util.Objects.equals(items.get(i).getRowid(), item.getRowid())){
				ret = i;
				break;
			}
		}
		return ret;
	}   

	@Override
	public void remove(Todo item) {

		for(int i=0;i< items.size() ;i++){
			if(java.util.Objects.equals(items.get(i).getRowid(), item.getRowid())){
				items.remove(i);
				break;
			}
		}
	}   
	
	@Override
	public Todo getItem(int position) {
		
		return items.get(position);
	}   
	@Override
	public long getItemId(int position) {
		
		// A null rowid is reported as -1; otherwise the rowid is unboxed.
		if(items.get(position).getRowid() == null){
			return -1;
		}
		return items.get(position).getRowid();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// Inflates only when no view is recycled, so everything below must reset state a recycled
		// row may carry.
		if (v == null) {
			v = inflater.inflate(R.layout.todolist_row, null);
		}

		TextView txtName = (TextView)v.findViewById(R.id.text_select);
		// Visibility is reset on every call because a recycled view may still be GONE from an
		// earlier row.
		if(mBolAllorOne ){
			txtName.setVisibility(View.VISIBLE);
		}else{
			txtName.setVisibility(View.GONE);
		}

		Todo o = items.get(position);
		if (o != null) {

			// A new Bunrui is the fallback used when no cached entry's nocode matches the code's
			// groupno.
			Bunrui bunrui = new Bunrui();
			for (Bunrui b : mBunruiAllList) {
				if(b.getNocode() == o.getCode().getGroupno()){
					bunrui = b;
					break;
				}
			}

			if(mBolAllorOne ){
				txtName.setText(o.getCode().getName());
				// Shows the header only where idpet changes. For rows with idpet A, A, B, rows 0
				// and 2 show it and row 1 hides it.
				if(position >0){
					Todo prevTodo = items.get(position-1);
					if(prevTodo.getIdpet().equals(o.getIdpet()) ){
						txtName.setVisibility(View.GONE);
					}
				}
			}
			if(position >0){
				Todo prevTodo = items.get(position-1);
				if(prevTodo.getIdpet().equals(o.getIdpet()) ){
					txtName.setVisibility(View.GONE);
				}
			}
			TextView txtTitle = (TextView)v.findViewById(R.id.TextviewTitle);
			TextView txtContents = (TextView)v.findViewById(R.id.TextviewContents);

			ImageView imageUpDown = (ImageView)v.findViewById(R.id.imagetitlerow);
			MainActivity.setUpDownMark(imageUpDown ,o.getCode() ,o);

			String title = "" + o.getCode().getName();
			txtTitle.setText(MainActivity.getFromHtml(this.mcontext, title, (int)txtTitle.getTextSize()));


			
			String contents = "";

			contents = "" + bunrui.getName() ;
			// Time suffix: from 09:00 with to 10:00 gives " 09:00-10:00", from 09:00 alone gives "
			// 09:00-", and an empty from adds nothing.
			if(!o.getJikanFrom().equals("") && !o.getJikanTo().equals("") ){


				contents += " " + o.getJikanFrom();
				contents += "-" + o.getJikanTo();

			}else if(!o.getJikanFrom().equals("") && o.getJikanTo().equals("") ){


				contents += " " + o.getJikanFrom() + "-";

			}
			if(!o.getContent().equals("")) {
				contents += "\n" + o.getContent();
			}else if(!o.getCode().getContent().equals("")){
				contents += "\n" + o.getCode().getContent();
			}
			
			txtContents.setText(contents);
				
			ImageView iv = (ImageView)v.findViewById(R.id.imgDot);
			iv.setBackgroundColor(o.getCode().getCdcolorbInt());

		}
		return v;
	} 


}
