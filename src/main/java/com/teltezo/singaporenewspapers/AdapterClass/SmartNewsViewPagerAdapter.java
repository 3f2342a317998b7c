/*
 * Feeds a ViewPager from two parallel lists of fragments and tab titles. addFragment appends to
 * both together, so one position picks a matching page and title. Add every page before the pager
 * uses the adapter, since nothing here calls notifyDataSetChanged.
 */
package com.teltezo.singaporenewspapers.AdapterClass;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that shows its fragments in the order they were added, each under its tab title.
 */
public class SmartNewsViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index i here and in titleList belong to the same page; only addFragment writes to either
     * list, and it always adds to both.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    public SmartNewsViewPagerAdapter(FragmentManager manager, Context context) {
        super(manager);
    }

    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to getCount() - 1; any other index throws
        // IndexOutOfBoundsException.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the list that getItem reads by the same index, so TabLayout.setupWithViewPager
        // labels each tab with the title given alongside its fragment.
        return titleList.get(position);
    }
}
