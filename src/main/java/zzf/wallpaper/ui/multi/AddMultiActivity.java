/*
 * A multi-pick screen: a four-column grid shows a copy of AppUtils.videos, and a strip shows the
 * picked videos, which can be reordered by dragging. Both adapters work on the shared pickedVideos
 * list. Toggling a grid item or deleting from the strip refreshes both adapters, so grid masks and
 * the strip stay in step, and the picked card shows only when something is picked. Next hands the
 * list over through AppUtils.pickedVideos and returns RESULT_OK to the caller of start.
 */
package zzf.wallpaper.ui.multi;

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

import com.bumptech.glide.Glide;

import app.util.AppUtils;

import app.base.FinishAwareActivity;
import app.media.MediaItem;
import app.device.DeviceInfo;
import app.videopick.VideoDragCallback;
import app.videopick.VideoDragListener;

import fly.video.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zzf.wallpaper.VideoWallpaperApp;

public class AddMultiActivity extends FinishAwareActivity {

  public RecyclerView videoRecycler;
  public VideoAdapter videoAdapter;
  public PickedAdapter pickedAdapter;
  public RecyclerView pickedRecycler;
  public List<MediaItem> videos;

  public static void start(Activity activity) {
    Intent n = new Intent(activity, AddMultiActivity.class);
    // The caller receives the result under request code 68.
    activity.startActivityForResult(n, 68);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_add_multi_video;
  }

  public View pickedCard;
  public TextView nextStepView;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    VideoWallpaperApp app = ((VideoWallpaperApp) getApplication());

    ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setDisplayHomeAsUpEnabled(true);
      ab.setTitle(R.string.select_video_to_add);
    }

    videoRecycler = findViewById(R.id.extract_video_recycler);
    // pickedAdapter.videos is this same list object. Grid toggles, strip deletes and drag swaps
    // therefore all change pickedVideos directly.
    pickedVideos = new ArrayList<>();
    pickedRecycler = findViewById(R.id.picked_recycler);
    pickedAdapter = new PickedAdapter(this);
    pickedAdapter.videos = pickedVideos;
    pickedRecycler.setAdapter(pickedAdapter);
    // The drag callback reports moves and selection to pickedAdapter's VideoDragListener methods.
    VideoDragCallback callback = new VideoDragCallback(pickedAdapter);
    ItemTouchHelper helper = new ItemTouchHelper(callback);
    helper.attachToRecyclerView(pickedRecycler);
    this.pickedCard = findViewById(R.id.picked_card);
    this.nextStepView = findViewById(R.id.next_step);
    nextStepView.setOnClickListener(v -> {
      // The same list object is handed over, in the order the user dragged it into.
      AppUtils.pickedVideos = pickedVideos;
      // The result intent names MultiVideoPreviewActivity as its component for the caller to use.
      setResult(Activity.RESULT_OK, new Intent(AddMultiActivity.this, MultiVideoPreviewActivity.class));
      finish();
    });

    AppUtils.getAppName(this);
    // Copies the list HomeFragment stored. The constructor throws NullPointerException if
    // AppUtils.videos is null, as it is after MainActivity.onDestroy.
    this.videos = new ArrayList<>(AppUtils.videos);
    videoAdapter = new VideoAdapter(this);
    videoAdapter.videos = videos;
    videoAdapter.notifyDataSetChanged();
    videoRecycler.setLayoutManager(new GridLayoutManager(this, 4));
    videoRecycler.setAdapter(videoAdapter);
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public ArrayList<MediaItem> pickedVideos;

  public class PickedAdapter extends RecyclerView.Adapter<PickedAdapter.PickedViewHolder> implements VideoDragListener {
    public List<MediaItem> videos;
    public Context context;

    @Override public PickedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_picked_item_layout, parent, false);
      return new PickedViewHolder(view);
    }

    @Override public void onBindViewHolder(PickedViewHolder holder, int position) {
      MediaItem item = holder.video = videos.get(position);
      Glide.with(context).load(Uri.fromFile(new File(item.path))).into(holder.previewImage);
      holder.deleteButton.setOnClickListener(v -> {
        // items may have been dragged since binding, so use the current position
        int current = holder.getAdapterPosition();
        if (current == RecyclerView.NO_POSITION) {
          return;
        }
        // Removes by position from pickedVideos, the list this adapter shows.
        pickedVideos.remove(current);
        pickedAdapter.notifyDataSetChanged();
        // The grid rebinds, so the removed video loses its mask and the card's visibility is
        // recomputed.
        videoAdapter.notifyDataSetChanged();
      });
    }

    @Override public void onItemMoved(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder dstHolder) {
      int src = srcHolder.getAdapterPosition();
      int dst = dstHolder.getAdapterPosition();
      if (src < videos.size() && dst < videos.size()) {
        // Because videos is pickedVideos, the swap also reorders the list handed on at Next.
        Collections.swap(videos, src, dst);
        notifyItemMoved(src, dst);
      }
      // Resets the 1.2 scale applied in onItemSelected once the move is done.
      onItemCleared(srcHolder);
    }

    @Override public void onItemSelected(RecyclerView.ViewHolder holder) {
      holder.itemView.setScaleX(1.2f);
      holder.itemView.setScaleY(1.2f);
    }

    @Override public void onItemCleared(RecyclerView.ViewHolder holder) {
      holder.itemView.setScaleX(1f);
      holder.itemView.setScaleY(1f);
    }

    public class PickedViewHolder extends RecyclerView.ViewHolder {
      public ImageView previewImage;
      public Button deleteButton;
      public MediaItem video;

      public PickedViewHolder(View root) {
        super(root);
        this.previewImage = root.findViewById(R.id.video_preview);
        this.deleteButton = root.findViewById(R.id.btn_delete);
      }
    }

    public PickedAdapter(Context context) {
      this.context = context;
    }

    @Override public int getItemCount() {
      return videos == null ? 0 : videos.size();
    }
  }

  public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    public List<MediaItem> videos;
    public Context context;
    public VideoAdapter(Context context) {
      this.context = context;
      this.videos = new ArrayList<>();
    }

    @Override public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_pick_item_layout, parent, false);
      ViewGroup.LayoutParams layoutParams = itemRoot.getLayoutParams();
      // Square cells of screen width / 4.2. For a 1080 px screen that is 257 px, so four cells
      // take 1028 px and leave a margin.
      layoutParams.width = layoutParams.height = (int) (DeviceInfo.screenWidth / 4.2);
      itemRoot.setLayoutParams(layoutParams);
      VideoViewHolder viewHolder = new VideoViewHolder(itemRoot);
      return viewHolder;
    }

    @Override public void onBindViewHolder(VideoViewHolder holder, int position) {
      MediaItem video = videos.get(position);
      holder.video = video;
      Glide.with(context).load(Uri.fromFile(new File(video.path))).into(holder.previewImage);
      holder.durationText.setText(AppUtils.formatDuration(holder.video.duration + 500));

      // indexOf relies on MediaItem.equals. The click toggles by this bind-time state, and the
      // rebind after each click refreshes it.
      boolean selected = pickedVideos.indexOf(video) != -1;
      View maskView = holder.selectMask;
      if (selected) {
        maskView.setVisibility(View.VISIBLE);
      }
      else {
        maskView.setVisibility(View.GONE);
      }
      // The picked card's visibility is recomputed on every bind.
      if (pickedVideos.isEmpty()) {
        pickedCard.setVisibility(View.GONE);
      }
      else {
        pickedCard.setVisibility(View.VISIBLE);
      }
      holder.rootView.setOnClickListener(view -> {
        // A file removed since the query cannot be picked, so the click is ignored.
        if (!new File(video.path).exists()) {
          return;
        }
        if (!selected) {
          pickedVideos.add(video);
        }
        else {
          pickedVideos.remove(video);
        }
        pickedAdapter.notifyDataSetChanged();
        // Rebinding the grid updates every cell's mask and the captured selected flag.
        notifyDataSetChanged();
        // Shown here, outside the grid's layout pass, so the card is laid out at its size.
        pickedCard.setVisibility(pickedVideos.isEmpty() ? View.GONE : View.VISIBLE);
      });
    }

    @Override public int getItemCount() {
      return videos == null ? 0 : videos.size();
    }
    public class VideoViewHolder extends RecyclerView.ViewHolder {
      public ImageView previewImage;
      public MediaItem video;
      public TextView durationText;
      public View selectMask;

      public VideoViewHolder(View root) {
        super(root);
        this.rootView = root;
        this.previewImage = root.findViewById(R.id.video_preview);
        TextView fragmentNumText = root.findViewById(R.id.video_pick_num);
        root.findViewById(R.id.video_pick_num_area);
        this.durationText = root.findViewById(R.id.video_duration);
        this.selectMask = root.findViewById(R.id.select_mask);
        root.findViewById(R.id.preview_container);
      }

      public final View rootView;
    }
  }
}
