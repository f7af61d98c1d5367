/*
 * Immutable width-and-height pair describing a frame's size.
 */
package frame;

public class FrameSize {

    public final int width;
    public final int height;

    public FrameSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

}
