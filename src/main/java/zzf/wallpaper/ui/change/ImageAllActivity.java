/*
 * Uses a CursorLoader with id 10 to query MediaStore's external image table and turns each row
 * whose path has an image extension into a MediaItem. After the first delivery, loadImages closes
 * the cursor and destroys the loader itself, so later changes in the media store are not loaded
 * while the screen is open. AppUtils.images, set at the end, is the list AddImageActivity copies
 * when it opens.
 */
package zzf.wallpaper.ui.change;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.media.MediaItem;
import app.base.FinishAwareActivity;
import app.imagepreview.PreviewViewModel;

import app.util.AppUtils;

import fly.video.launcher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads image files from MediaStore, newest first. It publishes them to PreviewViewModel and a
 * copy to AppUtils.images.
 */
public class ImageAllActivity extends FinishAwareActivity implements LoaderManager.LoaderCallbacks {

    /**
     * VideoColumns constants are queried against the images table; the names used here are column
     * names MediaStore shares between images and videos.
     */
    public static String[] PROJECTION = {
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.DATE_ADDED,
            MediaStore.Video.VideoColumns.DATE_TAKEN,
            MediaStore.Video.VideoColumns.WIDTH,
            MediaStore.Video.VideoColumns.HEIGHT,
            MediaStore.Video.VideoColumns.TITLE
    };

    public LoaderManager loaderManager;
    public List<MediaItem> images;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_all;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.select_image_as_wallpaper);
        }

        images = new ArrayList<>();

        // loader manager to load images from the media content provider
        loaderManager = LoaderManager.getInstance(this);
        // The same id 10 is destroyed in loadImages and again in onDestroy; the activity receives
        // the loader callbacks.
        loaderManager.initLoader(10, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying a loader that loadImages has already destroyed does nothing.
        loaderManager.destroyLoader(10);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // No selection is given, so every image row comes back and filtering by file type happens
        // in loadImages.
        return new CursorLoader(this,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                null,
                null,
                MediaStore.Video.VideoColumns.DATE_ADDED + " DESC ");
    }

    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        // read the images from the cursor into the list
        loadImages((Cursor) cursor);
    }

    public void loadImages(Cursor cursor) {
        // Each delivery builds a fresh list, so rows from an earlier load are never kept.
        images = new ArrayList<>();
        // An empty cursor skips the loop, and an empty list is still published.
        if (cursor.moveToFirst()) {
            do {
                String mPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                if (AppUtils.imagePattern == null) {
                    // The pattern is compiled once and cached in AppUtils.imagePattern for all later rows and
                    // loads.
                    AppUtils.imagePattern = Pattern.compile(".*\\.(jpe?g|bmp|png)$", Pattern.CASE_INSENSITIVE);
                }
                Matcher matcher = AppUtils.imagePattern.matcher(mPath);
                // matches() needs the whole path to fit the pattern, e.g. /sdcard/DCIM/a.JPG
                // matches regardless of case, while a.gif or a.png.tmp do not.
                if (matcher.matches()) {

                    // extract all needed data from the cursor
                    long mDateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_ADDED)) * 1000L;
                    int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT));
                    // Duration is 0, since a still image has none.
                    MediaItem item = new MediaItem(
                            mPath,
                            0L,
                            mDateAdded,
                            1,
                            width,
                            height
                    );
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE));
                    images.add(item);
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed here and the loader destroyed right after, so this delivery is the
        // only one.
        cursor.close();
        loaderManager.destroyLoader(10);
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        PreviewViewModel viewModel = viewModelProvider.get(PreviewViewModel.class);
        // onLoadFinished runs on the main thread, which a LiveData setValue call needs.
        viewModel.getItems().setValue(images);
        // AppUtils.images gets its own copy; AddImageActivity copies it once more.
        AppUtils.images = new ArrayList<>(images);
    }

    /**
     * There is nothing to release, because loadImages has already closed the cursor.
     */
    @Override
    public void onLoaderReset(Loader loader) {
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
}
