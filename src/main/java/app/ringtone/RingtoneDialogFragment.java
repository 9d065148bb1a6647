/*
 * Shows a dialog one third of the screen tall whose three switches choose where a trimmed audio
 * clip is applied: ringtone, notification sound or alarm. The caller sets the source file and
 * range with setTrimRange, and sets a listener, before the user confirms. Confirm dismisses the
 * dialog, tells the listener, builds a unique file name in the audio folder prepared in onCreate,
 * then cuts and applies the clip on a new thread. The outcome is kept in ringtoneSaved and
 * reported with a toast and onSaved back on the UI thread.
 */
package app.ringtone;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.base.BaseDialog;

import app.device.DeviceInfo;

import app.util.AppUtils;

import fly.video.launcher.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class RingtoneDialogFragment extends BaseDialog {

    public SwitchCompat ringerSwitch;
    public SwitchCompat notificationSwitch;
    public SwitchCompat alarmSwitch;

    /**
     * Written on the worker thread and read inside the runOnUiThread block, so it carries the
     * outcome of the latest save between the two threads.
     */
    public AtomicBoolean ringtoneSaved = new AtomicBoolean();

    public String filePath;
    public double begin;
    public double end;

    public RingtoneDialogListener listener;

    public void setListener(RingtoneDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public float getDialogHeight() {
        return DeviceInfo.screenHeight / 3f;
    }

    @Override
    public float getDialogWidth() {
        return DeviceInfo.screenWidth;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_ringer;
    }

    @Override
    public String getDialogTag() {
        return "RingerDialogFragment";
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDimAmount(0.2f);
        // Preparing the folders here means audioDir is settled before confirm can be tapped; it
        // stays null when free space is too low.
        StorageDirs.initDirectories();
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            // dismiss runs first, so the listener gets onDismiss before onConfirmed on this path.
            dismiss();
            // Nothing is cut when the audio folder could not be made for lack of space.
            if (StorageDirs.audioDir == null) {
                Toast.makeText(context, R.string.set_ringtone_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener != null) {
                listener.onConfirmed();
            }
            Activity activity = (Activity) context;
            String audioFilePath = StorageDirs.audioDir.getPath() + File.separator;
            String ringtoneName = "flyRinger";
            // The millisecond timestamp keeps names distinct across saves, e.g. 123456 gives
            // flyRinger123456.mp3.
            long date = System.currentTimeMillis();
            String fileName = ringtoneName + date + ".mp3";
            String ringtoneFilePath = audioFilePath + fileName;
            // Cutting and applying run off the UI thread; the activity is captured here so the
            // result can be posted back to it.
            new Thread(() -> saveRingtone(ringtoneFilePath, activity)).start();
        });
        ringerSwitch = view.findViewById(R.id.ringer_switch);
        notificationSwitch = view.findViewById(R.id.notification_switch);
        alarmSwitch = view.findViewById(R.id.alarm_switch);
        hideSystemUi();
    }

    public void setTrimRange(String filePath, double begin, double end) {
        this.filePath = filePath;
        this.begin = begin;
        this.end = end;
    }

    public void saveRingtone(String ringtoneFilePath, Activity activity) {
        try {
            // begin and end are truncated to int, so 1500.9 becomes 1500.
            AppUtils.cutMedia(filePath, ringtoneFilePath, (int) begin, (int) end, true, false);
            String ringtoneName = "flyRinger";

            // Switch states are read on the worker thread at save time, after the dialog has
            // already been dismissed.
            boolean ringer = ringerSwitch.isChecked();
            boolean notification = notificationSwitch.isChecked();
            boolean alarm = alarmSwitch.isChecked();

            boolean success = AppUtils.setRingtone(ringtoneFilePath, ringtoneName, context, ringer, notification, alarm);
            ringtoneSaved.set(success);
        } catch (IOException e) {
            ringtoneSaved.set(false);
            e.printStackTrace();
        }
        // This block runs whether or not saving succeeded, so onSaved means finished rather than
        // succeeded; a failed cut skips setRingtone and leaves the flag false.
        activity.runOnUiThread(() -> {
            Toast.makeText(context, ringtoneSaved.get() ? R.string.set_ringtone_success : R.string.set_ringtone_failed, Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onSaved();
            }
        });
    }

    public interface RingtoneDialogListener {
        void onSaved();

        void onConfirmed();

        void onDismiss();
    }

}
