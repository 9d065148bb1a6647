/*
 * Sends a tap as a down and an up event through a view's root, after letting pending layout
 * settle.
 */
package zzf.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/** A finger's tap at a view's centre, sent to its window as the system sends it. */
public class Tap {

    public static void center(View view) {
        // Runs 16 ms of posted work, about one frame, so layout is done before the position is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click on ACTION_UP, so this idle is what runs the click handler.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
