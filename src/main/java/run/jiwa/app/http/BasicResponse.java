/*
 * Generic envelope for an answer: an int code, a String msg and a payload of type T stored in
 * infor.
 */
package run.jiwa.app.http;

public class BasicResponse<T> {
    private int code;
    private String msg;
    /**
     * T is fixed per use, for example BasicResponse<IndexInit>, so one class serves every payload.
     */
    private T infor;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getInfor() {
        return infor;
    }

    public void setInfor(T infor) {
        this.infor = infor;
    }
}
