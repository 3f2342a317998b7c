/*
 * Starts LauncherActivity, takes the intent it started and loads the target activity class by the
 * name in that intent. The screen shown is therefore whatever the launcher opens. That activity is
 * built visible and the main looper is idled, so views have real sizes. The view tree is then
 * printed and drawn. The NATIVE graphics mode and the fixed 360×640 dp xhdpi qualifiers give a
 * real, repeatable rendering.
 */
package com.teltezo.singaporenewspapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltezo.singaporenewspapers.ActivityClass.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start example, left out of the test run: opens the app as the launcher does, prints
 * the texts of the screen it reaches and writes a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    private static void printTexts(View view) {
        // Skips hidden views and empty texts. Views are visited depth-first, parents before
        // children, so the texts print in tree order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // asSubclass throws ClassCastException if the started class is not an Activity.
        Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window so the decor view is laid out. Without it, the width and
        // height would be 0 and createBitmap would throw.
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().visible().get();
        // Runs layout and other work posted to the main looper before reading and drawing views.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        System.out.println(screenClass.getSimpleName() + " shows:");
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/main-screen.png");
    }
}
