/*
 * Holds one record of fourteen string values: id, name, xb, gx, sr, sg, tz, card, yd, vip, vipok,
 * viptime, face and face_pic. They are read and written through getters and setters, and each is
 * null until set. No field carries @SerializedName, so any JSON mapping goes by the field names as
 * written.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class Xs implements Serializable {
    private String id;
    private String name;
    private String xb;
    private String gx;
    private String sr;
    private String sg;
    private String tz;
    private String card;
    private String yd;
    /**
     * vip, vipok and viptime are set separately, and this class checks no link between them.
     */
    private String vip;
    private String vipok;
    private String viptime;
    /**
     * face and face_pic use the same names as the matching fields in User.
     */
    private String face;
    private String face_pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getGx() {
        return gx;
    }

    public void setGx(String gx) {
        this.gx = gx;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getSg() {
        return sg;
    }

    public void setSg(String sg) {
        this.sg = sg;
    }

    public String getTz() {
        return tz;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getYd() {
        return yd;
    }

    public void setYd(String yd) {
        this.yd = yd;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getVipok() {
        return vipok;
    }

    public void setVipok(String vipok) {
        this.vipok = vipok;
    }

    public String getViptime() {
        return viptime;
    }

    public void setViptime(String viptime) {
        this.viptime = viptime;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getFace_pic() {
        return face_pic;
    }

    public void setFace_pic(String face_pic) {
        this.face_pic = face_pic;
    }
}
