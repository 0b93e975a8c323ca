/*
 * Lets the user file a typed feedback entry with text and up to three images. The type comes from
 * a two-item action sheet and the text is validated on submit. adviceAdd saves the entry and
 * returns its id, then fileUpload and upload send the images one at a time, each as a signed
 * multipart request carrying that id. mSelectPath holds the chosen image paths and is the same
 * list the grid adapter shows and edits, so removing a cell also drops that image from the upload.
 * After the last step the activity finishes with RESULT_OK.
 */
package run.jiwa.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.pelvelor.frameWork.ThreeUtil;
import com.pelvelor.frameWork.util.Md5Util;
import com.pelvelor.frameWork.util.ThreeBaseUtil;
import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;
import com.pelvelor.frameWork.util.ThreeTimeUtil;
import com.pelvelor.frameWork.util.ThreeWindowSize;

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
import run.jiwa.app.model.Label;
import run.jiwa.app.util.GlideUtil;
import run.jiwa.app.view.ActionSheetDialogV2;
import run.jiwa.app.view.CustomShapeImageView;

public class AdviceAddActivity extends BaseActivity {

    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.gridview)
    GridView gridview;

    /**
     * Computed once in onCreate and applied to every grid cell.
     */
    private int image_width;
    private int image_height;

    /**
     * This list is also the adapter's list, so edits made through either one are seen by the
     * other.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private ImageAdapter adapter;
    /**
     * Passed to the picker as preselected media and cleared after each result.
     */
    List<LocalMedia> selectList;

    private ActionSheetDialogV2 typeDialog;
    private List<Label> labels = new ArrayList<>();

    /**
     * Id of the chosen label; it stays null until the user picks one, which next requires.
     */
    private String lx;
    private String nr;
    /**
     * Set only by a successful save and sent with each image upload.
     */
    private String advice_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_advice_add);
        super.onCreate(savedInstanceState);

        int phone_width = ThreeWindowSize.getWidth(mContext);
        // The tip's width is subtracted so the three cells fill the remaining row width.
        int textWidth = BaseUtil.getMeasuredWidth(tv_tip);
        log_d("textWidth:" + textWidth);
        // For example, a 1080 px screen with 75 dp = 225 px at density 3 and a 180 px tip gives
        // (1080 - 225 - 180) / 3 = 225 px square cells.
        image_width = (phone_width - BaseUtil.dip2px(mContext, 75) - textWidth) / 3;
        image_height = image_width;

        // The list is empty here, so the grid starts with only the add cell.
        freshData();
        // The labels feed the type dialog only; their ids "0" and "1" become lx.
        labels.add(new Label("0", "投诉"));
        labels.add(new Label("1", "建议"));
    }

    @Override
    protected void initView() {
        titleText.setText("投诉建议");
        titleRight.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.button_title_left, R.id.tv_submit, R.id.tv_type})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            case R.id.tv_submit:
                next();
                break;
            case R.id.tv_type:
                showTypeDialog();
                break;
        }
    }

    private void next() {
        // The type is checked before the text. The text is trimmed first, so surrounding spaces do
        // not count.
        if (isNull(lx)) {
            showTextDialog("请选择问题类型!");
            return;
        }
        nr = et_content.getText().toString().trim();
        if (isNull(nr)) {
            showTextDialog("请输入内容!");
            return;
        }
        adviceAdd();
    }

    /**
     * Uploads the first remaining path. On success, upload removes that path and calls this method
     * again, so three images make three requests in a row. When the list is empty, the method
     * reports success and finishes 500 ms later so the message can be seen.
     */
    private void fileUpload() {
        if (mSelectPath.size() > 0) {
            upload(mSelectPath.get(0));
        } else {
            cancelProgressDialog();
            showTextDialog("保存成功!");
            titleLeft.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, 500);
        }
    }

    private void upload(final String path) {
        File file = new File(path);
        // A missing or non-regular file stops the whole chain; the paths after it are not sent.
        if (file.exists() && file.isFile()) {
            String time = ThreeTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
            String uid_str = ThreeSharedPreferencesUtil.get(BaseApplication.getInstance(), "uid");
            // sn is hashed from a fixed prefix, the same time string sent as t, and the uid, so t
            // and sn must come from one value.
            String sn = Md5Util.getMd5("123" + time + uid_str);

            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("file", file.getName(), requestFile);

            Map<String, RequestBody> paramsPic = new HashMap<>();
            // advice_id is set only after adviceAdd succeeds, which is why uploads run after the
            // save.
            paramsPic.put("id", RequestBody.create(null, advice_id));
            paramsPic.put("m", RequestBody.create(null, "user_yjpic"));
            paramsPic.put("t", RequestBody.create(null, time));
            paramsPic.put("sn", RequestBody.create(null, sn));
            paramsPic.put("uid", RequestBody.create(null, uid_str));
			paramsPic.put("type", RequestBody.create(null, "1"));
			paramsPic.put("version", RequestBody.create(null, ThreeUtil.getAppVersion(mContext)));
            String token = ThreeSharedPreferencesUtil.get(BaseApplication.getInstance(), "token");
            // The token is sent only when one is stored.
            if (!ThreeBaseUtil.isNull(token)) {
                paramsPic.put("token", RequestBody.create(null, token));
            }
            RequestClient.getApiInstance().user_yjpic(body, paramsPic).enqueue(new CustomCallback<BasicResponse>() {
                @Override
                public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                    BasicResponse body = response.body();
                    if (body.getCode() == 1) {
                        // Removal by value shrinks the list, so the next fileUpload call takes the
                        // new first entry.
                        mSelectPath.remove(path);
                        fileUpload();
                    } else {
                        cancelProgressDialog();
                        showTextDialog(body.getMsg());
                    }
                }

                @Override
                public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                    cancelProgressDialog();
                    showTextDialog("保存失败");
                }
            });
        } else {
            cancelProgressDialog();
            showTextDialog("图片不正确,请重新选择");
        }
    }

    /**
     * Saves type and text first, because image uploads need the id this returns.
     */
    private void adviceAdd() {
        Map<String, String> params = new HashMap<>();
        params.put("m", "user_yjsave");
        params.put("lx", lx);
        params.put("nr", nr);
        showProgressDialog("正在保存");
        RequestClient.getApiInstance()
                .user_yjsave(params)
                .enqueue(new CustomCallback<BasicResponse<List<BbsPost>>>() {
                    @Override
                    public void onSuccessful(Call<BasicResponse<List<BbsPost>>> call, Response<BasicResponse<List<BbsPost>>> response) {
                        BasicResponse<List<BbsPost>> body = response.body();
                        if (body.getCode() == 1) {
                            // Only the first returned entry is used; an empty list makes get(0)
                            // throw.
                            BbsPost resModel = body.getInfor().get(0);
                            advice_id = resModel.getId();
                            // With no images it finishes here after 1000 ms instead of going
                            // through fileUpload.
                            if (mSelectPath.size() < 1) {
                                cancelProgressDialog();
                                showTextDialog("保存成功");
                                titleLeft.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }, 1000);
                            } else {
                                fileUpload();
                            }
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

    /**
     * maxSize is the number of free slots, 3 minus the images already chosen, passed from the
     * grid's add cell.
     */
    public void initPictureSelector(int maxSize) {
        // 进入相册
        PictureSelector.create(AdviceAddActivity.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)// 主题样式设置
                .maxSelectNum(maxSize)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(false)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击放大效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; a cancel leaves the chosen images as they
        // were.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片、视频、音频选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            log_e("TEST===> selectList.size = " + selectList.size());

            int type = selectList.get(0).getPictureType();
            boolean b = PictureMimeType.isPictureType(type);

            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia media = selectList.get(i);
                // A compressed copy is used when the picker made one; otherwise the original path
                // is used.
                if (isNull(media.getCompressPath())) {
                    mSelectPath.add(media.getPath());
                } else {
                    mSelectPath.add(media.getCompressPath());
                }
            }
            // mSelectPath keeps them; the picker offers only the free places, so it starts with none chosen.
            selectList.clear();

            freshData();
        }
    }

    /**
     * The first call creates the adapter; later calls hand it the same list and redraw the grid.
     */
    private void freshData() {
        if (adapter == null) {
            adapter = new ImageAdapter(mContext, mSelectPath);
            gridview.setAdapter(adapter);
        } else {
            adapter.setList(mSelectPath);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // 清理缓存 包含裁剪、压缩后的缓存
        PictureFileUtils.deleteCacheDirFile(AdviceAddActivity.this);
        super.onDestroy();
    }

    /**
     * Shows one cell per chosen image plus a trailing add cell while fewer than three are chosen.
     */
    class ImageAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<String> list;

        public ImageAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // 0 images give 1 cell (add only), 2 give 3 cells, and 3 give 3 cells with no add
            // cell.
            int count = list.size();
            if (count < 3) {
                count += 1;
            }
            return count;
        }

        @Override
        public String getItem(int position) {
            // Valid only for image positions; getView never calls it for the add cell, whose
            // position equals the list size.
            return list.get(position);
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // A new view is inflated on each call; convertView is not reused.
            View view = inflater.inflate(R.layout.item_gridview_image, null);

            CustomShapeImageView sdvImage =
                    view.findViewById(R.id.sdv_image);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) sdvImage.getLayoutParams();
            // Uses the cell size worked out in onCreate.
            lp.height = image_height;
            lp.width = image_width;
            sdvImage.setLayoutParams(lp);
            ImageView ivDelete = view.findViewById(R.id.iv_delete);
            // The add cell is the position just past the last image, and it exists only while
            // fewer than three are chosen.
            if (position == list.size() && list.size() < 3) {
                ivDelete.setVisibility(View.GONE);
                sdvImage.setImageResource(R.mipmap.img_blog_add);
                sdvImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With one image chosen, the picker allows two more.
                        initPictureSelector(3 - mSelectPath.size());
                    }
                });
            } else {
                String path = getItem(position);
                GlideUtil.loadImage(sdvImage, path);
                ivDelete.setVisibility(View.VISIBLE);
                // The path is stored as a tag, so a delete removes that image even if positions
                // have shifted since the view was built.
                ivDelete.setTag(R.id.TAG, path);
                ivDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String path = (String) view.getTag(R.id.TAG);
                        // list is mSelectPath itself, so this also removes the image from the
                        // upload set.
                        list.remove(path);
                        freshData();
                    }
                });
            }

            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * The sheet is built once from labels; later calls show it again without adding items.
     */
    private void showTypeDialog() {
        if (typeDialog == null) {
            typeDialog = new ActionSheetDialogV2(mContext).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false);
            for (Label label : labels) {
                typeDialog.addSheetItem(label.getTitle(), ActionSheetDialogV2.SheetItemColor.Custom,
                        new ActionSheetDialogV2.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // which counts from 1 here, so which 1 selects labels.get(0).
                                Label label = labels.get(which - 1);
                                tv_type.setText(label.getTitle());
                                lx = label.getId();
                            }
                        });
            }
            typeDialog.show();
        } else {
            typeDialog.showNoDataChange();
        }
    }

}
