/*
 * Robolectric tests of the shared activity base. They check that a FinishAwareActivity closes only
 * on the finish-all broadcast, and that WallpaperResultHandler acts only on request 66 with
 * RESULT_OK.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import fly.video.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class BaseActivitiesTest {

    /**
     * Smallest concrete screen: it only names a layout so that setup can inflate it.
     */
    public static class PlainScreen extends FinishAwareActivity {
        @Override
        public int getLayoutId() {
            return R.layout.fragment_one;
        }
    }

    @Test
    public void finishesOnlyOnFinishAllBroadcast() {
        PlainScreen screen = Robolectric.buildActivity(PlainScreen.class).setup().get();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(screen);
        // sendBroadcastSync delivers before it returns, so the state can be checked right after.
        // setOK must leave the screen open.
        manager.sendBroadcastSync(new Intent("setOK"));
        assertFalse(screen.isFinishing());
        manager.sendBroadcastSync(new Intent("finishAllActivity"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resultOkOfRequest66GoesHome() {
        Activity activity = Robolectric.buildActivity(PlainScreen.class).setup().get();
        WallpaperResultHandler handler = new WallpaperResultHandler();
        handler.activity = activity;

        // A wrong request code and a wrong result code must both do nothing: no activity is
        // started and nothing finishes.
        handler.handleActivityResult(67, Activity.RESULT_OK);
        handler.handleActivityResult(66, Activity.RESULT_CANCELED);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        handler.handleActivityResult(66, Activity.RESULT_OK);
        // The last broadcast the application recorded must be setOK, and a home intent must
        // follow, with the activity finishing.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("setOK", broadcasts.get(broadcasts.size() - 1).getAction());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
