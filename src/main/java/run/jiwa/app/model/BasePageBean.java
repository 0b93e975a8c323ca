package run.jiwa.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list. Gson binds field "list" (read through getListItems); index_ke sends
 * its items under "kelist". pagenum is the page size.
 */
public class BasePageBean<T> implements Serializable {
    private List<T> list;
    private int pagenum;
    private List<T> kelist;

    public List<T> getListItems() {
        return list;
    }

    public void setListItems(List<T> list) {
        this.list = list;
    }

    public int getPagenum() {
        return pagenum;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public List<T> getKelist() {
        return kelist;
    }

    public void setKelist(List<T> kelist) {
        this.kelist = kelist;
    }
}
