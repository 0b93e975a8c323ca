package run.jiwa.app.banner;

/**
 * One page of a course's banner: a picture (viewType 1) or a video (viewType 2) with its cover
 * picture in defaultImage.
 */
public class DataBean {
    public String url;
    public String title;
    public int viewType;
    public String defaultImage;

    public DataBean(String url, String title, int viewType) {
        this.url = url;
        this.title = title;
        this.viewType = viewType;
    }
}
