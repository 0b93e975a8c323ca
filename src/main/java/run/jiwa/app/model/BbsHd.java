/*
 * Serializable holder for six String values, among them id, pic and title, with a getter and
 * setter for each and no other logic; unset fields read as null.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class BbsHd implements Serializable {
    private String id;
    private String pic;
    private String title;
    /**
     * zt, sj and bm are stored as raw Strings with no parsing or range check.
     */
    private String zt;
    private String sj;
    private String bm;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getSj() {
        return sj;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }
}
