/*
 * Lets the user draw freehand strokes into an offscreen RGB_565 bitmap that is as wide as the
 * display and one sixth as tall. A touch-down snapshots the bitmap into a three-slot undo stack
 * and starts a path. Moves extend the path with quadratic curves, and the lift commits it to the
 * bitmap, so onDraw shows the committed strokes plus the stroke still in progress. Down and up
 * events widen a running range of touched x values. writePicture saves the bitmap as a PNG, with a
 * default folder on external storage and the file name pic.png.
 */
package info.androidx.taskcalenf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawView extends View {

	private static final float MINP = 0.25f;

	private static final float MAXP = 0.75f;
    public static final String SCREENFILE = "pic.png";
	
    public static final int INISTROKEWIDTH = 6;
    public static final int INICOLOR = Color.BLACK;
    
    /**
     * Built once when the class loads, from the external storage path.
     */
    private static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/handcalen/";
    /**
     * Zero means unset, and ini fills them from the display only in that case. setViewWidth and
     * setViewHeight called after construction therefore affect only the next clearCanvas.
     */
    private int mviewWidth = 0;
    private int mviewHeight = 0;
    private String pathname = "";
    private String dirname  = "";
    private String inifile  = "";
    
    private Paint       mPaint;
    
    private int mStrokeWidth = INISTROKEWIDTH;
    private int mColor = INICOLOR;
    
    private Bitmap  mBitmap;
    private Bitmap  mBitmapback;
    /**
     * Undo snapshots with slot 0 the newest. Each is a separate copy, so drawing on mBitmap never
     * changes them.
     */
    private Bitmap[]  undoBitmapArray;
    private Bitmap  mIniBitmap;
    private Canvas  mCanvas;
    private Path    mPath;
    /**
     * Time of the last committed stroke in milliseconds, reset to 0 by a clear.
     */
    private long    mLastTime = 0;
    private Paint   mBitmapPaint;
    /**
     * Smallest and largest x seen on down and up events, -1 until the first touch. Move events do
     * not widen them.
     */
    private float mMinX;
    private float mMaxX;

    public DrawView(Context c) {
    	super(c);
    	ini();
    }
    
    public DrawView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	ini();
    }

    /**
     * The context must be an Activity. The height is a sixth of the display, so a display 1920
     * pixels tall gives 320. The first snapshot is taken after the canvas is cleared, so undoing
     * the first stroke returns to the blank or initial picture.
     */
    public void ini() {
    	undoBitmapArray = new Bitmap[3];
    	mMinX = -1;
    	mMaxX = -1;
    	Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
		if (mviewWidth <= 0){mviewWidth  = display.getWidth();}
		if (mviewHeight <= 0){mviewHeight = display.getHeight()/6;}
   		clearCanvas();
   		undoBitmapArray[0] = mBitmap.copy(mBitmap.getConfig(), true);
    }

    /**
     * Creates a new bitmap and canvas rather than erasing the old ones, resets the stroke timer,
     * and rebuilds the paint from the current width and colour. Undo snapshots are kept.
     */
    public void clearCanvas(){
    	mLastTime = 0;
    	setStrokeWidth(mStrokeWidth);
    	mPath = new Path();
    	mBitmapPaint = new Paint(Paint.DITHER_FLAG);

    	mBitmap      = Bitmap.createBitmap(mviewWidth, mviewHeight, Bitmap.Config.RGB_565);
    	mCanvas      = new Canvas(mBitmap);
    	// Without an initial bitmap the page is filled white; otherwise the whole initial bitmap
    	// is stretched over the full view size.
    	if (mIniBitmap == null) {
        	Paint p = new Paint();
        	p.setStyle(Paint.Style.FILL);
        	p.setColor(Color.WHITE);
        	mCanvas.drawRect(0, 0, mviewWidth, mviewHeight, p);
    	}else{
			int w = mIniBitmap.getWidth();
			int h = mIniBitmap.getHeight();
    		Rect srcRect = new Rect(0, 0, w, h);
    		Rect dstRect = new Rect(0, 0, mviewWidth, mviewHeight);
    		mCanvas.drawBitmap(mIniBitmap, srcRect, dstRect, null);
    		// Dropped after use, so only the first clear after setIniBitmap draws it and later
    		// clears give a white page.
    		mIniBitmap = null;
    	}
   		invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Paints white, then the committed bitmap, then the live path, so the stroke under the
        // finger shows before it is committed.
        canvas.drawColor(0xFFFFFFFF);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        canvas.drawPath(mPath, mPaint);
    }

    private float mX, mY;
    /**
     * Moves of less than 4 pixels on both axes are skipped, which keeps small jitters out of the
     * path.
     */
    private static final float TOUCH_TOLERANCE = 4;

    private void touch_start(float x, float y) {
    	// Shifts the stack before the stroke starts, moving slot 1 to 2 and slot 0 to 1, then
    	// copies the current bitmap into slot 0. Slot 0 therefore holds the picture without the
    	// new stroke.
    	if (undoBitmapArray[1] != null) {
    		undoBitmapArray[2] = undoBitmapArray[1].copy(undoBitmapArray[1].getConfig(), true);
    	}
    	if (undoBitmapArray[0] != null) {
    		undoBitmapArray[1] = undoBitmapArray[0].copy(undoBitmapArray[0].getConfig(), true);
    	}
    	if (mBitmap != null) {
    		undoBitmapArray[0] = mBitmap.copy(mBitmap.getConfig(), true);
    	}
    	mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Curves toward the midpoint of the last and new points, with the last point as the
            // control point. For example, a last point of (0,0) and a new point of (10,4) end the
            // segment at (5,2), which smooths the line.
            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
        }
    }

    private void touch_up() {
    	mLastTime = System.currentTimeMillis();
        // Closes the path at the last accepted point, because the curve segments stop at
        // midpoints.
        mPath.lineTo(mX, mY);

        // commit the path to our offscreen
        mCanvas.drawPath(mPath, mPaint);
        // kill this so we don't double draw
        mPath.reset();
    }

    /**
     * Returns false with nothing changed when slot 0 is empty. Otherwise it restores slot 0, moves
     * slot 1 to 0 and slot 2 to 1, and empties slot 2, so at most three undos in a row succeed.
     * For example, after strokes A and B on a blank page, one undo shows A alone. The canvas is
     * rebuilt so new strokes land on the restored bitmap.
     */
    public boolean undo() {
    	if (undoBitmapArray[0] == null) {
			return false;
		} else {
			mBitmap = undoBitmapArray[0].copy(undoBitmapArray[0].getConfig(), true);
		}
    	if (undoBitmapArray[1] != null) {
    		undoBitmapArray[0] = undoBitmapArray[1].copy(undoBitmapArray[1].getConfig(), true);
    	} else {
    		undoBitmapArray[0] = null;
    	}
    	if (undoBitmapArray[2] != null) {
    		undoBitmapArray[1] = undoBitmapArray[2].copy(undoBitmapArray[2].getConfig(), true);
    	} else {
    		undoBitmapArray[1] = null;
    	}
    	undoBitmapArray[2] = null;
    	mCanvas = new Canvas(mBitmap);
     	invalidate();
    	return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	// -1 marks that no touch has happened yet, so the first down always sets the
            	// minimum.
            	if (getMinX() > x || getMinX() == -1) {setMinX(x);}
            	if (getMaxX() < x) {setMaxX(x);}
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            	if (getMinX() > x || getMinX() == -1) {setMinX(x);}
            	if (getMaxX() < x) {setMaxX(x);}
                touch_up();
                invalidate();
                break;
        }
        // Returning true for ACTION_DOWN is what makes Android deliver the following move and up
        // events to this view.
        return true;
    }

    /**
     * Starts a fresh page but keeps the undo snapshots, so an undo afterwards can bring back an
     * earlier picture.
     */
    public boolean onLongClick (View view){
    	clearCanvas();
        invalidate();
    	return true;
    }
    
	public String getInifile() {
		return inifile;
	}

	public void setInifile(String inifile) {
		this.inifile = inifile;
	}

	public String getPathname() {
		return pathname;
	}

	public void setPathname(String pathname) {
		this.pathname = pathname;
	}

	public String getDirname() {
		return dirname;
	}

	public void setDirname(String dirname) {
		this.dirname = dirname;
	}

	public boolean writePicture(){
        // Saves only committed strokes, not the stroke still in progress. False when the file
        // could not be written.
        return outputPicture(this.mBitmap);
	}
	
	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.mBitmap = bitmap;
		// The canvas is rebuilt so later strokes land on the new bitmap.
		mCanvas = new Canvas(mBitmap);
	}


	public float getMinX() {
		return mMinX;
	}

	public void setMinX(float minX) {
		this.mMinX = minX;
	}

	public float getMaxX() {
		return mMaxX;
	}

	public void setMaxX(float maxX) {
		this.mMaxX = maxX;
	}

	public int getStrokeWidth() {
		return mStrokeWidth;
	}

	public int getColor() {
		return mColor;
	}

	/**
	 * Rebuilds the paint, which the live path uses on the next onDraw; strokes already committed
	 * keep their colour.
	 */
	public void setColor(int _color) {
		this.mColor = _color;
		createPaint();
	}

	public void setStrokeWidth(int _strokeWidth) {
		this.mStrokeWidth = _strokeWidth;
		createPaint();
	}
	
	private void createPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(this.mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(this.mStrokeWidth);
	}
	/****************************************************************************
	 * 	■■■　　画像ファイル出力処理　　■■■
	 ****************************************************************************/
	private boolean outputPicture(Bitmap bimpcanvas){
	    try {
			// デイレクトリーがないなら作成
	    	if (getDirname().equals("")){setDirname(APPDIR);	}
			File dir = new File(getDirname());
			dir.mkdirs();
			if (getPathname().equals("")){setPathname(SCREENFILE);	}
			File file = new File(getDirname()+getPathname());
			if (file.exists()) {file.delete();}
			
			FileOutputStream fo =
				new FileOutputStream(getDirname()+getPathname(),true);
			bimpcanvas.compress(Bitmap.CompressFormat.PNG,100, fo);
			fo.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}


	public int getViewWidth() {
		return mviewWidth;
	}

	public void setViewWidth(int mviewWidth) {
		this.mviewWidth = mviewWidth;
	}

	public int getViewHeight() {
		return mviewHeight;
	}

	public void setViewHeight(int mviewHeight) {
		this.mviewHeight = mviewHeight;
	}

	public long getLastTime() {
		return mLastTime;
	}

	public void setLastTime(long mLastTime) {
		this.mLastTime = mLastTime;
	}

	public Bitmap getIniBitmap() {
		return mIniBitmap;
	}

	public void setIniBitmap(Bitmap mIniBitmap) {
		this.mIniBitmap = mIniBitmap;
	}
   
}
