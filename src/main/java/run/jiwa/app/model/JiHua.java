/*
 * Serializable holder for eight String fields, named as in Danjie but without lx and hxjg; each
 * field has a plain getter and setter.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class JiHua implements Serializable {
    /**
     * Fields that are never set, id included, read as null.
     */
    private String id;
    private String pic;
    private String hy;
    private String title;
    private String ktitle;
    /**
     * jg and jgtitle are distinct fields; nothing here keeps them consistent.
     */
    private String jg;
    private String jgtitle;
    /**
     * juli is kept as text, so numeric use needs parsing by the caller.
     */
    private String juli;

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

    public String getHy() {
        return hy;
    }

    public void setHy(String hy) {
        this.hy = hy;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKtitle() {
        return ktitle;
    }

    public void setKtitle(String ktitle) {
        this.ktitle = ktitle;
    }

    public String getJg() {
        return jg;
    }

    public void setJg(String jg) {
        this.jg = jg;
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
}
