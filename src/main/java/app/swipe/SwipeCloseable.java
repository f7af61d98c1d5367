package app.swipe;

/**
 * SwipeItemManager implements this by resetting its open state and closing every bound layout.
 */
public interface SwipeCloseable {

  /**
   * close all items
   */
  void closeAll();
}
