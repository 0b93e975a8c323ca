/*
 * Pairs a uid with a token. Both are set together by the only constructor, which has no
 * no-argument form, so new PostToken calls must supply both values.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class PostToken implements Serializable {
    private String uid;
    private String token;

    public PostToken(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
