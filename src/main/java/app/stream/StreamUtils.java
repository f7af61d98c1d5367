/*
 * Reads a whole stream into one byte array by filling growing chunks that are queued in order,
 * then joining them with combineChunks. It also wraps streams with a byte limit and offers a
 * discarding output stream.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Queue;

public final class StreamUtils {
	public static final OutputStream NULL_OUTPUT_STREAM = new NullOutputStream();

	public static byte[] combineChunks(Queue<byte[]> queue, int totalLength) {
		byte[] result = new byte[totalLength];
		int remaining = totalLength;
		// Only the last chunk may be partly filled; for a total of 10000, 8192 bytes come from the
		// first chunk and 1808 from the second.
		while (remaining > 0) {
			byte[] chunk = queue.remove();
			int min = Math.min(remaining, chunk.length);
			System.arraycopy(chunk, 0, result, totalLength - remaining, min);
			remaining -= min;
		}
		return result;
	}

	public static byte[] toByteArray(InputStream inputStream) throws IOException {
		int chunkSize = 8192;
		ArrayDeque chunks = new ArrayDeque(20);
		int totalRead = 0;
		// The total is capped at 2147483639 bytes. Chunk sizes run 8192, 16384, 32768 and so on,
		// each clipped to what is left under the cap.
		while (totalRead < 2147483639) {
			int min = Math.min(chunkSize, 2147483639 - totalRead);
			byte[] chunk = new byte[min];
			chunks.add(chunk);
			int offset = 0;
			while (offset < min) {
				int read = inputStream.read(chunk, offset, min - offset);
				if (read == -1) {
					return combineChunks(chunks, totalRead);
				}
				offset += read;
				totalRead += read;
			}
			long doubled = ((long) chunkSize) + ((long) chunkSize);
			chunkSize = doubled > 2147483647L ? Integer.MAX_VALUE : doubled < -2147483648L ? Integer.MIN_VALUE : (int) doubled;
		}
		// After reaching the cap, one more readable byte means the input cannot fit in one array.
		if (inputStream.read() != -1) {
			throw new OutOfMemoryError("input is too large to fit in a byte array");
		}
		return combineChunks(chunks, 2147483639);
	}

	public static InputStream limit(InputStream inputStream, long limit) {
		return new LimitedInputStream(inputStream, limit);
	}
}
