/*
 * Serializable record made of String fields plus two lists of PicsBean, pics and zlist. Every
 * getter returns the stored reference as is, so a list handed out can be changed by the caller and
 * the change shows in this object. Nothing is copied or checked, and fields that are never set
 * stay null.
 */
package run.jiwa.app.model;

import java.io.Serializable;
import java.util.List;

public class Bbs implements Serializable {
    private String id;
    private String uid;
    private String uphoto;
    private String nickname;
    /**
     * time is kept as a String and not parsed, so any format given is stored untouched.
     */
    private String time;
    private String nr;
    private String more;
    /**
     * pics and zlist share the PicsBean element type, so one item class serves both lists.
     */
    private List<PicsBean> pics;
    private String position;
    private String hf;
    /**
     * z and isz are Strings too; no numeric or boolean conversion happens here.
     */
    private String z;
    private String isz;
    private String gz;
    private List<PicsBean> zlist;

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

    public String getUphoto() {
        return uphoto;
    }

    public void setUphoto(String uphoto) {
        this.uphoto = uphoto;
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

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getHf() {
        return hf;
    }

    public void setHf(String hf) {
        this.hf = hf;
    }

    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }

    public String getIsz() {
        return isz;
    }

    public void setIsz(String isz) {
        this.isz = isz;
    }

    public String getGz() {
        return gz;
    }

    public void setGz(String gz) {
        this.gz = gz;
    }

    public List<PicsBean> getZlist() {
        return zlist;
    }

    public void setZlist(List<PicsBean> zlist) {
        this.zlist = zlist;
    }
}
