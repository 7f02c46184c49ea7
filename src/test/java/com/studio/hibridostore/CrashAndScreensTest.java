/*
 * Robolectric tests for the crash handler installed by Applications, its stack-trace text, the
 * DebugActivity dialog that shows a crash, and the home and update screens. The crash test calls
 * the installed default handler directly. It then looks up the PendingIntent the handler
 * registered and reads the trace from that intent's extra. The DebugActivity tests build the
 * screen with the text placed in its extra, then read the message of the latest AlertDialog.
 */
package com.studio.hibridostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.studio.hibridostore.activities.AtualizacaoActivity;
import com.studio.hibridostore.activities.DebugActivity;
import com.studio.hibridostore.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import strings.protect.runtime.codec.text.util.StringDecoder;

/** Jobs 3, 4 and 5: the crash report, the home screen and the update screen. */
@RunWith(RobolectricTestRunner.class)
public class CrashAndScreensTest {

    @Test
    public void appInstallsItsCrashHandler() {
        Applications app = (Applications) RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The application must have replaced the default handler that it keeps in
        // defaultExceptionHandler.
        assertNotSame(app.defaultExceptionHandler, handler);
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // Reaching this line means the handler returned without throwing, which the test
            // treats as wrong.
            fail();
        } catch (NullPointerException e) {
            // The alarm service's name is hidden text, so the handler stops where it asks for it.
        }
        // FLAG_NO_CREATE returns a PendingIntent only if one with request code 11111 and a
        // matching DebugActivity intent already exists. This proves the handler registered it
        // before it stopped; otherwise report is null and the next line fails.
        PendingIntent report = PendingIntent.getActivity(app, 11111, new Intent(app, DebugActivity.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_ONE_SHOT);
        String trace = shadowOf(report).getSavedIntent()
                .getStringExtra(StringDecoder.decrypt_text("ScKit-e768e56e8640be78270f03f3fa7b72ad", "ScKit-75e74e44944bc2e7"));
        // The trace begins with the throwable's toString, class name then message.
        assertTrue(trace.startsWith("java.lang.IllegalStateException: boom"));
    }

    @Test
    public void stackTraceHoldsThrowableThenEachCause() {
        IllegalStateException cause = new IllegalStateException("inner");
        // null is accepted as the first argument; the second is the throwable to format.
        String trace = Applications.stackTraceToString(null, new RuntimeException("outer", cause));
        assertTrue(trace.startsWith("java.lang.RuntimeException: outer"));
        int caused = trace.indexOf("Caused by: java.lang.IllegalStateException: inner");
        assertTrue(caused > 0);
        // The cause appears twice: once in the Caused by line, and later as its own block starting
        // on a new line. Searching from caused onward checks that order.
        assertTrue(trace.indexOf("\njava.lang.IllegalStateException: inner", caused) > caused);
        // A null throwable gives an empty string rather than an exception.
        assertEquals("", Applications.stackTraceToString(null, null));
    }

    /**
     * setup runs DebugActivity through create, start and resume with the given text in its extra,
     * and returns the running activity.
     */
    private DebugActivity debugScreen(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class)
                .putExtra(StringDecoder.decrypt_text("ScKit-190becc30f900af0df6a4d0d7b80c22a", "ScKit-6a739c55dbe26673"), text);
        return Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
    }

    @Test
    public void debugScreenSwapsFirstKnownKeywordForItsMessage() {
        // Made with new and never started; it only serves to read the keywords and messages
        // arrays.
        DebugActivity names = new DebugActivity();
        String lineBreak = StringDecoder.decrypt_text("ScKit-ee9356d20f052cc5738f4525bcf60348", "ScKit-6a739c55dbe26673");
        // keywords[3] stands first in the line, but keywords[1] comes first in the list.
        debugScreen("x " + names.keywords[3] + " " + names.keywords[1] + ": rest" + lineBreak + names.keywords[0]);
        // The expected message is messages[1] followed by ": rest" only. The "x " prefix,
        // keywords[3] and everything from lineBreak on must not appear.
        assertEquals(names.messages[1] + ": rest", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        String plain = "java.lang.Error: nothing known";
        DebugActivity screen = debugScreen(plain);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Text with no known keyword is shown unchanged.
        assertEquals(plain, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling the main looper runs the work posted by the click before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void homeFabShowsShortToast() {
        // setup takes the activity through create, start and resume, so fab is inflated and
        // clickable.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.fab.performClick();
        // The toast count covers only this test, because Robolectric resets it between tests.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void updateScreenShowsItsLayout() {
        AtualizacaoActivity update = Robolectric.buildActivity(AtualizacaoActivity.class).setup().get();
        ViewGroup content = update.findViewById(android.R.id.content);
        // android.R.id.content holds the view given to setContentView, so a LinearLayout as its
        // first child shows that the layout was set.
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
    }
}
