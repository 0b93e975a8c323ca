/*
 * Keeps one shared builder and at most one live Dialog, both in static fields. with(context)
 * resets gravity, padding, animation and listener; layoutId is not reset and keeps its last value
 * until setlayoutId changes it. show(cancelable) dismisses any dialog still held, inflates
 * layoutId and builds a title-less dialog with a transparent background, full width and
 * wrap-content height. It then applies gravity, padding and animation, hands the inflated view to
 * the listener and shows the dialog. The static dismiss closes and drops the current dialog.
 */
package run.jiwa.app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows one dialog at a time with a custom layout. with(context) starts a new set-up; the chained
 * setters configure it and show(cancelable) builds and shows it.
 */
public class DialogUtils {

    /** Called once with the inflated layout, so the caller can find and fill its views. */
    public interface OnChildViewclickListener {
        /**
         * show passes the root of the inflated layout and always 0 as position, before the dialog
         * is shown.
         */
        void onChildViewClick(View view, int position);
    }

    /**
     * One shared builder: its settings are instance state, so two set-ups chained at the same time
     * overwrite each other.
     */
    private static final DialogUtils instance = new DialogUtils();
    /**
     * Static, so dismiss can reach the current dialog from anywhere. It keeps the dialog, and
     * through it the context, until dismiss clears it.
     */
    private static Dialog dialog;

    /**
     * Kept until the next call to with; show inflates the layout and builds the Dialog with it.
     */
    private Context context;
    private int gravity;
    /**
     * Padding set on the window's decor view, in pixels, which insets the content from the window
     * edges.
     */
    private int left, top, right, bottom;
    private int animaType;
    private int layoutId;
    private OnChildViewclickListener listener;

    public static DialogUtils getInstance() {
        return instance;
    }

    public DialogUtils with(Context context) {
        this.context = context;
        gravity = Gravity.CENTER;
        left = top = right = bottom = 0;
        animaType = 0;
        listener = null;
        return this;
    }

    public DialogUtils setlayoutPosition(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogUtils setlayoutPading(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return this;
    }

    /** 1 fades and zooms the dialog in and out; 0 shows it without an animation. */
    public DialogUtils setlayoutAnimaType(int animaType) {
        this.animaType = animaType;
        return this;
    }

    public DialogUtils setlayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public DialogUtils setOnChildViewclickListener(OnChildViewclickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(boolean cancelable) {
        // Dismissing first keeps at most one dialog in the static field.
        dismiss();
        // Inflated with no parent, so the root's layout_ attributes are dropped; the window size
        // set below decides the dialog's size.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        dialog = new Dialog(context);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        // A transparent background lets the layout's own background and shape show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(left, top, right, bottom);
        // Set after setContentView, so full width and wrap height replace the default dialog
        // width.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(gravity);
        // Any value other than 1 keeps the window's default animations.
        if (animaType == 1) {
            window.setWindowAnimations(android.R.style.Animation_Dialog);
        }
        if (listener != null) {
            // Runs before show, so the caller can fill the views before the dialog first appears.
            listener.onChildViewClick(view, 0);
        }
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            // The isShowing check allows dismiss after the dialog has already closed, for example
            // when the user cancelled it.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so the next show starts from an empty
            // field.
            dialog = null;
        }
    }
}
