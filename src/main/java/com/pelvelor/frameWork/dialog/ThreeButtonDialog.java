package com.pelvelor.frameWork.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelor.frameWork.util.ThreeWindowSize;

/**
 * Confirm dialog: a message and a left and a right button. The listener gets both clicks and
 * closes the dialog itself.
 */
public class ThreeButtonDialog {

	public interface OnButtonListener {
		void onLeftButtonClick(ThreeButtonDialog dialog);

		void onRightButtonClick(ThreeButtonDialog dialog);
	}

	private final Dialog dialog;
	private final TextView textView;
	private final TextView leftButton;
	private final TextView rightButton;
	private OnButtonListener buttonListener;

	public ThreeButtonDialog(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (20 * density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * density);
		layout.setBackground(bg);

		textView = new TextView(context);
		textView.setTextColor(0xff333333);
		textView.setTextSize(15);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(pad, pad, pad, pad);
		layout.addView(textView);

		View line = new View(context);
		line.setBackgroundColor(0xffe5e5e5);
		layout.addView(line, LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) density));

		LinearLayout buttons = new LinearLayout(context);
		leftButton = button(context, "取消", pad / 2);
		rightButton = button(context, "确定", pad / 2);
		buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		View divider = new View(context);
		divider.setBackgroundColor(0xffe5e5e5);
		buttons.addView(divider, Math.max(1, (int) density), LinearLayout.LayoutParams.MATCH_PARENT);
		buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);

		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonListener != null) {
					buttonListener.onLeftButtonClick(ThreeButtonDialog.this);
				}
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonListener != null) {
					buttonListener.onRightButtonClick(ThreeButtonDialog.this);
				}
			}
		});

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(ThreeWindowSize.getWidth(context) * 4 / 5,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private static TextView button(Context context, String text, int pad) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextColor(0xff666666);
		button.setTextSize(15);
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, pad, 0, pad);
		return button;
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}

	public void setLeftButtonText(String text) {
		leftButton.setText(text);
	}

	public void setRightButtonText(String text) {
		rightButton.setText(text);
	}

	public void setRightButtonTextColor(int color) {
		rightButton.setTextColor(color);
	}

	public void setButtonListener(OnButtonListener buttonListener) {
		this.buttonListener = buttonListener;
	}

	public void show() {
		dialog.show();
	}

	public void cancel() {
		dialog.cancel();
	}
}
