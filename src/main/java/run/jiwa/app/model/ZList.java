/*
 * Holds four strings, uid, uphoto, nickname and gz, each with a plain getter and setter. The uid
 * accessors come last but work like the rest, storing and returning the value unchanged.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class ZList implements Serializable {
    private String uid;
    private String uphoto;
    private String nickname;
    private String gz;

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

    public String getGz() {
        return gz;
    }

    public void setGz(String gz) {
        this.gz = gz;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
