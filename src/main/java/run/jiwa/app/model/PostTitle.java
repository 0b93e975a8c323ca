/*
 * Holds a single title value as a String, null until set.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class PostTitle implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
