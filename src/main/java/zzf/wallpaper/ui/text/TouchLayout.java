/*
 * Relative layout that lets the user move, scale, rotate and delete text items by touch. Each
 * event goes to three detectors: a gesture detector for down, scroll and double tap, a rotation
 * detector and a scale detector. Down and double tap choose the active item by hit-testing
 * textViews; scroll, scale and rotate then change that item's translation, scale and rotation
 * about its centre. Through the TextPreviewTouchListener callback the layout reaches into
 * TextPreviewActivity to show the delete icon and the center guides, and it removes an item
 * released over the delete icon. Touch is ignored until setTouchable(true) is called.
 */
package zzf.wallpaper.ui.text;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;

import app.device.DeviceInfo;

import app.textpreview.RotationGestureDetector;
import app.textpreview.TextPreviewTouchListener;

import fly.video.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class TouchLayout extends RelativeLayout {

    /**
     * The item the current gesture acts on. It is cleared on every finger lift, so each gesture
     * has to find its item again on touch-down.
     */
    public TouchTextView activeTextView;

    /**
     * False by default, so onTouchEvent returns false until setTouchable(true) is called.
     */
    public boolean touchEnabled;

    public GestureDetectorCompat gestureDetector;

    public RotationGestureDetector rotateDetector;

    public ScaleGestureDetector scaleDetector;

    public Context context;

    /**
     * Reused by every hit test instead of creating a rectangle per event.
     */
    public Rect hitRect = new Rect();

    /**
     * Items in the order they were added. Hit tests walk the list from the start and stop at the
     * first match, so where items overlap the earliest added one is picked.
     */
    public List<TouchTextView> textViews;

    public TouchLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initGestures();
    }

    public TouchLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initGestures();
    }

    /**
     * Builds each view's on-screen rectangle from its location plus its unscaled width and height.
     * For example, a 100 by 50 view at (20, 30) gives (20, 30, 120, 80). Returns whether the two
     * rectangles share any area.
     */
    public static boolean isOverlapping(View view1, View view2) {
        int[] firstPosition = new int[2];
        view1.getLocationOnScreen(firstPosition);
        int left = firstPosition[0];
        int top = firstPosition[1];
        int right = left + view1.getWidth();
        int bottom = top + view1.getHeight();
        Rect r1 = new Rect(left, top, right, bottom);

        int[] secondPostion = new int[2];
        view2.getLocationOnScreen(secondPostion);
        int l2 = secondPostion[0];
        int t2 = secondPostion[1];
        int r2 = l2 + view2.getWidth();
        int b2 = t2 + view2.getHeight();
        Rect r2r = new Rect(l2, t2, r2, b2);

        return r1.intersect(r2r);
    }

    public void addTextView(TouchTextView textView) {
        textViews.add(textView);
    }

    public final void initGestures() {
        textViews = new ArrayList<>();
        // Each scale factor multiplies the item's current scale; for example, a scale of 1.0
        // followed by factors 1.1 and 1.1 gives about 1.21. The pivot is reset to the centre each
        // time, so the item grows evenly in all directions.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (detector.isInProgress()) {
                    float focusX = detector.getFocusX();
                    float focusY = detector.getFocusY();

                    if (activeTextView != null) {
                        activeTextView.setPivotX(activeTextView.getWidth() / 2.0F);
                        activeTextView.setPivotY(activeTextView.getHeight() / 2.0F);

                        float scaleFactor = detector.getScaleFactor();
                        activeTextView.setScaleX(activeTextView.getScaleX() * scaleFactor);
                        activeTextView.setScaleY(activeTextView.getScaleY() * scaleFactor);
                    }

                    return true;
                }
                return false;
            }
        });

        // Math.toDegrees treats the angle as radians, and the result is subtracted from the
        // current rotation. For example, an angle of 0.1 lowers the rotation by about 5.73
        // degrees.
        rotateDetector = new RotationGestureDetector(new TouchLayoutRotationHandler() {
            @Override
            public boolean onRotate(MotionEvent motionEvent1, MotionEvent motionEvent2, double angle) {
                float x1 = motionEvent1.getX(0);
                float x2 = motionEvent1.getX(1);

                float y1 = motionEvent1.getY(0);
                float y2 = motionEvent1.getY(1);

                if (activeTextView != null) {
                    activeTextView.setPivotX(activeTextView.getWidth() / 2.0F);
                    activeTextView.setPivotY(activeTextView.getHeight() / 2.0F);

                    activeTextView.setRotation((float) (activeTextView.getRotation() - Math.toDegrees(angle)));
                }

                return true;
            }
        });

        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Selects the first item under the finger and keeps the previous selection if no
                // item is hit. It then reports the selection to the callback and hides both center
                // guides.
                for (int i = 0; i < textViews.size(); i++) {
                    TouchTextView textView = textViews.get(i);

                    textView.getHitRect(hitRect);

                    if (hitRect.contains((int) e.getX(), (int) e.getY())) {
                        activeTextView = textView;
                        break;
                    }
                }

                if (scrollCallback != null) {
                    ((TextPreviewTouchListener) scrollCallback).onTextViewSelected(activeTextView);
                    ((TextPreviewTouchListener) scrollCallback).onCenterLineVisibilityChanged(false);
                    ((TextPreviewTouchListener) scrollCallback).onHorizontalCenterLineVisibilityChanged(false);
                }
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {

                // getHitRect gives bounds in the layout's coordinates including the view's
                // transform, so a dragged item is found where it now sits.
                for (int i = 0; i < textViews.size(); i++) {
                    TouchTextView textView = textViews.get(i);

                    textView.getHitRect(hitRect);

                    if (hitRect.contains((int) e.getX(), (int) e.getY())) {
                        //we only want one item to be active
                        activeTextView = textView;
                        break;
                    }
                }

                if (scrollCallback != null) {
                    // Copies the pick into the activity, and when an item was hit shows the delete
                    // icon without its highlight. A miss normally leaves both fields null, since
                    // ACTION_UP cleared the last pick.
                    TextPreviewActivity activity = ((TextPreviewTouchListener) scrollCallback).activity;
                    activity.activeTextView = activeTextView;
                    if (activity.activeTextView != null) {
                        activity.deleteImageView.setBackground(null);
                        activity.deleteImageView.setVisibility(View.VISIBLE);
                    }
                }

                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                if (scrollCallback != null) {
                    if (activeTextView != null) {
                        // highlight the delete icon while the dragged text overlaps it
                        TextPreviewActivity activity = ((TextPreviewTouchListener) scrollCallback).activity;
                        if (TouchLayout.isOverlapping(activity.activeTextView, activity.deleteImageView)) {
                            activity.isOverDelete = true;
                            activity.deleteImageView.setBackground(activity.getDrawable(R.drawable.button_circle));
                        } else {
                            activity.isOverDelete = false;
                            activity.deleteImageView.setBackground(null);
                        }
                    }
                }

                String text = "distanceX--" + distanceX;
                final float eDistance = e2.getX() - e1.getX();
                // Each guide shows while the total drag from the first touch stays within 4 dp on
                // one axis. Horizontal drift under 4 dp shows the vertical center line; vertical
                // drift under 4 dp shows the horizontal one.
                boolean isVertical = Math.abs(eDistance) < DeviceInfo.dpToPx(context, 4.0);

                final float verticalDistance = e2.getY() - e1.getY();
                boolean isHorizontal = Math.abs(verticalDistance) < DeviceInfo.dpToPx(context, 4.0);

                if (activeTextView != null) {
                    // distanceX and distanceY are the last move reversed, so subtracting them
                    // makes the item follow the finger. For example, a finger moving 10 pixels
                    // right gives distanceX of -10 and adds 10 to the translation.
                    activeTextView.setTranslationX(activeTextView.getTranslationX() - distanceX);
                    activeTextView.setTranslationY(activeTextView.getTranslationY() - distanceY);
                }

                if (scrollCallback != null) {
                    ((TextPreviewTouchListener) scrollCallback).onCenterLineVisibilityChanged(isVertical);
                    ((TextPreviewTouchListener) scrollCallback).onHorizontalCenterLineVisibilityChanged(isHorizontal);
                }

                return true;
            }


        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        if (!touchEnabled) {
            return false;
        }

        // On finger-up this runs before the detectors see the event. It clears the selection,
        // hides the delete icon and turns off both guides. If the drag ended over the delete icon,
        // the activity's active item is removed from the view tree and from textViews.
        final int motionEventAction = motionEvent.getAction();
        if (motionEventAction == MotionEvent.ACTION_UP) {
            activeTextView = null;

            if (scrollCallback != null) {
                TextPreviewTouchListener listener = (TextPreviewTouchListener) scrollCallback;
                listener.activity.deleteImageView.setVisibility(View.GONE);
                TextPreviewActivity activity = listener.activity;
                // releasing over the delete icon removes the text
                if (activity.isOverDelete) {
                    activity.touchLayout.removeView(activity.activeTextView);
                    textViews.remove(activity.activeTextView);
                    activity.isOverDelete = false;
                    listener.activity.activeTextView = null;
                }
                listener.onCenterLineVisibilityChanged(false);
                listener.onHorizontalCenterLineVisibilityChanged(false);
            }
        }

        if (gestureDetector == null || rotateDetector == null || scaleDetector == null) {
            return false;
        }

        // All three detectors get every event before any result is tested, so a pinch can scale
        // and rotate at the same time and each detector keeps its own pointer state.
        final boolean gestureChanged = gestureDetector.onTouchEvent(motionEvent);
        final boolean rotateChanged = rotateDetector.handleTouch(motionEvent);
        final boolean scaleChanged = scaleDetector.onTouchEvent(motionEvent);

        // super.onTouchEvent is called only when none of the three detectors handled the event.
        if (gestureChanged || rotateChanged || scaleChanged || super.onTouchEvent(motionEvent)) {
            return true;
        }
        return false;
    }

    public void setScrollCallback(ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    public void setActiveTextView(TouchTextView activeTextView) {
        this.activeTextView = activeTextView;
    }

    public void setTouchable(boolean touchable) {
        this.touchEnabled = touchable;
    }

    /**
     * Callers cast it to TextPreviewTouchListener, so any other implementation throws
     * ClassCastException.
     */
    public interface ScrollCallback {
        void onTextViewSelected(TouchTextView textView);

        void onCenterLineVisibilityChanged(boolean show);

        void onHorizontalCenterLineVisibilityChanged(boolean show);
    }

    /**
     * The rotation listener handed to RotationGestureDetector, which calls onRotate on it.
     */
    public abstract class TouchLayoutRotationHandler implements RotationGestureDetector.RotationListener {
        public abstract boolean onRotate(MotionEvent motionEvent1, MotionEvent motionEvent2, double angle);
    }

    /**
     * Set by the activity. While it is null, items still move, but no guides or delete icon appear
     * and nothing is deleted on release.
     */
    public ScrollCallback scrollCallback;
}
