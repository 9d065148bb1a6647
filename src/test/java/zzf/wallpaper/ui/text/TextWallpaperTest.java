/*
 * Robolectric tests that drive the text-wallpaper preview screen through its own views: adding
 * styled text, dragging text onto the delete icon, previewing and cancelling a background colour,
 * and saving the result as a PNG wallpaper. The helpers share one rule: every click or touch is
 * followed by draining the paused main looper, so work the activity posts has run before a test
 * asserts. addText builds a fresh activity and fills the editor the same way each time, and the
 * tests check its font, colour and alignment picks. The two save tests register free storage first
 * and then pump the looper until the save has finished.
 */
package zzf.wallpaper.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.media.config.WallpaperConfig;
import app.ringtone.StorageDirs;
import app.util.AppUtils;
import fly.video.launcher.R;
import zzf.wallpaper.Tap;
import zzf.wallpaper.ui.pure.PureColorTest;

@RunWith(RobolectricTestRunner.class)
public class TextWallpaperTest {

    /**
     * Runs every task queued on Robolectric's paused main looper, so posted layout, click and
     * animation work is done before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends one touch at (x, y) in the view's own coordinates, with down time and event time both
     * now and meta state 0, then idles so anything the handler posted has also run.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    private static TextPreviewActivity addText(String text) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and are laid out before they are clicked.
        TextPreviewActivity activity = Robolectric.buildActivity(TextPreviewActivity.class).setup().get();
        // This opens the edit panel, and the next assertion checks that it is showing before any
        // text is typed.
        activity.findViewById(R.id.add_text_image).performClick();
        assertEquals(View.VISIBLE, activity.editLayout.getVisibility());
        activity.editText.setText(text);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list scrolls first and idle() lets it lay out before item 4 is looked up.
        activity.textTypeRecycler.scrollToPosition(4);
        idle();
        // The first test expects font item 4 to give Typeface.MONOSPACE.
        activity.textTypeRecycler.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Colour item 2 is matched later against index 2 of R.array.rainbow.
        activity.colorRecycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.color_item).performClick();
        // One click on the align button is expected to leave the text at
        // TEXT_ALIGNMENT_TEXT_START.
        activity.findViewById(R.id.edit_text_align_image).performClick();
        // Done closes the edit panel and adds the text to touchLayout; idle() lets that addition
        // settle.
        activity.findViewById(R.id.done).performClick();
        idle();
        return activity;
    }

    @Test
    public void addedTextShowsChosenFontAndColour() {
        TextPreviewActivity activity = addText("Hello");
        // Texts are kept in touchLayout.textViews in the order they were added, so index 0 is the
        // one just made.
        TouchTextView text = (TouchTextView) activity.touchLayout.textViews.get(0);
        assertEquals("Hello", text.getText().toString());
        assertEquals(Typeface.MONOSPACE, text.getTypeface());
        assertEquals(activity.getResources().getIntArray(R.array.rainbow)[2], text.getCurrentTextColor());
        assertEquals(View.TEXT_ALIGNMENT_TEXT_START, text.getTextAlignment());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.GONE, activity.editLayout.getVisibility());

        // a colour swatch squares itself once and then draws without asking for more layouts
        activity.findViewById(R.id.add_text_image).performClick();
        // Reopening the editor binds the colour list again, so the swatch at position 2 can be
        // looked up.
        idle();
        View swatch = activity.colorRecycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.color_item);
        // The first draw may ask for a new layout while the swatch squares itself; idle() runs
        // that layout, and after the second draw no further layout may be pending.
        swatch.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        idle();
        swatch.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        assertEquals(swatch.getWidth(), swatch.getHeight());
        assertFalse(swatch.isLayoutRequested());
    }

    @Test
    public void releasingOverDeleteIconRemovesText() {
        TextPreviewActivity activity = addText("Bye");
        // A second text, "Stay", is added after "Bye", so it sits at index 1 of textViews.
        activity.findViewById(R.id.add_text_image).performClick();
        activity.editText.setText("Stay");
        activity.findViewById(R.id.done).performClick();
        idle();
        TouchTextView text = (TouchTextView) activity.touchLayout.textViews.get(0);
        TouchTextView other = (TouchTextView) activity.touchLayout.textViews.get(1);
        // Touches go to touchLayout, so the text's centre is taken from its own left, top and size
        // within that parent.
        float x = text.getLeft() + text.getWidth() / 2f;
        float y = text.getTop() + text.getHeight() / 2f;
        // Pressing on a text makes it active and shows the delete icon, which the next line
        // checks.
        touch(activity.touchLayout, MotionEvent.ACTION_DOWN, x, y);
        assertEquals(View.VISIBLE, activity.deleteImageView.getVisibility());
        View delete = activity.deleteImageView;
        // The drag target is the vertical centre of the delete icon, at the same x as the press.
        float targetY = delete.getTop() + delete.getHeight() / 2f;
        touch(activity.touchLayout, MotionEvent.ACTION_MOVE, x, targetY);
        // isOverDelete is only checked after this second move, one pixel below the first.
        touch(activity.touchLayout, MotionEvent.ACTION_MOVE, x, targetY + 1);
        assertTrue(activity.isOverDelete);
        // Releasing while over the icon takes the text out of touchLayout, clears activeTextView
        // and hides the icon again.
        touch(activity.touchLayout, MotionEvent.ACTION_UP, x, targetY + 1);
        assertEquals(-1, activity.touchLayout.indexOfChild(text));
        assertNull(activity.activeTextView);
        assertEquals(View.GONE, activity.deleteImageView.getVisibility());

        // a tap where both texts lay picks the one left, and keeps it
        touch(activity.touchLayout, MotionEvent.ACTION_DOWN, x, y);
        assertEquals(other, activity.activeTextView);
        touch(activity.touchLayout, MotionEvent.ACTION_UP, x, y);
        // A release that is not over the delete icon leaves the text in touchLayout.
        assertTrue(activity.touchLayout.indexOfChild(other) >= 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundCancelRestoresAndApplyKeeps() {
        TextPreviewActivity activity = Robolectric.buildActivity(TextPreviewActivity.class).setup().get();
        TextView button = activity.findViewById(R.id.bg_image);
        // The button label must fit on one line after the tap.
        Tap.center(button);
        assertEquals(1, button.getLineCount());
        // The colour picked is checked against index 1 of AppUtils.getPrimaryColors, and it only
        // becomes the kept colour after confirm.
        PureColorTest.tap(activity.primaryPicker, 1);
        activity.findViewById(R.id.bottom_dialog_confirm).performClick();
        int applied = AppUtils.getPrimaryColors(activity)[1];
        assertEquals(applied, ((ColorDrawable) activity.touchLayout.getBackground()).getColor());

        activity.findViewById(R.id.bg_image).performClick();
        // Picking a colour shows it on the background at once, before confirm or cancel.
        PureColorTest.tap(activity.primaryPicker, 3);
        assertEquals(AppUtils.getPrimaryColors(activity)[3], ((ColorDrawable) activity.touchLayout.getBackground()).getColor());
        // Cancel puts back the colour last confirmed (index 1, not 3) and hides the colour panel.
        activity.findViewById(R.id.bottom_dialog_cancel).performClick();
        assertEquals(applied, ((ColorDrawable) activity.touchLayout.getBackground()).getColor());
        assertEquals(View.GONE, activity.bgColorLayout.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pngThatCannotBeWrittenStoresNothing() {
        // Registers storage stats for external storage (100,000 blocks, 50,000 free, 50,000
        // available), so a free-space check sees room and only the blocked write can fail.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        // initDirectories runs first, so bitmapDir is set before the target file is built from it.
        StorageDirs.initDirectories();
        File blocked = new File(StorageDirs.bitmapDir, "textWallpaper.png");
        // Any file left at the target path is deleted so that mkdir can succeed; a directory with
        // the PNG's name then makes writing the PNG fail.
        blocked.delete();
        assertTrue(blocked.mkdir());
        TextPreviewActivity activity = addText("Wall");
        activity.findViewById(R.id.confirm).performClick();
        // The save may be handed between tasks, so the looper is drained twenty times to let it
        // finish or fail.
        for (int i = 0; i < 20; i++) {
            idle();
        }
        // A failed write shows the failure toast, stores no wallpaper and leaves the activity
        // open.
        assertEquals(activity.getString(R.string.set_text_wallpaper_failed), ShadowToast.getTextOfLatestToast());
        assertNull(AppUtils.loadWallpaper(activity));
        assertFalse(activity.isFinishing());
        // Removes the blocking directory after the test.
        blocked.delete();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void confirmWritesPngAndStoresImageWallpaper() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        TextPreviewActivity activity = addText("Wall");
        int[] button = new int[2];
        // The add-text button's position in the window is noted before saving; the saved PNG is
        // then expected to be white at the centre of that spot.
        activity.addTextImage.getLocationInWindow(button);
        activity.findViewById(R.id.confirm).performClick();
        // The loop stops as soon as the activity is finishing, which the save is expected to cause
        // on success.
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            idle();
        }
        WallpaperConfig stored = AppUtils.loadWallpaper(activity);
        assertEquals(4, stored.data.type);
        File png = new File(stored.data.imagePath);
        // The image path stored in the config must point to textWallpaper.png.
        assertEquals("textWallpaper.png", png.getName());
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        assertEquals(Color.WHITE, saved.getPixel(button[0] + activity.addTextImage.getWidth() / 2, button[1] + activity.addTextImage.getHeight() / 2));
        assertTrue(activity.isFinishing());
    }
}
