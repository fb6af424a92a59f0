/*
 * Inflates the layout, binds its views, then loads a page bundled with the app into the WebView.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;

public class CommonProblemFragment extends BaseFragment {

    @Bind(R.id.webview)
    WebView webView;
    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;
    String id = "";
    private View root;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_learning_guide_ds, container, false);
        mContext = getActivity();
        ButterKnife.bind(this, root);
        initToData();
        return root;
    }


    private void initToData() {
        webView.loadUrl("file:///android_asset/question.html");
    }
}
