/*
 * Dialog that lets the user pick the workspace scroll effect and persists the choice. onCreate
 * reads the saved type from shared preferences under ScrollAnimationPrefKey, defaulting to 1.
 * initViews shows the workspace and hands that type to a ScrollTypeAdapter, and taps then update
 * selectedType through the adapter. onDismiss writes selectedType back only when it differs from
 * the saved type.
 */
package app.launcher.scroll;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseDialog;
import app.device.DeviceInfo;

import com.android.launcher3.Launcher;
import com.android.launcher3.Utilities;
import com.android.launcher3.Workspace;

import fly.video.launcher.R;

public class ScrollTypeDialogFragment extends BaseDialog implements ScrollTypeAdapter.ItemClickListener {
    public Launcher launcher;
    public Workspace workspace;
    public RecyclerView recyclerView;
    public ScrollTypeAdapter adapter;
    /**
     * savedType is the stored value when the dialog opens; selectedType follows taps and is the
     * value that gets saved.
     */
    public int savedType;
    public int selectedType;

    public SharedPreferences preferences;

    public ScrollTypeDialogFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_scroll_type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDimAmount(0.2f);
        // The hosting context must be a Launcher; initViews relies on launcher and savedType being
        // set here.
        launcher = (Launcher) context;
        workspace = launcher.getWorkspace();

        preferences = Utilities.getPrefs(context);
        savedType = preferences.getInt("ScrollAnimationPrefKey", 1);
        selectedType = savedType;
    }

    @Override
    public void initViews(View view) {
        launcher.showWorkspace(true);
        recyclerView = view.findViewById(R.id.type_recycler);
        adapter = new ScrollTypeAdapter(context);
        adapter.selectedType = savedType;
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Posted by the adapter to preview an effect; it acts on the workspace field set in onCreate,
     * as does scrollLeftTask below.
     */
    public Runnable scrollRightTask = new Runnable() {
        @Override
        public void run() {
            workspace.scrollRight();
        }
    };

    public Runnable scrollLeftTask = new Runnable() {
        @Override
        public void run() {
            workspace.scrollLeft();
        }
    };

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public float getDialogWidth() {
        return DeviceInfo.screenWidth;
    }

    @Override
    public float getDialogHeight() {
        // A strip one sixth of the screen tall, e.g. 320 px on a 1920 px screen.
        return DeviceInfo.screenHeight / 6.0f;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // apply() writes asynchronously, so dismissal does not wait on disk; an unchanged choice
        // writes nothing.
        if (savedType != selectedType) {
            preferences.edit().putInt("ScrollAnimationPrefKey", selectedType).apply();
        }
    }

    public static int getSelectedType(ScrollTypeDialogFragment fragment) {
        return fragment.selectedType;
    }

    @Override
    public String getDialogTag() {
        return "ScrollTypeDialogFragment";
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
