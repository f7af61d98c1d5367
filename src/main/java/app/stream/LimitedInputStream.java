/*
 * Lets at most limit bytes through a wrapped stream by counting remaining down on each read and
 * skip. mark saves the current remaining and reset restores it, so the count follows the inner
 * stream's position.
 */
package app.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
	public long markPosition;
	public long remaining;

	public LimitedInputStream(InputStream inputStream, long limit) {
		super(inputStream);
		this.markPosition = -1L;
		// Throws NullPointerException for a null stream.
		inputStream.getClass();
		this.remaining = limit;
	}

	public final synchronized void mark(int readLimit) {
		this.in.mark(readLimit);
		this.markPosition = this.remaining;
	}

	public final int read() throws IOException {
		if (this.remaining == 0) {
			return -1;
		}
		int read = this.in.read();
		// End of stream does not use up the budget.
		if (read != -1) {
			this.remaining--;
		}
		return read;
	}

	public final synchronized void reset() throws IOException {
		if (!this.in.markSupported()) {
			throw new IOException("Mark not supported");
		} else if (this.markPosition != -1) {
			this.in.reset();
			this.remaining = this.markPosition;
		} else {
			// Without a prior mark, markPosition is still -1, so reset fails.
			throw new IOException("Mark not set");
		}
	}

	public final long skip(long n) throws IOException {
		long min = Math.min(n, this.remaining);
		long skip = this.in.skip(min);
		this.remaining -= skip;
		return skip;
	}

	public final int read(byte[] buffer, int off, int len) throws IOException {
		long left = this.remaining;
		if (left == 0) {
			return -1;
		}
		// len is capped by remaining: with 3 left and len 10, only 3 bytes are asked for.
		int read = this.in.read(buffer, off, (int) Math.min(len, left));
		if (read != -1) {
			this.remaining -= read;
		}
		return read;
	}

	public final int available() throws IOException {
		return (int) Math.min((long) this.in.available(), this.remaining);
	}
}
