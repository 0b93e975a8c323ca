package com.pelvelor.frameWork.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A short message in a small dark box that closes itself after two seconds, like a toast. May be
 * called from any thread: the dialog is built and shown on the main thread.
 */
public class ThreeTextDialog {

	private static final long SHOW_TIME = 2000;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Dialog dialog;
	private TextView textView;
	private CharSequence text;

	private final Runnable autoCancel = new Runnable() {
		@Override
		public void run() {
			cancel();
		}
	};

	public ThreeTextDialog(Context context) {
		this.context = context;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setText(int resText) {
		this.text = context.getString(resText);
	}

	public void show() {
		final CharSequence shown = text;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}
				if (dialog == null) {
					build();
				}
				textView.setText(shown);
				handler.removeCallbacks(autoCancel);
				dialog.show();
				handler.postDelayed(autoCancel, SHOW_TIME);
			}
		});
	}

	/** Safe when the dialog was never shown. */
	public void cancel() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			handler.post(autoCancel);
			return;
		}
		handler.removeCallbacks(autoCancel);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void build() {
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (15 * density);
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(15);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xcc000000);
		bg.setCornerRadius(8 * density);
		textView.setBackground(bg);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(textView);
		dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setCanceledOnTouchOutside(true);
	}
}
