/*
 * Builds a non-cancelable download progress dialog from an inflated layout and exposes its bar,
 * texts, layout and dialog as public fields so callers can update and show it. Construction only
 * creates the dialog; nothing here calls show, so the owner must. The transparent window
 * background lets the layout's own shape show through.
 */
package app.download.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.studio.hibridostore.R;

public class DownloadProgressDialog {

	public Activity activity;
	public android.app.AlertDialog.Builder builder;
	public AlertDialog dialog;
	public LinearLayout layout;
	public ProgressBar progressBar;
	public TextView progressText;
	public TextView titleText;
	public TextView subtitleText;
	public DownloadProgressDialog(Activity act) {
		activity = act;

		View view = activity.getLayoutInflater().inflate(R.layout.dialog_progress_download, null);
		builder = new AlertDialog.Builder(activity);
		// With cancel off, back presses and outside taps cannot close it; the owner has to dismiss
		// dialog itself.
		builder.setCancelable(false);
		
		progressBar = (ProgressBar) view.findViewById(R.id.dialog_progress_downloadProgressBar);
		progressText = (TextView) view.findViewById(R.id.dialogprogressdownloadTextProgress);
		titleText = (TextView) view.findViewById(R.id.dialogprogressdownloadTextTitle);
		subtitleText = (TextView) view.findViewById(R.id.dialogprogressdownloadTextSubtitle);
		layout = (LinearLayout) view.findViewById(R.id.dialog_progress_downloadLinearLayout);
		builder.setView(view);
		dialog = builder.create();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        // These params assume the layout's parent is a RelativeLayout. The 28dp top margin is
        // converted to pixels and truncated, e.g. 28dp at density 2.0 gives 56 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int valuePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, activity.getResources().getDisplayMetrics());
        layoutParams.setMargins(0, valuePx, 0, 0);
		layout.setLayoutParams(layoutParams);
        
        progressText.setElevation(8);
	}

}
