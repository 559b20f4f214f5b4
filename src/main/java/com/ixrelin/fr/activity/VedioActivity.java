/*
 * Displays only the static activity_vedio layout; no views are looked up and no data is loaded.
 */
package com.ixrelin.fr.activity;

import android.os.Bundle;

import com.ixrelin.fr.BaseActivity;
import com.ixrelin.fr.R;

public class VedioActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vedio);
	}

}
