// Stand-in for DSBridge's OnReturnValue: the answer of a JavaScript handler called with DWebView.callHandler.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
