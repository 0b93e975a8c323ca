/*
 * Shows a web page whose URL and title come from intent extras. If the page fails to load, the web
 * view is swapped for an error layout. The left title button closes the screen.
 */
package run.jiwa.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvelor.frameWork.view.ThreeWebView;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.R;

public class WebviewActivity extends BaseActivity{
    private String keytype;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.webview)
    ThreeWebView webview;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;

    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        keytype = mIntent.getStringExtra("keytype");
        url = mIntent.getStringExtra("url");

        title = mIntent.getStringExtra("title");

        webview.loadUrl(url);
        // When the title extra is null or empty, a fixed default title is shown instead.
        if (!isNull(title)) {
            titleText.setText(title);
        }else{
            titleText.setText("详情");
        }
        // ThreeWebView reports load errors through this listener. showError hides the web view for
        // good and shows ll_error.
        webview.setWebListener(new ThreeWebView.WebListener() {
            @Override
            public void showErrorView() {
                showError();
            }
        });
        // Returning true consumes every long press, so the web view's default long-press handling
        // never runs.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @OnClick({R.id.button_title_left})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
            break;
        }
    }

    private void showError(){
        webview.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
    }
}
