/*
 * Shows a web page in a WebView with loading and success status layouts. The url comes from the
 * arguments set by getInstance. loadData shows the loading layout and starts the load, and the
 * WebViewClient switches to the success layout when the page finishes. onDestroy detaches and
 * destroys the WebView.
 */
package com.project.gugu.music.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.ui.fragment.base.VMBaseStatusFragment;

public class PrivacyPolicyFragment extends VMBaseStatusFragment {
    private WebView webView;
    private String url;

    /**
     * Factory that stores the url under the "url" key, which onViewCreated reads back.
     */
    public static PrivacyPolicyFragment getInstance(String url) {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_privacy_policy, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupStatusLayoutManager(mContentView);

        webView = view.findViewById(R.id.webView);

        if (getArguments() != null) {
            url = getArguments().getString("url");
        }

        // showSuccessLayout is called only from this callback.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                showSuccessLayout();
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        // A null url, when no argument was given, falls back to a fixed default policy page.
        webView.loadUrl(url == null ? "https://app-policies.example/policies/privacy/us.html" : url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The WebView is detached from its parent before destroy; parent.removeAllViews clears all
        // of the parent's children, not just the WebView.
        if (webView != null) {
            webView.removeAllViews();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            webView.destroy();
        }
    }

}
