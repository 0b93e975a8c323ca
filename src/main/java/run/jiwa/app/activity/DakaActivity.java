/*
 * Sets no layout and shows only a progress dialog while the check request runs. Success hands off
 * to DakaMsgActivity and closes this screen straight away. Any other result shows a message and
 * closes it 500 ms later.
 */
package run.jiwa.app.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;

/**
 * 打卡: asks jigou_iska whether the user may check in at the institution given by the extra "id";
 * if so it opens DakaMsgActivity (photo and text) for it, else it shows the server's message.
 */
public class DakaActivity extends BaseActivity {
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showProgressDialog("请稍后");
        Map<String, String> map = new HashMap<>();
        map.put("m", "jigou_iska");
        // id is the "id" extra that initView reads, so it must be set by the time this line runs.
        map.put("id", id);
        RequestClient.getApiInstance().jigou_iska(map).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                cancelProgressDialog();
                BasicResponse data = response.body();
                if (data.getCode() == 1) {
                    Intent intent = new Intent(mContext, DakaMsgActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    // Finishing here means pressing back in DakaMsgActivity does not return to
                    // this empty screen.
                    finish();
                } else {
                    showTextDialog(data.getMsg());
                    closeLater();
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                cancelProgressDialog();
                showTextDialog("打卡失败");
                closeLater();
            }
        });
    }

    @Override
    protected void initView() {
        id = mIntent.getStringExtra("id");
    }

    /**
     * The 500 ms delay leaves the message dialog visible for a moment before the screen closes.
     */
    private void closeLater() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }
}
