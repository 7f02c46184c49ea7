package app.navigation;

import android.content.Intent;

import app.navigation.screens.SplashNavigator;
import com.studio.hibridostore.activities.HomeActivity;
import com.studio.hibridostore.activities.WebActivity;

import d.b0;
import d.d0;
import d.r;
import d.u;

import e.g;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Reads the response body as text, then on the UI thread opens WebActivity when it is "true" and
 * HomeActivity otherwise.
 */
public class ResponseCallback implements d.f {

	public final String label;
	public final UiHost.NavigationCallback navigationCallback;
	public final UiHost host;

	public ResponseCallback(RequestRunner client, UiHost host, UiHost.NavigationCallback cb, String label) {
		this.host = host;
		this.navigationCallback = cb;
		this.label = label;
	}

	@Override
	public void a(d.e_2 call, final b0 response) {
		String resultz = "";
		d0 responseBody = response.h;
		g source = responseBody.k();
		try {
			// Default charset; the content type's charset replaces it only when present and
			// recognised, and an unknown name keeps the default.
			Charset charset = d.g0.c_2.i;
			u contentType = responseBody.j();
			if (contentType != null) {
				try {
					if (contentType.b != null) {
						charset = Charset.forName(contentType.b);
					}
				} catch (IllegalArgumentException e) {
				}
			}
			resultz = source.a(d.g0.c_2.a(source, charset));
		} finally {
			// Runs even when reading throws, so the source is always released.
			d.g0.c_2.a(source);
		}
		// Trimmed so surrounding spaces or a trailing newline still match "true"; the comparison
		// is case-sensitive.
		final String trimmed = resultz.trim();
		host.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				r headers = response.g;
				Map<String,String> map;
				map = new HashMap<String, String>();
				if (headers == null) {
					throw null;
				}
				// Case-insensitive, so header names differing only in case become one map key.
				Set<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
				for (int i = 0, size = headers.b(); i < size; i++) {
					names.add(headers.a(i));
				}
				for (String name : Collections.unmodifiableSet(names)) {
					map.put(name, headers.a(name) != null ? headers.a(name) : "null");
				}
				// The callback must be a SplashNavigator; any other type fails this cast.
				SplashNavigator nav = (SplashNavigator) navigationCallback;
				String l = label;
				String lets_go = trimmed;
				if (nav == null) {
					throw null;
				}
				if (lets_go.equals("true")) {
					nav.activity.startActivity(new Intent().setClass(nav.activity.getApplicationContext(), WebActivity.class));
				} else {
					nav.activity.startActivity(new Intent().setClass(nav.activity.getApplicationContext(), HomeActivity.class));
				}
				// Finishes the splash screen so Back does not return to it.
				nav.activity.finish();
			}
		});
	}
}
