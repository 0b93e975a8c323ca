/*
 * Holds ten string values for one item, each with a getter and setter that store and return it
 * unchanged, with no checks, defaults or conversion. No serialVersionUID is declared, so Java
 * serialization derives one from the class shape, and adding or renaming a field changes it.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class KeBao implements Serializable {
    /**
     * Every field is a String, so a caller that treats one as a number or flag must parse it
     * itself, and a null value stays null.
     */
    private String id;
    private String pic;
    private String title;
    private String jg;
    private String hy;
    private String hxjg;
    private String jgid;
    private String jgtitle;
    private String juli;
    private String u;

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

    public String getJg() {
        return jg;
    }

    public void setJg(String jg) {
        this.jg = jg;
    }

    public String getHxjg() {
        return hxjg;
    }

    public void setHxjg(String hxjg) {
        this.hxjg = hxjg;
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

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getHy() {
        return hy;
    }

    public void setHy(String hy) {
        this.hy = hy;
    }
}
