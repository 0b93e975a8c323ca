package com.pelvelor.frameWork.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts shown on the main thread; the last one is kept so that cancelAllToast can close it.
 */
public class ThreeToastUtil {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	private static Toast toast;

	public static void showShortToast(final Context context, final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	/** Safe when nothing is shown and when called again. */
	public static void cancelAllToast() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (toast != null) {
					toast.cancel();
					toast = null;
				}
			}
		});
	}
}
