package info.androidx.taskcalenf.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 行をひくTextView
 *
 *
 */
public class LinedTextView extends TextView {
    private Rect mRect;
    private Paint mPaint;

    /**
     *
     * @param context
     * @param attrs　アトリビュート
     */
    public LinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Creates a Rect and a Paint object, and sets the style and color of the Paint object.
        mRect = new Rect();
        // The Rect and Paint are created once here and reused by every onDraw call, so drawing
        // allocates nothing.
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0x80666666);
    }

    /*
     * This overridden method draws lines inside the boundaries of the TextView.
     * The superclass method onDraw crests the TextView. The logic is as follows:
     *
     * #For each line in the TextView
     * #Get its baseline coordinates as the bounds of a Rect.
     * #Draw one pixel past those coordinates.
     * #Render the superclass TextView using onDraw
     */
    @Override
    protected void onDraw(Canvas canvas) {

    	// getLineCount counts layout lines, so wrapped lines also get their own rule.
    	int count = getLineCount();
        for (int i = 0; i < count; i++) {
            // getLineBounds fills mRect with the line's bounds and returns its baseline y; the
            // rule is drawn one pixel below it.
            int baseline = getLineBounds(i, mRect);
            canvas.drawLine(mRect.left, baseline + 1, mRect.right,
                            baseline + 1, mPaint);
        }
		// The rules are drawn first so the text is painted over them.
		super.onDraw(canvas);
    }
}
