package app.imagepreview;

import c.q.q;
import c.q.x;

import app.media.MediaItem;

import java.util.List;

public class PreviewViewModel extends x {

    public q<List<MediaItem>> items;

    /**
     * Created on the first call; later calls return the same holder, so every observer and writer
     * shares it.
     */
    public q<List<MediaItem>> getItems() {
        if (this.items == null) {
            this.items = new q<>();
        }
        return this.items;
    }

}
