/*
 * Runs an OpenVPN connection on a management thread and a process thread, and reports their
 * ConnectionState changes as VpnStatus values to a registered listener. start opens the management
 * interface, attaches an OpenVpnStartListener, launches both threads, then blocks on a semaphore
 * until states 7 to 10 or a thread's end release it. After a successful start, the management
 * thread's callbacks switch to statusCallback and managementListener. stop detaches the callbacks,
 * waits for management shutdown, stops the process and clears both thread fields, which isRunning
 * treats as the running flag; pause, resume and stop also read the shared state.
 */
package app.vpn;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnStatus;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.VpnStatusChangedListener;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnService;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnThreadListener;

import java.io.IOException;
import java.util.concurrent.Semaphore;

public class OpenVpnManager implements OpenVpnHandler {
  public static final String TAG = "a";

  /**
   * Starts at 1, the same value that stop and resume restore.
   */
  public ConnectionState                  state                 = new ConnectionState(1);
  public OpenVpnManagementThread          management;
  public OpenVpnStartListener             startListener;
  public OpenVpnThread processThread;

  public VpnStatusChangedListener         statusListener;
  public OpenVpnThreadListener            threadListener;

  public OpenVpnStateListener             statusCallback        = newState -> updateState(newState);

  /**
   * Keeps only the latest log message, which getErrorMessage returns; start clears it.
   */
  public LogListener                      logCallback           = new LogListener() {
    @Override
    public void onMessage(String logMessage) {
      errorMessage = logMessage;
    }
  };

  /**
   * Installed after a successful start; when the management thread finishes, onFinished calls
   * stop, which tears down both threads.
   */
  public OpenVpnThreadListener            managementListener    = new OpenVpnThreadListener() {
    @Override
    public void onError(Exception e) {
      StringBuilder sb = new StringBuilder();
      sb.append("Management error! ");
      sb.append(e.getMessage());
    }

    @Override
    public void onFinished() {
      stop();
    }
  };

  public String                           errorMessage;

  public final ConnectionState getState() {
    return state;
  }

  /**
   * start sets both fields together, and stop or a failed interface open clears both together.
   */
  public final boolean isRunning() {
    return  management != null && processThread != null;
  }

  /**
   * Replaces the shared state and pushes its mapped VpnStatus to statusListener. It is called from
   * listener callbacks as well as from pause, resume and stop.
   */
  public final void updateState(ConnectionState state) {
    StringBuilder sb = new StringBuilder();
    sb.append("updateStatus ");
    sb.append(state.toString());
    this.state = state;
    if (statusListener != null) {
      statusListener.onStatusChanged(toVpnStatus(state));
    }
  }

  /**
   * Collects the outcome of one start attempt. start holds the semaphore's single permit and waits
   * in a second acquire, which only release can satisfy. The released flag makes sure repeated
   * terminal events return at most one permit.
   */
  public class OpenVpnStartListener implements OpenVpnStateListener, OpenVpnThreadListener {

    public Semaphore semaphore = new Semaphore(1);
    public boolean         started = false;
    public KSResponse response = null;

    public boolean         released = false;

    public Semaphore getSemaphore() {
      return semaphore;
    }

    public final void release() {
      if (!released) {
        semaphore.release();
        released = true;
      }
    }

    @Override
    public void onStatusChanged(ConnectionState status) {
      StringBuilder sb = new StringBuilder();
      sb.append("OpenVpnStartListener onStatusChanged ");
      sb.append(status.getState());
      OpenVpnManager.this.updateState(status);
      // State 7 marks success and falls through to the release after the switch. States 8, 9 and
      // 10 record an error response and release. Any other state only updates the manager and
      // keeps start waiting; for example, state 9 makes start throw a KSException carrying
      // response 4005.
      switch (status.getState()) {
        case 7:
          started = true;
          break;
        case 8:
          response = new KSDefaultResponse(4004, "Tun is closed!");
          release();
          return;
        case 9:
          response = new KSDefaultResponse(4005, "Can not authenticate with proxy!");
          release();
          return;
        case 10:
          response = new KSDefaultResponse(4007, "Can not link executables!");
          release();
          return;
        default:
          return;
      }
      release();
    }

    public boolean isStarted() {
      return started;
    }

    public KSResponse getResponse() {
      return response;
    }

    /**
     * Only forwards the error; it does not release, so start keeps waiting for onFinished or a
     * terminal state.
     */
    @Override
    public void onError(Exception exception) {
      if (threadListener != null) {
        threadListener.onError(exception);
      }
    }

    /**
     * If a thread ends before any terminal state, started stays false and response stays null, so
     * start throws the generic 4003 "Start failed!".
     */
    @Override
    public void onFinished() {
      release();
      if (threadListener != null) {
        threadListener.onFinished();
      }
    }
  }

  @Override
  public void start(OpenVpnService vpnService, OpenVpnConfiguration config) throws KSException {
    if (config == null) {
      throw new KSException(new KSDefaultResponse(4003, "Configuration is null."));
    }
    StringBuilder sb = new StringBuilder();
    sb.append("start with configuration \n ");
    sb.append(config.toString());
    // When a connection is already running, the call tears it down and returns without starting a
    // new one.
    if (isRunning()) {
      stop();
      return;
    }
    // State 2 marks a start in progress; stop checks it to wake a start that is still blocked.
    updateState(new ConnectionState(2));
    errorMessage = null;
    management = new OpenVpnManagementThread(vpnService, config);
    processThread = new OpenVpnThread(config);
    try {
      // On failure the thread fields are nulled and the state reset to 1 before throwing, so
      // isRunning reports false.
      management.openManagementInterface();
    } catch (IOException e4) {
      e4.printStackTrace();
      management = null;
      processThread = null;
      updateState(new ConnectionState(1));
      throw new KSException(new KSDefaultResponse(4003, "Management interface is not opened! " + e4.getMessage()));
    }
    try {
      // The first acquire takes the only permit; the second one blocks until the start listener releases it.
      startListener = new OpenVpnStartListener();
      startListener.getSemaphore().acquire();
      // The listeners are attached before either thread starts, so the earliest state events
      // already reach the start listener.
      processThread.setStatusListener(startListener);
      processThread.setListener(startListener);
      management.setStatusListener(startListener);
      management.setThreadListener(startListener);
      management.setLogListener(logCallback);

      new Thread(management, "OpenVPNManagementThread").start();
      new Thread(processThread, "OpenVPNProcessThread").start();

      startListener.getSemaphore().acquire();
      StringBuilder sb2 = new StringBuilder();
      sb2.append("start finished! Started: ");
      sb2.append(startListener.isStarted());
      if (!startListener.isStarted()) {
        if (startListener.getResponse() != null) {
          throw new KSException(startListener.getResponse());
        }
        throw new KSException(new KSDefaultResponse(4003, "Start failed! "));
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
      StringBuilder sb3 = new StringBuilder();
      sb3.append("Start VPN interrupted! ");
      sb3.append(e.getMessage());
      throw new KSException(new KSDefaultResponse(4003, "Start interrupted! " + e.getMessage()));
    } catch (NullPointerException e2) {
      e2.printStackTrace();
      throw new KSException(new KSDefaultResponse(4003, "Can't start VPN! " + e2.getMessage()));
    } catch (KSException e3) {
      e3.printStackTrace();
      StringBuilder sb4 = new StringBuilder();
      sb4.append("Start VPN failed! ");
      sb4.append(e3.getResponse().getResponseMessage());
      throw new KSException(e3.getResponse());
    } finally {
      // Runs on success and failure alike, so a later stop no longer calls this listener's
      // onFinished.
      startListener = null;
    }
    // Reached only after a successful start. The process thread stops reporting, and the
    // management thread now feeds updateState directly and triggers stop when it finishes.
    processThread.setStatusListener(null);
    processThread.setListener(null);
    this.management.setStatusListener(statusCallback);
    this.management.setThreadListener(managementListener);
  }

  @Override
  public void stopVpn(boolean stopProcess, boolean waitforStop) {
    if (isRunning()) {
      management.requestStop();
      if (waitforStop && !stopProcess) {
        management.awaitStop();
      }
    }
  }

  @Override
  @Nullable
  public String getConnectedIp() {
    return management == null ? null : management.getConnectedIp();
  }

  @Override
  @Nullable
  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * States 4, 5 and 6 all map to VpnStatus 4. States 0 to 3 and 7 to 11 keep their number, and
   * null or any other value maps to 0.
   */
  public final VpnStatus toVpnStatus(ConnectionState state) {
    if (state != null) {
      switch (state.getState()) {
        case 0:
          return new VpnStatus(0);
        case 1:
          return new VpnStatus(1);
        case 2:
          return new VpnStatus(2);
        case 3:
          return new VpnStatus(3);
        case 4:
        case 5:
        case 6:
          return new VpnStatus(4);
        case 7:
          return new VpnStatus(7);
        case 8:
          return new VpnStatus(8);
        case 9:
          return new VpnStatus(9);
        case 10:
          return new VpnStatus(10);
        case 11:
          return new VpnStatus(11);
        default:
          break;
      }
    }
    return new VpnStatus(0);
  }

  @Override
  public void pause() {
    // Changes only the state, not the threads; stop keeps state 11, and resume returns it to 1.
    updateState(new ConnectionState(11));
  }

  @Override
  public void resume() {
    if (getState().getState() == 11) {
      updateState(new ConnectionState(1));
    }
  }

  @Override
  public VpnStatus getVpnStatus() {
    return toVpnStatus(state);
  }

  @Override
  public void setStatusListener(VpnStatusChangedListener statusListener) {
    this.statusListener = statusListener;
  }

  @Override
  public void setThreadListener(OpenVpnThreadListener threadListener) {
    this.threadListener = threadListener;
  }

  @Override
  public void stop() {
    try {
      if (isRunning()) {
        // A stop during start releases the start semaphore, so the blocked start wakes with
        // started false and throws.
        if (getState().getState() == 2 && startListener != null) {
          startListener.onFinished();
        }
        // Callbacks are removed first so that shutdown events cannot reach updateState or
        // managementListener, which would re-enter stop.
        management.setThreadListener(null);
        management.setStatusListener(null);
        management.setLogListener(null);
        processThread.setListener(null);
        boolean mgmClosed = management.isClosed();
        boolean processFinished = processThread.isFinished();
        if (!mgmClosed) {
          // Uses the same two-acquire pattern as start: the first acquire takes the single permit,
          // and the second waits for stopFinished to release it.
          final Semaphore semaphore = new Semaphore(1);
          OpenVpnThreadListener stopFinished = new OpenVpnThreadListener() {

            @Override
            public void onError(Exception e) {
              StringBuilder sb = new StringBuilder();
              sb.append("Exception while disabling Open Vpn Thread! ");
              sb.append(e.getMessage());
            }

            @Override
            public void onFinished() {
              semaphore.release();
            }
          };
          // Registered before shutdown so that the finish event cannot be missed.
          management.setThreadListener(stopFinished);
          semaphore.acquire();
          management.shutdown();
          // Blocks until the management thread reports that it has finished.
          semaphore.acquire();
        }
        if (!processFinished) {
          processThread.stopIfRunning();
        }
        management = null;
        processThread = null;
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // A paused state 11 survives stop; every other state ends at 1.
    if (getState().getState() != 11) {
      updateState(new ConnectionState(1));
    }
  }
}
