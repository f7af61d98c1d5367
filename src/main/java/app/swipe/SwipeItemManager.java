/*
 * Tracks which list rows have their swipe layout open and keeps the views in line with that record
 * as rows are rebound. bindSwipeLayout attaches one listener pair per SwipeLayout and on later
 * binds only moves them to the new position; SwipeItemListener updates the record when a layout
 * opens or closes, and LayoutVisibilityListener reapplies it on each layout pass. In Single mode
 * one int holds the open row and opening a layout closes every other; in Multiple mode a set of
 * positions is kept.
 */
package app.swipe;

import android.view.View;

import com.dordezo.dnsfirewall.ui.customview.SwipeLayout;

import java.util.HashSet;
import java.util.Set;

import app.listener.DomainAdapterHolder;

public class SwipeItemManager implements SwipeCloseable {
  /**
   * positions in Multiple Mode
   */
  public final Set<Integer> openPositions = new HashSet<>();

  /**
   * every SwipeLayout bound so far
   */
  public final Set<SwipeLayout> swipeLayouts = new HashSet<>();

  /**
   * swipe mode
   */
  public DomainAdapterHolder.SwipeMode mode = DomainAdapterHolder.SwipeMode.Single;

  /**
   * open position in Single Mode, -1 when none is open
   */
  public int openPosition = -1;

  /**
   * a interface that provides the unique swipe layout id
   */
  public final SwipeIdProvider idProvider;

  public SwipeItemManager(SwipeIdProvider swipeIdProvider) {
    // Fails at construction, since every bind asks the provider for the view id.
    if (swipeIdProvider == null) {
      throw new IllegalArgumentException("SwipeAdapterInterface can not be null");
    }
    this.idProvider = swipeIdProvider;
  }

  /**
   * close all swipeLayout
   */
  @Override public void closeAll() {
    // Only the record for the current mode is cleared; the other mode's record stays as it was.
    if (mode == DomainAdapterHolder.SwipeMode.Multiple) {
      openPositions.clear();
    } else {
      this.openPosition = -1;
    }
    // Closes every layout ever bound, including ones now showing another row, since nothing in
    // this class removes entries from swipeLayouts.
    for (SwipeLayout layout : swipeLayouts) {
      layout.close();
    }
  }

  /**
   * bind the {@link SwipeLayout} in the target view and
   * add some listeners
   *
   * @param target target view
   * @param position item position
   */
  public void bindSwipeLayout(View target, final int position) {
    int resId = this.idProvider.getSwipeViewId(position);
    // The provider's id is used both to find the layout and as its tag key, so it must be the same
    // id for a given row view on every bind.
    SwipeLayout swipeLayout = target.findViewById(resId);
    if (swipeLayout != null) {
      Object tag = swipeLayout.getTag(resId);
      // A null tag means this layout was never bound: listeners are added only then, so a recycled
      // view never stacks duplicate listeners.
      if (tag == null) {
        LayoutVisibilityListener visibilityListener = new LayoutVisibilityListener(position);
        SwipeItemListener swipeItemListener = new SwipeItemListener(position);

        swipeLayout.addSwipeListener(swipeItemListener);
        swipeLayout.addOnLayoutListener(visibilityListener);
        swipeLayout.setTag(resId, new ViewHolderTag(position, swipeItemListener, visibilityListener));
        swipeLayouts.add(swipeLayout);
      } else {
        ViewHolderTag holderTag = (ViewHolderTag) tag;
        // Rebinding a recycled view to another row moves its existing listeners to that row, so
        // open state is read and written for the row now shown.
        holderTag.swipeListener.setPosition(position);
        holderTag.visibilityListener.setPosition(position);
        holderTag.position = position;
      }
    } else {
      throw new IllegalStateException("can not find SwipeLayout in target view");
    }
  }

  /**
   * close others {@link SwipeLayout}
   */
  public void closeOthers(SwipeLayout layout) {
    // Compares by identity, closing every tracked layout except the one passed in.
    for (SwipeLayout swipeLayout : swipeLayouts) {
      if (swipeLayout != layout) {
        swipeLayout.close();
      }
    }
  }

  /**
   * whether the item is open
   *
   * @param position item position
   * @return is open
   */
  public boolean isOpen(int position) {
    return mode == DomainAdapterHolder.SwipeMode.Multiple
        ? openPositions.contains(position)
        : openPosition == position;
  }

  public class LayoutVisibilityListener implements SwipeLayout.OnLayoutListener {
    public int position;

    public LayoutVisibilityListener(int position) {
      this.position = position;
    }

    @Override public void onLayout(SwipeLayout layout) {
      // Runs on each layout pass, so a recycled view now showing row 5 is set open or closed from
      // the record for row 5, not the row it showed before.
      if (isOpen(position)) {
        layout.open(false, false);
      } else {
        layout.close(false, false);
      }
    }

    public void setPosition(int position) {
      this.position = position;
    }
  }

  public class SwipeItemListener extends SwipeListenerAdapter {
    public int position;

    public SwipeItemListener(int position) {
      this.position = position;
    }

    /**
     * In Single mode any close clears the record, whichever row was recorded as open.
     */
    @Override public void onClose(SwipeLayout layout) {
      if (mode == DomainAdapterHolder.SwipeMode.Multiple) {
        openPositions.remove(position);
      } else {
        openPosition = -1;
      }
    }

    @Override public void onOpen(SwipeLayout layout) {
      if (mode == DomainAdapterHolder.SwipeMode.Multiple) {
        openPositions.add(position);
      } else {
        // Closes the other layouts before recording this row as the single open one.
        closeOthers(layout);
        openPosition = position;
      }
    }

    @Override public void onStartOpen(SwipeLayout layout) {
      // In Single mode the other layouts start closing as soon as this one begins to open.
      if (mode == DomainAdapterHolder.SwipeMode.Single) {
        closeOthers(layout);
      }
    }

    public void setPosition(int position) {
      this.position = position;
    }
  }

  /**
   * Stored as the view tag under the swipe id so a later bind can find this layout's listeners and
   * update their position.
   */
  public class ViewHolderTag {
    public final SwipeItemListener swipeListener;
    public final LayoutVisibilityListener visibilityListener;
    public int position;

    public ViewHolderTag(int pos, SwipeItemListener swipeItemListener,
        LayoutVisibilityListener visibilityListener) {
      this.swipeListener = swipeItemListener;
      this.visibilityListener = visibilityListener;
      this.position = pos;
    }
  }
}
