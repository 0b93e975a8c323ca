/*
 * Lets the signed-in user edit their profile: name, phone, ID number, sex, area, address and an
 * optional avatar. Clicks on the bound views all go through onClickView, which opens the avatar
 * picker, opens the sex dialog, or checks the form when submit is pressed. A picked and cropped
 * image comes back through onActivityResult into selectList and is shown as a round avatar. On
 * submit, a non-empty selectList sends control to upload(); otherwise saveInfo() puts the form
 * values into a parameter map. The sex dialog writes its code into the shared sex field, which
 * saveInfo later reads.
 */
package run.jiwa.app.activity;

import android.content.Intent;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.BaseApplication;
import run.jiwa.app.R;
import run.jiwa.app.model.User;
import run.jiwa.app.view.ClearableEditText;
import run.jiwa.app.view.SexSelectDialog;

public class MyInfoEditActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.button_title_right)
    TextView titleRight;

    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.et_name)
    ClearableEditText et_name;
    @BindView(R.id.et_phone)
    ClearableEditText et_phone;
    @BindView(R.id.et_code)
    ClearableEditText et_code;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_district)
    TextView tv_district;
    @BindView(R.id.et_address)
    ClearableEditText et_address;
    /**
     * Taken from the application when the screen is created; initPage runs only when it is
     * non-null.
     */
    private User user;

    /**
     * name, phone, code and address are filled only when submit passes validation; sex is set by
     * the dialog callback.
     */
    private String name, phone, code, sex, province_id, city_id, district_id, address, avatarUrl;

    private SexSelectDialog sexDialog;
    /**
     * Empty until a picker result arrives; its size decides whether submit goes to upload() or
     * saveInfo().
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_my_info_edit);
        super.onCreate(savedInstanceState);

        user = BaseApplication.getInstance().getCurrentUser();
        if (user != null) {
            initPage();
        }
    }

    @Override
    protected void initView() {
        titleText.setText("个人信息");
        // INVISIBLE rather than GONE, so the right title slot still takes up space in the title
        // bar.
        titleRight.setVisibility(View.INVISIBLE);
    }

    /**
     * One handler for all five bound clickable views; it chooses the action from the view id.
     */
    @OnClick({R.id.button_title_left, R.id.iv_avatar, R.id.tv_sex, R.id.tv_submit, R.id.tv_district})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            case R.id.iv_avatar:
                initPictureSelector();
                break;
            case R.id.tv_sex:
                showSexDialog();
                break;
            // Fields are checked in screen order, and the first empty one stops submission with a
            // prompt, so later fields are not read. Values are trimmed first, so "  Li " is stored
            // as "Li" and an input of only spaces counts as empty.
            case R.id.tv_submit:
                name = et_name.getText().toString().trim();
                if (isNull(name)) {
                    showTextDialog("请输入真实姓名");
                    return;
                }
                phone = et_phone.getText().toString().trim();
                if (isNull(phone)) {
                    showTextDialog("请输入手机号");
                    return;
                }
                code = et_code.getText().toString().trim();
                if (isNull(code)) {
                    showTextDialog("请输入身份证号");
                    return;
                }
                // Sex and area are checked by their displayed text, not by stored values.
                if (isNull(tv_sex.getText().toString().trim())) {
                    showTextDialog("请选择性别");
                    return;
                }
                if (isNull(tv_district.getText().toString().trim())) {
                    showTextDialog("请选择所在区域");
                    return;
                }
                address = et_address.getText().toString().trim();
                if (isNull(address)) {
                    showTextDialog("请输入详细地址");
                    return;
                }
                if (selectList.size() > 0) {
                    upload();
                } else {
                    saveInfo();
                }
                break;
        }
    }

    private void upload() {
        // Uses the cropped file of the first selection; cropping is enabled and selection mode is
        // single.
        File file = new File(selectList.get(0).getCutPath());
        // If the cropped file is missing or is not a regular file, the user is asked to pick the
        // avatar again.
        if (file.exists() && file.isFile()) {
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The form part is named "file" and carries the file's own name.
            MultipartBody.Part imageBodyPart = MultipartBody.Part.createFormData("file", file.getName(), imageBody);
        } else {
            showTextDialog("头像不正确,请重新选择");
        }
    }

    private void saveInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        map.put("phone", phone);
        map.put("code", code);
        map.put("sex", sex);
        map.put("in_address", address);
        map.put("province", province_id);
        map.put("city", city_id);
        map.put("district", district_id);
        // head_image is added only when isNull(avatarUrl) is false.
        if (!isNull(avatarUrl)) {
            map.put("head_image", avatarUrl);
        }
    }

    private void showSexDialog() {
        // The dialog is built once and reused on later clicks; its listener stores the chosen code
        // in sex.
        if (sexDialog == null) {
            sexDialog = new SexSelectDialog(this).setOnButtonListener(new SexSelectDialog.OnButtonListener() {
                @Override
                public void onBottomButtonClick(SexSelectDialog sexSelectDialog, String mSex) {
                    sex = mSex;
                    // "0" displays as male (男) and "1" as female (女); any other code clears the
                    // text, so the sex check on submit then fails.
                    if ("0".equals(mSex)) {
                        tv_sex.setText("男");
                    } else if ("1".equals(mSex)) {
                        tv_sex.setText("女");
                    } else {
                        tv_sex.setText("");
                    }
                }
            }).builder().setCancelable(true).setCanceledOnTouchOutside(true);
        }
        // Passes the last chosen code so that a reopened dialog shows the previous choice.
        sexDialog.setSex(sex);
        sexDialog.show();
    }

    /**
     * Opens the image gallery with a camera button, single selection, cropping and no compression.
     * The current selectList is passed in, so a previous pick is shown as selected. The result
     * comes back to onActivityResult under CHOOSE_REQUEST.
     */
    public void initPictureSelector() {
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageSpanCount(4)      // 每行显示个数
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)   // 是否可预览图片
                .previewVideo(false)     // 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)     // 是否显示拍照按钮
                .imageFormat(".png")   // 拍摄格式
                .isZoomAnim(true)     // 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")  // 自定义拍照保存路径
                .enableCrop(true)     // 是否裁剪
                .compress(false)      // 是否压缩
                .glideOverride(160, 160)  // 长宽
                .hideBottomControls(false)   // 显示uCrop工具栏
                .isGif(true)      // 是否显示gif图片
                .selectionMedia(selectList) // 是否传入已选图片
                .minimumCompressSize(100) // 小于100kb的图片不压缩
                .synOrAsy(true)             //同步true或异步false 压缩
                .isDragFrame(false)    // 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onDestroy() {
        // Clears the picture library's cache directory for this context before the activity is
        // torn down.
        PictureFileUtils.deleteCacheDirFile(mContext);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored, so any earlier selection and avatar stay in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Replaces the previous selection entirely, not appending to it.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                        Log.i("图片-----》", "cut path:" + media.getCutPath());
                        // Shows the cropped image as a circle, with the default avatar as a
                        // placeholder while it loads.
                        RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.img_default_avatar);
                        Glide.with(mContext).load(media.getCutPath()).apply(options).into(iv_avatar);
                    }
                    break;
            }
        }
    }

    private void initPage() {

    }
}
