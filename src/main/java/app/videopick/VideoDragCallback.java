/*
 * Runs long-press drag-to-reorder for the picked-video strip through ItemTouchHelper, with swiping
 * turned off. Each stage goes to a VideoDragListener: selection when a drag starts, a move
 * callback each time the item passes over another, and a clear on release.
 */
package app.videopick;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

//拖动排序辅助类
public class VideoDragCallback extends ItemTouchHelper.Callback {

    public VideoDragListener listener;

    public VideoDragCallback(VideoDragListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only a nonzero, active state is passed on. The idle state 0 comes with a null holder
        // when the item is dropped.
        if (actionState != 0) {
            listener.onItemSelected(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // During a layout pass the clear is handed on once the pass is over, so the listener may
        // change the list.
        if (!recyclerView.isComputingLayout()) {
            listener.onItemCleared(viewHolder);
        } else {
            recyclerView.post(() -> listener.onItemCleared(viewHolder));
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // drag in all four directions, no swipe
        return 983055;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the listener applied the move, so the drag
        // continues from the target's position.
        listener.onItemMoved(source, target);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Log.i("onSwiped", "onSwipedsss");
    }
}
