/*
 * Builds the dialog in code: a white, rounded panel holds the message and a full-width 48 dp "确定"
 * row that dismisses it. Every size is a dp value multiplied by the screen density. setLifecycle()
 * registers the dialog as an observer, so the owner's ON_DESTROY event dismisses it. It returns
 * the dialog so the call can be chained before show().
 */
package run.jiwa.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import run.jiwa.app.R;

/**
 * Message with one "确定" button. Given a lifecycle, it closes when that is destroyed.
 */
public class RemindDialog extends Dialog implements LifecycleObserver {

    public RemindDialog(Context context, String message) {
        super(context);
        // This must come before setContentView(), because a window feature cannot be requested
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp, which at density 2.0 is 40 px on every side of the message.
        int padding = (int) (20 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        content.setBackground(background);
        // 270 dp, e.g. 540 px at density 2.0; the panel may grow wider but never narrower.
        content.setMinimumWidth((int) (270 * density));

        TextView tv_msg = new TextView(context);
        tv_msg.setText(message);
        tv_msg.setTextColor(context.getResources().getColor(R.color.t_1));
        tv_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_msg.setGravity(Gravity.CENTER);
        tv_msg.setPadding(padding, padding, padding, padding);
        content.addView(tv_msg);

        TextView tv_ok = new TextView(context);
        tv_ok.setText("确定");
        tv_ok.setTextColor(context.getResources().getColor(R.color.t_a));
        tv_ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_ok.setGravity(Gravity.CENTER);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(tv_ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        setContentView(content);
        // Without a transparent window background, the dialog's default frame would be drawn
        // behind the panel and hide its rounded corners.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public RemindDialog setLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity or fragment whose
        // lifecycle was given.
        dismiss();
    }
}
