/*
 * Holds one picture's pic value; KePiList keeps a list of these.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class PicsBean implements Serializable {
    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
