/*
 * Builds 300 ms slide animations for switching screens. Every public method calls slide with start
 * and end offsets given as fractions of the parent's size. An offset of -1 or 1 is one full parent
 * width or height off screen, and 0 is the view's resting place. Each call returns a new Animation
 * instance.
 */
package info.androidx.taskcalenf;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 画面切替用のスライドアニメーション
 */
public class AnimationHelper {

	/** アニメーション時間(ms) */
	private static final int DURATION = 300;

	/**
	 * 親の幅・高さに対する割合で移動するアニメーション
	 */
	private static Animation slide(float fromX, float toX, float fromY, float toY) {
		// RELATIVE_TO_PARENT scales by the parent: in a parent 480 px wide, fromX -1.0 starts the
		// view 480 px to the left.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
		animation.setDuration(DURATION);
		return animation;
	}

	// 左から入る
	public static Animation inFromLeftAnimation() {
		return slide(-1.0f, 0.0f, 0.0f, 0.0f);
	}

	// 右へ出る
	public static Animation outToRightAnimation() {
		return slide(0.0f, 1.0f, 0.0f, 0.0f);
	}

	// 右から入る
	public static Animation inFromRightAnimation() {
		return slide(1.0f, 0.0f, 0.0f, 0.0f);
	}

	// 左へ出る
	public static Animation outToLeftAnimation() {
		return slide(0.0f, -1.0f, 0.0f, 0.0f);
	}

	// 下から入る
	public static Animation inFromButtomAnimation() {
		return slide(0.0f, 0.0f, 1.0f, 0.0f);
	}

	// 上へ出る
	public static Animation outToUpAnimation() {
		return slide(0.0f, 0.0f, 0.0f, -1.0f);
	}

	// 上から入る
	public static Animation inFromUpAnimation() {
		return slide(0.0f, 0.0f, -1.0f, 0.0f);
	}

	// 下へ出る
	public static Animation outToButtomAnimation() {
		return slide(0.0f, 0.0f, 0.0f, 1.0f);
	}
}
