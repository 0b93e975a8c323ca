/*
 * Captures one camera frame and uploads it as a multipart form, then reports the server's verdict.
 * initView reads the extras and labels the button. A click disables the button and captures an
 * image, and upload then runs on the UI thread. upload writes the JPEG to the cache, builds the
 * signed fields and picks one of four endpoints. Every outcome re-enables the button. The
 * CameraKitView is driven by the activity's lifecycle callbacks.
 */
package run.jiwa.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.camerakit.CameraKitView;
import com.pelvelor.frameWork.ThreeUtil;
import com.pelvelor.frameWork.util.Md5Util;
import com.pelvelor.frameWork.util.ThreeBaseUtil;
import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;
import com.pelvelor.frameWork.util.ThreeTimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.BaseApplication;
import run.jiwa.app.R;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;

/**
 * Takes a face picture. keytype "1" enrols it (the child hid through user_hzface, else the user's
 * own through user_face); any other keytype recognises it to check off lesson id (ke_hzhx with hid,
 * else ke_hx) and returns RESULT_OK on success.
 */
public class CameraFaceActivity extends BaseActivity {
    /**
     * Disabled from the moment of capture until upload ends, so a second capture cannot start
     * while one is in flight.
     */
    @BindView(R.id.login_confirm)
    Button login_confirm;
    @BindView(R.id.camera)
    CameraKitView cameraKitView;

    /**
     * initView fills all four fields from intent extras, and upload sends id and lx only on the
     * recognition path.
     */
    private String keytype;
    private String id;
    private String lx;
    private String hid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_camera_face);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        keytype = mIntent.getStringExtra("keytype");
        id = mIntent.getStringExtra("id");
        lx = mIntent.getStringExtra("lx");
        hid = mIntent.getStringExtra("hid");
        login_confirm.setText("1".equals(keytype) ? "录入人脸" : "开始识别");
        login_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each exit from upload turns the button back on: the write failure, a successful
                // response and a failed request.
                login_confirm.setEnabled(false);
                cameraKitView.captureImage(new CameraKitView.ImageCallback() {
                    @Override
                    public void onImage(CameraKitView view, final byte[] bytes) {
                        // upload shows dialogs and changes the button, so it is run on the UI
                        // thread whatever thread onImage arrives on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                upload(bytes);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera starts and resumes after the activity does, and pauses and stops before it.
        cameraKitView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraKitView.onResume();
    }

    @Override
    protected void onPause() {
        cameraKitView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        cameraKitView.onStop();
        super.onStop();
    }

    private void upload(byte[] bytes) {
        // The same cache file is overwritten by each capture, and try-with-resources closes the
        // stream on both the success and the failure path.
        File file = new File(getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            login_confirm.setEnabled(true);
            showTextDialog("拍照失败");
            return;
        }
        // t is sent as its own field and is also hashed into sn.
        String t = ThreeTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        String uid = ThreeSharedPreferencesUtil.get(BaseApplication.getInstance(), "uid");
        // sn is the MD5 of a fixed prefix, then t, then uid. For example, a uid of "7" hashes the
        // prefix, then t, then "7".
        String sn = Md5Util.getMd5("123" + t + uid);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        Map<String, RequestBody> params = new HashMap<>();
        // Plain form fields are sent as separate parts with no media type, and the photo travels
        // as the "file" part.
        params.put("t", RequestBody.create(null, t));
        params.put("sn", RequestBody.create(null, sn));
        params.put("uid", RequestBody.create(null, uid));
        params.put("type", RequestBody.create(null, "1"));
        params.put("version", RequestBody.create(null, ThreeUtil.getAppVersion(mContext)));
        String token = ThreeSharedPreferencesUtil.get(BaseApplication.getInstance(), "token");
        if (!ThreeBaseUtil.isNull(token)) {
            params.put("token", RequestBody.create(null, token));
        }
        // hid is sent on both the enrolment path and the recognition path whenever it is present.
        if (!isNull(hid)) {
            params.put("hid", RequestBody.create(null, hid));
        }
        Call<BasicResponse> call;
        // Each branch sets "m" to the name of the endpoint it calls, so the two always agree.
        if ("1".equals(keytype)) {
            if (isNull(hid)) {
                params.put("m", RequestBody.create(null, "user_face"));
                call = RequestClient.getApiInstance().user_face(body, params);
            } else {
                params.put("m", RequestBody.create(null, "user_hzface"));
                call = RequestClient.getApiInstance().user_hzface(body, params);
            }
        } else {
            params.put("id", RequestBody.create(null, id));
            params.put("lx", RequestBody.create(null, lx));
            if (isNull(hid)) {
                params.put("m", RequestBody.create(null, "ke_hx"));
                call = RequestClient.getApiInstance().ke_hx(body, params);
            } else {
                params.put("m", RequestBody.create(null, "ke_hzhx"));
                call = RequestClient.getApiInstance().ke_hzhx(body, params);
            }
        }
        // Both callbacks cancel this dialog before doing anything else.
        showProgressDialog("请稍后");
        call.enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                cancelProgressDialog();
                login_confirm.setEnabled(true);
                BasicResponse data = response.body();
                showTextDialog(data.getMsg());
                // Only code 1 closes the screen, and it waits 500 ms so the message dialog is seen
                // first. Any other code leaves the camera open for another try.
                if (data.getCode() == 1) {
                    login_confirm.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The caller receives only RESULT_OK and no data.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                    }, 500);
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                cancelProgressDialog();
                login_confirm.setEnabled(true);
                showTextDialog("上传失败");
            }
        });
    }
}
