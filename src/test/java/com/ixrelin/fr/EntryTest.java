/*
 * Checks the launcher screen and the video screen. The launcher screen is the one the package
 * manager names for launching, and each of its four buttons must start the right screen with the
 * right pid. After that, clicking the image buttons of fit_toolbar must finish the launcher
 * screen. The video screen must lay out a FrameLayout as its root content.
 */
package com.ixrelin.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.ixrelin.fr.activity.ClothesTypeActivity;
import com.ixrelin.fr.activity.PersonActivity;
import com.ixrelin.fr.activity.VedioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class EntryTest extends AppTest {

	@Test
	public void launcherOpensEachScreenWithItsPid() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The main screen is found through the launch intent, so the test names no class for it.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		int[] buttons = { R.id.pic_men, R.id.pic_women, R.id.pic_person, R.id.pic_fitting };
		Class<?>[] screens = { ClothesTypeActivity.class, ClothesTypeActivity.class, PersonActivity.class, PersonActivity.class };
		// These arrays match buttons and screens by index. The pic_person button passes no pid, so
		// getInt gives 0.
		int[] pids = { 176, 177, 0, 175 };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each round sees only its
			// own button's intent.
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(pids[i], next.getBundleExtra("arguments").getInt("pid"));
		}
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.fit_toolbar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			// Clicking every ImageButton child includes the toolbar's navigation button, and the
			// assert below expects the screen to be finishing.
			if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void videoScreenOpensWithItsLayout() {
		// The activity is built without an intent.
		Activity activity = Robolectric.buildActivity(VedioActivity.class).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof FrameLayout);
	}
}
