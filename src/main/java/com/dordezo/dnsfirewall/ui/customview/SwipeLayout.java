/*
 * Drags the top child horizontally with ViewDragHelper, between left 0 (closed) and minus the
 * bottom child's width (open). Listeners hear when a move starts, on every position change, on
 * release, and when the surface rests at either end. The opened and moving flags are the shared
 * state: the first position change of a move sets moving, and settle clears it and fires onOpen or
 * onClose. Touch handling, computeScroll and moveSurface all feed the same helper.
 */
package com.dordezo.dnsfirewall.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose last child (the surface) is dragged to the left to reveal the child under it (the
 * bottom view, e.g. a delete button). Open means the bottom view is fully shown.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        default void onStartOpen(SwipeLayout layout) {
        }

        default void onOpen(SwipeLayout layout) {
        }

        default void onStartClose(SwipeLayout layout) {
        }

        default void onClose(SwipeLayout layout) {
        }

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public interface OnLayoutListener {
        void onLayout(SwipeLayout layout);
    }

    /**
     * Listeners are called over copies of these lists, so a callback may add listeners without
     * breaking the loop.
     */
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final List<OnLayoutListener> layoutListeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    /**
     * opened changes only when the surface rests at an end or moveSurface sets it; moving is true
     * from a move's first position change until settle.
     */
    private boolean opened = false;
    private boolean moving = false;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return child == getSurfaceView();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Keeps left in [-distance, 0]: with a 120 px bottom view, a drag to -150 stops at
                // -120, and any rightward drag stops at 0.
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // A zero range stops the helper from starting a drag, so with fewer than two
                // children the surface can't be swiped.
                return getDragDistance();
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                // The first position change of a move reports its start: as closing if the row was
                // open, as opening otherwise.
                if (!moving) {
                    moving = true;
                    for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                        if (opened) l.onStartClose(SwipeLayout.this);
                        else l.onStartOpen(SwipeLayout.this);
                    }
                }
                for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                    l.onUpdate(SwipeLayout.this, left, top);
                }
                int distance = getDragDistance();
                // Reaching either end finishes the move; the distance check stops a zero-width
                // bottom view from counting left 0 as open.
                if (left == 0) {
                    settle(false);
                } else if (distance > 0 && left == -distance) {
                    settle(true);
                }
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                    l.onHandRelease(SwipeLayout.this, xvel, yvel);
                }
                // Any leftward fling opens and any rightward fling closes. With no velocity the
                // nearer end wins: e.g. distance 200 and left -120 gives 120 > 100, so the row
                // opens.
                boolean open = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > getDragDistance() / 2);
                dragHelper.settleCapturedViewAt(open ? -getDragDistance() : 0, releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        });
    }

    private void settle(boolean open) {
        // A pending move always reports an end, even one back in the same state, so every start
        // callback is paired with onOpen or onClose.
        boolean changed = opened != open || moving;
        opened = open;
        moving = false;
        if (!changed) return;
        for (SwipeListener l : new ArrayList<>(swipeListeners)) {
            if (open) l.onOpen(this);
            else l.onClose(this);
        }
    }

    public View getSurfaceView() {
        // The last child is drawn on top, so it is the layer that slides.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int getDragDistance() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    public boolean isOpen() {
        return opened;
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void addOnLayoutListener(OnLayoutListener listener) {
        layoutListeners.add(listener);
    }

    public void open(boolean smooth, boolean notify) {
        moveSurface(-getDragDistance(), smooth, notify, true);
    }

    public void close() {
        close(true, true);
    }

    public void close(boolean smooth, boolean notify) {
        moveSurface(0, smooth, notify, false);
    }

    private void moveSurface(int left, boolean smooth, boolean notify, boolean open) {
        View surface = getSurfaceView();
        if (surface == null) return;
        // Only a smooth, notified move on a laid-out view goes through the helper, and
        // onViewPositionChanged then reports its end; every other move jumps at once.
        if (smooth && notify && isLaidOut()) {
            if (dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
            return;
        }
        surface.offsetLeftAndRight(left - surface.getLeft());
        if (notify) {
            // Setting moving makes settle report the end even when the state doesn't change.
            moving = true;
            settle(open);
        } else {
            opened = open;
            moving = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (OnLayoutListener l : new ArrayList<>(layoutListeners)) {
            l.onLayout(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always claims the event, so the helper receives the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
