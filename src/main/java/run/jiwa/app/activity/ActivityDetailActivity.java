/*
 * Shows a detail screen whose title is set in code and whose right title button is hidden; the
 * left title button finishes the activity.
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

public class ActivityDetailActivity extends BaseActivity {

    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.button_title_right)
    TextView titleRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_activity_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        titleText.setText("详情");
        // INVISIBLE keeps the button's space, so the title layout does not shift.
        titleRight.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.button_title_left, R.id.tv_submit})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
        }
    }

}
