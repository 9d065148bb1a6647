/*
 * When the video strip stops scrolling, makes the first visible item the selection, updates the
 * activity's current video, and refreshes both the previous and the new row so their selected look
 * changes.
 */
package app.single;

import androidx.recyclerview.widget.RecyclerView;

import zzf.wallpaper.ui.single.OneVideoPreviewActivity;

public class TrimScrollListener extends RecyclerView.OnScrollListener {

    public final OneVideoPreviewActivity activity;

    public TrimScrollListener(OneVideoPreviewActivity one) {
        activity = one;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 0: scrolling has stopped
        if (newState == 0) {
            // Saved before being overwritten so both the old and the new selection are redrawn.
            int lastItemIndex = activity.selectedIndex;
            // The first visible position becomes the selection, not the centred one.
            activity.selectedIndex = activity.layoutManager.findFirstVisibleItemPosition();
            activity.currentVideo = activity.videos.get(activity.selectedIndex);
            activity.adapter.notifyItemChanged(lastItemIndex);
            activity.adapter.notifyItemChanged(activity.selectedIndex);
        }
    }

}
