/*
 * Closes an input stream and logs any IOException at WARNING instead of throwing it; a null stream
 * is ignored.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class StreamCloser {
	public static final Logger logger = Logger.getLogger(StreamCloser.class.getName());

	public static void closeQuietly(@NullableDecl InputStream inputStream) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				try {
					// never taken; keeps the IOException handler below reachable
					if (false) {
						throw (IOException) null;
					}
					// The source class and method given here are fixed strings, not this class, so
					// log records show those names.
					logger.logp(Level.WARNING, "com.google.common.io.Closeables", "close", "IOException thrown while closing Closeable.", e);
				} catch (IOException unexpected) {
					throw new AssertionError(unexpected);
				}
			}
		}
	}
}
