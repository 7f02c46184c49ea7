/*
 * Robolectric tests for WebActivity, its install-permission dialog and StorageActivity. Before
 * every test, an external storage folder is added and all-files access is set to ignored. open
 * sets whether installs may be requested before it builds the activity, and that choice decides
 * whether the dialog shows. The web clients are fetched from the WebView's shadow and called by
 * hand to check the progress bar, the refresh spinner and the error toast.
 */
package com.studio.hibridostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.studio.hibridostore.activities.StorageActivity;
import com.studio.hibridostore.activities.WebActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6, 7 and 9: the web store screen, the install permission dialog and the storage screen. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * setMode and the settings intents are keyed by this name, so it must match the app's package.
     */
    private static final String PACKAGE = "com.studio.hibridostore";

    @Before
    public void deviceHasExternalStorage() {
        ShadowEnvironment.addExternalDir("sdcard");
        // MODE_IGNORED means no all-files access, which is why opening WebActivity also starts
        // StorageActivity.
        allFilesAccess(AppOpsManager.MODE_IGNORED);
    }

    /**
     * Package-private and static so that DownloadTest can grant access the same way; the mode is
     * keyed by uid and package name.
     */
    static void allFilesAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, PACKAGE, mode);
    }

    private WebActivity open(boolean installsAllowed) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(installsAllowed);
        return Robolectric.buildActivity(WebActivity.class).setup().get();
    }

    @Test
    public void opensWithPageSettingsDialogAndStorageScreen() {
        WebActivity web = open(false);
        assertFalse(web.isFinishing());
        // Installs are not allowed, so the install dialog is showing right after setup.
        assertTrue(web.dialog.dialog.isShowing());
        assertEquals(StorageActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // Any loaded URL passes; the address itself is not checked.
        assertTrue(shadowOf(web.webView).getLastLoadedUrl() != null);
        assertTrue(web.webView.getSettings().getJavaScriptEnabled());
        assertTrue(web.webView.getSettings().getUseWideViewPort());
        assertTrue(web.webView.getSettings().getLoadWithOverviewMode());
        // The default configuration is portrait, so built-in zoom is on while the on-screen zoom
        // buttons stay off.
        assertTrue(web.webView.getSettings().getBuiltInZoomControls());
        assertFalse(web.webView.getSettings().getDisplayZoomControls());
        // A second activity with installs allowed shows no dialog.
        assertFalse(open(true).dialog.dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeTurnsZoomOff() {
        WebView webView = open(true).webView;
        // The land qualifier makes the configuration landscape, so both zoom settings are expected
        // off.
        assertFalse(webView.getSettings().getBuiltInZoomControls());
        assertFalse(webView.getSettings().supportZoom());
    }

    @Test
    @Config(application = Application.class)
    public void guardClosesScreenUnderAnotherApplication() {
        // Under the plain Application class instead of the app's own, WebActivity is expected to
        // finish at once.
        assertTrue(open(true).isFinishing());
    }

    @Test
    public void backGoesBackInPageThenLeavesOnSecondPress() {
        WebActivity web = open(true);
        // setCanGoBack sets what canGoBack returns, so the first press must go back in the page's
        // history instead of leaving.
        shadowOf(web.webView).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
        shadowOf(web.webView).setCanGoBack(false);
        web.onBackPressed();
        assertFalse(web.isFinishing());
        // With no history, the first press only shows a toast and the screen stays.
        assertEquals(1, ShadowToast.shownToastCount());
        web.onBackPressed();
        // A second press right after the toast leaves the screen.
        assertTrue(web.isFinishing());
    }

    @Test
    public void stateSurvivesRecreation() {
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class).setup();
        // recreate saves the state, destroys the activity and builds a new one from that state.
        controller.recreate();
        // Restored from the saved state, so the page is not loaded anew.
        assertNull(shadowOf(controller.get().webView).getLastLoadedUrl());
    }

    @Test
    public void clientsFollowThePage() throws Exception {
        WebActivity web = open(true);
        WebView webView = web.webView;
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://127.0.0.1/", null);
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 42);
        assertEquals(42, web.progressBar.getProgress());
        // The spinner is turned on by hand so that onPageFinished can be seen stopping it.
        web.refreshLayout.setRefreshing(true);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1/");
        assertEquals(View.GONE, web.progressBar.getVisibility());
        assertFalse(web.refreshLayout.isRefreshing());
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "http://127.0.0.1/");
        // The toast text is exactly the description passed in.
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());

        // SwipeRefreshLayout has no public getter for its listener, so the private mListener field
        // is read by reflection. This ties the test to that field's name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(web.refreshLayout)).onRefresh();
        // The refresh listener reloads the WebView once.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void installDialogButtons() {
        WebActivity web = open(false);
        // Drains the StorageActivity start so that the next read is the settings intent.
        shadowOf(web).getNextStartedActivity();
        web.dialog.dialog.findViewById(R.id.dialogpermissioninstallButtonOK).performClick();
        Intent setting = shadowOf(web).getNextStartedActivity();
        // OK opens the system's unknown-sources screen for this package and closes the dialog.
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", setting.getAction());
        assertEquals("package:" + PACKAGE, setting.getDataString());
        assertFalse(web.dialog.dialog.isShowing());

        // A device without that settings screen: the error is shown and the dialog still closes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        web.dialog.dialog.show();
        web.dialog.dialog.findViewById(R.id.dialogpermissioninstallButtonOK).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ActivityNotFoundException"));
        assertFalse(web.dialog.dialog.isShowing());

        web.dialog.dialog.show();
        web.dialog.dialog.findViewById(R.id.dialogpermissioninstallTextCancel).performClick();
        // Cancel only closes the dialog.
        assertFalse(web.dialog.dialog.isShowing());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        web.dialog.dialog.show();
        web.dialog.dialog.findViewById(R.id.dialogpermissioninstallButtonOK).performClick();
        // Once installs are allowed, OK starts nothing but still closes the dialog.
        assertNull(shadowOf(web).getNextStartedActivity());
        assertFalse(web.dialog.dialog.isShowing());
    }

    @Test
    public void storageScreenOpensSettingAndLeavesOnceGranted() {
        StorageActivity storage = Robolectric.buildActivity(StorageActivity.class).setup().get();
        // All-files access is still ignored from setUp, so the screen stays open.
        assertFalse(storage.isFinishing());
        storage.accessButton.performClick();
        Intent setting = shadowOf(storage).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, setting.getAction());
        assertEquals("package:" + PACKAGE, setting.getDataString());

        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        // With access allowed, a newly built storage screen finishes during its own setup.
        assertTrue(Robolectric.buildActivity(StorageActivity.class).setup().get().isFinishing());
    }

    @Test
    @Config(qualifiers = "television")
    public void storageScreenLeavesOnTv() {
        // Under the television qualifier, the storage screen finishes at once.
        assertTrue(Robolectric.buildActivity(StorageActivity.class).setup().get().isFinishing());
    }
}
