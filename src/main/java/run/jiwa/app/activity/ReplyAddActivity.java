/*
 * Collects a review, then sends it in two stages that must run in order: pl_save first, whose
 * reply supplies pl_id, then one pl_pic upload per chosen picture. mSelectPath is shared by the
 * picker result, the thumbnail row and the upload chain. Uploads take paths from the front one
 * request at a time; each success removes the sent path and calls fileUpload for the next. The
 * progress dialog opened by save stays up through the whole chain and closes when it ends, either
 * by success or at the first failure. getInfo only fills the title and runs on its own.
 */
package run.jiwa.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelvelor.frameWork.ThreeUtil;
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
import run.jiwa.app.model.BbsPost;
import run.jiwa.app.model.PlOrdInfo;
import run.jiwa.app.ratingbar.BaseRatingBar;
import run.jiwa.app.util.GlideUtil;

/**
 * Reviews order/booking id of course type keytype: stars for 环境/师资/服务 (hj/sz/fw), text and up
 * to 3 pictures. pl_save returns the review id, then each picture goes up through pl_pic; the
 * caller gets RESULT_OK.
 */
public class ReplyAddActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ratingbar1)
    BaseRatingBar ratingbar1;
    @BindView(R.id.ratingbar2)
    BaseRatingBar ratingbar2;
    @BindView(R.id.ratingbar3)
    BaseRatingBar ratingbar3;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.ll_pics)
    LinearLayout ll_pics;
    @BindView(R.id.iv_add)
    ImageView iv_add;

    /**
     * Order or booking id and its type from the intent, sent as id and lx to pl_ordinfo and
     * pl_save.
     */
    private String id;
    private String keytype;
    /**
     * Review id from the pl_save reply; every picture upload is attached to it, so uploads start
     * only after it is set.
     */
    private String pl_id;
    /**
     * Local file paths still to upload, at most 3; the picker limit and the hidden add button stop
     * it growing past that.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reply_add);
        super.onCreate(savedInstanceState);
        getInfo();
    }

    @Override
    protected void initView() {
        id = mIntent.getStringExtra("id");
        keytype = mIntent.getStringExtra("keytype");
        titleText.setText("评价");
    }

    @OnClick({R.id.button_title_left, R.id.iv_add, R.id.tv_submit})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            case R.id.iv_add:
                PictureSelector.create(ReplyAddActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(3 - mSelectPath.size())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.tv_submit:
                String nr = et_content.getText().toString().trim();
                // The review text is required after trimming; star ratings and pictures are not
                // checked.
                if (isNull(nr)) {
                    showTextDialog("请输入评价内容!");
                    return;
                }
                save(nr);
                break;
        }
    }

    private void getInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("m", "pl_ordinfo");
        params.put("id", id);
        params.put("lx", keytype);
        RequestClient.getApiInstance().pl_ordinfo(params).enqueue(new CustomCallback<BasicResponse<List<PlOrdInfo>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<PlOrdInfo>>> call, Response<BasicResponse<List<PlOrdInfo>>> response) {
                BasicResponse<List<PlOrdInfo>> res = response.body();
                if (res.getCode() == 1) {
                    tv_title.setText(res.getInfor().get(0).getTitle());
                } else {
                    showTextDialog(res.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<PlOrdInfo>>> call, Response<BasicResponse<List<PlOrdInfo>>> response) {
                showTextDialog("获取失败");
            }
        });
    }

    private void save(String nr) {
        Map<String, String> params = new HashMap<>();
        params.put("m", "pl_save");
        params.put("id", id);
        params.put("lx", keytype);
        // Each rating is rounded to a whole number before sending, so 3.5 stars becomes "4" and
        // 2.4 becomes "2".
        params.put("hj", String.valueOf(Math.round(ratingbar1.getRating())));
        params.put("sz", String.valueOf(Math.round(ratingbar2.getRating())));
        params.put("fw", String.valueOf(Math.round(ratingbar3.getRating())));
        params.put("nr", nr);
        showProgressDialog("正在保存");
        RequestClient.getApiInstance().pl_save(params).enqueue(new CustomCallback<BasicResponse<List<BbsPost>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BbsPost>>> call, Response<BasicResponse<List<BbsPost>>> response) {
                BasicResponse<List<BbsPost>> body = response.body();
                if (body.getCode() == 1) {
                    // The review id comes from the first element of infor.
                    pl_id = body.getInfor().get(0).getId();
                    fileUpload();
                } else {
                    cancelProgressDialog();
                    showTextDialog(body.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<BbsPost>>> call, Response<BasicResponse<List<BbsPost>>> response) {
                cancelProgressDialog();
                showTextDialog("保存失败");
            }
        });
    }

    private void fileUpload() {
        // Acts as the loop of the upload chain: while paths remain it sends the first one, and
        // upload calls back here after each success.
        if (mSelectPath.size() > 0) {
            upload(mSelectPath.get(0));
        } else {
            cancelProgressDialog();
            showTextDialog("评价成功");
            // The result is set and the screen closed half a second later, so the success dialog
            // stays briefly visible; posting on titleLeft runs this on the main thread.
            titleLeft.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }, 500);
        }
    }

    private void upload(final String path) {
        File file = new File(path);
        // The timestamp and the saved uid feed the MD5 sent as sn, and both are also sent as t and
        // uid with each multipart upload.
        String time = ThreeTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        String uid_str = ThreeSharedPreferencesUtil.get(BaseApplication.getInstance(), "uid");
        String sn = Md5Util.getMd5("123" + time + uid_str);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        Map<String, RequestBody> paramsPic = new HashMap<>();
        // Plain fields go as RequestBody parts with a null media type, next to the file part named
        // "file".
        paramsPic.put("id", RequestBody.create(null, pl_id));
        paramsPic.put("m", RequestBody.create(null, "pl_pic"));
        paramsPic.put("t", RequestBody.create(null, time));
        paramsPic.put("sn", RequestBody.create(null, sn));
        paramsPic.put("uid", RequestBody.create(null, uid_str));
        paramsPic.put("type", RequestBody.create(null, "1"));
        paramsPic.put("version", RequestBody.create(null, ThreeUtil.getAppVersion(mContext)));
        String token = ThreeSharedPreferencesUtil.get(BaseApplication.getInstance(), "token");
        // The token part is added only when a token is stored.
        if (!ThreeBaseUtil.isNull(token)) {
            paramsPic.put("token", RequestBody.create(null, token));
        }
        RequestClient.getApiInstance().pl_pic(body, paramsPic).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                if (response.body().getCode() == 1) {
                    // Removing the path just sent shortens the list, so the next fileUpload sends
                    // the following picture or finishes; 3 paths take 3 uploads and then reach the
                    // success branch.
                    mSelectPath.remove(path);
                    fileUpload();
                } else {
                    // A failed upload stops the chain: later pictures stay unsent, and the review
                    // already saved by pl_save stays as it is.
                    cancelProgressDialog();
                    showTextDialog(response.body().getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                cancelProgressDialog();
                showTextDialog("上传图片失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked pictures are appended to any chosen earlier; the compressed path is used whenever
        // the picker produced one.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                mSelectPath.add(isNull(media.getCompressPath()) ? media.getPath() : media.getCompressPath());
            }
            freshPics();
        }
    }

    /**
     * One thumbnail per chosen picture; tapping one drops it.
     */
    private void freshPics() {
        ll_pics.removeAllViews();
        // Thumbnails are 70dp squares with a 10dp right margin, converted to pixels for this
        // screen's density.
        int size = BaseUtil.dip2px(mContext, 70);
        for (final String path : mSelectPath) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = BaseUtil.dip2px(mContext, 10);
            ll_pics.addView(imageView, lp);
            GlideUtil.loadImage(imageView, path);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilding the whole row after the removal keeps the thumbnails and the add
                    // button in step with mSelectPath.
                    mSelectPath.remove(path);
                    freshPics();
                }
            });
        }
        // The add button shows only while fewer than 3 pictures are chosen.
        iv_add.setVisibility(mSelectPath.size() < 3 ? View.VISIBLE : View.GONE);
    }
}
