/*
 * Hands the pager its page fragments by index from the given list, and the page count is that
 * list's size.
 */
package com.obsanix.fmriadios.tool.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obsanix.fmriadios.tool.base.BaseFragment;

import java.util.List;

/**
 * The pages of the home screen's pager, one fragment each.
 */
public class PagerSlideAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> mFragments;

    public PagerSlideAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the listed instance itself rather than creating a new fragment for the position.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
