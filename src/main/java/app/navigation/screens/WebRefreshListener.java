/*
 * Reloads the given WebActivity's web view on every pull-to-refresh gesture; it does not stop the
 * refresh spinner itself.
 */
package app.navigation.screens;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.studio.hibridostore.activities.WebActivity;

public class WebRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	public final WebActivity activity;

	public WebRefreshListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.webView.reload();
	}

}
