/*
 * Copies each load progress value, 0 to 100, into a ProgressBar whose visibility PageLoadClient
 * handles.
 */
package app.store.core.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Moves the progress bar with the page's load progress.
 */
public class ProgressChromeClient extends WebChromeClient {

	public final ProgressBar progressBar;

	public ProgressChromeClient(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		progressBar.setProgress(newProgress);
	}
}
