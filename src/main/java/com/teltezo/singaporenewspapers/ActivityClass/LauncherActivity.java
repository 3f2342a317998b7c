package com.teltezo.singaporenewspapers.ActivityClass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher's entry: opens the main screen with "dir" = "0", which runs the rate-us counter.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class).putExtra("dir", "0"));
        finish();
    }
}
