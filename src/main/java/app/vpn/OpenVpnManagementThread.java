/*
 * Runs the management side of one OpenVPN process. openManagementInterface binds the socket. run,
 * on its own thread, accepts the single connection and feeds each line to processLine. sendCommand
 * writes commands under the object's lock. Stopping goes through requestStop or shutdown, and
 * awaitStop blocks on the stopped latch until run's finally block counts it down, or shutdown does
 * when run never started. State codes and the connected address leave through the listeners and
 * connectedIp.
 */
package app.vpn;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnService;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnThreadListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import openvpn.ManagementServerSocket;

/**
 * Talks to the OpenVPN executable over its management socket: listens on the profile's socket
 * path before the process starts, turns on state reports once the process connects, and passes
 * the reported states on as ConnectionState codes. It finishes when the process closes the socket.
 */
public class OpenVpnManagementThread implements Runnable {

    public OpenVpnService vpnService;
    public OpenVpnConfiguration profile;
    public ManagementServerSocket serverSocket;
    public ManagementServerSocket.Connection connection;
    public OutputStream output;

    public OpenVpnStateListener statusListener;
    public OpenVpnThreadListener threadListener;
    public LogListener logListener;

    /**
     * Set at the top of run; shutdown reads it to know whether run will count down the latch and
     * call onFinished itself.
     */
    public volatile boolean running;
    /**
     * Set before sockets are closed on purpose, so the IOException this causes in run is not
     * reported as an error.
     */
    public volatile boolean closed;
    public volatile String connectedIp;
    /**
     * Counted down once, by run's finally block or by shutdown when run never started; awaitStop
     * waits on it.
     */
    public final CountDownLatch stopped = new CountDownLatch(1);

    public OpenVpnManagementThread(OpenVpnService vpnService, OpenVpnConfiguration profile) {
        this.vpnService = vpnService;
        this.profile = profile;
    }

    /**
     * Must be called before run, which accepts on serverSocket.
     */
    public void openManagementInterface() throws IOException {
        serverSocket = ManagementServerSocket.bind(profile.getOpenVpnManagementSocketPath());
    }

    public void setStatusListener(OpenVpnStateListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setThreadListener(OpenVpnThreadListener threadListener) {
        this.threadListener = threadListener;
    }

    public void setLogListener(LogListener logListener) {
        this.logListener = logListener;
    }

    @Nullable
    public String getConnectedIp() {
        return connectedIp;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void run() {
        running = true;
        try {
            connection = serverSocket.accept();
            // Only one process connects, so the listening socket is closed at once.
            serverSocket.close();
            // Assigned under the lock that sendCommand holds, so a command sent from another
            // thread sees the stream once it is ready.
            synchronized (this) {
                output = connection.getOutputStream();
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            // Without this command the process sends no >STATE: lines.
            sendCommand("state on");
            String line;
            // readLine gives null when the process closes the socket, which ends the thread
            // normally.
            while ((line = in.readLine()) != null) {
                processLine(line.trim());
            }
        } catch (IOException e) {
            // A socket closed by shutdown() is the normal end.
            if (!closed && threadListener != null) {
                threadListener.onError(e);
            }
        } finally {
            closed = true;
            closeQuietly();
            stopped.countDown();
            OpenVpnThreadListener listener = threadListener;
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    /**
     * Reads one management line: ">STATE:time,NAME,description,local ip,remote ip", ">LOG:" and
     * ">FATAL:" messages, and ">HOLD:" (answered with a hold release).
     */
    public final void processLine(String line) throws IOException {
        if (line.startsWith(">STATE:")) {
            // 7 is the length of ">STATE:". Limit -1 keeps trailing empty fields so the indexes
            // stay fixed: ">STATE:5,AUTH,," gives four fields, code 3 and no address.
            String[] fields = line.substring(7).split(",", -1);
            int state = stateCode(fields.length > 1 ? fields[1] : "");
            if (state == 7 && fields.length > 3) {
                // fields[3] is the local address from the CONNECTED report; it stays set through
                // later states.
                connectedIp = fields[3];
            }
            // Code 0 (EXITING, an unknown name, or a line with no name field) is never passed on.
            if (state != 0 && statusListener != null) {
                statusListener.onStatusChanged(new ConnectionState(state));
            }
        } else if (line.startsWith(">LOG:") || line.startsWith(">FATAL:")) {
            if (logListener != null) {
                // Drops everything up to the first colon, so ">FATAL:x" gives "x".
                logListener.onMessage(line.substring(line.indexOf(':') + 1));
            }
        } else if (line.startsWith(">HOLD:")) {
            // The process waits on hold until released, so it only goes on connecting after this
            // reply.
            sendCommand("hold release");
        }
    }

    /**
     * OpenVPN's state names as ConnectionState codes; states that need no report (EXITING and
     * unknown names) give 0.
     */
    public static int stateCode(String name) {
        switch (name) {
            case "CONNECTING":
            case "WAIT":
            case "RECONNECTING":
            case "TCP_CONNECT":
            case "RESOLVE":
                return 2;
            case "AUTH":
                return 3;
            case "GET_CONFIG":
                return 4;
            case "ASSIGN_IP":
                return 5;
            case "ADD_ROUTES":
                return 6;
            case "CONNECTED":
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Synchronized so commands from this thread and from requestStop or shutdown callers don't
     * interleave; each command goes out as one UTF-8 line.
     */
    public final synchronized void sendCommand(String command) throws IOException {
        // output stays null until run has accepted the connection.
        if (output == null) {
            throw new IOException("Management interface is not connected");
        }
        output.write((command + "\n").getBytes(StandardCharsets.UTF_8));
        output.flush();
    }

    /** Asks the process to end; the thread finishes once it has closed the socket. */
    public void requestStop() {
        try {
            sendCommand("signal SIGTERM");
        } catch (IOException e) {
            // Not connected yet, so shutdown closes the sockets instead.
            shutdown();
        }
    }

    public void awaitStop() {
        try {
            stopped.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, possibly before the thread has finished.
            e.printStackTrace();
        }
    }

    /**
     * Stops the process when it is connected; otherwise closes the socket, which ends the wait for
     * it. Either way the thread finishes (at once when it never ran).
     */
    public void shutdown() {
        try {
            sendCommand("signal SIGTERM");
        } catch (IOException e) {
            // closed is set first so the accept failure this causes in run is taken as the normal
            // end.
            closed = true;
            closeQuietly();
            // run never started, so nothing else will count down the latch or report the finish.
            if (!running) {
                stopped.countDown();
                if (threadListener != null) {
                    threadListener.onFinished();
                }
            }
        }
    }

    public final void closeQuietly() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
