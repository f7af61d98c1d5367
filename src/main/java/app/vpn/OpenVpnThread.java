/*
 * Runs an OpenVPN executable as a child process on whichever thread calls run, and reads its
 * merged output until the process closes it. The command line and library path are taken from an
 * OpenVpnConfiguration at construction. runProcess starts the process, watches its output for a
 * link failure, stops the process if needed, and ends by calling onFinished. Errors go to the
 * optional OpenVpnThreadListener and state changes to the optional OpenVpnStateListener. The
 * finished flag, set by onFinished, blocks later error reports and makes stopIfRunning do nothing.
 */
package app.vpn;

import androidx.annotation.NonNull;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnThreadListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpenVpnThread implements Runnable, OpenVpnThreadListener, OpenVpnStateListener {

    public enum LogLevel {
        FATAL, NONFATAL, WARNING, DEBUG;
    }

    /**
     * Extra variables for the child process; this map is empty unless a caller fills it before
     * run. It is applied after LD_LIBRARY_PATH, so an entry with that key replaces the computed
     * value.
     */
    public Map<String, String> environment;
    public String libraryPath;
    public String[] command;
    /**
     * Current child process; null before start and after stopProcess.
     */
    public Process process;

    public OpenVpnThreadListener listener;
    public OpenVpnStateListener statusListener;

    public boolean finished;

    public OpenVpnThread(OpenVpnConfiguration configuration) {
        this.command = buildCommand(configuration);
        this.libraryPath = configuration.getOpenVpnLibraryDirPath();

        environment = new HashMap<>();
        finished = false;
    }

    /**
     * Example: executable E and config file C give the argv {E, "--config", C}; no other options
     * are passed.
     */
    public static String[] buildCommand(OpenVpnConfiguration configuration) {
        Vector<String> parameters = new Vector<>();

        parameters.add(configuration.getOpenVpnExecutablePath());
        parameters.add("--config");
        parameters.add(configuration.getOpenVpnConfigurationFilePath());
        return parameters.toArray(new String[parameters.size()]);
    }

    @Override
    public void onStatusChanged(ConnectionState state) {
        if (statusListener != null) {
            statusListener.onStatusChanged(state);
        }
    }

    /**
     * Appends the configured library directory to any LD_LIBRARY_PATH the builder inherited: an
     * inherited A and a directory B give A:B, and with nothing inherited the result is just B.
     */
    public final String buildLibraryPath(ProcessBuilder processBuilder) {
        String path = libraryPath;

        Map<String, String> env = processBuilder.environment();
        String result;

        String pathValue = env.get("LD_LIBRARY_PATH");
        if (pathValue == null) {
            result = path;
        } else {
            result = pathValue + ":" + path;
        }

        if (!path.equals(libraryPath)) {
            result += ":" + libraryPath;
        }

        return result;
    }

    /**
     * Synchronized so that stopIfRunning on another thread and the runProcess cleanup cannot tear
     * down the same process at the same time.
     */
    public final synchronized void stopProcess() {
        if (process != null) {
            try {
                process.getErrorStream().close();
                process.getInputStream().close();

                Integer identifier = getPid();
                // A pid of 0 means it could not be read, so only destroy is used.
                if (identifier != 0) {
                    android.os.Process.killProcess(identifier);
                }

                process.destroy();

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cleared even when closing a stream throws, so a later call does nothing.
            process = null;
        }
    }

    public void setListener(OpenVpnThreadListener listener) {
        this.listener = listener;
    }

    public void setStatusListener(OpenVpnStateListener listener) {
        this.statusListener = listener;
    }

    public final void runProcess(String[] argv, Map<String, String> env) {
        LinkedList<String> argvList = new LinkedList<>();
        Collections.addAll(argvList, argv);

        ProcessBuilder processBuilder = new ProcessBuilder(argvList);
        String applibpath = buildLibraryPath(processBuilder);
        processBuilder.environment().put("LD_LIBRARY_PATH", applibpath);

        for (Map.Entry<String, String> entry : env.entrySet()) {
            processBuilder.environment().put(entry.getKey(), entry.getValue());
        }

        // Merges stderr into stdout so that a single reader sees every line and the child cannot
        // block on an unread error pipe.
        processBuilder.redirectErrorStream(true);

        try {
            process = processBuilder.start();
            // The child gets no input, so its stdin is closed at once.
            process.getOutputStream().close();

            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));

            for (; ; ) {
                try {
                    String logline = in.readLine();
                    if (logline == null) {
                        // the process has closed its output
                        break;
                    } else {
                        // Lines in the timestamped log form are parsed; other lines are only
                        // checked for the dynamic linker's failure text.
                        Pattern p = Pattern.compile("(\\d+).(\\d+) ([0-9a-f])+ (.*)");
                        Matcher m = p.matcher(logline);
                        if (m.matches()) {
                            int flags = Integer.parseInt(m.group(3), 16);
                            String message = m.group(4);

                            LogLevel logLevel = LogLevel.DEBUG;
                            if ((flags & 0x0010) != 0) {
                                logLevel = LogLevel.FATAL;
                            } else if ((flags & 0x0020) != 0) {
                                logLevel = LogLevel.NONFATAL;
                            } else if ((flags & 0x0040) != 0) {
                                logLevel = LogLevel.WARNING;
                            }

                            logLevel = LogLevel.FATAL;
                        } else if (logline.contains("CANNOT LINK EXECUTABLE")) {
                            // 10: executables were not linked
                            onStatusChanged(new ConnectionState(10));
                            // Reading stops here, and the finally block then stops the process.
                            break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(e);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            onError(e);
        } finally {
            // send termination signal to process
            if (!isFinished()) {
                stopProcess();
            }
        }

        // give the process a moment to stop
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Reached after the block above on normal and error paths, including a failed start, so
        // listeners hear onFinished after any onError.
        onFinished();
    }

    @androidx.annotation.NonNull
    public final Integer getPid() {
        int identifier = 0;

        if (process == null) {
            return identifier;
        }

        try {
            Class processClass = process.getClass();
            Field fieldPid = processClass.getDeclaredField("pid");
            fieldPid.setAccessible(true);
            identifier = (Integer) fieldPid.get(process);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        return identifier;
    }

    public boolean isFinished() {
        return finished;
    }

    public void stopIfRunning() {
        if (!finished) {
            stopProcess();
        }
    }

    @Override
    public void onError(Exception exception) {
        // Errors that arrive after onFinished are dropped.
        if (listener != null && !finished) {
            listener.onError(exception);
        }
    }

    @Override
    public void onFinished() {
        finished = true;
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void run() {
        // Blocks the calling thread until the child closes its output, plus the one-second pause.
        runProcess(command, environment);
    }
}
