package info.androidx.taskcalenf.util;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Keeps several scroll views in step: a scroll in one view is copied to the others along the axis
 * the source view scrolls.
 */
public class ScrollManager implements ScrollListener {
	private static final int SCROLL_HORIZONTAL = 1;
	private static final int SCROLL_VERTICAL = 2;
	private static final int SCROLL_BOTH = 3;
	/** Clients that will receive scroll updates from this. */
	private ArrayList<ScrollNotifier> clients;
	// Indicates if we are currently in a syncing method.
	private volatile boolean isSyncing = false;
	private int scrollType = SCROLL_HORIZONTAL;

	/**
	 * Construct the ScrollManager to synchronize clients
	 */
	public ScrollManager() {
		clients = new ArrayList<ScrollNotifier>(4);
	}

	/**
	 * Add a client to this synchronized scrolling object
	 *
	 * @param view ScrollNotifier
	 */
	public void addScrollClient(ScrollNotifier view) {
		clients.add(view);
		// Registration works both ways: the view reports its changes here, and this manager then
		// moves the other clients.
		view.setScrollListener(this); //Must set listener on H/V ScrollViews to notify this of changes
	}

	/**
	 * isSyncing stops recursion. Each scrollTo on a client fires that client's own callback back
	 * into this method, which returns at once while the flag is set.
	 */
	@Override
	public void onScrollChanged(View watchable, int x, int y, int oldx, int oldy) {
		//Escape quickly if this method is already executing.
		if (isSyncing) {return;} else {isSyncing = true;}
		//Update scroll type
		if (x != oldx && y != oldy) {
			scrollType = SCROLL_BOTH;
		}
		else if (x != oldx) {
			scrollType = SCROLL_HORIZONTAL;
		}
		else if (y != oldy) {
			scrollType = SCROLL_VERTICAL;
		}
		else { //if nothing has changed, return
			// The flag must be cleared before this early return, or every later callback would be
			// ignored.
			isSyncing = false;
			return;
		}
		//Update all clients to the scroll position
		for (ScrollNotifier client : clients) {
			// Every client must be a View; a ScrollNotifier that is not a View makes this cast
			// throw.
			View clientView = (View) client;
			//If this is the watchable View which initiated this callback, don't do anything
			if (clientView == watchable) {continue;}
			//ScrollView as Watchable
			else if (watchable instanceof ScrollView) {
				//Forward vertical scrolling.
				if (clientView instanceof ScrollView) {
					ScrollView fs = (ScrollView) clientView;
					// A vertical source copies only y; each client keeps its own x.
					fs.scrollTo(fs.getScrollX(), y);
				}
				else if (clientView instanceof TwoDScrollView) {
					TwoDScrollView fs = (TwoDScrollView) clientView;
					fs.scrollTo(fs.getScrollX(), y);
				}
			}
			//HorizontalScrollView as Watchable
			else if (watchable instanceof HorizontalScrollView) {
				if (clientView instanceof HorizontalScrollView) {
					HorizontalScrollView hc = (HorizontalScrollView) clientView;
					hc.scrollTo(x, hc.getScrollY());
				}
				else if (clientView instanceof TwoDScrollView) {
					TwoDScrollView tc = (TwoDScrollView) clientView;
					tc.scrollTo(x, tc.getScrollY());
				}
			}
			//2D ScrollView as Watchable
			else if (watchable instanceof TwoDScrollView) {
				//Scrolling is 2 dimensional, so always scroll to the x and y also.
				if (clientView instanceof ScrollView) {
					ScrollView fs = (ScrollView) clientView;
					fs.scrollTo(fs.getScrollX(), y);
				}
				else if (clientView instanceof HorizontalScrollView) {
					HorizontalScrollView hc = (HorizontalScrollView) clientView;
					hc.scrollTo(x, hc.getScrollY());
				}
				else if (clientView instanceof TwoDScrollView) {
					// Between two 2D views, both coordinates are copied.
					clientView.scrollTo(x, y);
				}
			}
		}
		//After updating all of the Views, release the flag
		isSyncing = false;
	}

}
