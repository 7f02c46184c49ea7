/*
 * Robolectric tests that the launcher intent opens SplashActivity full screen and that the splash
 * then starts HomeActivity or WebActivity. The answer test skips the network. It builds an HTTP
 * response by hand and passes it straight to ResponseCallback.onResponse, wired to the splash's
 * requestConfig and loadListener. It then reads which activity the splash started.
 */
package com.studio.hibridostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import app.navigation.ResponseCallback;
import app.store.core.ClientFactory;
import com.studio.hibridostore.activities.HomeActivity;
import com.studio.hibridostore.activities.SplashActivity;
import com.studio.hibridostore.activities.WebActivity;

import java.io.IOException;
import java.nio.charset.Charset;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 2: the launch and the screen that follows the splash check. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private SplashActivity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launcher entry must resolve to SplashActivity before the test builds it
        // with that same intent.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void launchRunsAnimationAndCheckThenOpensHome() throws Exception {
        SplashActivity splash = launch();
        // After setup the window flags must include FLAG_FULLSCREEN.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The scale animation, then the check 400 ms later: the hidden address is no URL, so the
        // request cannot be built and the splash goes on as after a failed check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(splash.splashImage.getAnimation());
        // getNextStartedActivity pops the first recorded start, which must be HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private Intent answer(SplashActivity splash, String body, String contentType, Charset charset) throws IOException {
        // Response.Builder.build requires a request, a protocol and a message, so all three are
        // given even though only the body and header matter to the test.
        Response response = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").header("X-Check", "1")
                .body(ResponseBody.create(MediaType.parse(contentType), body.getBytes(charset)))
                .build();
        // onResponse gets a null Call, so this path must not need it.
        new ResponseCallback(ClientFactory.getInstance(), splash.requestConfig, splash.loadListener, "")
                .onResponse(null, response);
        // Idling runs the work that onResponse posted, so the start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void answerPicksTheNextScreen() throws Exception {
        SplashActivity splash = launch();
        Charset utf8 = Charset.forName("UTF-8");
        // Surrounding whitespace is tolerated: " true\n" still picks WebActivity.
        assertEquals(WebActivity.class.getName(), answer(splash, " true\n", "text/plain", utf8).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The previous call popped its start, so this reads only the new one.
        assertEquals(HomeActivity.class.getName(), answer(splash, "false", "text/plain", utf8).getComponent().getClassName());
        // The content type's charset is the one the body is read in.
        Charset utf16 = Charset.forName("UTF-16LE");
        // The bytes are UTF-16LE and would not read as "true" in UTF-8, so WebActivity proves the
        // declared charset was used.
        assertEquals(WebActivity.class.getName(),
                answer(splash, "true", "text/plain; charset=utf-16le", utf16).getComponent().getClassName());
    }
}
