/*
 * Empty activity that adds nothing to Activity and has no layout.
 */
package info.androidx.taskcalenf;

import android.app.Activity;

public class BookListActivity extends Activity {}
