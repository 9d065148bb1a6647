/*
 * Lets the user choose a solid colour from two colour rows and previews it on a full-screen view.
 * Choosing in the primary row refills the secondary row with shades of that colour, preselects it
 * there, paints the preview and stores it in selectedColor. Secondary-row changes and the confirm
 * button are handled by listeners that receive this activity, so they act on its fields.
 */
package zzf.wallpaper.ui.pure;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;

import app.base.FinishAwareActivity;
import app.wallpaper.pure.ColorSelectListener;
import app.wallpaper.pure.PureColorDelegate;
import app.wallpaper.pure.SetWallpaperClickListener;

import fly.video.launcher.R;

import zzf.com.thirduis.colorpicker.LineColorPicker;

public class PureColorPreviewActivity extends FinishAwareActivity {

    public PureColorDelegate presenter;

    public View progressLayout;

    public LineColorPicker primaryPicker;
    public LineColorPicker secondaryPicker;

    public TextView         backgroundPreview;
    public int selectedColor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pure_color_wall_paper_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PureColorDelegate(this);
        progressLayout = findViewById(R.id.progress_layout);
        primaryPicker = findViewById(R.id.color_picker_primary);
        secondaryPicker = findViewById(R.id.color_picker_primary_2);
        primaryPicker.setSelected(true);
        primaryPicker.setOnColorChangedListener(selectColor -> {
            // The shades are rebuilt from the primary colour on every change, and the secondary
            // row starts on that same colour.
            secondaryPicker.setColors(AppUtils.getShades(PureColorPreviewActivity.this, primaryPicker.getColor()));
            secondaryPicker.setSelectedColor(primaryPicker.getColor());
            backgroundPreview.setBackgroundColor(selectColor);
            selectedColor = selectColor;
        });
        primaryPicker.setColors(AppUtils.getPrimaryColors(PureColorPreviewActivity.this));
        secondaryPicker.setOnColorChangedListener(new ColorSelectListener(PureColorPreviewActivity.this));
        backgroundPreview = findViewById(R.id.wall_bg);
        findViewById(R.id.confirm).setOnClickListener(new SetWallpaperClickListener(PureColorPreviewActivity.this));
        findViewById(R.id.close).setOnClickListener(v -> finish());
        AppUtils.getAppName(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the status and navigation bars each time the screen returns, since the system can
        // reveal them while it is away.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

}
