/*
 * Asks the user for all-files storage access: a pulsing image and a button that opens the system
 * settings page for this app's manage-all-files permission. On every resume the screen closes
 * itself once that access is granted, on devices below Android 11, or on a TV.
 */
package com.studio.hibridostore.activities;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.studio.hibridostore.R;

import strings.protect.runtime.codec.text.util.StringDecoder;

public class StorageActivity extends Activity {

    public Button accessButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);

        this.accessButton = findViewById(R.id.buttonAcessoEspecial);


        // Each holder animates its property from the view's current value to 0.9; with REVERSE and
        // INFINITE repeat the image shrinks over 900 ms, grows back over 900 ms, and keeps doing
        // so until the activity goes away.
        PropertyValuesHolder primaryPropertyHolder = PropertyValuesHolder.ofFloat(StringDecoder.decrypt_text("ScKit-3218d2e21372643d38da57a3b1a165dc",
                "ScKit-d2821b159708ee48"), 0.9F);
        PropertyValuesHolder secondaryPropertyHolder = PropertyValuesHolder.ofFloat(StringDecoder.decrypt_text("ScKit-ab8640fb22dbedb97daacb1d40901fe9",
                "ScKit-11ceb3077afa0add"), 0.9F);
        View imageView = findViewById(R.id.activitystorageImageView1);
        ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, primaryPropertyHolder, secondaryPropertyHolder);
        pulseAnimator.setDuration(900L);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.start();

        this.accessButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The "package:" URI opens this app's own entry in that settings screen rather
                // than the list of all apps.
                startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + getPackageName())));
            }
        });
    }

    // Leaves this screen on a TV or once all-files access is available
    @Override
    public void onResume() {
        super.onResume();

        // The mask keeps only the device-type bits and drops the night-mode bits, so the equality
        // test below is not affected by dark mode.
        int currentUiMode = getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;

        boolean isTvMode = currentUiMode == Configuration.UI_MODE_TYPE_TELEVISION;

        boolean hasPermission;
        // Below API 30 there is no all-files permission to ask for, so access counts as granted
        // and the screen closes at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            hasPermission = Environment.isExternalStorageManager();
        } else {
            hasPermission = true;
        }

        // Because this is checked on every resume, coming back from the settings page after
        // granting access closes the screen.
        if (hasPermission || isTvMode) {
            finish();
        }
    }
}
