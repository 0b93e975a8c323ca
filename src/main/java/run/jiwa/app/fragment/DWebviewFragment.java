/*
 * Hosts a DSBridge web page inside a fragment and lets that page drive native screens and server
 * requests. The first page comes from the DwebItem given to newInstance, and ThreeWebViewClient
 * keeps links on the same scheme and host inside the view while sending other links to outside
 * apps. JsApi methods are called by page script; some store a record id and open one shared
 * confirmation dialog, whose type picks a server request whose success calls a named page handler
 * so the page can refresh. Screens started with request codes 4 and 5 trigger the same kind of
 * refresh call when they return RESULT_OK.
 */
package run.jiwa.app.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog;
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
import run.jiwa.app.activity.DWebviewTabActivity;
import run.jiwa.app.activity.PayOrderActivity;
import run.jiwa.app.activity.ReplyAddActivity;
import run.jiwa.app.activity.XiaokeActivity;
import run.jiwa.app.activity.YueKeActivity;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.DwebItem;
import run.jiwa.app.model.PostTitle;
import run.jiwa.app.model.PostToken;
import run.jiwa.app.util.Utils;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class DWebviewFragment extends BaseFragment {
    @BindView(R.id.webview)
    DWebView webview;
    /**
     * Read in initBundle from the "dwebItem" argument; its URL is both the first page loaded and
     * the base that isAppPage compares every other URL against.
     */
    DwebItem dwebItem;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.textview)
    TextView textview;
    /**
     * Built by showNoticeDialog the first time it is needed and reused for every later
     * confirmation.
     */
    private ThreeButtonDialog noticeDialog;
    /**
     * Action code of the dialog now showing, "1" to "5"; ButtonNoticeListener reads it only when
     * the right button is pressed.
     */
    private String type;
    /**
     * Record id last parsed by a bridge call; dialog actions and keSc read it at click time, so a
     * newer bridge call before confirmation changes which record is sent.
     */
    private String id;
    /**
     * Written in onPageStarted on the UI thread and read by postToken on the bridge thread, hence
     * volatile.
     */
    private volatile String currentUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_dwebview);
        super.onCreate(savedInstanceState);
        // initPage dereferences both webview and dwebItem, so both must already be set when it
        // runs.
        initPage();

    }

    @Override
    protected void initView() {

    }

    private void initPage(){
        // Registers JsApi in the default namespace (null), so page script calls its methods by
        // their bare names.
        webview.addJavascriptObject(new JsApi(),null);
        // Seeded before loadUrl so postToken has a page to check even before onPageStarted first
        // fires.
        currentUrl = dwebItem.getUrl();
        webview.loadUrl(dwebItem.getUrl());
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press
                // handling, such as text selection, never starts.
                return true;
            }
        });
        webview.setWebViewClient(new ThreeWebViewClient());
    }

    @Override
    public void initBundle(Bundle bundle) {
        dwebItem = (DwebItem) bundle.getSerializable("dwebItem");
    }

    /**
     * True only when pageUrl has the same scheme and host as the item's URL, compared without
     * case; port, path and query are ignored. With an https base, the same host over http gives
     * false; a null or unparsable URL also gives false.
     */
    private boolean isAppPage(String pageUrl) {
        if (pageUrl == null || dwebItem == null || dwebItem.getUrl() == null)
            return false;
        try {
            URL base = new URL(dwebItem.getUrl());
            URL page = new URL(pageUrl);
            return base.getProtocol().equalsIgnoreCase(page.getProtocol())
                    && base.getHost().equalsIgnoreCase(page.getHost());
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /** Pages of other hosts or schemes open in an outside app, away from this page's bridge. */
    private void openOutside(String link) {
        try {
            // If no installed app handles the link, the exception is caught and the link is
            // dropped without a message.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            // 没有可处理该链接的应用
        }
    }

    /**
     * Stores the item under the same key that initBundle reads back.
     */
    public static DWebviewFragment newInstance(DwebItem dwebItem) {
        DWebviewFragment fragment = new DWebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dwebItem",dwebItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * DSBridge invokes these methods from page script off the main thread, so view work is posted
     * with runOnUiThread. Each reads fields from a JSON object in msg via their JSON text, which
     * BaseUtil.removeDoubleQuotes then strips.
     */
    public class JsApi {
        @JavascriptInterface
        public void postToken(Object msg, CompletionHandler<String> handler) {
            // Only a page on the app's own scheme and host gets the credentials; for any other
            // page the handler is never completed and the script receives no value.
            if (!isAppPage(currentUrl))
                return;
            // Built from the stored "uid" and "token" preferences and returned to the script as
            // JSON.
            PostToken token = new PostToken(ThreeSharedPreferencesUtil.get(getActivity(), "uid"),ThreeSharedPreferencesUtil.get(getActivity(), "token"));
            handler.complete(new Gson().toJson(token));
        }


        //修改title字段
        @JavascriptInterface
        public void getTitle(Object args) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Parses args into PostTitle; a null result leaves the title untouched. The
                    // title goes to DWebviewTabActivity when that hosts the fragment, otherwise to
                    // YueKeActivity.
                    PostTitle postTitle = new Gson().fromJson(args.toString(),PostTitle.class);
                    if(postTitle!=null)
                        if (getActivity() instanceof DWebviewTabActivity){
                            ((DWebviewTabActivity)getActivity()).setTitleText(postTitle.getTitle());
                        }
                        else{
                            ((YueKeActivity)getActivity()).setTitleText(postTitle.getTitle());
                        }
                }
            });

        }


        /*失败点击*/
        @JavascriptInterface
        public void errorClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parse =new JsonParser();
            JsonObject jsob = parse.parse(msg.toString()).getAsJsonObject();
            // toString gives the JSON form, quotes included, which removeDoubleQuotes strips
            // before the text is shown.
            String quotedNr= jsob.get("nr").toString();

            getActivity().runOnUiThread(() -> showTextDialog(BaseUtil.removeDoubleQuotes(quotedNr)));
        }

        @JavascriptInterface
        public void goLogin(Object msg, CompletionHandler<String> handler) {
            // Runs on the bridge thread and passes the context from Utils rather than the
            // activity.
            BaseUtil.clientLoginout(Utils.getContext());
        }

        //跳转到课记录
        @JavascriptInterface
        public void mykeJlClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parse =new JsonParser();
            JsonObject jsob = parse.parse(msg.toString()).getAsJsonObject();
            String quotedId= jsob.get("id").toString();
            Intent intent = new Intent(getActivity(), DWebviewActivity.class);
            intent.putExtra("keytype","4");
            // The parsed id becomes the id query parameter of the page opened in DWebviewActivity
            // with keytype "4".
            intent.putExtra("url","https://api.service.example/h5/kejilu.html?id="+BaseUtil.removeDoubleQuotes(quotedId));
            startActivity(intent);
        }

        @JavascriptInterface
        public void mykeJsClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parse =new JsonParser();
            JsonElement jsob = parse.parse(msg.toString());
            // Kept in the shared field so the dialog's right button can call jhjs(id, "2").
            id = BaseUtil.removeDoubleQuotes(jsob.getAsJsonObject().get("id").toString());
            // Bridge calls arrive off the main thread; the dialog is shown on it.
            getActivity().runOnUiThread(() -> showNoticeDialog("1", "您确定要结束该课程吗？"));
        }

        //订单详情
        @JavascriptInterface
        public void myordInfoClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parse =new JsonParser();
            JsonElement jsob = parse.parse(msg.toString());
            id = BaseUtil.removeDoubleQuotes(jsob.getAsJsonObject().get("id").toString());
            Intent intent = new Intent(getActivity(), DWebviewActivity.class);
            intent.putExtra("keytype","23");
            // The id kept in the shared field forms the query of the page opened with keytype
            // "23".
            intent.putExtra("url","https://api.service.example/h5/myordinfo.html?id="+id);
            startActivity(intent);
        }
        //订单取消
        @JavascriptInterface
        public void myordQxClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parse =new JsonParser();
            JsonElement jsob = parse.parse(msg.toString());
            // Type "2" makes the confirmed dialog call orderQx, which refreshes the page's "myord"
            // handler on success.
            id = BaseUtil.removeDoubleQuotes(jsob.getAsJsonObject().get("id").toString());
            getActivity().runOnUiThread(() -> showNoticeDialog("2", "您确定要取消该订单吗？"));
        }

        //订单付款
        @JavascriptInterface
        public void myordPayClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parse =new JsonParser();
            JsonElement jsob = parse.parse(msg.toString());
            id = BaseUtil.removeDoubleQuotes(jsob.getAsJsonObject().get("id").toString());
            Intent intent = new Intent(getActivity(), PayOrderActivity.class);
            intent.putExtra("keytype","2");
            intent.putExtra("id",id);
            startActivity(intent);
            // The host activity finishes once PayOrderActivity starts, so going back from it does
            // not return to this page.
            getActivity().finish();
        }

        //订单评论
        @JavascriptInterface
        public void myordPlClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parse =new JsonParser();
            JsonElement jsob = parse.parse(msg.toString());
            id = BaseUtil.removeDoubleQuotes(jsob.getAsJsonObject().get("id").toString());
            // lx becomes ReplyAddActivity's keytype after its quotes are stripped like the id's.
            String quotedLx= jsob.getAsJsonObject().get("lx").toString();

            Intent intent = new Intent(getActivity(), ReplyAddActivity.class);
            intent.putExtra("id",id);
            intent.putExtra("keytype", BaseUtil.removeDoubleQuotes(quotedLx));
            // Request code 4: a RESULT_OK return makes onActivityResult call the page's "myord"
            // handler.
            startActivityForResult(intent,4);
        }

        //订单退款
        @JavascriptInterface
        public void myordTkClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parse =new JsonParser();
            JsonElement jsob = parse.parse(msg.toString());
            id = BaseUtil.removeDoubleQuotes(jsob.getAsJsonObject().get("id").toString());
            // Type "3" leads to keTk on confirmation.
            getActivity().runOnUiThread(() -> showNoticeDialog("3", "您确定要退款吗？"));
        }

        //预约记录，取消预约
        @JavascriptInterface
        public void ylistQxClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parse =new JsonParser();
            JsonElement jsob = parse.parse(msg.toString());
            id = BaseUtil.removeDoubleQuotes(jsob.getAsJsonObject().get("id").toString());
            // Type "4" leads to jhjs(id, "1"), whose success refreshes the page's "ylist" handler.
            getActivity().runOnUiThread(() -> showNoticeDialog("4", "您确定要取消预约吗？"));
        }

        //预约记录，打开销课页
        @JavascriptInterface
        public void ylistXkClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parse =new JsonParser();
            JsonElement jsob = parse.parse(msg.toString());
            id = BaseUtil.removeDoubleQuotes(jsob.getAsJsonObject().get("id").toString());
            // lx and hid go to XiaokeActivity alongside id, with keytype "2".
            String lx = BaseUtil.removeDoubleQuotes(jsob.getAsJsonObject().get("lx").toString());
            String hid = BaseUtil.removeDoubleQuotes(jsob.getAsJsonObject().get("hid").toString());
            Intent intent = new Intent(getActivity(), XiaokeActivity.class);
            intent.putExtra("keytype","2");
            intent.putExtra("lx",lx);
            intent.putExtra("id",id);
            intent.putExtra("hid",hid);
            // Request code 5: a RESULT_OK return refreshes the page's "ylist" handler, as for
            // ylistPlClick.
            startActivityForResult(intent,5);
        }


        //预约记录，评论
        @JavascriptInterface
        public void ylistPlClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parse =new JsonParser();
            JsonElement jsob = parse.parse(msg.toString());
            id = BaseUtil.removeDoubleQuotes(jsob.getAsJsonObject().get("id").toString());
            String lx = BaseUtil.removeDoubleQuotes(jsob.getAsJsonObject().get("lx").toString());
            Intent intent = new Intent(getActivity(), ReplyAddActivity.class);
            intent.putExtra("id",id);
            intent.putExtra("keytype", lx);
            startActivityForResult(intent,5);
        }

        //打开H5页面
        @JavascriptInterface
        public void h5Url(Object msg, CompletionHandler<String> handler) {
            JsonParser parse =new JsonParser();
            JsonElement jsob = parse.parse(msg.toString());
            String url = BaseUtil.removeDoubleQuotes(jsob.getAsJsonObject().get("url").toString());
            // URLs off the app's scheme and host go to an outside app; same-host pages open in a
            // new DWebviewActivity, which has its own bridge.
            if (!isAppPage(url)) {
                openOutside(url);
                return;
            }
            Intent intent = new Intent(getActivity(), DWebviewActivity.class);
            intent.putExtra("url",url);
            startActivity(intent);
        }

        //取消收藏
        @JavascriptInterface
        public void ShoiuchangQx(Object msg, CompletionHandler<String> handler) {
            JsonParser parse =new JsonParser();
            JsonElement jsob = parse.parse(msg.toString());
            id = BaseUtil.removeDoubleQuotes(jsob.getAsJsonObject().get("id").toString());
            // Type "5" makes the confirmed dialog call keSc("0") with this id as kid.
            getActivity().runOnUiThread(() -> showNoticeDialog("5", "确定取消收藏?"));

        }



    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes 4 and 5 with RESULT_OK cause a refresh; code 1 and every other code or result
        // are ignored here.
        if (requestCode != 1){
            if (resultCode == Activity.RESULT_OK){
                switch (requestCode){
                    case 4:
                        callH5("myord");
                        break;
                    case 5:
                        callH5("ylist");
                        break;
                }
            }
        }
    }

    /**
     * Sends ke_jihuajs with id and lx. Dialog type 1 passes lx "2" and success refreshes "myke";
     * type 4 passes lx "1" and success refreshes "ylist". The server message is shown whether the
     * code is 1 or not, and a failed call shows a fixed message.
     */
    private void jhjs(String id,String lx) {
        Map<String, String> map = new HashMap<>();
        map.put("m", "ke_jihuajs");
        map.put("id",id);
        map.put("lx",lx);
        RequestClient.getApiInstance().ke_jihuajs(map).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse basicResponse = response.body();
                if (basicResponse.getCode() == 1) {
                    showTextDialog(basicResponse.getMsg());
                    if ("1".equals(lx))
                        callH5("ylist");
                    else
                        callH5("myke");
                }else{
                    showTextDialog(basicResponse.getMsg());
                }

            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog("结束失败");
            }
        });
    }


    /**
     * Sends ord_baoqx; code 1 only refreshes the page's "myord" handler with no message, while any
     * other code shows the server's message.
     */
    private void orderQx(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("m", "ord_baoqx");
        map.put("id",id);
        RequestClient.getApiInstance().ord_baoqx(map).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse basicResponse = response.body();
                if (basicResponse.getCode() == 1) {
                    callH5("myord");
                }else{
                    showTextDialog(basicResponse.getMsg());
                }

            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog("取消失败");
            }
        });
    }

    /**
     * Sends ke_tk; unlike orderQx it shows the server message on success too, then refreshes
     * "myord".
     */
    private void keTk(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("m", "ke_tk");
        map.put("id",id);
        RequestClient.getApiInstance().ke_tk(map).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse basicResponse = response.body();
                if (basicResponse.getCode() == 1) {
                    showTextDialog(basicResponse.getMsg());
                    callH5("myord");
                }else{
                    showTextDialog(basicResponse.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog("退款失败");
            }
        });
    }

    /**
     * Left button only closes. Right button closes, then dispatches on type: "1" and "4" call jhjs
     * with lx "2" and "1", "2" calls orderQx, "3" keTk, "5" keSc("0"); any other type does
     * nothing.
     */
    private class ButtonNoticeListener implements ThreeButtonDialog.OnButtonListener{

        @Override
        public void onLeftButtonClick(ThreeButtonDialog dialog) {
            dialog.cancel();
        }

        @Override
        public void onRightButtonClick(ThreeButtonDialog dialog) {
            dialog.cancel();
            if ("1".equals(type))
                jhjs(id,"2");
            else if ("2".equals(type))
                orderQx(id);
            else if ("3".equals(type))
                keTk(id);
            else if ("4".equals(type))
                jhjs(id,"1");
            else if ("5".equals(type))
                keSc("0");

        }
    }

    private void showNoticeDialog(String type,String content){
        // Set before show so the listener, which reads the field on click, acts on this request
        // and not the previous one.
        this.type = type;
        // Created on the first call; later calls only swap the text, so buttons and listener are
        // set up once.
        if (noticeDialog == null){
            noticeDialog = new ThreeButtonDialog(getActivity());
            noticeDialog.setRightButtonTextColor(getResources().getColor(R.color.t_a));
            noticeDialog.setLeftButtonText("取消");
            noticeDialog.setRightButtonText("确定");
            noticeDialog.setButtonListener(new ButtonNoticeListener());
        }
        noticeDialog.setText(content);
        noticeDialog.show();
    }

    /**
     * Calls the page handler named proc with one JSON-encoded argument; the returned value is
     * ignored, so the call only signals the page.
     */
    private void callH5(String proc){

        webview.callHandler(proc, new Object[]{new Gson().toJson("")}, new OnReturnValue<String>() {
            @Override
            public void onValue(String retValue) {

            }
        });
    }
    /**
     * Keeps same-host navigation inside this view and reports main-frame load errors by hiding the
     * web view and showing ll_error with a message.
     */
    private class ThreeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // java.net.URL accepts only schemes it has a handler for, such as http, https and
            // file, so links like tel: or mailto: throw here and go outside.
            try {
                URL url=new URL(s);
            } catch (MalformedURLException e) {
                openOutside(s);
                return true;
            }
            if (!isAppPage(s)) {
                openOutside(s);
                return true;
            }
            // Same-host pages load here; every branch returns true, so WebView never navigates on
            // its own.
            webView.loadUrl(s);
            return true;
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only the page itself counts: a picture or script that fails leaves the page shown.
            if (!request.isForMainFrame())
                return;
            // A host-lookup failure only shows a network message; any other error is also reported
            // through base_h5err as "code,description" text.
            if (error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP)
                textview.setText("网络异常，请稍后再试");
            else {
                base_h5err(webview.getUrl(),error.getErrorCode()+","+error.getDescription());
                textview.setText("异常了");
            }
            ll_error.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP)
                textview.setText("网络异常，请稍后再试");
            else {
                base_h5err(webview.getUrl(),errorCode+","+description);
                textview.setText("异常了");
            }

            ll_error.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded at load start so postToken judges the page being loaded, not the item's
            // first URL.
            currentUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Reports a page error with keys "ur" and "code"; both callbacks are empty, so a failed report
     * is neither retried nor shown.
     */
    private void base_h5err(String url,String code) {
        Map<String, String> map = new HashMap<>();
        map.put("m", "base_h5err");
        map.put("ur",url);
        map.put("code",code);
        RequestClient.getApiInstance().base_h5err(map).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {

            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {

            }
        });
    }

    /**
     * Sends ke_sc with the shared id as "kid" and the given keytype; the dialog passes "0". Code 1
     * refreshes the page's "shoucang" handler, any other code shows the server message.
     */
    private void keSc(String keytype) {
        Map<String, String> map = new HashMap<>();
        map.put("m", "ke_sc");
        map.put("kid",id);
        map.put("keytype",keytype);
        RequestClient.getApiInstance().ke_sc(map).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse basicResponse = response.body();
                if (basicResponse.getCode() == 1) {
                    callH5("shoucang");
                }else{
                    showTextDialog(basicResponse.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog("操作失败");
            }
        });

    }

}
