/*
 * Shows the names from the news_papers string array as a plain list. A tap starts
 * SmartNewsTabActivity with the tapped name as "newsName". Screen open, screen close and click
 * events go to GoogleAnalyticsHelper from onStart, onStop and the tap. All three carry the same
 * screen label.
 */
package com.teltezo.singaporenewspapers.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teltezo.singaporenewspapers.ActivityClass.SmartNewsTabActivity;
import com.teltezo.singaporenewspapers.GoogleAnalyticsHelper;
import com.teltezo.singaporenewspapers.R;

/**
 * The list of papers. A tap opens the paper's section tabs.
 */
public class AllNewsListFragment extends ListFragment {
    /**
     * The analytics label for all three events; the tests look for it as "&cd=All News" in the
     * logged hits.
     */
    private static final String SCREEN_NAME = "All News";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The array's order is the row order. For example, the tests expect row 3 to read
        // "Business Times".
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.news_papers)));
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsHelper.pushOpenScreenEvent(getActivity(), SCREEN_NAME);
    }

    @Override
    public void onStop() {
        GoogleAnalyticsHelper.pushCloseScreenEvent(getActivity(), SCREEN_NAME);
        super.onStop();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Logged before the start, so the click hit comes after the screen-view hit sent by
        // onStart.
        GoogleAnalyticsHelper.pushbtnClickedEvent(getActivity(), SCREEN_NAME);
        Intent intent = new Intent(getActivity(), SmartNewsTabActivity.class);
        // The shown name is the only thing passed on, so it must match the name
        // SmartNewsTabActivity looks up.
        intent.putExtra("newsName", (String) l.getItemAtPosition(position));
        startActivity(intent);
    }
}
