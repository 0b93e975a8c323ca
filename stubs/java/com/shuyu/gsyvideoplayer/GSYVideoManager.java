// Stand-in for GSYVideoPlayer's GSYVideoManager: releaseAllVideos resets the player that last started.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    public static StandardGSYVideoPlayer current;

    public static void releaseAllVideos() {
        if (current != null) current.onVideoReset();
        current = null;
    }
}
