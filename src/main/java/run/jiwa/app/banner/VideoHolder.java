/*
 * RecyclerView holder whose item view is the NormalGSYVideoPlayer itself, also kept in player for
 * direct use.
 */
package run.jiwa.app.banner;

import androidx.recyclerview.widget.RecyclerView;

import run.jiwa.app.view.NormalGSYVideoPlayer;

public class VideoHolder extends RecyclerView.ViewHolder {
    public NormalGSYVideoPlayer player;

    public VideoHolder(NormalGSYVideoPlayer player) {
        super(player);
        this.player = player;
    }
}
