package app.videopick;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gets drag start, reorder steps and drag end from VideoDragCallback.
 */
public interface VideoDragListener {

    void onItemSelected(RecyclerView.d0 holder);

    void onItemMoved(RecyclerView.d0 source, RecyclerView.d0 target);

    void onItemCleared(RecyclerView.d0 holder);

}
