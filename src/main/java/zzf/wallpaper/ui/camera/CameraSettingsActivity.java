/*
 * Shows a live camera preview through CameraController and, when the set-camera button is pressed,
 * stores the wallpaper record. AppUtils.loadWallpaper supplies the stored config. If there is
 * none, a new WallpaperMessage is serialized and inserted through WallpaperProvider; otherwise the
 * loaded config is changed and written back by AppUtils.updateWallpaper. A local
 * "finishAllActivity" broadcast follows, and then the screen closes. cameraHelper, set in
 * onCreate, is shared by the click handler, the permission callbacks and onDestroy, which closes
 * the camera and quits its background thread's looper.
 */
package zzf.wallpaper.ui.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.media.config.ValueHolder;
import app.media.config.WallpaperConfig;
import app.base.FinishAwareActivity;
import ui.camera.CameraController;

import com.google.protobuf.nano.MessageNano;
import data.wallpaper.model.config.message.WallpaperDocument;
import data.wallpaper.model.config.message.WallpaperItem;
import data.wallpaper.model.config.message.WallpaperMessage;

import app.util.AppUtils;

import fly.video.launcher.R;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import pub.devrel.easypermissions.helper.PermissionHelper;

import zzf.wallpaper.data.WallpaperProvider;

/**
 * Previews the camera and saves a wallpaper model with type 2. The preview opens only once CAMERA
 * permission is held; onPermissionsDenied closes the screen instead.
 */
public class CameraSettingsActivity extends FinishAwareActivity implements EasyPermissions.PermissionCallbacks {

    public TextureView textureView;
    public View progressLayout;
    /**
     * Assigned in onCreate after the listeners are attached; the set-camera listener only runs on
     * a later tap, so by then this field is set.
     */
    public CameraController cameraHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressLayout = findViewById(R.id.progress_layout);
        textureView = findViewById(R.id.video_texture);
        findViewById(R.id.close).setOnClickListener((view) -> finish());
        findViewById(R.id.set_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressLayout.setVisibility(View.VISIBLE);
                // The controller's activity serves as the Context for loading, saving, the toast
                // and the broadcast below.
                CameraController controller = cameraHelper;
                WallpaperConfig config = AppUtils.loadWallpaper(controller.activity);
                if (config == null) {
                    // no stored wallpaper yet: insert a new model of the camera type
                    WallpaperMessage message = new WallpaperMessage();
                    message.document = new WallpaperDocument();
                    WallpaperDocument document = message.document;
                    List<ValueHolder> values = new ArrayList<>();
                    for (WallpaperItem item : document.items) {
                        values.add(new ValueHolder(item));
                    }
                    message.type = 2;
                    ContentResolver contentResolver = controller.activity.getContentResolver();
                    // The message is stored as its nano-protobuf bytes in the WALLPAPER_MODEL
                    // column; the provider's insert throws SQLException if no row is added.
                    byte[] bytes = MessageNano.toByteArray(message);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("WALLPAPER_MODEL", bytes);
                    contentResolver.insert(WallpaperProvider.CONTENT_URI, contentValues);
                } else {
                    // Only the type is changed; the rest of the stored config is kept and written
                    // back as it was.
                    config.data.type = 2;
                    AppUtils.updateWallpaper(controller.activity, config);
                }
                Toast.makeText(controller.activity, R.string.set_camera_success, Toast.LENGTH_LONG).show();
                // Any receiver registered with the local broadcast manager for this exact action
                // string gets the event before this screen finishes.
                Intent intent = new Intent("finishAllActivity");
                LocalBroadcastManager.getInstance(controller.activity)
                        .sendBroadcast(intent);
                finish();
            }
        });
        cameraHelper = new CameraController(this);
        // Without CAMERA permission the request goes through EasyPermissions with request code
        // 101. The answer returns in onRequestPermissionsResult, which hands it to
        // onPermissionsGranted or onPermissionsDenied.
        if (!EasyPermissions.hasPermissions(cameraHelper.activity, new String[]{"android.permission.CAMERA"})) {
            CameraSettingsActivity activity = cameraHelper.activity;
            String[] perms = {"android.permission.CAMERA"};
            PermissionHelper helper = PermissionHelper.newInstance(activity);
            String rationale = helper.getContext().getString(R.string.permission_ask);
            String confirm = helper.getContext().getString(R.string.confirm);
            String cancel = helper.getContext().getString(R.string.cancel);
            // Each dialog text falls back to a library or platform default string when the app's
            // own string is null.
            String rationaleText = rationale == null
                    ? helper.getContext().getString(pub.devrel.easypermissions.R.string.rationale_ask) : rationale;
            String positiveText = confirm == null ? helper.getContext().getString(android.R.string.ok) : confirm;
            String negativeText = cancel == null ? helper.getContext().getString(android.R.string.cancel) : cancel;
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(activity, 101, perms).setRationale(rationaleText).setPositiveButtonText(positiveText).setNegativeButtonText(negativeText).setTheme(-1).build());
        } else {
            // Permission is already held, so the preview opens now; otherwise onPermissionsGranted
            // opens it after the grant.
            cameraHelper.openPreview(textureView);
        }
        AppUtils.getAppName(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_camera;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The camera is closed first, and then the looper of the controller's background thread is
        // quit; the null check covers a controller that has no such thread.
        CameraController controller = cameraHelper;
        controller.closeCamera();
        HandlerThread handlerThread = controller.backgroundThread;
        if (handlerThread != null) {
            handlerThread.getLooper().quit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the status and navigation bars in sticky immersive mode. The flags are set again
        // on every resume, since they can be cleared while the screen is away.
        int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        flag |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this activity as the receiver lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on it.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, new Object[]{this});
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        cameraHelper.openPreview(textureView);
    }
}
