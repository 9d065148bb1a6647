/*
 * Shows the images copied from AppUtils.images in a four-column grid (GalleryAdapter), and the
 * ones the user picked in a second list (PickedImageAdapter). Both adapters work on the activity's
 * single pickedImages list. Tapping a grid cell adds or removes its item, the delete button in the
 * picked list removes it, and drags reorder it through PreviewDragCallback. After each change both
 * adapters are refreshed, so the grid's select masks and the picked card's visibility follow the
 * list. start opens the screen for a result with request code 0x44.
 */
package zzf.wallpaper.ui.change;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaItem;
import app.base.FinishAwareActivity;
import app.imagepreview.PreviewDragCallback;
import app.imagepreview.PreviewDragListener;
import app.device.DeviceInfo;

import com.bumptech.glide.Glide;

import app.util.AppUtils;

import fly.video.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user pick and reorder images from the list copied from AppUtils.images. "Next step" hands the
 * picks over through AppUtils.pickedImages and returns RESULT_OK.
 */
public class AddImageActivity extends FinishAwareActivity {

    /**
     * Shared by both adapters and handed on as is when next step is pressed; its order is the
     * order the user dragged the picks into.
     */
    public ArrayList<MediaItem> pickedImages;

    public RecyclerView videoRecycler;
    public RecyclerView pickedRecycler;
    public PickedImageAdapter pickedAdapter;
    public GalleryAdapter galleryAdapter;
    public View pickedCard;
    public TextView nextStepButton;
    public List<MediaItem> images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.select_image_to_add);
        }

        videoRecycler = findViewById(R.id.extract_video_recycler);

        pickedImages = new ArrayList<>();
        pickedRecycler = findViewById(R.id.picked_recycler);
        pickedAdapter = new PickedImageAdapter(this);
        // The adapter's items is the same list object as pickedImages, so a swap in onItemMoved
        // reorders pickedImages itself.
        pickedAdapter.items = pickedImages;
        pickedRecycler.setAdapter(pickedAdapter);
        // The callback is given pickedAdapter, which implements PreviewDragListener, so drags on
        // the picked list reach its onItemSelected, onItemMoved and onItemCleared.
        PreviewDragCallback dragCallback = new PreviewDragCallback(pickedAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(pickedRecycler);

        pickedCard = findViewById(R.id.picked_card);

        nextStepButton = findViewById(R.id.next_step);
        nextStepButton.setOnClickListener((view) -> {
            // The picks are passed by reference through AppUtils.pickedImages, not in the intent, which carries no
            // extras.
            AppUtils.pickedImages = pickedImages;
            // The intent names MultiImagePreviewActivity but is only the result data returned to
            // the caller; nothing is started from here.
            Intent intent = new Intent(this, MultiImagePreviewActivity.class);
            setResult(RESULT_OK, intent);
            finish();
        });

        AppUtils.getAppName(this);
        // A copy, so changes to AppUtils.images later do not affect this list. AppUtils.images must be non-null here,
        // or the copy throws.
        images = new ArrayList<>(AppUtils.images);
        galleryAdapter = new GalleryAdapter(this);
        // The grid shows this activity's copy, and selection state is kept apart in pickedImages.
        galleryAdapter.items = (images);
        galleryAdapter.notifyDataSetChanged();
        videoRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        videoRecycler.setAdapter(galleryAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_multi_image;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists the picked images in their current order, with a delete button per cell and
     * drag-to-reorder.
     */
    public class PickedImageAdapter extends RecyclerView.Adapter implements PreviewDragListener {
        public List<MediaItem> items;
        public Context context;

        public PickedImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // A null list shows as an empty list rather than throwing.
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photo_picked_item_layout, viewGroup, false);
            return new PickedViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PickedViewHolder viewHolder = (PickedViewHolder) holder;
            viewHolder.item = items.get(position);
            Glide.with(context)
                    .load(Uri.fromFile(new File(viewHolder.item.path)))
                    .into(viewHolder.preview);
            viewHolder.deleteButton.setOnClickListener((view) -> {
                // items may have been dragged since binding, so use the current position
                int currentPosition = viewHolder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Removing by index from pickedImages also removes the entry from items, since
                // they are one list. Refreshing the grid clears that cell's mask, and its rebind
                // hides the picked card once the list is empty.
                pickedImages.remove(currentPosition);
                pickedAdapter.notifyDataSetChanged();
                galleryAdapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onItemMoved(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Each drag step swaps two neighbouring picks, e.g. with [A, B, C], dragging A onto B
            // gives [B, A, C], and notifyItemMoved animates the change.
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < items.size() && toPosition < items.size()) {
                Collections.swap(items, fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
            }
            // The scale is reset after every move step, not only when the drag ends.
            onItemCleared(source);
        }

        @Override
        public void onItemSelected(RecyclerView.ViewHolder source) {
            // Enlarges the dragged cell by 20 percent; onItemCleared restores scale 1.
            source.itemView.setScaleX(1.2f);
            source.itemView.setScaleY(1.2f);
        }

        @Override
        public void onItemCleared(RecyclerView.ViewHolder source) {
            source.itemView.setScaleX(1.f);
            source.itemView.setScaleY(1.f);
        }

        public class PickedViewHolder extends RecyclerView.ViewHolder {
            public ImageView preview;
            public Button deleteButton;
            public MediaItem item;

            public PickedViewHolder(View itemView) {
                super(itemView);
                preview = itemView.findViewById(R.id.video_preview);
                deleteButton = itemView.findViewById(R.id.btn_delete);
            }
        }

    }

    /**
     * The caller's onActivityResult can tell this screen's result apart by request code 0x44 (68).
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddImageActivity.class);
        activity.startActivityForResult(intent, 0x44);
    }

    public class GalleryAdapter extends RecyclerView.Adapter {
        public List<MediaItem> items;
        public Context context;

        public GalleryAdapter(Context context) {
            this.context = context;
            // Starts with an empty list, so getItemCount is 0 until onCreate assigns images.
            this.items = new ArrayList<>();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photo_pick_item_layout, viewGroup, false);

            // square cells, about four per screen width
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // For example, a 1080-pixel-wide screen gives (int) (1080 / 4.2) = 257 pixels per
            // side, so four cells leave a little spare width.
            layoutParams.width = layoutParams.height = (int) (DeviceInfo.screenWidth / 4.2);
            itemView.setLayoutParams(layoutParams);

            return new GalleryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int j) {
            GalleryViewHolder viewHolder = (GalleryViewHolder) holder;
            int position = j;
            MediaItem item;
            viewHolder.item = item = items.get(position);
            Glide.with(context)
                    .load(Uri.fromFile(new File(item.path)))
                    .into(viewHolder.preview);

            // Items built by ImageAllActivity have duration 0, so for them this formats 500 ms.
            viewHolder.duration.setText(AppUtils.formatDuration(item.duration + 500L));

            // Selection is membership in pickedImages, found with indexOf and so by equals. The
            // value is captured for the click listener below, but every tap calls
            // notifyDataSetChanged, which rebinds the cell and captures it again.
            boolean selected = pickedImages.indexOf(item) != -1;

            View selectMask = viewHolder.selectMask;
            if (selected) {
                selectMask.setVisibility(View.VISIBLE);
            } else {
                selectMask.setVisibility(View.GONE);
            }

            // Each bind also sets the picked card's visibility, so it stays in step after any
            // refresh of the grid.
            if (pickedImages.isEmpty()) {
                getPickedCard(AddImageActivity.this).setVisibility(View.GONE);
            } else {
                getPickedCard(AddImageActivity.this).setVisibility(View.VISIBLE);
            }

            viewHolder.rootView.setOnClickListener((view) -> {
                // A file deleted since the media query cannot be picked, and the tap is ignored.
                if (!new File(item.path).exists()) {
                    return;
                }
                if (!selected) {
                    pickedImages.add(item);
                } else {
                    // remove(Object) drops only the first entry equal to item.
                    pickedImages.remove(item);
                }
                pickedAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
                // Shown here, outside the grid's layout pass, so the card is laid out at its size.
                pickedCard.setVisibility(pickedImages.isEmpty() ? View.GONE : View.VISIBLE);
            });
        }

        public class GalleryViewHolder extends RecyclerView.ViewHolder {
            public MediaItem item;
            public final View rootView;
            public ImageView preview;
            public TextView duration;
            public View selectMask;

            public GalleryViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                preview = itemView.findViewById(R.id.video_preview);
                TextView pickNum = itemView.findViewById(R.id.video_pick_num);
                itemView.findViewById(R.id.video_pick_num_area);
                duration = itemView.findViewById(R.id.video_duration);
                selectMask = itemView.findViewById(R.id.select_mask);
                itemView.findViewById(R.id.preview_container);
            }
        }

    }

    public static View getPickedCard(AddImageActivity imageActivity) {
        return imageActivity.pickedCard;
    }

}
