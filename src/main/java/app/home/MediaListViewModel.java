/*
 * Holds a media item list as LiveData, created on the first getItems call. Every caller of this
 * ViewModel shares that one instance.
 */
package app.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.media.MediaItem;

import java.util.List;

public class MediaListViewModel extends ViewModel {

    public MutableLiveData<List<MediaItem>> items;

    public MutableLiveData<List<MediaItem>> getItems() {
        if (items == null) {
            items = new MutableLiveData<>();
        }
        return items;
    }
}
