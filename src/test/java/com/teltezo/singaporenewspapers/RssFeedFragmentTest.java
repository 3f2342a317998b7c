/*
 * Runs a local HTTP server on a free port with two small RSS documents. Each test hosts an
 * RssFeedFragment in a bare FragmentActivity. show() then polls the main looper until the fragment
 * sets its adapter. The tests cover one section feed with a tap, several feeds with one missing,
 * and a feed that cannot be read.
 */
package com.teltezo.singaporenewspapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.teltezo.singaporenewspapers.ActivityClass.SmartNewsTabActivity;
import com.teltezo.singaporenewspapers.Fragment.RssFeedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RssFeedFragmentTest {
    private HttpServer server;
    private String base;
    private FragmentActivity host;

    private void serve(String path, String... stories) {
        // The channel's own title and link come before the items; the tests' expected lists show
        // that "Paper" is never listed.
        StringBuilder rss = new StringBuilder("<rss><channel><title>Paper</title><link>http://paper/</link>");
        for (String story : stories) {
            rss.append("<item><title>").append(story).append("</title><link>http://paper/")
                    .append(story).append("</link></item>");
        }
        byte[] body = rss.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8);
        // No context is made for "/missing", so the server answers it with 404, which the
        // fragment's read turns into an IOException.
        server.createContext(path, exchange -> {
            // Giving the length up front makes the server send a fixed Content-Length rather than
            // a chunked body.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the body ends the exchange, which lets the client's read finish.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        serve("/one", "First", "Second");
        serve("/two", "Third");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Shows the fragment and waits for its feeds to be listed. */
    private ListAdapter show(RssFeedFragment fragment) throws InterruptedException {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the fragment's setup at once, so the feed task has started before polling
        // begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Up to 3000 passes of 10 ms, about 30 s. Each pass idles the main looper so a finished
        // result posted there is delivered. On timeout, null is returned and the caller fails.
        for (int i = 0; i < 3000 && fragment.getListAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fragment.getListAdapter();
    }

    private static ArrayList<Object> titles(ListAdapter adapter) {
        ArrayList<Object> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getItem(i));
        }
        return titles;
    }

    @Test
    public void sectionFeedListsStoriesAndTapOpensLink() throws Exception {
        RssFeedFragment fragment = SmartNewsTabActivity.newInstance(base + "/one", 0);
        assertEquals(Arrays.asList("First", "Second"), titles(show(fragment)));
        fragment.getListView().performItemClick(null, 1, 1);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://paper/Second", opened.getDataString());
    }

    @Test
    public void topNewsListsEveryFeedAndSkipsUnreadable() throws Exception {
        RssFeedFragment fragment = new RssFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "tab");
        bundle.putStringArrayList("linkArray", new ArrayList<>(Arrays.asList(
                base + "/one", base + "/missing", base + "/two")));
        fragment.setArguments(bundle);
        // /missing fails between the two good feeds; their items still appear in feed order.
        assertEquals(Arrays.asList("First", "Second", "Third"), titles(show(fragment)));
    }

    @Test
    public void unreadableFeedShowsMessage() throws Exception {
        RssFeedFragment fragment = SmartNewsTabActivity.newInstance(base + "/missing", 0);
        // No item was read, so the list is empty and its empty view shows the error text.
        assertEquals(0, show(fragment).getCount());
        assertEquals("This feed could not be read.",
                ((TextView) fragment.getListView().getEmptyView()).getText().toString());
    }
}
