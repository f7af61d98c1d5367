/*
 * Immutable record of one media item: its identifier, path, MIME type, owner, location, label,
 * description, tag and a count, all set once by the constructor.
 */
package frame;

import media.MediaLocation;

public class MediaDescriptor {

    public final String id;
    public final String path;
    public final String mimeType;

    public final String owner;
    public final MediaLocation location;
    public final String label;

    public final String description;
    public final String tag;
    public final int count;

    /**
     * No argument is checked, so null strings and any count, including a negative one, are stored
     * as given.
     */
    public MediaDescriptor(String id, String path, String mimeType,
                           String owner, MediaLocation location, String label,
                           String description, String tag, int count) {
        this.id = id;
        this.path = path;
        this.mimeType = mimeType;
        this.owner = owner;
        this.location = location;
        this.label = label;
        this.description = description;
        this.tag = tag;
        this.count = count;
    }
}
