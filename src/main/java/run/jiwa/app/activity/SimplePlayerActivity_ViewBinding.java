/*
 * ButterKnife binding for SimplePlayerActivity. The constructor fills videoPlayer from the view
 * tree and unbind clears it again, so each runs once and in that order.
 */
package run.jiwa.app.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import run.jiwa.app.R;

public class SimplePlayerActivity_ViewBinding implements Unbinder {
  private SimplePlayerActivity target;

  @UiThread
  public SimplePlayerActivity_ViewBinding(SimplePlayerActivity target) {
    // With no source view given, the activity's whole decor view is searched for video_player.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimplePlayerActivity_ViewBinding(SimplePlayerActivity target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", StandardGSYVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimplePlayerActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
