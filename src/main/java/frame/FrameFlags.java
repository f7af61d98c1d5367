/*
 * Immutable per-frame flags, holding only whether the frame is a key frame.
 */
package frame;

public class FrameFlags {

    public final boolean keyFrame;

    public FrameFlags(boolean keyFrame) {
        this.keyFrame = keyFrame;
    }
}
