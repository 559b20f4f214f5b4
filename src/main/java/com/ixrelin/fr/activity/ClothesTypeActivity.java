/*
 * Shows a three-column grid of clothing categories fetched from the server for the pid passed in
 * the launching intent's "arguments" bundle, and opens ClothesActivity with the chosen Types
 * object when one is tapped. onCreate reads pid before initView and getData run, because getData
 * sends it as the POST parameter. The asynchronous response fills typesList, which both the
 * adapter and the click handler index.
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
import com.ixrelin.fr.adapter.TypesAdatper;
import com.ixrelin.fr.models.Types;
import com.ixrelin.fr.utils.Contants;
import com.ixrelin.fr.utils.MyItemClickListener;
import com.ixrelin.fr.utils.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

public class ClothesTypeActivity extends BaseActivity {
	/**
	 * Read once in onCreate from the "arguments" bundle and sent to the server as its string form.
	 */
	int pid;
	private RecyclerView typeRecy;
	private TypesAdatper adatper;
	private List<Types> typesList = new ArrayList<Types>();
	Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launcher must put a bundle under "arguments"; getInt returns 0 when "pid" is absent.
		Bundle bd = getIntent().getBundleExtra("arguments");
		pid = bd.getInt("pid");
		setContentView(R.layout.activity_clothes_type);
		initView();
		getData();
	}

	private void initView() {
		Toolbar toolbar=(Toolbar) findViewById(R.id.clothes_type_toolbar);
		toolbar.setTitle(R.string.app_name);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.mipmap.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		typeRecy = (RecyclerView) findViewById(R.id.type_recy);
		typeRecy.setHasFixedSize(true);
		// Three categories per row; fixed size tells RecyclerView that item changes never resize
		// the list itself.
		typeRecy.setLayoutManager(new GridLayoutManager(this, 3));
	}

	private void getData() {
		gson = new Gson();
		
		// The server filters categories by this form field, e.g. pid 176 is posted as the string
		// "176".
		OkHttpClientManager.Param[] params = { new OkHttpClientManager.Param("pid", String.valueOf(pid)) };
		OkHttpClientManager.postAsyn(Contants.urlTypes, params, new OkHttpClientManager.ResultCallback<JsonElement>() {


			@Override
			public void onError(Request request, Exception e) {
				// On failure only a short toast appears and no adapter is set, so the grid stays
				// blank.
				Toast.makeText(ClothesTypeActivity.this, R.string.app_fail, Toast.LENGTH_SHORT).show();
			}

			@Override

			public void onResponse(JsonElement response) {
				// Only a reply whose "status" is 1 is used; its "results" array is mapped element
				// by element into Types with Gson, and any other status leaves the grid empty.
				if (response.getAsJsonObject().get("status").getAsInt() == 1) {
					JsonArray results = response.getAsJsonObject().get("results").getAsJsonArray();
					for (int i = 0; i < results.size(); i++) {
						Types types = gson.fromJson(results.get(i), Types.class);
							typesList.add(types);
					}
					// The adapter is created only when at least one category arrived, so an empty
					// array leaves the RecyclerView without an adapter.
					if (typesList.size() > 0) {
						adatper = new TypesAdatper(typesList);
						typeRecy.setAdapter(adatper);
						adatper.setOnItemClickListener(new MyItemClickListener() {
							
							@Override
							public void onItemClick(View view, int position) {
								Bundle bd=new Bundle();
								// The position indexes typesList, the same list given to the adapter.
								bd.putSerializable("type", typesList.get(position));
								skipActivity( ClothesTypeActivity.this,ClothesActivity.class, bd);
							}
						});
					}

				}
			}
		});
	}

}
