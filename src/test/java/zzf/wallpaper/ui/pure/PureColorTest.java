/*
 * Covers the pure-colour wallpaper screen and the LineColorPicker widget under Robolectric. The
 * first test picks a primary colour, whose shades then fill the second picker, and stores the
 * chosen shade as the wallpaper. It then shows that a primary colour alone is stored when no shade
 * is tapped, even after an image wallpaper was saved. The second test checks how the picker
 * reports selection changes.
 */
package zzf.wallpaper.ui.pure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.media.config.WallpaperConfig;
import app.util.AppUtils;
import fly.video.launcher.R;
import zzf.com.thirduis.colorpicker.LineColorPicker;

/**
 * Test class only; the tap helper is public static so other tests can select picker cells by
 * index.
 */
@RunWith(RobolectricTestRunner.class)
public class PureColorTest {

    /** Taps the picker's cell at the given index, as a finger would. */
    public static void tap(LineColorPicker picker, int cell) {
        // Aims at the centre of the cell; with a 300 px picker of 3 colours, cell 1 lands at 300 *
        // 1.5 / 3 = 150. A fixed y of 10 keeps the touch inside the strip.
        float x = picker.getWidth() * (cell + 0.5f) / picker.getColors().length;
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void primaryThenShadeIsStoredAsColourWallpaper() {
        PureColorPreviewActivity activity = Robolectric.buildActivity(PureColorPreviewActivity.class).setup().get();
        tap(activity.primaryPicker, 2);
        int primary = AppUtils.getPrimaryColors(activity)[2];
        // Tapping primary cell 2 must refill the second picker with exactly the shades of that
        // colour.
        assertArrayEquals(AppUtils.getShades(activity, primary), activity.secondaryPicker.getColors());
        tap(activity.secondaryPicker, 1);
        int shade = AppUtils.getShades(activity, primary)[1];
        activity.findViewById(R.id.confirm).performClick();
        assertEquals(3, AppUtils.loadWallpaper(activity).data.type);
        assertEquals(shade, AppUtils.loadWallpaper(activity).data.color);

        // Replaces the stored wallpaper with an image one, so the second confirm must switch the
        // type back and store the colour.
        WallpaperConfig image = new WallpaperConfig();
        image.data.type = 4;
        image.data.imagePath = "/a.png";
        AppUtils.updateWallpaper(activity, image);
        activity = Robolectric.buildActivity(PureColorPreviewActivity.class).setup().get();
        tap(activity.primaryPicker, 4);
        activity.findViewById(R.id.confirm).performClick();
        assertEquals(3, AppUtils.loadWallpaper(activity).data.type);
        // Only a primary cell was tapped this time, so the stored colour is that primary colour
        // itself.
        assertEquals(AppUtils.getPrimaryColors(activity)[4], AppUtils.loadWallpaper(activity).data.color);
    }

    @Test
    public void pickerIgnoresUnknownColoursAndReportsEachChangeOnce() {
        LineColorPicker picker = new LineColorPicker(RuntimeEnvironment.getApplication(), null);
        picker.setColors(new int[]{0xFF000001, 0xFF000002, 0xFF000003});
        List<Integer> changes = new ArrayList<>();
        picker.setOnColorChangedListener(changes::add);
        picker.setSelectedColor(0xFF000001);
        // Selecting the same colour again, or a colour not in the list, must not notify; the
        // listener therefore sees only 0xFF000001 and 0xFF000003.
        picker.setSelectedColor(0xFF000001);
        picker.setSelectedColor(0xFF123456);
        picker.setSelectedColor(0xFF000003);
        assertEquals(List.of(0xFF000001, 0xFF000003), changes);
        assertEquals(0xFF000003, picker.getColor());
        // Replacing the colours resets the selection to the first new entry.
        picker.setColors(new int[]{0xFF0000AA, 0xFF0000BB});
        assertEquals(0xFF0000AA, picker.getColor());
        assertEquals(View.VISIBLE, picker.getVisibility());
    }
}
