/*
 * Shows the chosen images as a reorderable strip over a full-screen background and lets the user
 * apply them as the wallpaper. The path list arrives through the "path" extra set by start.
 * EditAdapter, the minus and add buttons and onActivityResult all edit that list in place. The
 * position field marks the selected row: binding that row paints bgImage and shows its flag. The
 * preview button writes the list to the presenter's player and inserts the wallpaper.
 */
package zzf.wallpaper.ui.change;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.bumptech.glide.Glide;

import app.util.TextBuilder;
import app.util.AppUtils;

import app.media.MediaItem;
import app.base.FinishAwareActivity;
import app.imagepreview.PreviewDragCallback;
import app.imagepreview.PreviewDragListener;
import app.imagepreview.PreviewPresenter;
import app.imagepreview.PreviewSeekListener;

import fly.video.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiImagePreviewActivity extends FinishAwareActivity {
    public ImageView bgImage;
    public View configLayout;
    public AppCompatSeekBar volumeSeekBar;
    public SwitchCompat scaleSwitch;
    public View cutLayout;
    public ArrayList<String> paths;
    public RecyclerView editRecycler;
    public EditAdapter editAdapter;
    /**
     * Index of the selected row in paths. The minus button, insertion after adding and the flag on
     * bind all use it.
     */
    public int position;
    public ImageView minusButton;
    public PreviewPresenter wallpaperHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_wall_paper_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wallpaperHelper = new PreviewPresenter(this);

        bgImage = findViewById(R.id.bg_image);
        configLayout = findViewById(R.id.config_layout);
        // The config panel starts hidden, and its empty click listener only keeps taps on it from
        // reaching views below.
        configLayout.setVisibility(View.GONE);
        volumeSeekBar = findViewById(R.id.volume);
        scaleSwitch = findViewById(R.id.scale);
        cutLayout = findViewById(R.id.cut_layout);
        cutLayout.setOnClickListener(view -> {

        });
        configLayout.setOnClickListener(v -> {

        });

        findViewById(R.id.close).setOnClickListener(v -> finish());
        findViewById(R.id.preview).setOnClickListener(v -> {

            final int volume = volumeSeekBar.getProgress();
            final boolean singleLoop = scaleSwitch.isChecked();

            // The old entry is deleted before the player gets the current paths and is inserted
            // again. A local broadcast then reaches only receivers inside this app.
            AppUtils.deleteWallpaper(wallpaperHelper.activity);
            wallpaperHelper.player.setNames(paths);
            AppUtils.insertWallpaper(wallpaperHelper.activity, wallpaperHelper.player);

            Intent intent = new Intent("finishAllActivity");
            LocalBroadcastManager.getInstance(wallpaperHelper.activity).sendBroadcast(intent);
            Toast.makeText(this,R.string.set_wallpaper_success,Toast.LENGTH_LONG).show();
        });

        // The same list object is shared with the adapter, so removals, inserts and drag swaps on
        // either side are seen by both.
        paths = getIntent().getStringArrayListExtra("path");
        editRecycler = findViewById(R.id.edit_recycler);
        editAdapter = new EditAdapter(this);
        editAdapter.paths = paths;
        editRecycler.setAdapter(editAdapter);

        PreviewDragCallback callback = new PreviewDragCallback(editAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(editRecycler);

        volumeSeekBar.setOnSeekBarChangeListener(new PreviewSeekListener(this));
        scaleSwitch.setOnCheckedChangeListener((compoundButton, bool) -> {
        });

        minusButton = findViewById(R.id.minus);
        // With a single image the minus button is hidden, so the list can't be emptied through it.
        if(paths.size() == 1){
            minusButton.setVisibility(View.GONE);
        }
        minusButton.setOnClickListener(view -> {

            // Removes the selected path and keeps position in range. For example, with 3 paths and
            // position 2, the size becomes 2, so position moves back to 1. When one path is left,
            // the button hides again.
            paths.remove(position);
            int index = paths.size();
            if (position == index) {
                position = index - 1;
            }
            if(index == 1){
                minusButton.setVisibility(View.GONE);
            }
            editAdapter.notifyDataSetChanged();
        });

        ImageView addButton = findViewById(R.id.add);
        addButton.setOnClickListener(view -> {
            AddImageActivity.start(this);
        });
        AppUtils.getAppName(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Strip adapter over paths. It marks the row at position and, as the drag listener, swaps
     * paths on move.
     */
    public class EditAdapter extends RecyclerView.Adapter implements PreviewDragListener {
        public Context context;
        public List<String> paths;

        public EditAdapter(Context context) {
            this.context = context;
        }

        public class EditViewHolder extends RecyclerView.ViewHolder {
            public final View root;
            public ImageView preview;
            public String path;
            public ImageView playFlag;

            public EditViewHolder(View itemView) {
                super(itemView);
                root = itemView;
                preview = root.findViewById(R.id.video_preview);
                playFlag = root.findViewById(R.id.play_flag);
            }
        }

        @Override
        public int getItemCount() {
            return paths ==null? 0 :paths.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                     int position) {
            EditViewHolder editViewHolder = (EditViewHolder) holder;
            final String path = paths.get(position);
            editViewHolder.path = path;

            Glide.with(context).load(Uri.fromFile(new File(path))).into(editViewHolder.preview);

            editViewHolder.root.setOnClickListener(view -> {
                // Stores the row's current index: a drag moves rows without binding them again.
                MultiImagePreviewActivity.this.position = editViewHolder.getAdapterPosition();
                notifyDataSetChanged();
            });

            // Only the selected row decodes its file at full size into the background. Every other
            // row hides its flag.
            if (position != MultiImagePreviewActivity.this.position) {
                editViewHolder.playFlag.setVisibility(View.GONE);
            } else {

                Bitmap bitmap= BitmapFactory.decodeFile(path);
                bgImage.setImageBitmap(bitmap);

                editViewHolder.playFlag.setVisibility(View.VISIBLE);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
                                                          int i) {
            View root = TextBuilder.inflate(viewGroup, R.layout.multi_edit_item_layout, viewGroup, false);
            return new EditViewHolder(root);
        }

        @Override
        public void onItemMoved(RecyclerView.ViewHolder source,
                                RecyclerView.ViewHolder target) {
            // Unlike the picked strip in the image picker, this does not reset the scale here.
            // That happens in onItemCleared when the drag ends.
            final int fromPos = source.getAdapterPosition();
            final int toPos = target.getAdapterPosition();
            if (fromPos < paths.size() && toPos < paths.size()) {
                Collections.swap(paths, fromPos, toPos);
                notifyItemMoved(fromPos, toPos);
            }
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
            // Ending a drag moves the selection back to the first row and rebinds everything, so
            // the background shows paths[0].
            MultiImagePreviewActivity.this.position = 0;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked images from AppUtils.pickedImages are inserted right after the selected row. For
        // example, with [a, b], position 0 and picks x and y, the list becomes [a, x, y, b]. The
        // minus button comes back once there is more than one path.
        if (requestCode == 68 && resultCode == RESULT_OK) {
            List<String> addPaths = new ArrayList<>();
            for (MediaItem item : AppUtils.pickedImages) {
                addPaths.add(item.path);
            }
            paths.addAll(position + 1, addPaths);
            editAdapter.notifyDataSetChanged();
            if(paths.size() > 1){
                minusButton.setVisibility(View.VISIBLE);
            }
        }
        // Every result is passed on to the presenter, whatever the request code.
        wallpaperHelper.handleActivityResult(requestCode,resultCode);
    }

    @Override
    public void onDestroy() {

        // Clears the picked images shared through AppUtils when this screen goes away.
        AppUtils.pickedImages = null;
        super.onDestroy();
    }

    /**
     * Starts the preview with the paths stored under the "path" extra, which onCreate reads back.
     */
    public static void start(Activity activity,
                             ArrayList<String> paths) {
        final Intent intent = new Intent(activity,
                MultiImagePreviewActivity.class);
        intent.putStringArrayListExtra("path", paths);
        activity.startActivity(intent);
    }
}
