/*
 * Reacts to the ringtone dialog for the preview activity: confirming restores immersive mode and
 * shows the progress overlay, onSaved hides the overlay again, and dismissal restores immersive
 * mode.
 */
package app.single;

import android.view.View;

import app.ringtone.RingtoneDialogFragment;

import zzf.wallpaper.ui.single.OneVideoPreviewActivity;

public class RingtoneDialogHandler implements RingtoneDialogFragment.RingtoneDialogListener {

    public final OneVideoPreviewActivity activity;

    public RingtoneDialogHandler(OneVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaved() {
        // The dialog posts this to the UI thread after the save finishes, whether it succeeded or
        // failed.
        activity.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDismiss() {
        OneVideoPreviewActivity.setImmersiveMode(activity);
    }

    @Override
    public void onConfirmed() {
        OneVideoPreviewActivity.setImmersiveMode(activity);
        activity.progressLayout.setVisibility(View.VISIBLE);
    }

}
