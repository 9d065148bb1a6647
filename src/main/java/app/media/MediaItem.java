/*
 * Serializable value object describing a media file by path, duration, creation value, type, width
 * and height.
 */
package app.media;

import java.io.Serializable;

public class MediaItem implements Cloneable, Serializable {
    public long created;
    public long duration;
    public int height;
    public String path;
    public int type;
    public int width;

    public MediaItem(String path, long duration, long created, int type, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.created = created;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public Object clone() {
        try {
            // Object.clone makes a shallow copy, so the copy shares the same path String, which is
            // immutable.
            return (MediaItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String toString() {
        // Lists path, duration, created, type, width and height under the label CovertMedia.
        return new StringBuilder("CovertMedia{, path='").append(this.path).append('\'').append(", duration=").append(this.duration).append(", created=").append(this.created).append(", type=").append(this.type).append(", width=").append(this.width).append(", height=").append(this.height).append('}').toString();
    }
}
