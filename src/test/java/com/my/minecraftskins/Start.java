/*
 * Launches whichever activity the manifest declares as launcher, against the same file server. It
 * waits for the button, renders the window twice with one second of looper time between, saves the
 * picture to target/start.png and prints the button text.
 */
package com.my.minecraftskins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/** The start (see README.md), left out of the default test run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The returned server is not kept, so it stays up until the JVM exits.
        AppTest.serve(RuntimeEnvironment.getApplication());
        // Resolving the launch intent from the package manager follows the manifest rather than
        // naming an activity class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.my.minecraftskins");
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        AppTest.waitFor(() -> activity.findViewById(R.id.btn).isShown());

        View root = activity.getWindow().getDecorView();
        // The bitmap matches the laid-out decor view. NATIVE graphics mode makes the drawing
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap)); // the first frame starts the animations
        // Advances the main looper clock by one second, running the animation frames scheduled by
        // the first draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality value 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
        System.out.println(((TextView) activity.findViewById(R.id.btn)).getText());
    }
}
