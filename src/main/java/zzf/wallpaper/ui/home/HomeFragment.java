/*
 * Queries the device's video collection through a CursorLoader, newest first, and keeps only clips
 * from 1 to 120 seconds whose path ends in a listed video extension. The filtered list is
 * published to the activity-scoped MediaListViewModel and copied into the static AppUtils.videos.
 * Loader 12 is created in onActivityCreated, restarted on every onStart, and destroyed after each
 * load. initViews wires a tabbed ViewPager.
 */
package zzf.wallpaper.ui.home;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.util.AppUtils;

import app.base.BaseFragment;
import app.home.GifLaunchClickListener;
import app.home.HomePagerAdapter;
import app.home.MediaListViewModel;
import app.media.MediaItem;

import fly.video.launcher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class HomeFragment extends BaseFragment implements LoaderManager.LoaderCallbacks{

  /**
   * loadVideos reads columns by index into this array (1 path, 2 date added, 3 duration, 4 width,
   * 5 height), so reordering entries changes what it reads.
   */
  public static String [] projection = {
      MediaStore.Video.Media._ID,
      MediaStore.Video.Media.DATA,
      MediaStore.Video.Media.DATE_ADDED,
      MediaStore.Video.Media.DURATION,

      MediaStore.Video.VideoColumns.WIDTH,
      MediaStore.Video.VideoColumns.HEIGHT,
      MediaStore.Video.VideoColumns.TITLE
  };
  /**
   * Assigned in onActivityCreated, which the fragment lifecycle runs before onStart uses it.
   */
  public LoaderManager loaderManager;
  public List<MediaItem> videos;

  @Override public int getLayoutId() {
    return R.layout.fragment_home;
  }

  @Override public void initViews(View root) {
    // The child fragment manager keeps the page fragments nested under this fragment.
    HomePagerAdapter pagerAdapter = new HomePagerAdapter(activity, getChildFragmentManager());
    ViewPager viewPager = root.findViewById(R.id.view_pager);
    viewPager.setAdapter(pagerAdapter);
    TabLayout tabs = root.findViewById(R.id.tabs);
    tabs.setupWithViewPager(viewPager);

    View kwaiBtn = root.findViewById(R.id.kwai_btn);
    kwaiBtn.setOnClickListener(new GifLaunchClickListener(this));

    // The listener is attached, but the button starts hidden.
    kwaiBtn.setVisibility(View.GONE);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    videos = new ArrayList<>();
    loaderManager = LoaderManager.getInstance(this);
    // Id 12 must match the restartLoader and destroyLoader calls.
    loaderManager.initLoader(12, null, this);
  }

  @Override public void onStart() {
    super.onStart();
    // Each start runs a fresh query, so videos added while stopped appear, and it recreates the
    // loader that loadVideos destroyed.
    loaderManager.restartLoader(12, null, this);
  }

  @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    return new CursorLoader(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        projection, null, null,
        /* sort */
        MediaStore.Video.Media.DATE_ADDED + " DESC ");
  }

  /**
   * The raw LoaderCallbacks type passes an Object; it is the Cursor from onCreateLoader.
   */
  @Override public void onLoadFinished(Loader loader, Object data) {
    loadVideos((Cursor) data);
  }

  @Override public void onLoaderReset(Loader loader) {
  }

  /* keeps videos between 1 and 120 seconds with a known video extension */
  public void loadVideos(Cursor cursor) {
    // A new list on each load leaves the list already given to the ViewModel unchanged.
    videos = new ArrayList<>();
    // On an empty cursor moveToFirst is false, so an empty list is still published.
    if (cursor.moveToFirst()) {

      while (true) {
        long duration =
            cursor.getLong(cursor.getColumnIndexOrThrow(HomeFragment.projection[3]));
        // Duration is in milliseconds: 999 and 120001 are skipped, 1000 and 120000 are kept. Each
        // skip advances the cursor itself, because continue bypasses the advance at the loop's
        // end.
        if (duration < 1000 || duration > 120 * 1000) {
          if (!cursor.moveToNext()) {
            break;
          }
          continue;
        }

        String path =
            cursor.getString(cursor.getColumnIndexOrThrow(HomeFragment.projection[1]));
        /* check video file format */

        if (AppUtils.videoPattern == null) {
          // Compiled once and cached in a static field. The whole path must match, and case is
          // ignored, so "clip.MP4" is kept.
          AppUtils.videoPattern = Pattern.compile(".*\\.(asf|avi|avs|m4v|mkv|mov|mp4|mpeg|wav|wmv|jif)$",
              Pattern.CASE_INSENSITIVE);
        }
        if (!AppUtils.videoPattern.matcher(path)
            .matches()) {
          if (!cursor.moveToNext()) {
            break;
          }
          continue;
        }

        long timestamp =
            cursor.getLong(cursor.getColumnIndexOrThrow(HomeFragment.projection[2]));
        // DATE_ADDED is in seconds, so it is scaled to milliseconds: 5 becomes 5000.
        MediaItem video = new MediaItem(path, duration, timestamp * 1000, 2,
            cursor.getInt(cursor.getColumnIndexOrThrow(HomeFragment.projection[4])),
            cursor.getInt(cursor.getColumnIndexOrThrow(HomeFragment.projection[5])));
        cursor.getString(cursor.getColumnIndexOrThrow(HomeFragment.projection[6]));
        videos.add(video);

        if (!cursor.moveToNext()) {
          break;
        }
      }
    }
    cursor.close();

    // The loader is torn down after each load, and onStart recreates it.
    loaderManager.destroyLoader(12);
    MediaListViewModel viewModel =
        new ViewModelProvider(activity).get(MediaListViewModel.class);
    // setValue needs the main thread, which is where onLoadFinished is delivered.
    viewModel.getItems()
        .setValue(videos);
    // This separate copy is the list AddMultiActivity reads and MainActivity.onDestroy clears.
    AppUtils.videos = new ArrayList<>(videos);
  }

  public static Context getHostActivity(HomeFragment fragment) {
    return fragment.activity;
  }
}
