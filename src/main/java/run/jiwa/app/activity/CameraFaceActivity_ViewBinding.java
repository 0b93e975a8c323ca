/*
 * Connects the two views of CameraFaceActivity's layout to its fields and clears them again on
 * unbind. Both lookups are required, so a layout lacking either id makes construction fail.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camerakit.CameraKitView;

import run.jiwa.app.R;

public class CameraFaceActivity_ViewBinding implements Unbinder {
  private CameraFaceActivity target;

  @UiThread
  public CameraFaceActivity_ViewBinding(CameraFaceActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraFaceActivity_ViewBinding(CameraFaceActivity target, View source) {
    this.target = target;

    target.login_confirm = Utils.findRequiredViewAsType(source, R.id.login_confirm, "field 'login_confirm'", Button.class);
    target.cameraKitView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraKitView'", CameraKitView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraFaceActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_confirm = null;
    target.cameraKitView = null;
  }
}
