package com.teltezo.singaporenewspapers.Fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The row of tabs above a pager. Mode 0 keeps the tabs fixed across the width, mode 1 lets a long
 * row scroll.
 */
public class TabsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new TabLayout(getActivity());
    }

    public void setViewPager(ViewPager viewPager, int mode) {
        TabLayout tabLayout = (TabLayout) getView();
        tabLayout.setTabMode(mode == 1 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
    }
}
