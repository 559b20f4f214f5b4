/*
 * Checks the browsing flow against the stub data. The tests cover the list of types for a pid, the
 * clothes grid of a type and the picture screen. They also check that ImageLoader drops a stale
 * download, and that postAsyn reports errors on the main thread.
 */
package com.ixrelin.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ixrelin.fr.activity.ClothesActivity;
import com.ixrelin.fr.activity.ClothesTypeActivity;
import com.ixrelin.fr.activity.PicActivity;
import com.ixrelin.fr.models.Clothe;
import com.ixrelin.fr.models.Types;
import com.ixrelin.fr.utils.Contants;
import com.ixrelin.fr.utils.ImageLoader;
import com.ixrelin.fr.utils.OkHttpClientManager;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

public class ClothesTest extends AppTest {

	/**
	 * Integers go in with putInt so screens that read getInt see them. Other values go in with
	 * putSerializable. The bundle goes under "arguments", the key the screens read.
	 */
	static Intent with(Class<?> screen, String key, Serializable value) {
		Bundle bd = new Bundle();
		if (value instanceof Integer) bd.putInt(key, (Integer) value);
		else bd.putSerializable(key, value);
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("arguments", bd);
	}

	@Test
	public void typesOfAPidAreListedThreeARowAndOpenTheirClothes() throws Exception {
		// The stub lists three types under pid 176.
		Activity activity = Robolectric.buildActivity(ClothesTypeActivity.class, with(ClothesTypeActivity.class, "pid", 176)).setup().get();
		final RecyclerView recy = (RecyclerView) activity.findViewById(R.id.type_recy);
		// The request is asynchronous, so the test waits until the three rows are laid out.
		waitFor(() -> recy.getChildCount() == 3);
		assertEquals(3, ((GridLayoutManager) recy.getLayoutManager()).getSpanCount());
		String[] titles = { "衬衫", "裤子", "外套" };
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], ((TextView) recy.getChildAt(i).findViewById(R.id.item_tv)).getText().toString());
		}
		// The second row is tapped. The Types handed on must be that row's, with id 1762.
		recy.getChildAt(1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClothesActivity.class.getName(), next.getComponent().getClassName());
		Types type = (Types) next.getBundleExtra("arguments").getSerializable("type");
		assertEquals(1762, type.getId());
		assertEquals("裤子", type.getTitle());
	}

	@Test
	public void failedRequestShowsAppFail() throws Exception {
		String url = Contants.urlTypes;
		// Port 1 on the loopback address refuses the connection, so onError runs and shows the
		// toast. The finally block restores the static URL so that later tests reach the stub.
		Contants.urlTypes = "http://127.0.0.1:1/ashx/common.ashx";
		try {
			Robolectric.buildActivity(ClothesTypeActivity.class, with(ClothesTypeActivity.class, "pid", 176)).setup();
			waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.app_fail).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Contants.urlTypes = url;
		}
	}

	@Test
	public void clothesOfATypeShowTheirPicturesAndOpenOne() throws Exception {
		// Types has no setters, so Gson builds it from JSON.
		Types type = new Gson().fromJson("{\"id\":1773,\"title\":\"上衣\"}", Types.class);
		Activity activity = Robolectric.buildActivity(ClothesActivity.class, with(ClothesActivity.class, "type", type)).setup().get();
		assertEquals("上衣", ((Toolbar) activity.findViewById(R.id.clothes_toolbar)).getTitle());
		final RecyclerView recy = (RecyclerView) activity.findViewById(R.id.clothes_recy);
		// The test waits for both drawables, so both ImageLoader downloads must have finished.
		waitFor(() -> recy.getChildCount() == 2 && ((ImageView) recy.getChildAt(0)).getDrawable() != null
				&& ((ImageView) recy.getChildAt(1)).getDrawable() != null);
		recy.getChildAt(0).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PicActivity.class.getName(), next.getComponent().getClassName());
		// The first row of type 1773 in the stub data names this picture.
		assertEquals("/pic/top_green.png", ((Clothe) next.getBundleExtra("arguments").getSerializable("pic")).getImg_url());
	}

	@Test
	public void picScreenLoadsThePicture() throws Exception {
		Clothe pic = new Gson().fromJson("{\"img_url\":\"/pic/dress_red.png\"}", Clothe.class);
		Activity activity = Robolectric.buildActivity(PicActivity.class, with(PicActivity.class, "pic", pic)).setup().get();
		final ImageView view = (ImageView) activity.findViewById(R.id.img_bigPic);
		waitFor(() -> view.getDrawable() != null);
	}

	@Test
	public void recycledViewTakesOnlyItsLatestUrl() throws Exception {
		final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		final ImageView late = new ImageView(RuntimeEnvironment.getApplication());
		// view is first given a real picture and then a missing one, so its tag ends at the
		// missing url. The first bitmap therefore fails the tag check, and the 404 of the second
		// sets nothing.
		ImageLoader.getInstance().displayImage(Contants.URL + "/pic/dress_red.png", view);
		ImageLoader.getInstance().displayImage(Contants.URL + "/pic/none.png", view);
		ImageLoader.getInstance().displayImage(Contants.URL + "/pic/top_green.png", late);
		// The test waits on late to give the downloads time to run.
		waitFor(() -> late.getDrawable() != null);
		assertNull(view.getDrawable());
	}

	@Test
	public void postAsynHandsErrorsToTheMainThread() throws Exception {
		// an answer that is not 2xx, and one that is no JSON
		for (String url : new String[] { Contants.URL + "/ashx/common.ashx?action=none", Contants.URL + "/types.tsv" }) {
			final Exception[] error = { null };
			// The stub answers action=none with 404, which makes a non-2xx error. types.tsv is
			// served as plain text, which is meant to fail JSON parsing.
			OkHttpClientManager.postAsyn(url, new OkHttpClientManager.Param[0], new OkHttpClientManager.ResultCallback<JsonElement>() {
				@Override
				public void onError(Request request, Exception e) {
					// This check runs inside onError, so it proves that errors are delivered on
					// the main thread.
					assertSame(Looper.getMainLooper(), Looper.myLooper());
					error[0] = e;
				}

				@Override
				public void onResponse(JsonElement response) {
					throw new AssertionError(response);
				}
			});
			waitFor(() -> error[0] != null);
		}
	}
}
