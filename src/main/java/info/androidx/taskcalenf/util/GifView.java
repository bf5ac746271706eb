/*
 * Loads an animated GIF into an android.graphics.Movie, either from a raw resource id or from a
 * file path. Both setters replace the stored movie and reset the recorded start time to 0, so the
 * start time always belongs to the movie loaded last.
 */
package info.androidx.taskcalenf.util;

import android.content.Context;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**Gifアニメを保持するView */
public class GifView extends View {
	public GifView(final Context context) {
		super(context);
	}

	public GifView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	//データ開始時間の記録
	private long moviestart;

	/** Movieを記録 */
	private Movie movie;


	/**
	 * Gifアニメ指定　リソース
	 *
	 * @param resId Movieのリソース
	 */
	public void setResouceId(int resId) {
		// openRawResource throws Resources.NotFoundException for an unknown id, before the movie
		// or start time is touched.
		InputStream inputStream = getContext().getResources().openRawResource(resId);
		movie = Movie.decodeStream(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		moviestart = 0;
	}

	/**
	 * Gifアニメ指定　外部SDフォルダ
	 *
	 * @param path GIFFILE
	 */
	public void setImagePath(String path) {
		BufferedInputStream bufferedInputStream = null;
		try {
			File file = new File(path);
			FileInputStream fileInputStream = new FileInputStream(file);
			bufferedInputStream = new BufferedInputStream(fileInputStream);
			// Marking with the file length lets the decoder reset back to the beginning after
			// reading ahead by up to the whole file.
			bufferedInputStream.mark((int) file.length());

			movie = Movie.decodeStream(bufferedInputStream);
			bufferedInputStream.close();

			moviestart = 0;
		} catch (FileNotFoundException e) {
			// A missing file leaves the previous movie and start time unchanged; only a stack
			// trace is printed.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
