/*
 * Supplies fragments and tab titles to a pager from lists passed in by the caller. The count and
 * pages come from the fragments list, and titles come from the array at the same index. Because
 * getItemPosition always returns POSITION_NONE, every page is rebuilt on notifyDataSetChanged.
 */
package com.up360.parents.android.activity.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyFgStatePagerAdapter extends FragmentStatePagerAdapter {

    public List<Fragment> fragments;
    public FragmentManager fragmentManager;
    public String[] titles;

    public MyFgStatePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        // The caller's list is kept by reference, so changes to it show after
        // notifyDataSetChanged.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, otherwise this index throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    // Makes the pager rebuild every page on notifyDataSetChanged
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
