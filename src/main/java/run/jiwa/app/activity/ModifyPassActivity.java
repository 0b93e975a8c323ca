/*
 * A form for changing either the login password or the pay password, chosen by the "keytype"
 * extra. initView sets the title and labels to match that choice. The submit button runs next,
 * which checks the three inputs in order and then calls updatePass or updatePayPass. Those two
 * methods read the original_password and password fields that next has just filled, so they depend
 * on next running first.
 */
package run.jiwa.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.R;
import run.jiwa.app.view.ClearableEditText;

public class ModifyPassActivity extends BaseActivity {
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_right)
    TextView titleRight;

    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;

    @BindView(R.id.et_pass)
    ClearableEditText et_pass;
    @BindView(R.id.et_pass_new)
    ClearableEditText et_pass_new;
    @BindView(R.id.et_pass_repeat)
    ClearableEditText et_pass_repeat;

    private String original_password;   // 旧密码
    /**
     * The new password, trimmed; set by next only once it is non-empty.
     */
    private String password;
    /**
     * "1" selects the login password; any other value selects the pay password.
     */
    private String keytype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_pass);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        keytype = mIntent.getStringExtra("keytype");
        // A missing extra leaves keytype null, and "1".equals(null) is false, so that case shows
        // the pay-password texts.
        if ("1".equals(keytype)) {
            titleText.setText("修改登录密码");
            tv_1.setText("原登录密码");
            tv_2.setText("新登录密码");
        } else {
            titleText.setText("修改支付密码");
            tv_1.setText("原支付密码");
            tv_2.setText("新支付密码");
        }
        titleRight.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.button_title_left, R.id.tv_submit})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            case R.id.tv_submit:        // 下一步
                next();
                break;
        }
    }

    /**
     * The checks stop at the first failure and show a single dialog for it, so fields later in the
     * form are not checked until the earlier ones pass.
     */
    private void next() {
        original_password = et_pass.getText().toString().trim();
        if (isNull(original_password)) {
            showTextDialog("请输入原密码!");
            return;
        }

        password = et_pass_new.getText().toString().trim();
        if (isNull(password)) {
            showTextDialog("请输入新密码!");
            return;
        }
        String password2 = et_pass_repeat.getText().toString().trim();
        // The repeat field is not checked for emptiness on its own, so a blank repeat with a
        // filled new password is reported as a mismatch. Both values are trimmed first, so "abc"
        // and "abc " count as equal.
        if (!password.equals(password2)) {
            showTextDialog("两次输入的密码不一致!");
            return;
        }

        // This uses the same keytype test as initView, so the request matches the labels the user
        // saw.
        if ("1".equals(keytype)) {
            updatePass();
        } else {
            updatePayPass();
        }
    }

    /**
     * Puts the old and new passwords under the keys original_password and password.
     */
    private void updatePass() {
        Map<String, String> map = new HashMap<>();
        map.put("original_password", original_password);
        map.put("password", password);
    }

    /**
     * Uses the same two keys as updatePass.
     */
    private void updatePayPass() {
        Map<String, String> map = new HashMap<>();
        map.put("original_password", original_password);
        map.put("password", password);
    }
}
