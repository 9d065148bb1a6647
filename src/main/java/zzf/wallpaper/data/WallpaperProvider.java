/*
 * Exposes one SQLite table, "wallpaper", through the content-provider interface. onCreate opens a
 * writable database through WallpaperDbHelper and keeps it in database, which every later call
 * uses, so onCreate must have run first. The uri argument never chooses rows or tables; selection
 * and its arguments alone decide that. Each write reports a change on CONTENT_URI so that
 * observers of that URI can reload.
 */
package zzf.wallpaper.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import app.media.WallpaperDbHelper;

public final class WallpaperProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://fly.video.launcher.wallpaper/videoWallpaper");
    public Context context;
    public SQLiteDatabase database;

    public WallpaperDbHelper helper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Rows are chosen by selection alone, so a null selection deletes every row of the table;
        // count is the number of rows removed.
        int count = this.database.delete("wallpaper", selection, selectionArgs);
        this.context.getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return "/videoWallpaper";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        long rowID = this.database.insert("wallpaper", null, values);
        // SQLiteDatabase.insert returns -1 instead of throwing when the row is not added, so that
        // case is turned into an SQLException here.
        if (rowID <= 0L) {
            throw new SQLException("failed to insert row into " + uri);
        }
        // The new row's URI is CONTENT_URI with the row ID appended, e.g. row 7 gives
        // .../videoWallpaper/7.
        Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
        this.context.getContentResolver().notifyChange(CONTENT_URI, null);
        return _uri;
    }

    @Override
    public boolean onCreate() {
        this.context = getContext();
        this.helper = new WallpaperDbHelper(this.context);
        this.database = this.helper.getWritableDatabase();
        // A null database makes onCreate report that the provider failed to start.
        return this.database != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("wallpaper");
        Cursor cursor = queryBuilder.query(this.database, projection, selection, selectionArgs, null, null, sortOrder);
        // The cursor watches the caller's uri, so it is told to refresh when a change is reported
        // for that uri.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri,
                      ContentValues values, String selection,
                      String[] selectionArgs) {
        // As in delete, selection alone picks the rows, and a null selection updates all of them.
        int count = this.database.update("wallpaper", values, selection, selectionArgs);
        this.context.getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }
}
