/*
 * Creates the app's video, audio and bitmap folders under the external storage root, but only when
 * more than 20 MB is free there. The audio and bitmap folders are kept in static fields that other
 * code reads, and they stay null until a call finds enough space.
 */
package app.ringtone;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageDirs {

    public static final String externalStorageRoot =
            Environment.getExternalStorageDirectory().getPath();
    public static final String appRootDir = externalStorageRoot + File.separator + "videoLauncher";

    public static File audioDir;
    public static File bitmapDir;

    public static void initDirectories() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Converts free bytes to whole megabytes, e.g. 10240 blocks of 4096 bytes give 40.
        long availableSize = availableBlocks * blockSize / 1024L / 1024L;
        //空间不足不操作
        if (availableSize <= 20L) {
            return;
        }
        ensureDirectory(appRootDir + File.separator + "video");
        audioDir = ensureDirectory(appRootDir + File.separator + "audio");
        bitmapDir = ensureDirectory(appRootDir + File.separator + "bitmap");
    }

    public static File ensureDirectory(String dir) {
        if (dir == null) {
            return null;
        }
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

}
