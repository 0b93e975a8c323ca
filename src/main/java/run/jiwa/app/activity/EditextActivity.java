/*
 * A screen that edits a single text value. initView reads the title, default text, multi-line
 * flag, hint and input type from the intent extras and configures the EditText. The confirm button
 * validates the trimmed text and hands it to save(), which sends a user_nickname request. On
 * response code 1 it shows the server message and closes the screen half a second later; any other
 * code only shows the message.
 */
package run.jiwa.app.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class EditextActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.button_title_right)
    TextView titleRight;

    @BindView(R.id.extext)
    EditText extext;
    @BindView(R.id.login_confirm)
    Button login_confirm;
    private String name;//标题
    private String defaultValue;//默认值
    private boolean multi;//多行编辑
    private String hint;//提示文本
    private String keytype;//输入类型
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editext);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // Every extra is optional: missing string extras come back null and multi defaults to
        // false.
        name=getIntent().getStringExtra("name");
        defaultValue=mIntent.getStringExtra("defaultValue");
        multi=mIntent.getBooleanExtra("multi",false);
        hint=mIntent.getStringExtra("hint");
        keytype = mIntent.getStringExtra("keytype");
        titleText.setText(name);
        // Without a hint extra, the hint is the fixed prompt prefix followed by name, the same
        // text the empty-input dialog shows below.
        if (isNull(hint))
            extext.setHint("请输入"+name);
        else
            extext.setHint(hint);
        if (!isNull(defaultValue)) {
            extext.setText(defaultValue);
            // Places the cursor after the last character, so a default of "abc" puts the caret at
            // index 3 and typing appends.
            extext.setSelection(defaultValue.length());
        }
        if (multi) {
            extext.setMinLines(5);
            extext.setGravity(Gravity.TOP);
        }

//        限制最多输入16个字符
        if ("1".equals(keytype)) {
            InputFilter[] filters = {new InputFilter.LengthFilter(16)};
            extext.setFilters(filters);
        }
    }

    @OnClick({R.id.button_title_left
            ,R.id.login_confirm
    })
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.button_title_left:
                this.finish();
                break;
            case R.id.login_confirm:
                // Whitespace-only input counts as empty and shows the prompt instead of
                // submitting. The value saved is the trimmed text.
                if (isNull(extext.getText().toString().trim())){
                    showTextDialog("请输入"+name);
                }else{
                    save(extext.getText().toString().trim());
                }
        }
    }
    private void save(String nickname){
        Map<String, String> params = new HashMap<>();
        params.put("m", "user_nickname");
        params.put("nickname", nickname);
        RequestClient.getApiInstance().user_nickname(params).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse result = response.body();
                if (result.getCode() == 1) {
                    showTextDialog(result.getMsg());
                    // Finishing is posted 500 ms later on the title button so the success message
                    // is visible briefly first.
                    titleLeft.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EditextActivity.this.finish();
                        }
                    }, 500);
                } else {
                    showTextDialog(result.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {

            }
        });
    }

}
