/*
 * Base for the trim editor screens: it finds the trim bar's markers and time labels, hands marker
 * touches to one listener the subclass supplies, and converts between media time and positions on
 * the bar. The conversions scale linearly by pixelWidth over durationMs, so both fields must be
 * set before either conversion is used.
 */
package app.single;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.FinishAwareActivity;

import fly.video.launcher.R;

import zzf.wallpaper.widget.MarkerView;

public abstract class TrimEditorBase extends FinishAwareActivity {

    public double durationMs;

    public float pixelWidth;

    public double trimStartTime;

    public float pixelOffset;
    public float leftOffset;

    public RelativeLayout.LayoutParams leftParams;
    public RelativeLayout.LayoutParams rightParams;

    public MarkerView leftMarker;
    public MarkerView rightMarker;
    public MarkerView moveMarker;
    public MarkerView currentLineMarker;

    public TextView durationText;
    public TextView currentTimeText;
    public TextView selectTimeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups need the content view to be in place already; otherwise findViewById
        // returns null.
        leftMarker = findViewById(R.id.video_editor_trim_left_maker);
        moveMarker = findViewById(R.id.video_editor_trim_move_maker);
        rightMarker = findViewById(R.id.video_editor_trim_right_maker);
        currentLineMarker = findViewById(R.id.video_editor_trim_current_line);
        durationText = findViewById(R.id.video_editor_trim_duration_time);
        currentTimeText = findViewById(R.id.video_editor_trim_current_time);
        selectTimeText = findViewById(R.id.video_editor_trim_select_time);

        RelativeLayout.LayoutParams moveParams = (RelativeLayout.LayoutParams) moveMarker.getLayoutParams();
        RelativeLayout.LayoutParams currentLineParams = (RelativeLayout.LayoutParams) currentLineMarker.getLayoutParams();
        RelativeLayout.LayoutParams currentTimeParams = (RelativeLayout.LayoutParams) currentTimeText.getLayoutParams();

        leftParams = (RelativeLayout.LayoutParams) leftMarker.getLayoutParams();
        rightParams = (RelativeLayout.LayoutParams) rightMarker.getLayoutParams();

        // The subclass builds this listener during onCreate, and the left, right and current-line
        // markers all share that one object.
        MarkerView.Listener listener = createMarkerListener();
        leftMarker.setListener(listener);
        rightMarker.setListener(listener);
        currentLineMarker.setListener(listener);
    }

    public abstract MarkerView.Listener createMarkerListener();

    // converts a media time to a position on the trim bar
    public int timeToPixels(double timeMs) {
        // Truncates toward zero, e.g. 20000 ms on a 900 px bar over 60000 ms gives 300; with
        // durationMs at 0, a positive time gives Integer.MAX_VALUE and a time of 0 gives 0.
        return (int) ((timeMs * pixelWidth) / durationMs);
    }

    // converts a position on the trim bar to a media time
    public int pixelsToTime(float pixels) {
        // Inverse of timeToPixels, e.g. 300 px gives 20000 ms on the same bar; because both
        // directions truncate, a round trip can land slightly below the starting value.
        return (int) (pixels * durationMs / pixelWidth);
    }

}
