/*
 * Holds four rating values (hj, sz, fw, zf) as strings, read and written through plain getters and
 * setters. Each is null until set.
 */
package run.jiwa.app.model;

import java.io.Serializable;

/**
 * Rating summary of a course: hj (environment), sz (teachers), fw (service), zf (overall).
 */
public class KePiInfo implements Serializable{
    /**
     * The values are Strings, so code that needs a number, such as BaseRatingBar.setRating, must
     * parse them and handle null or non-numeric text.
     */
    private String hj;
    private String sz;
    private String fw;
    private String zf;

    public String getHj() {
        return hj;
    }

    public void setHj(String hj) {
        this.hj = hj;
    }

    public String getSz() {
        return sz;
    }

    public void setSz(String sz) {
        this.sz = sz;
    }

    public String getFw() {
        return fw;
    }

    public void setFw(String fw) {
        this.fw = fw;
    }

    public String getZf() {
        return zf;
    }

    public void setZf(String zf) {
        this.zf = zf;
    }
}
