/*
 * Holds a single string, ord_id, with a getter and setter that store it unchanged.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class OrdId implements Serializable {
    private String ord_id;

    public String getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }
}
