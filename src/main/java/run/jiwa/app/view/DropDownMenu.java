/*
 * Builds a tab row and a divider in code, and shows panels in one full-screen-width PopupWindow
 * whose content is a mask container. setDropDownMenu creates one tab per text; tapping a tab goes
 * through switchMenu, which closes any open panel, then either calls the ClickListener for the
 * last tab or puts the panel at that index into the container and shows the popup under the row.
 * The popup's dismiss listener is the one place that empties the container, resets tab colours and
 * clears current_tab_position, so every way of closing goes through it.
 */
package run.jiwa.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import run.jiwa.app.R;

/**
 * Row of filter tabs; a tab opens its panel (the popup view at the same index) below the row over
 * a dimmed mask, and tapping it again or the mask closes it. The last tab opens no panel: it calls
 * the ClickListener.
 */
public class DropDownMenu extends LinearLayout {
    private LinearLayout tabMenuView;
    private View bottomLine;
    private List<View> popupViews;
    private FrameLayout popupContainer;
    private PopupWindow popupWindow;
    /**
     * Index of the tab whose panel is showing, or -1 when none is.
     */
    private int current_tab_position = -1;
    private ClickListener clickListener;

    public interface ClickListener {
        void onOtherClick();
    }

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(bottomLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        popupContainer = new FrameLayout(context);
        // The container fills the popup and acts as the mask; a tap on it that the panel does not
        // take closes the menu.
        popupContainer.setBackgroundColor(0x88888888);
        popupContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // Focusable popup at full width; its height is set again on each open.
        popupWindow = new PopupWindow(popupContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removing the panel from the container frees it, so the same view can be added
                // again on the next open.
                popupContainer.removeAllViews();
                setTabColors(-1);
                current_tab_position = -1;
            }
        });
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * tabTexts and popupViews are paired by index.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews) {
        // Kept as given; it needs an entry for each tab except the last, which never opens one.
        this.popupViews = popupViews;
        tabMenuView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(position);
                }
            });
            // Zero width with weight 1 splits the row evenly among the tabs.
            tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        setTabColors(-1);
    }

    private void switchMenu(int position) {
        // Tapping the tab that is already open closes it.
        if (position == current_tab_position) {
            closeMenu();
            return;
        }
        closeMenu();
        // The last tab is an action, not a panel; with a single tab, that tab is the last one and
        // never opens a panel.
        if (position == tabMenuView.getChildCount() - 1) {
            if (clickListener != null) {
                clickListener.onOtherClick();
            }
            return;
        }
        current_tab_position = position;
        setTabColors(position);
        popupContainer.addView(popupViews.get(position), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The popup fills the screen below this view: a 1920 px screen with the view at y 200 and
        // 136 px tall gives 1920 - 200 - 136 = 1584 px.
        popupWindow.setHeight(getResources().getDisplayMetrics().heightPixels - location[1] - getHeight());
        popupWindow.showAsDropDown(this);
    }

    /**
     * A selected value of -1 paints every tab in the normal colour.
     */
    private void setTabColors(int selected) {
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            ((TextView) tabMenuView.getChildAt(i)).setTextColor(getResources().getColor(i == selected ? R.color.t_a : R.color.t_1));
        }
    }

    /**
     * Sets the text of the tab whose panel is open.
     */
    public void setTabText(String text) {
        // The dismiss listener sets the position back to -1, so this only changes a tab while its
        // panel is open.
        if (current_tab_position != -1) {
            ((TextView) tabMenuView.getChildAt(current_tab_position)).setText(text);
        }
    }

    public void resetTabText(List<String> headers) {
        // headers needs at least one entry per tab, matched by index.
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            ((TextView) tabMenuView.getChildAt(i)).setText(headers.get(i));
        }
    }

    public void closeMenu() {
        // Guarded so dismiss, and with it the dismiss listener, only runs when the popup is
        // showing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Whether the line under the tabs shows.
     */
    public void setBottom(boolean bottom) {
        bottomLine.setVisibility(bottom ? VISIBLE : GONE);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
