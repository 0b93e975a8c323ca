/*
 * Bundles four lists into one Serializable object: banner and ico both hold BannerBean, kelist
 * holds Danjie, and kelist2 holds KeBao. Getters return the stored lists directly, and a list that
 * is never set reads as null rather than empty.
 */
package run.jiwa.app.model;

import java.io.Serializable;
import java.util.List;
import run.jiwa.app.http.BannerBean;

public class IndexInit implements Serializable {
    private List<BannerBean> banner;
    private List<BannerBean> ico;
    private List<Danjie> kelist;
    private List<KeBao> kelist2;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<BannerBean> getIco() {
        return ico;
    }

    public void setIco(List<BannerBean> ico) {
        this.ico = ico;
    }

    public List<Danjie> getKelist() {
        return kelist;
    }

    public void setKelist(List<Danjie> kelist) {
        this.kelist = kelist;
    }

    public List<KeBao> getKelist2() {
        return kelist2;
    }

    public void setKelist2(List<KeBao> kelist2) {
        this.kelist2 = kelist2;
    }
}
