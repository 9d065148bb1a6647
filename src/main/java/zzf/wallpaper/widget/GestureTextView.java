/*
 * A text view that feeds every touch into a GestureDetector and always reports the event as
 * consumed, so taps and scrolls stop here instead of reaching the parent. Gestures are interpreted
 * by the inner GestureListener, whose double-tap handler reports the gesture as handled.
 */
package zzf.wallpaper.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class GestureTextView extends AppCompatTextView {

  public GestureDetector gestureDetector;

  @SuppressLint("ClickableViewAccessibility") public GestureTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    gestureDetector = new GestureDetector(context, new GestureListener());
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    gestureDetector.onTouchEvent(event);
    return true;
  }

  public void setCallBack(CallBack callBack) {
  }

  public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * SimpleOnGestureListener returns false from onDown. Because onTouchEvent ignores the
     * detector's result, the full gesture stream still reaches the detector.
     */
    @Override public boolean onDown(MotionEvent event) {
      return super.onDown(event);
    }

    @Override public boolean onSingleTapUp(MotionEvent event) {
      return false;
    }

    @Override public boolean onDoubleTap(MotionEvent event) {
      CallBack callBack = GestureTextView.this.callBack;
      return true;
    }
  }

  public CallBack callBack;

  public interface CallBack {
  }
}
