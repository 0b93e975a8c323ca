package run.jiwa.app.activity;

import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import run.jiwa.app.R;
import run.jiwa.app.http.RequestClient;

/**
 * 绑定手机号: after a third-party login with no account yet, binds a phone number checked by an SMS
 * code to the platform id in the extras "type3" and "typeid" (user_snlogin3), then logs in as the
 * SMS login does.
 */
public class PhoneBindActivity extends CodeLoginActivity {
    private String type3, typeid;

    @Override
    protected void initView() {
        type3 = mIntent.getStringExtra("type3");
        typeid = mIntent.getStringExtra("typeid");
        titleText.setText("绑定手机号");
        ((TextView) findViewById(R.id.tv_submit)).setText("绑定");
    }

    @Override
    protected void login(String mobile, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("m", "user_snlogin3");
        map.put("type3", type3);
        map.put("typeid", typeid);
        map.put("mobile", mobile);
        map.put("code", code);
        loginWith(RequestClient.getApiInstance().user_snlogin3(map), "绑定失败");
    }
}
