/*
 * Shows the Alipay payment page for an inquiry order in a WebView. The presenter's start, called
 * on each resume, fetches the payment link and then calls showData, which shows the progress
 * dialog and loads the link. MyBrowser keeps every navigation inside the WebView and hides the
 * dialog once a page finishes. The payment leaves the screen in one of two ways: the page calls
 * the Android JavaScript interface, or it requests the back or success URL, which
 * shouldInterceptRequest spots. On success, InquiryOrderCreateActivity opens with the order, and
 * on back or cancel the host activity finishes.
 */
package com.mitano.ehealth.mvp.alipayinquiryorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.InquiryOrderCreateActivity;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.mvp.BaseFragment;
import com.mitano.ehealth.utils.AppUtils;

public class AliPayInquiryOrderFragment extends BaseFragment implements AliPayInquiryOrderContract.View {

    /**
     * The page reports its outcome by requesting these addresses; shouldInterceptRequest matches
     * them by prefix, so query strings after them still match.
     */
    public static String BACK_ACTION_URL = "http://fake/back.html";
    public static String SUCCESS_ACTION_URL = "http://fake/success.html";

    @Bind(R.id.webview)
    WebView webView;

    /**
     * Must be set through setPresenter, which the presenter's constructor calls, before onResume
     * runs, because onResume dereferences it.
     */
    private AliPayInquiryOrderContract.Presenter presenter;

    public static AliPayInquiryOrderFragment newInstance() {

        Bundle arguments = new Bundle();

        AliPayInquiryOrderFragment fragment = new AliPayInquiryOrderFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void setPresenter(AliPayInquiryOrderContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen fetches the payment link and reloads
        // the page again.
        this.presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.ali_pay_inquiry_order_fragment, container, false);
        setHasOptionsMenu(true);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills webView through the generated ViewBinder; the settings below would fail on a null
        // webView if this came later.
        ButterKnife.bind(this, view);

        WebSettings settings = webView.getSettings();
        settings.setAllowContentAccess(true);
        // JavaScript has to be on for the page to reach the object registered next.
        settings.setJavaScriptEnabled(true);

        // Exposes WebAppInterface to page script as window.Android; only its @JavascriptInterface
        // methods are callable.
        webView.addJavascriptInterface(new WebAppInterface(), "Android");

        webView.setWebViewClient(new MyBrowser());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu item to normal handling elsewhere.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public void showData() {
        // The dialog stays up until MyBrowser.onPageFinished dismisses it.
        showDialog();

        // Safe to read here because the presenter sets the link before it calls showData.
        webView.loadUrl(presenter.getPayHyperLink());
    }

    public class WebAppInterface {

        /**
         * The WebView calls this from script on a thread it owns, not the main thread. It builds
         * the same intent as the success URL path in MyBrowser.
         */
        @JavascriptInterface
        public void showResult() {
            Intent intent = new Intent(AppUtils.getContext(), InquiryOrderCreateActivity.class);
            // The order type travels as the code that InquiryOrder.Type.getCode gives, and the
            // whole order travels alongside it.
            intent.putExtra("InquiryType", InquiryOrder.Type.getCode(presenter.getInquiryOrder().getType()));
            intent.putExtra("InquiryOrder", presenter.getInquiryOrder());

            AliPayInquiryOrderFragment.this.startActivity(intent);
            // Finishing the host activity keeps the payment page out of the back stack.
            AliPayInquiryOrderFragment.this.getActivity().finish();
        }

        @JavascriptInterface
        public void cancelPayment() {
            // Closes the payment screen with no result and starts no further activity.
            AliPayInquiryOrderFragment.this.getActivity().finish();
        }
    }

    public class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView and returns true, so no outside browser takes
            // over and the intercept below still sees later requests.
            view.loadUrl(url);
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            // Runs for every resource request, images and scripts included, and only these two
            // prefixes trigger an action.
            if (url.startsWith(BACK_ACTION_URL)) {
                AliPayInquiryOrderFragment.this.getActivity().finish();
            } else if (url.startsWith(SUCCESS_ACTION_URL)) {
                Intent intent = new Intent(AppUtils.getContext(), InquiryOrderCreateActivity.class);
                intent.putExtra("InquiryType", InquiryOrder.Type.getCode(presenter.getInquiryOrder().getType()));
                intent.putExtra("InquiryOrder", presenter.getInquiryOrder());

                AliPayInquiryOrderFragment.this.startActivity(intent);
                AliPayInquiryOrderFragment.this.getActivity().finish();
            }

            // Whichever branch ran, the request itself is left to default handling; the method
            // only reacts to the URL.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Fires for each finished page, and dismissDialog ignores an already-null dialog, so
            // repeat calls do nothing.
            AliPayInquiryOrderFragment.this.dismissDialog();
        }
    }
}
