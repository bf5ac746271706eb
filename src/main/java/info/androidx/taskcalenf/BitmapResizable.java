package info.androidx.taskcalenf;

import android.graphics.Bitmap;

/**
 * 画像の縮小・拡大
 */
public class BitmapResizable {

	/** 元画像 */
	private Bitmap mBitmap;
	/** 変換後の画像 */
	private Bitmap mBitmapResize;

	public BitmapResizable(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	/**
	 * 指定サイズに変換
	 * @param width 幅
	 * @param height 高さ
	 */
	public void resize(int width, int height) {
		mBitmapResize = Bitmap.createScaledBitmap(mBitmap, width, height, true);
	}

	/**
	 * 変換後の画像
	 * @return resize の結果
	 */
	public Bitmap getBitmapResize() {
		return mBitmapResize;
	}
}
