/*
 * Robolectric tests of the paper list. tapPaper builds MainActivity, clicks a row of its first
 * page and returns the intent it started. The tests then build SmartNewsTabActivity from that
 * intent, or from a hand-made one, and check titles, tabs, the up button and web pages. They also
 * check the analytics hits written to the log.
 */
package com.teltezo.singaporenewspapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import com.teltezo.singaporenewspapers.ActivityClass.MainActivity;
import com.teltezo.singaporenewspapers.ActivityClass.SmartNewsTabActivity;
import com.teltezo.singaporenewspapers.Fragment.AllNewsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllNewsTest {

    /** Taps the paper at the given row of the main screen's All News list. */
    private Intent tapPaper(int row) {
        // "dir" "1" opens the main screen without the rate-us counting that "0" runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("dir", "1")).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The pager's adapter returns the fragment instance it holds, so this reaches the list the
        // pager shows.
        ListView list = ((AllNewsListFragment) page(pager, 0)).getListView();
        // Passing the row as both position and id drives onListItemClick without a row view.
        list.performItemClick(null, row, row);
        // Robolectric records the started intent instead of launching it.
        return shadowOf(main).getNextStartedActivity();
    }

    private Fragment page(ViewPager pager, int index) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    @Test
    public void tappingPaperOpensItsSectionsAndUpReturns() {
        Intent intent = tapPaper(3);
        // Row 3 of news_papers is "Business Times".
        assertEquals("Business Times", intent.getStringExtra("newsName"));
        SmartNewsTabActivity paper = Robolectric.buildActivity(SmartNewsTabActivity.class, intent).setup().get();
        assertEquals("Business Times", paper.getSupportActionBar().getTitle());
        TabLayout tabs = paper.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("Top Stories", "Companies & Markets", "Stocks", "Real Estate",
                "Banking & Finance", "Energy & Commodities", "Technology", "Consumer", "Transport",
                "Government & Economy", "Opinion", "Life & Culture"), titles);
        // With twelve section tabs, the row is scrollable rather than fixed.
        assertEquals(TabLayout.MODE_SCROLLABLE, tabs.getTabMode());

        // The home (up) item finishes the paper's screen instead of starting a new main screen.
        shadowOf(paper).clickMenuItem(android.R.id.home);
        assertTrue(paper.isFinishing());
    }

    @Test
    public void tamilMurasuTabsLoadTheirPages() {
        SmartNewsTabActivity paper = Robolectric.buildActivity(SmartNewsTabActivity.class,
                new Intent().putExtra("newsName", "Tamil Murasu")).setup().get();
        // Page 0 of this paper is a WebView, not a feed list.
        WebView webView = (WebView) page((ViewPager) paper.findViewById(R.id.viewpager), 0).getView();
        // getLastLoadedUrl gives the URL passed to loadUrl; nothing is fetched.
        assertEquals("http://www.tamilmurasu.com.sg/", shadowOf(webView).getLastLoadedUrl());
        // A client set on the view keeps followed links inside it.
        assertNotNull(webView.getWebViewClient());
    }

    @Test
    public void tappingPaperLogsScreenAndClickHits() {
        // Clearing the log first leaves only hits sent during this tap's setup and click.
        ShadowLog.clear();
        tapPaper(0);
        List<String> hits = new ArrayList<>();
        // "GAv3" is the tag these analytics hits are logged under.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv3")) {
            hits.add(item.msg);
        }
        // The first hit is the screen view from onStart. The full list goes into the failure
        // message so a miss shows every hit.
        assertTrue(hits.toString(), hits.get(0).contains("&cd=All News") && hits.get(0).contains("&t=appview"));
        // The click event is logged last, after the screen view.
        String click = hits.get(hits.size() - 1);
        assertTrue(click, click.contains("&cd=All News") && click.contains("&t=event"));
    }
}
