/*
 * Holds the one SwipeCloseable it is built with. recycle keeps no state of its own and only
 * forwards to closeAll.
 */
package app.listener;

import app.swipe.SwipeCloseable;

/**
 * The swipe state of the domain list's rows as the list screen sees it; recycle() closes every
 * open row.
 */
public final class DomainAdapterHolder {

    public enum SwipeMode {
        Single, Multiple
    }

    private final SwipeCloseable closeable;

    public DomainAdapterHolder(SwipeCloseable closeable) {
        this.closeable = closeable;
    }

    public void recycle() {
        closeable.closeAll();
    }
}
