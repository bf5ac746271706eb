/*
 * Empty activity with no behaviour beyond the platform Activity.
 */
package info.androidx.taskcalenf;

import android.app.Activity;

public class PhotoListActivity extends Activity {}
