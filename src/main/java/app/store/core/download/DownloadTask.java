/*
 * Work is split between two threads. start runs on the UI thread: it sets running, shows the
 * dialog and starts a plain worker thread. The worker does the blocking HTTP call and the file
 * writing, and posts each progress change back to the UI thread. A final UI-thread step dismisses
 * the dialog, clears running and calls callback, so callback must be set before start is called.
 */
package app.store.core.download;

import android.app.Activity;

import app.download.ui.DownloadProgressDialog;
import app.store.core.ClientFactory;
import app.store.core.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves one file from the store into the app's downloads folder, showing its progress in a
 * DownloadProgressDialog, and tells the callback on the UI thread when it ends.
 */
public class DownloadTask {

	public final Activity activity;
	public final String fileName;
	public final String url;
	/**
	 * True from start until the final UI-thread step; callers poll it to learn whether a download
	 * is still under way.
	 */
	public boolean running;
	public DownloadCallback callback;
	public DownloadProgressDialog progressDialog;

	public DownloadTask(Activity activity, String fileName, String url) {
		this.activity = activity;
		this.fileName = fileName;
		this.url = url;
	}

	public void start() {
		running = true;
		progressDialog = new DownloadProgressDialog(activity);
		progressDialog.titleText.setText(fileName);
		progressDialog.subtitleText.setText(url);
		progressDialog.dialog.show();
		// The network call must not run on the UI thread, so the whole download runs here and only
		// the finish is posted back.
		new Thread(() -> {
			boolean failed = !download();
			activity.runOnUiThread(() -> {
				progressDialog.dialog.dismiss();
				// This runs in the same posted step that dismisses the dialog, so anyone who sees
				// running false also sees the dialog gone.
				running = false;
				callback.onDownloadComplete(fileName, failed);
			});
		}).start();
	}

	/**
	 * Writes the body to the downloads folder; false for an I/O error or an unsuccessful status.
	 */
	private boolean download() {
		File file = new File(activity.getExternalFilesDir(StorageDirs.directoryType), fileName);
		Request request = new Request.Builder().url(url).build();
		// try-with-resources closes the response on every path, including the early return for a
		// bad status.
		try (Response response = ClientFactory.getInstance().getClient().newCall(request).execute()) {
			// A status such as 404 returns false before the output file is opened, so no file is
			// created.
			if (!response.isSuccessful()) {
				return false;
			}
			ResponseBody body = response.body();
			// contentLength is -1 when the server sends no length; the length > 0 check below then
			// skips progress and avoids dividing by zero.
			long length = body.contentLength();
			InputStream in = body.byteStream();
			try (OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				long received = 0;
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
					received += n;
					if (length > 0) {
						// The long product avoids int overflow on large files; for example, 10000
						// of 20000 bytes gives 10000*100/20000 = 50.
						showProgress((int) (received * 100 / length));
					}
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Called from the worker once for every chunk it reads; each call posts a UI-thread update,
	 * because views may only be touched on that thread.
	 */
	private void showProgress(final int percent) {
		activity.runOnUiThread(() -> {
			progressDialog.progressBar.setProgress(percent);
			progressDialog.progressText.setText(percent + "%");
		});
	}
}
