package com.studio.hibridostore.activities;

import android.os.Bundle;

import b.b.k.h;

import com.studio.hibridostore.R;

/**
 * Only shows the activity_atualizacao layout.
 */
public class AtualizacaoActivity extends h {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_atualizacao);
	}
	
}
