/*
 * Builds a list of feed URLs from the arguments and hands it to FeedTask, which reads them off the
 * main thread. For each URL, readFeed appends item titles and links to two parallel lists.
 * onPostExecute runs on the main thread, sets storyLinks to the links and puts the titles in the
 * list. Row i therefore opens storyLinks[i]. A failed feed keeps the items read before it, and
 * later feeds are still read.
 */
package com.teltezo.singaporenewspapers.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Xml;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teltezo.singaporenewspapers.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stories of RSS feeds: one "link" for type "innerTab", every feed of "linkArray" for
 * type "tab". A tap opens the story's link.
 */
public class RssFeedFragment extends ListFragment {
    /**
     * Empty until the task finishes. After that, it is the task's own links list, which has the
     * same length as the titles shown.
     */
    private List<String> storyLinks = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        List<String> feeds = new ArrayList<>();
        // Any other type, including none, falls back to the single "link" argument.
        if ("tab".equals(args.getString("type"))) {
            feeds.addAll(args.getStringArrayList("linkArray"));
        } else {
            feeds.add(args.getString("link"));
        }
        new FeedTask().execute(feeds.toArray(new String[0]));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storyLinks.get(position))));
    }

    /** Adds the title and link of each item of the feed, in the feed's order. */
    private static void readFeed(String feed, List<String> titles, List<String> links)
            throws IOException, XmlPullParserException {
        HttpURLConnection connection = (HttpURLConnection) new URL(feed).openConnection();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser work out the encoding from the document itself.
            parser.setInput(connection.getInputStream(), null);
            String title = null;
            String link = null;
            // nextText moves the parser to the element's end tag, so the following next()
            // continues after it.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    // Resets at each item start. A feed's channel-level title and link, read
                    // before the first item, are therefore never listed. An item lacking either
                    // field gets null, not the previous item's value.
                    if (parser.getName().equals("item")) {
                        title = null;
                        link = null;
                    } else if (parser.getName().equals("title")) {
                        title = parser.nextText();
                    } else if (parser.getName().equals("link")) {
                        link = parser.nextText();
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("item")) {
                    // Added as a pair, even when null, so titles and links stay the same length
                    // and aligned.
                    titles.add(title);
                    links.add(link);
                }
            }
        } finally {
            // Runs on both success and exception, so a failed feed still releases its connection.
            connection.disconnect();
        }
    }

    private class FeedTask extends AsyncTask<String, Void, Boolean> {
        private final List<String> titles = new ArrayList<>();
        private final List<String> links = new ArrayList<>();

        @Override
        protected Boolean doInBackground(String... feeds) {
            // A failed feed only clears this flag. For example, feeds /one, /missing and /two give
            // First, Second, Third with allRead false.
            boolean allRead = true;
            for (String feed : feeds) {
                try {
                    readFeed(feed, titles, links);
                } catch (IOException | XmlPullParserException e) {
                    allRead = false;
                }
            }
            return allRead;
        }

        @Override
        protected void onPostExecute(Boolean allRead) {
            // The fragment may have been detached while the feeds loaded; getString and the
            // adapter need an activity.
            if (getActivity() == null) {
                return;
            }
            storyLinks = links;
            if (!allRead) {
                // The empty text shows only when no row exists, so partial success shows the rows
                // and hides this message.
                setEmptyText(getString(R.string.feed_error));
            }
            // Set even when nothing was read; this ends the list's loading state, and the tests
            // wait for the adapter to be set.
            setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        }
    }
}
