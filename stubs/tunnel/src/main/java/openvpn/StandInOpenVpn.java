package openvpn;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the OpenVPN executable (libovpnexec.so runs this): not OpenVPN and no tunnel. It
 * reads the config the app wrote (--config), connects to the management socket its "management
 * PATH unix" line names and speaks the management protocol there: after "state on" it reports the
 * states a real connection passes (CONNECTING ... CONNECTED with an address), and on "signal
 * SIGTERM" it reports EXITING and ends. A remote of 0.0.0.0 stands for an unreachable server: it
 * reports CONNECTING and then exits, as OpenVPN does after its retries.
 */
public final class StandInOpenVpn {
    private static final List<String> STATES = Arrays.asList(
            "CONNECTING,,,", "WAIT,,,", "AUTH,,,", "GET_CONFIG,,,", "ASSIGN_IP,,10.8.0.2,", "ADD_ROUTES,,,");

    public static void main(String[] args) throws Exception {
        String config = args[Arrays.asList(args).indexOf("--config") + 1];
        String management = null;
        String remote = null;
        for (String line : Files.readAllLines(Path.of(config), StandardCharsets.UTF_8)) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("management") && words.length > 1) {
                management = words[1];
            } else if (words[0].equals("remote") && words.length > 1 && remote == null) {
                remote = words[1];
            }
        }
        log("OpenVPN stand-in, config " + config);
        try (SocketChannel channel = SocketChannel.open(ManagementServerSocket.address(management))) {
            BufferedReader in = new BufferedReader(new InputStreamReader(Channels.newInputStream(channel), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(Channels.newOutputStream(channel), true);
            out.print(">INFO:OpenVPN Management Interface Version 3 -- type 'help' for more info\r\n");
            out.flush();
            String command;
            while ((command = in.readLine()) != null) {
                command = command.trim();
                // OpenVPN's state on only turns notifications on, but here it starts the whole run
                // of states; hold release changes nothing.
                if (command.equals("state on")) {
                    reply(out, "SUCCESS: real-time state notification set to ON");
                    if ("0.0.0.0".equals(remote)) {
                        state(out, "CONNECTING,,,");
                        Thread.sleep(200);
                        state(out, "EXITING,connection failed,,");
                        break;
                    }
                    for (String state : STATES) {
                        state(out, state);
                        Thread.sleep(50);
                    }
                    state(out, "CONNECTED,SUCCESS,10.8.0.2," + remote);
                } else if (command.startsWith("signal ")) {
                    reply(out, "SUCCESS: signal " + command.substring(7) + " thrown");
                    state(out, "EXITING," + command.substring(7) + ",,");
                    break;
                } else if (command.startsWith("hold release")) {
                    reply(out, "SUCCESS: hold release succeeded");
                } else {
                    reply(out, "ERROR: unknown command, enter 'help' for more options");
                }
            }
        }
        log("Exiting");
    }

    private static void state(PrintWriter out, String state) {
        reply(out, ">STATE:" + System.currentTimeMillis() / 1000 + "," + state);
    }

    private static void reply(PrintWriter out, String line) {
        out.print(line + "\r\n");
        out.flush();
    }

    private static void log(String message) {
        long now = System.currentTimeMillis();
        System.out.println(now / 1000 + "." + (now % 1000) * 1000 + " 0 " + message);
    }
}
