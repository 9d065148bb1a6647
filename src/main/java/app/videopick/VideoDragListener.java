/*
 * Receives drag stages from VideoDragCallback: the start of a drag, each move from source to
 * target, and the release.
 */
package app.videopick;

import androidx.recyclerview.widget.RecyclerView;

public interface VideoDragListener {

    void onItemSelected(RecyclerView.ViewHolder holder);

    void onItemMoved(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    void onItemCleared(RecyclerView.ViewHolder holder);

}
