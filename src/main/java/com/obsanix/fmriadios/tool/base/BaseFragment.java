/*
 * Base for fragments that inflate their layout, bind annotated fields to it, and then run initData
 * and initListener in that order. Because of that order, subclass setup can already use the bound
 * fields, which stay valid until onDestroyView.
 */
package com.obsanix.fmriadios.tool.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutRes(), binds the ButterKnife fields, then runs initData(view) and
 * initListener(). The binding is released in onDestroyView.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        // Kept so that onDestroyView can clear the fields bound to this view.
        unbinder = ButterKnife.bind(this, view);
        initData(view);
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulling it guards against a repeat call, because unbind throws when it is called
            // twice.
            unbinder = null;
        }
    }

    protected abstract int getLayoutRes();

    protected abstract void initData(View view);

    protected abstract void initListener();
}
