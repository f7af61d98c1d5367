package app.swipe;

/**
 * Supplies the view id that bindSwipeLayout looks up; the same id is also the tag key.
 */
public interface SwipeIdProvider {

  /**
   * get the resource id of swipe layout
   *
   * @param position item position
   * @return swipe layout resource id
   */
  int getSwipeViewId(int position);
}
