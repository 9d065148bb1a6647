/*
 * Seek bar listener for the multi-image preview screen. The constructor and all three callbacks
 * have empty bodies, so moving the bar changes nothing here.
 */
package app.imagepreview;

import android.widget.SeekBar;

import zzf.wallpaper.ui.change.MultiImagePreviewActivity;

public class PreviewSeekListener implements SeekBar.OnSeekBarChangeListener {

    public PreviewSeekListener(MultiImagePreviewActivity activity) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
