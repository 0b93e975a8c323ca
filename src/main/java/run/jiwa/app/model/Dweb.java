/*
 * Groups a list of DwebItem under one keytype string, with an int current kept alongside that
 * reads 0 until set.
 */
package run.jiwa.app.model;

import java.io.Serializable;
import java.util.List;

public class Dweb implements Serializable {
    private String keytype;
    private List<DwebItem> items;
    /**
     * No check ties current to items; any int value, negatives included, is accepted.
     */
    private int current;

    public String getKeytype() {
        return keytype;
    }

    public void setKeytype(String keytype) {
        this.keytype = keytype;
    }

    public List<DwebItem> getItems() {
        return items;
    }

    public void setItems(List<DwebItem> items) {
        this.items = items;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
