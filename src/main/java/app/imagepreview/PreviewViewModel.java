/*
 * Keeps the preview screen's media list in a LiveData created on the first getItems call. Every
 * later caller of this ViewModel gets the same instance.
 */
package app.imagepreview;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.media.MediaItem;

import java.util.List;

public class PreviewViewModel extends ViewModel {

    public MutableLiveData<List<MediaItem>> items;

    public MutableLiveData<List<MediaItem>> getItems() {
        if (this.items == null) {
            this.items = new MutableLiveData<>();
        }
        return this.items;
    }

}
