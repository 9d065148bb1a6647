/*
 * Keeps watch on the media store's external images and videos, including their descendant URIs,
 * and runs as an unbound foreground service with a notification that opens MainActivity. onCreate
 * builds a ContentObserverHelper and registers its two observers through the helper's resolver.
 * onDestroy unregisters the same two observer objects, so the observer field must stay set between
 * the two calls. Each start command rebuilds the notification, creates its channel on API 26 and
 * later, and promotes the service with a fixed notification id.
 */
package zzf.wallpaper.ui.third;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;

import androidx.core.app.NotificationCompat;

import app.common.ui.third.ContentObserverHelper;

import fly.video.launcher.R;

import zzf.wallpaper.ui.main.MainActivity;

public class ListenerGalleryVideoService extends Service {

    public Context context;
    public ContentObserverHelper observer;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        observer = new ContentObserverHelper(context);
        // watch the media store for new images and videos
        observer.resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer.imageObserver);
        observer.resolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer.videoObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering needs the very instances passed to registerContentObserver, which is why
        // they are read from the helper kept since onCreate.
        observer.resolver.unregisterContentObserver(observer.imageObserver);
        observer.resolver.unregisterContentObserver(observer.videoObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Resources res = getResources();
        String contentText = res.getString(R.string.notification_content_text);
        // A sticky restart after the process died passes no intent.
        String filePath = intent == null ? null : intent.getStringExtra("ApkName");
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // A request code of 0 with flags 0 makes every start reuse the same pending intent for
        // MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        String channelId = "DownloadVideoID";
        String channelName = "DownloadVideoName";
        String channelDesc = "DownloadVideoDesc";
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle(res.getString(R.string.notification_content_title));
        // Java string concatenation turns a null path into the text "null" after the content text.
        mBuilder.setContentText(contentText + filePath);
        mBuilder.setContentIntent(pendingIntent);
        Notification notification = mBuilder.build();
        // Notification channels exist only from API 26. Creating a channel with an existing id
        // again keeps that channel, so repeating this on every start is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelDesc);
            notificationManager.createNotificationChannel(channel);
        }
        // The same id on every start replaces the one foreground notification instead of adding
        // more.
        startForeground(666, notification);
        // The base Service returns its default sticky mode, which leads to the intent-less restart
        // handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is only ever started.
        return null;
    }
}
