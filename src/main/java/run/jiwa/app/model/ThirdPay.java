/*
 * Holds one string, payString. Unlike most models here, it does not implement Serializable.
 */
package run.jiwa.app.model;

public class ThirdPay {
    private String payString;

    public String getPayString() {
        return payString;
    }

    public void setPayString(String payString) {
        this.payString = payString;
    }
}
