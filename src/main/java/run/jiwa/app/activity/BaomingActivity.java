package run.jiwa.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.R;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.view.ClearableEditText;

/**
 * 活动报名: signs the user up for the event given by the extra "id" with a name and a phone
 * number (bbs_hdsave).
 */
public class BaomingActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.et_name)
    ClearableEditText et_name;
    @BindView(R.id.et_phone)
    ClearableEditText et_phone;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_baoming);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        id = mIntent.getStringExtra("id");
        titleText.setText("活动报名");
        titleRight.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.button_title_left, R.id.tv_submit})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            case R.id.tv_submit:
                String name = et_name.getText().toString().trim();
                if (isNull(name)) {
                    showTextDialog("请输入姓名");
                    return;
                }
                String mobile = et_phone.getText().toString().trim();
                if (isNull(mobile)) {
                    showTextDialog("请输入手机号");
                    return;
                }
                save(name, mobile);
                break;
        }
    }

    private void save(String name, String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("m", "bbs_hdsave");
        map.put("id", id);
        map.put("name", name);
        map.put("mobile", mobile);
        RequestClient.getApiInstance().bbs_hdsave(map).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse data = response.body();
                showTextDialog(data.getMsg());
                if (data.getCode() == 1) {
                    titleText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog("报名失败");
            }
        });
    }
}
