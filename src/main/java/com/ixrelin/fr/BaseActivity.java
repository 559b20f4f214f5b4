package com.ixrelin.fr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixrelin.fr.utils.Contants;

/**
 * Base of every screen: skipActivity starts another screen with its bundle under
 * Contants.ARGUMENTS_NAME.
 */
public class BaseActivity extends AppCompatActivity {

	public void skipActivity(Activity from, Class<?> cls, Bundle bd) {
		Intent intent = new Intent(from, cls);
		intent.putExtra(Contants.ARGUMENTS_NAME, bd);
		from.startActivity(intent);
	}

}
