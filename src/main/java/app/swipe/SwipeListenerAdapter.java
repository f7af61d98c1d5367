/*
 * No-op bodies for three SwipeListener callbacks, so subclasses such as SwipeItemListener override
 * only what they use.
 */
package app.swipe;

import com.dordezo.dnsfirewall.ui.customview.SwipeLayout;

public class SwipeListenerAdapter implements SwipeLayout.SwipeListener {
  @Override public void onUpdate(SwipeLayout layout, int left, int top) {
  }

  @Override public void onHandRelease(SwipeLayout layout, float x, float y) {
  }

  @Override public void onStartClose(SwipeLayout layout) {
  }
}
