/*
 * Hosts the store's web page in a WebView and turns its file downloads into installs. A download
 * link starts one DownloadTask at a time and locks the orientation while it runs. On completion,
 * if install permission is present, the saved file is handed to another app through a FileProvider
 * content URI, and the orientation is released again. Back walks the WebView history first, then
 * needs a second press within two seconds to leave. WebView state is saved and restored across
 * recreation so the page is not loaded again.
 */
package com.studio.hibridostore.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.navigation.ActivityGuard;
import app.store.core.StorageDirs;
import app.install.ui.InstallPermissionDialog;
import app.store.core.download.DownloadCallback;
import app.store.core.download.DownloadTask;
import app.store.core.permissions.PermissionChecker;
import app.navigation.screens.WebRefreshListener;
import app.store.core.web.PageLoadClient;
import app.store.core.web.ProgressChromeClient;

import com.studio.hibridostore.R;

import java.io.File;

import shared.ui.common.util.UiHelper;
import strings.protect.runtime.codec.text.util.StringDecoder;

public class WebActivity extends Activity implements DownloadListener, DownloadCallback {

    /**
     * Shown in onCreate only when install permission is missing.
     */
    public InstallPermissionDialog dialog;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Holds the latest task; its running flag decides whether a new download may start.
     */
    public DownloadTask downloadTask;
    /**
     * Time in milliseconds of the previous back press; it starts at 0, so the first press only
     * shows the message.
     */
    public long lastBackPressTime;
    public ActivityGuard sessionHelper;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        sessionHelper = new ActivityGuard(this);

        webView = this.findViewById(R.id.activity_webWebView);
        progressBar = findViewById(R.id.activitywebProgressBar1);
        refreshLayout = findViewById(R.id.activity_webSwipeRefreshLayout);

        UiHelper.setupWindow(this);
        sessionHelper.enforceIntegrity();

        dialog = new InstallPermissionDialog(this);
        // The dialog depends on the check, but requestPermissions below is called either way.
        if (!PermissionChecker.hasInstallPermission(WebActivity.this)) {
            this.dialog.dialog.show();
        }
        PermissionChecker.requestPermissions(this);

        refreshLayout.setOnRefreshListener(new WebRefreshListener(this));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Together with the wide viewport, the page is laid out at its own viewport width and then
        // zoomed out to fit the screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        sessionHelper.enforceIntegrity();

        webView.setWebViewClient(new PageLoadClient(this, progressBar, refreshLayout));
        webView.setWebChromeClient(new ProgressChromeClient(progressBar));
        webView.setDownloadListener(this);

        // Orientation is read once per creation; configureWebView gets true in landscape and false
        // in portrait.
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        if (isPortrait) {
            UiHelper.configureWebView(webView, false);
        } else {
            UiHelper.configureWebView(webView, true);
        }

        // Loaded only on a fresh start; after recreation the page and history come back through
        // onRestoreInstanceState instead of being replaced by a new load.
        if (savedInstanceState == null)
            webView.loadUrl(StringDecoder.decrypt_text("ScKit-9e402f15e0522c35f891b673b745039080858a8c3794735e94d8d1be29ec9858",
                    "ScKit-a2dc036d2a4ab8b0"));

    }

    @Override
    public void onDownloadStart(
            String url, String userAgent, String contentDisposition, String mimetype, long contentLength
    ) {
        // Only one download runs at a time; a second one started meanwhile shows a message and is
        // dropped, not queued.
        if ((downloadTask != null) && downloadTask.running) {
            UiHelper.showMessage(
                    getApplicationContext(),
                    StringDecoder.decrypt_text("ScKit-945bae01f871596d40131120049702c049a8a56cdd0b4eba37ec4107f3eaee02685ca916bc28f7c45bb1c6c058d70136",
                            "ScKit-a2dc036d2a4ab8b0")
            );
            return;
        }
        // The file name is guessed from the URL, the Content-Disposition header and the MIME type;
        // userAgent and contentLength are not used.
        downloadTask = new DownloadTask(
                this,
                URLUtil.guessFileName(url, contentDisposition, mimetype),
                url
        );
        // Set before start() so the task has a callback to report completion to.
        downloadTask.callback = this;
        downloadTask.start();

        // LOCKED keeps the current orientation, so a rotation cannot recreate the activity
        // mid-download and lose this downloadTask field.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    @Override
    public void onDownloadComplete(String fileName, boolean failed) {
        if ((fileName != null) && !failed) {
            try {
                // Without install permission nothing is opened and no message is shown; only the
                // orientation is released.
                if (PermissionChecker.hasInstallPermission(WebActivity.this)) {

                    // Looks for the file under getExternalFilesDir(StorageDirs.directoryType) with
                    // the given name, so the download must have been saved there under that exact
                    // name.
                    File file = new File(getExternalFilesDir(StorageDirs.directoryType), fileName);
                    Intent intent = new Intent(StringDecoder.decrypt_text("ScKit-61df132988965ca382c769c4cb5e5fca627a1e9d0040557b48e9ae1ec4016a0d",
                            "ScKit-ffb3ed8b545ecee9"));

                    // The authority must match a FileProvider declared by the app; otherwise
                    // getUriForFile throws IllegalArgumentException, which the catch below shows
                    // as a message.
                    String authority = getPackageName() + StringDecoder.decrypt_text("ScKit-6ccd29cf25dbad3cba6bc57a10d2d838",
                            "ScKit-ffb3ed8b545ecee9");
                    Uri data = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            FileProvider.getUriForFile(this, authority, file) :
                            Uri.fromFile(file);

                    intent.setDataAndType(
                            data,
                            StringDecoder.decrypt_text("ScKit-498ef5b648164225e2b66520876a6d9cce3dde8370d05590cfd8f0b1d6fc800bf77644ffbb723a2477fd4880b14b963d",
                                    "ScKit-a2dc036d2a4ab8b0")
                    );
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Lets the receiving app read the content URI, which it could not open
                    // otherwise.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            } catch (Exception e) {
                UiHelper.showMessage(
                        this,
                        e.toString()
                );
            }
        } else {
            UiHelper.showMessage(
                    this,
                    StringDecoder.decrypt_text("ScKit-1396fae8ba016c971e9fdfdf9587406d",
                            "ScKit-a2dc036d2a4ab8b0")
            );
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); // Libera todas as orientações
    }

    @Override
    public void onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            // Two-second window: with lastBackPressTime 0, a press at 10000 ms shows the message
            // and stores 10000; a press at 11500 ms passes since 12000 > 11500 and leaves the
            // activity.
            if (this.lastBackPressTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                UiHelper.showMessage(this, StringDecoder.decrypt_text("ScKit-1d021b882ad9cef50fad0a2377352f8cbc6e3e82c7bcf0a29308129cfea28caa",
                        "ScKit-a2dc036d2a4ab8b0"));
            }
            this.lastBackPressTime = System.currentTimeMillis();
        }
    }

    // Recupera o estado da WebView antes da atividade ser temporariamente destruída
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.webView.restoreState(savedInstanceState);
    }

    // Salva o estado da WebView se a atividade deve ser temporariamente destruída
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
