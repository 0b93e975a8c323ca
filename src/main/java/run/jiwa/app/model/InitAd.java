/*
 * Serializable holder for five String fields, pic, second, lx, kelx and url, each with a plain
 * getter and setter.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class InitAd implements Serializable {
    private String pic;
    /**
     * second is a String, so any numeric use needs parsing by the reader.
     */
    private String second;
    /**
     * lx and kelx are separate fields, and no set of allowed values is enforced for either.
     */
    private String lx;
    private String kelx;
    private String url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public String getKelx() {
        return kelx;
    }

    public void setKelx(String kelx) {
        this.kelx = kelx;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
