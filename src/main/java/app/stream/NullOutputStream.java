/*
 * Output stream that discards every byte; the array writes still throw NullPointerException for a
 * null array.
 */
package app.stream;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {
	public final void write(byte[] bytes) {
		bytes.getClass();
	}

	public final void write(byte[] bytes, int off, int len) {
		bytes.getClass();
	}

	public final String toString() {
		return "ByteStreams.nullOutputStream()";
	}

	public final void write(int b) {
	}
}
