/*
 * Holds one comment: its poster's uid, uphoto and nickname, a time, nr, isz and a list of HfBean
 * replies. Each HfBean holds a reply's own id, its author's uid and nickname, h_nickname and nr.
 * All values are strings, read and written through getters and setters. HfBean also implements
 * Serializable, so a Pl can be serialized together with its replies.
 */
package run.jiwa.app.model;

import java.io.Serializable;
import java.util.List;

public class Pl implements Serializable {
    /**
     * Identifies this comment; each reply in hf carries its own separate id.
     */
    private String id;
    private String uid;
    private String uphoto;
    private String nickname;
    private String time;
    private String nr;
    /**
     * Kept as text, so any code that reads it as a flag has to compare strings.
     */
    private String isz;
    /**
     * Null until set, so code that loops over the replies must check for null first.
     */
    private List<Pl.HfBean> hf;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUphoto() {
        return uphoto;
    }

    public void setUphoto(String uphoto) {
        this.uphoto = uphoto;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getIsz() {
        return isz;
    }

    public void setIsz(String isz) {
        this.isz = isz;
    }

    public List<Pl.HfBean> getHf() {
        return hf;
    }

    public void setHf(List<Pl.HfBean> hf) {
        this.hf = hf;
    }

    /**
     * One reply under the comment; h_nickname names the user replied to and is empty for a plain reply.
     */
    public static class HfBean implements Serializable {
        /**
         * The reply's own id, not the id of the Pl that holds it.
         */
        private String id;
        private String uid;
        private String nickname;
        /**
         * Code that builds the reply line should test this for null or empty before adding it.
         */
        private String h_nickname;
        private String nr;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getH_nickname() {
            return h_nickname;
        }

        public void setH_nickname(String h_nickname) {
            this.h_nickname = h_nickname;
        }

        public String getNr() {
            return nr;
        }

        public void setNr(String nr) {
            this.nr = nr;
        }
    }
}
