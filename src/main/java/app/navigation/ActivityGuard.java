/*
 * Checks that the running app keeps its expected Application class name, package name, app name
 * string and label; if any of the four differ, it closes all of this task's activities and kills
 * the process.
 */
package app.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.studio.hibridostore.R;

public class ActivityGuard {

	public Activity activity;

	public ActivityGuard(Activity activity) {
		this.activity = activity;
	}

	public void enforceIntegrity() {
		if (
		   !this.activity.getApplication().getClass().getName().equals(this.activity.getPackageName() + ".Applications")
		   || !this.activity.getPackageName().equals("com.studio.hibridostore")
		   || !this.activity.getString(R.string.app_name)
		   .equals("Loja de Aplicativos")
		   || !this.activity.getApplicationInfo()
		   .loadLabel(this.activity.getPackageManager())
		   .toString()
		   .equals("Loja de Aplicativos")) {
			if (this.activity != null) {
				// Errors from these calls are swallowed, so the check never throws to its caller.
				try {
					this.activity.finishAffinity();
					Process.killProcess(Process.myPid());

					Intent homeIntent = new Intent(Intent.ACTION_MAIN);
					homeIntent.addCategory(Intent.CATEGORY_HOME);

					this.activity.startActivity(homeIntent);
				} catch (Exception e) {}
			}
		}
	}
}
