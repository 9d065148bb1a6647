/*
 * A marker view that draws a white stroked rectangle over its image along its current bounds, with
 * the stroke width taken from DeviceInfo.strokeWidth. The paint and rectangle are made once and
 * reused on every draw.
 */
package zzf.wallpaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import app.device.DeviceInfo;

public class VideoEditorSoundSelectMarker extends MarkerView {

  public Paint paint;
  public Rect bounds;

  public VideoEditorSoundSelectMarker(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.paint = new Paint();
    // -1 is the ARGB value 0xFFFFFFFF, which is opaque white.
    this.paint.setColor(-1);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeWidth(DeviceInfo.strokeWidth);
    this.bounds = new Rect();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The bounds are refreshed from the current size on each draw, so the frame follows resizes.
    // Because a stroke is centered on the edge, half of its width falls outside the view and is
    // clipped.
    this.bounds.set(0, 0, getWidth(), getHeight());
    canvas.drawRect(this.bounds, this.paint);
  }
}
