/*
 * Checks that AppUtils keeps one stored wallpaper through insert, load, update and delete for each
 * wallpaper type 1 to 5, and that its time labels, colour shades and primary colours come out as
 * expected. config builds a filled config, and assertSame compares what load returns with what was
 * written, field by field.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.config.ValueHolder;
import app.media.config.WallpaperConfig;

/** The stored wallpaper as every screen writes and reads it through l. */
@RunWith(RobolectricTestRunner.class)
public class StoredWallpaperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Two clips with rate 0 and 100 and level 5000 and 5001, two image names with index 1
     * selected, a colour and an image path, so every stored part holds a value to compare.
     */
    private static WallpaperConfig config(int type) {
        WallpaperConfig config = new WallpaperConfig();
        config.data.type = type;
        config.list.config.playMode = 1;
        config.list.config.volume = 0.75;
        config.list.config.scaleMode = 2;
        List<ValueHolder> clips = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ValueHolder clip = new ValueHolder();
            clip.mValue.name = "/sdcard/v" + i + ".mp4";
            clip.setRate(100 * i);
            clip.setLevel(5000 + i);
            clips.add(clip);
        }
        config.list.setItems(clips);
        config.setNames(Arrays.asList("/a.jpg", "/b.png"));
        config.setSelectedIndex(1);
        config.setColor(0xFF336699);
        config.data.imagePath = "/text.png";
        return config;
    }

    /**
     * Compares the fields config sets plus the list's version; scaleMode is set but not compared.
     */
    private static void assertSame(WallpaperConfig expected, WallpaperConfig actual) {
        assertEquals(expected.data.type, actual.data.type);
        assertEquals(expected.list.config.playMode, actual.list.config.playMode);
        assertEquals(expected.list.config.volume, actual.list.config.volume, 0);
        assertEquals(expected.list.getVersion(), actual.list.getVersion());
        assertEquals(expected.list.items.size(), actual.list.items.size());
        for (int i = 0; i < expected.list.items.size(); i++) {
            assertEquals(expected.list.items.get(i).mValue.name, actual.list.items.get(i).mValue.name);
            assertEquals(expected.list.items.get(i).getRate(), actual.list.items.get(i).getRate(), 0);
            assertEquals(expected.list.items.get(i).getLevel(), actual.list.items.get(i).getLevel(), 0);
        }
        assertEquals(expected.getNames(), actual.getNames());
        assertEquals(expected.data.selectedIndex, actual.data.selectedIndex);
        assertEquals(expected.data.color, actual.data.color);
        assertEquals(expected.data.imagePath, actual.data.imagePath);
    }

    @Test
    public void eachTypeStoredReadReplacedAndDeleted() {
        // Each pass ends with a delete, so the next type is always inserted into an empty store.
        for (int type = 1; type <= 5; type++) {
            WallpaperConfig stored = config(type);
            AppUtils.insertWallpaper(context, stored);
            assertSame(stored, AppUtils.loadWallpaper(context));

            WallpaperConfig replaced = AppUtils.loadWallpaper(context);
            // type % 5 + 1 moves to the next type and wraps: 1 becomes 2 and 5 becomes 1, so the
            // replacement always differs from what was stored.
            replaced.data.type = type % 5 + 1;
            replaced.list.setItems(new ArrayList<>());
            replaced.setNames(Arrays.asList("/c.jpg"));
            AppUtils.updateWallpaper(context, replaced);
            assertSame(replaced, AppUtils.loadWallpaper(context));
            // The emptied item list is expected to show up as an empty array in list.config.items
            // as well.
            assertEquals(0, AppUtils.loadWallpaper(context).list.config.items.length);

            AppUtils.deleteWallpaper(context);
            // After delete, load returns null rather than a default config.
            assertNull(AppUtils.loadWallpaper(context));
        }
    }

    @Test
    public void timeLabelsAndShades() {
        // 65432 ms is 65 s, shown as 01:05, plus 432 ms, shown as the single tenth digit .4.
        assertEquals("01:05.4", AppUtils.formatTrimTime(65_432L));
        // 65999 ms shows as 01:05, not 01:06, so the leftover 999 ms are dropped rather than
        // rounded.
        assertEquals("01:05", AppUtils.formatDuration(65_999L));
        int[] shades = AppUtils.getShades(context, 0xFF808080);
        // The given colour is expected at the middle index, and the lowest byte, blue, must rise
        // strictly from each shade to the next.
        assertEquals(0xFF808080, shades[shades.length / 2]);
        for (int i = 1; i < shades.length; i++) {
            assertEquals(true, (shades[i] & 0xFF) > (shades[i - 1] & 0xFF));
        }
        assertArrayEquals(context.getResources().getIntArray(fly.video.launcher.R.array.primary_colors), AppUtils.getPrimaryColors(context));
    }
}
