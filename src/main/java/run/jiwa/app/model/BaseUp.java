/*
 * Plain holder for four String values, s, version, data and url, each set and read through its own
 * getter and setter with no checks or conversion.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class BaseUp implements Serializable {
    private String s;
    private String version;
    private String data;
    private String url;

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
