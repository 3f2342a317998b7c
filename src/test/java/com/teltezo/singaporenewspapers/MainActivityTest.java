/*
 * Robolectric tests of the main screen. They cover the launcher hand-off, the rate-us counter, its
 * two dialog stages, the menu intents, the exit prompt and the reminder alarm. The counter is kept
 * as a comma-separated record in DatabaseOperations. writeRecord seeds the record, start opens the
 * screen with a "dir", record reads the latest row and answer clicks a dialog button. The tests
 * show that "1,1,1" is a fresh count and that "0,0,0" stops counting and prompting.
 */
package com.teltezo.singaporenewspapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import com.teltezo.singaporenewspapers.ActivityClass.LauncherActivity;
import com.teltezo.singaporenewspapers.ActivityClass.MainActivity;
import com.teltezo.singaporenewspapers.BroadcastReceiver.MyReceiver;
import com.teltezo.singaporenewspapers.Sqlite.DatabaseOperations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * All helpers use the application context, so every activity and helper in a test shares one
     * database.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private MainActivity start(String dir) {
        // setup() runs create, start and resume, so whatever onCreate does with "dir" has happened
        // on return.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("dir", dir)).setup().get();
    }

    private void writeRecord(String value) {
        // The row is appended, and record() reads the last row, so this value becomes the current
        // record.
        DatabaseOperations dop = new DatabaseOperations(app);
        dop.putInformation(dop, value);
    }

    private String record() {
        DatabaseOperations dop = new DatabaseOperations(app);
        Cursor cr = dop.getInformation(dop);
        // An empty table gives null instead of throwing.
        String value = cr.moveToLast() ? cr.getString(0) : null;
        cr.close();
        return value;
    }

    /** The latest dialog, checked for its message, then answered with the given button. */
    private void answer(String message, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Idling after the click runs any posted work, so a following dialog or record write is in
        // place before the caller checks.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensMainScreenWithBothTabs() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The launcher passes "0", the value that runs the counter.
        assertEquals("0", main.getIntent().getStringExtra("dir"));
        assertEquals(main.getResources().getColor(R.color.colorPrimaryDark), main.getWindow().getStatusBarColor());
        assertEquals("Singapore News", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("All News", tabs.getTabAt(0).getText());
        assertEquals("Top News", tabs.getTabAt(1).getText());
        // Two tabs fit the width, so the fixed tab mode is used.
        assertEquals(TabLayout.MODE_FIXED, tabs.getTabMode());
    }

    @Test
    public void rateUsCounterStartsCountsAndStops() {
        // Trace: an empty table becomes "1,1,1". A second "0" start makes it "2,1,1". A "1" start
        // leaves it as it is. A seeded "0,0,0" survives a "0" start with no dialog.
        start("0");
        assertEquals("1,1,1", record());
        start("0");
        assertEquals("2,1,1", record());
        start("1");
        assertEquals("2,1,1", record());
        writeRecord("0,0,0");
        start("0");
        assertEquals("0,0,0", record());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void stageOneYesThenOkStopsPromptsAndOpensStore() {
        writeRecord("4,1,1");
        // From "4,1,1", one more start resets the count to "1,1,1" and shows the first prompt.
        MainActivity main = start("0");
        assertEquals("1,1,1", record());
        answer("Happy with App", AlertDialog.BUTTON_POSITIVE);
        answer("Rating", AlertDialog.BUTTON_POSITIVE);
        // Agreeing to rate writes "0,0,0", which ends all later prompts.
        assertEquals("0,0,0", record());
        // The "market" scheme is the store link the screen opens for rating.
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void stageOneNotReallyMovesToStageTwoThenOkSendsFeedback() {
        writeRecord("4,1,1");
        MainActivity main = start("0");
        answer("Happy with App", AlertDialog.BUTTON_NEGATIVE);
        // "Not really" moves the middle field from 1 to 2, the second stage.
        assertEquals("1,2,1", record());
        answer("Feedback", AlertDialog.BUTTON_POSITIVE);
        assertEquals("0,0,0", record());
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a mail intent; the message/rfc822 type limits it to mail apps.
        assertEquals("message/rfc822", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
    }

    @Test
    public void stageTwoPromptsAtNine() {
        // 8 plus this start gives nine, the second stage's prompt point.
        writeRecord("8,2,1");
        start("0");
        assertEquals("1,1,1", record());
        answer("Happy with App", AlertDialog.BUTTON_POSITIVE);
        // Declining the rating closes the dialog and leaves the record at "1,1,1", so counting
        // starts over in stage one.
        answer("Rating", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1,1,1", record());
    }

    @Test
    public void menuItemsOpenStoreShareAndMail() {
        MainActivity main = start("1");
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Rate Us", menu.findItem(R.id.rate).getTitle());
        // Calls the handler directly rather than clicking, so only the intent each item starts is
        // checked.
        main.onOptionsItemSelected(menu.findItem(R.id.rate));
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
        main.onOptionsItemSelected(menu.findItem(R.id.share));
        // Share and feedback both start choosers; the real intent is inside EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
        main.onOptionsItemSelected(menu.findItem(R.id.feedBack));
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity main = start("1");
        // Returning true shows the back key was consumed: a dialog is shown rather than the screen
        // closing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        answer("Do you want to exit the application?", AlertDialog.BUTTON_NEGATIVE);
        // "No" only dismisses the dialog, and the screen stays open.
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer("Do you want to exit the application?", AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void reminderAlarmPostsNotificationThatOpensMainScreen() throws Exception {
        start("0");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 12 × 60 × 60 × 1000 = 43,200,000 ms, so the reminder repeats twice a day.
        assertEquals(12 * 60 * 60 * 1000L, alarm.interval);
        // The saved intent is the broadcast that MyReceiver will get.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), broadcast.getComponent().getClassName());
        assertEquals("1", broadcast.getStringExtra("dir"));

        // Firing the alarm delivers the broadcast; idling the looper lets onReceive run before the
        // check.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Sending the content intent starts the activity; the application's shadow records it
        // because the receiver started it with that context.
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("dir"));
    }
}
