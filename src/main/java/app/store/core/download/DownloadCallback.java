/*
 * DownloadTask calls this once per task; failed is true on any error.
 */
package app.store.core.download;

/**
 * Told on the UI thread when a DownloadTask ends.
 */
public interface DownloadCallback {

	void onDownloadComplete(String fileName, boolean failed);
}
