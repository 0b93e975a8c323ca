package com.pelvelor.frameWork.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with JavaScript and DOM storage on, loading links in place; a failed main page is
 * reported to the WebListener.
 */
public class ThreeWebView extends WebView {

	public interface WebListener {
		void showErrorView();
	}

	private WebListener webListener;

	@SuppressLint("SetJavaScriptEnabled")
	public ThreeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				if (request.isForMainFrame() && webListener != null) {
					webListener.showErrorView();
				}
			}
		});
	}

	public void setWebListener(WebListener webListener) {
		this.webListener = webListener;
	}
}
