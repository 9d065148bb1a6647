/*
 * Stands in for the system media store in Robolectric tests. register attaches it under the media
 * store authority, onCreate gives it an in-memory SQLite database with an images and a video table
 * of identical columns, and add fills rows through insert. Every call reaches its table by the
 * uri's second path segment, so the external images and video uris land on the tables of those
 * names.
 */
package app.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/** A media store for tests: one table per media kind ("images", "video"), queried as asked; an item uri reads its row. */
public class TestMediaStore extends ContentProvider {
    /**
     * Created in onCreate and kept for the provider's lifetime, so each registered instance starts
     * empty.
     */
    public SQLiteDatabase db;

    public static TestMediaStore register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // create(info) attaches the provider under that authority, so resolver calls for media
        // store uris arrive here; the returned instance lets a test call add directly.
        return Robolectric.buildContentProvider(TestMediaStore.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, datetaken INTEGER,"
                    + " duration INTEGER, width INTEGER, height INTEGER, title TEXT)");
        }
        return true;
    }

    public static String table(Uri uri) {
        // For path segments external, video, media this gives video. An item uri has a fourth
        // segment, the row id, which query reads.
        return uri.getPathSegments().get(1);
    }

    /** Adds a file of the kind the uri names, added at the given time in seconds. */
    public Uri add(Uri uri, String path, long addedSeconds, long durationMs) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("date_added", addedSeconds);
        values.put("duration", durationMs);
        // add gives every file a fixed 640 by 360 size and never sets datetaken, which stays null.
        values.put("width", 640);
        values.put("height", 360);
        values.put("title", path);
        return insert(uri, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // More than three segments marks an item uri; its last segment is added as one more _id =
        // ? condition on top of any caller selection.
        if (uri.getPathSegments().size() > 3) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            args = DatabaseUtils.appendSelectionArgs(args, new String[]{uri.getLastPathSegment()});
        }
        Cursor cursor = db.query(table(uri), projection, selection, args, null, null, sortOrder);
        // Ties the cursor to the queried uri so that a change notified by insert can reach it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns the new row id, or -1 if no row was added, and that number is appended
        // to the table uri.
        Uri row = Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Only the selection narrows the rows; an id segment in the uri is not applied here or in
        // update.
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }
}
