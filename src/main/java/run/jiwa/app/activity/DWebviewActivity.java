/*
 * Shows one web page in a DSBridge WebView and links it to native screens, dialogs and server
 * requests. initView reads the intent extras, registers JsApi as the page's bridge and installs
 * ThreeWebViewClient, which keeps https pages on H5_HOST in this WebView and sends other links to
 * outside apps. Most JsApi handlers parse a JSON message and start another screen, often a new
 * instance of this activity with another keytype and url. onActivityResult and callH5 then tell
 * the page which list to refresh. Confirmations share one dialog, and its pending id, type and
 * func fields pick the server request when the user confirms.
 */
package run.jiwa.app.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog;
import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.KeYNum;
import run.jiwa.app.model.Label;
import run.jiwa.app.model.PostTitle;
import run.jiwa.app.model.PostToken;
import run.jiwa.app.util.LoginUtil;
import run.jiwa.app.util.Utils;
import run.jiwa.app.view.SelectTypePopup;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * Each instance shows one page. Many bridge handlers open a fresh instance instead of navigating
 * this one, so pages stack up as separate activities unless the handler also calls finish.
 */
public class DWebviewActivity extends BaseActivity {

    /**
     * Only https URLs whose host equals this name, ignoring case, count as app pages in isAppPage.
     * Only those pages get credentials from postToken and stay inside this WebView.
     */
    private static final String H5_HOST = "api.service.example";

    @BindView(R.id.webview)
    DWebView webview;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.textview)
    TextView textview;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    /**
     * The address given in the intent. Besides being loaded first, it is the address base_h5err
     * reports when any later main-frame load fails.
     */
    private String url;
    private String title;
    /**
     * The caller-chosen string that selects title-bar, back-key and resume behaviour. It is null
     * when the intent has none, as with pages opened by h5Url, and then no keytype branch matches.
     */
    private String keytype;
    /**
     * Built on first use in showNoticeDialog and then reused, so each later showing only swaps its
     * texts.
     */
    private ThreeButtonDialog noticeDialog;
    /**
     * id, type and func hold the pending confirmation. Bridge methods write them before
     * showNoticeDialog, and ButtonNoticeListener and the gz and gzRm callbacks read them later on
     * the UI thread. A second confirmation request made before the first is answered replaces all
     * three.
     */
    private String id;
    private String type;
    private String func;
    private String rightTitle;
    /**
     * Latest result of getNum. It is handed to SelectTypePopup when the popup is first built, and
     * pushed into it on later fetches.
     */
    KeYNum keYNum;
    /**
     * Created on the first tap of the keytype "37" title button and re-shown afterwards, so
     * selectTypePopup is built only once per activity.
     */
    private BasePopupView mTypePopup;
    private SelectTypePopup selectTypePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. keytype and rightTitle, used below, are only
        // assigned in initView, so these checks see real values only if initView has already run
        // by this point.
        setContentView(R.layout.activity_dwebview);
        super.onCreate(savedInstanceState);
        // keytype "20" with a right title hides the left back button and makes the right text the
        // way to close the page. onKeyUp closes on back for this same case.
        if ("20".equals(keytype) && !isNull(rightTitle)) {
            titleLeft.setVisibility(View.GONE);
            titleRight.setText(rightTitle);
            titleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // keytype "32" turns the right text into a link that opens another instance of this
        // activity on qyord.html with keytype "34"; this page stays underneath it.
        if ("32".equals(keytype) && !isNull(rightTitle)) {
            titleRight.setText(rightTitle);
            titleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DWebviewActivity.class);
                    intent.putExtra("keytype", "34");
                    intent.putExtra("url", "https://api.service.example/h5/qyord.html");
                    startActivity(intent);
                }
            });
        }
        // keytype "37" turns the right text into a drop-down: an arrow is drawn after the text,
        // and a tap opens SelectTypePopup anchored at the tapped view.
        if ("37".equals(keytype) && !isNull(rightTitle)) {
            titleRight.setText(rightTitle);
            Drawable drawable= getResources().getDrawable(R.drawable.img_arrow_down);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
            // first, here to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleRight.setCompoundDrawables(null, null, drawable, null);
            titleRight.setCompoundDrawablePadding(BaseUtil.dip2px(mContext,5));
            titleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is built on the first tap only, with whatever keYNum getNum has
                    // stored by then. Later taps reuse it and depend on getNum pushing fresh
                    // counts through setKeYNum.
                    if(mTypePopup==null) {
                        selectTypePopup = new SelectTypePopup(mContext,keYNum, new SelectTypePopup.OnItemClickListener() {
                            @Override
                            public void onItemClick(Label label) {
                                // Picking a label reloads this same WebView with the label's id as
                                // the lx query value, so id 3 gives ylist.html?lx=3. The label
                                // title becomes the new button text.
                                webview.loadUrl("https://api.service.example/h5/ylist.html?lx=" + label.getId());
                                titleRight.setText(label.getTitle());
                            }
                        },rightTitle);
                        mTypePopup = new XPopup.Builder(mContext)
                                .atView(view)
                                .asCustom(selectTypePopup)
                                .show();
                    }else{
                        mTypePopup.show();
                    }

                }
            });
        }
    }



    /**
     * Only the release of the back key is intercepted; other keys go to the base class.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // For keytype "20" with a right title, back closes the activity, just as the right
            // text does.
            if ("20".equals(keytype) && !isNull(rightTitle)) {
                finish();
                return true;
            }
            // Every other back release returns false without calling super, so the base class's
            // back handling in onKeyUp is skipped.
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first one included, so the page's "tice" handler is called
        // each time the user comes back to this screen.
        if ("14".equals(keytype)) {
            callH5("tice");
        }
        // Refetches the counts on each resume so the keytype "37" drop-down shows current numbers.
        if ("37".equals(keytype)){
            getNum();
        }
    }

    /**
     * Asks the server (m=ke_ynum) for the counts behind the keytype "37" drop-down. Only a
     * response with code 1 is used; other codes and onFailed leave keYNum and the popup as they
     * were.
     */
    private void getNum() {
        Map<String, String> params = new HashMap<>();
        params.put("m", "ke_ynum");
        RequestClient.getApiInstance().ke_ynum(params).enqueue(new CustomCallback<BasicResponse<KeYNum>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<KeYNum>> call, Response<BasicResponse<KeYNum>> response) {
                BasicResponse<KeYNum> result = response.body();
                if (result.getCode() == 1) {
                    keYNum = result.getInfor();
                    // Before the first tap there is no popup yet; the stored keYNum is handed over
                    // when the popup is built.
                    if(selectTypePopup!=null){
                        selectTypePopup.setKeYNum(keYNum);
                    }
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<KeYNum>> call, Response<BasicResponse<KeYNum>> response) {

            }
        });
    }

    /**
     * All four extras are read before the first load. A missing extra leaves its field null.
     */
    @Override
    protected void initView() {
        keytype = mIntent.getStringExtra("keytype");
        url = mIntent.getStringExtra("url");
        title = mIntent.getStringExtra("title");
        rightTitle = mIntent.getStringExtra("rightTitle");
        // Registered with a null namespace, so page scripts call JsApi methods by their plain
        // names, such as dsBridge.call("postToken", ...).
        webview.addJavascriptObject(new JsApi(), null);
        // The client is set before loadUrl so that the first page's links and load errors already
        // go through it.
        webview.setWebViewClient(new ThreeWebViewClient());
        log_e("url:" + url);
        webview.loadUrl(url);
        // Returning true consumes every long press, which keeps the WebView from starting its own
        // long-press handling such as text selection.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /**
     * Bound to the left title button, which onCreate hides for keytype "20" with a right title.
     */
    @OnClick({R.id.button_title_left})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
        }
    }

    /**
     * Swaps the page for the error panel. The WebViewClient error callbacks do the same two steps
     * inline after setting the message text.
     */
    private void showError() {
        webview.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
    }

    private boolean isAppPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        try {
            URL u = new URL(pageUrl);
            return "https".equalsIgnoreCase(u.getProtocol()) && H5_HOST.equalsIgnoreCase(u.getHost());
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /** Pages of other hosts or schemes open in an outside app, away from this page's bridge. */
    private void openOutside(String link) {
        // ACTION_VIEW lets the system choose a handler by scheme, such as a browser for http
        // links. When no app matches, the exception is caught and nothing else happens.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            // 没有可处理该链接的应用
        }
    }

    /**
     * Bridge object exposed to the page. Methods taking a message and a CompletionHandler use
     * DSBridge's asynchronous form; getTitle, with one argument, uses the synchronous form. Most
     * handlers read members with JsonObject.get(...).toString(), which keeps Gson's JSON quoting,
     * so a string "42" reads as "\"42\"". They then pass that text through
     * BaseUtil.removeDoubleQuotes. If a message lacks a member that a handler reads, get returns
     * null and the toString call throws.
     */
    public class JsApi {
        /**
         * Answers the page with the stored uid and token as JSON built by Gson from PostToken,
         * read through ThreeSharedPreferencesUtil. Any page not served over https from H5_HOST
         * gets an empty string instead.
         */
        @JavascriptInterface
        public void postToken(Object msg, CompletionHandler<String> handler) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check runs inside runOnUiThread because WebView.getUrl must be called on
                    // the UI thread. It uses the page loaded at the moment of the call.
                    if (!isAppPage(webview.getUrl())) {
                        handler.complete("");
                        return;
                    }
                    PostToken postToken = new PostToken(ThreeSharedPreferencesUtil.get(mContext, "uid"), ThreeSharedPreferencesUtil.get(mContext, "token"));
                    String json = new Gson().toJson(postToken);
                    handler.complete(json);
                }
            });
        }

        /**
         * Reads nr on the bridge thread, then shows it in the text dialog on the UI thread.
         */
        @JavascriptInterface
        public void errorClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            final String nr = jsonObject.get("nr").toString();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTextDialog(BaseUtil.removeDoubleQuotes(nr));
                }
            });
        }

        /**
         * Logs the client out through BaseUtil.clientLoginout, using the context from
         * Utils.getContext instead of this activity.
         */
        @JavascriptInterface
        public void goLogin(Object msg, CompletionHandler<String> handler) {
            BaseUtil.clientLoginout(Utils.getContext());
        }

        /**
         * Synchronous bridge call: the page passes {"title": ...}, and the title bar text is
         * replaced on the UI thread. Gson returns null for an empty message, which leaves the
         * title unchanged.
         */
        @JavascriptInterface
        public void getTitle(final Object msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PostTitle postTitle = new Gson().fromJson(msg.toString(), PostTitle.class);
                    if (postTitle != null) {
                        titleText.setText(postTitle.getTitle());
                    }
                }
            });
        }

        /**
         * Opens the help article in a new instance of this activity with keytype "2", with the id
         * appended to help_show.html.
         */
        @JavascriptInterface
        public void helpClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = jsonObject.get("id").toString();
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("keytype", "2");
            intent.putExtra("url", "https://api.service.example/h5/help_show.html?id=" + BaseUtil.removeDoubleQuotes(id));
            startActivity(intent);
        }

        /**
         * user is inherited from BaseActivity. When it is null the user is sent to login first;
         * otherwise BaomingActivity opens with the id.
         */
        @JavascriptInterface
        public void bmClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = jsonObject.get("id").toString();
            if (user == null) {
                LoginUtil.toLogin(mContext);
            } else {
                Intent intent = new Intent(mContext, BaomingActivity.class);
                intent.putExtra("id", BaseUtil.removeDoubleQuotes(id));
                startActivity(intent);
            }
        }

        /**
         * This handler and the next two open fixed pages in new instances with keytypes "10", "11"
         * and "12"; they don't read the message.
         */
        @JavascriptInterface
        public void evaluateClick(Object msg, CompletionHandler<String> handler) {
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("keytype", "10");
            intent.putExtra("url", "https://api.service.example/h5/m_pinglun.html");
            startActivity(intent);
        }

        @JavascriptInterface
        public void m_zanClick(Object msg, CompletionHandler<String> handler) {
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("keytype", "11");
            intent.putExtra("url", "https://api.service.example/h5/m_zan.html");
            startActivity(intent);
        }

        @JavascriptInterface
        public void m_huodongClick(Object msg, CompletionHandler<String> handler) {
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("keytype", "12");
            intent.putExtra("url", "https://api.service.example/h5/m_huodong.html");
            startActivity(intent);
        }

        /**
         * Opens m_liuyan.html for the given id under keytype "13".
         */
        @JavascriptInterface
        public void m_liuyanClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = jsonObject.get("id").toString();
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("keytype", "13");
            intent.putExtra("url", "https://api.service.example/h5/m_liuyan.html?id=" + BaseUtil.removeDoubleQuotes(id));
            startActivity(intent);
        }

        /**
         * tice_baogao, tice_xuanze, tice_luru and tice_ok open their pages under keytypes "15" to
         * "18" and keep this page. Keytype "14" is the one that onResume refreshes with "tice".
         */
        @JavascriptInterface
        public void tice_baogaoClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = jsonObject.get("id").toString();
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("keytype", "15");
            intent.putExtra("url", "https://api.service.example/h5/tice_baogao.html?id=" + BaseUtil.removeDoubleQuotes(id));
            startActivity(intent);
        }

        @JavascriptInterface
        public void tice_xuanzeClick(Object msg, CompletionHandler<String> handler) {
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("keytype", "16");
            intent.putExtra("url", "https://api.service.example/h5/tice_xuanze.html");
            startActivity(intent);
        }

        @JavascriptInterface
        public void tice_luruClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = jsonObject.get("id").toString();
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("keytype", "17");
            intent.putExtra("url", "https://api.service.example/h5/tice_luru.html?id=" + BaseUtil.removeDoubleQuotes(id));
            startActivity(intent);
        }

        @JavascriptInterface
        public void tice_okClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = jsonObject.get("id").toString();
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("keytype", "18");
            intent.putExtra("url", "https://api.service.example/h5/tice_ok.html?id=" + BaseUtil.removeDoubleQuotes(id));
            startActivity(intent);
        }

        /**
         * Request code 7 makes onActivityResult call the page's "xiadan_xlk" handler when
         * ChildAddActivity returns RESULT_OK.
         */
        @JavascriptInterface
        public void xiadanXlkHzClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            parser.parse(msg.toString());
            Intent intent = new Intent(mContext, ChildAddActivity.class);
            startActivityForResult(intent, 7);
        }

        /**
         * Opens LoginSucessActivity with the id and keytype "2", then finishes this page so that
         * back doesn't return to it.
         */
        @JavascriptInterface
        public void xiadanXlkBmClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = jsonObject.get("id").toString();
            Intent intent = new Intent(mContext, LoginSucessActivity.class);
            intent.putExtra("id", BaseUtil.removeDoubleQuotes(id));
            intent.putExtra("keytype", "2");
            startActivity(intent);
            finish();
        }

        /**
         * Opens buyka.html for result with request code 3. For example, in that child page
         * buykaClick starts PayOrderActivity with code 2. A RESULT_OK payment makes the child set
         * RESULT_OK and finish. That arrives here as code 3 and calls this page's "m_haizi"
         * handler.
         */
        @JavascriptInterface
        public void haiziKaClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = jsonObject.get("id").toString();
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("keytype", "21");
            intent.putExtra("url", "https://api.service.example/h5/buyka.html?id=" + BaseUtil.removeDoubleQuotes(id));
            startActivityForResult(intent, 3);
        }

        /**
         * Request code 8 calls the page's "buyka" handler after a child is added.
         */
        @JavascriptInterface
        public void buykaAddClick(Object msg, CompletionHandler<String> handler) {
            Intent intent = new Intent(mContext, ChildAddActivity.class);
            startActivityForResult(intent, 8);
        }

        /**
         * Pays for the card through PayOrderActivity with keytype "1". On RESULT_OK, code 2 in
         * onActivityResult passes RESULT_OK up and closes this page.
         */
        @JavascriptInterface
        public void buykaClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = jsonObject.get("id").toString();
            Intent intent = new Intent(mContext, PayOrderActivity.class);
            intent.putExtra("id", BaseUtil.removeDoubleQuotes(id));
            intent.putExtra("keytype", "1");
            startActivityForResult(intent, 2);
        }

        /**
         * Stores the id in the shared field and asks for confirmation with type "1". Confirming
         * runs jhjs(id, "2"), and its success refreshes the page's "kejilu" list.
         */
        @JavascriptInterface
        public void kejiluJsClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            showNoticeDialog("1", "您确定要结束该课程吗？", "取消", "确定", "");//调用jhjs
        }

        /**
         * Unlike kejiluPlClick, this writes the shared id field, which a pending notice dialog's
         * confirm button also reads. XiaokeActivity gets keytype "2" plus lx, id and hid. Code 5
         * refreshes "kejilu" on RESULT_OK.
         */
        @JavascriptInterface
        public void kejiluXkClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            String lx = BaseUtil.removeDoubleQuotes(jsonObject.get("lx").toString());
            String hid = BaseUtil.removeDoubleQuotes(jsonObject.get("hid").toString());
            Intent intent = new Intent(mContext, XiaokeActivity.class);
            intent.putExtra("keytype", "2");
            intent.putExtra("lx", lx);
            intent.putExtra("id", id);
            intent.putExtra("hid", hid);
            startActivityForResult(intent, 5);
        }

        /**
         * Passes the page's lx value as ReplyAddActivity's keytype. Code 5 again refreshes
         * "kejilu".
         */
        @JavascriptInterface
        public void kejiluPlClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            String lx = BaseUtil.removeDoubleQuotes(jsonObject.get("lx").toString());
            Intent intent = new Intent(mContext, ReplyAddActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("keytype", lx);
            startActivityForResult(intent, 5);
        }

        /**
         * Reads payid instead of id, opens PayOrderActivity with keytype "2" and finishes this
         * page, so no result comes back here.
         */
        @JavascriptInterface
        public void xiadanKbClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String payid = jsonObject.get("payid").toString();
            Intent intent = new Intent(mContext, PayOrderActivity.class);
            intent.putExtra("id", BaseUtil.removeDoubleQuotes(payid));
            intent.putExtra("keytype", "2");
            startActivity(intent);
            finish();
        }

        /**
         * Code 6 calls the page's "xiadan_kb" handler after a child is added.
         */
        @JavascriptInterface
        public void xidanKbHzClick(Object msg, CompletionHandler<String> handler) {
            Intent intent = new Intent(mContext, ChildAddActivity.class);
            startActivityForResult(intent, 6);
        }

        /**
         * Confirmation with type "2". Confirming calls orderQx, which refreshes "myordinfo" on
         * success.
         */
        @JavascriptInterface
        public void myordinfoQxClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            showNoticeDialog("2", "您确定要取消该订单吗？", "取消", "确定", "");//调用orderQx

        }

        /**
         * Goes straight to payment for the order and closes this page. It also writes the shared
         * id field.
         */
        @JavascriptInterface
        public void myordinfoPayClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            Intent intent = new Intent(mContext, PayOrderActivity.class);
            intent.putExtra("keytype", "2");
            intent.putExtra("id", id);
            startActivity(intent);
            finish();
        }

        /**
         * Code 4 refreshes "myordinfo" when the reply screen returns RESULT_OK.
         */
        @JavascriptInterface
        public void myordinfoPlClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            String lx = BaseUtil.removeDoubleQuotes(jsonObject.get("lx").toString());
            Intent intent = new Intent(mContext, ReplyAddActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("keytype", lx);
            startActivityForResult(intent, 4);
        }

        /**
         * Confirmation with type "3". Confirming calls keTk, which refreshes "myordinfo" on
         * success.
         */
        @JavascriptInterface
        public void myordinfoTkClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            showNoticeDialog("3", "您确定要退款吗？", "取消", "确定", "");//调用ke_tk
        }

        /**
         * Edit, with an id, and haiziAdd, without one, both use request code 3, so either success
         * calls the page's "m_haizi" handler.
         */
        @JavascriptInterface
        public void haiziEdit(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            Intent intent = new Intent(mContext, ChildAddActivity.class);
            intent.putExtra("id", id);
            startActivityForResult(intent, 3);
        }

        @JavascriptInterface
        public void haiziAdd(Object msg, CompletionHandler<String> handler) {
            Intent intent = new Intent(mContext, ChildAddActivity.class);
            startActivityForResult(intent, 3);
        }

        /**
         * guanzhuUser and fansUser both open OtherDetailActivity for the id.
         */
        @JavascriptInterface
        public void guanzhuUser(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            Intent intent = new Intent(mContext, OtherDetailActivity.class);
            intent.putExtra("id", BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString()));
            startActivity(intent);
        }

        /**
         * Types "4" and "5" come from guanzhuGz and guanzhuQx, and types "6" and "7" from
         * fansGzClick and fansQxclick. Confirming runs gz for "4" or "6" and gzRm for "5" or "7".
         * Their callbacks read the same type to choose whether to refresh "guanzhu" or "fans".
         */
        @JavascriptInterface
        public void guanzhuGz(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            showNoticeDialog("4", "确定要关注该用户吗?", "取消", "确定", "");
        }

        @JavascriptInterface
        public void guanzhuQx(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            showNoticeDialog("5", "确定要取消关注该用户吗?", "取消", "确定", "");
        }

        @JavascriptInterface
        public void fansUser(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            Intent intent = new Intent(mContext, OtherDetailActivity.class);
            intent.putExtra("id", BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString()));
            startActivity(intent);
        }

        @JavascriptInterface
        public void fansGzClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            showNoticeDialog("6", "确定要关注该用户吗?", "取消", "确认", "");
        }

        @JavascriptInterface
        public void fansQxclick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            showNoticeDialog("7", "确定要取消关注该用户吗?", "取消", "确认", "");
        }

        /**
         * Opens the report page under keytype "26" and keeps this page.
         */
        @JavascriptInterface
        public void ticeClcik(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("keytype", "26");
            intent.putExtra("url", "https://api.service.example/h5/tice_baogao.html?id=" + BaseUtil.removeDoubleQuotes(id));
            startActivity(intent);
        }

        /**
         * This handler and the next two move through the selection, entry and result pages with
         * keytypes "27" to "29". Each one finishes this page, so back skips the steps already
         * done.
         */
        @JavascriptInterface
        public void ticeGoClick(Object msg, CompletionHandler<String> handler) {
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("keytype", "27");
            intent.putExtra("url", "https://api.service.example/h5/tice_xuanze.html");
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void TiceXuanzeClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("keytype", "28");
            intent.putExtra("url", "https://api.service.example/h5/tice_luru.html?id=" + BaseUtil.removeDoubleQuotes(id));
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void ticeLuruClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("keytype", "29");
            intent.putExtra("url", "https://api.service.example/h5/tice_ok.html?id=" + BaseUtil.removeDoubleQuotes(id));
            startActivity(intent);
            finish();
        }

        /**
         * Chooses the detail screen by lx: "1" opens DanjieDetailActivity, "2" opens
         * XilieDetailActivity, and any other value opens KebaoDetailActivity.
         */
        @JavascriptInterface
        public void courseInfoClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            String lx = BaseUtil.removeDoubleQuotes(jsonObject.get("lx").toString());
            Intent intent;
            if ("1".equals(lx)) {
                intent = new Intent(mContext, DanjieDetailActivity.class);
            } else if ("2".equals(lx)) {
                intent = new Intent(mContext, XilieDetailActivity.class);
            } else {
                intent = new Intent(mContext, KebaoDetailActivity.class);
            }
            intent.putExtra("id", id);
            startActivity(intent);
        }

        @JavascriptInterface
        public void jgIndexClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            Intent intent = new Intent(mContext, JgIndexActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }

        /**
         * hd_show, qyinfo and qyordinfo open through mContext.startActivity with keytypes "3",
         * "33" and "35".
         */
        @JavascriptInterface
        public void hd_showClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("keytype", "3");
            intent.putExtra("url", "https://api.service.example/h5/hd_show.html?id=" + id);
            mContext.startActivity(intent);
        }

        /**
         * Closes this page when the page asks, without a result.
         */
        @JavascriptInterface
        public void hxMaClick(Object msg, CompletionHandler<String> handler) {
            finish();
        }

        @JavascriptInterface
        public void qyClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("keytype", "33");
            intent.putExtra("url", "https://api.service.example/h5/qyinfo.html?id=" + id);
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void qyordClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("keytype", "35");
            intent.putExtra("url", "https://api.service.example/h5/qyordinfo.html?id=" + id);
            mContext.startActivity(intent);
        }

        /**
         * gokedj, gokexl and gokebao each open one fixed detail screen with the id. These are the
         * same targets that courseInfoClick picks by lx.
         */
        @JavascriptInterface
        public void gokedj(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            Intent intent = new Intent(mContext, DanjieDetailActivity.class);
            intent.putExtra("id", id);
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void gokexl(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            Intent intent = new Intent(mContext, XilieDetailActivity.class);
            intent.putExtra("id", id);
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void gokebao(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            Intent intent = new Intent(mContext, KebaoDetailActivity.class);
            intent.putExtra("id", id);
            mContext.startActivity(intent);
        }

        /**
         * Lets the page supply its own confirmation: nr is the text, ok and cancel are the button
         * labels, and fun is the page handler to run. Setting type to empty makes
         * ButtonNoticeListener reach its last branch. For example,
         * {"nr":"Delete?","ok":"Yes","cancel":"No","fun":"doDelete"} calls the page's doDelete
         * after Yes is tapped.
         */
        @JavascriptInterface
        public void h5Confirm(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String nr = BaseUtil.removeDoubleQuotes(jsonObject.get("nr").toString());
            String ok = BaseUtil.removeDoubleQuotes(jsonObject.get("ok").toString());
            String cancel = BaseUtil.removeDoubleQuotes(jsonObject.get("cancel").toString());
            String fun = BaseUtil.removeDoubleQuotes(jsonObject.get("fun").toString());
            showNoticeDialog("", nr, cancel, ok, fun);
        }

        /**
         * Shows nr, then 500 ms later calls the page handler named by fun. postDelayed on
         * titleText runs that call on the UI thread, and the delay is counted from this call, not
         * from when the dialog closes.
         */
        @JavascriptInterface
        public void h5Ok(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            final String nr = BaseUtil.removeDoubleQuotes(jsonObject.get("nr").toString());
            final String fun = BaseUtil.removeDoubleQuotes(jsonObject.get("fun").toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTextDialog(nr);
                }
            });
            titleText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callH5(fun);
                }
            },500);
        }

        /**
         * Only app pages open in a new instance of this activity, with no keytype or title. Every
         * other address goes to openOutside.
         */
        @JavascriptInterface
        public void h5Url(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            String url = BaseUtil.removeDoubleQuotes(jsonObject.get("url").toString());
            if (!isAppPage(url)) {
                openOutside(url);
                return;
            }
            Intent intent = new Intent(mContext, DWebviewActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        }

        /**
         * Type "8" makes the confirm button call jhjs(id, "1"), which refreshes "ylist". The null
         * fun is not read for this type.
         */
        @JavascriptInterface
        public void ylistQxClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            showNoticeDialog("8", "您确定要取消预约吗？", "取消", "确定", null);//调用jhjs(lx=1)
        }

        /**
         * Same as kejiluXkClick but with request code 9, so a successful return refreshes "ylist"
         * instead of "kejilu".
         */
        @JavascriptInterface
        public void ylistXkClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            String lx = BaseUtil.removeDoubleQuotes(jsonObject.get("lx").toString());
            String hid = BaseUtil.removeDoubleQuotes(jsonObject.get("hid").toString());
            Intent intent = new Intent(mContext, XiaokeActivity.class);
            intent.putExtra("keytype", "2");
            intent.putExtra("lx", lx);
            intent.putExtra("id", id);
            intent.putExtra("hid", hid);
            startActivityForResult(intent, 9);
        }

        @JavascriptInterface
        public void ylistPlClick(Object msg, CompletionHandler<String> handler) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg.toString()).getAsJsonObject();
            id = BaseUtil.removeDoubleQuotes(jsonObject.get("id").toString());
            String lx = BaseUtil.removeDoubleQuotes(jsonObject.get("lx").toString());
            Intent intent = new Intent(mContext, ReplyAddActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("keytype", lx);
            startActivityForResult(intent, 9);
        }
    }

    /**
     * Acts only on RESULT_OK; any other result leaves the page as it is. Each request code selects
     * the page handler to call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 1 calls the same "buyka" handler as code 8.
                case 1:
                    callH5("buyka");
                    break;
                case 2://购卡支付返回，关闭当前页
                    // Passes success up to whatever started this page for result, such as a page
                    // that used haiziKaClick with code 3.
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
                case 3://增减修改孩子成功
                    callH5("m_haizi");
                    break;
                case 4://回复成功
                    callH5("myordinfo");
                    break;
                case 5://课评或销课返回，刷新kejilu
                    callH5("kejilu");
                    break;
                case 6://下单页添加孩子后刷新
                    callH5("xiadan_kb");
                    break;
                case 7://下单页添加孩子后刷新
                    callH5("xiadan_xlk");
                    break;
                case 8://年卡添加孩子
                    callH5("buyka");
                    break;
                case 9://销课或课评返回，刷新预约列表
                    callH5("ylist");
                    break;
                default:
                    // Any other request code returning RESULT_OK reloads the whole page.
                    webview.reload();
            }
        }
    }

    /**
     * Sends m=ke_jihuajs with the id and lx, and shows the server's message whatever the code. On
     * code 1 the lx chosen by ButtonNoticeListener picks the list to refresh: "1", from type "8",
     * refreshes "ylist", and "2", from type "1", refreshes "kejilu".
     */
    private void jhjs(String id, final String lx) {
        Map<String, String> params = new HashMap<>();
        params.put("m", "ke_jihuajs");
        params.put("id", id);
        params.put("lx", lx);
        RequestClient.getApiInstance().ke_jihuajs(params).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse result = response.body();
                if (result.getCode() == 1) {
                    showTextDialog(result.getMsg());
                    if ("1".equals(lx))
                        callH5("ylist");
                    else
                        callH5("kejilu");
                } else {
                    showTextDialog(result.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                // onFailed shows a fixed message and refreshes nothing.
                showTextDialog("结束失败");
            }
        });
    }

    /**
     * Sends m=ord_baoqx for the order id. On code 1 it shows the server message and refreshes
     * "myordinfo"; otherwise it only shows the message.
     */
    private void orderQx(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("m", "ord_baoqx");
        params.put("id", id);
        RequestClient.getApiInstance().ord_baoqx(params).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse result = response.body();
                if (result.getCode() == 1) {
                    showTextDialog(result.getMsg());
                    callH5("myordinfo");
                } else {
                    showTextDialog(result.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog("取消失败");
            }
        });
    }

    /**
     * Same flow as orderQx, using m=ke_tk.
     */
    private void keTk(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("m", "ke_tk");
        params.put("id", id);
        RequestClient.getApiInstance().ke_tk(params).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse result = response.body();
                if (result.getCode() == 1) {
                    showTextDialog(result.getMsg());
                    callH5("myordinfo");
                } else {
                    showTextDialog(result.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog("退款失败");
            }
        });
    }

    /**
     * type and func are written on the calling thread before the UI work is posted, so they are
     * set before any button can be tapped. The dialog object is shared across calls; only its
     * texts change.
     */
    private void showNoticeDialog(String type, final String text, final String cancel, final String ok, String fun) {
        this.type = type;
        this.func = fun;
        // Bridge methods call this from the bridge's thread; the dialog is built and shown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created once, and the listener attached here serves every later showing.
                if (noticeDialog == null) {
                    noticeDialog = new ThreeButtonDialog(mContext);
                    noticeDialog.setRightButtonTextColor(getResources().getColor(R.color.t_a));
                    noticeDialog.setButtonListener(new ButtonNoticeListener());
                }
                noticeDialog.setLeftButtonText(cancel);
                noticeDialog.setRightButtonText(ok);
                noticeDialog.setText(text);
                noticeDialog.show();
            }
        });
    }

    /**
     * The left button only closes the dialog. The right button closes it and dispatches on type:
     * "1" runs jhjs(id,"2"), "2" orderQx, "3" keTk, "4" or "6" gz, "5" or "7" gzRm, and "8"
     * jhjs(id,"1"). Any other type, including "" from h5Confirm, calls the page handler named in
     * func.
     */
    private class ButtonNoticeListener implements ThreeButtonDialog.OnButtonListener {

        @Override
        public void onLeftButtonClick(ThreeButtonDialog dialog) {
            dialog.cancel();
        }

        @Override
        public void onRightButtonClick(ThreeButtonDialog dialog) {
            dialog.cancel();
            if ("1".equals(type))
                jhjs(id, "2");
            else if ("2".equals(type))
                orderQx(id);
            else if ("3".equals(type))
                keTk(id);
            else if ("4".equals(type) || "6".equals(type)) {
                gz(id);
            } else if ("5".equals(type) || "7".equals(type)) {
                gzRm(id);
            } else if ("8".equals(type)) {
                jhjs(id, "1");
            } else callH5(func);
        }
    }

    /**
     * Calls a handler the page registered with DSBridge and passes one argument: Gson's JSON for
     * an empty string, which is a two-character string of quotes. The return value is ignored.
     */
    private void callH5(String function) {
        webview.callHandler(function, new Object[]{new Gson().toJson("")}, new OnReturnValue<String>() {
            @Override
            public void onValue(String retValue) {
            }
        });
    }

    /**
     * Sends m=user_gzrm for guid. The callback reads the type field when the response arrives, not
     * when the request was sent. "4" or "5" refreshes "guanzhu", "6" or "7" refreshes "fans", and
     * any other type refreshes nothing.
     */
    public void gzRm(String guid) {
        Map<String, String> params = new HashMap<>();
        params.put("m", "user_gzrm");
        params.put("guid", guid);
        RequestClient.getApiInstance().user_gzrm(params).enqueue(new CustomCallback<BasicResponse>() {

            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse result = response.body();
                if (result.getCode() == 1) {
                    if ("4".equals(type) || "5".equals(type))//关注页刷新
                        callH5("guanzhu");
                    else if ("6".equals(type) || "7".equals(type))
                        callH5("fans");
                } else {
                    showTextDialog(result.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog("操作失败");
            }
        });
    }

    /**
     * Same as gzRm but with m=user_gzadd. On success the server message is not shown; only non-1
     * codes and failures show a dialog.
     */
    public void gz(String guid) {
        Map<String, String> params = new HashMap<>();
        params.put("m", "user_gzadd");
        params.put("guid", guid);
        RequestClient.getApiInstance().user_gzadd(params).enqueue(new CustomCallback<BasicResponse>() {

            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse result = response.body();

                if (result.getCode() == 1) {
                    if ("4".equals(type) || "5".equals(type))//关注页刷新
                        callH5("guanzhu");
                    else if ("6".equals(type) || "7".equals(type))
                        callH5("fans");
                } else {
                    showTextDialog(result.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog("操作失败");
            }
        });
    }

    /**
     * Keeps navigation to app pages inside this WebView and hands everything else to openOutside.
     * Main-frame load errors become the error panel, and most of them are also reported to the
     * server.
     */
    private class ThreeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            try {
                new URL(url);
            } catch (MalformedURLException e) {
                openOutside(url);
                return true;
            }
            if (!isAppPage(url)) {
                openOutside(url);
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failures of images, scripts or subframes are ignored; only a main-document failure
            // swaps to the error panel.
            if (!request.isForMainFrame()) {
                return;
            }
            // ERROR_HOST_LOOKUP shows the network message and is not reported. Other errors are
            // sent to base_h5err as code, comma, description, so code -6 gives "-6," followed by
            // the description. url here is the activity's field, the address the activity was
            // started with, not the failing request's URL.
            if (error.getErrorCode() == ERROR_HOST_LOOKUP) {
                textview.setText("网络异常，请稍后再试");
            } else {
                base_h5err(url, error.getErrorCode() + "," + error.getDescription());
                textview.setText("异常了");
            }
            ll_error.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On API 23 and up, the overload above is overridden without calling super, so the
            // platform's forwarding to this deprecated method doesn't happen there. This version
            // has no main-frame check and reports errors the same way.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (errorCode == ERROR_HOST_LOOKUP) {
                textview.setText("网络异常，请稍后再试");
            } else {
                base_h5err(url, errorCode + "," + description);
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

    /**
     * Reports a page load error under m=base_h5err, with the URL under the key "ur" and the code
     * text. Both outcomes of the request are ignored.
     */
    private void base_h5err(String url, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("m", "base_h5err");
        params.put("ur", url);
        params.put("code", code);
        RequestClient.getApiInstance().base_h5err(params).enqueue(new CustomCallback<BasicResponse>() {

            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {

            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {

            }
        });
    }
}
