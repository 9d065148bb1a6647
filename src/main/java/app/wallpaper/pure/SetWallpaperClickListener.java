/*
 * Saves the color chosen on the pure color screen as the wallpaper, then sends the local broadcast
 * finishAllActivity. With no stored config it serializes a new protobuf-nano message of type 3
 * holding the color and inserts it into the wallpaper content provider. Otherwise it sets type 3
 * and the color on the loaded config and writes that back. All of this runs on the UI thread
 * inside the click, followed by a toast.
 */
package app.wallpaper.pure;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.base.WallpaperResultHandler;

import app.media.config.ValueHolder;
import app.media.config.WallpaperConfig;

import data.wallpaper.model.config.message.WallpaperDocument;
import data.wallpaper.model.config.message.WallpaperItem;
import data.wallpaper.model.config.message.WallpaperMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.AppUtils;
import com.google.protobuf.nano.MessageNano;

import fly.video.launcher.R;

import java.util.ArrayList;
import java.util.List;

import zzf.wallpaper.data.WallpaperProvider;
import zzf.wallpaper.ui.pure.PureColorPreviewActivity;

public class SetWallpaperClickListener implements View.OnClickListener {

    public final PureColorPreviewActivity activity;

    public SetWallpaperClickListener(PureColorPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressLayout.setVisibility(View.VISIBLE);
        WallpaperResultHandler presenter = activity.presenter;
        int color = activity.selectedColor;
        // Both branches use presenter.activity as the context, so the presenter must be bound to
        // an activity before any click arrives.
        WallpaperConfig config = AppUtils.loadWallpaper(presenter.activity);
        if (config == null) {
            // no stored wallpaper yet: insert a new pure color model
            WallpaperMessage message = new WallpaperMessage();
            message.document = new WallpaperDocument();
            WallpaperDocument document = message.document;
            List<ValueHolder> list = new ArrayList<>();
            for (WallpaperItem item : document.items) {
                list.add(new ValueHolder(item));
            }
            message.type = 3;
            message.color = color;
            ContentResolver contentResolver = presenter.activity.getContentResolver();
            // The message is stored as its serialized bytes under the WALLPAPER_MODEL key.
            byte[] bytes = MessageNano.toByteArray(message);
            ContentValues values = new ContentValues();
            values.put("WALLPAPER_MODEL", bytes);
            contentResolver.insert(WallpaperProvider.CONTENT_URI, values);
        } else {
            config.data.type = 3;
            config.setColor(color);
            AppUtils.updateWallpaper(presenter.activity, config);
        }
        Toast.makeText(presenter.activity, R.string.set_pure_wallpaper_success, Toast.LENGTH_LONG).show();
        Intent intent = new Intent("finishAllActivity");
        // LocalBroadcastManager delivers only to receivers registered with it in this process.
        LocalBroadcastManager.getInstance(presenter.activity).sendBroadcast(intent);
    }

}
