/*
 * Sends form POSTs through one shared okhttp client. The answer is delivered to a ResultCallback
 * on the main thread through one Handler on the main looper. postAsyn turns the Params into a form
 * body and enqueues the call. A network failure, a non-2xx status and a Gson parse error each
 * reach sendError, which posts onError. Only a parsed body is posted to onResponse.
 */
package com.ixrelin.fr.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Posts forms with okhttp and hands the answer, parsed by Gson, to a ResultCallback on the main
 * thread.
 */
public class OkHttpClientManager {
	private static final OkHttpClient client = new OkHttpClient();
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Gson gson = new Gson();

	public static class Param {
		String key;
		String value;

		public Param(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * The body is parsed into T, the type argument of the subclass.
	 */
	public static abstract class ResultCallback<T> {
		/**
		 * The type is resolved when the callback is built, from its subclass's declared type
		 * argument. For example, new ResultCallback<JsonElement>() {} parses into JsonElement. A
		 * subclass whose superclass is not parameterized fails this cast.
		 */
		Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

		public abstract void onError(Request request, Exception e);

		public abstract void onResponse(T response);
	}

	public static void postAsyn(String url, Param[] params, final ResultCallback callback) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		// An empty array posts an empty form, which ClothesTest does with new Param[0].
		for (Param param : params) {
			builder.add(param.key, param.value);
		}
		final Request request = new Request.Builder().url(url).post(builder.build()).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request req, IOException e) {
				// The request passed on is the one built above, not the one okhttp passes in.
				sendError(request, e, callback);
			}

			@Override
			public void onResponse(Response response) {
				try {
					// A non-2xx status is thrown as an IOException so that the catch sends it to
					// onError, just as a parse failure would be.
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					// Reading and parsing the body happen on okhttp's thread. Only the delivery to
					// the callback moves to the main thread.
					final Object result = gson.fromJson(response.body().string(), callback.type);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(result);
						}
					});
				} catch (Exception e) {
					sendError(request, e, callback);
				}
			}
		});
	}

	private static void sendError(final Request request, final Exception e, final ResultCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(request, e);
			}
		});
	}
}
