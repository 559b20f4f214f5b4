/*
 * Checks the fitting flow. PersonActivity must turn a picked photo into a FittingActivity intent,
 * and FittingActivity must read and close the photo. Tapped clothes must drag and pinch as
 * PinchableImageView computes, and saving must write a JPEG. pickPhoto drives the picker through
 * Robolectric's shadows, and fitting builds the screen directly. touch builds multi-pointer events
 * from coordinate pairs.
 */
package com.ixrelin.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ixrelin.fr.activity.FittingActivity;
import com.ixrelin.fr.activity.PersonActivity;
import com.ixrelin.fr.models.Clothe;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FittingTest extends AppTest {
	/**
	 * The path is relative to the working directory, so the tests run from the project root where
	 * stubs/ lives.
	 */
	static final Uri PHOTO = Uri.fromFile(new File("stubs/pic/top_green.png").getAbsoluteFile());

	@Before
	public void mountStorage() {
		// Each test sees external storage as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The person screen for the fitting button's pid, given a photo by the picker, or cancelled. */
	static Intent pickPhoto(boolean chosen) throws Exception {
		// The pid is 175, the pid the fitting button passes in EntryTest.
		Activity activity = Robolectric.buildActivity(PersonActivity.class, ClothesTest.with(PersonActivity.class, "pid", 175)).setup().get();
		activity.findViewById(R.id.person_choose).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// receiveResult calls onActivityResult with the chosen code. A cancelled pick carries no
		// data.
		shadowOf(activity).receiveResult(pick, chosen ? Activity.RESULT_OK : Activity.RESULT_CANCELED, chosen ? new Intent().setData(PHOTO) : null);
		final ShadowActivity shadow = shadowOf(activity);
		// A cancelled pick starts nothing to wait for, so the test sleeps 300 ms to give any stray
		// request time before reading.
		if (chosen) waitFor(() -> shadow.peekNextStartedActivity() != null);
		else Thread.sleep(300);
		// This returns null when no screen was started, which the cancelled case asserts.
		return shadow.getNextStartedActivity();
	}

	@Test
	public void pickedPhotoOpensFittingWithTheClothesOfItsPid() throws Exception {
		Intent next = pickPhoto(true);
		assertEquals(FittingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(PHOTO.toString(), next.getBundleExtra("arguments").getString("bmp"));
		List<Clothe> clothes = (List<Clothe>) next.getBundleExtra("arguments").getSerializable("clothes");
		// The stub has three clothes under 175, and the second one is the red dress.
		assertEquals(3, clothes.size());
		assertEquals("/pic/dress_red.png", clothes.get(1).getImg_url());
		assertNull(pickPhoto(false));
	}

	static Activity fitting(Uri photo) {
		Bundle arguments = new Bundle();
		arguments.putString("bmp", photo.toString());
		// An empty clothes list is enough for tests that only look at the photo.
		arguments.putSerializable("clothes", new ArrayList<Clothe>());
		return Robolectric.buildActivity(FittingActivity.class, new Intent().putExtra("arguments", arguments)).setup().get();
	}

	@Test
	public void photoStreamsAreClosedAndAnUnreadablePhotoIsToldOf() throws Exception {
		final int[] closed = {0};
		Uri photo = Uri.parse("content://photos/1");
		// Each stream opened for this content uri counts its close calls.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(photo, () -> {
			try {
				return new FilterInputStream(new FileInputStream(PHOTO.getPath())) {
					@Override
					public void close() throws IOException {
						closed[0]++;
						super.close();
					}
				};
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		});
		assertNotNull(((ImageView) fitting(photo).findViewById(R.id.img_person)).getDrawable());
		// The screen must show the photo and make exactly two close calls.
		assertEquals(2, closed[0]);
		// none.png does not exist, so the photo cannot be read and a toast reports it.
		fitting(Uri.fromFile(new File("stubs/pic/none.png")));
		assertEquals("照片读取失败", ShadowToast.getTextOfLatestToast());
	}

	static MotionEvent touch(int action, float... xy) {
		// Coordinates come in x,y pairs, so n is the pointer count. Pointer ids run from 0.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void tappedClothesCanBeDraggedAndPinchedOverThePhoto() throws Exception {
		Activity activity = Robolectric.buildActivity(FittingActivity.class, pickPhoto(true)).setup().get();
		assertNotNull(((ImageView) activity.findViewById(R.id.img_person)).getDrawable());
		final RecyclerView recy = (RecyclerView) activity.findViewById(R.id.fit_recy);
		final ImageView clothes = (ImageView) activity.findViewById(R.id.clothes_view);
		waitFor(() -> recy.getChildCount() == 3);
		recy.getChildAt(1).performClick();
		waitFor(() -> clothes.getDrawable() != null);

		// The clothes are dragged from (10,10) to (40,30), which must give a translation of
		// (30,20).
		clothes.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		clothes.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
		clothes.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 30));
		float[] v = new float[9];
		clothes.getImageMatrix().getValues(v);
		assertEquals(30, v[Matrix.MTRANS_X], 0.01);
		assertEquals(20, v[Matrix.MTRANS_Y], 0.01);

		clothes.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		// The second finger goes down at index 1, 100 pixels from the first. This is over 10, so
		// the view enters zoom mode.
		clothes.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
		// The fingers spread from 100 to 200 apart, so the scale is 2.
		clothes.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
		clothes.getImageMatrix().getValues(v);
		// postScale(2, 2, 150, 100) on the saved translation of (30,20) gives 2·30−150 = −90 and
		// 2·20−100 = −60.
		assertEquals(2, v[Matrix.MSCALE_X], 0.01);
		assertEquals(2, v[Matrix.MSCALE_Y], 0.01);
		// scaled about the midpoint (150, 100)
		assertEquals(2 * 30 - 150, v[Matrix.MTRANS_X], 0.01);
		assertEquals(2 * 20 - 100, v[Matrix.MTRANS_Y], 0.01);
	}

	@Test
	public void saveWritesTheCapturedScreenAsJpeg() throws Exception {
		Activity activity = Robolectric.buildActivity(FittingActivity.class, pickPhoto(true)).setup().get();
		final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.fit_toolbar);
		// The test waits until the toolbar menu has the save item before invoking it.
		waitFor(() -> toolbar.getMenu().findItem(R.id.action_save) != null);
		toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The save directory is read from the private static SAVE_REAL_PATH by reflection.
		Field path = FittingActivity.class.getDeclaredField("SAVE_REAL_PATH");
		path.setAccessible(true);
		File dir = new File((String) path.get(null));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// Saved files are named with 14 digits plus .jpg. The last file listed must be non-empty.
		File[] files = dir.listFiles((d, name) -> name.matches("\\d{14}\\.jpg"));
		assertTrue(files.length > 0 && files[files.length - 1].length() > 0);
	}
}
