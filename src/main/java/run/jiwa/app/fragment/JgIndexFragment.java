/*
 * Shows an organization's home page in a DWebView and turns calls from the page's script into
 * native screens. initBundle keeps the "id" argument, and onCreate sizes the status bar spacer
 * before initPage registers JsApi, loads the page with that id and the device location, and
 * installs ThreeWebViewClient. The client keeps https links on PAGE_HOST inside the WebView and
 * sends any other link to an outside app. When the page itself fails to load, the client swaps the
 * WebView for an error panel and, unless the host lookup failed, reports the error to the server.
 * JsApi reads the JSON the page sends and starts activities, passing an id or URL as an extra.
 */
package run.jiwa.app.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gyf.immersionbar.ImmersionBar;
import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseFragment;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.activity.DWebviewActivity;
import run.jiwa.app.activity.DanjieDetailActivity;
import run.jiwa.app.activity.JgKeActivity;
import run.jiwa.app.activity.KebaoDetailActivity;
import run.jiwa.app.activity.MdhjActivity;
import run.jiwa.app.activity.SimplePlayerActivity;
import run.jiwa.app.activity.XilieDetailActivity;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.PostTitle;
import run.jiwa.app.model.PostToken;
import run.jiwa.app.util.Utils;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class JgIndexFragment extends BaseFragment {
    @BindView(R.id.webview)
    DWebView webview;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.textview)
    TextView textview;

    private static final String PAGE_HOST = "api.service.example";

    /**
     * Filled by initBundle, then read by initPage for the page URL and by jgIndexKcMoreClick. If
     * the argument is absent it is null, and string concatenation puts the text "null" into the
     * URL.
     */
    private String id;

    public JgIndexFragment() {
    }

    @Override
    public void initBundle(Bundle bundle) {
        id = bundle.getString("id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the bound fields view and webview are read
        // only after both calls.
        setContentView(R.layout.fragment_jg_index);
        super.onCreate(savedInstanceState);
        // The spacer view gets the status bar's height so the page starts below the bar;
        // ImmersionBar then uses it as the status bar view with dark icons.
        view.getLayoutParams().height = ImmersionBar.getStatusBarHeight(getActivity());
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarView(view).init();
        initPage();
    }

    @Override
    protected void initView() {
    }

    @OnClick({R.id.button_title_left})
    public void onClickView(View v) {
        // Only button_title_left is bound to this handler, and it finishes the whole hosting
        // activity, not just this fragment.
        switch (v.getId()) {
            case R.id.button_title_left:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private void initPage() {
        // JsApi is registered before the page loads, so its methods already exist when the page
        // script first runs.
        webview.addJavascriptObject(new JsApi(), null);
        webview.loadUrl("https://api.service.example/h5/jg_index.html?id=" + id + "&lng=" + BaseUtil.getLng(getActivity()) + "&lat=" + BaseUtil.getLat(getActivity()));
        webview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // 拦截长按，不弹出系统菜单
                return true;
            }
        });
        webview.setWebViewClient(new ThreeWebViewClient());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 异常上报接口 */
    private void base_h5err(String url, String err) {
        // "m" names the server method, "ur" carries the WebView's URL, and "code" carries the
        // error as "code,description".
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("m", "base_h5err");
        maps.put("ur", url);
        maps.put("code", err);

        Call<BasicResponse> call = RequestClient.getApiInstance().base_h5err(maps);
        // The request runs asynchronously and both callbacks are empty, so the outcome of a report
        // changes nothing on screen.
        call.enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
            }
        });
    }

    /**
     * Decides which links stay inside the WebView and turns main page load errors into the error
     * panel.
     */
    private class ThreeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            URL aURL;
            try {
                aURL = new URL(url);
            } catch (MalformedURLException e) {
                // A scheme java.net.URL does not know, such as tel:, goes to an outside app too.
                aURL = null;
            }
            if (aURL == null || !"https".equalsIgnoreCase(aURL.getProtocol()) || !PAGE_HOST.equalsIgnoreCase(aURL.getHost())) {
                try {
                    // ACTION_VIEW lets the system choose an app for the link; if none exists, the
                    // exception is caught and the link is dropped.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该链接的应用
                }
                // Returning true stops the WebView from loading the outside link itself.
                return true;
            }
            // Allowed links are loaded explicitly and true is returned, so this method handles
            // every URL it is given.
            view.loadUrl(url);
            return true;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only the page itself counts: a picture or script that fails leaves the page shown.
            if (!request.isForMainFrame()) {
                return;
            }
            // A failed host lookup shows the network message and is not
            // reported.
            if (error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP) { //网络异常
                textview.setText("网络异常，请稍后再试");
            } else { //其他异常
                // The report uses the WebView's current URL rather than the request's URL; for
                // example, error code -8 is sent as "-8," followed by the description.
                base_h5err(webview.getUrl(), error.getErrorCode() + "," + error.getDescription());
                textview.setText("异常了");
            }
            // Every error of the page itself hides the WebView and shows the panel. Nothing in
            // this class shows the WebView again.
            ll_error.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
        }

        /**
         * Handles errors for the older callback form, which hands over the code and failing URL
         * directly, the same way as the overload above: host lookup failures show the network
         * text, and every other code is reported.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) { //网络异常
                textview.setText("网络异常，请稍后再试");
            } else { //其他异常
                base_h5err(webview.getUrl(), errorCode + "," + description);
                textview.setText("异常了");
            }
            ll_error.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public class JsApi {
        @JavascriptInterface
        public void h5Url(Object msg, CompletionHandler<String> handler) {
            JsonObject jsonObject = new JsonParser().parse(msg.toString()).getAsJsonObject();
            String url = jsonObject.get("url").toString();
            String url1 = BaseUtil.removeDoubleQuotes(url);
            if (!url1.startsWith("https://" + PAGE_HOST + "/")) {
                // Pages of other hosts open in an outside app, away from the bridge.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url1)));
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该链接的应用
                }
                return;
            }
            Intent intent = new Intent(getActivity(), DWebviewActivity.class);
            intent.putExtra("url", url1);
            startActivity(intent);
        }

        @JavascriptInterface
        public void h5Video(Object msg, CompletionHandler<String> handler) {
            JsonObject jsonObject = new JsonParser().parse(msg.toString()).getAsJsonObject();
            // The URL goes to SimplePlayerActivity exactly as the page sent it, after its quotes
            // are stripped.
            String url = jsonObject.get("url").toString();
            String url1 = BaseUtil.removeDoubleQuotes(url);
            Intent intent = new Intent(getActivity(), SimplePlayerActivity.class);
            intent.putExtra("url", url1);
            startActivity(intent);
        }

        @JavascriptInterface
        public void postToken(Object msg, CompletionHandler<String> handler) {
            // This is the only JsApi method that answers the page: it returns the stored uid and
            // token as JSON through handler.complete.
            PostToken token = new PostToken(ThreeSharedPreferencesUtil.get(getActivity(), "uid"), ThreeSharedPreferencesUtil.get(getActivity(), "token"));
            handler.complete(new Gson().toJson(token));
        }

        @JavascriptInterface
        public void errorClick(Object msg, CompletionHandler<String> handler) { //显示错误提示
            JsonObject jsonObject = new JsonParser().parse(msg.toString()).getAsJsonObject();
            String nr = jsonObject.get("nr").toString();
            // The "nr" text is shown in a dialog, and it is posted to the UI thread because bridge
            // calls arrive on another thread.
            getActivity().runOnUiThread(() -> showTextDialog(BaseUtil.removeDoubleQuotes(nr)));
        }

        @JavascriptInterface
        public void goLogin(Object msg, CompletionHandler<String> handler) { //跳转登录页面
            // The message is ignored; the logout call gets the application context from Utils.
            BaseUtil.clientLoginout(Utils.getContext());
        }

        @JavascriptInterface //js接收到该对象时,自动在新线程中执行这个方法
        public void getTitle(Object args) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    PostTitle model = gson.fromJson(args.toString(), PostTitle.class);

                }
            });
        }

        /**
         * 首页课程更多
         */
        @JavascriptInterface
        public void jgIndexKcMoreClick(Object msg, CompletionHandler<String> handler) {
            Intent intent = new Intent(getActivity(), JgKeActivity.class);
            // Passes this fragment's own id field, not a value from the message.
            intent.putExtra("id", id);
            startActivity(intent);
        }

        /**
         * 推荐课程跳转
         */

        @JavascriptInterface
        public void jgIndexKcInfoClick(Object msg, CompletionHandler<String> handler) {
            JsonObject jsonObject = new JsonParser().parse(msg.toString()).getAsJsonObject();
            // getAsString returns the text without JSON quotes, so no stripping is needed here;
            // this local id hides the field of the same name.
            String id = jsonObject.get("id").getAsString();
            String lx = jsonObject.get("lx").getAsString();
            // lx "1" opens DanjieDetailActivity and "2" opens XilieDetailActivity; any other
            // value, such as "3", falls through to KebaoDetailActivity.
            if ("1".equals(lx)) { //单节课程
                Intent intent = new Intent(getActivity(), DanjieDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            } else if ("2".equals(lx)) { //系列课程
                Intent intent = new Intent(getActivity(), XilieDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            } else { //课包
                Intent intent = new Intent(getActivity(), KebaoDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }

        /**
         * 高端名导，前往个人资料
         */

        @JavascriptInterface
        public void jgIndexGdClick(Object msg, CompletionHandler<String> handler) {
            JsonObject jsonObject = new JsonParser().parse(msg.toString()).getAsJsonObject();
            // Unlike jgIndexKcInfoClick, this reads the quoted form and strips the quotes
            // afterwards.
            String quotedId = jsonObject.get("id").toString();
            String id = BaseUtil.removeDoubleQuotes(quotedId);
            Intent intent = new Intent(getActivity(), MdhjActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }


        /**
         * 机构简介
         */
        @JavascriptInterface
        public void jgIndexJjClick(Object msg, CompletionHandler<String> handler) {
            JsonObject jsonObject = new JsonParser().parse(msg.toString()).getAsJsonObject();
            String quotedId = jsonObject.get("id").toString();
            String id = BaseUtil.removeDoubleQuotes(quotedId);
            Intent intent = new Intent(getActivity(), DWebviewActivity.class);
            // Introduction and honors pages both pass keytype "24"; evaluations pass "25".
            intent.putExtra("keytype", "24");
            intent.putExtra("url", "https://api.service.example/h5/jg_jj.html?id=" + id);
            startActivity(intent);
        }

        /**
         * 机构荣誉
         */
        @JavascriptInterface
        public void jgIndexJlClick(Object msg, CompletionHandler<String> handler) {
            JsonObject jsonObject = new JsonParser().parse(msg.toString()).getAsJsonObject();
            String quotedId = jsonObject.get("id").toString();
            String id = BaseUtil.removeDoubleQuotes(quotedId);
            Intent intent = new Intent(getActivity(), DWebviewActivity.class);
            intent.putExtra("keytype", "24");
            intent.putExtra("url", "https://api.service.example/h5/jg_jl.html?id=" + id);
            startActivity(intent);
        }

        /**
         * 机构评价
         */
        @JavascriptInterface
        public void jgIndexPjClick(Object msg, CompletionHandler<String> handler) {
            JsonObject jsonObject = new JsonParser().parse(msg.toString()).getAsJsonObject();
            String quotedId = jsonObject.get("id").toString();
            String id = BaseUtil.removeDoubleQuotes(quotedId);
            Intent intent = new Intent(getActivity(), DWebviewActivity.class);
            intent.putExtra("keytype", "25");
            intent.putExtra("url", "https://api.service.example/h5/jg_evaluate.html?id=" + id);
            startActivity(intent);
        }
    }
}
