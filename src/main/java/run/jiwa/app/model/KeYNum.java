/*
 * Holds five string counts that Gson reads from the JSON keys "1" to "5", one key per field,
 * through the @SerializedName annotations.
 */
package run.jiwa.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Booking counts per status; the JSON keys are "1" to "5".
 */
public class KeYNum implements Serializable {
    /**
     * "1" is not a legal Java identifier, so the annotation carries the JSON key and the _$n name
     * matters only to Java code. Changing the annotation value would leave this field null after
     * parsing.
     */
    @SerializedName("1")
    private String _$1;
    @SerializedName("2")
    private String _$2;
    @SerializedName("3")
    private String _$3;
    @SerializedName("4")
    private String _$4;
    @SerializedName("5")
    private String _$5;

    public String get_$1() {
        return _$1;
    }

    public void set_$1(String _$1) {
        this._$1 = _$1;
    }

    public String get_$2() {
        return _$2;
    }

    public void set_$2(String _$2) {
        this._$2 = _$2;
    }

    public String get_$3() {
        return _$3;
    }

    public void set_$3(String _$3) {
        this._$3 = _$3;
    }

    public String get_$4() {
        return _$4;
    }

    public void set_$4(String _$4) {
        this._$4 = _$4;
    }

    public String get_$5() {
        return _$5;
    }

    public void set_$5(String _$5) {
        this._$5 = _$5;
    }
}
