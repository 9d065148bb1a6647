/*
 * Receives drag stages from PreviewDragCallback: the start of a drag, each move from source to
 * target, and the release.
 */
package app.imagepreview;

import androidx.recyclerview.widget.RecyclerView;

public interface PreviewDragListener {

    void onItemSelected(RecyclerView.ViewHolder holder);

    void onItemMoved(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    void onItemCleared(RecyclerView.ViewHolder holder);
}
