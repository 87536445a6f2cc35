/*
 * Shows one web page under a coloured toolbar. Callers build the launch intent with newIntent,
 * which puts the URL and colour extras that onCreate reads back.
 */
package com.pelvitro.iu.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvitro.iu.R;
import com.pelvitro.iu.base.BaseActivity;

import javax.annotation.Nonnull;

/**
 * A page under a toolbar in the given colour (hex digits without '#').
 */
public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_COLOR = "extra_color";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.web_view)
    WebView webView;

    @Nonnull
    public static Intent newIntent(@Nonnull Context context, @Nonnull String url, @Nonnull String color) {
        return new Intent(context, WebViewActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_COLOR, color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        // '#' is added before parsing, so a colour extra that already starts with '#' or isn't
        // valid hex makes parseColor throw and the screen fails to open.
        toolbar.setBackgroundColor(Color.parseColor("#" + getIntent().getStringExtra(EXTRA_COLOR)));
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void initDagger() {
    }
}
