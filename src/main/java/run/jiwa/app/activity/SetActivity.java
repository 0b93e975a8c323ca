/*
 * Shows the signed-in user's settings screen: avatar, nickname, app version and image cache size,
 * with rows that open other screens or web pages. Each resume fetches the user record again, swaps
 * it in for the shared user while keeping the current token, and redraws the avatar and nickname.
 * A new avatar goes picker → onActivityResult → upload, and a successful upload triggers another
 * fetch so the screen shows the server's photo. Cache clearing runs in a background task, and
 * logout goes through a confirmation dialog that is built once and reused.
 */
package run.jiwa.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.pelvelor.frameWork.ThreeUtil;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog;
import com.pelvelor.frameWork.util.Md5Util;
import com.pelvelor.frameWork.util.ThreeBaseUtil;
import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;
import com.pelvelor.frameWork.util.ThreeTimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.BaseApplication;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.Init;
import run.jiwa.app.model.User;
import run.jiwa.app.util.GlideCacheUtil;
import run.jiwa.app.util.GlideUtil;

/**
 * Views are injected into the annotated fields by SetActivity_ViewBinding, and taps on every id
 * listed on onClickView arrive there.
 */
public class SetActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.tv_face)
    TextView tv_face;
    /**
     * Built on the first logout tap and kept, so later taps show the same dialog instead of
     * building a new one.
     */
    private ThreeButtonDialog logoutDialog;
    /**
     * Holds the last picker result; it is handed back to the picker as the preselection and
     * replaced by each new result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initPage reads iv_avatar and tv_nickname and needs user to be non-null, so the layout is
        // set before the superclass call and initPage runs only after it.
        setContentView(R.layout.activity_set);
        super.onCreate(savedInstanceState);
        initPage();
    }

    @Override
    protected void initView() {
        titleText.setText("设置");
        titleRight.setVisibility(View.INVISIBLE);
        tv_version.setText("当前版本 " + ThreeUtil.getAppVersion(mContext));
        // The label shows whatever size string the cache helper returns; ClearTask later
        // overwrites it with "0".
        tv_clear.setText(GlideCacheUtil.getInstance().getCacheSize(mContext));
    }

    @OnClick({R.id.ll_nickname, R.id.ll_tousu, R.id.ll_face, R.id.ll_avatar, R.id.ll_clear, R.id.ll_help, R.id.ll_agreement,
            R.id.button_title_left, R.id.tv_submit, R.id.ll_about})
    public void onClickView(View v) {
        Intent intent;
        // Each id bound to this method has a case here; an id with no case would do nothing.
        switch (v.getId()) {
            case R.id.button_title_left:
                finish();
                break;

            case R.id.ll_about:
                intent = new Intent(mContext, DWebviewActivity.class);
                intent.putExtra("keytype", "38");
                intent.putExtra("url", "https://api.service.example/h5/about.html");
                startActivity(intent);
                break;

            case R.id.ll_help:
                intent = new Intent(mContext, DWebviewActivity.class);
                intent.putExtra("keytype", "1");
                intent.putExtra("url", "https://api.service.example/h5/help.html");
                startActivity(intent);
                break;

            case R.id.ll_agreement:
                // The privacy-policy address comes from the shared record stored under "init", so
                // that record must have been stored before this row is tapped.
                Init init = (Init) getDataKeeper().get("init");
                intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("keytype", "2");
                intent.putExtra("title", "隐私协议");
                intent.putExtra("url", init.getPrivacy_url());
                startActivity(intent);
                break;

            case R.id.ll_clear:
                // A new task is created on every tap because an AsyncTask instance can be executed
                // only once.
                new ClearTask().execute();
                break;

            case R.id.ll_avatar:
                initPictureSelector();
                break;

            case R.id.ll_nickname:
                intent = new Intent(mContext, EditextActivity.class);
                intent.putExtra("name", "昵称");
                // The editor opens with the current nickname filled in; the edited value shows
                // here only through the fetch that onResume makes on return.
                intent.putExtra("defaultValue", user.getNickname());
                intent.putExtra("keytype", "1");
                startActivity(intent);
                break;

            case R.id.ll_face:
                intent = new Intent(mContext, FaceListActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_tousu:
                intent = new Intent(mContext, AdviceAddActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_submit:
                showLogoutDialog();
                break;
        }
    }

    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new ThreeButtonDialog(mContext);
            logoutDialog.setRightButtonTextColor(getResources().getColor(R.color.t_a));
            logoutDialog.setText("您确定退出登录吗？");
            logoutDialog.setLeftButtonText("取消");
            logoutDialog.setRightButtonText("确定");
            logoutDialog.setButtonListener(new ButtonLogoutListener());
        }
        logoutDialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so changes made in the nickname, face or other
        // screens appear without further wiring.
        getUserInfo();
    }

    private void getUserInfo() {

        Map<String, String> params = new HashMap<>();
        params.put("m", "user_myinfo");
        Call<BasicResponse<List<User>>> call = RequestClient.getApiInstance().user_myinfo(params);
        call.enqueue(new CustomCallback<BasicResponse<List<User>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<User>>> call, Response<BasicResponse<List<User>>> response) {
                BasicResponse<List<User>> data = response.body();
                // Code 1 marks success; any other code shows the server's message and leaves the
                // current user as it was.
                if (data.getCode() == 1) {
                    List<User> list = data.getInfor();
                    // The fetched record replaces user, so the current token is read first and
                    // copied onto it; list.get(0) expects at least one entry.
                    String token = user.getToken();
                    user = list.get(0);
                    user.setToken(token);
                    // Publishes the merged user app-wide before redrawing the avatar and nickname.
                    BaseApplication.getInstance().setUser(user);
                    initPage();
                } else {
                    showTextDialog(data.getMsg());
                }
            }

            // Network or HTTP failures are ignored, so the screen keeps showing the previous user.
            @Override
            public void onFailed(Call<BasicResponse<List<User>>> call, Response<BasicResponse<List<User>>> response) {
            }
        });

    }

    private void initPage() {
        GlideUtil.loadCircleAvatar(iv_avatar, user.getPhoto());
        tv_nickname.setText(user.getNickname());
    }

    /**
     * Opens the image picker for one image, with camera capture and cropping on and compression
     * off; the chosen image returns through onActivityResult under CHOOSE_REQUEST.
     */
    public void initPictureSelector() {
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")
                .enableCrop(true)
                .compress(false)
                .glideOverride(160, 160)
                .hideBottomControls(false)
                .isGif(true)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .isDragFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onDestroy() {
        // Removes the picker's cached files before the activity is torn down.
        PictureFileUtils.deleteCacheDirFile(mContext);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here and leaves selectList and the avatar unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // With single selection this list normally holds one item, giving one preview and
                // one upload.
                selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    Log.i("图片-----》", media.getPath());
                    Log.i("图片-----》", "cut path:" + media.getCutPath());
                    RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.img_default_avatar);
                    // Shows the cropped image as a circle right away, before the upload has
                    // finished.
                    Glide.with(mContext).load(media.getCutPath()).apply(options).into(iv_avatar);
                    // The upload path prefers the compressed file, then the cropped one, else the
                    // original; e.g. with no compressed path and a crop at /c/a.png, /c/a.png is
                    // sent.
                    String file_path = media.getPath();
                    if (!isNull(media.getCompressPath())) {
                        file_path = media.getCompressPath();  //压缩后路径
                    } else if (!isNull(media.getCutPath())) {
                        file_path = media.getCutPath();
                    }
                    upload(file_path);
                }
                break;
        }
    }

    private void upload(String filePath) {
        File file = new File(filePath);
        // A path that does not exist or is a directory gets the "choose again" message instead of
        // a request.
        if (file.exists() && file.isFile()) {
            String t = ThreeTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
            String uid = ThreeSharedPreferencesUtil.get(BaseApplication.getInstance(), "uid");
            // request signature over time and uid
            String sn = Md5Util.getMd5("123" + t + uid);
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // MultipartBody.Part is used to send also the actual filename
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("file", file.getName(), requestFile);

            // Each text field goes as its own part with no media type, next to the file part; m
            // names the server action.
            Map<String, RequestBody> params = new HashMap<>();
            params.put("m", RequestBody.create(null, "user_photo"));
            params.put("t", RequestBody.create(null, t));
            params.put("sn", RequestBody.create(null, sn));
            params.put("uid", RequestBody.create(null, uid));
            params.put("type", RequestBody.create(null, "1"));
            params.put("version", RequestBody.create(null, ThreeUtil.getAppVersion(mContext)));
            String token = ThreeSharedPreferencesUtil.get(BaseApplication.getInstance(), "token");
            // The token is attached only when the stored value is non-empty, so requests without a
            // session omit the field.
            if (!ThreeBaseUtil.isNull(token)) {
                params.put("token", RequestBody.create(null, token));
            }
            Call<BasicResponse> call = RequestClient.getApiInstance().user_photo(body, params);
            call.enqueue(new CustomCallback<BasicResponse>() {
                @Override
                public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                    BasicResponse data = response.body();
                    // After a successful upload the user is fetched again, which redraws the
                    // avatar from the server's photo address in place of the local crop preview.
                    if (data.getCode() == 1) {
                        showTextDialog(data.getMsg());
                        getUserInfo();
                    } else {
                        showTextDialog(data.getMsg());
                    }
                }

                @Override
                public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                    showTextDialog("保存失败");
                }
            });
        } else {
            showTextDialog("图片不正确,请重新选择");
        }
    }


    /**
     * The left button only closes the dialog; the right one closes it and then calls the shared
     * logout routine.
     */
    private class ButtonLogoutListener implements ThreeButtonDialog.OnButtonListener {
        @Override
        public void onLeftButtonClick(ThreeButtonDialog dialog) {
            dialog.cancel();
        }

        @Override
        public void onRightButtonClick(ThreeButtonDialog dialog) {
            dialog.cancel();
            BaseUtil.clientLoginout(mContext);
        }
    }


    /**
     * Clears Glide's caches off the main thread, while the pre and post steps run on the main
     * thread and surround the work with a progress dialog.
     */
    private class ClearTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            GlideCacheUtil.getInstance().clearImageAllCache(mContext);
            return null;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog("正在清除缓存");
        }

        @Override
        protected void onPostExecute(Void result) {
            cancelProgressDialog();
            showTextDialog("清除完成");
            // Sets the label to "0" directly rather than measuring the cache again.
            tv_clear.setText("0");
        }
    }

}
