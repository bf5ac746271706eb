package info.androidx.taskcalenf.util;

/**
 * Implemented by scroll views that report their scroll changes to a single ScrollListener.
 */
public interface ScrollNotifier {

	/** Set client to listen to scroll changes */
	void setScrollListener(ScrollListener listener);

	/** Get the client assigned to this notifier */
	ScrollListener getScrollListener();

}
