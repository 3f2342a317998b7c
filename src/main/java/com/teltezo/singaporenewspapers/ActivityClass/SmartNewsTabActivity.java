/*
 * Shows one news source as a row of tabs: the source name arrives in the "newsName" extra and
 * picks a fixed list of pages for the pager. Five of the recognized names get one RssFeedFragment
 * per feed link, built by newInstance with the link and a tab position. The sixth gets
 * WebViewFragment pages built by newWebViewInstance, one per site section. TabsFragment from the
 * layout is then bound to the pager, and Up finishes the activity.
 */
package com.teltezo.singaporenewspapers.ActivityClass;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.teltezo.singaporenewspapers.AdapterClass.SmartNewsViewPagerAdapter;
import com.teltezo.singaporenewspapers.Fragment.RssFeedFragment;
import com.teltezo.singaporenewspapers.Fragment.TabsFragment;
import com.teltezo.singaporenewspapers.Fragment.WebViewFragment;
import com.teltezo.singaporenewspapers.R;

public class SmartNewsTabActivity extends AppCompatActivity {


    TabLayout tabLayout;
    ViewPager viewPager;
    String newsName;
    LinearLayout linearLayout = null;
    /**
     * This field is static, so it outlives the activity. Each newWebViewInstance call overwrites
     * it, leaving the most recently created web view fragment.
     */
    static WebViewFragment webViewFragment;

    private void bindId() {
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
    }

    /**
     * Builds a feed page for one link with its tab position. It is tagged with type "innerTab",
     * while the feed page in MainActivity is tagged "tab" and given a list of links instead.
     */
    public static RssFeedFragment newInstance(String link, int position) {
        RssFeedFragment fragment = new RssFeedFragment();
        Bundle args = new Bundle();
        args.putString("link", link);
        args.putInt("position", position);
        args.putString("type", "innerTab");
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds a web page fragment with the link as its "url" argument, and records it in the static
     * field before returning it.
     */
    public static WebViewFragment newWebViewInstance(String link) {
        webViewFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", link);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    /**
     * The source name is compared, ignoring case, against six fixed names, and each branch adds
     * its pages in tab order with the title shown on the tab. A name that matches none of them
     * leaves the adapter with no pages, so the pager stays empty. The caller's names must match
     * these strings in spelling; only case may differ.
     */
    private void setupViewPager(ViewPager viewPager) {
        SmartNewsViewPagerAdapter adapter = new SmartNewsViewPagerAdapter(getSupportFragmentManager(), this);
        if (newsName.equalsIgnoreCase("the straits times")) {
            adapter.addFragment(newInstance("https://www.straitstimes.com/news/singapore/rss.xml", 0), "Singapore");
            adapter.addFragment(newInstance("https://www.straitstimes.com/news/politics/rss.xml", 1), "Politics");
            adapter.addFragment(newInstance("https://www.straitstimes.com/news/asia/rss.xml", 2), "Asia");
            adapter.addFragment(newInstance("https://www.straitstimes.com/print/home/rss.xml", 3), "Home");
            adapter.addFragment(newInstance("https://www.straitstimes.com/print/top-of-the-news/rss.xml", 4), "Top News");
            adapter.addFragment(newInstance("https://www.straitstimes.com/news/world/rss.xml", 5), "World");
            adapter.addFragment(newInstance("https://www.straitstimes.com/news/sport/rss.xml", 6), "Sport");
            adapter.addFragment(newInstance("https://www.straitstimes.com/news/business/rss.xml", 7), "Business");
            adapter.addFragment(newInstance("https://www.straitstimes.com/news/multimedia/rss.xml", 8), "Multimedia");
        } else if (newsName.equalsIgnoreCase("channel newasia")) {
            adapter.addFragment(newInstance("https://www.channelnewsasia.com/rssfeeds/8395986", 0), "Latest News");
            adapter.addFragment(newInstance("https://www.channelnewsasia.com/rssfeeds/8395744", 1), "Asia Pacific");
            adapter.addFragment(newInstance("https://www.channelnewsasia.com/rssfeeds/8395954", 2), "Business");
            adapter.addFragment(newInstance("https://www.channelnewsasia.com/rssfeeds/8396082", 3), "Singapore");
            adapter.addFragment(newInstance("https://www.channelnewsasia.com/rssfeeds/8395838", 4), "Sport");
            adapter.addFragment(newInstance("https://www.channelnewsasia.com/rssfeeds/8395884", 5), "World");
        } else if (newsName.equalsIgnoreCase("Today Online")) {
            adapter.addFragment(newInstance("https://www.todayonline.com/hot-news/feed", 0), "Hot News");
            adapter.addFragment(newInstance("https://www.todayonline.com/feed/singapore", 1), "Singapore");
            adapter.addFragment(newInstance("https://www.todayonline.com/feed/world", 2), "World");
            adapter.addFragment(newInstance("https://www.todayonline.com/feed/business", 3), "Business");
            adapter.addFragment(newInstance("https://www.todayonline.com/feed/sports", 4), "Sports");
        } else if (newsName.equalsIgnoreCase("Business Times")) {
            adapter.addFragment(newInstance("https://www.businesstimes.com.sg/rss/top-stories", 1), "Top Stories");
            adapter.addFragment(newInstance("https://www.businesstimes.com.sg/rss/companies-markets", 2), "Companies & Markets");
            adapter.addFragment(newInstance("https://www.businesstimes.com.sg/rss/stocks", 3), "Stocks");
            adapter.addFragment(newInstance("https://www.businesstimes.com.sg/rss/real-estate", 4), "Real Estate");
            adapter.addFragment(newInstance("https://www.businesstimes.com.sg/rss/banking-finance", 5), "Banking & Finance");
            adapter.addFragment(newInstance("https://www.businesstimes.com.sg/rss/energy-commodities", 6), "Energy & Commodities");
            adapter.addFragment(newInstance("https://www.businesstimes.com.sg/rss/technology", 7), "Technology");
            adapter.addFragment(newInstance("https://www.businesstimes.com.sg/rss/consumer", 8), "Consumer");
            adapter.addFragment(newInstance("https://www.businesstimes.com.sg/rss/transport", 9), "Transport");
            adapter.addFragment(newInstance("https://www.businesstimes.com.sg/rss/government-economy", 10), "Government & Economy");
            adapter.addFragment(newInstance("https://www.businesstimes.com.sg/rss/opinion", 11), "Opinion");
            adapter.addFragment(newInstance("https://www.businesstimes.com.sg/rss/life-culture", 12), "Life & Culture");
        } else if (newsName.equalsIgnoreCase("AsiaOne")) {
            adapter.addFragment(newInstance("http://www.asiaone.com/rss-feed/2", 0), "Singapore");
            adapter.addFragment(newInstance("http://www.asiaone.com/rss/malaysia", 1), "Malaysia");
            adapter.addFragment(newInstance("http://www.asiaone.com/rss-feed/63335", 2), "China");
            adapter.addFragment(newInstance("http://www.asiaone.com/rss-feed/4", 3), "Asia");
            adapter.addFragment(newInstance("http://www.asiaone.com/rss-feed/5", 4), "World");
            adapter.addFragment(newInstance("http://www.asiaone.com/rss-feed/11", 5), "Business");
            adapter.addFragment(newInstance("http://www.asiaone.com/rss-feed/30457", 6), "Travel");
            adapter.addFragment(newInstance("http://www.asiaone.com/rss-feed/41581", 7), "Health");
            adapter.addFragment(newInstance("http://www.asiaone.com/rss-feed/17474", 8), "Women");
            adapter.addFragment(newInstance("http://www.asiaone.com/rss-feed/16288", 9), "Digital");
            adapter.addFragment(newInstance("http://www.asiaone.com/rss-feed/20", 10), "Food");
            adapter.addFragment(newInstance("http://www.asiaone.com/rss-feed/12", 11), "Showbiz");
        } else if (newsName.equalsIgnoreCase("tamil murasu")) {
            // This source is shown through web views of the site rather than feeds, so its tabs
            // hold WebViewFragment pages, with titles written as Unicode escapes.
            adapter.addFragment(newWebViewInstance("http://www.tamilmurasu.com.sg/"), "\u0bae\u0bc1\u0b95\u0baa\u0bcd\u0baa\u0bc1");
            adapter.addFragment(newWebViewInstance("http://www.tamilmurasu.com.sg/taxonomy/term/4"), "\u0b87\u0ba8\u0bcd\u0ba4\u0bbf\u0baf\u0bbe");
            adapter.addFragment(newWebViewInstance("http://www.tamilmurasu.com.sg/taxonomy/term/2"), "\u0b89\u0bb2\u200c\u0b95\u200c\u0bae\u0bcd");
            adapter.addFragment(newWebViewInstance("http://www.tamilmurasu.com.sg/taxonomy/term/3"), "\u0b9a\u0bbf\u0b99\u0bcd\u0b95\u200c\u0baa\u0bcd\u0baa\u0bc2\u0bb0\u0bcd");
            adapter.addFragment(newWebViewInstance("http://www.tamilmurasu.com.sg/taxonomy/term/10"), "\u0b87\u0bb3\u0bc8\u0baf\u0bb0\u0bcd \u0bae\u0bc1\u0bb0\u0b9a\u0bc1");
            adapter.addFragment(newWebViewInstance("http://www.tamilmurasu.com.sg/taxonomy/term/6"), "\u0ba4\u0bbf\u0bb0\u0bc8\u0b9a\u0bcd\u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bbf");
            adapter.addFragment(newWebViewInstance("http://www.tamilmurasu.com.sg/taxonomy/term/8"), "\u0bb5\u0bbf\u0bb3\u0bc8\u0baf\u0bbe\u0b9f\u0bcd\u0b9f\u0bc1");
        }

        viewPager.setAdapter(adapter);


    }

    /**
     * newsName must be present in the extras. It titles the action bar and drives setupViewPager,
     * and a missing value makes the case-insensitive comparisons there throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smat_news_tab);
        newsName = getIntent().getExtras().getString("newsName");
        getSupportActionBar().setTitle(newsName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }
        TabsFragment tabsFragment = (TabsFragment) getSupportFragmentManager().findFragmentById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        // The pager must have its adapter before TabsFragment is bound; this screen passes 1 where
        // MainActivity passes 0.
        tabsFragment.setViewPager(viewPager, 1);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up returns to the MainActivity below; a new one would have no "dir".
        finish();
        return true;
    }
}
