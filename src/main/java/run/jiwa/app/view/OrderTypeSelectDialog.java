/*
 * Shows a bottom-anchored dialog that lets the user pick one of four order-type codes ("0" to "3")
 * and hands the chosen code to a listener on confirm. The constructor only caches the window
 * service. builder() must run before any other method, because it inflates the layout, binds every
 * view, wires the click handlers and creates the Dialog that the other methods use. The type field
 * is shared by the row handlers, changeType(), getType() and the confirm callback.
 */
package run.jiwa.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelor.frameWork.util.ThreeWindowSize;

import run.jiwa.app.R;

public class OrderTypeSelectDialog {
    private Context context;
    private Dialog dialog;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private ImageView iv_4;

    private View other;
    private FrameLayout fl_man;
    private FrameLayout fl_woman;
    private FrameLayout fl_all;
    private FrameLayout fl_4;

    private Display display;

    WindowManager windowManager ;
    public interface OnButtonListener {
        void onBottomButtonClick(OrderTypeSelectDialog alertDialog, String type);
    }

    private OnButtonListener onButtonListener;

    /**
     * Holds the selected code. It stays null until a row is tapped or setType() is called, so
     * confirming first passes null to the listener.
     */
    private String type;
    public OrderTypeSelectDialog(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Returns this for chaining. Calling it again inflates a fresh layout and replaces the Dialog
     * and all bound views.
     */
    public OrderTypeSelectDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context) .inflate(R.layout.dialog_order_type_select, null);

        // 定义Dialog布局和参数
        view.setMinimumWidth(ThreeWindowSize.getWidth(context));
        // The area around the sheet. Tapping it closes the dialog without calling the listener.
        other = view.findViewById(R.id.other);

        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_1 = view.findViewById(R.id.tv_1);
        tv_2 = view.findViewById(R.id.tv_2);
        tv_3 = view.findViewById(R.id.tv_3);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        iv_1 = view.findViewById(R.id.iv_1);
        iv_2 = view.findViewById(R.id.iv_2);
        iv_3 = view.findViewById(R.id.iv_3);
        fl_man = view.findViewById(R.id.fl_man);
        fl_woman = view.findViewById(R.id.fl_woman);
        fl_all = view.findViewById(R.id.fl_all);

        tv_4 = view.findViewById(R.id.tv_4);
        iv_4 = view.findViewById(R.id.iv_4);
        fl_4 = view.findViewById(R.id.fl_4);

        // 点击区域关闭弹框
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 关闭按钮
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling the listener, so the choice is not applied.
                dialog.cancel();
            }
        });

        // 确认按钮
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm just closes the dialog.
                if (onButtonListener != null) {
                    onButtonListener.onBottomButtonClick(OrderTypeSelectDialog.this, type);
                }

                // The dialog is closed only after the callback returns, so the listener runs while
                // the dialog is still showing.
                dialog.cancel();
            }
        });

        // Choosing a row only records the code and restyles the rows. The listener is called only
        // from confirm.
        fl_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The codes do not follow the row order. This row stores "1" and highlights row 1,
                // fl_woman stores "2" for row 2, fl_all stores "0" for row 3, and fl_4 stores "3"
                // for row 4.
                type = "1";
                changeType();
            }
        });

        fl_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";
                changeType();
            }
        });

        fl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" highlights the third row (tv_3 and iv_3), not the first.
                type = "0";
                changeType();
            }
        });
        fl_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "3";
                changeType();
            }
        });


        // 定义Dialog布局和参数
        dialog = new Dialog(context,R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity with a zero x and y offset places the sheet flush against the bottom edge
        // of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Restyles all four rows on each call so that exactly one row shows colour t_a and a visible
     * check icon, while the other three get colour t_1 and a GONE icon. Any value other than "0",
     * "1" or "2", including null and "3", falls to the last branch and highlights row 4. For
     * example, "1" marks row 1 and "0" marks row 3.
     */
    private void changeType() {
        if ("0".equals(type)) {
            tv_1.setTextColor(context.getResources().getColor(R.color.t_1));
            iv_1.setVisibility(View.GONE);
            tv_2.setTextColor(context.getResources().getColor(R.color.t_1));
            iv_2.setVisibility(View.GONE);
            tv_3.setTextColor(context.getResources().getColor(R.color.t_a));
            iv_3.setVisibility(View.VISIBLE);
            tv_4.setTextColor(context.getResources().getColor(R.color.t_1));
            iv_4.setVisibility(View.GONE);
        } else if ("1".equals(type)) {
            tv_1.setTextColor(context.getResources().getColor(R.color.t_a));
            iv_1.setVisibility(View.VISIBLE);
            tv_2.setTextColor(context.getResources().getColor(R.color.t_1));
            iv_2.setVisibility(View.GONE);
            tv_3.setTextColor(context.getResources().getColor(R.color.t_1));
            iv_3.setVisibility(View.GONE);
            tv_4.setTextColor(context.getResources().getColor(R.color.t_1));
            iv_4.setVisibility(View.GONE);
        } else if ("2".equals(type)) {
            tv_1.setTextColor(context.getResources().getColor(R.color.t_1));
            iv_1.setVisibility(View.GONE);
            tv_2.setTextColor(context.getResources().getColor(R.color.t_a));
            iv_2.setVisibility(View.VISIBLE);
            tv_3.setTextColor(context.getResources().getColor(R.color.t_1));
            iv_3.setVisibility(View.GONE);
            tv_4.setTextColor(context.getResources().getColor(R.color.t_1));
            iv_4.setVisibility(View.GONE);
        } else {
            tv_1.setTextColor(context.getResources().getColor(R.color.t_1));
            iv_1.setVisibility(View.GONE);
            tv_2.setTextColor(context.getResources().getColor(R.color.t_1));
            iv_2.setVisibility(View.GONE);
            tv_3.setTextColor(context.getResources().getColor(R.color.t_1));
            iv_3.setVisibility(View.GONE);
            tv_4.setTextColor(context.getResources().getColor(R.color.t_a));
            iv_4.setVisibility(View.VISIBLE);
        }
    }

    /* 设置是否可以取消 */
    public OrderTypeSelectDialog setCancelable(boolean cancel) {
        // Needs builder() first, because dialog is only created there.
        dialog.setCancelable(cancel);
        return this;
    }

    /* 设置是否可以取消 */
    public OrderTypeSelectDialog setCanceledOnTouchOutside(boolean cancel) {
        // Like setCancelable(), this acts on the Dialog created by builder(). Whether it has any
        // effect depends on how the layout and style size the window.
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /* 显示 */
    public void show() {
        dialog.show();
    }

    /* 设置点击事件 */
    public OrderTypeSelectDialog setOnButtonListener(OnButtonListener listener) {
        this.onButtonListener = listener;
        return this;
    }

    /**
     * Returns the last selected code even after the dialog was cancelled, since cancelling never
     * resets type.
     */
    public String getType() {
        return type;
    }

    /**
     * Needs builder() first, since changeType() touches the views. Passing null still highlights
     * the fourth row.
     */
    public void setType(String type) {
        this.type = type;
        changeType();
    }
}
