package run.jiwa.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.BaseApplication;
import run.jiwa.app.R;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.User;
import run.jiwa.app.view.ClearableEditText;

/**
 * 绑定手机号: after a third-party login with no account yet, binds a phone number checked by an SMS
 * code to the platform id in the extras "type3" and "typeid", then logs in like ThirdLoginActivity.
 */
public class PhoneBindActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.et_phone)
    ClearableEditText et_phone;
    @BindView(R.id.et_code)
    ClearableEditText et_code;
    private String type3, typeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_bind);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        type3 = mIntent.getStringExtra("type3");
        typeid = mIntent.getStringExtra("typeid");
        titleText.setText("绑定手机号");
        titleRight.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.button_title_left, R.id.tv_code, R.id.tv_submit})
    public void onClickView(View view) {
        String mobile = et_phone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            case R.id.tv_code:
                if (isNull(mobile)) {
                    showTextDialog("请输入手机号");
                    return;
                }
                sendCode(mobile);
                break;
            case R.id.tv_submit:
                String code = et_code.getText().toString().trim();
                if (isNull(mobile)) {
                    showTextDialog("请输入手机号");
                    return;
                }
                if (isNull(code)) {
                    showTextDialog("请输入验证码");
                    return;
                }
                bind(mobile, code);
                break;
        }
    }

    private void sendCode(String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("m", "user_phonesn");
        map.put("mobile", mobile);
        RequestClient.getApiInstance().user_phonesn(map).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog(response.body().getMsg());
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog("发送失败");
            }
        });
    }

    private void bind(String mobile, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("m", "user_snlogin3");
        map.put("type3", type3);
        map.put("typeid", typeid);
        map.put("mobile", mobile);
        map.put("code", code);
        showProgressDialog("请稍后");
        RequestClient.getApiInstance().user_snlogin3(map).enqueue(new CustomCallback<BasicResponse<List<User>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<User>>> call, Response<BasicResponse<List<User>>> response) {
                cancelProgressDialog();
                BasicResponse<List<User>> resp = response.body();
                if (resp.getCode() == 1 && resp.getInfor() != null && resp.getInfor().size() > 0) {
                    User user = resp.getInfor().get(0);
                    ThreeSharedPreferencesUtil.save(mContext, "token", user.getToken());
                    ThreeSharedPreferencesUtil.save(mContext, "uid", user.getId() + "");
                    Intent broadcast = new Intent();
                    broadcast.setAction("run.jiwa.app.login");
                    mContext.sendBroadcast(broadcast);
                    BaseApplication.getInstance().setUser(user);
                    if ("1".equals(user.getNewX())) {
                        Intent intent = new Intent(mContext, LoginSucessActivity.class);
                        intent.putExtra("keytype", "1");
                        startActivity(intent);
                    }
                    finish();
                } else {
                    showTextDialog(resp.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<User>>> call, Response<BasicResponse<List<User>>> response) {
                cancelProgressDialog();
                showTextDialog("绑定失败");
            }
        });
    }
}
