/*
 * Base fragment that stores its host activity and inflates the subclass layout only once, caching
 * the view in rootView.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * base fragment class for initializing rootview and context.
 *
 */
public abstract class BaseFragment extends Fragment {
    public FragmentActivity activity;
    public View rootView;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Later onCreateView calls, such as after the view was destroyed, return the cached view,
        // so initViews runs only for the first inflation.
        if (rootView == null) {
            rootView = layoutInflater.inflate(getLayoutId(), null);
            initViews(rootView);
        }
        return rootView;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = getActivity();
        activity.getResources();
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle bundle) {
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view);
}
