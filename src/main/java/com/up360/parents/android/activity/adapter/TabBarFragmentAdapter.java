/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment, and attaches itself to
 * the pager as soon as it is built.
 */
package com.up360.parents.android.activity.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * The pages of a tabbed ViewPager: one fragment a tab. It sets itself as the pager's adapter.
 */
public class TabBarFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is kept as is, not copied. Replacing its fragments only takes effect after
     * notifyDataSetChanged.
     */
    private final List<Fragment> fragments;

    public TabBarFragmentAdapter(FragmentManager fm, ViewPager viewPager, List<Fragment> fragments) {
        // Only the fragment on screen is moved to the resumed state. The other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        // Runs last so that fragments is already set when the pager first asks for getCount.
        viewPager.setAdapter(this);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** A page is known by its own fragment, so that fragments built anew for a reload are shown, not the old ones. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }
}
