/*
 * Home screen of the fitting room: four image buttons each open another activity carrying a pid in
 * the bundle. One MyClick instance handles the buttons and the three text items of the popup menu
 * inflated from pop_menu_layout. initView inflates that popup content once, and initPop wraps it
 * in a PopupWindow shown at the bottom of hideView's window.
 */
package com.ixrelin.fr.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrelin.fr.BaseActivity;
import com.ixrelin.fr.R;

public class FittingRoomActivity extends BaseActivity {
	private ImageButton btnMen, btnWomen, btnPerson, btnFit;
	// 定义PopupWindow对象信息
	private PopupWindow pop;
	private View view;
	private TextView tvCam, tvPic,tvCal;
	TextView hideView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fitting_room);
		initView();
	}

	private void initView() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.fit_toolbar);
		toolbar.setTitle(R.string.app_name);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.mipmap.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		MyClick click = new MyClick();
		btnMen = (ImageButton) findViewById(R.id.pic_men);
		btnMen.setOnClickListener(click);
		btnWomen = (ImageButton) findViewById(R.id.pic_women);
		btnWomen.setOnClickListener(click);
		btnPerson = (ImageButton) findViewById(R.id.pic_person);
		btnPerson.setOnClickListener(click);
		btnFit = (ImageButton) findViewById(R.id.pic_fitting);
		btnFit.setOnClickListener(click);
		
		hideView = (TextView) findViewById(R.id.hideView);
		// Inflated with no parent, so the content exists once here and is reused each time initPop
		// builds a window around it.
		view = LayoutInflater.from(FittingRoomActivity.this).inflate(R.layout.pop_menu_layout, null);
		tvCam = (TextView) view.findViewById(R.id.pop_item_camera);
		tvCam.setOnClickListener(click);
		tvPic = (TextView) view.findViewById(R.id.pop_item_cho);
		tvPic.setOnClickListener(click);
		tvCal = (TextView) view.findViewById(R.id.pop_item_cal);
		tvCal.setOnClickListener(click);
	}

	// 自定义PopupWindow弹出显示(底部显示)
	private void initPop() {
		view.setFocusableInTouchMode(true);
		// Full width, content height, focusable; together with a background drawable this lets a
		// touch outside or the back key dismiss it.
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// 设置显示和隐藏的动画
		pop.setAnimationStyle(R.style.MenuAnimationFade);
		pop.setBackgroundDrawable(new BitmapDrawable());

		// hideView only supplies the window token; Gravity.BOTTOM with zero offsets places the
		// popup along the screen's bottom edge.
		pop.showAtLocation(hideView, Gravity.BOTTOM, 0, 0);
	}
	class MyClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Each case puts a different pid: fitting and person open PersonActivity with 175 and
			// 0, while men and women open ClothesTypeActivity, which posts 176 or 177 to the
			// server. Ids without a case, such as the popup items, fall to default and do nothing.
			Bundle bl=new Bundle();
			switch (v.getId()) {
			case R.id.pic_fitting:
				bl.putInt("pid", 175);
				skipActivity(FittingRoomActivity.this, PersonActivity.class,bl);
				break;
			case R.id.pic_person:
				bl.putInt("pid", 0);
				skipActivity(FittingRoomActivity.this, PersonActivity.class,bl);
				break;
			case R.id.pic_men:
				bl.putInt("pid", 176);
				skipActivity(FittingRoomActivity.this, ClothesTypeActivity.class,bl);
				break;
			case R.id.pic_women:
				bl.putInt("pid", 177);
				skipActivity(FittingRoomActivity.this, ClothesTypeActivity.class,bl);
				break;
			default:
				break;
			}
		}
		
	}

}
