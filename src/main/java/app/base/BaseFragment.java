package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * base fragment class for initializing rootview and context.
 *
 */
public abstract class BaseFragment extends Fragment {
    public c.n.d.d_2 activity;
    public View rootView;

    /**
     * Inflates once and reuses the cached view, so initViews runs only on the first call. With a
     * null parent, the root's layout_ attributes from XML are not applied.
     */
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (rootView == null) {
            rootView = layoutInflater.inflate(getLayoutId(), null);
            initViews(rootView);
        }
        return rootView;
    }

    public void b(Bundle bundle) {
        super.b(bundle);
        this.activity = c();
        activity.getResources();
    }

    public void Z() {
        this.F = true;
    }

    public void a(View view, Bundle bundle) {
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view);
}
