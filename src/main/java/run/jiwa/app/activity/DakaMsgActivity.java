/*
 * Lets the user take a photo with the camera, fix its rotation, compress it, preview it and upload
 * it with a text note as one multipart request. The steps run in order: onCreate asks for storage
 * permission, tapping iv_2 asks for camera permission and launches the camera, onActivityResult
 * processes the image, and submit calls uploadImage. The methods share state through fields:
 * cameraPath holds the current image file, id comes from the launching intent, and nr holds the
 * note text. When the server answers with code 1, the screen shows its message and closes shortly
 * after.
 */
package run.jiwa.app.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ToastManage;
import com.pelvelor.frameWork.ThreeUtil;
import com.pelvelor.frameWork.util.Md5Util;
import com.pelvelor.frameWork.util.ThreeBaseUtil;
import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;
import com.pelvelor.frameWork.util.ThreeTimeUtil;
import com.pelvelor.frameWork.util.ThreeWindowSize;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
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
import run.jiwa.app.comporess.Luban;
import run.jiwa.app.comporess.OnCompressListener;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.util.GlideUtil;

public class DakaMsgActivity extends BaseActivity {
    @BindView(R.id.iv_1)
    ImageView iv_1;
    @BindView(R.id.iv_2)
    ImageView iv_2;
    @BindView(R.id.et_nr)
    EditText et_nr;
    private int width;
    private RxPermissions rxPermissions;
    protected String cameraPath;
    protected String outputCameraPath;//相机拍照输出路径
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_daka_msg);
        super.onCreate(savedInstanceState);
        // The preview width is the screen width minus 30 dp; for example, a 1080 px screen where
        // dip2px gives 90 gives 990. Setting iv_1's height to the same value makes the preview
        // square.
        width = ThreeWindowSize.getWidth(mContext) - BaseUtil.dip2px(mContext, 30);
        iv_1.getLayoutParams().height = width;
        rxPermissions = new RxPermissions(this);
        // A storage permission request is made only on a fresh start, and its result is ignored.
        // On a re-creation, the cameraPath saved in onSaveInstanceState is restored instead, so a
        // photo taken while the activity was destroyed can still be found in onActivityResult.
        if (savedInstanceState == null) {
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean granted) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            cameraPath = savedInstanceState.getString("cameraPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture path across process or activity re-creation while the camera app is in
        // front.
        outState.putString("cameraPath", cameraPath);
    }


    @Override
    protected void initView() {
        // This id is sent as the "id" field of the upload.
        id = mIntent.getStringExtra("id");
    }


    @OnClick({R.id.button_title_left,
            R.id.iv_2,
            R.id.tv_submit})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_2:
                takePhoto();
                break;
            case R.id.button_title_left:
                finish();
                break;
            case R.id.tv_submit:
                // cameraPath is set as soon as the camera launches, so this check also passes
                // after a cancelled capture. uploadImage then rejects a path whose file does not
                // exist.
                if (isNull(cameraPath)) {
                    showTextDialog("请上传图片");
                    return;
                }
                // The note is stored in the nr field because uploadImage reads it from there, not
                // from a parameter.
                nr = et_nr.getText().toString().trim();
                uploadImage(cameraPath);
                break;
        }
    }

    private void takePhoto() {
        // The camera opens only when permission is granted; a denial shows a toast and leaves
        // cameraPath unchanged.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    startOpenCamera();
                } else {
                    ToastManage.s(mContext, getString(R.string.picture_camera));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 启动相机拍照
     */
    public void startOpenCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Continues only if some app can handle the capture intent; otherwise the tap does
        // nothing.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File cameraFile = PictureFileUtils.createCameraFile(this, 1, outputCameraPath, ".JPEG");
            // The path is recorded before launch because a camera given EXTRA_OUTPUT writes to
            // that file, and the result handler reopens it from cameraPath.
            cameraPath = cameraFile.getAbsolutePath();
            Uri imageUri = parUri(cameraFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 909 is the one matched in onActivityResult.
            startActivityForResult(cameraIntent, 909);
        }
    }

    private Uri parUri(File cameraFile) {
        Uri imageUri;
        String authority = getPackageName() + ".provider";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            imageUri = FileProvider.getUriForFile(mContext, authority, cameraFile);
        } else {
            imageUri = Uri.fromFile(cameraFile);
        }
        return imageUri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled capture leaves the preview and iv_2 as they
        // were.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 909:
                        File file = new File(cameraPath);
                        // Asks the media scanner to index the new photo.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        // The EXIF rotation is read so that rotateImage can rewrite the file
                        // upright before it is compressed.
                        int degree = PictureFileUtils.readPictureDegree(file.getAbsolutePath());
                        rotateImage(degree, file);
                        // On success, cameraPath is replaced with the compressed file, and that
                        // file is what submit uploads. On error, cameraPath keeps pointing at the
                        // rotated original.
                        Luban.with(mContext)
                                .load(new File(cameraPath))
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        cameraPath = file.getAbsolutePath();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }
                                })
                                .launch();
                        GlideUtil.loadImage(iv_1, cameraPath);
                        // Hiding iv_2 removes the capture button once a preview is shown.
                        iv_2.setVisibility(View.GONE);
                        break;
                }
                break;
        }
    }

    /**
     * 对图片进行旋转角度处理
     */
    protected void rotateImage(int degree, File file) {
        // A degree of 0 leaves the file untouched.
        if (degree > 0) {
            try {
                // 针对相片有旋转问题的处理方式
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decodes at half width and height, for example 4000x3000 to 2000x1500, which
                // quarters the bitmap memory. The rotated result overwrites the file at that
                // smaller size.
                opts.inSampleSize = 2;
                Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                PictureFileUtils.saveBitmapFile(PictureFileUtils.rotaingImageView(degree, bmp), file);
            } catch (Exception e) {
                // If decoding or saving fails, the file is left as it was.
                e.printStackTrace();
            }
        }
    }

    private String nr;

    private void uploadImage(String path) {
        File file = new File(path);
        // Rejects a missing path or a directory before any request is built.
        if (!file.exists() || !file.isFile()) {
            showTextDialog("图片不正确,请重新选择");
            return;
        }
        String t = ThreeTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        String uid = ThreeSharedPreferencesUtil.get(BaseApplication.getInstance(), "uid");
        // sn is the MD5 of a fixed prefix, t and uid, so the same t string must be sent in the "t"
        // field.
        String sn = Md5Util.getMd5("123" + t + uid);
        // The image goes in the part named "file" under its own file name. The remaining fields
        // are plain text parts built with a null media type.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(),
                requestFile);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("m", RequestBody.create(null, "jigou_ka"));
        params.put("t", RequestBody.create(null, t));
        params.put("sn", RequestBody.create(null, sn));
        params.put("uid", RequestBody.create(null, uid));
        params.put("id", RequestBody.create(null, id));
        params.put("nr", RequestBody.create(null, nr));
        params.put("type", RequestBody.create(null, "1"));
        params.put("version", RequestBody.create(null, ThreeUtil.getAppVersion(mContext)));
        String token = ThreeSharedPreferencesUtil.get(BaseApplication.getInstance(), "token");
        // The token is added only when one is stored and not empty.
        if (!ThreeBaseUtil.isNull(token)) {
            params.put("token", RequestBody.create(null, token));
        }
        RequestClient.getApiInstance().jigou_ka(body, params).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse data = response.body();
                // Code 1 means success. The message is shown and finish is posted 500 ms later so
                // it stays visible briefly. Any other code shows the server's message and keeps
                // the screen open for another try.
                if (data.getCode() == 1) {
                    showTextDialog(data.getMsg());
                    iv_1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                } else {
                    showTextDialog(data.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                // onFailed shows a generic save-failed message.
                showTextDialog("保存失败");
            }
        });
    }
}
