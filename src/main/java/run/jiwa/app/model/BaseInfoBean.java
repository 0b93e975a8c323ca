/*
 * Wraps one value of type T. getInfo and setInfo read and write the field named list.
 */
package run.jiwa.app.model;

public class BaseInfoBean<T> {
    private T list;


    public T getInfo() {
        return list;
    }

    public void setInfo(T list) {
        this.list = list;
    }

}
