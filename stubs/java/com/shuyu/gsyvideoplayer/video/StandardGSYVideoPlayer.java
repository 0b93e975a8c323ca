// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: a plain FrameLayout that shows its cover view and
// records the video URL and the play state (these machines have no video renderer).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    private String url;
    private int state = CURRENT_STATE_NORMAL;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        state = CURRENT_STATE_NORMAL;
        return true;
    }

    public void setThumbImageView(View view) {
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only the state changes: nothing plays, and there is no preparing step, where the library
     * passes through a preparing state before playing.
     */
    public void startPlayLogic() {
        if (url == null) return;
        if (GSYVideoManager.current != null && GSYVideoManager.current != this) GSYVideoManager.current.onVideoReset();
        GSYVideoManager.current = this;
        state = CURRENT_STATE_PLAYING;
    }

    public void onVideoPause() {
        if (state == CURRENT_STATE_PLAYING) state = CURRENT_STATE_PAUSE;
    }

    public void onVideoReset() {
        state = CURRENT_STATE_NORMAL;
    }

    public String getUrl() {
        return url;
    }

    public int getCurrentState() {
        return state;
    }
}
