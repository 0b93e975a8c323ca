/*
 * Screen for face-based processing of a record identified by the "id" and "hid" extras. On each
 * resume it fetches the user's face status for hid and labels the submit button to either start
 * recognition or enroll a face. Both choices open CameraFaceActivity with different extras and
 * request codes. A title-bar button opens a fixed web page in DWebviewActivity. Only a successful
 * recognition result, request 2, is passed back to the caller and closes this screen.
 */
package run.jiwa.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.R;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.User;

public class XiaokeActivity extends BaseActivity {
    private String keytype;
    private String id;
    private String hid;
    private String lx;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    /**
     * Set only by a successful user_hzisface reply. Until then it is null and the submit button
     * does nothing.
     */
    User currUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_xiaoke);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the request is re-sent on every resume, returning from face enrollment or the
        // web page refreshes currUser and the button label.
        user_hzisface();
    }

    /**
     * A face value of "1" means a face is on record, so the button offers recognition. Any other
     * value offers enrollment.
     */
    private void initPage(){
        if("1".equals(currUser.getFace())){
            tv_submit.setText("开始识别");
        }else{
            tv_submit.setText("录入人脸");
        }
    }

    @Override
    protected void initView() {
        keytype = mIntent.getStringExtra("keytype");
        lx = mIntent.getStringExtra("lx");
        id = mIntent.getStringExtra("id");
        hid = mIntent.getStringExtra("hid");

        titleText.setText("人脸识别销课");
        titleRight.setText("二维码销课");
    }

    @OnClick({R.id.button_title_left, R.id.tv_submit,R.id.button_title_right})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            case R.id.tv_submit:
                if(currUser!=null){
                    // Recognition passes on all four extras under request 2. Enrollment sends
                    // keytype "1" and hid only, under request 3.
                    if("1".equals(currUser.getFace())){
                        //人脸识别
                        Intent intent1 = new Intent(mContext, CameraFaceActivity.class);
                        intent1.putExtra("keytype", keytype);
                        intent1.putExtra("lx", lx);
                        intent1.putExtra("id", id);
                        intent1.putExtra("hid", hid);
                        startActivityForResult(intent1, 2);
                    }else{
                        Intent intent = new Intent(mContext, CameraFaceActivity.class);
                        intent.putExtra("keytype", "1");
                        intent.putExtra("hid", hid);
                        startActivityForResult(intent, 3);
                    }
                }
                break;
            case R.id.button_title_right:
                // The web page opens under request 1. Its result is not handled and only triggers
                // the refresh in onResume.
                Intent intent = new Intent(mContext, DWebviewActivity.class);
                intent.putExtra("keytype", "30");
                intent.putExtra("url", "https://api.service.example/h5/hx_ma.html");
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2 with RESULT_OK is acted on: it reports success to the caller with an
        // empty intent and finishes. Requests 1 and 3 fall through.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 2:
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
            }
        }
    }

    /**
     * The request goes through the user_snlogin API method with m set to user_hzisface and hid
     * sent as "id".
     */
    private void user_hzisface(){

        Map<String, String> pdata = new HashMap<>();
        pdata.put("m", "user_hzisface");
        pdata.put("id", hid);
        Call<BasicResponse<List<User>>> call = RequestClient.getApiInstance()
                .user_snlogin(pdata);
        call.enqueue(new CustomCallback<BasicResponse<List<User>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<User>>> call, Response<BasicResponse<List<User>>> response) {
                BasicResponse<List<User>> resp = response.body();
                // On code 1 the reply is expected to hold at least one user, and the first is
                // taken. Other codes only show the server message, so currUser keeps its previous
                // value.
                if (resp.getCode() == 1) {
                    List<User> listInfo = resp.getInfor();
                    currUser = listInfo.get(0);
                    initPage();
                }else{
                    showTextDialog(resp.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<User>>> call, Response<BasicResponse<List<User>>> response) {
                showTextDialog("获取数据失败");
                // On a failed request the message is shown, then finish is posted 500 ms later
                // through the title button's handler.
                titleLeft.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },500);

            }
        });

    }
}
