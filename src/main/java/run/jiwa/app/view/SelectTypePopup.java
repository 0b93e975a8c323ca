/*
 * Shows five booking states as rows in a white vertical column. initItems() rebuilds the rows from
 * scratch whenever the counts change or a row is chosen. Each row shows its title and, when known,
 * the count from the KeYNum getters, read in order 1 to 5. The row whose text equals the current
 * title is drawn in the accent colour. A click records the new title, rebuilds the rows so the
 * highlight moves, reports the Label to the listener, then dismisses the popup.
 */
package run.jiwa.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;

import run.jiwa.app.R;
import run.jiwa.app.model.KeYNum;
import run.jiwa.app.model.Label;

/**
 * List of the five booking states (lx 1 to 5) with their counts, attached under the title. The
 * current one is highlighted; choosing one hands it on as a Label(lx, title) and closes the list.
 */
public class SelectTypePopup extends AttachPopupView {
    /**
     * Index i is state i + 1, so this order must match the order of the KeYNum getters in
     * initItems().
     */
    private static final String[] TITLES = {"待上课", "待核销", "待评价", "完成", "已取消"};
    private LinearLayout ll_content;
    private KeYNum keYNum;
    private OnItemClickListener listener;
    private String title;

    public interface OnItemClickListener {
        void onItemClick(Label label);
    }

    public SelectTypePopup(Context context, KeYNum keYNum, OnItemClickListener listener, String title) {
        super(context);
        this.keYNum = keYNum;
        this.listener = listener;
        this.title = title;
        ll_content = new LinearLayout(context);
        ll_content.setOrientation(LinearLayout.VERTICAL);
        ll_content.setBackgroundColor(Color.WHITE);
        addView(ll_content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initItems();
    }

    public void setKeYNum(KeYNum keYNum) {
        this.keYNum = keYNum;
        initItems();
    }

    private void initItems() {
        // The rows are recreated on every call, so clearing first keeps them from piling up.
        ll_content.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // With no counts, an array of five nulls is used, so every row shows its bare title.
        String[] nums = keYNum == null ? new String[5]
                : new String[]{keYNum.get_$1(), keYNum.get_$2(), keYNum.get_$3(), keYNum.get_$4(), keYNum.get_$5()};
        for (int i = 0; i < TITLES.length; i++) {
            // lx is the 1-based position: index 0 gives Label("1", "待上课").
            final Label label = new Label(String.valueOf(i + 1), TITLES[i]);
            TextView item = new TextView(getContext());
            // The count is appended when there is one, e.g. "待上课(2)".
            item.setText(nums[i] == null ? TITLES[i] : TITLES[i] + "(" + nums[i] + ")");
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // This compares against the bare title, so a null title, or one not in TITLES,
            // highlights no row.
            item.setTextColor(getResources().getColor(TITLES[i].equals(title) ? R.color.t_a : R.color.t_1));
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding((int) (20 * density), 0, (int) (20 * density), 0);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is set before initItems(), so the rebuilt rows already show the
                    // new choice when the listener runs.
                    title = label.getTitle();
                    initItems();
                    listener.onItemClick(label);
                    dismiss();
                }
            });
            // Each row is 44 dp tall, e.g. 88 px at density 2.0, with 20 dp of padding on each
            // side.
            ll_content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        }
    }
}
