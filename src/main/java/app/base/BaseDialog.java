/*
 * Base for dialog fragments anchored to the bottom of the screen, where subclasses supply the
 * layout, tag, size and fullscreen flag. onCreate stores the host activity as context.
 * onCreateView inflates getLayoutId() and passes the view to initViews. onStart then sizes the
 * dialog window from isFullscreen(), getDialogWidth(), getDialogHeight() and the stored dimAmount.
 * showIn adds the fragment to an activity only when it is not already added.
 */
package app.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.device.DeviceInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

/**
 * Generic custom dialog.
 */
public abstract class BaseDialog extends DialogFragment {
    public Context context;
    public View rootView;
    /**
     * Dim level written to the window in onStart; it stays 0 unless setDimAmount runs before the
     * dialog starts.
     */
    public float dimAmount;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false, so the returned view is not added to viewGroup here; initViews
        // runs before the return, so subclasses can look up child views in it.
        rootView = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        initViews(rootView);
        return rootView;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    /**
     * Does nothing when isAdded() is true, otherwise shows under getDialogTag() in the activity's
     * fragment manager.
     */
    public void showIn(AppCompatActivity activity) {
        // Repeated calls while the fragment is already added are ignored, so it is never added a
        // second time.
        if (isAdded()) {
            return;
        }
        this.show(activity.getSupportFragmentManager(), getDialogTag());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = getActivity();
        this.context.getResources();
        new DeviceInfo(this.context);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = requireDialog().getWindow();
        // Sets the window background to a ColorDrawable built from the colour value 0 before the
        // size and dim are applied.
        window.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        // Both dimensions start at -1 and are kept only when the dialog is fullscreen.
        layoutParams.width = -1;
        layoutParams.height = -1;
        if (!isFullscreen()) {
            // The float sizes are cast to int, so fractions are dropped: 320.7 px becomes 320.
            layoutParams.height = (int) getDialogHeight();
            layoutParams.width = (int) getDialogWidth();
        }
        layoutParams.dimAmount = this.dimAmount;
        window.setAttributes(layoutParams);
    }

    /**
     * Initialize dialog widget.
     */
    public abstract void initViews(View rootView);

    /**
     * the resource id of the dialog root view.
     */
    public abstract int getLayoutId();

    /**
     * get the tag of the dialog fragment.
     */
    public abstract String getDialogTag();

    /**
     * get the width of the dialog. unit: px
     */
    public abstract float getDialogWidth();

    /**
     * get the height of the dialog. unit: px
     */
    public abstract float getDialogHeight();

    /**
     * if the dialog is fullscreen.
     */
    public abstract boolean isFullscreen();

    /**
     * hide system ui
     */
    public void hideSystemUi() {
        // Writes the flags to rootView, so this must run after onCreateView has set it.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
