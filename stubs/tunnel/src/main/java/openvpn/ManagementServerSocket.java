package openvpn;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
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
        channel.bind(address(path));
        return new ManagementServerSocket(channel);
    }

    /**
     * A unix socket path has at most 107 bytes; the test sandbox's files dir is longer than a
     * device's, so a long path is reached through a short link to its folder in the temp dir.
     */
    static UnixDomainSocketAddress address(String path) throws IOException {
        if (path.length() < 100) {
            return UnixDomainSocketAddress.of(path);
        }
        Path socket = Path.of(path);
        Path link = Path.of(System.getProperty("java.io.tmpdir"), "ovpn-" + Integer.toHexString(socket.getParent().toString().hashCode()));
        if (!Files.isSymbolicLink(link)) {
            Files.deleteIfExists(link);
            Files.createSymbolicLink(link, socket.getParent());
        }
        return UnixDomainSocketAddress.of(link.resolve(socket.getFileName()));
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

        /** Reads and writes go straight to the channel, so a write is not held up by a waiting read. */
        public InputStream getInputStream() {
            return new InputStream() {
                @Override
                public int read() throws IOException {
                    byte[] one = new byte[1];
                    return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    return channel.read(ByteBuffer.wrap(b, off, len));
                }
            };
        }

        public OutputStream getOutputStream() {
            return new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
                    while (buffer.hasRemaining()) {
                        channel.write(buffer);
                    }
                }
            };
        }

        public void close() throws IOException {
            channel.close();
        }
    }
}
