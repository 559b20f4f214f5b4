/*
 * Shows the clothes of one type in a three-column grid and opens the picture screen for the one
 * tapped. onCreate reads the Types from the intent bundle and builds the toolbar and grid from it.
 * It then posts the type's id to urlClothes. When the answer has status 1, each element of
 * "results" is parsed into a Clothe and appended to clothesList. An adapter over that list is then
 * installed. A failed request shows the app_fail toast. OkHttpClientManager delivers both
 * callbacks on the main thread, so they touch views directly.
 */
package com.ixrelin.fr.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.squareup.okhttp.Request;
import com.ixrelin.fr.BaseActivity;
import com.ixrelin.fr.R;
import com.ixrelin.fr.adapter.ClothesAdatper;
import com.ixrelin.fr.models.Clothe;
import com.ixrelin.fr.models.Types;
import com.ixrelin.fr.utils.Contants;
import com.ixrelin.fr.utils.MyItemClickListener;
import com.ixrelin.fr.utils.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the clothes of the Types passed under "type" in the "arguments" bundle, three per row.
 * Tapping one opens PicActivity with that Clothe under "pic".
 */
public class ClothesActivity extends BaseActivity {
	private Types type;
	private RecyclerView clothesRecy;
	private ClothesAdatper adatper;
	private List<Clothe> clothesList = new ArrayList<Clothe>();
	Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "arguments" bundle makes getSerializable fail with a NullPointerException
		// here. This read must come before initView, which reads type.getTitle() for the toolbar.
		type = (Types) getIntent().getBundleExtra(Contants.ARGUMENTS_NAME).getSerializable("type");
		setContentView(R.layout.activity_clothes);
		initView();
		getData();
	}

	private void initView() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.clothes_toolbar);
		toolbar.setTitle(type.getTitle());
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.mipmap.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		clothesRecy = (RecyclerView) findViewById(R.id.clothes_recy);
		clothesRecy.setHasFixedSize(true);
		// A span count of 3 puts three items on each row, which ClothesTest checks.
		clothesRecy.setLayoutManager(new GridLayoutManager(this, 3));
	}

	private void getData() {
		// The form key is "typeid", and its value is the id of the Types passed in, for example
		// 1773.
		OkHttpClientManager.Param[] params = { new OkHttpClientManager.Param("typeid", String.valueOf(type.getId())) };
		OkHttpClientManager.postAsyn(Contants.urlClothes, params, new OkHttpClientManager.ResultCallback<JsonElement>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(ClothesActivity.this, R.string.app_fail, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(JsonElement response) {
				// Any status other than 1 leaves the grid empty and shows no toast.
				if (response.getAsJsonObject().get("status").getAsInt() == 1) {
					JsonArray results = response.getAsJsonObject().get("results").getAsJsonArray();
					for (int i = 0; i < results.size(); i++) {
						// clothesList is a field and is only appended to, so it keeps growing if
						// getData runs again on the same screen.
						clothesList.add(gson.fromJson(results.get(i), Clothe.class));
					}
					adatper = new ClothesAdatper(clothesList);
					// The adapter hands the listener to its rows as they are made, so it is set first.
					adatper.setOnItemClickListener(new MyItemClickListener() {

						@Override
						public void onItemClick(View view, int position) {
							Bundle bd = new Bundle();
							// position indexes the same clothesList the adapter was built over, so
							// it names the tapped item.
							bd.putSerializable("pic", clothesList.get(position));
							skipActivity(ClothesActivity.this, PicActivity.class, bd);
						}
					});
					clothesRecy.setAdapter(adatper);
				}
			}
		});
	}

}
