/*
 * Shows the home layout with one floating button that pops a short fixed toast; ResponseCallback
 * opens it when the check fails or answers anything but true.
 */
package com.studio.hibridostore.activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.studio.hibridostore.R;

import strings.protect.runtime.codec.text.util.StringDecoder;

public class HomeActivity extends AppCompatActivity {
	public FloatingActionButton fab;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
			setContentView(R.layout.activity_home);
		
		fab = (FloatingActionButton) findViewById(R.id.floatingActionButton);
		// Each tap shows the same fixed text for the short toast duration.
		fab.setOnClickListener(view -> Toast.makeText(getApplicationContext(), StringDecoder.decrypt_text("ScKit-3a5f82f18409cccb8318d5e043d4ef0fc97e98cbc4d328b335e568ace163bb84", "ScKit-98ce0ab4530398f0"), Toast.LENGTH_SHORT).show());
	}
	
}
