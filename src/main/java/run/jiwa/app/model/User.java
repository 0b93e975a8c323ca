/*
 * Holds one user's record as strings: id, token, a value under the JSON key "new", nickname,
 * photo, mobile, gz, fs, z, sc, katitle, face and face_pic. Gson fills the fields by name, except
 * newX, which is mapped through @SerializedName. Because User is Serializable, the whole record
 * can be written out and read back at once.
 */
package run.jiwa.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
    private String id;
    private String token;
    /**
     * "new" is a Java keyword, so the field is named newX and the annotation keeps the JSON key.
     * Removing the annotation would leave newX null after parsing.
     */
    @SerializedName("new")
    private String newX;
    private String nickname;
    private String photo;
    private String mobile;
    private String gz;
    private String fs;
    private String z;
    private String sc;
    private String katitle;
    private String face;
    /**
     * This field has no annotation, so it is matched by its own name; renaming it changes which
     * key fills it.
     */
    private String face_pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNewX() {
        return newX;
    }

    public void setNewX(String newX) {
        this.newX = newX;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGz() {
        return gz;
    }

    public void setGz(String gz) {
        this.gz = gz;
    }

    public String getFs() {
        return fs;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getKatitle() {
        return katitle;
    }

    public void setKatitle(String katitle) {
        this.katitle = katitle;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getFace_pic() {
        return face_pic;
    }

    public void setFace_pic(String face_pic) {
        this.face_pic = face_pic;
    }
}
