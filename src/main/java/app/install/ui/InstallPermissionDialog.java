/*
 * Shows a prompt for the unknown-sources install permission, with a pulsing image and an OK button
 * and a cancel text that share one click handler. OK opens the system settings page for this
 * package only when PermissionChecker reports the permission missing, then closes the dialog;
 * cancel only closes it. The dialog is built but not shown here, and it stays cancelable.
 */
package app.install.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.store.core.permissions.PermissionChecker;
import com.studio.hibridostore.R;

import shared.ui.common.util.UiHelper;

public class InstallPermissionDialog implements View.OnClickListener {

	public Activity activity;
	public android.app.AlertDialog.Builder builder;
	public AlertDialog dialog;

	public InstallPermissionDialog(Activity act) {
		activity = act;
		builder = new AlertDialog.Builder(activity);
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_permission_install, null);
		
		// With one value per property, each scale animates from its current value to 0.90, so with
		// reverse repeat the image pulses down to 90% and back forever, starting as soon as the
		// dialog is built.
		ObjectAnimator scaleUpAnimator = ObjectAnimator.ofPropertyValuesHolder(view.findViewById(R.id.dialogpermissioninstallLinearImg),
			PropertyValuesHolder.ofFloat("scaleX", 0.90f),
			PropertyValuesHolder.ofFloat("scaleY", 0.90f));
		scaleUpAnimator.setDuration(900); // 🕒 Duração da animação
		scaleUpAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 🔄 Repetir infinitamente
		scaleUpAnimator.setRepeatMode(ObjectAnimator.REVERSE); // 🔄 Reverter e repetir
		scaleUpAnimator.start();
		builder.setView(view);

		dialog = builder.create();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Button buttonOK = (Button) view.findViewById(R.id.dialogpermissioninstallButtonOK);
		buttonOK.setOnClickListener(this);
		TextView textCancel = (TextView) view.findViewById(R.id.dialogpermissioninstallTextCancel);
		textCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.dialogpermissioninstallButtonOK:
				if (!PermissionChecker.hasInstallPermission(activity)) {
					// Abre a tela de permissão para instalar apps de fontes desconhecidas
					try {
						// The package: URI opens the unknown-sources settings screen for this app
						// only; if starting it fails, the exception text is shown as a message
						// instead of crashing.
						activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
							Uri.parse("package:" + activity.getPackageName())));
					} catch (Exception e) {
						UiHelper.showMessage(activity, e.toString());
					}
				}
				dialog.dismiss();
				break;

			case R.id.dialogpermissioninstallTextCancel:
				dialog.dismiss();
				break;
		}
	}

}
