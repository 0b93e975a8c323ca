/*
 * Serializable holder for five String fields plus a boolean checked, each with a plain getter and
 * setter.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class KeJihuaBan implements Serializable {
    private String id;
    private String title;
    /**
     * week and jl are Strings, so any number in them stays unparsed here.
     */
    private String week;
    private String jl;
    private String zttitle;
    /**
     * checked is the only field that is not a String; it is false until set, and its getter is
     * isChecked, following the JavaBean naming for booleans.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getJl() {
        return jl;
    }

    public void setJl(String jl) {
        this.jl = jl;
    }

    public String getZttitle() {
        return zttitle;
    }

    public void setZttitle(String zttitle) {
        this.zttitle = zttitle;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
