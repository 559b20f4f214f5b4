/*
 * Lets the user pick a photo of a person, fetches the clothes for the screen's pid, and opens
 * FittingActivity with both. onCreate reads pid and wires the back arrow. It also wires the
 * person_choose button to a system picker for any image type. onActivityResult passes only a
 * successful pick that carries a uri on to getData. getData posts the pid and, on status 1, starts
 * FittingActivity with the photo uri as a string and the parsed clothes. A cancelled pick starts
 * nothing, which FittingTest checks.
 */
package com.ixrelin.fr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.squareup.okhttp.Request;
import com.ixrelin.fr.BaseActivity;
import com.ixrelin.fr.R;
import com.ixrelin.fr.models.Clothe;
import com.ixrelin.fr.utils.Contants;
import com.ixrelin.fr.utils.OkHttpClientManager;

import java.util.ArrayList;

/**
 * Lets the user choose a photo of a person, then fetches the clothes of the "pid" in the
 * "arguments" bundle and opens FittingActivity with both.
 */
public class PersonActivity extends BaseActivity {
	/**
	 * onActivityResult matches this code to recognise the picker's answer.
	 */
	private static final int REQUEST_PHOTO = 1;
	int pid;
	Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getInt returns 0 when "pid" is absent, and EntryTest expects the pic_person
		// button to pass 0.
		pid = getIntent().getBundleExtra(Contants.ARGUMENTS_NAME).getInt("pid");
		setContentView(R.layout.activity_person);
		Toolbar toolbar = (Toolbar) findViewById(R.id.person_toolbar);
		toolbar.setTitle(R.string.app_name);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.mipmap.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.person_choose).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_PHOTO);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the picker gives RESULT_CANCELED and no data, so no request is sent in that
		// case.
		if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			getData(data.getData());
		}
	}

	private void getData(final Uri uri) {
		// The pid is sent under the form key "typeid".
		OkHttpClientManager.Param[] params = { new OkHttpClientManager.Param("typeid", String.valueOf(pid)) };
		OkHttpClientManager.postAsyn(Contants.urlfit, params, new OkHttpClientManager.ResultCallback<JsonElement>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(PersonActivity.this, R.string.app_fail, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(JsonElement response) {
				if (response.getAsJsonObject().get("status").getAsInt() == 1) {
					// The list is declared as ArrayList because putSerializable needs a
					// Serializable type, and List is not one.
					ArrayList<Clothe> clothes = new ArrayList<Clothe>();
					JsonArray results = response.getAsJsonObject().get("results").getAsJsonArray();
					for (int i = 0; i < results.size(); i++) {
						clothes.add(gson.fromJson(results.get(i), Clothe.class));
					}
					Bundle bd = new Bundle();
					// The uri goes in as a string under "bmp". FittingTest expects it to equal the
					// picked uri's toString().
					bd.putString("bmp", uri.toString());
					bd.putSerializable("clothes", clothes);
					skipActivity(PersonActivity.this, FittingActivity.class, bd);
				}
			}
		});
	}

}
