package com.ixrelin.fr.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads pictures on ThreadPoolUtil's LEVEL_IMAGE_DOWNLOAD pool and sets each on its view, on
 * the main thread, if the view still waits for that url (its tag).
 */
public class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static ImageLoader getInstance() {
		return instance;
	}

	public void displayImage(final String url, final ImageView view) {
		view.setTag(url);
		ThreadPoolUtil.add(ThreadPoolUtil.LEVEL_IMAGE_DOWNLOAD, new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp;
				try (InputStream in = new URL(url).openStream()) {
					bmp = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bmp != null && url.equals(view.getTag())) {
							view.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}
}
