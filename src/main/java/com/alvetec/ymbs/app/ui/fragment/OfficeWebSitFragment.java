/*
 * Shows one of two fixed web pages in a WebView, chosen through the fragment arguments, with an
 * EmptyLayout overlay for the loading, error and hidden states. initData picks the url and loads
 * it, and tapping the overlay calls setWebView again to retry. Only the site page gets a
 * WebViewClient that drives the overlay; the other page loads without one.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;

public class OfficeWebSitFragment extends Fragment {

    @Bind(R.id.webview)
    public WebView webView;
    private ProgressDialog dialog;
    private View root;
    private Context mContext;
    private String websit = "http://www.shop.example";
    private String weibo = "http://weibo.com/exampleshop";
    /**
     * Stays null unless initData finds a matching argument, in which case nothing is loaded.
     */
    String url = null;
    @Bind(R.id.error_layout)
    public EmptyLayout mErrorLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_officewebsit, container, false);
        mContext = getActivity();
        ButterKnife.bind(this, root);
        initData();
        return root;
    }

    private void initData() {
        if(getArguments() != null){
            // "websit" is tested first, so if both arguments match, the site url wins.
            if (getArguments().get("websit") != null && getArguments().get("websit").equals("websit")){
                url = websit;
            }else if (getArguments().get("weibo") != null && getArguments().get("weibo").equals("weibo")){
                url = weibo;
            }
            if(url != null){
                setWebView();
            }
        }
        // Retry reloads the same url through setWebView, which also installs a new client each
        // time.
        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 点击检测网络后*/
                setWebView();
            }
        });
    }

    final void setWebView() {
        webView.loadUrl(url);
        // Only the site url gets this client, so while the weibo page loads the overlay keeps
        // whatever state it had.
        if (url.equals(websit)) {
            // Maps load events to overlay states: loading when a page starts, hidden when it
            // finishes, error when a load fails.
            WebViewClient webViewClient = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            };
            webView.setWebViewClient(webViewClient);
        }
    }
}
