/*
 * Serializable holder for eight String fields, each with a plain getter and setter; nothing is
 * validated or converted, and unset fields read as null.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class BbsU implements Serializable {
    /**
     * id and uid are separate fields; this class never links or compares them.
     */
    private String id;
    private String uid;
    private String photo;
    private String nickname;
    private String dt;
    /**
     * fs, gzs and isgz are kept as text; a caller that needs a number or a flag has to convert
     * them itself.
     */
    private String fs;
    private String gzs;
    private String isgz;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getFs() {
        return fs;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    public String getGzs() {
        return gzs;
    }

    public void setGzs(String gzs) {
        this.gzs = gzs;
    }

    public String getIsgz() {
        return isgz;
    }

    public void setIsgz(String isgz) {
        this.isgz = isgz;
    }
}
