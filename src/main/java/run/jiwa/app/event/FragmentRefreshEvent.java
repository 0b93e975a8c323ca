package run.jiwa.app.event;

/**
 * EventBus event asking screens to reload: keytype "1" timetable (keyid = child id), "2" a user
 * logged in, "3" a new post (keyid = post id).
 */
public class FragmentRefreshEvent {

    private String keytype;
    private String keyid;

    public FragmentRefreshEvent(String keytype, String keyid) {
        this.keytype = keytype;
        this.keyid = keyid;
    }

    public String getKeytype() {
        return keytype;
    }

    public String getKeyid() {
        return keyid;
    }
}
