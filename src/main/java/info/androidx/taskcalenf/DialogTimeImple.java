/*
 * Lets a dialog's host receive the chosen from and to times.
 */
package info.androidx.taskcalenf;

public interface DialogTimeImple {
	public void execFromto(String jikanfrom,String jikanto);
}
