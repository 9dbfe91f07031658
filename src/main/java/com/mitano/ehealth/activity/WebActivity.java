/*
 * Shows a web page in a WebView, with a title bar taken from the launching intent's extras. Page
 * titles from the WebChromeClient are stored per URL, keyed by the URL recorded in onPageStarted.
 * onPageFinished then shows the stored title for the finished URL. Links load in this same
 * WebView, and the back key walks its history before closing the screen.
 */
package com.mitano.ehealth.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.log.XLog;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity {
    @Bind(R.id.activity_web_back_img)
    ImageView img_back;
    @Bind(R.id.web)
    WebView mWebView;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.web_title)
    RelativeLayout rl_title;
    private String title;
    private String mUrl;
    /**
     * An is_show value of 1 hides the title bar; the default of 0 keeps it.
     */
    private int is_show = 0;
    private String mCurrentUrl;
    /**
     * Maps a page URL to the title reported for it; onReceivedTitle fills it and onPageFinished
     * reads it.
     */
    private Map<String, String> titles = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("web_url");
        is_show = getIntent().getIntExtra("is_show", 0);

        init();
    }

    @OnClick(R.id.activity_web_back_img)
    public void back() {
        finish();
    }

    private void init() {
        if (is_show == 1) {
            rl_title.setVisibility(View.GONE);
        }

        mTitle.setText(title);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Here title is the callback parameter, not the field. A null or empty title is
                // stored as an empty string, which onPageFinished skips, so the previous title
                // stays shown.
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                titles.put(mCurrentUrl, title);
            }
        });
        WebSettings ws = mWebView.getSettings();
        mWebView.setWebViewClient(mWebViewClient);
        //设置WebView支持JavaScript
        ws.setJavaScriptEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDefaultTextEncodingName("utf-8");
        mWebView.loadUrl(mUrl);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another app.
            mWebView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mCurrentUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = titles.get(url);
            XLog.i("title:" + title);
            if (!TextUtils.isEmpty(title)) mTitle.setText(title);
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handleBack = false;
        // Back moves one page back in the WebView's history while there is one. Only on the first
        // page does it reach the default handler and close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            handleBack = true;
        } else
            handleBack = super.onKeyDown(keyCode, event);
        return handleBack;
    }

}
