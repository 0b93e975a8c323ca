/*
 * Shows the current user's profile screen and opens MyInfoEditActivity from the submit button.
 * Each onResume fetches the current user again from the application object, so coming back from
 * the edit screen picks up the latest values. initPage is called only when a user is present.
 */
package run.jiwa.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.BaseApplication;
import run.jiwa.app.R;
import run.jiwa.app.model.User;

public class MyInfoActivity extends BaseActivity {
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_status)
    TextView tv_status;

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_district)
    TextView tv_district;

    /**
     * Replaced on every onResume; it stays null if the application has no current user.
     */
    private User user;      // 用户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is read in onResume rather than in initView, so it also runs each time the screen
        // returns to the foreground.
        user = BaseApplication.getInstance().getCurrentUser();
        if (user != null) {
            initPage();
        }
    }

    @Override
    protected void initView() {
        titleText.setText("个人信息");
        titleRight.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.button_title_left, R.id.tv_submit})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            case R.id.tv_submit:
                // The edit screen opens without extras; any changes are picked up by the next
                // onResume.
                startActivity(new Intent(mContext, MyInfoEditActivity.class));
                break;
        }
    }

    private void initPage() {
    }
}
