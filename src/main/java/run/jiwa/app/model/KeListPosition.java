/*
 * Has the same two Label lists, big and small, and the same accessors as KeListClass. Both start
 * null and are returned as stored.
 */
package run.jiwa.app.model;

import java.io.Serializable;
import java.util.List;

public class KeListPosition implements Serializable {
    private List<Label> big;
    private List<Label> small;

    public List<Label> getBig() {
        return big;
    }

    public void setBig(List<Label> big) {
        this.big = big;
    }

    public List<Label> getSmall() {
        return small;
    }

    public void setSmall(List<Label> small) {
        this.small = small;
    }
}
