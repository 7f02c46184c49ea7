/*
 * Ties a WebView's page lifecycle to a progress bar and a SwipeRefreshLayout. The bar appears when
 * a page starts and hides when it finishes. Finishing also ends any pull-to-refresh spinner. Load
 * errors reach the user as a short toast through UiHelper.showMessage.
 */
package app.store.core.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import shared.ui.common.util.UiHelper;

/**
 * Shows the progress bar while a page loads, stops the refresh spinner when it is done and shows
 * a page error's description.
 */
public class PageLoadClient extends WebViewClient {

	public final Activity activity;
	public final ProgressBar progressBar;
	public final SwipeRefreshLayout refreshLayout;

	public PageLoadClient(Activity activity, ProgressBar progressBar, SwipeRefreshLayout refreshLayout) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.refreshLayout = refreshLayout;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		progressBar.setVisibility(View.GONE);
		// Without this, the spinner started by a pull-to-refresh would keep turning after the
		// reload ends.
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// This four-argument callback receives a description string, for example
		// net::ERR_NAME_NOT_RESOLVED, which is shown as is.
		UiHelper.showMessage(activity, description);
	}
}
