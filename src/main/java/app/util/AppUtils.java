/*
 * Static helpers shared across screens; the only state is the public media lists and filename
 * patterns, which other code fills and reads. The wallpaper helpers round-trip one
 * WallpaperMessage through WallpaperProvider as a protobuf blob in the WALLPAPER_MODEL column:
 * values encodes it and loadWallpaper decodes the first row. cutMedia copies a time range of a
 * file without re-encoding. setRingtone registers an audio file with the media store, then points
 * the system defaults at it.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import app.media.MediaItem;
import app.media.config.WallpaperConfig;

import data.wallpaper.model.config.message.WallpaperDocument;
import data.wallpaper.model.config.message.WallpaperMessage;

import fly.video.launcher.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import zzf.wallpaper.data.WallpaperProvider;

/**
 * The app's shared helpers: the stored wallpaper, time labels, colour palettes, ringtones, and the
 * media lists handed between screens.
 */
public class AppUtils {
    /** Videos of the last home load. */
    public static List<MediaItem> videos;
    /** Videos picked to add to a list. */
    public static List<MediaItem> pickedVideos;
    /** Images of the last load. */
    public static List<MediaItem> images;
    /** Images picked to add to a slideshow. */
    public static List<MediaItem> pickedImages;
    /** Image file names. */
    public static Pattern imagePattern;
    /** Video file names. */
    public static Pattern videoPattern;

    /** The stored wallpaper, or null when none is stored. */
    public static WallpaperConfig loadWallpaper(Context context) {
        // Only the first row is read. A null or empty cursor means no wallpaper is stored.
        try (Cursor cursor = context.getContentResolver().query(WallpaperProvider.CONTENT_URI, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // A corrupt blob throws InvalidProtocolBufferNanoException, which is caught below and
            // turned into null.
            WallpaperMessage message = MessageNano.mergeFrom(new WallpaperMessage(), cursor.getBlob(cursor.getColumnIndexOrThrow("WALLPAPER_MODEL")));
            // A stored message may lack a document, so an empty one is put in and callers need no
            // null check.
            if (message.document == null) {
                message.document = new WallpaperDocument();
            }
            return new WallpaperConfig(message);
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ContentValues values(WallpaperConfig config) {
        ContentValues values = new ContentValues();
        // This is the one column loadWallpaper reads back, so insert, update and load all agree on
        // its name.
        values.put("WALLPAPER_MODEL", MessageNano.toByteArray(config.data));
        return values;
    }

    /** Stores the wallpaper as a new row. */
    public static void insertWallpaper(Context context, WallpaperConfig config) {
        context.getContentResolver().insert(WallpaperProvider.CONTENT_URI, values(config));
    }

    /** Replaces the stored wallpaper. */
    public static void updateWallpaper(Context context, WallpaperConfig config) {
        // With no selection, every row gets the new value.
        context.getContentResolver().update(WallpaperProvider.CONTENT_URI, values(config), null, null);
    }

    /** Removes every stored wallpaper. */
    public static void deleteWallpaper(Context context) {
        context.getContentResolver().delete(WallpaperProvider.CONTENT_URI, null, null);
    }

    /** The app's label. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** Trim-screen time, mm:ss.S. */
    public static String formatTrimTime(long ms) {
        // For example, 83456 ms gives minutes 1, seconds 83 % 60 = 23 and tenths 456 / 100 = 4, so
        // 01:23.4. Minutes are not capped at 59.
        return String.format(Locale.US, "%02d:%02d.%d", ms / 60000, ms / 1000 % 60, ms % 1000 / 100);
    }

    /** Grid duration in whole seconds, mm:ss. */
    public static String formatDuration(long ms) {
        // Truncates rather than rounds, so 83999 ms still shows 01:23.
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    /** The primary colour palette. */
    public static int[] getPrimaryColors(Context context) {
        return context.getResources().getIntArray(R.array.primary_colors);
    }

    /** Shades of the colour from dark to light, the colour itself in the middle. */
    public static int[] getShades(Context context, int color) {
        // Nine entries: indexes 0–3 mix toward black and 5–8 toward white, with amount |4 − i| /
        // 5. That gives 0.8, 0.6, 0.4 and 0.2, then 0 at index 4, then back up to 0.8. A red
        // channel of 200 becomes 40 at index 0 and 244 at index 8.
        int[] shades = new int[9];
        for (int i = 0; i < shades.length; i++) {
            int target = i < 4 ? Color.BLACK : Color.WHITE;
            float amount = Math.abs(4 - i) / 5f;
            shades[i] = Color.rgb(mix(Color.red(color), Color.red(target), amount),
                    mix(Color.green(color), Color.green(target), amount), mix(Color.blue(color), Color.blue(target), amount));
        }
        return shades;
    }

    public static int mix(int from, int to, float amount) {
        // Linear blend rounded to nearest: amount 0 keeps from, and mix(200, 0, 0.25) = 150.
        return Math.round(from + (to - from) * amount);
    }

    /** Copies the chosen tracks of src between beginMs and endMs into dst. */
    public static void cutMedia(String src, String dst, int beginMs, int endMs, boolean audio, boolean video) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(src);
        MediaMuxer muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        Map<Integer, Integer> tracks = new HashMap<>();
        // The sample buffer is at least 1 MiB and grows to the largest maximum input size a chosen
        // track declares, so one read holds a whole sample.
        int bufferSize = 1 << 20;
        // Tracks must be added to the muxer before it starts, so this selection loop runs first.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            // Tracks are picked by MIME prefix. The map links the extractor's track index to the
            // muxer's, because the two numberings differ once some tracks are skipped.
            if ((audio && mime.startsWith("audio/")) || (video && mime.startsWith("video/"))) {
                extractor.selectTrack(i);
                tracks.put(i, muxer.addTrack(format));
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
        }
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        muxer.start();
        // Lands on the sync sample closest to beginMs, which may be earlier. Samples before
        // beginMs are read but skipped by the check below.
        extractor.seekTo(beginMs * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        while (true) {
            info.size = extractor.readSampleData(buffer, 0);
            long time = extractor.getSampleTime();
            // A negative size means the file has ended. A sample past endMs also stops the copy,
            // so a sample exactly at endMs is still written.
            if (info.size < 0 || time > endMs * 1000L) {
                break;
            }
            if (time >= beginMs * 1000L) {
                info.offset = 0;
                // Times are shifted so the output starts near zero: with beginMs 2000, a sample at
                // 2,500,000 µs is written at 500,000 µs.
                info.presentationTimeUs = time - beginMs * 1000L;
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(tracks.get(extractor.getSampleTrackIndex()), buffer, info);
            }
            extractor.advance();
        }
        muxer.stop();
        muxer.release();
        extractor.release();
    }

    /** Adds the file to the media store and makes it the default sound of each type asked. */
    public static boolean setRingtone(String path, String title, Context context, boolean ringer, boolean notification, boolean alarm) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp4");
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, ringer);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, notification);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, alarm);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
        ContentResolver resolver = context.getContentResolver();
        // From Android Q, the store keeps its own file: the row gets a name and folder, and the
        // bytes are copied in after the insert. Before Q, the row points at the existing file by
        // path and size.
        boolean scoped = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (scoped) {
            // Scoped storage: the store makes its own copy under Ringtones/.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
        } else {
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.SIZE, file.length());
        }
        // A null uri means the store refused the row, and no default is changed.
        Uri uri = resolver.insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
        if (uri == null) {
            return false;
        }
        if (scoped) {
            // A failed copy returns false before any default is set.
            try (OutputStream out = resolver.openOutputStream(uri)) {
                Files.copy(file.toPath(), out);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        // Every requested type gets the same uri. Writing these defaults needs the write-settings
        // access that PermissionUtils.checkPermission asks for.
        if (ringer) {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        }
        if (notification) {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uri);
        }
        if (alarm) {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uri);
        }
        // Reached only once the row exists, the copy (where one is needed) has succeeded and every
        // requested default is set.
        return true;
    }

    /** The banner ad of a screen: ads are not part of this build, so it shows none. */
    public static void showBanner(View screen) {
    }
}
