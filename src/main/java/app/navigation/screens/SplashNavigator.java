/*
 * Carries the splash activity that ResponseCallback casts to and uses to start the next screen and
 * finish.
 */
package app.navigation.screens;

import app.navigation.UiHost;
import com.studio.hibridostore.activities.SplashActivity;

public class SplashNavigator implements UiHost.NavigationCallback {

	public final SplashActivity activity;

    public SplashNavigator(SplashActivity activity) {
		this.activity = activity;
	}

}
