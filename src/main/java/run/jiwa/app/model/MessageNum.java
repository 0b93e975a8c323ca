/*
 * Holds a single num value as a String, null until set.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class MessageNum implements Serializable {
    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
