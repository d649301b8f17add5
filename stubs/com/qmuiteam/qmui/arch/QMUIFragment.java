// Replacement for the QMUI arch library's QMUIFragment: an androidx Fragment whose view comes from
// onCreateView() and which hands the created view to onViewCreated(View). As in the library, the root
// view is made once and reused when the view is created again (a pager page coming back), and
// onViewCreated(View) runs only for a new one.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class QMUIFragment extends Fragment {

    protected abstract View onCreateView();

    protected void onViewCreated(View rootView) {
    }

    private View cachedRootView;
    private boolean rootViewReused;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootViewReused = cachedRootView != null;
        if (!rootViewReused) {
            cachedRootView = onCreateView();
        } else if (cachedRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) cachedRootView.getParent()).removeView(cachedRootView);
        }
        return cachedRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!rootViewReused) {
            onViewCreated(view);
        }
    }
}
