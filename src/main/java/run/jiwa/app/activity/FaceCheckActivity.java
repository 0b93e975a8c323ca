/*
 * Shows the current user's stored face picture, loaded into image through GlideUtil after the base
 * setup. Tapping the picture opens a gallery view of that single URL. The submit view starts
 * CameraFaceActivity with keytype "1" and closes this screen.
 */
package run.jiwa.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.R;
import run.jiwa.app.util.GlideUtil;
import run.jiwa.app.view.CustomShapeImageView;

public class FaceCheckActivity extends BaseActivity {
  @BindView(R.id.text_title)
  TextView titleText;
  @BindView(R.id.button_title_left)
  ImageButton titleLeft;
  @BindView(R.id.button_title_right)
  TextView titleRight;
  @BindView(R.id.image)
  CustomShapeImageView image;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_face_check);
    super.onCreate(savedInstanceState);
    initPage();

  }
  private void initPage(){
    GlideUtil.loadImage(image, user.getFace_pic());
  }
  @Override
  protected void initView() {
    titleText.setText("人脸识别");
    titleRight.setVisibility(View.INVISIBLE);
  }

  @OnClick({R.id.button_title_left
  ,R.id.image
  ,R.id.tv_submit
  })
  public void onClickView(View view){
    switch (view.getId()) {
      case R.id.button_title_left:
        finish();
        break;
      case R.id.image:
        // The gallery receives a one-element array, so 0 is the only valid start index.
        String urls[]={user.getFace_pic()};
        ImageGalleryActivity.show(mContext, urls, 0,"", true);
        break;
      case R.id.tv_submit:
        Intent i=new Intent(mContext,CameraFaceActivity.class);
        i.putExtra("keytype","1");
        startActivity(i);
        // Finishing right after the launch removes this screen from the back stack, so leaving the
        // camera screen does not return here.
        finish();
        break;
    }
  }
}
