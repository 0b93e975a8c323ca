/*
 * initView starts playback as soon as the views are ready. onDestroy then releases every video
 * held by GSYVideoManager, not only this screen's.
 */
package run.jiwa.app.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.R;

/**
 * Plays the video whose address comes in the extra "url".
 */
public class SimplePlayerActivity extends BaseActivity {
    @BindView(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_simple_player);
        // super.onCreate comes after setContentView, so the layout's views already exist whenever
        // the base class's onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        videoPlayer.setUp(mIntent.getStringExtra("url"), true, "");
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }
}
