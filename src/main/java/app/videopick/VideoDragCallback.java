package app.videopick;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import c.w.e.k;

//拖动排序辅助类
public class VideoDragCallback extends k.d_2 {

    public VideoDragListener listener;

    public VideoDragCallback(VideoDragListener listener) {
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
        // The clear is skipped during a layout pass, so the listener may not get it and must not
        // depend on it alone to restore item views.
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
        // Every move is reported as accepted, so the listener must perform the swap on each call.
        listener.onItemMoved(source, target);
        return true;
    }

    @Override
    public void b(RecyclerView.d0 viewHolder, int direction) {
        Log.i("onSwiped", "onSwipedsss");
    }
}
