/*
 * Holds a single zt value as a String, null until set.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class PayZt implements Serializable {
    private String zt;

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }
}
