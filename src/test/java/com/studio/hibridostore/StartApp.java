/*
 * A runner rather than an assertion test. It launches whatever activity the package's launcher
 * intent names. For five simulated seconds it advances the main looper and prints every activity
 * that screen starts. It ends by printing whether that screen is finishing.
 */
package com.studio.hibridostore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;


import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does and prints each screen that opens:
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.studio.hibridostore");
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + screen.getClass().getSimpleName() + ", window flags 0x"
                + Integer.toHexString(screen.getWindow().getAttributes().flags));
        for (int second = 0; second < 5; second++) {
            // idleFor moves the looper clock on by one second and runs what falls due; the short
            // real sleep gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
            Intent next;
            // Pops recorded starts until none is left, so each one is printed exactly once.
            while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
                System.out.println("Opened " + next.getComponent().getShortClassName());
            }
        }
        System.out.println(screen.getClass().getSimpleName() + (screen.isFinishing() ? " finished" : " still shown"));
    }
}
