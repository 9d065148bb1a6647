package app.home;

import c.q.q;
import c.q.x;

import app.media.MediaItem;

import java.util.List;

public class MediaListViewModel extends x {

    public q<List<MediaItem>> items;

    /**
     * Created lazily; the same holder is returned on every later call.
     */
    public q<List<MediaItem>> getItems() {
        if (items == null) {
            items = new q<>();
        }
        return items;
    }
}
