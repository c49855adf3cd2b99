/*
 * Base for fragments that build their view once through createView and hand back that same View on
 * every later onCreateView. The context is taken from the host activity on first creation, and
 * onDestroyView detaches the cached view from its parent, since Android will not add a view that
 * still has a parent to a new one.
 */
package com.melvezo.lottery.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected View contentView = null;
    protected Context context = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == context) {
            context = getActivity();
        }
        // the view is created once and reused on later calls
        if (null == contentView) {
            contentView = createView(inflater, container, savedInstanceState);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null && contentView != null) {
            parent.removeView(contentView);
        }
    }

    /**
     * Called only while contentView is null; its result is cached as contentView and returned by
     * every later onCreateView.
     */
    public abstract View createView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState);

}
