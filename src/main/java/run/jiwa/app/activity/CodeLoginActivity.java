/*
 * Phone-number login screen. A single click handler validates the fields and either requests a
 * code or logs in. login builds the login call and passes it to loginWith together with a failure
 * message. loginWith is protected so a subclass can reuse the same response handling with a
 * different call. On success the session is stored in shared preferences and on the application
 * object, a broadcast goes out, and the screen closes.
 */
package run.jiwa.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

/**
 * Logs in with a phone number and the code user_phonesn sends to it (user_snlogin), then does what
 * the other login paths do.
 */
public class CodeLoginActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_code_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        titleText.setText("短信登录");
    }

    @OnClick({R.id.button_title_left, R.id.tv_code, R.id.tv_submit})
    public void onClickView(View view) {
        // The number is read and trimmed on every click, including the back button, although only
        // the code and submit branches use it.
        String mobile = et_phone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            case R.id.tv_code:
                // When the number is empty, a prompt is shown and no request is sent.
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
                // The phone is checked before the code, so with both fields empty only the phone
                // prompt appears.
                if (isNull(code)) {
                    showTextDialog("请输入验证码");
                    return;
                }
                login(mobile, code);
                break;
        }
    }

    private void sendCode(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("m", "user_phonesn");
        params.put("mobile", mobile);
        // No progress dialog is shown for this request. A successful response shows the server's
        // message whatever code it carries.
        RequestClient.getApiInstance().user_phonesn(params).enqueue(new CustomCallback<BasicResponse>() {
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

    /** Sends the login request; PhoneBindActivity binds the phone to a third-party login instead. */
    protected void login(String mobile, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("m", "user_snlogin");
        params.put("mobile", mobile);
        params.put("code", code);
        // "登录失败" is the text loginWith shows when the request itself fails.
        loginWith(RequestClient.getApiInstance().user_snlogin(params), "登录失败");
    }

    /** On success saves token and uid, sets the user, sends the login broadcast and routes a new user on. */
    protected void loginWith(Call<BasicResponse<List<User>>> call, final String failed) {
        showProgressDialog("请稍后");
        call.enqueue(new CustomCallback<BasicResponse<List<User>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<User>>> call, Response<BasicResponse<List<User>>> response) {
                cancelProgressDialog();
                BasicResponse<List<User>> body = response.body();
                // Success requires code 1 and at least one user, and only the first user is used.
                // Any other response shows the server's message and keeps the screen open.
                if (body.getCode() == 1 && body.getInfor() != null && body.getInfor().size() > 0) {
                    User user = body.getInfor().get(0);
                    // CameraFaceActivity reads "token" and "uid" back from these preferences to
                    // sign its uploads, so uid is stored as a string.
                    ThreeSharedPreferencesUtil.save(mContext, "token", user.getToken());
                    ThreeSharedPreferencesUtil.save(mContext, "uid", String.valueOf(user.getId()));
                    BaseApplication.getInstance().setUser(user);
                    Intent broadcast = new Intent();
                    // The broadcast carries no extras, so the action string alone is its message.
                    broadcast.setAction("run.jiwa.app.login");
                    sendBroadcast(broadcast);
                    // A getNewX of "1" also opens LoginSucessActivity with keytype "1", and the
                    // login screen finishes in both cases.
                    if ("1".equals(user.getNewX())) {
                        Intent intent = new Intent(mContext, LoginSucessActivity.class);
                        intent.putExtra("keytype", "1");
                        startActivity(intent);
                    }
                    finish();
                } else {
                    showTextDialog(body.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<User>>> call, Response<BasicResponse<List<User>>> response) {
                cancelProgressDialog();
                showTextDialog(failed);
            }
        });
    }
}
