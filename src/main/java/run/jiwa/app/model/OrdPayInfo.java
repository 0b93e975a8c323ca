/*
 * Holds twelve string values, each with a getter and setter that store and return it as given,
 * with no parsing, checks or defaults. No serialVersionUID is declared, so its serialized form
 * depends on the field set, and adding, removing or renaming a field stops older serialized copies
 * from being read back.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class OrdPayInfo implements Serializable {
    private String id;
    private String sn;
    private String lx;
    private String uid;
    private String pid;
    /**
     * Every field, jg and pay included, is a String, so a caller that does arithmetic on one must
     * parse it and handle null or unparsable text.
     */
    private String jg;
    private String pay;
    /**
     * pay_nr and pay_a are separate fields, and setting pay leaves them untouched.
     */
    private String pay_nr;
    private String pay_a;
    private String zt;
    private String a;
    private String hzname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getJg() {
        return jg;
    }

    public void setJg(String jg) {
        this.jg = jg;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getPay_nr() {
        return pay_nr;
    }

    public void setPay_nr(String pay_nr) {
        this.pay_nr = pay_nr;
    }

    public String getPay_a() {
        return pay_a;
    }

    public void setPay_a(String pay_a) {
        this.pay_a = pay_a;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getHzname() {
        return hzname;
    }

    public void setHzname(String hzname) {
        this.hzname = hzname;
    }
}
