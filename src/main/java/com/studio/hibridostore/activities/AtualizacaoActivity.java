/*
 * Displays a fixed layout on creation and does nothing else: no intent extras, listeners or state
 * are handled.
 */
package com.studio.hibridostore.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.studio.hibridostore.R;

public class AtualizacaoActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_atualizacao);
	}
	
}
