/*
 * One entry of a Dweb list: id, title, url and keytype strings, all set at once by the constructor
 * and changeable later through setters.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class DwebItem implements Serializable {
    private String id;
    private String title;
    private String url;
    private String keytype;

    /**
     * This is the only constructor, so there is no no-arg form; it accepts null for any of the
     * four values.
     */
    public DwebItem(String id, String title, String url, String keytype) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.keytype = keytype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKeytype() {
        return keytype;
    }

    public void setKeytype(String keytype) {
        this.keytype = keytype;
    }
}
