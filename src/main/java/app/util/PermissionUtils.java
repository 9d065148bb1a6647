/*
 * Permission helpers: a list of storage permissions and a write-settings check that sends the user
 * off to grant that access when it is missing.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtils {
    /**
     * The storage read and write pair, kept together for a single request.
     */
    public static String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * True when the app may write system settings (to set a ringtone); otherwise opens the system
     * screen that grants it and returns false.
     */
    public static boolean checkPermission(Activity activity) {
        // Below Android M, write-settings access needs no runtime grant and
        // Settings.System.canWrite does not exist, so the version test must come first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity)) {
            return true;
        }
        // The package: URI opens this app's own entry. The caller learns the outcome only by
        // checking again later.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
        return false;
    }
}
