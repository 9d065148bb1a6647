/*
 * Shows every video from the activity-scoped media view model in a four-column grid of square
 * thumbnails with durations, and opens the single-video preview at the tapped position. Each time
 * the view model emits, the fragment refills its own list and installs a new adapter and layout
 * manager over it. The adapter holds that same list object rather than a copy, so the grid
 * reflects the latest emission.
 */
package app.single;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;

import app.device.DeviceInfo;

import app.home.MediaListViewModel;

import app.media.MediaItem;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;

import app.util.AppUtils;

import fly.video.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zzf.wallpaper.ui.single.OneVideoPreviewActivity;

public class VideoListFragment extends BaseFragment {

    public RecyclerView videoRecycler;
    public List<MediaItem> videoList;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_one;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoList = new ArrayList<>();
        // Scoping to the host activity makes this fragment get the same view model instance as the
        // activity and its other fragments.
        MediaListViewModel viewModel = new ViewModelProvider(activity).get(MediaListViewModel.class);
        // This block uses videoRecycler, so initViews must have run before the first delivery;
        // LiveData only delivers while the owner is at least started.
        viewModel.getItems().observe(this, items -> {
            // Clearing and then adding keeps the same list object, which the adapters built here
            // also hold.
            videoList.clear();
            videoList.addAll((List) items);
            Log.i("bindRecycler", videoList.size() + "mAllVideoMedias");
            VideoAdapter adapter = new VideoAdapter(activity);
            adapter.videos = videoList;
            adapter.notifyDataSetChanged();
            videoRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
            videoRecycler.setAdapter(adapter);
        });
    }

    @Override
    public void initViews(View view) {
        videoRecycler = view.findViewById(R.id.extract_video_recycler);
        AppUtils.showBanner(view);
    }

    public static class VideoAdapter extends RecyclerView.Adapter {

        public Activity activity;
        public List<MediaItem> videos;

        public VideoAdapter(Activity activity) {
            this.activity = activity;
            videos = new ArrayList<>();
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return videos == null ? 0 : videos.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.extract_video_item_layout, parent, false);
            // Each tile is square and 1/4.2 of the screen width, e.g. 1080 px gives 257, which
            // leaves spare room around four columns.
            int width = (int) (DeviceInfo.screenWidth / 4.2);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = layoutParams.width = width;
            itemView.setLayoutParams(layoutParams);
            return new VideoViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            MediaItem video = videos.get(position);
            viewHolder.video = video;
            Glide.with(activity).load(Uri.fromFile(new File(video.path)))
                    .into(viewHolder.previewImage);
            viewHolder.durationText.setText(AppUtils.formatDuration(video.duration));

            // position is the adapter index at bind time; it matches the index in the view model's
            // list because the items are copied in order.
            viewHolder.itemView.setOnClickListener(v ->
                    OneVideoPreviewActivity.start(activity, position)
            );
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public final View itemView;

            public MediaItem video;
            public ImageView previewImage;
            public TextView durationText;

            public VideoViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                previewImage = itemView.findViewById(R.id.video_preview);
                durationText = itemView.findViewById(R.id.video_duration);
            }

        }

    }

}
