/*
 * Static helpers that activities share: a full-screen window flag, a short toast, and WebView zoom
 * settings chosen by orientation.
 */
package shared.ui.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

public class UiHelper {

	/**
	 * Lays the activity out full screen, without the status bar.
	 */
	public static void setupWindow(Activity activity) {
		// The mask and the value are the same flag, so only FLAG_FULLSCREEN changes and the other
		// window flags are left alone.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Pinch zoom in portrait, none in landscape; the on-screen zoom controls stay hidden.
	 */
	public static void configureWebView(WebView webView, boolean landscape) {
		WebSettings settings = webView.getSettings();
		// With landscape true, both zoom support and built-in pinch zoom are off. The
		// setDisplayZoomControls(false) call below then only matters in portrait, where it hides
		// the on-screen zoom buttons.
		settings.setSupportZoom(!landscape);
		settings.setBuiltInZoomControls(!landscape);
		settings.setDisplayZoomControls(false);
	}
}
