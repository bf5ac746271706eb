package info.androidx.taskcalenf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.taskcalenf.db.Bunrui;
import info.androidx.taskcalenf.db.BunruiDao;
import info.androidx.taskcalenf.db.Code;
import info.androidx.taskcalenf.db.CodeDao;
import info.androidx.taskcalenf.db.OsiraseDao;
import info.androidx.taskcalenf.db.Todo;
import info.androidx.taskcalenf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TodoMonthListAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	
	private ArrayList<String> groups;
	private ArrayList<List<Todo>> children;
	
	private CodeDao mCodeDao;
	private BunruiDao mBunruiDao;
	private OsiraseDao mOsiraseDao;

	private boolean mBolAllorOne = false;

	public List<Code> mCodeAllList;
	public List<Bunrui> mBunruiAllList;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private Calendar mTmpcal = Calendar.getInstance();
	/**
	 * inSampleSize 2 decodes at half width and height, and RGB_565 stores 2 bytes per pixel.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	public TodoMonthListAdapter(Context newcontext, ArrayList<String> groups,
			ArrayList<List<Todo>> children, boolean mBolAllorOne) {
		this.context = newcontext;
		this.groups = groups;
		this.children = children;

		Display dp = ((Activity) this.context).getWindowManager().getDefaultDisplay();
		mviewWidth = dp.getWidth();
		mviewHeight = dp.getHeight();

		mCodeDao = new CodeDao(this.context);
		mBunruiDao = new BunruiDao(this.context);
		mOsiraseDao = new OsiraseDao(this.context);

		this.mBolAllorOne = mBolAllorOne;

		mOpts.inSampleSize = 2;
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;

		// Codes are ordered by hidukei descending, then jikanfrom, then _id.
		String ssorder = "hidukei DESC,jikanfrom,_id";
		mCodeAllList = mCodeDao.list(null, null, ssorder);
		mBunruiAllList = mBunruiDao.list(null, null, "_id");

	}

	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		// The child id is just its index within the group.
		return childPosition;
	}

	public View getChildView(final int groupPosition, 
			final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		View v = null;
		
			Todo o = (Todo) getChild(groupPosition, childPosition);

			
			v = convertView;
			
			// A new row is inflated only when no view is recycled; every field below is set on
			// each call.
			if (v == null) {
				LayoutInflater infalInflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = infalInflater.inflate(R.layout.expandrow2, null);
			}
			
			// A new Bunrui is the fallback used when no cached entry's nocode matches the code's
			// groupno.
			Bunrui bunrui = new Bunrui();
			for (Bunrui b : mBunruiAllList) {
				if(b.getNocode() == o.getCode().getGroupno()){
					bunrui = b;
					break;
				}
			}

			
			TextView txtTitle = (TextView) v.findViewById(R.id.TextviewTitle);
			TextView txtContents = (TextView) v.findViewById(R.id.TextviewContents);

			ImageView imageUpDown = (ImageView) v.findViewById(R.id.imagetitlerow);
			MainActivity.setUpDownMark(imageUpDown, o.getCode(), o);

			String title = "" + o.getCode().getName();

			// Passes 1.5 times the view's text size as the size argument; a 20 px text gives 30.
			txtTitle.setText(MainActivity.getFromHtml(this.context, title,
					(int) (txtTitle.getTextSize() * 1.5)));

			String contents = "";

			contents = "" + bunrui.getName();
			// Same suffix rule as the day list: both times give " from-to", only a from time gives
			// " from-", and an empty from adds nothing.
			if (!o.getJikanFrom().equals("") && !o.getJikanTo().equals("")) {

				contents += " " + o.getJikanFrom();
				contents += "-" + o.getJikanTo();

			} else if (!o.getJikanFrom().equals("") && o.getJikanTo().equals("")) {

				contents += " " + o.getJikanFrom() + "-";

			}

			if (!o.getContent().equals("")) {
				contents += "\n" + o.getContent();
			} else if (!o.getCode().getContent().equals("")) {
				contents += "\n" + o.getCode().getContent();
			}
			txtContents.setText(contents);

			ImageView iv = (ImageView) v.findViewById(R.id.imgDot);
			iv.setBackgroundColor(o.getCode().getCdcolorbInt());

		return v;
	}

	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		String group = (String) getGroup(groupPosition);
		View v = convertView;
		
		if (v == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = infalInflater.inflate(R.layout.expandrow1, null);
			
		}
		LinearLayout ll = (LinearLayout) v.findViewById(R.id.LinearLayout01);
		// The background comes from row 1 of MainActivity.mSelectColor, indexed by
		// FuncApp.mColor_key. Integer.valueOf throws NumberFormatException if that key is not
		// numeric.
		ll.setBackgroundColor(MainActivity.mSelectColor[1][Integer.valueOf(FuncApp.mColor_key)]);


		TextView tv1 = (TextView) v.findViewById(R.id.textgroup);
		TextView tvtime = (TextView) v.findViewById(R.id.texttime);
		// Cleared first so that a recycled header for a string without "@" shows blank labels.
		tv1.setText("");
		tvtime.setText("");
		

		String[] as = group.split("@");
		if(as.length > 1){

			// Reads fixed positions: characters 0-3 as year, 5-6 as month, 8-9 as day. A shorter
			// first part throws StringIndexOutOfBoundsException.
			mTmpcal = UtilString.toCalendar(
					Integer.parseInt(as[0].substring(0, 4)), 
					Integer.parseInt(as[0].substring(5, 7)),
					Integer.parseInt(as[0].substring(8, 10)), 
					mTmpcal);

			
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes WEEKNANME
			// from 0 to 6.
			int iw = mTmpcal.get(Calendar.DAY_OF_WEEK);
			tv1.setText(as[0] + "(" + context.getText(ConstApp.WEEKNANME[iw - 1]) + ")");
			tv1.setTextColor(FuncApp.mFont_WeekTitleColor);
			
			tvtime.setText(as[1]);
			tvtime.setTextColor(FuncApp.mFont_WeekTitleColor);
		}

		return v;
	}
	
	 /**
	  * Converts HTML to styled text, resolving each image source as a drawable resource name in
	  * this package. Each image is sized to its intrinsic bounds.
	  */
	 private CharSequence changeHtml(final String source){
		  return  Html.fromHtml(source,  new Html.ImageGetter() {
		    @Override
		    public Drawable getDrawable(final String source) {
		      final int resid = context.getResources()
		          .getIdentifier(source, "drawable", context.getPackageName());
		      final Drawable drawable = context.getResources().getDrawable(resid);
		      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		      return drawable;
		    }
		  }, null);
	 }


	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean areAllItemsEnabled() {
		return true;
	}
}
