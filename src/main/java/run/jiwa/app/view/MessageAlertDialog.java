/*
 * Builds the whole dialog in code: a title, a message whose two bracketed names are clickable
 * spans, and a row of two equal buttons. The buttons do not close the dialog; each only forwards
 * the click and the dialog itself to the OnButtonListener, which decides whether to dismiss. The
 * link spans read the page URLs from the DataKeeper entry under "init" when tapped, so that entry
 * must be stored before a link can be tapped.
 */
package run.jiwa.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import run.jiwa.app.R;
import run.jiwa.app.activity.WebviewActivity;
import run.jiwa.app.data.DataKeeper;
import run.jiwa.app.model.Init;

/**
 * The notice shown at first start: the user agreement and privacy policy, each opening its page,
 * with a left button that declines and a right button that agrees. Back does not close it.
 */
public class MessageAlertDialog extends Dialog {
    /**
     * May be null; the buttons then do nothing.
     */
    private OnButtonListener buttonListener;

    public interface OnButtonListener {
        void onLeftButtonClick(MessageAlertDialog dialog);

        void onRightButtonClick(MessageAlertDialog dialog);
    }

    public MessageAlertDialog(Context context) {
        super(context);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so touches outside do not close it either; only the listener can.
        setCancelable(false);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        content.setBackground(background);
        // A 290dp minimum width keeps the dialog from shrinking to the width of its text.
        content.setMinimumWidth((int) (290 * density));

        TextView tv_title = new TextView(context);
        tv_title.setText("用户协议和隐私政策");
        tv_title.setTextColor(context.getResources().getColor(R.color.t_1));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setPadding(padding, padding, padding, 0);
        content.addView(tv_title);

        String agreement = "《用户使用协议》";
        String privacy = "《隐私协议》";
        String text = "欢迎使用！在使用前，请您仔细阅读" + agreement + "和" + privacy
                + "，了解我们如何收集、使用和保护您的个人信息。点击“同意”即表示您已阅读并同意上述协议。";
        SpannableString message = new SpannableString(text);
        // Each span covers a bracketed name found with indexOf; each name occurs once in text, so
        // the first match is the right one. The title passed to Link leaves out the brackets.
        message.setSpan(new Link("用户使用协议", true), text.indexOf(agreement),
                text.indexOf(agreement) + agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setSpan(new Link("隐私协议", false), text.indexOf(privacy),
                text.indexOf(privacy) + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tv_msg = new TextView(context);
        tv_msg.setText(message);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not react to
        // taps.
        tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
        tv_msg.setTextColor(context.getResources().getColor(R.color.t_1));
        tv_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_msg.setPadding(padding, padding, padding, padding);
        content.addView(tv_msg);

        LinearLayout buttons = new LinearLayout(context);
        // newButton gives zero width and weight 1, so the two buttons split the row evenly.
        TextView tv_left = newButton("不同意", R.color.t_3);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    // Passes the dialog itself so the listener can dismiss it.
                    buttonListener.onLeftButtonClick(MessageAlertDialog.this);
                }
            }
        });
        buttons.addView(tv_left);
        TextView tv_right = newButton("同意", R.color.t_a);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onRightButtonClick(MessageAlertDialog.this);
                }
            }
        });
        buttons.addView(tv_right);
        content.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        setContentView(content);
        // A transparent window background lets the rounded corners of the content's own background
        // show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView newButton(String text, int color) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(getContext().getResources().getColor(color));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return button;
    }

    public void setButtonListener(OnButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /**
     * Opens the agreement or privacy page given by the "init" answer kept in DataKeeper.
     */
    private class Link extends ClickableSpan {
        private String title;
        private boolean agreement;

        Link(String title, boolean agreement) {
            this.title = title;
            this.agreement = agreement;
        }

        @Override
        public void onClick(View widget) {
            // Expects an Init object stored under "init"; the cast and the URL getter run on
            // whatever is there.
            Init init = (Init) DataKeeper.getInstance().get("init");
            Intent intent = new Intent(getContext(), WebviewActivity.class);
            intent.putExtra("keytype", "2");
            intent.putExtra("title", title);
            // The flag chosen at construction picks which of the two Init URLs opens.
            intent.putExtra("url", agreement ? init.getAgreement_url() : init.getPrivacy_url());
            getContext().startActivity(intent);
        }
    }
}
