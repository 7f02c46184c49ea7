/*
 * Static helpers whose results depend on the Android version. One reports whether the app may
 * install packages. The other asks for storage access, which on Android 11 and later opens the
 * app's own StorageActivity rather than a system prompt.
 */
package app.store.core.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.studio.hibridostore.activities.StorageActivity;

public class PermissionChecker {

	/**
	 * Whether this app may install packages; before Android 8 no such setting exists.
	 */
	public static boolean hasInstallPermission(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return activity.getPackageManager().canRequestPackageInstalls();
		}
		return true;
	}

	/**
	 * Asks for storage access: the all-files screen on Android 11+, the write permission on 6 to 10.
	 */
	public static void requestPermissions(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			if (!Environment.isExternalStorageManager()) {
				// Started only while all-files access is missing, so a call made after access is
				// granted does nothing.
				activity.startActivity(new Intent(activity, StorageActivity.class));
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1 comes back in the activity's onRequestPermissionsResult. Below
			// Android 6 nothing is asked, because the permission is granted at install time.
			activity.requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
		}
	}
}
