/*
 * Opens the video_wallpaper_provider.db SQLite database at schema version 3. It holds one
 * wallpaper table whose rows have an autoincrement id and a required BLOB.
 */
package app.media;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WallpaperDbHelper extends SQLiteOpenHelper {
    public WallpaperDbHelper(Context context) {
        super(context, "video_wallpaper_provider.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS wallpaper( WALLPAPER_ID integer primary key autoincrement, WALLPAPER_MODEL BLOB not null )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table first, so all stored wallpapers are lost and the table is
        // recreated empty.
        db.execSQL("DROP TABLE IF EXISTS wallpaper");
        db.execSQL("CREATE TABLE IF NOT EXISTS wallpaper( WALLPAPER_ID integer primary key autoincrement, WALLPAPER_MODEL BLOB not null )");
    }
}
