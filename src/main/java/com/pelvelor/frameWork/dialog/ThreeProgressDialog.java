package com.pelvelor.frameWork.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text. May be called from any thread: the dialog is built and shown on
 * the main thread.
 */
public class ThreeProgressDialog {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Dialog dialog;
	private TextView textView;
	private CharSequence text;
	private boolean cancelable;

	public ThreeProgressDialog(Context context) {
		this.context = context;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setText(int resText) {
		this.text = context.getString(resText);
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void show() {
		final CharSequence shown = text;
		final boolean canCancel = cancelable;
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}
				if (dialog == null) {
					build();
				}
				textView.setText(shown);
				dialog.setCancelable(canCancel);
				dialog.show();
			}
		});
	}

	public void cancel() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				cancelImmediately();
			}
		});
	}

	/** Dismisses at once; safe when the dialog is not showing. */
	public void cancelImmediately() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			handler.post(r);
		}
	}

	private void build() {
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (20 * density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xcc000000);
		bg.setCornerRadius(8 * density);
		layout.setBackground(bg);
		layout.addView(new ProgressBar(context));
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(14);
		textView.setPadding(0, pad / 2, 0, 0);
		layout.addView(textView);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);
	}
}
