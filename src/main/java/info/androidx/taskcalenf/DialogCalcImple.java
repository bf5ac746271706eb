/*
 * Listener interface: execCalc receives a result, the typed text and an int code, and backCalc
 * receives only the code.
 */
package info.androidx.taskcalenf;

/** 
 * リスナーのインターフェースを定義する
 */ 
public interface DialogCalcImple { 
	public void execCalc(String result,String typedText,int intRet); 
	public void backCalc(int intRet); 
}
