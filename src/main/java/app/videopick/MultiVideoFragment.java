/*
 * Lets the user pick several videos from a grid, reorder the picks by dragging, and send their
 * paths to the multi-video preview. Videos arrive through a MediaListViewModel scoped to the host
 * activity, and each update rebuilds the grid adapter. The grid adapter and the picked-strip
 * adapter share the fragment's pickedItems list. A grid tap adds or removes an item, a delete
 * button removes one by position, and a drag swaps entries. Both adapters are refreshed after each
 * change, so the grid's selection masks and the picked card's visibility follow the list.
 */
package app.videopick;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.bumptech.glide.Glide;

import app.util.AppUtils;

import app.base.BaseFragment;
import app.util.TextBuilder;
import app.device.DeviceInfo;
import app.home.MediaListViewModel;
import app.media.MediaItem;

import fly.video.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zzf.wallpaper.ui.multi.MultiVideoPreviewActivity;

public class MultiVideoFragment extends BaseFragment {


    /**
     * Copy of the latest list from the ViewModel. The grid adapter reads this list object
     * directly.
     */
    public List<MediaItem> videos;

    public RecyclerView extractRecycler;
    public VideoExtractAdapter extractAdapter;

    public PickedVideoAdapter pickedAdapter;
    public RecyclerView pickedRecycler;
    /**
     * The single list of picks. pickedAdapter.videos is this same object, so edits made here
     * appear in the strip after a notify.
     */
    public ArrayList<MediaItem> pickedItems;
    /**
     * Container around the picked strip, hidden while nothing is picked.
     */
    public View pickedCard;
    public TextView nextStep;


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_multi_video;
    }

    @Override
    public void initViews(View root) {
        pickedCard = root.findViewById(R.id.picked_card);

        extractRecycler = root.findViewById(R.id.extract_video_recycler);

        pickedItems = new ArrayList<>();
        pickedRecycler = root.findViewById(R.id.picked_recycler);
        pickedAdapter = new PickedVideoAdapter(activity);
        pickedAdapter.videos = pickedItems;
        pickedRecycler.setAdapter(pickedAdapter);

        // The drag callback reports to pickedAdapter, which swaps entries in pickedItems as the
        // item moves.
        VideoDragCallback dragCalback = new VideoDragCallback(pickedAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCalback);
        touchHelper.attachToRecyclerView(pickedRecycler);

        nextStep = root.findViewById(R.id.next_step);
        nextStep.setOnClickListener(v -> {
            // Paths are copied into a new list first, because pickedItems is cleared before the
            // preview starts.
            ArrayList<String> picked = new ArrayList<>();
            for (MediaItem media : pickedItems) {
                picked.add(media.path);
            }
            if (picked.isEmpty()) {
                Toast.makeText(activity, R.string.toast_please_select, Toast.LENGTH_SHORT).show();

            } else {
                // Clearing the picks and notifying both adapters empties the strip and removes
                // every grid mask before leaving for the preview.
                pickedItems.clear();
                pickedAdapter.notifyDataSetChanged();
                extractAdapter.notifyDataSetChanged();
                MultiVideoPreviewActivity.start(activity, picked);
            }

        });

        AppUtils.showBanner(root);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        videos = new ArrayList<>();

        // Scoped to the activity, so this fragment shares the ViewModel and its list with anything
        // else that asks the same activity for it.
        MediaListViewModel vm = new ViewModelProvider(activity).get(MediaListViewModel.class);

        // With the fragment as lifecycle owner, updates arrive only while it is started and stop
        // once it is destroyed.
        vm.getItems().observe(this, items -> {
            videos.clear();
            videos.addAll(items);

            // Each update creates a new grid adapter and layout manager over the refreshed list.
            // Picks survive because pickedItems lives in the fragment, not in the adapter.
            extractAdapter = new VideoExtractAdapter(activity);
            extractAdapter.videos = videos;
            extractAdapter.notifyDataSetChanged();

            extractRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
            extractRecycler.setAdapter(extractAdapter);
        });
    }

    /**
     * Grid adapter that shows every video with its thumbnail and duration. It reads the enclosing
     * fragment's pickedItems to mark picks and to show or hide the picked card.
     */
    public class VideoExtractAdapter extends RecyclerView.Adapter {

        public Context context;
        public List<MediaItem> videos;

        public VideoExtractAdapter(Context context) {
            this.context = context;
            // The fragment replaces this with its own list right after construction.
            videos = new ArrayList();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View root = TextBuilder.inflate(parent, R.layout.photo_pick_item_layout, parent, false);
            ViewGroup.LayoutParams params = root.getLayoutParams();
            // Cells are square, slightly under a quarter of the screen width. For example, 1080 px
            // gives (int)(1080 / 4.2) = 257 px, which leaves spare width in the four-column grid.
            int size = (int) (DeviceInfo.screenWidth / 4.2);
            params.height = size;
            params.width = size;
            root.setLayoutParams(params);
            return new VideoExtractHolder(root);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VideoExtractHolder vh = (VideoExtractHolder) holder;
            final MediaItem item = videos.get(position);
            vh.media = item;

            Uri uri = Uri.fromFile(new File(item.path));
            Glide.with(context).load(uri).into(vh.preview);

            vh.duration.setText(AppUtils.formatDuration(item.duration + 500L));

            // indexOf compares with MediaItem.equals, so a grid item counts as picked when an
            // equal item is in pickedItems.
            boolean hasVideo = pickedItems.indexOf(item) != -1;
            if (hasVideo) {
                vh.selectMask.setVisibility(View.VISIBLE);
            } else {
                vh.selectMask.setVisibility(View.GONE);
            }
            // The picked card's visibility also follows the picks when the grid rebinds.
            if (pickedItems.isEmpty()) {
                getPickedCard(MultiVideoFragment.this).setVisibility(View.GONE);
            } else {
                getPickedCard(MultiVideoFragment.this).setVisibility(View.VISIBLE);
            }

            // The flag is captured at bind time. It stays current because every tap notifies this
            // adapter, which rebinds the cell and captures it again.
            boolean finalHasVideo = hasVideo;
            vh.container.setOnClickListener(v -> {

                // Taps on items whose file no longer exists are ignored, so a missing video can't
                // be picked or unpicked.
                boolean exist = new File(item.path).exists();
                if (!exist) {
                    return;
                }
                if (!finalHasVideo) {
                    pickedItems.add(item);

                } else {
                    // remove(Object) drops the first equal entry. The grid adds an item only when
                    // it is not already picked, so the grid alone never adds a second copy.
                    pickedItems.remove(item);

                }
                pickedAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
                // Shown here, outside the grid's layout pass, so the card is laid out at its size.
                pickedCard.setVisibility(pickedItems.isEmpty() ? View.GONE : View.VISIBLE);
            });
        }

        @Override
        public int getItemCount() {
            return videos == null ? 0 : videos.size();
        }

        public class VideoExtractHolder extends RecyclerView.ViewHolder {
            public final View container;
            public ImageView preview;
            public TextView duration;
            public View selectMask;
            public MediaItem media;

            public VideoExtractHolder(View itemView) {
                super(itemView);

                container = itemView;
                preview = itemView.findViewById(R.id.video_preview);
                TextView num = itemView.findViewById(R.id.video_pick_num);//not in use
                View numArea = itemView.findViewById(R.id.video_pick_num_area);
                duration = itemView.findViewById(R.id.video_duration);
                selectMask = itemView.findViewById(R.id.select_mask);
                View preview = itemView.findViewById(R.id.preview_container);

            }
        }

    }

    /**
     * Adapter for the picked strip. It is also the drag listener: it scales a held item up by 1.2
     * and swaps list entries as the item moves.
     */
    public class PickedVideoAdapter extends RecyclerView.Adapter implements VideoDragListener {
        public Context context;
        /**
         * The fragment sets this to pickedItems, so videos and pickedItems are one list.
         */
        public List<MediaItem> videos;

        public PickedVideoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View root = TextBuilder.inflate(parent, R.layout.photo_picked_item_layout, parent, false);
            return new PickedVideoHolder(root);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PickedVideoHolder vh = (PickedVideoHolder) holder;
            MediaItem item = videos.get(position);
            vh.media = item;
            Uri uri = Uri.fromFile(new File(item.path));
            Glide.with(context).load(uri).into(vh.preview);
            vh.deleteButton.setOnClickListener(v -> {
                // the bound position goes stale once items are dragged
                int index = vh.getAdapterPosition();
                // getAdapterPosition returns -1 while the holder has no current position. Such
                // clicks, and any index past the end, are ignored.
                if (index < 0 || index >= pickedItems.size()) {
                    return;
                }
                // Removing by index from pickedItems also removes the entry from videos, since
                // they are the same list. The grid is notified so the item's mask clears.
                pickedItems.remove(index);
                pickedAdapter.notifyDataSetChanged();
                extractAdapter.notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return videos == null ? 0 : videos.size();
        }

        @Override
        public void onItemSelected(RecyclerView.ViewHolder holder) {
            holder.itemView.setScaleX(1.2f);
            holder.itemView.setScaleY(1.2f);
        }

        @Override
        public void onItemMoved(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Positions are read at each move, so a long drag swaps neighbour by neighbour. For
            // example, dragging item 0 over item 1 and then item 2 leaves it at index 2.
            int from = source.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (from < videos.size() && to < videos.size()) {
                Collections.swap(videos, from, to);
                notifyItemMoved(from, to);
            }
            // The held item returns to scale 1.0 after its first move. clearView resets it again
            // on release.
            onItemCleared(source);
        }

        @Override
        public void onItemCleared(RecyclerView.ViewHolder holder) {
            holder.itemView.setScaleX(1.0f);
            holder.itemView.setScaleY(1.0f);
        }

        public class PickedVideoHolder extends RecyclerView.ViewHolder {
            public ImageView preview;
            public Button deleteButton;
            public MediaItem media;

            public PickedVideoHolder(View itemView) {
                super(itemView);
                preview = itemView.findViewById(R.id.video_preview);
                deleteButton = itemView.findViewById(R.id.btn_delete);
            }
        }
    }

    public static View getPickedCard(MultiVideoFragment fragment) {
        return fragment.pickedCard;
    }


}
