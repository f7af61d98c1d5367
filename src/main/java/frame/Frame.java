/*
 * Immutable frame record with a timestamp, origin, size object, flags and separate width and
 * height ints; it answers FrameSource's flags and size queries from the stored fields.
 */
package frame;

public class Frame implements FrameSource {

    public final long timestamp;
    /**
     * These ints are stored apart from size, and nothing here keeps the two consistent.
     */
    public final int width;
    public final int height;

    public final FrameOrigin origin;
    public final FrameSize size;
    public final FrameFlags flags;

    public Frame(long timestamp,  FrameOrigin origin,  FrameSize size,  FrameFlags flags, int width, int height) {
        this.timestamp = timestamp;
        this.origin = origin;
        this.size = size;
        this.flags = flags;
        this.width = width;
        this.height = height;
    }

    @Override
    public FrameFlags getFlags() {
        return flags;
    }

    @Override
    public FrameSize getSize() {
        return size;
    }

    public  FrameOrigin getOrigin() {
        return origin;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Expired means strictly older than p: a frame stamped 100 is expired at 101 but not at 100.
     */
    public boolean isExpiredAt(long p)
    {
        return this.timestamp < p;
    }
}
