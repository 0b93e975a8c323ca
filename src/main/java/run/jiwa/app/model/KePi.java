/*
 * Pairs one KePiInfo, info, with a list of KePiList entries, list. Both start null, and the
 * accessors store and return references unchanged.
 */
package run.jiwa.app.model;

import java.io.Serializable;
import java.util.List;

public class KePi implements Serializable {

    private KePiInfo info;
    private List<KePiList> list;

    public KePiInfo getInfo() {
        return info;
    }

    public void setInfo(KePiInfo info) {
        this.info = info;
    }

    public List<KePiList> getList() {
        return list;
    }

    public void setList(List<KePiList> list) {
        this.list = list;
    }
}
