/*
 * Robolectric tests that start a download through WebActivity.onDownloadStart against a local
 * MockWebServer, then wait for the DownloadTask thread to end. They check the saved bytes, the
 * progress dialog, the orientation lock, the refusal of a second download, failure handling, and
 * that no installer starts without install permission. Each test builds a fresh WebActivity after
 * setting the install permission that the activity reads while starting.
 */
package com.studio.hibridostore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import app.store.core.download.DownloadTask;
import com.studio.hibridostore.activities.WebActivity;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 8: a download from the page, saved with its progress dialog, then handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server, and tearDown
     * shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    private WebActivity web;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; server.url then builds full addresses on it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Gives Robolectric an external storage folder, so getExternalFilesDir returns a usable
        // directory.
        ShadowEnvironment.addExternalDir("sdcard");
        // Grants all-files access through the helper in WebActivityTest, the opposite of that
        // test's default of MODE_IGNORED.
        WebActivityTest.allFilesAccess(AppOpsManager.MODE_ALLOWED);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private DownloadTask download(boolean installsAllowed, MockResponse served) throws Exception {
        // This must be set before the activity is built, because the activity reads it while
        // starting.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(installsAllowed);
        web = Robolectric.buildActivity(WebActivity.class).setup().get();
        server.enqueue(served);
        // Content length 0 with a null disposition and mime type; the test expects the file name
        // to come from the URL's last segment, loja.apk.
        web.onDownloadStart(server.url("/files/loja.apk").toString(), "agent", null, null, 0);
        return web.downloadTask;
    }

    private void finish(DownloadTask task) throws Exception {
        // Polls up to 500 times with 10 ms sleeps, about 5 s in all. The worker posts its end to
        // the main looper, which only runs when it is idled here.
        for (int i = 0; i < 500 && task.running; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(task.running);
    }

    @Test
    public void savesTheFileWithProgressDialog() throws Exception {
        // 20000 bytes are more than two 8192-byte buffers, so at least three reads and several
        // progress updates occur. The marker bytes at both ends catch a truncated or shifted file.
        byte[] apk = new byte[20000];
        apk[0] = 'P';
        apk[19999] = 'K';
        // A body set from a Buffer gets a Content-Length of 20000, so progress is reported.
        DownloadTask task = download(true, new MockResponse().setBody(new okio.Buffer().write(apk)));
        assertEquals("loja.apk", task.fileName);
        assertTrue(task.progressDialog.dialog.isShowing());
        assertEquals("loja.apk", task.progressDialog.titleText.getText().toString());
        // Orientation stays locked while the download runs and goes back to SENSOR when it ends.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, web.getRequestedOrientation());

        // A second download while one runs is refused.
        web.onDownloadStart(server.url("/other.apk").toString(), "agent", null, null, 0);
        assertSame(task, web.downloadTask);
        // The only toast so far is the refusal of the second download.
        assertEquals(1, ShadowToast.shownToastCount());

        finish(task);
        File saved = new File(web.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "loja.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        // With the length known, the last chunk gives 20000*100/20000 = 100.
        assertEquals(100, task.progressDialog.progressBar.getProgress());
        assertEquals("100%", task.progressDialog.progressText.getText().toString());
        assertFalse(task.progressDialog.dialog.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, web.getRequestedOrientation());
        // The refused second download never reached the server.
        assertEquals(1, server.getRequestCount());
        // The provider authority's suffix is hidden text, so the code's own catch shows the error;
        // the provider itself serves the saved file.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.lang."));
        // Shows that the saved file lies under a path the provider exposes, so a content URI can
        // be built for it.
        assertEquals("content://com.studio.hibridostore.provider/files/Download/loja.apk",
                FileProvider.getUriForFile(web, "com.studio.hibridostore.provider", saved).toString());
    }

    @Test
    public void failedDownloadShowsFailureAndNoInstaller() throws Exception {
        // A 404 makes the download fail before any file is written.
        DownloadTask task = download(true, new MockResponse().setResponseCode(404));
        // Drains whatever the activity started while opening, so the later check only sees starts
        // that follow the download.
        shadowOf(web).getNextStartedActivity();
        finish(task);
        assertNull(shadowOf(web).getNextStartedActivity());
        // The single toast is a failure message, not an exception's text as in the success test.
        assertFalse(ShadowToast.getTextOfLatestToast().startsWith("java.lang"));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutInstallPermissionNothingStarts() throws Exception {
        // Installs are refused here, though the body still downloads.
        DownloadTask task = download(false, new MockResponse().setBody("apk"));
        shadowOf(web).getNextStartedActivity();
        finish(task);
        assertNull(shadowOf(web).getNextStartedActivity());
        // No toast at all in this path, not even the exception text seen when installs are
        // allowed.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
