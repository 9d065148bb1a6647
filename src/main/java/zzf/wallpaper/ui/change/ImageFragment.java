/*
 * Lets the user pick images from a grid, order them in a strip, and open a multi-image preview
 * with the chosen paths. The gallery list comes from a PreviewViewModel shared at activity scope.
 * The picked strip and the gallery both read the same pickedItems list. Each tap on a grid cell,
 * delete tap or drag changes that list and refreshes both adapters, so the selection masks and the
 * strip stay in step. The next-step button turns the list, in its current order, into paths and
 * hands them to MultiImagePreviewActivity.
 */
package zzf.wallpaper.ui.change;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.bumptech.glide.Glide;

import app.util.TextBuilder;
import app.util.AppUtils;

import app.media.MediaItem;
import app.base.BaseFragment;
import app.videopick.VideoDragCallback;
import app.videopick.VideoDragListener;
import app.imagepreview.PreviewViewModel;
import app.device.DeviceInfo;

import fly.video.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageFragment extends BaseFragment {
    public PickedAdapter pickedAdapter;
    public List<MediaItem> galleryItems;
    public GalleryAdapter galleryAdapter;
    public RecyclerView galleryRecycler;
    public RecyclerView pickedRecycler;
    public ArrayList<MediaItem> pickedItems;
    public TextView nextStepView;
    public View pickedCard;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_image;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews(View contentView) {
        pickedCard = contentView.findViewById(R.id.picked_card);
        galleryRecycler = contentView.findViewById(R.id.extract_video_recycler);
        pickedItems = new ArrayList<>();

        pickedRecycler = contentView.findViewById(R.id.picked_recycler);
        pickedAdapter = new PickedAdapter(activity);
        // The adapter gets the very list object, not a copy, so the swaps done in onItemMoved
        // reorder pickedItems itself, and that is the order next step sends.
        pickedAdapter.items = pickedItems;
        pickedRecycler.setAdapter(pickedAdapter);
        // The callback is handed the adapter as its drag listener, so touch drags on the strip end
        // up in PickedAdapter's onItemMoved, onItemSelected and onItemCleared.
        final VideoDragCallback videoDragCallback = new VideoDragCallback(pickedAdapter);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(videoDragCallback);
        itemTouchHelper.attachToRecyclerView(pickedRecycler);

        nextStepView = contentView.findViewById(R.id.next_step);
        // Paths are collected in the strip's order. With no picks the user only gets a toast and
        // nothing else changes.
        nextStepView.setOnClickListener(v -> {

            ArrayList<String> paths = new ArrayList<>();
            for (MediaItem item : pickedItems) {
                paths.add(item.path);
            }
            if (!paths.isEmpty()) {
                // Picks are cleared before the preview starts because paths already holds the
                // order. Refreshing both adapters removes the gallery masks and empties the strip
                // for when the user comes back.
                pickedItems.clear();
                pickedAdapter.notifyDataSetChanged();
                galleryAdapter.notifyDataSetChanged();
                MultiImagePreviewActivity.start(activity, paths);
            } else {
                Toast.makeText(activity, R.string.toast_please_select, Toast.LENGTH_SHORT).show();
            }

        });

        AppUtils.showBanner(contentView);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        galleryItems = new ArrayList<>();
        // The provider is scoped to the host activity, so this fragment sees the same
        // PreviewViewModel instance as anything else in that activity.
        final ViewModelProvider viewModelProvider = new ViewModelProvider(activity);
        final PreviewViewModel viewModel = viewModelProvider.get(PreviewViewModel.class);
        // LiveData only delivers while this fragment is at least started. The callback uses
        // galleryRecycler, so it relies on initViews having run before that.
        viewModel.getItems().observe(this, mediaItems -> {
            galleryItems.clear();
            galleryItems.addAll(mediaItems);

            // Every emission builds a fresh adapter and layout manager over the refilled
            // galleryItems list, with a four-column grid.
            galleryAdapter = new GalleryAdapter(activity);
            galleryAdapter.items = galleryItems;
            galleryAdapter.notifyDataSetChanged();

            galleryRecycler.setLayoutManager(new GridLayoutManager(activity,
                    4));
            galleryRecycler.setAdapter(galleryAdapter);
        });
    }

    /**
     * Grid of all images. Each bind reads the fragment's pickedItems to choose its mask, and each
     * click edits that list.
     */
    public class GalleryAdapter extends RecyclerView.Adapter {
        public Context context;
        public List<MediaItem> items;


        public GalleryAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        public class GalleryViewHolder extends RecyclerView.ViewHolder {
            public final View root;
            public ImageView preview;
            public TextView durationView;
            public View selectMask;
            public MediaItem item;

            public GalleryViewHolder(View itemView) {
                super(itemView);
                root = itemView;
                preview = root.findViewById(R.id.video_preview);
                final TextView numView = root.findViewById(R.id.video_pick_num);
                final View numArea = root.findViewById(R.id.video_pick_num_area);
                durationView = root.findViewById(R.id.video_duration);
                selectMask = root.findViewById(R.id.select_mask);
                final View previewContainer = root.findViewById(R.id.preview_container);

            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            final View root = TextBuilder.inflate(parent, R.layout.photo_pick_item_layout, parent, false);
            final ViewGroup.LayoutParams params = root.getLayoutParams();
            // Square cells sized from the screen width. For example, 1080 / 4.2 = 257.14, which is
            // cast to 257 px per side, so four columns take 1028 px.
            params.height = params.width = (int) (DeviceInfo.screenWidth / 4.2);
            root.setLayoutParams(params);
            return new GalleryViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;
            final MediaItem item = items.get(position);
            galleryViewHolder.item = item;
            galleryViewHolder.durationView.setVisibility(View.GONE);

            Glide.with(context).load(Uri.fromFile(new File(item.path))).into(galleryViewHolder.preview);
            galleryViewHolder.durationView.setText(AppUtils.formatDuration(item.duration + 500L));

            // indexOf matches by MediaItem.equals, so the mask shows for any picked item equal to
            // this one.
            final boolean select = pickedItems.indexOf(item) != -1;
            galleryViewHolder.selectMask.setVisibility(select ? View.VISIBLE : View.GONE);
            // The picked card's visibility also follows the picks when a gallery cell binds.
            if(pickedItems.isEmpty()){
                getPickedCard(ImageFragment.this).setVisibility(View.GONE);
            }else{
                getPickedCard(ImageFragment.this).setVisibility(View.VISIBLE);
            }
            galleryViewHolder.root.setOnClickListener(v -> {
                // A tap on an image whose file no longer exists changes nothing.
                if(!new File(item.path).exists()){
                    return;
                }
                // select was captured at bind time. notifyDataSetChanged below rebinds every cell,
                // so the next tap sees the new state.
                if (select) {
                    pickedItems.remove(item);
                } else {
                    pickedItems.add(item);
                }
                pickedAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
                // Shown here, outside the grid's layout pass, so the card is laid out at its size.
                pickedCard.setVisibility(pickedItems.isEmpty() ? View.GONE : View.VISIBLE);

            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }


    /**
     * Strip of picked images over the shared pickedItems list. As VideoDragListener it reorders
     * that list on drag and scales the dragged row.
     */
    public class PickedAdapter extends RecyclerView.Adapter implements VideoDragListener {
        public Context context;
        public List<MediaItem> items;


        /**
         * items stays null until initViews assigns pickedItems, and getItemCount reports 0
         * meanwhile.
         */
        public PickedAdapter(Context context) {
            this.context = context;
        }

        public class PickedViewHolder extends RecyclerView.ViewHolder {
            public ImageView preview;
            public MediaItem item;
            public Button deleteButton;

            public PickedViewHolder(View itemView) {
                super(itemView);
                preview = itemView.findViewById(R.id.video_preview);
                deleteButton = itemView.findViewById(R.id.btn_delete);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            final View root = TextBuilder.inflate(parent, R.layout.photo_picked_item_layout, parent, false);
            return new PickedViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                     int position) {
            final PickedViewHolder pickedViewHolder = (PickedViewHolder) holder;
            final MediaItem item = items.get(position);
            pickedViewHolder.item = item;

            Glide.with(context).load(Uri.fromFile(new File(item.path))).into(pickedViewHolder.preview);

            pickedViewHolder.deleteButton.setOnClickListener(v -> {
                // Removed by item, as the bound position goes stale after a drag
                pickedItems.remove(item);
                // The gallery refresh clears the removed item's mask. The rebind also hides the
                // picked card once the list is empty.
                pickedAdapter.notifyDataSetChanged();
                galleryAdapter.notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onItemMoved(RecyclerView.ViewHolder source,
                                RecyclerView.ViewHolder target) {
            // Positions are read at move time. The size check only lets the swap happen when both
            // indexes fall inside the list.
            final int fromPos = source.getAdapterPosition();
            final int toPos = target.getAdapterPosition();
            if (fromPos < items.size() && toPos < items.size()) {
                Collections.swap(items, fromPos, toPos);
                notifyItemMoved(fromPos, toPos);
            }
            // The scale is reset after every move, so the row drops back from 1.2 to 1.0 even
            // while the drag goes on.
            onItemCleared(source);
        }

        @Override
        public void onItemSelected(RecyclerView.ViewHolder source) {
            source.itemView.setScaleX(1.2f);
            source.itemView.setScaleY(1.2f);
        }

        @Override
        public void onItemCleared(RecyclerView.ViewHolder source) {
            source.itemView.setScaleX(1.0f);
            source.itemView.setScaleY(1.0f);
        }
    }

    /**
     * Used from GalleryAdapter's bind to reach the card of the enclosing fragment.
     */
    public static View getPickedCard(ImageFragment imageFragment) {
        return imageFragment.pickedCard;
    }
}
