package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.transport.wisetls.androidWiseTls;

import go.Seq;

/*Package androidWiseTls is a binding for working with library with C bindings*/
@SuppressWarnings("ALL")
public abstract class AndroidWiseTls {

  static {
    // Seq.touch loads the shared library, so it must run before _init.
    Seq.touch(); // for loading the shared lib
    _init();
  }

  private AndroidWiseTls() {
  }

  // touch is called from other bound packages to initialize this package
  public static void touch() {
  }

  private static native void _init();

  public static native String connectWithConfig(String config);

  public static native void disconnect();

  public static native void setStatusListener(StatusListener listener);

  public static native void removeStatusListener();

  public static native long currentStatus();

  public static native long currentUDPPort();

  /**
   * Wraps a listener object held on the native side; the constructor registers the refnum with Seq
   * so the native reference is tracked.
   */
  public static final class proxyStatusListener implements Seq.Proxy, StatusListener {
    private final int refnum;

    @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
    }

    public proxyStatusListener(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    @Override public native void statusUpdate(long status);
  }

}
