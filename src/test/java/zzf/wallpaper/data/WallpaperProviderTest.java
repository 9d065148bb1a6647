/*
 * Checks WallpaperProvider's table end to end through the ContentResolver: two rows are inserted
 * and listed, then one is updated and one deleted by a WALLPAPER_ID selection. Each row's blob
 * holds a single marker byte, so rows can show every row as id:marker.
 */
package zzf.wallpaper.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job "wallpaper storage": the provider's table through the ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperProviderTest {

    private static ContentValues model(byte... bytes) {
        ContentValues values = new ContentValues();
        values.put("WALLPAPER_MODEL", bytes);
        return values;
    }

    private static List<String> rows(ContentResolver resolver) {
        List<String> rows = new ArrayList<>();
        // Sorting by WALLPAPER_ID lists rows in insertion order; with a null projection all
        // columns come back, and column 0 is read as the row id.
        try (Cursor cursor = resolver.query(WallpaperProvider.CONTENT_URI, null, null, null, "WALLPAPER_ID")) {
            while (cursor.moveToNext()) {
                byte[] blob = cursor.getBlob(cursor.getColumnIndexOrThrow("WALLPAPER_MODEL"));
                rows.add(cursor.getLong(0) + ":" + blob[0]);
            }
        }
        return rows;
    }

    @Test
    public void insertQueryUpdateDelete() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri first = resolver.insert(WallpaperProvider.CONTENT_URI, model((byte) 1));
        Uri second = resolver.insert(WallpaperProvider.CONTENT_URI, model((byte) 2));
        // insert is expected to return the table uri with the new id appended, and the later
        // selections use that id.
        assertTrue(first.toString().startsWith(WallpaperProvider.CONTENT_URI + "/"));
        String firstId = first.getLastPathSegment();
        String secondId = second.getLastPathSegment();
        assertEquals(List.of(firstId + ":1", secondId + ":2"), rows(resolver));

        // Both calls go to the table uri and pick the row only by selection; each is expected to
        // touch exactly one row.
        assertEquals(1, resolver.update(WallpaperProvider.CONTENT_URI, model((byte) 7), "WALLPAPER_ID=?", new String[]{secondId}));
        assertEquals(1, resolver.delete(WallpaperProvider.CONTENT_URI, "WALLPAPER_ID=?", new String[]{firstId}));
        assertEquals(List.of(secondId + ":7"), rows(resolver));
    }
}
