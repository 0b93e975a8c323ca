/*
 * Wraps a bottom-anchored Dialog built from the view_sex_select layout. builder() inflates it,
 * wires the two option rows to setSex(), wires both buttons to close the dialog, and creates the
 * Dialog itself. setCancelable, setCanceledOnTouchOutside, show and setSex all use the objects
 * builder() makes. The chosen code is held in sex, and changeSex() redraws both rows' text colour
 * and marker image from it. setOnButtonListener only stores the listener, which confirm reads at
 * click time.
 */
package run.jiwa.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import run.jiwa.app.R;

/**
 * Bottom sheet choosing the sex: "0" 男, "1" 女. builder() must run before the other methods
 * except setOnButtonListener. Confirm hands the chosen code to the listener; cancel only closes.
 */
public class SexSelectDialog {
    private Context context;
    private Dialog dialog;
    private TextView tv_1;
    private TextView tv_2;
    private ImageView iv_1;
    private ImageView iv_2;

    public interface OnButtonListener {
        void onBottomButtonClick(SexSelectDialog alertDialog, String sex);
    }

    private OnButtonListener onButtonListener;

    /**
     * This stays null until a row is tapped or setSex() is called; confirm then passes null on to
     * the listener.
     */
    private String sex;

    public SexSelectDialog(Context context) {
        this.context = context;
    }

    public SexSelectDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_sex_select, null);
        // The minimum width is set to the screen width in pixels, so the sheet spans the whole
        // bottom edge.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        tv_1 = view.findViewById(R.id.tv_1);
        tv_2 = view.findViewById(R.id.tv_2);
        iv_1 = view.findViewById(R.id.iv_1);
        iv_2 = view.findViewById(R.id.iv_2);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used rather than dismiss() because it also runs any cancel listener
                // the Dialog has before dismissing.
                dialog.cancel();
            }
        });

        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; confirm then just closes the dialog.
                if (onButtonListener != null) {
                    // The listener runs before the dialog closes and receives this wrapper, not
                    // the Dialog.
                    onButtonListener.onBottomButtonClick(SexSelectDialog.this, sex);
                }
                dialog.cancel();
            }
        });

        view.findViewById(R.id.fl_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSex("0");
            }
        });

        view.findViewById(R.id.fl_woman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSex("1");
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity with zero x and y offsets puts the window flush against the bottom of the
        // screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Highlights the row of the current code; null or any other code highlights none.
     */
    private void changeSex() {
        // Both flags are false for null or any other string, which leaves both rows unmarked.
        boolean man = "0".equals(sex);
        boolean woman = "1".equals(sex);
        tv_1.setTextColor(context.getResources().getColor(man ? R.color.t_a : R.color.t_1));
        iv_1.setVisibility(man ? View.VISIBLE : View.GONE);
        tv_2.setTextColor(context.getResources().getColor(woman ? R.color.t_a : R.color.t_1));
        iv_2.setVisibility(woman ? View.VISIBLE : View.GONE);
    }

    public SexSelectDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public SexSelectDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public SexSelectDialog setOnButtonListener(OnButtonListener listener) {
        this.onButtonListener = listener;
        return this;
    }

    /**
     * Needs builder() first, since changeSex() touches the views.
     */
    public void setSex(String sex) {
        this.sex = sex;
        changeSex();
    }
}
