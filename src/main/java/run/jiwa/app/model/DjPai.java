/*
 * Serializable holder for six String fields, time, jl, title, jz, zt and bid, each read and
 * written through a plain getter and setter.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class DjPai implements Serializable {
    /**
     * time stays a String; no date parsing happens in this class.
     */
    private String time;
    private String jl;
    private String title;
    private String jz;
    private String zt;
    /**
     * bid is only stored; no lookup by it happens here.
     */
    private String bid;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getJl() {
        return jl;
    }

    public void setJl(String jl) {
        this.jl = jl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJz() {
        return jz;
    }

    public void setJz(String jz) {
        this.jz = jz;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}
