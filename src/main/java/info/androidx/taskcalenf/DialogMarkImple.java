/*
 * Listener that DialogMark calls with the chosen mark string and its intRet code.
 */
package info.androidx.taskcalenf;

/** 
 * リスナーのインターフェースを定義する
 */ 
public interface DialogMarkImple { 
	public void execMark(String mark,int intRet); 
}
