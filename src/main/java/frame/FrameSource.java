/*
 * Common read access to a frame's flags and size.
 */
package frame;

public interface FrameSource {

    FrameFlags getFlags();

    FrameSize getSize();

}
