/*
 * Holds one picture-title-link entry as three Strings with plain getters and setters; IndexInit
 * keeps lists of these in both banner and ico.
 */
package run.jiwa.app.http;

import java.io.Serializable;

/**
 * Serializable so it can sit inside IndexInit, which is Serializable too.
 */
public class BannerBean implements Serializable {
    private String pic;
    private String title;
    private String url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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
}
