/*
 * Holds one selectable label: an id, a title, a parent id pid, a count num and a checked flag that
 * setChecked changes from outside.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class Label implements Serializable {
    private String id;
    private String title;
    private String pid;
    /**
     * num and checked are primitives, so when they are never set they read as 0 and false, not
     * null.
     */
    private int num;
    private boolean checked;

    public Label() {
    }

    /**
     * Leaves pid null, num 0 and checked false.
     */
    public Label(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Same as the two-argument form but also sets checked; pid stays null and num 0.
     */
    public Label(String id, String title, boolean checked) {
        this.id = id;
        this.title = title;
        this.checked = checked;
    }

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

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
