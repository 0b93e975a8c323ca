/*
 * Lets the user write a community post, attach up to nine images, choose a location and a
 * visibility, then publish it. Publishing sends the text first through bbsAdd. The post id the
 * server returns is then used by fileUpload and upload, which send the images one at a time and
 * drop each path from mSelectPath once the server accepts it. If an image fails, bbsDel removes
 * the half-made post. mSelectPath is one list shared by the picker result, the ImageAdapter grid
 * and the upload loop, so a change made by any of them shows in the others.
 */
package run.jiwa.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.BaseApplication;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.event.FragmentRefreshEvent;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BbsPost;
import run.jiwa.app.model.Label;
import run.jiwa.app.util.GlideUtil;
import run.jiwa.app.view.ActionSheetDialogV2;
import run.jiwa.app.view.CustomShapeImageView;
import run.jiwa.app.view.NoScrollGridView;

public class CommunityAddActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.et_nr)
    EditText et_nr;

    @BindView(R.id.gridview)
    NoScrollGridView gridview;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_auth)
    TextView tv_auth;
    @BindView(R.id.tv_position)
    TextView tv_position;

    private ImageAdapter adapter;
    List<LocalMedia> selectList;

    /**
     * The compressed path is stored when the picker produced one, otherwise the original path. The
     * adapter is given this same list instance, so removals made in the grid or by the upload loop
     * change both.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();//选中图片的路径
    private ActionSheetDialogV2 authDialog;

    /**
     * Pixel size of each square grid cell, computed once in onCreate and applied to every cell in
     * getView.
     */
    private int image_width;
    private int image_height;
    private List<Label> authLabels = new ArrayList<>();
    /**
     * Sent unchanged if the auth dialog is never used; "1" matches the id of the first label added
     * in onCreate.
     */
    private String auth = "1";
    /**
     * position, lat and lng stay null until a location comes back from SelectLocationActivity;
     * publishing without one fills in a placeholder text and "0" coordinates.
     */
    private String position;
    private String lat;
    private String lng;
    private String nr;
    /**
     * Set only when bbsAdd succeeds. upload and bbsDel both send it, so they must run after a
     * successful bbsAdd.
     */
    private String bbs_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_community_add);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Three cells per row, after 46 dp is taken off the screen width. For example, if 46 dp is
        // 138 px on a 1080 px screen, each cell is (1080 - 138) / 3 = 314 px square.
        image_width = ThreeWindowSize.getWidth(mContext) - BaseUtil.dip2px(mContext, 46);
        image_width = image_width / 3;
        image_height = image_width;

        // The label ids are the values sent as auth. The titles are what the action sheet lists
        // and what tv_auth shows after a choice.
        authLabels.add(new Label("1", "公开", false));
        authLabels.add(new Label("0", "自己", false));
        //初始化界面
        freshData();
    }

    @Override
    protected void initView() {
        //设置顶部导航栏
        titleText.setText("新动态");
        titleRight.setText("发表");

        et_nr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is taken from the whole current text on every edit, so pasting or
                // deleting many characters at once still gives the right figure. For example, 12
                // characters shows 12/500.
                String contString = et_nr.getText().toString();
                tv_count.setText(contString.length() + "/" + 500);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @OnClick({R.id.button_title_left, R.id.button_title_right, R.id.ll_auth, R.id.ll_position})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            case R.id.button_title_right:
                // The text is trimmed before the check, so a post made only of spaces counts as
                // empty and is not sent.
                nr = et_nr.getText().toString().trim();
                if (CommunityAddActivity.this.isNull(nr)) {
                    CommunityAddActivity.this.showTextDialog("赶快分享您的健身心得和经验吧!");
                } else {
                    // With no location picked, the post is still sent, but with the placeholder
                    // text and zero coordinates instead of nulls.
                    if (isNull(position)) {
                        position = "不显示位置";
                        lng = "0";
                        lat = "0";
                    }
                    bbsAdd();
                }
                break;
            case R.id.ll_position:
                // Request code 1 is matched by the case 1 branch of onActivityResult, which reads
                // back the position, lat and lng extras.
                startActivityForResult(new Intent(mContext, SelectLocationActivity.class), 1);
                break;
            case R.id.ll_auth:
                showAuthDialog();
                break;
            default:
                break;
        }
    }

    /**
     * This is the step of the upload loop. While paths remain, it uploads only the first one, and
     * upload's success callback calls back here after removing that path. When the list is empty,
     * the progress dialog opened in bbsAdd is closed and a refresh event carrying the new post id
     * is posted.
     */
    private void fileUpload() {
        if (mSelectPath.size() > 0) {
            //拿着mSelectPath挨个上传图片去
            upload(mSelectPath.get(0));
        } else {
            cancelProgressDialog();
            CommunityAddActivity.this.showTextDialog("保存成功!");
            EventBus.getDefault().post(new FragmentRefreshEvent("3", bbs_id));
            // finish is delayed 500 ms through titleLeft's handler, so the success dialog is on
            // screen briefly before the activity closes.
            titleLeft.postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 500);
        }
    }

    private void upload(String image_path) {
        File file = new File(image_path);
        // A path that no longer points to a regular file stops the whole publish and deletes the
        // post, rather than skipping that image.
        if (file.exists() && file.isFile()) {
            String nowTime = ThreeTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
            String uid = ThreeSharedPreferencesUtil.get(BaseApplication.getInstance(), "uid");
            // The request is signed with an MD5 of a fixed prefix, the timestamp and the uid. The
            // same timestamp goes out as t, so the server can rebuild the sign.
            String md5 = Md5Util.getMd5("123" + nowTime + uid);
            //构造file的RequestBody
            RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // 构造MultipartBody.Part
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), reqFile);
            Map<String, RequestBody> params2 = new HashMap<>();
            params2.put("id", RequestBody.create(null, bbs_id));
            params2.put("m", RequestBody.create(null, "bbs_postpic"));
            params2.put("t", RequestBody.create(null, nowTime));
            params2.put("sn", RequestBody.create(null, md5));
            params2.put("uid", RequestBody.create(null, uid));
            params2.put("type", RequestBody.create(null, "1"));
            params2.put("version", RequestBody.create(null, ThreeUtil.getAppVersion(mContext)));
            String token = ThreeSharedPreferencesUtil.get(BaseApplication.getInstance(), "token");
            // token is added only when one is stored; the other fields are always sent.
            if (!ThreeBaseUtil.isNull(token))
                params2.put("token", RequestBody.create(null, token));
            RequestClient.getApiInstance().bbs_postpic(body, params2).enqueue(new CustomCallback<BasicResponse>() {
                @Override
                public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                    // A code of 1 means the image was accepted. Removing its path and calling
                    // fileUpload moves on to the next one, so images go up strictly one after
                    // another.
                    if (response.body().getCode() == 1) {
                        mSelectPath.remove(image_path);
                        fileUpload();
                    } else {
                        // Any other code, like a failed call, deletes the post. The images already
                        // uploaded are not sent again.
                        bbsDel();
                    }
                }

                @Override
                public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                    bbsDel();
                }

            });
        } else {
            showTextDialog("图片不正确,请重新选择");
            bbsDel();
        }
    }

    private void bbsAdd() {
        Map<String, String> params = new HashMap<>();
        // The text, position, auth and coordinates go in one request. The images follow only after
        // it returns an id.
        params.put("m", "bbs_post");
        params.put("nr", nr);
        params.put("position", position);
        params.put("auth", auth);
        params.put("lng", lng);
        params.put("lat", lat);

        // This dialog stays open through every image upload and is closed by fileUpload, by bbsDel
        // or by the failure branches here.
        showProgressDialog("正在保存");
        RequestClient.getApiInstance().bbs_post(params).enqueue(new CustomCallback<BasicResponse<List<BbsPost>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BbsPost>>> call, Response<BasicResponse<List<BbsPost>>> response) {
                BasicResponse<List<BbsPost>> basicResponse = response.body();
                if (basicResponse.getCode() == 1) {
                    // The id of the new post is taken from the first element of the returned list.
                    BbsPost infor = basicResponse.getInfor().get(0);
                    bbs_id = infor.getId();
                    // With no images attached, the activity finishes here directly, after a 1000
                    // ms delay, and fileUpload is not called.
                    if (mSelectPath.size() < 1) {
                        cancelProgressDialog();
                        CommunityAddActivity.this.showTextDialog("保存成功");
                        EventBus.getDefault().post(new FragmentRefreshEvent("3", bbs_id));
                        titleLeft.postDelayed(new Runnable() {
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    } else {
                        fileUpload();
                    }
                } else {
                    cancelProgressDialog();
                    CommunityAddActivity.this.showTextDialog(basicResponse.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<BbsPost>>> call, Response<BasicResponse<List<BbsPost>>> response) {
                cancelProgressDialog();
                CommunityAddActivity.this.showTextDialog("保存失败");
            }
        });
    }

    /**
     * This is the cleanup called when an image can't be uploaded. It shows the same failure
     * message however the delete call ends, and closes the progress dialog left open by bbsAdd.
     */
    private void bbsDel() {
        Map<String, String> params = new HashMap<>();
        params.put("m", "bbs_dell");
        params.put("id", bbs_id);

        RequestClient.getApiInstance().bbs_dell(params).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                if (response.body().getCode() == 1) {
                    cancelProgressDialog();
                    CommunityAddActivity.this.showTextDialog("保存失败");
                } else {
                    cancelProgressDialog();
                    CommunityAddActivity.this.showTextDialog("保存失败");
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                cancelProgressDialog();
                CommunityAddActivity.this.showTextDialog("保存失败");
            }
        });
    }

    /**
     * maxSelectNum comes from the grid's add cell as 9 minus the number already chosen. For
     * example, with 4 images picked, at most 5 more can be chosen.
     */
    public void initPictureSelector(int maxSelectNum) {
        // 多图选择
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)//主题样式设置 R.style.picture.white.style
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(false)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(true)// 是否显示gif图片
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步或异步压缩 true or false
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so cancelling the picker or the location screen
        // leaves the current choices unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    log_e("TEST===> selectList.size = " + selectList.size());
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    PictureMimeType.isPictureType(selectList.get(0).getPictureType());
                    // The new paths are appended, so images picked in several rounds add up in
                    // mSelectPath.
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia media = selectList.get(i);
                        if (isNull(media.getCompressPath())){
                            mSelectPath.add(media.getPath());
                        }else {
                            mSelectPath.add(media.getCompressPath());
                        }
                    }
                    // mSelectPath keeps them; the picker offers only the free places, so it starts with none chosen.
                    selectList.clear();
                    //初始化界面
                    freshData();
                    break;
                case 1:
                    // The location screen's extras replace any earlier choice. tv_position shows
                    // the text that will be sent.
                    position = data.getStringExtra("position");
                    lat = data.getStringExtra("lat");
                    lng = data.getStringExtra("lng");
                    tv_position.setText(position);
                    break;
            }
        }
    }

    //更新图片列表
    private void freshData() {
        // The adapter is created only once, on the first call from onCreate. Later calls rebind
        // the same mSelectPath and redraw the grid.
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
        // This clears the picker's cache directory, where it may keep compressed copies, and
        // unregisters before the base class is destroyed, matching the register call in onCreate.
        PictureFileUtils.deleteCacheDirFile(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Draws the chosen paths as square thumbnails, each with a delete mark, plus one extra add
     * cell while fewer than nine are chosen.
     */
    class ImageAdapter extends BaseAdapter {
        Context context;
        List<String> list;
        LayoutInflater inflater;

        public ImageAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * For example, 4 paths give 5 cells, with the fifth as the add button; 9 paths give 9
         * cells and no add button.
         */
        public int getCount() {
            int add_menu = 0;
            // 不足9张时多出一格添加按钮
            if (list.size() < 9) {
                add_menu = 1;
            }
            return list.size() + add_menu;
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }


        public long getItemId(int position) {
            return position;
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every cell and convertView is ignored. Each cell is
            // rebuilt from scratch, so no listener or tag is left over from another position.
            convertView = inflater.inflate(R.layout.item_gridview_image, null);
            CustomShapeImageView sdv_image = convertView.findViewById(R.id.sdv_image);
            FrameLayout.LayoutParams l_photo = (FrameLayout.LayoutParams) sdv_image.getLayoutParams();
            l_photo.height = image_height;
            l_photo.width = image_width;
            sdv_image.setLayoutParams(l_photo);
            ImageView iv_delete = convertView.findViewById(R.id.iv_delete);
            // The add cell is the one at index list.size(), which exists only while fewer than
            // nine are chosen, as getCount ensures.
            if (position == list.size() && list.size() < 9) {//显示添加按钮
                iv_delete.setVisibility(View.GONE);
                sdv_image.setImageResource(R.mipmap.img_blog_add);
                sdv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initPictureSelector(9 - mSelectPath.size());
                    }
                });
            } else {
                String url = getItem(position);
                GlideUtil.loadImage(sdv_image, url);
                iv_delete.setVisibility(View.VISIBLE);
                // The url is stored as a tag and read back on click, so the delete removes the
                // path that this cell showed.
                iv_delete.setTag(R.id.TAG, url);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = (String) v.getTag(R.id.TAG);
                        // Removing from list also removes from mSelectPath, since they are the
                        // same object; freshData then redraws the grid.
                        list.remove(url);
                        //更新图片列表
                        freshData();
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * The sheet is built once, with one item per auth label. Later opens show the same sheet again
     * instead of adding the items a second time.
     */
    private void showAuthDialog() {
        if (authDialog == null) {
            authDialog = new ActionSheetDialogV2(mContext).builder().setCancelable(false).setCanceledOnTouchOutside(false);
            for (final Label label : authLabels) {
                authDialog.addSheetItem(label.getTitle(), ActionSheetDialogV2.SheetItemColor.Custom, new ActionSheetDialogV2.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        tv_auth.setText(label.getTitle());
                        // which is treated as 1-based here: which 1 picks the first label, whose
                        // id "1" becomes auth.
                        CommunityAddActivity.this.auth = authLabels.get(which-1).getId();
                    }
                });
            }
            authDialog.show();
        } else
            authDialog.showNoDataChange();
    }

    @Subscribe
    public void onEventMainThread(FragmentRefreshEvent e) {
    }
}
