// Stand-in for DSBridge's DWebView: a platform WebView that keeps the objects registered with
// addJavascriptObject, so call("namespace.method", arg, handler) runs their @JavascriptInterface method by name
// as a page's dsBridge.call would; callHandler records the JavaScript handlers named (no page answers here).
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptObjects = new HashMap<>();
    public final List<String> handlerCalls = new ArrayList<>();

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        handlerCalls.add(method);
    }

    public Object call(String method, Object arg, CompletionHandler<?> handler) {
        int dot = method.lastIndexOf('.');
        Object target = javaScriptObjects.get(dot < 0 ? "" : method.substring(0, dot));
        String name = method.substring(dot + 1);
        if (target != null) {
            // The method runs on the caller's thread, whereas calls from a real page reach bridge
            // methods on the WebView's JavaBridge background thread.
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                try {
                    m.setAccessible(true);
                    if (m.getParameterTypes().length == 2) return m.invoke(target, arg, handler);
                    if (m.getParameterTypes().length == 1) return m.invoke(target, arg);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
        throw new IllegalArgumentException("no bridge method " + method);
    }
}
