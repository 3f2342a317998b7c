/*
 * Hosts the app's main screen: onCreate colors the status bar, schedules a repeating broadcast to
 * MyReceiver, may run the rate-us check, and fills a ViewPager with an all-news page and a
 * combined top-news feed page bound to the TabsFragment. The rate-us check keeps its state as a
 * comma-separated string of three numbers, reached through DatabaseOperations. It reads that
 * string from the cursor's last row and writes an updated one on each run. The dialogs it opens
 * rewrite the string, so later launches change course. The options menu and the back key lead out
 * to the store listing, a share sheet, a mail chooser or finishing the activity.
 */
package com.teltezo.singaporenewspapers.ActivityClass;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.teltezo.singaporenewspapers.AdapterClass.SmartNewsViewPagerAdapter;
import com.teltezo.singaporenewspapers.BroadcastReceiver.MyReceiver;
import com.teltezo.singaporenewspapers.Fragment.AllNewsListFragment;
import com.teltezo.singaporenewspapers.Fragment.RssFeedFragment;
import com.teltezo.singaporenewspapers.Fragment.TabsFragment;
import com.teltezo.singaporenewspapers.R;
import com.teltezo.singaporenewspapers.Sqlite.DatabaseOperations;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    ViewPager viewPager;
    /**
     * Holds the "dir" extra from the launching intent; only the value "0" leads to the rate-us
     * check.
     */
    String direction = "";
    /**
     * Request code of the reminder PendingIntent; keeping it fixed lets every onCreate address the
     * same alarm.
     */
    private static final int NOTIFICATION_REMINDER_NIGHT = 1001;

    /**
     * Opens a chooser of apps that can send a message/rfc822 email with the feedback address
     * prefilled; the feedback menu item and both feedback dialogs of the rate-us flow call it.
     */
    private void sendEmail() {
        Intent emailIntent = new Intent(
                Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"support@newsapp.example"});
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(
                emailIntent, "Send mail..."));
    }

    /**
     * Builds the two pages of the main pager in tab order: the all-news list first, then a feed
     * fragment tagged "tab" that receives all five feed links at once under "linkArray".
     * SmartNewsTabActivity instead passes a single "link" with type "innerTab".
     */
    private void setupViewPager(ViewPager viewPager) {
        SmartNewsViewPagerAdapter adapter = new SmartNewsViewPagerAdapter(getSupportFragmentManager(), this);
        AllNewsListFragment allNewsListFragment = new AllNewsListFragment();
        RssFeedFragment rssFeedFragment = new RssFeedFragment();
        ArrayList<String> linkArray = new ArrayList<>();
        linkArray.add("https://www.straitstimes.com/news/singapore/rss.xml");
        linkArray.add("https://www.channelnewsasia.com/rssfeeds/8395986");
        linkArray.add("https://www.todayonline.com/hot-news/feed");
        linkArray.add("https://www.businesstimes.com.sg/rss/top-stories");
        linkArray.add("http://www.asiaone.com/rss-feed/2");
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putString("type", "tab");
        bundle.putStringArrayList("linkArray", linkArray);
        rssFeedFragment.setArguments(bundle);
        adapter.addFragment(allNewsListFragment, "All News");
        adapter.addFragment(rssFeedFragment, "Top News");
        viewPager.setAdapter(adapter);


    }
   /**
    * Counts launches and decides when to ask for a rating, using the stored string
    * "launches,stage,x". An empty store is seeded with "1,1,1" and nothing else happens.
    * Otherwise, unless the string is "0,0,0", the launch count goes up by one and is written back.
    * Stage 1 prompts when the count reaches 5, stage 2 when it reaches 9, and both first reset the
    * string to "1,1,1". Example: from an empty store the calls write 1,1,1, then 2,1,1, 3,1,1 and
    * 4,1,1, and the fifth call reaches 5 at stage 1 and shows the dialog.
    */
   public void calculateRateUsMessageAppearance() {
       final DatabaseOperations dop = new DatabaseOperations(this);
       Cursor cr = dop.getInformation(dop);
       cr.moveToLast();
       if (cr.getCount() > 0) {
           String str = cr.getString(0);
           String[] value = str.split(",");
           // "0,0,0" is written once the user goes on to the store or to the feedback mail, and it
           // stops both counting and prompting from then on.
           if (!str.equals("0,0,0")) {
               final int launchCount = Integer.parseInt(value[0]) + 1;
               final String data = launchCount + "," + value[1] + "," + value[2];
               dop.putInformation(dop, data);
               // Stage 1 prompt. Writing "1,1,1" before showing it restarts the count, so if the
               // user closes it without an answer, it returns after four more counted launches.
               if (launchCount == 5 && value[1].equals("1")) {
                   dop.deleteInformation(dop);
                   dop.putInformation(dop, "1,1,1");
                   // The first dialog only asks about satisfaction: "Yes" opens a second dialog
                   // that offers the store listing, and "Not Really" opens one that offers a
                   // feedback mail.
                   AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                   alertDialog.setTitle("Rate Us");
                   alertDialog.setMessage("Happy with App");
                   alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           final AlertDialog ratingDialog = new AlertDialog.Builder(MainActivity.this).create();
                           ratingDialog.setTitle("Rate Us");
                           ratingDialog.setMessage("Rating");
                           ratingDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int which) {
                                   DatabaseOperations dataop=new DatabaseOperations(MainActivity.this);
                                   dataop.putInformation(dataop,"0,0,0");
                                   Uri uri = Uri.parse("market://details?id=com.bcsapps.allsingaporenewspapers");
                                   Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                   // NO_HISTORY keeps the store page out of the back stack, and
                                   // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task
                                   // in the recents list.
                                   goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                           Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                           Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                   // If no installed app handles the market: scheme, the same
                                   // listing opens through a web URL instead.
                                   try {
                                       startActivity(goToMarket);
                                   } catch (ActivityNotFoundException e) {
                                       startActivity(new Intent(Intent.ACTION_VIEW,
                                               Uri.parse("http://play.google.com/store/apps/details?id=com.bcsapps.allsingaporenewspapers")));
                                   }
                               }
                           });
                           ratingDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No thanks", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int which) {
                                   ratingDialog.dismiss();
                                   ratingDialog.cancel();
                               }
                           });
                           ratingDialog.show();
                       }
                   });
                   // Unhappy answer: the state moves to stage 2 as "1,2,1". The next prompt then
                   // waits until the count reaches 9, eight counted launches later.
                   alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Not Really", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           final DatabaseOperations dataop=new DatabaseOperations(MainActivity.this);
                           dataop.deleteInformation(dataop);
                           dataop.putInformation(dataop,"1,2,1");

                           final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                           alertDialog.setTitle("Rate Us");
                           alertDialog.setMessage("Feedback");
                           alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int which) {
                                   DatabaseOperations  dataop=new DatabaseOperations(MainActivity.this);
                                   // Sending feedback also ends all future prompts, while "No
                                   // thanks" leaves "1,2,1" in place.
                                   dataop.putInformation(dataop,"0,0,0");
                                   sendEmail();
                                   alertDialog.dismiss();
                                   alertDialog.cancel();
                               }
                           });
                           alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No thanks", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int which) {
                                   alertDialog.dismiss();
                                   alertDialog.cancel();

                               }
                           });
                           alertDialog.show();
                       }
                   });
                   alertDialog.show();
               }
               else if (launchCount == 9 && value[1].equals("2")) {
                   dop.deleteInformation(dop);
                   dop.putInformation(dop, "1,1,1");
                   final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                   alertDialog.setTitle("Rate Us");
                   alertDialog.setMessage("Happy with App");
                   alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                           alertDialog.setTitle("Rate Us");
                           alertDialog.setMessage("Rating");
                           alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int which) {
                                   // As in stage 1, "0,0,0" ends all future prompts once the user
                                   // heads to the store.
                                   DatabaseOperations dataop=new DatabaseOperations(MainActivity.this);
                                   dataop.putInformation(dataop,"0,0,0");
                                   Uri uri = Uri.parse("market://details?id=com.bcsapps.allsingaporenewspapers");
                                   Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                   goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                           Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                           Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                   try {
                                       startActivity(goToMarket);
                                   } catch (ActivityNotFoundException e) {
                                       startActivity(new Intent(Intent.ACTION_VIEW,
                                               Uri.parse("http://play.google.com/store/apps/details?id=com.bcsapps.allsingaporenewspapers")));
                                   }
                               }
                           });
                           alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No thanks", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int which) {
                                   alertDialog.dismiss();
                                   alertDialog.cancel();
                               }
                           });
                           alertDialog.show();
                       }
                   });
                   alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Not Really", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           final DatabaseOperations  dataop=new DatabaseOperations(MainActivity.this);
                           dataop.deleteInformation(dataop);
                           dataop.putInformation(dataop,"1,2,1");

                           final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                           alertDialog.setTitle("Rate Us");
                           alertDialog.setMessage("Feedback");
                           alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int which) {
                                   DatabaseOperations  dataop=new DatabaseOperations(MainActivity.this);
                                   dataop.putInformation(dataop,"0,0,0");
                                   sendEmail();
                                   alertDialog.dismiss();
                                   alertDialog.cancel();
                               }
                           });
                           alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No thanks", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int which) {
                                   alertDialog.dismiss();
                                   alertDialog.cancel();
                               }
                           });
                           alertDialog.show();
                       }
                   });
                   alertDialog.show();
               }
           }
       }
       else{
           // Empty store on the first run: seed the state with a launch count of 1 at stage 1.
           dop.putInformation(dop,"1,1,1");
       }
       // The cursor is closed on every path, including when "0,0,0" skipped all other work.
       cr.close();
   }

    /**
     * Order matters here. The layout must be set before the toolbar and pager views are looked up,
     * and the pager needs its adapter from setupViewPager before TabsFragment is bound to it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }
        // The broadcast carries "dir" = "1", while this activity runs the rate-us check only when
        // its own "dir" extra is "0".
        Intent myIntent = new Intent(this, MyReceiver.class);
        myIntent.putExtra("dir","1");
        // The fixed request code with FLAG_UPDATE_CURRENT gives an equal PendingIntent on every
        // onCreate. setRepeating therefore replaces the earlier alarm instead of adding another.
        // The first trigger is the current time, so the receiver fires on each creation, then
        // every half day.
        PendingIntent pendingReminderIntentNight = PendingIntent.getBroadcast(this, NOTIFICATION_REMINDER_NIGHT, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManagerNight = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // repeats every 12 hours
        alarmManagerNight.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                AlarmManager.INTERVAL_HALF_DAY, pendingReminderIntentNight);
        // The launching intent must carry extras with a "dir" entry. A null extras bundle would
        // throw here, and a missing value would throw on the equals call below.
        direction = getIntent().getExtras().getString("dir");
        if (direction.equals("0")) {
      calculateRateUsMessageAppearance();
        }
        // TabsFragment is declared in the layout under R.id.tabs. It receives the pager with the
        // value 0, where SmartNewsTabActivity passes 1.
        TabsFragment tabsFragment = (TabsFragment) getSupportFragmentManager().findFragmentById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabsFragment.setViewPager(viewPager, 0);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens a confirm dialog instead of leaving at once; only "Yes" finishes the
        // activity, and "No" just dismisses the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
            // Setting Dialog Title
            alertDialog.setTitle("Alert");
            // Setting Dialog Message
            alertDialog.setMessage("Do you want to exit the application?");
            // Setting OK Button
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",

                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();

                }
            });
            // Showing Alert Message
            alertDialog.show();
            // consume the key so the activity stays open until the user answers
            return true;
        }
        // Every other key keeps its default handling.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The rate item opens the store listing and returns true without calling super. Share and
     * feedback start their chooser and still fall through to super, whose result becomes the
     * return value, as it does for any other item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag=true;
        int id = item.getItemId();
        if (id == R.id.rate) {
            Uri uri = Uri.parse("market://details?id=com.bcsapps.allsingaporenewspapers");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.bcsapps.allsingaporenewspapers")));
            }
        }
        else{
            if(id==R.id.share){
                // Plain-text share whose body holds a short pitch plus the store web link, offered
                // through a chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "ALL SINGAPORE NEWS APP");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "READ YOUR FAVORITE NEWSPAPER BY DOWNLOADING THIS APP\nhttp://play.google.com/store/apps/details?id=com.bcsapps.allsingaporenewspapers");
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
            if(id==R.id.feedBack){
                sendEmail();
            }
            flag=super.onOptionsItemSelected(item);
        }

        return flag;
    }
}
