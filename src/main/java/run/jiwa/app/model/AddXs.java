/*
 * Holds three lists from one record, xb and gx as strings and yd as Label objects. Each has a
 * plain getter and setter that store and return the list reference as given.
 */
package run.jiwa.app.model;

import java.io.Serializable;
import java.util.List;

public class AddXs implements Serializable {

    private List<String> xb;
    private List<String> gx;
    private List<Label> yd;

    public List<String> getXb() {
        return xb;
    }

    public void setXb(List<String> xb) {
        this.xb = xb;
    }

    public List<String> getGx() {
        return gx;
    }

    public void setGx(List<String> gx) {
        this.gx = gx;
    }

    public List<Label> getYd() {
        return yd;
    }

    public void setYd(List<Label> yd) {
        this.yd = yd;
    }



}
