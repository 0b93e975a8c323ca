/*
 * Shows a screen whose title bar hides the left button and labels the right one, and tapping that
 * right button closes the activity.
 */
package run.jiwa.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.R;

public class ChildListActivity extends BaseActivity {

    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.text_title)
    TextView titleText;

    @Override
    protected void initView() {
        titleText.setText("添加学员信息");
        // INVISIBLE, unlike GONE, keeps the button's space in the bar, so the rest of the bar's
        // layout does not shift.
        titleLeft.setVisibility(View.INVISIBLE);
        titleRight.setText("跳过");
    }

    @OnClick({R.id.button_title_right, R.id.tv_submit})
    public void onClickView(View view) {
        // Only the right title button is handled here, and it simply finishes the activity.
        if (view.getId() == R.id.button_title_right) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_child_list);
        super.onCreate(savedInstanceState);

    }
}
