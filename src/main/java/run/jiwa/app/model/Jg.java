/*
 * Serializable holder for one entry made of six String fields and a list of PicsBean named photo,
 * all set and read through plain getters and setters.
 */
package run.jiwa.app.model;

import java.io.Serializable;
import java.util.List;

public class Jg implements Serializable {
    private String jgid;
    private String pic;
    private String title;
    private String zf;
    private String juli;
    /**
     * photo is a list of PicsBean while pic is a single String; the getter hands out the stored
     * list itself, so edits to it show in this object.
     */
    private List<PicsBean> photo;
    private String dz;

    public String getJgid() {
        return jgid;
    }

    public void setJgid(String jgid) {
        this.jgid = jgid;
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

    public String getZf() {
        return zf;
    }

    public void setZf(String zf) {
        this.zf = zf;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public List<PicsBean> getPhoto() {
        return photo;
    }

    public void setPhoto(List<PicsBean> photo) {
        this.photo = photo;
    }

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }
}
