/*
 * Names the folder type that DownloadTask passes to getExternalFilesDir when it saves files.
 */
package app.store.core;

import android.os.Environment;

/**
 * The type of the app's external files folder that downloads are saved in.
 */
public class StorageDirs {

	public static final String directoryType = Environment.DIRECTORY_DOWNLOADS;
}
