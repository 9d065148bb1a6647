/*
 * Turns a view into the text wallpaper: it captures pixels into a bitmap, writes them out as a
 * PNG, records that file as the wallpaper and then closes the flow. Below API 26, captureView
 * copies the drawing cache and saves straight away. From API 26 on, it asks PixelCopy for the
 * window's pixels at the size fixed by the constructor, and PixelCopyCallback calls saveBitmap
 * once the copy finishes. saveBitmap either inserts a new serialized wallpaper message through
 * WallpaperProvider or updates the stored config.
 */
package app.textpreview;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.protobuf.nano.MessageNano;

import data.wallpaper.model.config.message.WallpaperDocument;
import data.wallpaper.model.config.message.WallpaperItem;
import data.wallpaper.model.config.message.WallpaperMessage;

import app.base.WallpaperResultHandler;
import app.media.config.ValueHolder;
import app.media.config.WallpaperConfig;
import app.ringtone.StorageDirs;
import app.util.AppUtils;

import fly.video.launcher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zzf.wallpaper.data.WallpaperProvider;
import zzf.wallpaper.ui.text.TextPreviewActivity;

public class TextWallpaperSaver extends WallpaperResultHandler
{
    public int desiredWidth;
    public int desiredHeight;

    public final void saveBitmap(Bitmap bitmap) {
        // The directories are set up before the path is read; a null bitmapDir ends the save with
        // the failure toast.
        StorageDirs.initDirectories();
        if (StorageDirs.bitmapDir == null) {
            Toast.makeText(this.activity, R.string.set_text_wallpaper_failed, Toast.LENGTH_LONG).show();
            return;
        }
        String filePath = StorageDirs.bitmapDir.getPath() + File.separator;
        // The name is fixed, so each save overwrites the previous text wallpaper at the same path,
        // which is the path the stored record points to.
        String fileName = "textWallpaper.png";

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath + fileName);
            // A false result from compress is turned into an IOException so it takes the same
            // failure path; PNG is lossless, so the quality value 100 has no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) throw new IOException("PNG not written");
        } catch (IOException e) {
            // Nothing is stored when the file cannot be written.
            e.printStackTrace();
            Toast.makeText(this.activity, R.string.set_text_wallpaper_failed, Toast.LENGTH_LONG).show();
            return;
        }
        finally {
            // Runs on both the success path and the failure path, including after the early return
            // in the catch block.
            if (fos != null) {
                try {
                    fos.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }

        WallpaperConfig wallpaperConfig = AppUtils.loadWallpaper(this.activity);
        // When no config is stored yet, a new message of type 4 with the image path is built,
        // serialized with MessageNano and inserted under the WALLPAPER_MODEL key.
        if (wallpaperConfig == null) {
            WallpaperMessage wallpaperMessage = new WallpaperMessage();
            wallpaperMessage.document = new WallpaperDocument();
            WallpaperDocument document = wallpaperMessage.document;
            List<ValueHolder> holders = new ArrayList<>();
            for (WallpaperItem wallpaperItem : document.items) {
                holders.add(new ValueHolder(wallpaperItem));
            }
            wallpaperMessage.type = 4;
            wallpaperMessage.imagePath = filePath + fileName;
            ContentResolver resolver = this.activity.getContentResolver();
            byte[] bytesFromMessage = MessageNano.toByteArray(wallpaperMessage);
            ContentValues values = new ContentValues();
            values.put("WALLPAPER_MODEL", bytesFromMessage);
            resolver.insert(WallpaperProvider.CONTENT_URI, values);
        }
        else {
            // The existing message is modified in place and its config is handed back to
            // AppUtils.updateWallpaper.
            WallpaperMessage wallpaperMessage = wallpaperConfig.data;
            wallpaperMessage.type = 4;
            wallpaperMessage.imagePath = filePath + fileName;
            AppUtils.updateWallpaper(this.activity, wallpaperConfig);
        }
        Toast.makeText(this.activity, R.string.set_text_wallpaper_success, Toast.LENGTH_LONG).show();

        // Sends a local broadcast with action finishAllActivity to the app's other screens, then
        // finishes this activity.
        Intent intent = new Intent("finishAllActivity");
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);

        this.activity.finish();
    }

    /**
     * Suggests the screen size as the wallpaper size, then reads back the desired minimum, which
     * can differ. The capture bitmap uses that minimum.
     * Where none is set (0), it uses the screen size.
     */
    public TextWallpaperSaver(TextPreviewActivity activity) {
        this.activity = activity;
        Activity act = this.activity;
        DisplayMetrics metrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        final WallpaperManager manager = WallpaperManager.getInstance(act);
        manager.suggestDesiredDimensions(width, height);
        metrics = new DisplayMetrics();
        metrics.widthPixels = manager.getDesiredMinimumWidth();
        metrics.heightPixels = manager.getDesiredMinimumHeight();
        // For example, a desired minimum of 2160 by 1920 gives a capture bitmap of 2160 x 1920.
        this.desiredWidth = metrics.widthPixels > 0 ? metrics.widthPixels : width;
        this.desiredHeight = metrics.heightPixels > 0 ? metrics.heightPixels : height;
    }

    public void captureView(View view) {
        // Below API 26 the capture is synchronous and the bitmap comes from the view's own drawing
        // cache.
        if(Build.VERSION.SDK_INT < 26) {
            Bitmap bitmap = null;
            if (view != null) {
                view.setDrawingCacheEnabled(true);
                bitmap = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);
            }
            this.saveBitmap(bitmap);
        }
        else {
            // The callback is posted to the current thread's looper, so saveBitmap, with its
            // toasts and its finish call, runs on the thread that called captureView.
            Handler handler = new Handler(Looper.myLooper());
            // The bitmap has the wallpaper size from the constructor rather than the view's size,
            // and PixelCopy fills it from the whole window.
            Bitmap bitmap = Bitmap.createBitmap(this.desiredWidth, this.desiredHeight, Bitmap.Config.ARGB_8888);
            Window window = this.activity.getWindow();
            int[] locationArray = new int[2];
            view.getLocationInWindow(locationArray);
            PixelCopy.request(window, bitmap, new PixelCopyCallback(this, bitmap), handler);
        }
    }
}
