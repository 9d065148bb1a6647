/*
 * Watches the media store and, for each reported video or image row, reads the file path and opens
 * a screen for it. Both observers share one main-looper handler, so their onChange runs on the
 * main thread. Registering them with a resolver is the caller's job. Both read their row through
 * query, which lets through only URIs that name a single row.
 */
package app.common.ui.third;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;

import zzf.wallpaper.ui.change.MultiImagePreviewActivity;
import zzf.wallpaper.ui.third.ThirdVideoActivity;

/**
 * The media store observers of ListenerGalleryVideoService: an added video opens the trim screen,
 * an added image opens the slideshow preview with it.
 */
public class ContentObserverHelper {
    public final Context context;
    public final ContentResolver resolver;
    public final ContentObserver videoObserver;
    public final ContentObserver imageObserver;

    public ContentObserverHelper(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
        Handler handler = new Handler(Looper.getMainLooper());
        videoObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // query returns null for a URI that names no row. Try-with-resources skips close
                // on a null resource, and the check below then drops the change.
                try (Cursor cursor = query(uri, MediaStore.Video.Media.DURATION)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        Intent intent = new Intent(context, ThirdVideoActivity.class);
                        // Column 0 is always DATA and column 1 the asked-for column, as query
                        // builds its projection. The long duration is passed on as a double.
                        intent.putExtra("intentPathKey", cursor.getString(0));
                        intent.putExtra("intentDurationKey", (double) cursor.getLong(1));
                        // Needed because context need not be an activity, and starting an activity
                        // from a non-activity context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        };
        imageObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                try (Cursor cursor = query(uri, MediaStore.Images.Media.DATE_ADDED)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        Intent intent = new Intent(context, MultiImagePreviewActivity.class);
                        // The extra must be an ArrayList, so the one path is wrapped in a
                        // one-element list.
                        intent.putStringArrayListExtra("path", new ArrayList<>(Collections.singletonList(cursor.getString(0))));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        };
    }

    /** The notified row's path and the given column, or null when the change names no row. */
    public Cursor query(Uri uri, String column) {
        // Only a numeric last segment names one row. A URI ending in video/media/42 passes, while
        // a change to the whole collection, ending in video/media, yields null.
        if (uri == null || uri.getLastPathSegment() == null || !uri.getLastPathSegment().matches("\\d+")) {
            return null;
        }
        return resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA, column}, null, null, null);
    }
}
