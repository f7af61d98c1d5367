package openvpn;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.Channels;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the OpenVPN management socket's listening end, which on a device is Android's
 * LocalServerSocket bound to a file path (no shadow runs it under Robolectric): the same unix
 * socket on the same path, made with the JDK. Not part of the app.
 */
public final class ManagementServerSocket {
    private final ServerSocketChannel channel;

    private ManagementServerSocket(ServerSocketChannel channel) {
        this.channel = channel;
    }

    /** Listens on a unix socket at path, replacing a stale socket file. */
    public static ManagementServerSocket bind(String path) throws IOException {
        Files.deleteIfExists(Path.of(path));
        ServerSocketChannel channel = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        channel.bind(UnixDomainSocketAddress.of(path));
        return new ManagementServerSocket(channel);
    }

    /** Waits for the executable to connect; closing this socket ends the wait with an IOException. */
    public Connection accept() throws IOException {
        return new Connection(channel.accept());
    }

    public void close() throws IOException {
        channel.close();
    }

    /** One accepted connection. */
    public static final class Connection {
        private final SocketChannel channel;

        Connection(SocketChannel channel) {
            this.channel = channel;
        }

        public InputStream getInputStream() {
            return Channels.newInputStream(channel);
        }

        public OutputStream getOutputStream() {
            return Channels.newOutputStream(channel);
        }

        public void close() throws IOException {
            channel.close();
        }
    }
}
