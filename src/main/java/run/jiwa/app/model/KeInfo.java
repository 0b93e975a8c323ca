/*
 * Holds one record as forty String fields and two lists, with a getter and setter for every field
 * and no other logic. Nothing is computed, checked or converted. Each setter stores what it is
 * given, null included, and each getter returns it exactly as stored. Instances can go through
 * Java serialization. No serialVersionUID is declared, so the runtime derives one from the class
 * shape, and adding, removing or renaming any field changes it and stops older serialized copies
 * from being read back.
 */
package run.jiwa.app.model;

import java.io.Serializable;
import java.util.List;

public class KeInfo implements Serializable {
    /**
     * Every scalar field is a String, whatever it holds. A caller that treats any of them as a
     * number must parse it itself and handle null or unparsable text.
     */
    private String id;
    private String lx;
    private String bigfl;
    private String fl;
    private String zt;
    private String pic;
    private String title;
    private String kk;
    private String nr;
    private String t;
    private String bq;
    private String num;
    private String jg;
    private String js;
    private String ks;
    private String r;
    private String a;
    private String jgid;
    private String jgtitle;
    private String video;
    private String video_name;
    private String hxjg;
    private String shell;
    private String jgdz;
    private String jgcity;
    private String hy;
    private String jglogo;
    private String jghj;
    private String jgsz;
    private String jgfw;
    private String dian_je;
    private String sc;
    private String is_sc;
    private String xd;
    private String jienum;
    private String ms;
    private String ding;
    private String jglat;
    private String jglng;
    private String video_pic;

    /**
     * The two list fields have no initializer, so they stay null until set. Nothing supplies an
     * empty list by default, so callers must check them before iterating.
     */
    private List<PicsBean> pics;
    private List<String> bqs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public String getBigfl() {
        return bigfl;
    }

    public void setBigfl(String bigfl) {
        this.bigfl = bigfl;
    }

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getKk() {
        return kk;
    }

    public void setKk(String kk) {
        this.kk = kk;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getBq() {
        return bq;
    }

    public void setBq(String bq) {
        this.bq = bq;
    }

    public String getJg() {
        return jg;
    }

    public void setJg(String jg) {
        this.jg = jg;
    }

    public String getKs() {
        return ks;
    }

    public void setKs(String ks) {
        this.ks = ks;
    }

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getJgid() {
        return jgid;
    }

    public void setJgid(String jgid) {
        this.jgid = jgid;
    }

    public String getJgtitle() {
        return jgtitle;
    }

    public void setJgtitle(String jgtitle) {
        this.jgtitle = jgtitle;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Accessor names copy the field names, underscores included, as in getVideo_name, getDian_je
     * and getIs_sc.
     */
    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getHxjg() {
        return hxjg;
    }

    public void setHxjg(String hxjg) {
        this.hxjg = hxjg;
    }

    public String getJienum() {
        return jienum;
    }

    public void setJienum(String jienum) {
        this.jienum = jienum;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getXd() {
        return xd;
    }

    public void setXd(String xd) {
        this.xd = xd;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getDing() {
        return ding;
    }

    public void setDing(String ding) {
        this.ding = ding;
    }

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public String getJgcity() {
        return jgcity;
    }

    public void setJgcity(String jgcity) {
        this.jgcity = jgcity;
    }

    public String getJgdz() {
        return jgdz;
    }

    public void setJgdz(String jgdz) {
        this.jgdz = jgdz;
    }

    public String getJglogo() {
        return jglogo;
    }

    public void setJglogo(String jglogo) {
        this.jglogo = jglogo;
    }

    public String getJghj() {
        return jghj;
    }

    public void setJghj(String jghj) {
        this.jghj = jghj;
    }

    public String getJgsz() {
        return jgsz;
    }

    public void setJgsz(String jgsz) {
        this.jgsz = jgsz;
    }

    public String getJgfw() {
        return jgfw;
    }

    public void setJgfw(String jgfw) {
        this.jgfw = jgfw;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this object.
     */
    public List<PicsBean> getPics() {
        return pics;
    }

    /**
     * Keeps the caller's list reference, so changes the caller later makes to that list show
     * through getPics.
     */
    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    public String getHy() {
        return hy;
    }

    public void setHy(String hy) {
        this.hy = hy;
    }

    public String getDian_je() {
        return dian_je;
    }

    public void setDian_je(String dian_je) {
        this.dian_je = dian_je;
    }

    /**
     * is_sc is a String, not a boolean, so a caller testing it must compare text and allow for
     * null.
     */
    public String getIs_sc() {
        return is_sc;
    }

    public void setIs_sc(String is_sc) {
        this.is_sc = is_sc;
    }

    /**
     * jglat and jglng are also Strings, and nothing here parses them or checks their range.
     */
    public String getJglat() {
        return jglat;
    }

    public void setJglat(String jglat) {
        this.jglat = jglat;
    }

    public String getJglng() {
        return jglng;
    }

    public void setJglng(String jglng) {
        this.jglng = jglng;
    }

    /**
     * Also returns the stored list rather than a copy. bqs is a separate field from the string bq,
     * and neither is derived from the other.
     */
    public List<String> getBqs() {
        return bqs;
    }

    /**
     * Stores the given reference as it is, null included.
     */
    public void setBqs(List<String> bqs) {
        this.bqs = bqs;
    }


}
