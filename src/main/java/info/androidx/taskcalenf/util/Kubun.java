/*
 * Holds shared constants: a one-space string, eight slide Animation objects built once when the
 * class loads, and the one-letter codes "Y", "N" and "U".
 */
package info.androidx.taskcalenf.util;

import android.view.animation.Animation;

import info.androidx.taskcalenf.AnimationHelper;

public class Kubun {
    // 起動中処理用
    public static final String SP = " ";
	// アニメーション用
	public static final Animation inFromLeft = AnimationHelper.inFromLeftAnimation();
	public static final Animation outToRight = AnimationHelper.outToRightAnimation();
	public static final Animation inFromRight = AnimationHelper.inFromRightAnimation();
	public static final Animation outToLeft = AnimationHelper.outToLeftAnimation();

	// Y軸アニメーション用
	public static final Animation inFromButtom = AnimationHelper.inFromButtomAnimation();
	/**
	 * Each Animation field is a single instance, so every view that starts it uses the same
	 * object.
	 */
	public static final Animation outToUp = AnimationHelper.outToUpAnimation();
	public static final Animation inFromUp = AnimationHelper.inFromUpAnimation();
	public static final Animation outToButtom = AnimationHelper.outToButtomAnimation();

	// Yes No用
	public static final String YESNO_YES = "Y";
	/**
	 * These codes are plain strings and must be compared with equals, not ==.
	 */
	public static final String YESNO_NO = "N";
	public static final String YESNO_UN = "U";
}
