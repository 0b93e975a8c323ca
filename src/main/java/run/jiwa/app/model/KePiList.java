/*
 * Holds one entry of a list as strings: the poster's uid, photo and nickname, a time, a zf value
 * and an nr value, plus a list of PicsBean pictures. Everything is read and written through
 * getters and setters, and each field is null until set.
 */
package run.jiwa.app.model;

import java.io.Serializable;
import java.util.List;

public class KePiList implements Serializable {
    private String uid;
    private String photo;
    private String nickname;
    private String time;
    /**
     * A String, like zf in KePiInfo, so it must be parsed before it reaches a numeric setter such
     * as BaseRatingBar.setRating.
     */
    private String zf;
    private String nr;
    /**
     * Null until set, so code that loops over it must check for null first.
     */
    private List<PicsBean> pics;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getZf() {
        return zf;
    }

    public void setZf(String zf) {
        this.zf = zf;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }
}
