/*
 * Shows a titled page whose content comes from the launching intent: an http or https URL is
 * loaded directly in the web view, other non-empty text is treated as an HTML fragment wrapped in
 * a page that links a local stylesheet, and missing or empty content shows a placeholder instead.
 * onCreate reads both extras, builds the web view, then sets up the toolbar, whose up arrow acts
 * as back.
 */
package com.fennetor.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.fennetor.utils.WebviewUtils;
import com.eventraft.R;

public class TermsAndPolicyActivity extends WithoutAestheticBaseActivity {
    /**
     * Intent extra keys: callers put HTML text or a URL under the content key and the toolbar
     * title under the title key.
     */
    public static final String EXTRA_DETAILS_CONTENT = "EXTRA_DETAILS_CONTENT";
    public static final String EXTRA_DETAILS_TITLE = "EXTRA_DETAILS_TITLE";
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_policy);
        String name = getIntent().getStringExtra(EXTRA_DETAILS_TITLE);
        String content = getIntent().getStringExtra(EXTRA_DETAILS_CONTENT);

        initView(content);
        initToolbar(name);
    }

    private void initView(String content) {
        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        View placeholderView = findViewById(R.id.layout_placeholder);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Default client for URL content: tapped links keep loading inside this same web view.
        WebViewClient weCl = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(weCl);
        if (content!=null && !content.isEmpty()) {
            if (!URLUtil.isHttpUrl(content) && !URLUtil.isHttpsUrl(content)) {
                scrollView.setVisibility(View.VISIBLE);
                placeholderView.setVisibility(View.GONE);
                String mimeType = "text/html";
                String encoding = "UTF-8";
                String mainContent = "<html><header><link rel='stylesheet' href='css/style.css' type='text/css'></header><body>{CONTENT}</body></html>";
                content = mainContent.replace("{CONTENT}", content);

                webView.loadDataWithBaseURL("file:///android_asset/", content, mimeType, encoding, null);

                // For inline HTML the earlier client is replaced, so tapped links go to
                // WebviewUtils.openUrl instead of loading in this view.
                WebViewClient webViewClient = new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        WebviewUtils.openUrl(TermsAndPolicyActivity.this, url);
                        return true;
                    }
                };

                webView.setWebViewClient(webViewClient);
            } else webView.loadUrl(content);
        } else {
            // Null or empty content hides the scroll view and shows the placeholder; nothing is
            // loaded.
            scrollView.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    private void initToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar and action bar are both null-checked, so a layout without a toolbar just
        // skips the title and up arrow.
        if (toolbar != null) {
            toolbar.setTitle(title);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back; super is still called and its result returned.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
