package app.imagepreview;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import c.w.e.k;

public class PreviewDragCallback extends k.d_2 {

    public PreviewDragListener listener;

    public PreviewDragCallback(PreviewDragListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(RecyclerView.d0 viewHolder, int actionState) {
        super.a(viewHolder, actionState);
        if (actionState != 0) {
            listener.onItemSelected(viewHolder);
        }
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        super.a(recyclerView, viewHolder);
        // The clear is dropped while RecyclerView is computing layout, so a listener can miss it
        // and must not rely on it alone to undo its drag-start changes.
        if (!recyclerView.isComputingLayout()) {
            listener.onItemCleared(viewHolder);
        }
    }

    @Override
    public int c(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        // drag in all four directions, no swipe
        return 983055;
    }

    @Override
    public boolean f() {
        return true;
    }

    @Override
    public boolean e() {
        return false;
    }

    @Override
    public boolean a(RecyclerView recyclerView, RecyclerView.d0 source, RecyclerView.d0 target) {
        // Returning true accepts every move, so the listener must apply the swap on each call or
        // views and data drift apart.
        listener.onItemMoved(source, target);
        return true;
    }

    @Override
    public void b(RecyclerView.d0 viewHolder, int direction) {
        Log.i("onSwiped", "onSwipedsss");
    }
}
