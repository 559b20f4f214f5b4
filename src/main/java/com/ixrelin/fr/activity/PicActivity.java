/*
 * Shows one garment's picture at full size: the Clothe stored under "pic" in the "arguments"
 * bundle gives a relative img_url, which is joined to the server base URL and loaded into
 * img_bigPic. The toolbar's back icon finishes the activity.
 */
package com.ixrelin.fr.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.ixrelin.fr.BaseActivity;
import com.ixrelin.fr.R;
import com.ixrelin.fr.models.Clothe;
import com.ixrelin.fr.utils.Contants;
import com.ixrelin.fr.utils.ImageLoader;

public class PicActivity extends BaseActivity {
	private Clothe img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		img = (Clothe) getIntent().getBundleExtra("arguments").get("pic");
		setContentView(R.layout.activity_pic);
		Toolbar toolbar = (Toolbar) findViewById(R.id.pic_toolbar);
		toolbar.setTitle(R.string.app_name);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.mipmap.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView iv=(ImageView) findViewById(R.id.img_bigPic);
		ImageLoader.getInstance().displayImage(Contants.URL+img.getImg_url(),iv);

	}

}
