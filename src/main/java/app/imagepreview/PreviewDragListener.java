package app.imagepreview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives drag start, each reorder step and drag end from PreviewDragCallback.
 */
public interface PreviewDragListener {

    void onItemSelected(RecyclerView.d0 holder);

    void onItemMoved(RecyclerView.d0 source, RecyclerView.d0 target);

    void onItemCleared(RecyclerView.d0 holder);
}
