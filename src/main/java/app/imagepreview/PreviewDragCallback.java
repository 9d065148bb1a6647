/*
 * Runs drag-to-reorder for a RecyclerView through ItemTouchHelper and forwards each drag stage to
 * a PreviewDragListener. The stages are selection when a drag starts, each move over another item,
 * and clearing when the drag ends. Drags start on long press, and swiping is turned off.
 */
package app.imagepreview;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

public class PreviewDragCallback extends ItemTouchHelper.Callback {

    public PreviewDragListener listener;

    public PreviewDragCallback(PreviewDragListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // A nonzero state means a drag has begun. The idle state 0 arrives with a null holder when
        // the item is released, so it is not passed on.
        if (actionState != 0) {
            listener.onItemSelected(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // While RecyclerView is computing layout the clear is handed on once the pass is over, so
        // the listener may change the list.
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
        listener.onItemMoved(source, target);
        // Returning true tells ItemTouchHelper the move was applied, so the drag continues from
        // the target's position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Log.i("onSwiped", "onSwipedsss");
    }
}
