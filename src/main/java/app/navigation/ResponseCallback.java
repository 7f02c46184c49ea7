/*
 * Handles the result of an OkHttp check made from the splash screen and picks the next screen. The
 * body is read on the callback thread, then work moves to the host activity's UI thread, where an
 * answer of exactly true after trimming opens WebActivity and anything else, or a failed request,
 * opens HomeActivity. Both paths cast the navigation callback to SplashNavigator and finish its
 * activity so back does not return to the splash.
 */
package app.navigation;

import android.content.Intent;

import app.navigation.screens.SplashNavigator;
import app.store.core.ClientFactory;
import com.studio.hibridostore.activities.HomeActivity;
import com.studio.hibridostore.activities.WebActivity;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSource;

public class ResponseCallback implements Callback {

	public final String label;
	public final UiHost.NavigationCallback navigationCallback;
	public final UiHost host;

	public ResponseCallback(ClientFactory client, UiHost host, UiHost.NavigationCallback cb, String label) {
		this.host = host;
		this.navigationCallback = cb;
		this.label = label;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// A failed check goes on like any answer other than "true".
		final SplashNavigator nav = (SplashNavigator) navigationCallback;
		// OkHttp runs this callback on a worker thread, and activities must be started from the UI
		// thread.
		host.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nav.activity.startActivity(new Intent().setClass(nav.activity.getApplicationContext(), HomeActivity.class));
				nav.activity.finish();
			}
		});
	}

	@Override
	public void onResponse(Call call, final Response response) throws IOException {
		String result = "";
		ResponseBody responseBody = response.body();
		BufferedSource source = responseBody.source();
		try {
			Charset charset = StandardCharsets.UTF_8;
			MediaType contentType = responseBody.contentType();
			// The charset comes from Content-Type when it names one; an unsupported name throws
			// IllegalArgumentException, which is ignored so UTF-8 stays.
			if (contentType != null) {
				try {
					if (contentType.charset() != null) {
						charset = contentType.charset();
					}
				} catch (IllegalArgumentException e) {
				}
			}
			// A byte-order mark at the start overrides the chosen charset, so a body with a UTF-16
			// BOM decodes as UTF-16 even if the header says UTF-8.
			result = source.readString(Util.bomAwareCharset(source, charset));
		} finally {
			Util.closeQuietly(source);
		}
		final String trimmed = result.trim();
		host.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Headers headers = response.headers();
				Map<String,String> map;
				map = new HashMap<String, String>();
				if (headers == null) {
					throw null;
				}
				Set<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
				for (int i = 0, size = headers.size(); i < size; i++) {
					names.add(headers.name(i));
				}
				for (String name : Collections.unmodifiableSet(names)) {
					map.put(name, headers.get(name) != null ? headers.get(name) : "null");
				}
				SplashNavigator nav = (SplashNavigator) navigationCallback;
				if (nav == null) {
					throw null;
				}
				// The comparison is case-sensitive: a body of true followed by a newline passes
				// after trim, but True or 1 go to HomeActivity.
				if (trimmed.equals("true")) {
					nav.activity.startActivity(new Intent().setClass(nav.activity.getApplicationContext(), WebActivity.class));
				} else {
					nav.activity.startActivity(new Intent().setClass(nav.activity.getApplicationContext(), HomeActivity.class));
				}
				nav.activity.finish();
			}
		});
	}
}
