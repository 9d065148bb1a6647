/*
 * An image view that, once a Listener is set, turns its touches into onDown, onMove and onUp calls
 * and consumes every event. Each call carries the raw screen x. getRawX is in screen coordinates,
 * so its values stay comparable while the marker's own layout moves during a drag. Without a
 * listener the view handles touches like a plain image view.
 */
package zzf.wallpaper.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class MarkerView extends AppCompatImageView {

  public interface Listener {

    void onDown(MarkerView markerView, float x);

    void onMove(MarkerView markerView, float x);

    void onUp(MarkerView markerView, float x);
  }

  public Listener listener;

  public MarkerView(Context context) {
    this(context, null);
  }

  public MarkerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Making the view focusable lets requestFocus on touch-down succeed.
    setFocusable(true);
    listener = null;
  }

  @SuppressLint("ClickableViewAccessibility") @Override public boolean onTouchEvent(MotionEvent event) {
    if(listener == null) return super.onTouchEvent(event);
    // Only down, move and up are forwarded. ACTION_CANCEL reaches no callback but is still
    // consumed.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Focus is taken before the listener runs, so the touched marker is the focused one during
        // the drag.
        requestFocus();
        listener.onDown(this, event.getRawX());
        break;
      case MotionEvent.ACTION_MOVE:
        listener.onMove(this, event.getRawX());
        break;
      case MotionEvent.ACTION_UP:
        listener.onUp(this, event.getRawX());
        break;
    }
    return true;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }
}
