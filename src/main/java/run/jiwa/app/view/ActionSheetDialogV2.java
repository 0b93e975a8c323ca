/*
 * Builds a bottom-anchored dialog in code: builder() creates the window and an empty item column,
 * addSheetItem queues entries, and show() turns the queued entries into rows before showing. The
 * item column sits in a height-capped scroll view, followed by a fixed gap and the cancel row, so
 * the cancel row stays in view however many items there are. The rows' container and the dialog
 * are created once per builder() call and reused by later show() calls.
 */
package run.jiwa.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import run.jiwa.app.R;

/**
 * Bottom sheet listing items above a cancel row. builder() must run before any other method.
 * An item's listener gets its 1-based position, then the sheet closes.
 */
public class ActionSheetDialogV2 {
    private Context context;
    private Dialog dialog;
    private LinearLayout ll_content;
    /**
     * Entries queued by addSheetItem, in display order; they become rows only when show() runs.
     */
    private List<SheetItem> sheetItemList = new ArrayList<>();

    public enum SheetItemColor {
        Custom
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String name, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.itemClickListener = itemClickListener;
        }
    }

    public ActionSheetDialogV2(Context context) {
        this.context = context;
    }

    /**
     * Creates the dialog that every other method uses, so setCancelable,
     * setCanceledOnTouchOutside, show and showNoDataChange all need this to have run first.
     */
    public ActionSheetDialogV2 builder() {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        // A minimum width of the full screen width makes the sheet span the screen from edge to
        // edge.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);

        // Many items scroll inside at most half the screen.
        ScrollView sv_content = new ScrollView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Caps the scroll area at half the screen height as an AT_MOST limit, so a short
                // list keeps its own height. Example: a 1920 px screen allows 960 px; with 50dp
                // rows at density 3 (150 px) and 1 px dividers, six items take 905 px and fit,
                // while seven take 1056 px and scroll.
                int max = context.getResources().getDisplayMetrics().heightPixels / 2;
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST));
            }
        };
        ll_content = new LinearLayout(context);
        ll_content.setOrientation(LinearLayout.VERTICAL);
        sv_content.addView(ll_content);
        view.addView(sv_content);

        View gap = new View(context);
        gap.setBackgroundColor(Color.parseColor("#F2F2F2"));
        view.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));

        TextView tv_cancel = newRow("取消");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet; no item listener is called.
                dialog.dismiss();
            }
        });
        view.addView(tv_cancel);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity with zero x and y offsets keeps the sheet flush against the bottom of the
        // screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Converts dp to pixels, truncating: 50dp at density 2.75 is 137.5, giving 137 px.
     */
    private int dp(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    private TextView newRow(String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(context.getResources().getColor(R.color.t_1));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        return row;
    }

    public ActionSheetDialogV2 setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialogV2 setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Only queues the entry and returns this for chaining; the row appears at the next show(), not
     * at showNoDataChange().
     */
    public ActionSheetDialogV2 addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, listener));
        return this;
    }

    /**
     * Lays out the items added so far.
     */
    private void setSheetItems() {
        // Clearing first keeps repeated show() calls from stacking duplicate rows.
        ll_content.removeAllViews();
        for (int i = 1; i <= sheetItemList.size(); i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            // A 1 px divider goes between rows only, never above the first.
            if (i > 1) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                ll_content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // Custom, the only colour the app uses, is the normal text colour.
            TextView textView = newRow(sheetItem.name);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is 1-based, so the first item reports 1. The listener is called with
                    // no null check, so each item needs one; the sheet closes after it returns.
                    sheetItem.itemClickListener.onClick(index);
                    dialog.dismiss();
                }
            });
            ll_content.addView(textView);
        }
    }

    /**
     * Rebuilds the rows from the current list before showing, so entries added since the last show
     * appear.
     */
    public void show() {
        setSheetItems();
        dialog.show();
    }

    /**
     * Shows the sheet again with the items as last laid out by show().
     */
    public void showNoDataChange() {
        // Skips setSheetItems, so if show() has never run the item area is empty.
        dialog.show();
    }
}
