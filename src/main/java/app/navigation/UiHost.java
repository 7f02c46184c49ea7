/*
 * Groups an activity with the parts of one request that callers fill in after it is built: a map
 * of headers, a map of parameters and an int mode. Only the activity is final; the other fields
 * are public and can be changed.
 */
package app.navigation;

import android.app.Activity;

import java.util.HashMap;

/**
 * Holds the activity that makes the splash check and the headers and parameters of its request.
 */
public class UiHost {

	public final Activity activity;
	public HashMap<String, Object> headers = new HashMap<String, Object>();
	public HashMap<String, Object> params = new HashMap<String, Object>();
	/**
	 * 0 puts the parameters into the query string; any other value sends them as a JSON body.
	 */
	public int requestType;

	public UiHost(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Told by ResponseCallback which screen comes next.
	 */
	public interface NavigationCallback {
	}
}
